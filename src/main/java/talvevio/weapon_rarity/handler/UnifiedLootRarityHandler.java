/*
 * Gives weapon-like item stacks rarity data as they reach a player: on pickup, from mob kills,
 * from opened containers, after crafting, after armor stand or item frame interactions, and
 * through periodic inventory scans. Each path filters stacks through isWeaponFast and
 * isRecentlyProcessed, then passes them to applyRarityFast. That method writes the loot source,
 * processed flag and UUID tags, calls UnifiedRarityUtil.applyRarity for stacks not yet
 * initialized, and records a hash in a shared set. Interact and craft events only store per-player
 * state in static maps keyed by UUID. onPlayerTick reads that state on later ticks and runs the
 * delayed scans.
 */
package talvevio.weapon_rarity.handler;

import talvevio.weapon_rarity.util.ContainerTracker;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * All fields are static, so the hash cache, the tick counters and the per-player maps are shared
 * by every player the server handles.
 */
@Mod.EventBusSubscriber(modid = "weaponrarity")
public class UnifiedLootRarityHandler {

    private static final String NBT_LOOT_SOURCE = "RarityLootSource";
    private static final String NBT_PROCESSED = "RProcessed";
    private static final String NBT_ITEM_UUID = "WR_ItemUUID";
    private static final String NBT_CREATIVE_PROCESSED = "WRCreative";
    /**
     * A stored true value makes hasCheckMarker skip the stack on most paths and lets isWeaponFast
     * return true without classifying it again.
     */
    private static final String NBT_CHECK_MARKER = "WR_Check";

    /**
     * Holds getItemHash values of stacks that went through applyRarityFast; isRecentlyProcessed
     * reads it, and cleanupCache empties it all at once.
     */
    private static final LongOpenHashSet recentItemHashes = new LongOpenHashSet(1000);

    private static final Long2ObjectOpenHashMap<ItemStack> hashToStack = new Long2ObjectOpenHashMap<>(1000);
    private static final int MAX_CACHE_SIZE = 1000;
    /**
     * Counts markAsProcessed calls; it resets on the 1001st call, which also triggers
     * cleanupCache.
     */
    private static int cacheCleanupCounter = 0;

    /**
     * Each value counts up from 1 and is reset to 0 on the first ordinary tick at which it has
     * reached 100, so the 20- and 100-tick scans stay aligned with it.
     */
    private static final Map<UUID, Integer> playerTickCounters = new HashMap<>();
    private static final int PLAYER_SCAN_INTERVAL = 20;
    private static final int CREATIVE_SCAN_INTERVAL = 100;

    private static final Map<UUID, ItemStack[]> inventorySnapshotBeforeInteract = new HashMap<>();
    private static final Map<UUID, Integer> armorStandInteractTicks = new HashMap<>();
    /**
     * Number of player ticks after an interaction during which the hotbar is compared against the
     * stored snapshot.
     */
    private static final int ARMOR_STAND_SCAN_DURATION = 6;

    private static final Map<UUID, Integer> pendingCraftScans = new HashMap<>();
    /**
     * Delay measured in increments of globalTickCounter, not server ticks.
     */
    private static final int CRAFT_SCAN_DELAY_TICKS = 2;

    private static final int HOTBAR_SIZE = 9;
    /**
     * Covers slots 0 to 17, the hotbar plus the first row of the main inventory.
     */
    private static final int PRIORITY_SCAN_SIZE = 18;

    // Incremented once per server player tick
    private static int globalTickCounter = 0;

