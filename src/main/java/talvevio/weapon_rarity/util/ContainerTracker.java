/*
 * Marks player-placed chests, barrels, shulker boxes and trapped chests with a boolean flag in
 * their block entity's persistent data. It also marks stacks a player tosses with a flag in their
 * NBT. The two event handlers write the flags, and isPlayerPlaced and isPlayerDropped read them
 * back.
 */
package talvevio.weapon_rarity.util;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponrarity")
public class ContainerTracker {

    /**
     * Flag keys shared by the writers and readers below, so they must stay identical on both
     * sides.
     */
    private static final String PLAYER_PLACED_TAG = "WR_PlayerPlaced";
    private static final String PLAYER_DROPPED_TAG = "WR_PlayerDropped";
    /**
     * Only these four exact block ids get marked. Coloured shulker boxes have their own ids and
     * are not in this set.
     */
    private static final Set<ResourceLocation> TRACKED_CONTAINERS = Set.of(
            new ResourceLocation("minecraft", "chest"),
            new ResourceLocation("minecraft", "barrel"),
            new ResourceLocation("minecraft", "shulker_box"),
            new ResourceLocation("minecraft", "trapped_chest")
    );

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Blocks placed by non-player entities are never marked.
        if (!(event.getEntity() instanceof Player)) return;

        Level level = (Level) event.getLevel(); // cast LevelAccessor
        if (level.f_46443_) return;

        BlockState state = event.getPlacedBlock();
        ResourceLocation blockId = state.m_60734_().m_204297_().m_205785_().m_135782_();

        if (TRACKED_CONTAINERS.contains(blockId)) {
            BlockEntity be = level.m_7702_(event.getPos());
            // If no block entity exists at the position, nothing is marked, and isPlayerPlaced
            // returns false there.
            if (be != null) {
                be.getPersistentData().m_128379_(PLAYER_PLACED_TAG, true);
                // Marks the block entity as changed so the new flag is saved with it.
                be.m_6596_();
            }
        }
    }

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        ItemEntity itemEntity = event.getEntity();
        ItemStack stack = itemEntity.m_32055_();
        // The flag is written on the stack inside the tossed entity, so it travels with that
        // stack.
        stack.m_41784_().m_128379_(PLAYER_DROPPED_TAG, true);
    }

    public static boolean isPlayerPlaced(Level level, BlockPos pos) {
        // Returns false for null arguments, a missing block entity, or a block entity that was
        // never flagged.
        if (level == null || pos == null) return false; // safety check
        BlockEntity be = level.m_7702_(pos);
        return be != null && be.getPersistentData().m_128471_(PLAYER_PLACED_TAG);
    }

    public static boolean isPlayerDropped(ItemStack stack) {
        // A stack with no tag at all is reported as not dropped.
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(PLAYER_DROPPED_TAG);
    }
}
