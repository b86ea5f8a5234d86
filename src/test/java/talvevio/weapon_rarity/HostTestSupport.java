package talvevio.weapon_rarity;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Game;

/** Shared fixture: a config dir of its own, a fresh world with one player, small stack helpers. */
public final class HostTestSupport {
    static {
        // Runs before any test starts the game, so configs go to a temporary directory. An
        // explicit config.dir property takes precedence.
        try {
            if (System.getProperty("config.dir") == null)
                System.setProperty("config.dir", Files.createTempDirectory("wr-config").toString());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Static and overwritten by each start(), so one world and one player are in use at a time.
     */
    public static Game game;
    public static ServerPlayer player;

    public static ServerPlayer start() {
        game = Game.start();
        player = game.loginPlayer("Steve");
        return player;
    }

    /** The player picks up a stack from the ground; returns it as it landed in the inventory, taking it out again. */
    public static ItemStack pickUp(ItemStack stack) {
        game.pickUp(player, game.dropItem(BlockPos.ZERO, stack));
        // Returns the first non-empty main-inventory slot, so that inventory should be empty
        // beforehand. The slot is then cleared so later counts ignore it.
        var items = player.m_150109_().items;
        for (int i = 0; i < items.size(); i++) {
            ItemStack s = items.get(i);
            if (!s.m_41619_()) {
                items.set(i, ItemStack.f_41583_);
                return s;
            }
        }
        return ItemStack.f_41583_;
    }

    public static AttributeInstance attr(Player p, String id) {
        return p.m_21051_(ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(id)));
    }

    /** A stack with rarity R, tier T and the given stats (a, v, p, plus tg/st when slotTier > 0). */
    public static ItemStack rated(Item item, String rarity, int tier, Object... stats) {
        ItemStack stack = new ItemStack(item);
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_("R", rarity);
        tag.m_128405_("T", tier);
        tag.m_128379_("WR_Initialized", true);
        ListTag list = new ListTag();
        // Stats come in groups of four: attribute id, Double value, Boolean percentage flag,
        // Integer slot tier. A short group or an int literal for the value throws.
        for (int i = 0; i < stats.length; i += 4) {
            CompoundTag s = new CompoundTag();
            s.m_128359_("a", (String) stats[i]);
            s.m_128347_("v", (Double) stats[i + 1]);
            s.m_128379_("p", (Boolean) stats[i + 2]);
            int slotTier = (Integer) stats[i + 3];
            // Slot tier 0 sets "f". A positive tier sets "tg" and stores the tier in "st".
            s.m_128379_("f", slotTier == 0);
            if (slotTier > 0) {
                s.m_128379_("tg", true);
                s.m_128405_("st", slotTier);
            }
            list.add(s);
        }
        tag.m_128365_("S", list);
        return stack;
    }
}
