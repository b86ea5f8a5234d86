/*
 * Runs a one-slot reroll table: the center slot reads and writes item slot 0 of the block entity
 * when there is one, so the server menu edits the table's item directly, while the menu built by
 * the two-argument constructor has no block entity and uses a plain one-slot container. Clicking
 * menu button 0 runs onRerollServer, which checks the item's NBT and the player's fragments and
 * emeralds, takes the cost, rebuilds the "S" stat list through rerollSecondaryStats, plays a sound
 * and records 1 for success or 2 for failure in data slot 0. The screen reads that value through
 * getRitualStatusLine and the center item's stats through getSecondaryStats. Shift-click moves
 * stacks between the center slot, five equipment slots and the player's inventory and hotbar.
 */
package talvevio.weapon_rarity.block.secondaryreroll;

import talvevio.weapon_rarity.item.ModItems;
import talvevio.weapon_rarity.menu.ModMenus;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

public class SecondaryRerollMenu extends AbstractContainerMenu {

    /**
     * These offsets shift the usual inventory grid, so the first inventory slot sits at (48, 173)
     * and the hotbar row at y 231.
     */
    public static final int PLAYER_INV_X_OFFSET = 40;
    public static final int PLAYER_INV_Y_OFFSET = 89;

    /**
     * Both amounts must be held at once; hasEnoughCost fails if either falls short.
     */
    public static final int COST_FRAGMENTS_AMOUNT = 3;
    public static final int COST_EMERALDS_AMOUNT = 3;

    public static final Item COST_FRAGMENT_ITEM = ModItems.FUSION_FRAGMENT.get();
    public static final Item COST_EMERALD_ITEM = Items.f_42616_;

    /**
     * Null in the menu built without a block entity; then m_6875_ returns true and onRerollServer
     * returns at once.
     */
    @Nullable private final SecondaryRerollBlockEntity blockEntity;
    private final Container container;

    /**
     * 0 means no attempt yet, 1 success, 2 failure; only the menu that runs onRerollServer changes
     * it.
     */
    private int ritualState = 0;
    // Data slot 0 carries ritualState to the client menu, whose screen draws the status line.
    private final ContainerData statusData;

    public SecondaryRerollMenu(int id, Inventory playerInv,
                               @Nullable SecondaryRerollBlockEntity blockEntity,
                               @Nullable ContainerData data) {

        super(ModMenus.SECONDARY_REROLL_MENU.get(), id);
        this.blockEntity = blockEntity;

        // Every slot argument is ignored: each call goes to block entity slot 0, so menu and table
        // share one item.
        this.container = blockEntity != null ? new SimpleContainer(1) {
            @Override public ItemStack m_8020_(int slot) { return blockEntity.getItem(0); }
            @Override public void m_6836_(int slot, ItemStack stack) { blockEntity.setItem(0, stack); }
            // The split shrinks the block entity's own stack, which is then passed back through
            // setItem.
            @Override public ItemStack m_7407_(int slot, int amount) {
                ItemStack stack = blockEntity.getItem(0);
                if (stack.m_41619_()) return ItemStack.f_41583_;
                ItemStack result = stack.m_41620_(amount);
                blockEntity.setItem(0, stack);
                return result;
            }
            // Hands out the whole stack and leaves the table slot empty.
            @Override public ItemStack m_8016_(int slot) {
                ItemStack stack = blockEntity.getItem(0);
                blockEntity.setItem(0, ItemStack.f_41583_);
                return stack;
            }
        } : new SimpleContainer(1);
        // A caller that passes no data still gets a one-value store, so statusData is never null.
        ContainerData usedData = data != null ? data : new SimpleContainerData(1);
        this.statusData = usedData;
        // Each new menu starts at 0, so no status line shows until a reroll is tried in it.
        usedData.m_8050_(0, 0);

        // --- CENTER SLOT (Reroll Center) ---
        this.m_38897_(new Slot(container, 0, 120, 43));

        // --- Equipment ---
        int headSlotX = 9;
        int headSlotY = 159;

        // Player inventory indices 39 down to 36 are the armor pieces and 40 the offhand; they
        // form one column 18 pixels apart from (9, 159) and take menu indices 1 to 5.
        this.m_38897_(new ArmorSlot(playerInv, 39, headSlotX, headSlotY, EquipmentSlot.HEAD));
        this.m_38897_(new ArmorSlot(playerInv, 38, headSlotX, headSlotY + 18, EquipmentSlot.CHEST));
        this.m_38897_(new ArmorSlot(playerInv, 37, headSlotX, headSlotY + 36, EquipmentSlot.LEGS));
        this.m_38897_(new ArmorSlot(playerInv, 36, headSlotX, headSlotY + 54, EquipmentSlot.FEET));
        this.m_38897_(new OffhandSlot(playerInv, 40, headSlotX, headSlotY + 72));

        // This order fixes menu indices 6 to 32 for the inventory and 33 to 41 for the hotbar,
        // which the shift-click ranges rely on.
        this.addPlayerInventory(playerInv);
        this.addPlayerHotbar(playerInv);

        this.m_38884_(usedData);
    }

