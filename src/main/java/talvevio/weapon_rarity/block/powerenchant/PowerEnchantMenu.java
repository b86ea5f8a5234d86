/*
 * Runs a tiered upgrade table for rarity-tagged items: slot 0 holds the item, slot 1 an optional
 * protector, and each attempt costs fusion fragments, one of three materials and books. A button
 * click with id 0 must pass the cooldown, bookshelf and material checks. onPowerEnchantServer then
 * rolls against a per-tier chance, raises or lowers the tier stored under "T" in the item's tag,
 * and rebuilds the primary stat entry in the "S" list through recalculateStatsForTier. When a
 * PowerEnchantBlockEntity is given, the item slots, cooldown and last result live in it, so every
 * menu on the same table shares them; without one the menu keeps its own container and data. The
 * getters and EnchantmentInfo read the same state, so a screen can show costs, chance and risk
 * before a click.
 */
package talvevio.weapon_rarity.block.powerenchant;

import talvevio.weapon_rarity.item.ModItems;
import talvevio.weapon_rarity.menu.ModMenus;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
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
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Slot order fixes the indices used by m_7648_: 0 input, 1 protector, 2 to 6 head, chest, legs,
 * feet and offhand, 7 to 33 the main inventory rows and 34 to 42 the hotbar.
 */
public class PowerEnchantMenu extends AbstractContainerMenu {

    /**
     * Shift added to the player inventory and hotbar x positions; with it column 0 sits at x 48
     * and each column 18 further right.
     */
    public static final int PLAYER_INV_X_OFFSET = 40;
    /**
     * Shift added to the player inventory rows, giving y 173, 191 and 209 for the three rows; the
     * hotbar uses its own fixed y of 231.
     */
    public static final int PLAYER_INV_Y_OFFSET = 89;

    /**
     * Null when the menu was built without a table; then item storage falls back to the local
     * container, bookshelf power reads 0, and onPowerEnchantServer returns at once.
     */
    @Nullable
    private final PowerEnchantBlockEntity blockEntity;

    /**
     * Two slots, index 0 the item and index 1 the protector, read by the tier, cost and protection
     * helpers in this class.
     */
    private final Container container;
    /**
     * Index 0 holds the cooldown ticks and index 1 the last result code: 0 none, 1 fail, 2
     * success, 3 protected, 4 degraded.
     */
    private final ContainerData data;

    /**
     * Highest tier; an item at this tier gets no cost, a 0 chance and no EnchantmentInfo, and
     * onPowerEnchantServer refuses it.
     */
    public static final int MAX_TIER = 15;

    // تبرید ۲ ثانیه
    public static final int COOLDOWN_TICKS = 40;

    // ترکیب کامل: جواهرساخت + ماده + کتاب
    public record TierCost(int fragments, Item material, int materialAmount, int books) {}

    // ===================== CONSTRUCTORS =====================

