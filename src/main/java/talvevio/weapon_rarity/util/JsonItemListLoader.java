/*
 * Reads item lists from JSON files in a talvevio folder under the config directory, then tests
 * whether an ItemStack matches a list by exact item ID string or by any listed tag. load turns
 * read or parse failures into an empty ItemList, and isInList returns false against one.
 */
package talvevio.weapon_rarity.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;

public class JsonItemListLoader {

    private static final Gson GSON = new Gson();
    private static final Type TYPE = new TypeToken<ItemList>() {}.getType();

    public static class ItemList {
        /**
         * Because Gson builds ItemList through its no-arg constructor, a key missing from the JSON
         * keeps its empty default here.
         */
        public List<String> items = Collections.emptyList();
        public List<String> tags = Collections.emptyList();
    }

    public static ItemList load(String fileName) {
        // For example, "rare.json" resolves to the talvevio/rare.json file inside the config
        // directory.
        Path configPath = FMLPaths.CONFIGDIR.get().resolve("talvevio/" + fileName);
        try (FileReader reader = new FileReader(configPath.toFile())) {
            ItemList loaded = GSON.fromJson(reader, TYPE);
            // An empty file parses to null; fall back to an empty list like on errors
            return loaded != null ? loaded : new ItemList();
        } catch (Exception e) {
            // A missing file and a malformed one both end here, so a caller cannot tell them apart
            // from an empty list.
            return new ItemList();
        }
    }

    public static boolean isInList(ItemStack stack, ItemList list) {
        // 1. Check item ID
        ResourceLocation itemId = stack.m_41720_().m_204114_().m_205785_().m_135782_();
        // The ID is compared as its full string, such as "minecraft:iron_sword", and must match
        // exactly.
        if (list.items.contains(itemId.toString())) return true;

        // 2. Check tags
        for (String tagStr : list.tags) {
            ResourceLocation tagId = ResourceLocation.m_135820_(tagStr);
            // If m_135820_ returns null for a tag string, that tag is skipped and the other tags
            // are still checked.
            if (tagId != null) {
                TagKey<Item> tag = TagKey.m_203882_(Registries.f_256913_, tagId);
                if (stack.m_204117_(tag)) return true;
            }
        }

        // This is reached when neither the ID nor any tag matched, including when both lists are
        // empty.
        return false;
    }
}