    /**
     * Builds a menu with no block entity and its own one-value status data.
     */
    public SecondaryRerollMenu(int id, Inventory playerInv) {
        this(id, playerInv, null, new SimpleContainerData(1));
    }

    /**
     * The server menu closes once its table is gone or the player is out of reach.
     */
    @Override public boolean m_6875_(Player player) { return blockEntity == null || Container.m_272074_(blockEntity, player); }

    private void addPlayerInventory(Inventory playerInv) {
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Inventory indices col + row * 9 + 9 cover 9 to 35; row 2, col 8 gives index 35
                // at (176, 209).
                this.m_38897_(new Slot(playerInv,
                        col + row * 9 + 9,
                        8 + col * 18 + PLAYER_INV_X_OFFSET,
                        84 + row * 18 + PLAYER_INV_Y_OFFSET));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInv) {
        for (int col = 0; col < 9; ++col) {
            // Hotbar indices 0 to 8 share y 231.
            this.m_38897_(new Slot(playerInv, col,
                    8 + col * 18 + PLAYER_INV_X_OFFSET,
                    142 + PLAYER_INV_Y_OFFSET));
        }
    }

    // --- SHIFT-CLICK LOGIC ---
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack newStack = ItemStack.f_41583_;
        // index is a menu index: 0 center, 1 to 5 equipment, 6 and up inventory and hotbar.
        Slot slot = this.f_38839_.get(index);

        if (!slot.m_6657_()) return ItemStack.f_41583_;

        ItemStack original = slot.m_7993_();
        newStack = original.m_41777_();

        // Container slots:
        // 0 = Center Slot
        // 1-5 = Equipment
        // 6+ = Player inventory and hotbar

        final int MOD_SLOTS_END = 1;      // 0-1
        final int PLAYER_ARMOR_END = 6;   // 1-6 is Equipment

        // From the center, the stack goes to menu indices 1 up to the end, filled from the end, so
        // the hotbar is tried before the inventory.
        if (index == 0) {
            // FROM Center Slot TO Equipment and Player Inventory
            if (!this.m_38903_(original, MOD_SLOTS_END, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (index >= MOD_SLOTS_END) {
            // FROM Player Inventory/Armor

            // If the center slot accepts the item, try it first
            if (this.f_38839_.get(0).m_5857_(original)) {
                if (!this.m_38903_(original, 0, MOD_SLOTS_END, false)) {
                    // If center is full, move to main inventory
                    if (!moveToPlayerSlots(original, index)) {
                        return ItemStack.f_41583_;
                    }
                }
            }
            else if (!moveToPlayerSlots(original, index)) {
                return ItemStack.f_41583_;
            }
        }

        // What is left of original stays in the source slot; an emptied slot gets the empty stack.
        if (original.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        slot.m_142406_(player, original);
        // Returns a copy taken before the move; the empty stack is returned when nothing could
        // move.
        return newStack;
    }

    // Inventory and hotbar, last first, without the source slot, so a stack never merges into
    // itself.
    private boolean moveToPlayerSlots(ItemStack stack, int sourceIndex) {
        // The non-short-circuit | runs both ranges, so what the first cannot hold tries the
        // second. From menu index 10 the ranges are 11 to 41, then 6 to 9; from equipment index 3
        // they are 6 to 41, then the empty range 6 to 3.
        return this.m_38903_(stack, Math.max(6, sourceIndex + 1), this.f_38839_.size(), true)
                | this.m_38903_(stack, 6, sourceIndex, true);
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Only button 0 is handled; it returns true even when the reroll fails, and the state
        // copied into data slot 0 tells the client which way it went.
        if (id == 0) {
            onRerollServer(player);
            statusData.m_8050_(0, ritualState);
            return true;
        }
        return false;
    }

    // --- Item Consumption Helpers ---

    private int countItem(Player player, Item item) {
        // Sums the count of every matching stack in all slots of the player's Inventory container.
        int count = 0;
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() == item) {
                count += s.m_41613_();
            }
        }
        return count;
    }

    private void consumeItem(Player player, Item item, int amount) {
        int remaining = amount;
        Inventory inv = player.m_150109_();
        // Takes from the lowest slots first: with 2 fragments at index 0 and 5 at index 4, a cost
        // of 3 empties index 0 and leaves 4 at index 4.
        for (int i = 0; i < inv.m_6643_() && remaining > 0; i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() == item) {
                int toRemove = Math.min(remaining, s.m_41613_());
                s.m_41774_(toRemove);
                if (s.m_41619_()) {
                    inv.m_6836_(i, ItemStack.f_41583_);
                }
                remaining -= toRemove;
            }
        }
    }