    public PowerEnchantMenu(int id, Inventory playerInv, @Nullable PowerEnchantBlockEntity blockEntity, @Nullable ContainerData externalData) {
        // When a block entity is given, the anonymous container forwards reads, writes, splits and
        // removals to it, so the slots below show and change the table's own stacks; otherwise the
        // inherited two-stack storage is used.
        super(ModMenus.POWER_ENCHANT_TABLE_MENU.get(), id);
        this.blockEntity = blockEntity;

        this.container = new SimpleContainer(2) {
            @Override
            public ItemStack m_8020_(int slot) {
                return blockEntity != null ? blockEntity.getItem(slot) : super.m_8020_(slot);
            }

            @Override
            public void m_6836_(int slot, ItemStack stack) {
                if (blockEntity != null) {
                    blockEntity.setItem(slot, stack);
                } else {
                    super.m_6836_(slot, stack);
                }
            }

            @Override
            public ItemStack m_7407_(int slot, int amount) {
                if (blockEntity != null) {
                    // The stack from the block entity is split by amount and then written back, so
                    // the block entity holds the smaller count; an empty stack yields the empty
                    // result with no write.
                    ItemStack stack = blockEntity.getItem(slot);
                    if (stack.m_41619_()) return ItemStack.f_41583_;
                    ItemStack result = stack.m_41620_(amount);
                    blockEntity.setItem(slot, stack);
                    return result;
                }
                return super.m_7407_(slot, amount);
            }

            @Override
            public ItemStack m_8016_(int slot) {
                if (blockEntity != null) {
                    ItemStack stack = blockEntity.getItem(slot);
                    // Hands out the stored stack and leaves the block entity's slot empty.
                    blockEntity.setItem(slot, ItemStack.f_41583_);
                    return stack;
                }
                return super.m_8016_(slot);
            }
        };

        // A table's data is shared with the block entity, so its cooldown and result writes show
        // here; externally supplied data is used as is; the fallback holds three values so indices
        // 0 and 1 exist.
        if (blockEntity != null) {
            this.data = blockEntity.getData();
        } else if (externalData != null) {
            this.data = externalData;
        } else {
            this.data = new SimpleContainerData(3);
        }

        // Slot 0: ورودی آیتم
        // آیتم: موقعیت X=120, Y=32
        this.m_38897_(new Slot(container, 0, 120, 32));

        // Slot 1: محافظ (کنار ورودی آیتم)
        // محافظ: موقعیت X=145, Y=32 (سمت راست ورودی آیتم)
        this.m_38897_(new ProtectionSlot(container, 1, 145, 32));

        // اسلات‌های زره و دست دوم - چپ چین، فاصله ۱۸ هر کدام
        int armorX = 9;
        // Armor and offhand slots stack downward from y 159 in steps of 18, ending at 231, the
        // same row as the hotbar.
        int baseArmorY = 159;

        // Player inventory indices 39 down to 36 are the head-to-feet armor places and 40 the
        // offhand; each ArmorSlot only takes items whose equipment slot matches its own.
        this.m_38897_(new ArmorSlot(playerInv, 39, armorX, baseArmorY, EquipmentSlot.HEAD));
        this.m_38897_(new ArmorSlot(playerInv, 38, armorX, baseArmorY + 18, EquipmentSlot.CHEST));
        this.m_38897_(new ArmorSlot(playerInv, 37, armorX, baseArmorY + 36, EquipmentSlot.LEGS));
        this.m_38897_(new ArmorSlot(playerInv, 36, armorX, baseArmorY + 54, EquipmentSlot.FEET));
        this.m_38897_(new OffhandSlot(playerInv, 40, armorX, baseArmorY + 72));

        // Adding the main inventory before the hotbar gives the menu indices 7 to 33 and 34 to 42
        // that moveToPlayerSlots relies on.
        addPlayerInventory(playerInv);
        addPlayerHotbar(playerInv);

        // Registers data with the menu so the cooldown and result codes it holds are tracked along
        // with the slots.
        this.m_38884_(data);
    }

    /**
     * Builds a menu with no block entity and fresh data, the case that every blockEntity null
     * check in this class guards.
     */
    public PowerEnchantMenu(int id, Inventory playerInv) {
        this(id, playerInv, null, null);
    }

    // ===================== COOLDOWN ACCESS =====================

    public int getEnchantCooldown() {
        return data.m_6413_(0); // Slot 0 = Cooldown
    }

    public boolean isOnCooldown() {
        // Any positive tick count blocks button id 0 in m_6366_.
        return getEnchantCooldown() > 0;
    }

    public int getLastResult() {
        return data.m_6413_(1); // Slot 1 = Last Result
    }

    /**
     * Resets the result code to 0 so a screen stops showing the previous outcome; the next attempt
     * writes a new code through the block entity.
     */
    public void clearLastResult() {
        data.m_8050_(1, 0); // 0 = NONE
    }

    @Override
    public boolean m_6875_(Player player) {
        // The server menu closes once its table is gone or the player is out of reach.
        return blockEntity == null || Container.m_272074_(blockEntity, player);
    }

