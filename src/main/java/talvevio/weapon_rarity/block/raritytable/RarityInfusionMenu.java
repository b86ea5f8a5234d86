/*
 * Container menu for a rarity table: one central slot mirrors slot 0 of the table's block entity,
 * shown beside the player's armor, offhand, inventory and hotbar slots. Button 0 on the server
 * runs a ritual. If the player holds enough of two cost items, the ritual wipes the centre item's
 * rarity and stat tags, rolls a new rarity, writes only that rarity's primary stat, and then takes
 * the costs. The outcome (0 none, 1 success, 2 fail) goes into data slot 0, which is synced to the
 * client menu. Closing the menu clears the table's user.
 */
package talvevio.weapon_rarity.block.raritytable;

import talvevio.weapon_rarity.item.ModItems;
import talvevio.weapon_rarity.menu.ModMenus;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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

public class RarityInfusionMenu extends AbstractContainerMenu {
    public static final int GUI_WIDTH = 256;
    public static final int GUI_HEIGHT = 256;

    public static final int GUI_LEFT_PAD = 30;
    public static final int GUI_TOP_PAD = 10;
    public static final int USABLE_WIDTH = 216;
    /**
     * 256 - 2 * 10 = 236.
     */
    public static final int USABLE_HEIGHT = GUI_HEIGHT - (GUI_TOP_PAD * 2);

    // Player inventory position (middle)
    private static final int PLAYER_INV_X_OFFSET = 48;
    private static final int PLAYER_INV_Y_OFFSET = 123;

    /**
     * The two costs are checked together before anything changes: 3 of COST_ITEM and 6 of
     * COST2_ITEM.
     */
    public static final int COST_AMOUNT = 3;
    public static final Item COST_ITEM = ModItems.FUSION_FRAGMENT.get();
    public static final int COST2_AMOUNT = 6;
    public static final Item COST2_ITEM = Items.f_151052_;

    private static final Component NO_RARITY_TEXT = Component.m_237113_("???");

    @Nullable
    private final RarityInfusionBlockEntity blockEntity;
    private final Container container;
    /**
     * Only the server menu writes this; the client reads the synced value through statusData
     * instead.
     */
    private int ritualState = 0; // 0=none, 1=success, 2=fail
    // Data slot 0 carries ritualState to the client menu, whose screen draws the status line.
    private final ContainerData statusData;

    public RarityInfusionMenu(int id, Inventory playerInv, @Nullable RarityInfusionBlockEntity blockEntity, @Nullable ContainerData data) {
        super(ModMenus.RARITY_INFUSION_MENU.get(), id);
        this.blockEntity = blockEntity;

        // On the server every read and write of the single slot goes to the block entity's slot 0,
        // so the item stays in the table after the menu closes. The client has no block entity and
        // gets a plain one-slot container filled by sync.
        this.container = blockEntity != null
                ? new SimpleContainer(1) {
            @Override public ItemStack m_8020_(int slot) { return blockEntity.getItem(0); }
            @Override public void m_6836_(int slot, ItemStack stack) { blockEntity.setItem(0, stack); }
            // Splits off up to amount, then writes the shrunk remainder back through setItem so
            // the table holds the reduced stack.
            @Override public ItemStack m_7407_(int slot, int amount) {
                ItemStack stack = blockEntity.getItem(0);
                if (stack.m_41619_()) return ItemStack.f_41583_;
                ItemStack result = stack.m_41620_(amount);
                blockEntity.setItem(0, stack);
                return result;
            }
            // Hands over the whole stack and leaves the table slot empty.
            @Override public ItemStack m_8016_(int slot) {
                ItemStack stack = blockEntity.getItem(0);
                blockEntity.setItem(0, ItemStack.f_41583_);
                return stack;
            }
        }
                : new SimpleContainer(1);

        ContainerData usedData = data != null ? data : new SimpleContainerData(1);
        this.statusData = usedData;
        // Each newly opened menu starts at status 0, so no earlier result is shown.
        usedData.m_8050_(0, 0);

        // --- Central upgrade slot ---
        int centerX = 138;
        // 138 - 8 - 10 = 120.
        int centerSlotX = centerX - 8 - 10; // half a slot width, then 10px left
        int centerSlotY = 25;
        this.m_38897_(new Slot(container, 0, centerSlotX, centerSlotY));

        // --- Armor and offhand slots on the left ---
        int armorX = 8;
        int armorY = 109;
        // Player inventory indices 36 to 39 are the armor slots from feet to head and 40 is the
        // offhand; they are added head first, so menu slots 1 to 4 run head, chest, legs, feet and
        // slot 5 is the offhand.
        this.m_38897_(new ArmorSlot(playerInv, 39, armorX, armorY, EquipmentSlot.HEAD));     // head
        this.m_38897_(new ArmorSlot(playerInv, 38, armorX, armorY + 18, EquipmentSlot.CHEST)); // chest
        this.m_38897_(new ArmorSlot(playerInv, 37, armorX, armorY + 36, EquipmentSlot.LEGS));  // legs
        this.m_38897_(new ArmorSlot(playerInv, 36, armorX, armorY + 54, EquipmentSlot.FEET)); // feet
        this.m_38897_(new OffhandSlot(playerInv, 40, armorX, armorY + 72));                  // offhand

        // --- Player inventory, shown in the middle section ---
        addPlayerInventory(playerInv);
        addPlayerHotbar(playerInv);

        // Registers the status data so its slot is synced to the client menu.
        m_38884_(usedData);
    }