    /**
     * Checked in full before consumeCost runs, so the cost is never taken in part.
     */
    private boolean hasEnoughCost(Player player) {
        int fragments = countItem(player, COST_FRAGMENT_ITEM);
        int emeralds = countItem(player, COST_EMERALD_ITEM);
        return fragments >= COST_FRAGMENTS_AMOUNT && emeralds >= COST_EMERALDS_AMOUNT;
    }

    private void consumeCost(Player player) {
        consumeItem(player, COST_FRAGMENT_ITEM, COST_FRAGMENTS_AMOUNT);
        consumeItem(player, COST_EMERALD_ITEM, COST_EMERALDS_AMOUNT);
    }

    public int getFragmentsHave(Player player) { return countItem(player, COST_FRAGMENT_ITEM); }
    public int getEmeraldsHave(Player player) { return countItem(player, COST_EMERALD_ITEM); }
    public int getFragmentsNeed() { return COST_FRAGMENTS_AMOUNT; }
    public int getEmeraldsNeed() { return COST_EMERALDS_AMOUNT; }
    public int getCostHave(Player player) { return 0; }
    public int getCostNeed() { return 0; }

    /**
     * One stat row for the screen; for an empty slot attrId is null and value 0.
     */
    public record SecondaryStatInfo(
            @Nullable ResourceLocation attrId,
            double value,
            boolean isEmpty,
            int slotTier,
            boolean isPercentage
    ) {}

    public List<SecondaryStatInfo> getSecondaryStats() {
        List<SecondaryStatInfo> result = new ArrayList<>();
        // The menu's slot container reads the block entity when there is one, else the synced copy.
        ItemStack stack = container.m_8020_(0);

        // An empty slot or an item without NBT gives an empty list, never null.
        if (stack.m_41619_() || !stack.m_41782_()) {
            return result;
        }

        CompoundTag tag = stack.m_41783_();
        // Type 9 is a list tag and 10 a compound tag; a missing or mistyped "S" gives an empty
        // list.
        if (!tag.m_128425_("S", 9)) return result;

        ListTag statsList = tag.m_128437_("S", 10);
        for (int i = 0; i < statsList.size(); i++) {
            CompoundTag statTag = statsList.m_128728_(i);
            boolean isEmpty = statTag.m_128471_("e");
            int slotTier = statTag.m_128451_("st");
            if (isEmpty) {
                result.add(new SecondaryStatInfo(null, 0, true, slotTier, false));
            } else if (!statTag.m_128471_("f")) {
                ResourceLocation attrId = new ResourceLocation(statTag.m_128461_("a"));
                double value = statTag.m_128459_("v");
                boolean isPercentage = statTag.m_128471_("p");
                result.add(new SecondaryStatInfo(attrId, value, false, slotTier, isPercentage));
            }
        }
        return result;
    }