    /**
     * Adds the 27 main inventory slots, inventory indices 9 to 35, row by row; e.g. row 1, column
     * 2 maps to inventory index 20 at x 84, y 191.
     */
    private void addPlayerInventory(Inventory playerInv) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9,
                        8 + col * 18 + PLAYER_INV_X_OFFSET,
                        84 + row * 18 + PLAYER_INV_Y_OFFSET));
            }
        }
    }

    /**
     * Adds hotbar inventory indices 0 to 8 on one row at y 231, with x positions matching the
     * inventory columns above.
     */
    private void addPlayerHotbar(Inventory playerInv) {
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(playerInv, col,
                    8 + col * 18 + PLAYER_INV_X_OFFSET,
                    231));
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Returns a copy of the stack taken before moving, or the empty stack when a merge moves
        // nothing.
        ItemStack newStack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);

        if (slot.m_6657_()) {
            ItemStack originalStack = slot.m_7993_();
            newStack = originalStack.m_41777_();

            // اندیس اسلات‌ها
            int ITEM_SLOT = 0;
            int PROTECTION_SLOT = 1;
            // Indices 2 to 6 are armor and offhand, so 7 is where the player slots start; armor
            // slots fall into the index >= 2 branch below.
            int ARMOR_SLOTS_END = 7; // 2-6 زره و دست دوم

            if (index == ITEM_SLOT) {
                // آیتم به اینونتوری
                if (!this.m_38903_(originalStack, 2, this.f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }
            } else if (index == PROTECTION_SLOT) {
                // محافظ به اینونتوری
                if (!this.m_38903_(originalStack, 2, this.f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }
            } else if (index >= 2) {
                // از اینونتوری به اسلات‌های دستگاه
                if (isProtectionItem(originalStack.m_41720_())) {
                    // محافظ به اسلات محافظ
                    if (!this.m_38903_(originalStack, PROTECTION_SLOT, PROTECTION_SLOT + 1, false)) {
                        if (!moveToPlayerSlots(originalStack, index)) {
                            return ItemStack.f_41583_;
                        }
                    }
                } else {
                    // Slot 0 is asked whether it takes the stack; items it refuses, and what does
                    // not fit, stay among the player slots.
                    if (this.f_38839_.get(ITEM_SLOT).m_5857_(originalStack)) {
                        // آیتم به اسلات آیتم
                        if (!this.m_38903_(originalStack, ITEM_SLOT, ITEM_SLOT + 1, false)) {
                            if (!moveToPlayerSlots(originalStack, index)) {
                                return ItemStack.f_41583_;
                            }
                        }
                    } else if (!moveToPlayerSlots(originalStack, index)) {
                        return ItemStack.f_41583_;
                    }
                }
            }

            // An emptied source slot is set to the empty stack; otherwise it is only told it
            // changed, since originalStack was shrunk in place by the merge.
            if (originalStack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }

            // Runs the slot's take hook with whatever is left of the stack after moving.
            slot.m_142406_(player, originalStack);
        }

        return newStack;
    }

    // The player slots from 7 onward, last first, without the source slot, so a stack never merges
    // into itself.
    private boolean moveToPlayerSlots(ItemStack stack, int sourceIndex) {
        // The non-short-circuit | makes the second range run even when the first moved part of the
        // stack; e.g. from index 10 it tries 11 to the end, then 7 to 10, and from an armor slot
        // such as 3 the second range is empty.
        return this.m_38903_(stack, Math.max(7, sourceIndex + 1), this.f_38839_.size(), true)
                | this.m_38903_(stack, 7, sourceIndex, true);
    }

    // ===================== COST HELPERS (۱۵ تیر) =====================

    public int getRequiredBookshelvesForTier(int tier) {
        // Indexed by the tier being reached: tier 0 needs 5 bookshelf power, tier 6 needs 23, and
        // any tier from 9 upward, including out-of-range ones, needs 28.
        int nextTier = tier + 1;
        return switch (nextTier) {
            case 1 -> 5;   // ۰→۱
            case 2 -> 8;   // ۱→۲
            case 3 -> 11;  // ۲→۳
            case 4 -> 14;  // ۳→۴
            case 5 -> 17;  // ۴→۵
            case 6 -> 20;  // ۵→۶
            case 7 -> 23;  // ۶→۷
            case 8 -> 25;  // ۷→۸
            case 9 -> 27;  // ۸→۹
            case 10, 11, 12, 13, 14, 15 -> 28; // ۹→۱۰ به بعد
            default -> 28;
        };
    }

    /**
     * Without a block entity the power is 0 and every tier needs at least 5, so this is false and
     * the button handler rejects the click.
     */
    public boolean hasEnoughBookshelvesForCurrentTier() {
        int currentTier = getCurrentTier();
        int required = getRequiredBookshelvesForTier(currentTier);
        int current = getBookshelfPower();
        return current >= required;
    }

    public TierCost getCostForTierFull(int tier) {
        // Tiers outside 0 to 14 cost nothing, with Items.f_41852_ as the material, which
        // consumeAllMaterials checks for and skips.
        if (tier < 0 || tier >= MAX_TIER) {
            return new TierCost(0, Items.f_41852_, 0, 0);
        }

        int nextTier = tier + 1;

        // تعداد قطعه‌ها برای تیر بعدی
        int fragments = switch (nextTier) {
            case 1 -> 2;
            case 2 -> 3;
            case 3 -> 4;
            case 4 -> 5;
            case 5 -> 6;
            case 6 -> 7;
            case 7 -> 9;
            case 8 -> 12;
            case 9 -> 15;
            case 10 -> 20;
            case 11 -> 25;
            case 12 -> 30;
            case 13 -> 40;
            case 14 -> 50;
            case 15 -> 55;
            default -> 0;
        };

        Item material;
        int materialAmount;
        int books;

        // Target tiers fall into three bands of five, each with its own material whose amount
        // restarts at 1, and books are always twice the target tier; e.g. target 7 costs 2 of the
        // second material and 14 books, target 13 costs 3 of the third and 26 books.
        if (nextTier <= 5) {
            material = Items.f_151052_;
            materialAmount = nextTier;
            books = nextTier * 2;
        } else if (nextTier <= 10) {
            material = Items.f_42416_;
            materialAmount = nextTier - 5;
            books = nextTier * 2;
        } else {
            material = Items.f_42415_;
            materialAmount = nextTier - 10;
            books = nextTier * 2;
        }

        return new TierCost(fragments, material, materialAmount, books);
    }

    public TierCost getCostForCurrentFull() {
        return getCostForTierFull(getCurrentTier());
    }

    public boolean hasAllMaterials(Player player) {
        // Creative players pay nothing, so they need no materials.
        if (player.m_150110_().f_35937_) return true;
        // Each of the three costs is checked separately against every index of the player
        // inventory; the first shortfall returns false.
        TierCost cost = getCostForCurrentFull();

        // چک جواهرساخت ساخت شده
        int haveFragments = countCostItem(player, ModItems.FUSION_FRAGMENT.get());
        if (haveFragments < cost.fragments()) return false;

        // چک ماده
        int haveMaterial = countCostItem(player, cost.material());
        if (haveMaterial < cost.materialAmount()) return false;

        // چک کتاب
        int haveBooks = countCostItem(player, Items.f_42517_);
        if (haveBooks < cost.books()) return false;

        return true;
    }

    private void consumeAllMaterials(Player player) {
        // Recomputes the cost from the input's current tier, so it must run before the tier in the
        // tag changes; onPowerEnchantServer calls it after the roll and before any tier write.
        TierCost cost = getCostForCurrentFull();

        // مصرف جواهرساخت ساخت شده
        if (cost.fragments() > 0) {
            consumeCostItem(player, ModItems.FUSION_FRAGMENT.get(), cost.fragments());
        }

        // مصرف ماده
        if (cost.materialAmount() > 0 && cost.material() != Items.f_41852_) {
            consumeCostItem(player, cost.material(), cost.materialAmount());
        }

        // مصرف کتاب
        if (cost.books() > 0) {
            consumeCostItem(player, Items.f_42517_, cost.books());
        }
    }

    // ===================== SUCCESS/DEGRADATION LOGIC =====================

    public double getBaseSuccessChanceForTier(int tier) {
        // Indexed by the current tier, not the target: tier 0 always succeeds, tier 9 succeeds one
        // time in four, and tier 15 or any unknown tier gives 0.
        return switch (tier) {
            case 0  -> 1.0;    // ۰→۱
            case 1  -> 0.90;   // ۱→۲
            case 2  -> 0.80;   // ۲→۳
            case 3  -> 0.70;   // ۳→۴
            case 4  -> 0.60;   // ۴→۵
            case 5  -> 0.50;   // ۵→۶
            case 6  -> 0.40;   // ۶→۷
            case 7  -> 0.35;   // ۷→۸
            case 8  -> 0.30;   // ۸→۹
            case 9  -> 0.25;   // ۹→۱۰
            case 10 -> 0.20;   // ۱۰→۱۱
            case 11 -> 0.15;   // ۱۱→۱۲
            case 12 -> 0.12;   // ۱۲→۱۳
            case 13 -> 0.10;   // ۱۳→۱۴
            case 14 -> 0.07;   // ۱۴→۱۵
            default -> 0.0;
        };
    }

    /**
     * Every chance shown by getEnchantmentInfo or rolled in onPowerEnchantServer goes through
     * here.
     */
    public double getEffectiveSuccessChanceForTier(int tier) {
        // فقط درصد پایه به کار رفته
        return getBaseSuccessChanceForTier(tier);
    }

    /**
     * Tiers up to 5 never drop; above that a failure costs one tier, e.g. 11 becomes 10.
     */
    public int getDegradedTier(int currentTier) {
        if (currentTier <= 5) return currentTier;
        return currentTier - 1;
    }

    // بررسی محافظ با توجه به تیر
    public boolean hasValidProtectionForTier(int tier) {
        // Checks slot 1 against the tier before the attempt: the mini protector covers tiers 6 to
        // 9 and the full one tiers 10 to 14, so tier 9 with the full protector is unprotected.
        ItemStack protectionStack = container.m_8020_(1);
        if (protectionStack.m_41619_()) return false;

        Item item = protectionStack.m_41720_();

        if (item == ModItems.MINI_ENCHANT_PROTECTOR.get()) {
            return tier >= 6 && tier <= 9;
        }

        if (item == ModItems.ENCHANT_PROTECTOR.get()) {
            return tier >= 10 && tier <= 14;
        }

        return false;
    }

    public boolean hasValidProtectionForCurrent() {
        return hasValidProtectionForTier(getCurrentTier());
    }

    // مصرف محافظ (در صورت نیاز)
    private void consumeProtectionItem(Player player) {
        // Uses the same tier bands as hasValidProtectionForTier but reads the tier again from the
        // input, so it must run while the tier is unchanged, as it is in the protected failure
        // branch.
        ItemStack protectionStack = container.m_8020_(1);
        if (protectionStack.m_41619_()) return;

        Item item = protectionStack.m_41720_();
        int currentTier = getCurrentTier();

        boolean shouldConsume = false;

        if (item == ModItems.MINI_ENCHANT_PROTECTOR.get()) {
            if (currentTier >= 6 && currentTier <= 9) {
                shouldConsume = true;
            }
        }

        if (item == ModItems.ENCHANT_PROTECTOR.get()) {
            if (currentTier >= 10 && currentTier <= 14) {
                shouldConsume = true;
            }
        }

        if (shouldConsume) {
            // مصرف محافظ
            protectionStack.m_41774_(1);
            if (protectionStack.m_41619_()) {
                container.m_6836_(1, ItemStack.f_41583_);
            }
            container.m_6596_(); // mark dirty
        }
    }

    // تابع کمکی برای چک کردن آیتم محافظ
    private boolean isProtectionItem(Item item) {
        // Also used by m_7648_ to send protectors to slot 1 before slot 0 is tried.
        return item == ModItems.MINI_ENCHANT_PROTECTOR.get() ||
                item == ModItems.ENCHANT_PROTECTOR.get();
    }

    // ===================== BOOKSHELF POWER ACCESS =====================

    public int getBookshelfPower() {
        if (blockEntity == null) return 0;
        return blockEntity.getBookshelfPower();
    }

    // ===================== INVENTORY COUNT =====================

    private int countCostItem(Player player, Item costItem) {
        // Sums counts across every index of the player inventory; e.g. 10 books in one stack and 6
        // in another count as 16.
        int count = 0;
        Inventory inv = player.m_150109_();

        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == costItem) {
                count += stack.m_41613_();
            }
        }

        return count;
    }

    private void consumeCostItem(Player player, Item costItem, int amount) {
        // Takes from the lowest indices first until amount is met; if the inventory holds fewer it
        // takes what there is and stops, so callers check hasAllMaterials beforehand.
        int remaining = amount;
        Inventory inv = player.m_150109_();

        for (int i = 0; i < inv.m_6643_() && remaining > 0; i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == costItem) {
                int toRemove = Math.min(remaining, stack.m_41613_());
                stack.m_41774_(toRemove);
                if (stack.m_41619_()) {
                    inv.m_6836_(i, ItemStack.f_41583_);
                }
                remaining -= toRemove;
            }
        }
    }

    // ===================== BUTTON HANDLING =====================
    @Override
    public boolean m_6366_(Player player, int id) {
        // Only button id 0 starts an attempt; the checks run in the order cooldown, bookshelves,
        // materials, and any failed check returns false without charging anything.
        if (id == 0) {
            if (isOnCooldown()) {
                return false;
            }

            if (!hasEnoughBookshelvesForCurrentTier()) {
                return false;
            }

            if (!hasAllMaterials(player)) {
                return false;
            }

            // Its result is ignored: once the checks pass, the cooldown starts even when the
            // attempt fails, degrades or returns early.
            onPowerEnchantServer(player);

            // With a table the cooldown goes through the block entity so it reaches the shared
            // data; otherwise it is written to local data index 0.
            if (blockEntity != null) {
                blockEntity.setCooldown(COOLDOWN_TICKS);
            } else {
                data.m_8050_(0, COOLDOWN_TICKS);
            }

            return true;
        }
        return false;
    }

    // پاکسازی استعدادهای تیر گرفته شده بالاتر از تیر داده شده
    private void removeTierGainedAboveTier(CompoundTag tag, int tier) {
        // Keeps every stat not marked tg, plus tier-gained stats whose stored tier st, or v when
        // st is missing, is at most tier; e.g. at tier 6 an entry with st 8 is dropped. The flags
        // E5, E10 and E15 are cleared when tier falls below them.
        if (!tag.m_128425_("S", 9)) return;
        net.minecraft.nbt.ListTag statsList = tag.m_128437_("S", 10);
        net.minecraft.nbt.ListTag newList = new net.minecraft.nbt.ListTag();
        for (int i = 0; i < statsList.size(); i++) {
            CompoundTag stat = statsList.m_128728_(i);
            if (stat.m_128471_("tg")) {
                int statTier;
                if (stat.m_128441_("st")) {
                    statTier = stat.m_128451_("st");
                } else {
                    statTier = (int) stat.m_128459_("v"); // fallback
                }
                if (statTier > tier) continue;
            }
            newList.add(stat);
        }
        tag.m_128365_("S", newList);
        if (tier < 5) tag.m_128473_("E5");
        if (tier < 10) tag.m_128473_("E10");
        if (tier < 15) tag.m_128473_("E15");
    }

    // ===================== CORE ENCHANT LOGIC (سرور) =====================
    private boolean onPowerEnchantServer(Player player) {
        // These guards return false before any cost: no table, no level, a level for which m_5776_
        // is true, an empty or untagged input, no R key, no item type from SimpleRestrictionUtil,
        // or a tier already at 15.
        if (blockEntity == null) return false;
        Level level = blockEntity.m_58904_();
        if (level == null || level.m_5776_()) return false;

        ItemStack stack = blockEntity.getItem(0);
        if (stack.m_41619_() || !stack.m_41782_()) return false;

        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128441_("R")) return false;

        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
        if (type == null) return false;

        int currentTier = tag.m_128451_("T");
        if (currentTier >= MAX_TIER) return false;

        boolean isCreative = player.m_150110_().f_35937_;
        boolean hasValidProtection = hasValidProtectionForTier(currentTier);

        // Creative players skip both the material check and the payment.
        if (!isCreative && !hasAllMaterials(player)) return false;

        // The roll uses the level's random source; at chance 1.0 no roll is taken, and e.g. at
        // tier 9 a roll of 0.3 misses the 0.25 chance.
        double successChance = getEffectiveSuccessChanceForTier(currentTier);
        boolean success = true;

        if (successChance < 1.0) {
            double roll = level.m_213780_().m_188500_();
            success = roll < successChance;
        }

        // Materials are paid before the outcome is applied, so failed, protected and degraded
        // attempts cost the same as a success.
        if (!isCreative) {
            consumeAllMaterials(player);
        }

        if (!success) {
            // Failures at tier 5 and below only record code 1; above 5 a valid protector is used
            // up and the tier kept, otherwise the tier drops by one, higher tier-gained stats and
            // flags go, and the primary stat is rebuilt.
            if (currentTier > 5) {
                if (hasValidProtection) {
                    if (!isCreative) consumeProtectionItem(player);
                    blockEntity.setLastResult(3); // PROTECTION
                } else {
                    int newTier = getDegradedTier(currentTier);
                    tag.m_128405_("T", newTier);
                    removeTierGainedAboveTier(tag, newTier);
                    recalculateStatsForTier(stack, tag, type, newTier);
                    blockEntity.setLastResult(4); // DEGRADED
                }
            } else {
                blockEntity.setLastResult(1); // FAIL
            }
            if (level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                serverLevel.m_5594_(null, blockEntity.m_58899_(), SoundEvents.f_11665_, SoundSource.BLOCKS, 0.8F, 0.5F);
            }
            // The stack is written back and the block updated on every failure branch, even those
            // that left the tag unchanged.
            blockEntity.setItem(0, stack);
            blockEntity.m_6596_();
            if (level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                serverLevel.m_7260_(blockEntity.m_58899_(), blockEntity.m_58900_(), blockEntity.m_58900_(), 3);
            }
            return false;
        }

        int oldTier = currentTier;
        // The min with MAX_TIER is a ceiling; the guard above already keeps currentTier at 14 or
        // below.
        int newTier = Math.min(MAX_TIER, currentTier + 1);
        tag.m_128405_("T", newTier);

        // Flags are set only when crossing into 5, 10 or 15, and removeTierGainedAboveTier clears
        // them again if a later degrade falls below.
        if (oldTier == 4 && newTier == 5) tag.m_128379_("E5", true);
        if (oldTier == 9 && newTier == 10) tag.m_128379_("E10", true);
        if (oldTier == 14 && newTier == 15) tag.m_128379_("E15", true);

        recalculateStatsForTier(stack, tag, type, newTier);
        blockEntity.setItem(0, stack);
        blockEntity.m_6596_();
        blockEntity.setLastResult(2); // SUCCESS

        // isItemEquipped compares by reference, so only the same stack object held or worn counts,
        // not an equal copy.
        if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer && isItemEquipped(player, stack)) {
            talvevio.weapon_rarity.handler.UnifiedEquipmentHandler.forceRecalc(serverPlayer);
        }

        if (level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            serverLevel.m_7260_(blockEntity.m_58899_(), blockEntity.m_58900_(), blockEntity.m_58900_(), 3);
            // Reaching tier 15 plays a different sound from other successes.
            if (newTier == MAX_TIER) {
                serverLevel.m_5594_(null, blockEntity.m_58899_(), SoundEvents.f_12496_, SoundSource.BLOCKS, 1f, 1f);
            } else {
                serverLevel.m_5594_(null, blockEntity.m_58899_(), SoundEvents.f_11887_, SoundSource.BLOCKS, 1f, 1f);
            }
        }

        return true;
    }

    // متد آپدیت NBT ویژگی اصلی
    private void updatePrimaryStatNBT(ItemStack stack, StatRegistry.StatDefinition primaryDef, String primaryKey, double value, int tier) {
        // Writes the primary stat under the WR_ keys and into S, then stores the tag back on the
        // stack.
        CompoundTag tag = stack.m_41784_();

        // ذخیره اطلاعات ویژگی اصلی
        tag.m_128359_("WR_PrimaryKey", primaryKey);
        tag.m_128347_("WR_PrimaryValue", value);
        tag.m_128359_("WR_PrimaryAttr", primaryDef.attributeId().toString());
        tag.m_128379_("WR_PrimaryIsPercent", primaryDef.isPercentage());
        tag.m_128405_("WR_PrimaryTier", tier);

        // آپدیت مستقیم لیست استعدادها (S) برای نمایش در tooltip
        updateStatsList(tag, primaryDef.attributeId(), value, primaryDef.isPercentage());

        stack.m_41751_(tag);
    }

    // آپدیت مستقیم لیست S برای نمایش در tooltip
    private void updateStatsList(CompoundTag tag, ResourceLocation attrId, double value, boolean isPercentage) {
        // Rebuilds S with the new primary first, then keeps old entries that are not fixed or are
        // empty slots; old fixed entries, the previous primary among them, are dropped so the
        // primary appears once. E.g. [old primary, gained stat, empty slot] becomes [new primary,
        // gained stat, empty slot].
        net.minecraft.nbt.ListTag statsList = new net.minecraft.nbt.ListTag();

        // اضافه کردن ویژگی اصلی به لیست
        CompoundTag primaryTag = new CompoundTag();
        primaryTag.m_128359_("a", attrId.toString());
        primaryTag.m_128347_("v", value);
        primaryTag.m_128379_("f", true); // fixed
        primaryTag.m_128379_("p", isPercentage);
        primaryTag.m_128379_("e", false); // not empty
        primaryTag.m_128379_("tg", false); // not gained by tier (چون اصلی است)

        statsList.add(primaryTag);

        // اضافه کردن بقیه استعدادهای موجود
        if (tag.m_128425_("S", 9)) {
            net.minecraft.nbt.ListTag oldList = tag.m_128437_("S", 10);
            for (int i = 0; i < oldList.size(); i++) {
                CompoundTag oldStat = oldList.m_128728_(i);
                // فقط استعدادهایی که fixed نیستند یا اسلات‌های خالی
                if (!oldStat.m_128471_("f") || oldStat.m_128471_("e")) {
                    statsList.add(oldStat);
                }
            }
        }

        tag.m_128365_("S", statsList);
    }

    // بررسی اینکه آیا اسلات خالی برای تیر مشخص وجود دارد
    private boolean hasEmptySlotInList(CompoundTag tag, int tier) {
        // Empty-slot entries store their tier under st, with v as fallback; the method returns
        // true on the first empty entry whose tier equals tier.
        if (!tag.m_128425_("S", 9)) return false;

        net.minecraft.nbt.ListTag statsList = tag.m_128437_("S", 10);
        for (int i = 0; i < statsList.size(); i++) {
            CompoundTag stat = statsList.m_128728_(i);
            if (stat.m_128471_("e")) { // اسلات خالی
                // بررسی اینکه آیا این اسلات خالی برای همین تیر است یا خیر
                int statTier = stat.m_128441_("st") ? stat.m_128451_("st") : (int) stat.m_128459_("v");
                if (statTier == tier) {
                    return true;
                }
            }
        }
        return false;
    }

    // اضافه کردن استعداد خالی به لیست S
    private void addEmptySlotToStatsList(CompoundTag tag, int tier) {
        // Appends to the existing S list or starts one; an entry made here is non-fixed and empty,
        // so updateStatsList keeps it, and removeTierGainedAboveTier drops it once the item falls
        // below tier.
        net.minecraft.nbt.ListTag statsList;
        if (tag.m_128425_("S", 9)) {
            statsList = tag.m_128437_("S", 10);
        } else {
            statsList = new net.minecraft.nbt.ListTag();
        }

        CompoundTag emptySlot = new CompoundTag();
        emptySlot.m_128359_("a", "weaponrarity:empty_slot");
        emptySlot.m_128347_("v", tier);
        emptySlot.m_128379_("f", false); // not fixed
        emptySlot.m_128379_("p", false);
        emptySlot.m_128379_("e", true); // empty
        emptySlot.m_128379_("tg", true); // gained by tier
        emptySlot.m_128405_("st", tier); // stored tier

        statsList.add(emptySlot);
        tag.m_128365_("S", statsList);
    }

    private boolean isItemEquipped(Player player, ItemStack stack) {
        if (player.m_21205_() == stack) return true;
        if (player.m_21206_() == stack) return true;
        for (ItemStack armor : player.m_150109_().f_35975_) {
            if (armor == stack) return true;
        }
        return false;
    }

    private void recalculateStatsForTier(ItemStack stack, CompoundTag tag, UnifiedRarityUtil.ItemType type, int tier) {
        // Finds the rarity index by key in UnifiedRarityUtil.RARITIES; an unknown key falls back
        // to index 0.
        String rarityKey = tag.m_128461_("R");
        int rarityIdx = 0;
        for(int i=0; i<UnifiedRarityUtil.RARITIES.size(); i++) {
            if(UnifiedRarityUtil.RARITIES.get(i).key.equals(rarityKey)) { rarityIdx = i; break; }
        }

        StatRegistry.StatDefinition primaryDef = StatRegistry.getPrimary(type);
        String primaryKey = StatRegistry.getPrimaryKey(type);

        // With no primary stat registered for the type the tag is left as is, so only T has
        // changed.
        if (primaryDef != null && primaryKey != null) {
            double value = StatRegistry.getValue(primaryKey, rarityIdx, tier);
            updatePrimaryStatNBT(stack, primaryDef, primaryKey, value, tier);
        }
    }

    // ===================== MENU ACCESSORS =====================

    public boolean hasItem() {
        ItemStack stack = this.container.m_8020_(0);
        return !stack.m_41619_();
    }

    public ItemStack getInputStack() {
        return container.m_8020_(0);
    }

    public int getCurrentTier() {
        ItemStack stack = container.m_8020_(0);
        // Empty or untagged input reads as tier 0, which the cost and chance helpers treat as the
        // first upgrade.
        if (stack.m_41619_() || !stack.m_41782_()) return 0;
        return stack.m_41783_().m_128451_("T");
    }

    public double getSuccessChanceForCurrent() {
        int tier = getCurrentTier();
        // Tier 15 shows a 0 chance, the same value the chance table gives for it.
        if (tier >= MAX_TIER) return 0.0;
        return getEffectiveSuccessChanceForTier(tier);
    }

    public int getDegradedTierForCurrent() {
        int tier = getCurrentTier();
        return getDegradedTier(tier);
    }

    public boolean canDegrade() {
        // Matches the failure rule in onPowerEnchantServer: only tiers above 5 can lose a tier.
        return getCurrentTier() > 5;
    }

    public EnchantmentInfo getEnchantmentInfo() {
        int current = getCurrentTier();
        // Returns null at tier 15, so callers must check before reading the fields.
        if (current >= MAX_TIER) return null;

        TierCost cost = getCostForCurrentFull();
        return new EnchantmentInfo(
                current, current + 1,
                cost.fragments(),
                cost.material(), cost.materialAmount(),
                cost.books(),
                getEffectiveSuccessChanceForTier(current),
                getDegradedTier(current), canDegrade(),
                hasValidProtectionForTier(current),
                hasEnoughBookshelvesForCurrentTier(),
                getRequiredBookshelvesForTier(current),
                getBookshelfPower()
        );
    }

    /**
     * Display snapshot of the next attempt's costs and risks, built fresh from the current input
     * on each call; hasProtection reflects slot 1 against the current tier.
     */
    public record EnchantmentInfo(
            int currentTier, int targetTier,
            int fragmentCost, Item materialItem, int materialCost, int bookCost,
            double successChance, int degradedTier, boolean canDegrade,
            boolean hasProtection, boolean hasEnoughBookshelves,
            int requiredBookshelves, int currentBookshelves
    ) {}

    // ===================== CUSTOM SLOTS =====================

    private static class ArmorSlot extends Slot {
        private final EquipmentSlot slotType;

        public ArmorSlot(Inventory playerInv, int index, int x, int y, EquipmentSlot slotType) {
            super(playerInv, index, x, y);
            this.slotType = slotType;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // Accepts a stack only when LivingEntity.m_147233_ reports the same equipment slot
            // this slot was built with.
            EquipmentSlot naturalSlot = LivingEntity.m_147233_(stack);
            return naturalSlot == slotType;
        }
    }

    private static class OffhandSlot extends Slot {
        public OffhandSlot(Inventory playerInv, int index, int x, int y) {
            super(playerInv, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return true; // هر چی!
        }
    }

    private static class ProtectionSlot extends Slot {
        public ProtectionSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            Item item = stack.m_41720_();
            return item == ModItems.MINI_ENCHANT_PROTECTOR.get() ||
                    item == ModItems.ENCHANT_PROTECTOR.get();
        }

        @Override
        public int m_6641_() {
            return 64;
        }
    }
}