    /**
     * Stacks that ContainerTracker reports as player-dropped, and stacks already carrying a true
     * WR_Check, are returned before isWeaponFast runs, so a rated stack is never rated again on
     * pickup.
     */
    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack stack = event.getItem().m_32055_();
        if (ContainerTracker.isPlayerDropped(stack)) return;
        if (hasCheckMarker(stack)) return;
        if (isWeaponFast(stack) && !isRecentlyProcessed(stack)) {
            applyRarityFast(stack, player, "pickup", true);
        }
    }

    /**
     * The crafted stack is not rated here. Only the current global tick is stored, and
     * onPlayerTick scans the whole inventory once the counter has advanced by the delay. A second
     * craft before then overwrites the start tick and postpones the single scan.
     */
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack crafted = event.getCrafting();
        if (mightBeWeapon(crafted)) {
            pendingCraftScans.put(player.m_20148_(), globalTickCounter);
        }
    }

    /**
     * Interacting with an armor stand or item frame records the nine hotbar slots and starts a
     * countdown. A repeat interaction replaces the snapshot and restarts the countdown at six.
     */
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;

        if (event.getTarget() instanceof ArmorStand || event.getTarget() instanceof ItemFrame) {
            UUID playerId = player.m_20148_();
            ItemStack[] snapshot = new ItemStack[HOTBAR_SIZE];
            for (int i = 0; i < HOTBAR_SIZE; i++) {
                ItemStack item = player.m_150109_().m_8020_(i);
                snapshot[i] = item.m_41619_() ? ItemStack.f_41583_ : item.m_41777_();
            }
            inventorySnapshotBeforeInteract.put(playerId, snapshot);
            armorStandInteractTicks.put(playerId, ARMOR_STAND_SCAN_DURATION);
        }
    }

    /**
     * globalTickCounter advances once for each server player tick, so with three players online it
     * grows by three per server tick. The 1200-step cleanup and the craft delay are measured in
     * that counter.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.side.isClient() || event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        globalTickCounter++;
        UUID playerId = player.m_20148_();
        int tickCount = playerTickCounters.getOrDefault(playerId, 0) + 1;
        playerTickCounters.put(playerId, tickCount);

        // cleanupCache only clears the cache when it holds more than 800 entries, so this call can
        // do nothing.
        if (globalTickCounter % 1200 == 0) {
            cleanupCache();
        }

        Integer craftStartTick = pendingCraftScans.get(playerId);
        // Example: a craft recorded at counter 500 is scanned on the first tick where the counter
        // is at least 502, after which the entry is removed.
        if (craftStartTick != null && globalTickCounter >= craftStartTick + CRAFT_SCAN_DELAY_TICKS) {
            scanFullInventoryForUnprocessed(player, "craft");
            pendingCraftScans.remove(playerId);
        }

        Integer armorStandTicks = armorStandInteractTicks.get(playerId);
        // The countdown is stored before processing. A fresh interaction is seen with 6, 5, 4, 3,
        // 2, 1, and the call with 1 removes both entries. While the countdown runs, this player
        // gets no periodic scans and no counter reset.
        if (armorStandTicks != null && armorStandTicks > 0) {
            armorStandInteractTicks.put(playerId, armorStandTicks - 1);
            processArmorStandScan(player, playerId, armorStandTicks);
        } else {
            // With the counter cycling up to 100, this fires at 20, 40, 60, 80 and 100.
            if (tickCount % PLAYER_SCAN_INTERVAL == 0) {
                scanPrioritySlotsOptimized(player, "tick");
            }
            if (player.f_8941_.m_9290_() == GameType.CREATIVE &&
                    tickCount % CREATIVE_SCAN_INTERVAL == 0) {
                scanCreativeHotbarOptimized(player);
            }
            // The reset comes after both checks, so the creative scan at 100 still runs before the
            // counter returns to 0.
            if (tickCount >= CREATIVE_SCAN_INTERVAL) {
                playerTickCounters.put(playerId, 0);
            }
        }
    }

    /**
     * Ends the tracking early on the first tick that finds and rates a new weapon, otherwise on
     * the final tick when ticksLeft is 1. With no snapshot stored it does nothing.
     */
    private static void processArmorStandScan(ServerPlayer player, UUID playerId, int ticksLeft) {
        ItemStack[] snapshot = inventorySnapshotBeforeInteract.get(playerId);
        if (snapshot == null) return;

        boolean foundNewItem = checkForNewItemsFromSnapshot(player, snapshot, "armor_stand");

        if (foundNewItem || ticksLeft <= 1) {
            inventorySnapshotBeforeInteract.remove(playerId);
            armorStandInteractTicks.remove(playerId);
        }
    }

    /**
     * The source records the slot index, for example "tick_slot3" for the fourth hotbar slot.
     */
    private static void scanPrioritySlotsOptimized(ServerPlayer player, String source) {
        for (int i = 0; i < PRIORITY_SCAN_SIZE; i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41619_() || hasCheckMarker(stack) || isRecentlyProcessed(stack)) continue;
            if (isWeaponFast(stack)) {
                applyRarityFast(stack, player, source + "_slot" + i, false);
            }
        }
    }

    /**
     * Covers the 36 hotbar and main slots. Unlike the other scans it skips stacks with both "R"
     * and "WR_Initialized" rather than stacks marked by WR_Check. It also requires mightBeWeapon
     * first, so only the listed vanilla item classes qualify here.
     */
    private static void scanFullInventoryForUnprocessed(ServerPlayer player, String source) {
        for (int i = 0; i < 36; i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41619_()) continue;
            CompoundTag tag = stack.m_41783_();
            if (tag != null && tag.m_128441_("R") && tag.m_128441_("WR_Initialized")) continue;
            if (mightBeWeapon(stack) && isWeaponFast(stack)) {
                applyRarityFast(stack, player, source + "_slot" + i, false);
            }
        }
    }

    /**
     * Stacks already rated get WRCreative set. Non-weapons are left untouched, so they still stack
     * with fresh items; an older WR_Check false still skips them.
     */
    private static void scanCreativeHotbarOptimized(ServerPlayer player) {
        for (int i = 0; i < HOTBAR_SIZE; i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41619_()) continue;
            CompoundTag tag = stack.m_41783_();
            if (tag != null && tag.m_128441_("R") && tag.m_128441_("WR_Initialized")) {
                tag.m_128379_(NBT_CREATIVE_PROCESSED, true);
                continue;
            }
            if (tag != null && tag.m_128441_(NBT_CHECK_MARKER) && !tag.m_128471_(NBT_CHECK_MARKER)) continue;
            if (!isWeaponFast(stack)) continue;
            // If getItemType returns null, applyRarityFast leaves the stack alone, yet the next
            // line still creates a tag and sets WRCreative on it. This scan does not consult
            // isRecentlyProcessed.
            applyRarityFast(stack, player, "creative", false);
            stack.m_41784_().m_128379_(NBT_CREATIVE_PROCESSED, true);
        }
    }

    /**
     * A slot counts when it was empty and is now filled, when it holds an item matching the
     * snapshot per ItemStack.m_41656_ with a larger count, or when it holds a different item. Only
     * the first case uses the plain source. For example, a sword replaced by a bow is rated with
     * source "armor_stand_swap".
     */
    private static boolean checkForNewItemsFromSnapshot(ServerPlayer player, ItemStack[] snapshot, String source) {
        boolean found = false;
        for (int i = 0; i < HOTBAR_SIZE; i++) {
            ItemStack current = player.m_150109_().m_8020_(i);
            ItemStack before = snapshot[i];
            boolean isNew = before.m_41619_() && !current.m_41619_();
            boolean increasedCount = !current.m_41619_() && !before.m_41619_() &&
                    ItemStack.m_41656_(current, before) && current.m_41613_() > before.m_41613_();
            boolean swapped = !current.m_41619_() && !before.m_41619_() &&
                    !ItemStack.m_41656_(current, before);
            if ((isNew || increasedCount || swapped) && isWeaponFast(current) && !isRecentlyProcessed(current)) {
                applyRarityFast(current, player, isNew ? source : source + "_swap", true);
                found = true;
            }
        }
        return found;
    }

    /**
     * Menus are skipped if they are player-only, belong to a container that ContainerTracker marks
     * as player-placed, or have a class name containing a processing-station word.
     */
    @SubscribeEvent
    public static void onContainerOpen(PlayerContainerEvent.Open event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        AbstractContainerMenu menu = event.getContainer();
        if (isPlayerOnlyContainer(menu)) return;
        BlockPos containerPos = getContainerPosFromMenu(menu, player);
        if (containerPos != null && ContainerTracker.isPlayerPlaced(player.m_9236_(), containerPos)) return;

        String menuName = menu.getClass().getSimpleName().toLowerCase();
        if (menuName.contains("furnace") || menuName.contains("smoker") || menuName.contains("blast") ||
                menuName.contains("brewing") || menuName.contains("crafting") || menuName.contains("smithing")) {
            return;
        }

        // The code assumes the player's 36 slots come last. A 27-slot chest menu has 63 slots, so
        // only slots 0 to 26 are scanned.
        int containerSlots = menu.f_38839_.size() - 36;
        if (containerSlots <= 0) return;

        for (int i = 0; i < containerSlots; i++) {
            Slot slot = menu.f_38839_.get(i);
            if (!isPlayerInventorySlot(slot)) {
                ItemStack stack = slot.m_7993_();
                if (!stack.m_41619_() && !hasCheckMarker(stack) && !isRecentlyProcessed(stack) && isWeaponFast(stack)) {
                    applyRarityFast(stack, player, "container", true);
                }
            }
        }
    }

    /**
     * Takes the position from the first non-player slot backed by a BaseContainerBlockEntity. It
     * returns null otherwise, in which case the player-placed check is skipped.
     */
    private static BlockPos getContainerPosFromMenu(AbstractContainerMenu menu, ServerPlayer player) {
        for (Slot slot : menu.f_38839_) {
            if (!isPlayerInventorySlot(slot)) {
                if (slot.f_40218_ instanceof BaseContainerBlockEntity baseEntity) {
                    return baseEntity.m_58899_();
                }
            }
        }
        return null;
    }

    /**
     * Only drops from deaths whose source resolves to a ServerPlayer are handled. Each qualifying
     * drop gets LevelingRankMobDrop before rating, in the tag that m_41784_ returns.
     */
    @SubscribeEvent
    public static void onMobDrop(LivingDropsEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        event.getDrops().forEach(drop -> {
            ItemStack stack = drop.m_32055_();
            if (hasCheckMarker(stack)) return;
            if (!isWeaponFast(stack)) return;
            if (isRecentlyProcessed(stack)) return;
            CompoundTag tag = stack.m_41784_();
            tag.m_128379_("LevelingRankMobDrop", true);
            applyRarityFast(stack, player, "mob", true);
        });
    }

    /**
     * True only when the key exists and holds true.
     */
    private static boolean hasCheckMarker(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(NBT_CHECK_MARKER) && tag.m_128471_(NBT_CHECK_MARKER);
    }

    /**
     * Classifies by item class alone, so armor and shields count as well as swords, bows,
     * crossbows, tridents and axes.
     */
    private static boolean mightBeWeapon(ItemStack stack) {
        Item item = stack.m_41720_();
        return item instanceof SwordItem || item instanceof BowItem || item instanceof CrossbowItem ||
                item instanceof ShieldItem || item instanceof ArmorItem || item instanceof TridentItem ||
                item instanceof AxeItem;
    }

    /**
     * Classifying can write the marker as a side effect, but only into an existing tag. A stack
     * with no tag is never marked here and is classified again on every call.
     */
    private static boolean isWeaponFast(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128471_(NBT_CHECK_MARKER)) return true;
        if (mightBeWeapon(stack)) {
            if (tag != null) tag.m_128379_(NBT_CHECK_MARKER, true);
            return true;
        }
        // A stack that getItemType does not recognise gets no marker, so it still stacks with
        // identical items, and is classified again on later calls.
        boolean isWeapon = SimpleRestrictionUtil.getItemType(stack) != null;
        if (isWeapon && tag != null) {
            tag.m_128379_(NBT_CHECK_MARKER, true);
        }
        return isWeapon;
    }

    /**
     * When getItemType returns null, nothing is written. A stack already holding "R" and
     * "WR_Initialized" keeps its rarity and only gets its source, flags, UUID and hash record
     * refreshed.
     */
    private static void applyRarityFast(ItemStack stack, ServerPlayer player, String source, boolean isLoot) {
        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
        if (type == null) return;
        CompoundTag tag = stack.m_41784_();
        if (tag.m_128441_("R") && tag.m_128441_("WR_Initialized")) {
            tag.m_128359_(NBT_LOOT_SOURCE, source);
            tag.m_128379_(NBT_PROCESSED, true);
            if (!tag.m_128403_(NBT_ITEM_UUID)) tag.m_128362_(NBT_ITEM_UUID, UUID.randomUUID());
            markAsProcessed(stack);
            return;
        }
        // Removes the listed earlier rarity keys so applyRarity starts from a stack without them.
        tag.m_128473_("R");
        tag.m_128473_("T");
        tag.m_128473_("S");
        tag.m_128473_("E5");
        tag.m_128473_("E10");
        tag.m_128473_("E15");
        tag.m_128473_("PreImbuedT5");
        tag.m_128473_("PreImbuedT10");
        tag.m_128473_("WR_Initialized");
        tag.m_128359_(NBT_LOOT_SOURCE, source);
        tag.m_128379_(NBT_PROCESSED, true);
        tag.m_128379_(NBT_CHECK_MARKER, true);
        // The UUID is set before markAsProcessed so that the recorded hash includes it and later
        // lookups on this same stack match.
        if (!tag.m_128403_(NBT_ITEM_UUID)) tag.m_128362_(NBT_ITEM_UUID, UUID.randomUUID());
        UnifiedRarityUtil.applyRarity(stack, player, type, isLoot);
        markAsProcessed(stack);
    }

    private static boolean isRecentlyProcessed(ItemStack stack) {
        long hash = getItemHash(stack);
        return recentItemHashes.contains(hash);
    }

    private static void markAsProcessed(ItemStack stack) {
        long hash = getItemHash(stack);
        recentItemHashes.add(hash);
        hashToStack.put(hash, stack);

        if (++cacheCleanupCounter > MAX_CACHE_SIZE) {
            cacheCleanupCounter = 0;
            cleanupCache();
        }
    }

    /**
     * Uses the item's hashCode, folded with both halves of the UUID when present, and wraps on
     * long overflow. Without a UUID, every stack of the same item yields the same value.
     */
    private static long getItemHash(ItemStack stack) {
        long hash = stack.m_41720_().hashCode();
        CompoundTag tag = stack.m_41783_();

        if (tag != null && tag.m_128403_(NBT_ITEM_UUID)) {
            // Combine the item hash with the per-stack UUID
            UUID uuid = tag.m_128342_(NBT_ITEM_UUID);
            hash = hash * 31 + uuid.getMostSignificantBits();
            hash = hash * 31 + uuid.getLeastSignificantBits();
        }

        return hash;
    }

    // Mass cleanup instead of incremental removal
    private static void cleanupCache() {
        // Example: at 750 entries nothing is cleared, and at 801 both collections are emptied.
        if (recentItemHashes.size() > MAX_CACHE_SIZE * 0.8) {
            recentItemHashes.clear();
            hashToStack.clear();
        }
    }

    /**
     * Treats a menu as the player's own when it has no slots beyond the 36 used by the player
     * inventory.
     */
    private static boolean isPlayerOnlyContainer(AbstractContainerMenu menu) {
        return menu.f_38839_.size() <= 36;
    }

    /**
     * A slot belongs to the player when its backing container field is an Inventory.
     */
    private static boolean isPlayerInventorySlot(Slot slot) {
        return slot.f_40218_ instanceof Inventory;
    }
}