    // Client-side constructor
    public RarityInfusionMenu(int id, Inventory playerInv) {
        // With no block entity this menu always stays valid, and its ritual returns at once.
        this(id, playerInv, null, new SimpleContainerData(1));
    }

    /**
     * A client menu has no block entity, so it never closes itself through this check.
     */
    @Override
    public boolean m_6875_(Player player) {
        // The server menu closes once its table is gone or the player is out of reach.
        return blockEntity == null || Container.m_272074_(blockEntity, player);
    }

    // Slot classes for the armor and offhand column
    private static class ArmorSlot extends Slot {
        private final EquipmentSlot slotType;

        public ArmorSlot(Inventory playerInv, int index, int x, int y, EquipmentSlot slotType) {
            super(playerInv, index, x, y);
            this.slotType = slotType;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // Only stacks whose natural equipment slot equals this slot's type are accepted, so a
            // sword, which resolves to the main hand, is refused.
            EquipmentSlot natural = LivingEntity.m_147233_(stack);
            return natural == slotType;
        }
    }

    private static class OffhandSlot extends Slot {
        public OffhandSlot(Inventory playerInv, int index, int x, int y) {
            super(playerInv, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return true; // Allow any item for offhand
        }
    }

    // --- player inventory util ---
    private void addPlayerInventory(Inventory playerInv) {
        // Covers player inventory indices 9 to 35 as menu slots 6 to 32; for example row 1, col 2
        // is index 20, drawn at x 84, y 141.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.m_38897_(new Slot(
                        playerInv,
                        col + row * 9 + 9,
                        PLAYER_INV_X_OFFSET + col * 18,
                        PLAYER_INV_Y_OFFSET + row * 18
                ));
            }
        }
    }
    private void addPlayerHotbar(Inventory playerInv) {
        for (int col = 0; col < 9; ++col) {
            // Hotbar indices 0 to 8 become menu slots 33 to 41, drawn 58 pixels below the top
            // inventory row at y 181.
            this.m_38897_(new Slot(playerInv, col, PLAYER_INV_X_OFFSET + col * 18, PLAYER_INV_Y_OFFSET + 58));
        }
    }

    // --- Layout getters ---
    public int getGuiWidth() { return GUI_WIDTH; }
    public int getGuiHeight() { return GUI_HEIGHT; }
    public int getLeftPad() { return GUI_LEFT_PAD; }
    public int getTopPad() { return GUI_TOP_PAD; }
    public int getUsableWidth() { return USABLE_WIDTH; }
    public int getCenterX() { return 138; }
    /**
     * Each of these Y values adds 25 to a base: the button sits at 95, the rarity label at 52 and
     * the cost label at 67.
     */
    public int getCenterSlotY() { return 25 + 25; }
    public int getButtonY() { return 70 + 25; }
    public int getRarityLabelY() { return 27 + 25; }
    public int getCostLabelY() { return 42 + 25; }
    public int getPlayerInvY() { return PLAYER_INV_Y_OFFSET; }

    // --- Shift-click logic ---
    @Override
    public ItemStack m_7648_(Player player, int index) {
        // 0: center slot (upgrade)
        // 1-4: armor slots
        // 5: offhand
        // 6-32: player inventory
        // 33-41: player hotbar
        ItemStack newStack = ItemStack.f_41583_;
        // An empty return ends the shift-click loop; a copy of the original stack is returned when
        // something moved.
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;

        ItemStack original = slot.m_7993_();
        newStack = original.m_41777_();

        final int MOD_START = 0;
        final int MOD_END = 1;
        final int ARMOR_START = 1; // inclusive
        final int ARMOR_END = 6;   // exclusive (armor 1-4 + offhand 5)
        final int INV_START = 6;
        final int INV_END = this.f_38839_.size();

        // Center slot (0)
        if (index == 0) {
            // The centre item goes to the armor, offhand and inventory slots, searched from the
            // last slot backwards, so the hotbar's end fills first.
            if (!this.m_38903_(original, ARMOR_START, INV_END, true))
                return ItemStack.f_41583_;
        } else {
            Slot centerSlot = this.f_38839_.get(0);
            // The centre slot is tried first. If it cannot take the stack, the item falls back to
            // moving by its source range.
            if (centerSlot.m_5857_(original)) {
                if (!this.m_38903_(original, MOD_START, MOD_END, false)) {
                    // Armor and offhand stacks go back into the inventory and hotbar, searched
                    // from the end.
                    if (index >= ARMOR_START && index < ARMOR_END) {
                        if (!this.m_38903_(original, INV_START, INV_END, true))
                            return ItemStack.f_41583_;
                    } else if (index >= INV_START) {
                        if (!moveWithinInventory(original, index))
                            return ItemStack.f_41583_;
                    }
                }
            } else if (index >= ARMOR_START && index < ARMOR_END) {
                if (!this.m_38903_(original, INV_START, INV_END, true))
                    return ItemStack.f_41583_;
            } else if (index >= INV_START) {
                if (!moveWithinInventory(original, index))
                    return ItemStack.f_41583_;
            }
        }

        // A fully moved stack leaves its slot empty; otherwise the slot is only marked changed
        // before the take callback runs.
        if (original.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        slot.m_142406_(player, original);
        return newStack;
    }

    // Inventory and hotbar from the front, without the source slot, so a stack never merges into
    // itself.
    private boolean moveWithinInventory(ItemStack stack, int sourceIndex) {
        // The non-short-circuit | tries both ranges even if the first one moved something, and
        // reports true if either did. For source 10 it tries slots 6 to 9, then 11 to 41.
        return this.m_38903_(stack, 6, sourceIndex, false)
                | this.m_38903_(stack, sourceIndex + 1, this.f_38839_.size(), false);
    }

    // --- Server-side button logic ---
    @Override
    public boolean m_6366_(Player player, int id) {
        // Id 0 is the only button handled. The result is copied into data slot 0 right after the
        // ritual so the next sync carries it to the client.
        if (id == 0) { // Rerandomize
            onRitualServer(player);
            statusData.m_8050_(0, ritualState);
            return true;
        }
        return false;
    }

    // --- Count and consume both items ---
    private int countCostItem(Player player, Item item) {
        // Sums matching stack sizes over every slot of the player inventory, armor and offhand
        // included.
        int count = 0;
        net.minecraft.world.entity.player.Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() == item) count += s.m_41613_();
        }
        return count;
    }
    private void consumeCostItem(Player player, int amount, Item item) {
        int remaining = amount;
        net.minecraft.world.entity.player.Inventory inv = player.m_150109_();
        // Takes from slots in index order until the amount is met. The caller checks the count
        // first; with too few items it takes only what is there.
        for (int i = 0; i < inv.m_6643_() && remaining > 0; i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() == item) {
                int toRemove = Math.min(remaining, s.m_41613_());
                s.m_41774_(toRemove);
                // An emptied stack is replaced with the shared empty stack.
                if (s.m_41619_()) inv.m_6836_(i, ItemStack.f_41583_);
                remaining -= toRemove;
            }
        }
    }

    private void onRitualServer(Player player) {
        // With no table, no level or on the client, ritualState keeps its last value, and that
        // value is still written to the data slot.
        if (blockEntity == null || blockEntity.m_58904_() == null || blockEntity.m_58904_().m_5776_()) return;
        ItemStack center = blockEntity.getItem(0);
        ritualState = 0;
        // An empty centre slot fails before any tag or cost item is touched.
        if (center.m_41619_()) { ritualState = 2; return; }

        // Get item type
        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(center);
        if (type == null) { ritualState = 2; return; }

        // Check costs
        int available1 = countCostItem(player, COST_ITEM);
        int available2 = countCostItem(player, COST2_ITEM);
        // Both costs are checked before any tag changes, so a failure leaves the item and the
        // inventory as they were.
        if (available1 < COST_AMOUNT || available2 < COST2_AMOUNT) { ritualState = 2; return; }

        // Clear rarity, stats and upgrade tags
        var nbt = center.m_41784_();
        // Rarity, tier, stats, both upgrade tags, both pre-imbued flags and the initialised flag
        // are cleared before the roll.
        boolean hadRarity = nbt.m_128441_("R");
        if (hadRarity) nbt.m_128473_("R");
        nbt.m_128405_("T", 0);
        nbt.m_128473_("S");
        nbt.m_128473_("E5");
        nbt.m_128473_("E10");
        nbt.m_128473_("PreImbuedT5");
        nbt.m_128473_("PreImbuedT10");
        nbt.m_128473_("WR_Initialized");

        // Roll a new rarity
        UnifiedRarityUtil.applyRarity(center, player, type, true);

        // Reset stats again and assign only the primary stat for the new rarity
        nbt = center.m_41784_();
        // The stat and upgrade tags are cleared again after the roll. The rarity key R it wrote
        // stays, so the item ends with at most the one primary stat built below.
        nbt.m_128405_("T", 0);
        nbt.m_128473_("S");
        nbt.m_128473_("E5");
        nbt.m_128473_("E10");
        nbt.m_128473_("PreImbuedT5");
        nbt.m_128473_("PreImbuedT10");

        // If the roll left no R key, the string is empty: no stat list is written, but the costs
        // are still taken.
        String newRarity = nbt.m_128461_("R");
        if (!newRarity.isEmpty()) {
            // Determine rarity index
            int rarityIdx = 0;
            for (int i = 0; i < UnifiedRarityUtil.RARITIES.size(); i++) {
                if (UnifiedRarityUtil.RARITIES.get(i).key.equals(newRarity)) {
                    rarityIdx = i; break;
                }
            }

            // Primary stat of this item type at the new rarity
            var primaryDef = StatRegistry.getPrimary(type);
            String primaryKey = StatRegistry.getPrimaryKey(type);
            if (primaryDef != null && primaryKey != null) {
                // The value for this primary stat is read at the rolled rarity's index; the last
                // argument is passed as 0.
                double value = StatRegistry.getValue(primaryKey, rarityIdx, 0);
                ListTag statsList = new ListTag();
                CompoundTag primaryTag = new CompoundTag();
                // Compact keys: a holds the attribute id, v the value and p the percentage flag; f
                // is written as true and e as false.
                primaryTag.m_128359_("a", primaryDef.attributeId().toString());
                primaryTag.m_128347_("v", value);
                primaryTag.m_128379_("f", true);
                primaryTag.m_128379_("p", primaryDef.isPercentage());
                primaryTag.m_128379_("e", false);
                statsList.add(primaryTag);
                nbt.m_128365_("S", statsList);
            }
        }

        // The rewritten stack is stored back and the block entity marked changed, so the new tags
        // are kept.
        blockEntity.setItem(0, center);
        blockEntity.m_6596_();

        // Consume both items
        consumeCostItem(player, COST_AMOUNT, COST_ITEM);
        consumeCostItem(player, COST2_AMOUNT, COST2_ITEM);

        // Played at the table with a null player, so every nearby player hears it, including the
        // one who clicked.
        if (blockEntity.m_58904_() instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(
                    null,
                    blockEntity.m_58899_(),
                    SoundEvents.f_11887_,
                    SoundSource.BLOCKS,
                    1.0F, 1.0F
            );
        }
        // The status data is reset when a menu opens, so the status line reflects just the last
        // attempt made through it.
        ritualState = 1;
    }

    // --- UI helpers, success/fail text, etc ---
    public Component getCurrentRarityNameOrDefault() {
        // Reading through the container works on both sides; the client sees the synced copy of
        // the table's item.
        ItemStack center = container.m_8020_(0);
        if (!center.m_41619_() && center.m_41782_()) {
            CompoundTag tag = center.m_41783_();
            if (tag != null && tag.m_128441_("R")) {
                String key = tag.m_128461_("R");
                // A known key is coloured with its config's colour; an unknown key still gets the
                // translation text but without colour.
                for (UnifiedRarityUtil.RarityConfig rc : UnifiedRarityUtil.RARITIES) {
                    if (rc.key.equals(key))
                        return Component.m_237115_("rarity.weaponrarity." + key).m_130938_(style -> style.m_178520_(rc.color));
                }
                return Component.m_237115_("rarity.weaponrarity." + key);
            }
        }
        return NO_RARITY_TEXT;
    }
    /**
     * Counts whatever inventory the given player has on the calling side, so the screen can show
     * have against need.
     */
    public int getCostHave(Player player) { return countCostItem(player, COST_ITEM); }
    public int getCostNeed() { return COST_AMOUNT; }
    public int getCost2Have(Player player) { return countCostItem(player, COST2_ITEM); }
    public int getCost2Need() { return COST2_AMOUNT; }
    public ItemStack getCenterItem() { return container.m_8020_(0); }
    /**
     * Returns null for state 0, so the caller gets no status text until a ritual has run through
     * this menu.
     */
    public net.minecraft.network.chat.Component getRitualStatusLine() {
        if (statusData.m_6413_(0) == 1) {
            return Component.m_237115_("message.weaponrarity.ritual_success");
        }
        if (statusData.m_6413_(0) == 2) {
            return Component.m_237115_("message.weaponrarity.ritual_fail");
        }
        return null;
    }

    @Override
    public void m_6877_(Player player) {
        // Only the server menu has a block entity, so only there is the table's user reset to
        // none.
        super.m_6877_(player);
        if (blockEntity != null) blockEntity.setUser(null);
    }
}