    private void onRerollServer(Player player) {
        if (blockEntity == null || blockEntity.m_58904_() == null || blockEntity.m_58904_().m_5776_()) {
            return;
        }
        ItemStack center = blockEntity.getItem(0);
        // Reset first so a failure below reports 2 and never a stale 1 from an earlier click.
        ritualState = 0;

        if (center.m_41619_()) {
            ritualState = 2;
            return;
        }

        CompoundTag nbt = center.m_41784_();
        if (!nbt.m_128441_("R")) {
            ritualState = 2;
            return;
        }

        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(center);
        if (type == null) {
            ritualState = 2;
            return;
        }

        // A "T" below 5 fails, since hasT10 implies hasT5; a missing "T" reads as 0.
        int currentTier = nbt.m_128451_("T");
        boolean hasT5 = currentTier >= 5;
        boolean hasT10 = currentTier >= 10;

        if (!hasT5 && !hasT10) {
            ritualState = 2;
            return;
        }

        if (!hasEnoughCost(player)) {
            ritualState = 2;
            return;
        }

        String rarityKey = nbt.m_128461_("R");
        // An "R" key that matches no entry in RARITIES leaves index 0.
        int rarityIdx = 0;
        for (int i = 0; i < UnifiedRarityUtil.RARITIES.size(); i++) {
            if (UnifiedRarityUtil.RARITIES.get(i).key.equals(rarityKey)) {
                rarityIdx = i;
                break;
            }
        }

        // The cost is taken only after every check passes; the stats are rewritten on the same
        // stack, which is then set back into the table.
        consumeCost(player);
        rerollSecondaryStats(center, player, rarityIdx, type);

        blockEntity.setItem(0, center);
        blockEntity.m_6596_();

        if (blockEntity.m_58904_() instanceof ServerLevel serverLevel) {
            // Plays at the table's position with volume 1.0 and pitch 0.8.
            serverLevel.m_5594_(null, blockEntity.m_58899_(),
                    SoundEvents.f_11887_, SoundSource.BLOCKS, 1.0F, 0.8F);
        }

        ritualState = 1;
    }

    private void rerollSecondaryStats(ItemStack stack, Player player, int rarityIdx, UnifiedRarityUtil.ItemType type) {
        CompoundTag nbt = stack.m_41784_();
        // A fresh list replaces "S" entirely, so each earlier stat is dropped, the primary
        // included.
        ListTag statsList = new ListTag();
        RandomSource random = player.m_9236_().m_213780_();
        List<String> usedKeys = new ArrayList<>();

        StatRegistry.StatDefinition primaryDef = StatRegistry.getPrimary(type);
        // The primary value is recomputed from the type, rarity index and tier, not rolled, and is
        // marked fixed with slot tier 0.
        if (primaryDef != null) {
            int tier = nbt.m_128451_("T");
            double value = StatRegistry.getValue(StatRegistry.getPrimaryKey(type), rarityIdx, tier);
            CompoundTag primaryTag = new CompoundTag();
            primaryTag.m_128359_("a", primaryDef.attributeId().toString());
            primaryTag.m_128347_("v", value);
            primaryTag.m_128379_("f", true);
            primaryTag.m_128379_("p", primaryDef.isPercentage());
            primaryTag.m_128379_("e", false);
            primaryTag.m_128379_("tg", false);
            primaryTag.m_128405_("st", 0);
            statsList.add(primaryTag);
        }

        // Each threshold reached adds one slot: a "T" of 12 gives the primary plus tier-5 and
        // tier-10 slots, and "E15" keeps whatever value it had.
        if (nbt.m_128451_("T") >= 5) {
            // The keys rolled so far go to each later roll through usedKeys.
            UnifiedRarityUtil.StatResult resultT5 = UnifiedRarityUtil.rollRandomStat(random, rarityIdx, 5, usedKeys, type);
            if (resultT5 != null) {
                // Rolled stats are stored as not fixed and tier-gained, with the threshold as
                // their slot tier.
                statsList.add(createStatNBT(resultT5.attribute(), resultT5.value(), false, resultT5.isPercentage(), true, 5));
                usedKeys.add(resultT5.key());
                nbt.m_128379_("E5", false);
            } else {
                statsList.add(createEmptySlotNBT(5));
                nbt.m_128379_("E5", true);
            }
        }

        if (nbt.m_128451_("T") >= 10) {
            UnifiedRarityUtil.StatResult resultT10 = UnifiedRarityUtil.rollRandomStat(random, rarityIdx, 10, usedKeys, type);
            if (resultT10 != null) {
                statsList.add(createStatNBT(resultT10.attribute(), resultT10.value(), false, resultT10.isPercentage(), true, 10));
                usedKeys.add(resultT10.key());
                nbt.m_128379_("E10", false);
            } else {
                statsList.add(createEmptySlotNBT(10));
                nbt.m_128379_("E10", true);
            }
        }

        if (nbt.m_128451_("T") >= 15) {
            UnifiedRarityUtil.StatResult resultT15 = UnifiedRarityUtil.rollRandomStat(random, rarityIdx, 15, usedKeys, type);
            if (resultT15 != null) {
                statsList.add(createStatNBT(resultT15.attribute(), resultT15.value(), false, resultT15.isPercentage(), true, 15));
                usedKeys.add(resultT15.key());
                nbt.m_128379_("E15", false);
            } else {
                statsList.add(createEmptySlotNBT(15));
                nbt.m_128379_("E15", true);
            }
        }

        nbt.m_128365_("S", statsList);
    }

