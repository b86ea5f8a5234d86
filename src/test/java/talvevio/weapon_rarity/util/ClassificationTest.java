package talvevio.weapon_rarity.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import talvevio.weapon_rarity.HostTestSupport;

/** Job 2: item classes first, then the id lists, then the tags of the config files, which are copied once and never overwritten. */
class ClassificationTest {
    /** The primary stat a picked-up stack gets tells its class: none for a sword, else the class's stat; "-" when not rated. */
    private static String primaryOf(Item item) {
        CompoundTag tag = HostTestSupport.pickUp(new ItemStack(item)).m_41783_();
        if (tag == null || !tag.m_128441_("R")) return "-";
        // List type 10 means the S entries are compound tags, each naming its attribute under a.
        var stats = tag.m_128437_("S", 10);
        return stats.isEmpty() ? "sword" : stats.m_128728_(0).m_128461_("a");
    }

    @Test
    void classThenListsThenTags() throws Exception {
        HostTestSupport.start();
        String before = System.getProperty("config.dir");
        Path config = Files.createTempDirectory("wr-classes");
        Path dir = Files.createDirectories(config.resolve("talvevio/weapon_rarity"));
        // Stick and bow are both in the swords list, so the bow shows its class wins over the
        // list, and the stick that the list wins over tags.
        String swords = "{\"items\": [\"minecraft:stick\", \"minecraft:bow\"], \"tags\": []}";
        Files.writeString(dir.resolve("swords.json"), swords);
        // The same tag in shields and armour, to show shields are checked first.
        Files.writeString(dir.resolve("shields.json"), "{\"items\": [], \"tags\": [\"wrtest:picked\"]}");
        Files.writeString(dir.resolve("armor.json"), "{\"items\": [], \"tags\": [\"wrtest:picked\"]}");
        System.setProperty("config.dir", config.toString());
        try {
            SimpleRestrictionUtil.init(); // the config is read when the class loads, which may have been before this test
            // The file written before init must come through unchanged.
            assertEquals(swords, Files.readString(dir.resolve("swords.json")), "an existing file is kept");
            assertEquals(new String(getClass().getResourceAsStream("/config/talvevio/weapon_rarity/bows.json").readAllBytes()),
                    Files.readString(dir.resolve("bows.json")), "a missing file gets the bundled default");

            assertEquals("attributecore:projectile_damage", primaryOf(Items.BOW), "class beats the swords list");
            assertEquals("sword", primaryOf(Items.STICK), "the swords list beats the shields tag");
            assertEquals("minecraft:generic.armor", primaryOf(Items.BARREL), "shields tag before armour tag");
            assertEquals("attributecore:max_health_percent", primaryOf(Items.IRON_CHESTPLATE));
            assertEquals("sword", primaryOf(Items.TRIDENT));
            assertEquals("-", primaryOf(Items.f_42415_), "unlisted diamond");
        } finally {
            System.setProperty("config.dir", before);
            // Reads the config again from the restored folder and clears the cache, so later tests
            // see the normal lists.
            SimpleRestrictionUtil.init();
            SimpleRestrictionUtil.invalidateCache();
        }
    }
}
