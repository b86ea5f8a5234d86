/*
 * Sorts items into SWORD, BOW, SHIELD or ARMOR: first by item class, then by exact ids, then by
 * tags listed in four JSON config files. On class load, init copies bundled defaults for missing
 * files, parses them into id and tag sets, and classifies every registered item into TYPE_CACHE or
 * NULL_CACHE. getItemType reads those caches and classifies an item on first sight.
 * invalidateCache rebuilds the caches but does not reread the files.
 */
package talvevio.weapon_rarity.util;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;

public class SimpleRestrictionUtil {
    private static final Gson GSON = new Gson();
    /**
     * Gson target type for each file: an object with string lists named items and tags.
     */
    private static final java.lang.reflect.Type TYPE = new com.google.gson.reflect.TypeToken<ItemList>() {}.getType();

    /**
     * These names drive only the default-copy loop; loadAll names each file itself.
     */
    private static final String[] CONFIG_FILES = {
        "swords.json",
        "bows.json",
        "shields.json",
        "armor.json"
    };

    /**
     * Identity maps compare Item instances by reference. Each code path adds an item to only one
     * of TYPE_CACHE and NULL_CACHE.
     */
    private static final java.util.Map<Item, UnifiedRarityUtil.ItemType> TYPE_CACHE = new java.util.IdentityHashMap<>();
    /**
     * Remembers items that matched no category, so they are not run through every check again.
     */
    private static final java.util.Set<Item> NULL_CACHE = Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /**
     * Replaced with new sets by each loadAll call.
     */
    private static Set<ResourceLocation> SWORD_ITEMS;
    private static Set<ResourceLocation> BOW_ITEMS;
    private static Set<ResourceLocation> SHIELD_ITEMS;
    private static Set<ResourceLocation> ARMOR_ITEMS;

    private static Set<net.minecraft.tags.TagKey<Item>> SWORD_TAGS;
    private static Set<net.minecraft.tags.TagKey<Item>> BOW_TAGS;
    private static Set<net.minecraft.tags.TagKey<Item>> SHIELD_TAGS;
    private static Set<net.minecraft.tags.TagKey<Item>> ARMOR_TAGS;

    public static class ItemList {
        /**
         * Both fields default to empty lists, so a file that omits items or tags still loads.
         */
        public List<String> items = Collections.emptyList();
        public List<String> tags = Collections.emptyList();
    }

    static {
        // Runs once when the class is first used. Files are read and every item registered at that
        // moment is classified then; getItemType classifies any item seen later.
        init();
    }

    public static void init() {
        // Files live under talvevio/weapon_rarity in the config folder. The mkdirs result is
        // ignored, and an existing directory is fine.
        Path dir = FMLPaths.CONFIGDIR.get().resolve("talvevio/weapon_rarity");
        dir.toFile().mkdirs();

        // Defaults are copied before loading, so the first run reads the bundled lists.
        // precomputeSets must follow loadAll because classification uses the id and tag sets.
        for (String file : CONFIG_FILES) copyDefaultIfMissing(dir, file);
        loadAll(dir);
        precomputeSets();
    }

    private static void copyDefaultIfMissing(Path dir, String fileName) {
        File target = dir.resolve(fileName).toFile();
        // An existing file is never overwritten, even if it is empty or malformed.
        if (target.exists()) return;

        String resourcePath = "/config/talvevio/weapon_rarity/" + fileName;
        try (java.io.InputStream in = SimpleRestrictionUtil.class.getResourceAsStream(resourcePath)) {
            // With no bundled resource for this name, no file is written, and load later falls
            // back to an empty ItemList.
            if (in == null) return;

            String content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Any read or write error is swallowed, leaving the file absent.
            Files.writeString(target.toPath(), content);

        } catch (Exception ignored) {}
    }


    private static void loadAll(Path dir) {
        ItemList swords = load(dir, "swords.json");
        ItemList bows = load(dir, "bows.json");
        ItemList shields = load(dir, "shields.json");
        ItemList armor = load(dir, "armor.json");

        SWORD_ITEMS = new HashSet<>();
        BOW_ITEMS = new HashSet<>();
        SHIELD_ITEMS = new HashSet<>();
        ARMOR_ITEMS = new HashSet<>();

        SWORD_TAGS = new HashSet<>();
        BOW_TAGS = new HashSet<>();
        SHIELD_TAGS = new HashSet<>();
        ARMOR_TAGS = new HashSet<>();

        populateSets(swords, SWORD_ITEMS, SWORD_TAGS);
        populateSets(bows, BOW_ITEMS, BOW_TAGS);
        populateSets(shields, SHIELD_ITEMS, SHIELD_TAGS);
        populateSets(armor, ARMOR_ITEMS, ARMOR_TAGS);
    }

    private static void populateSets(ItemList list, Set<ResourceLocation> items, Set<net.minecraft.tags.TagKey<Item>> tags) {
        // A null list adds nothing; Gson returns null when a file is empty.
        if (list == null) return;
        for (String itemStr : list.items) {
            ResourceLocation rl = ResourceLocation.m_135820_(itemStr);
            // Entries for which m_135820_ returns null are skipped, so one bad string does not
            // stop the rest.
            if (rl != null) items.add(rl);
        }
        for (String tagStr : list.tags) {
            ResourceLocation rl = ResourceLocation.m_135820_(tagStr);
            if (rl != null) tags.add(TagKey.m_203882_(Registries.f_256913_, rl));
        }
    }