    private CompoundTag createStatNBT(ResourceLocation id, double val, boolean fixed, boolean isPercentage, boolean tierGained, int slotTier) {
        CompoundTag nbt = new CompoundTag();
        nbt.m_128359_("a", id.toString());
        nbt.m_128347_("v", val);
        nbt.m_128379_("f", fixed);
        nbt.m_128379_("p", isPercentage);
        nbt.m_128379_("e", false);
        nbt.m_128379_("tg", tierGained);
        nbt.m_128405_("st", slotTier);
        return nbt;
    }

    private CompoundTag createEmptySlotNBT(int tier) {
        CompoundTag nbt = new CompoundTag();
        nbt.m_128359_("a", "weaponrarity:empty_slot");
        // An empty slot stores its tier both as the value and under "st".
        nbt.m_128347_("v", tier);
        nbt.m_128379_("f", false);
        nbt.m_128379_("p", false);
        nbt.m_128379_("e", true);
        nbt.m_128379_("tg", true);
        nbt.m_128405_("st", tier);
        return nbt;
    }

    public ItemStack getCenterItem() {
        return container.m_8020_(0);
    }

    /**
     * Returns null while the synced status is 0, meaning no attempt has been made yet.
     */
    public net.minecraft.network.chat.Component getRitualStatusLine() {
        // A value other than 1 or 2 falls through to null.
        if (statusData.m_6413_(0) == 1) {
            return net.minecraft.network.chat.Component.m_237115_("message.weaponrarity.reroll_success");
        } else if (statusData.m_6413_(0) == 2) {
            return net.minecraft.network.chat.Component.m_237115_("message.weaponrarity.reroll_fail");
        }
        return null;
    }

    private static class ArmorSlot extends Slot {
        private final EquipmentSlot slotType;
        public ArmorSlot(Inventory playerInv, int index, int x, int y, EquipmentSlot slotType) {
            super(playerInv, index, x, y);
            this.slotType = slotType;
        }
        @Override @SuppressWarnings("removal")
        public boolean m_5857_(ItemStack stack) {
            // Only stacks whose slot from LivingEntity.m_147233_ equals this slot's type may be
            // placed, so a helmet fits only the HEAD slot.
            EquipmentSlot natural = LivingEntity.m_147233_(stack);
            return natural == slotType;
        }
    }

    private static class OffhandSlot extends Slot {
        public OffhandSlot(Inventory playerInv, int index, int x, int y) {
            super(playerInv, index, x, y);
        }
        @Override @SuppressWarnings("removal")
        public boolean m_5857_(ItemStack stack) {
            // Accepts only stacks whose reported equipment slot is OFFHAND.
            EquipmentSlot natural = LivingEntity.m_147233_(stack);
            return natural == EquipmentSlot.OFFHAND;
        }
    }
}