    private static void precomputeSets() {
        // Classifies every registered item once, so most later getItemType calls are cache hits.
        for (Item item : net.minecraftforge.registries.ForgeRegistries.ITEMS) {
            UnifiedRarityUtil.ItemType type = calculateTypeUncached(item);
            if (type != null) {
                TYPE_CACHE.put(item, type);
            } else {
                NULL_CACHE.add(item);
            }
        }
    }

    private static ItemList load(Path dir, String file) {
        // A missing file or malformed JSON yields an empty ItemList instead of an exception.
        try (FileReader reader = new FileReader(dir.resolve(file).toFile())) {
            return GSON.fromJson(reader, TYPE);
        } catch (Exception e) {
            return new ItemList();
        }
    }

    public static UnifiedRarityUtil.ItemType getItemType(ItemStack stack) {
        if (stack.m_41619_()) return null;
        Item item = stack.m_41720_();
        
        // A cache hit returns at once. Checking NULL_CACHE next keeps unclassified items from
        // repeating the class, id and tag checks.
        UnifiedRarityUtil.ItemType cached = TYPE_CACHE.get(item);
        if (cached != null) return cached;
        if (NULL_CACHE.contains(item)) return null;
        
        // Items not seen by precomputeSets are classified here and cached for later calls.
        UnifiedRarityUtil.ItemType type = calculateTypeUncached(item);
        if (type != null) {
            TYPE_CACHE.put(item, type);
        } else {
            NULL_CACHE.add(item);
        }
        return type;
    }

    public static boolean isSword(ItemStack stack) { return getItemType(stack) == UnifiedRarityUtil.ItemType.SWORD; }
    public static boolean isBow(ItemStack stack) { return getItemType(stack) == UnifiedRarityUtil.ItemType.BOW; }
    public static boolean isShield(ItemStack stack) { return getItemType(stack) == UnifiedRarityUtil.ItemType.SHIELD; }
    public static boolean isArmor(ItemStack stack) { return getItemType(stack) == UnifiedRarityUtil.ItemType.ARMOR; }

    /**
     * Checks run in fixed priority: class first, then exact ids, then tags, with SWORD before BOW,
     * SHIELD and ARMOR in each step. Tridents and axes count as SWORD, and crossbows as BOW. For
     * example, a BowItem listed in swords.json is still BOW, because the class check returns
     * first.
     */
    private static UnifiedRarityUtil.ItemType calculateTypeUncached(Item item) {
        // 1. Class-based
        if (item instanceof net.minecraft.world.item.SwordItem || 
            item instanceof net.minecraft.world.item.TridentItem || 
            item instanceof net.minecraft.world.item.AxeItem) return UnifiedRarityUtil.ItemType.SWORD;
        if (item instanceof net.minecraft.world.item.BowItem || item instanceof net.minecraft.world.item.CrossbowItem) return UnifiedRarityUtil.ItemType.BOW;
        if (item instanceof net.minecraft.world.item.ShieldItem) return UnifiedRarityUtil.ItemType.SHIELD;
        if (item instanceof net.minecraft.world.item.ArmorItem) return UnifiedRarityUtil.ItemType.ARMOR;

        // 2. List-based (O(1))
        ResourceLocation id = net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(item);
        // An item with no registry id matches no list and stays unclassified.
        if (id == null) return null;
        if (SWORD_ITEMS.contains(id)) return UnifiedRarityUtil.ItemType.SWORD;
        if (BOW_ITEMS.contains(id)) return UnifiedRarityUtil.ItemType.BOW;
        if (SHIELD_ITEMS.contains(id)) return UnifiedRarityUtil.ItemType.SHIELD;
        if (ARMOR_ITEMS.contains(id)) return UnifiedRarityUtil.ItemType.ARMOR;

        // 3. Tag-based fallback
        ItemStack tempStack = new ItemStack(item);
        // Tags are tested on a throwaway stack of the item. The answer is cached, so later changes
        // to tags take effect only after invalidateCache runs.
        for (net.minecraft.tags.TagKey<Item> tag : SWORD_TAGS) if (tempStack.m_204117_(tag)) return UnifiedRarityUtil.ItemType.SWORD;
        for (net.minecraft.tags.TagKey<Item> tag : BOW_TAGS) if (tempStack.m_204117_(tag)) return UnifiedRarityUtil.ItemType.BOW;
        for (net.minecraft.tags.TagKey<Item> tag : SHIELD_TAGS) if (tempStack.m_204117_(tag)) return UnifiedRarityUtil.ItemType.SHIELD;
        for (net.minecraft.tags.TagKey<Item> tag : ARMOR_TAGS) if (tempStack.m_204117_(tag)) return UnifiedRarityUtil.ItemType.ARMOR;

        return null;
    }
    

    /**
     * Clears both caches and reclassifies every registered item using the current sets and tags.
     * The JSON files are not reread, which only init does.
     */
    public static void invalidateCache() {
        TYPE_CACHE.clear();
        NULL_CACHE.clear();
        precomputeSets();
    }
}
