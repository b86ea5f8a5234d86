/*
 * Runs the client side of a table that upgrades an item's tier: every frame it reads the input
 * stack, tier, cooldown, bookshelf power, success chance and material cost from the menu, draws
 * them around the 256-by-256 panel, and enables the button only when the upgrade can go ahead. A
 * press sends button id 0 to the server, and the outcome comes back through the menu's last
 * result. The result is picked up when the cooldown turns from 0 to positive, then shown for two
 * seconds with a pop-in and fade. The cost icons are rebuilt at the end of m_88315_ but drawn by
 * m_7286_ earlier in the frame, so what is drawn always comes from the previous frame.
 */
package talvevio.weapon_rarity.client.screentables;

import com.mojang.blaze3d.systems.RenderSystem;

import talvevio.weapon_rarity.block.powerenchant.PowerEnchantMenu;
import talvevio.weapon_rarity.item.ModItems;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class PowerEnchantScreen extends AbstractContainerScreen<PowerEnchantMenu> {

    private static final ResourceLocation BG_TEXTURE =
            new ResourceLocation("weaponrarity", "textures/gui/power_enchant_table.png");
    /**
     * The button sheet is 55 by 30: the normal face sits at v=0 and the hovered face at v=15.
     */
    private static final ResourceLocation BTN_TEXTURE =
            new ResourceLocation("weaponrarity", "textures/gui/weaponrarity_button.png");

    private ImageButton powerEnchantButton;

    /**
     * Wall-clock deadline in milliseconds, so how long the message lasts does not depend on the
     * frame rate.
     */
    private long resultDisplayEndTime = 0;
    private static final long RESULT_DISPLAY_DURATION_MS = 2000;

    /**
     * 0 means nothing is shown, and 1 to 4 pick the message in renderResultMessage. A non-zero
     * value also stops a new server result from being picked up while one is still on screen.
     */
    private int displayedResult = 0;
    /**
     * Holds the menu's tier as it was at init and just before each click.
     */
    private int lastTier = -1;
    /**
     * Starts at -1 so the first frame cannot count as a 0-to-positive change, even when the table
     * is already cooling down as the screen opens.
     */
    private int lastCooldown = -1;

    /**
     * Rebuilt at the end of every m_88315_ that has an item, and cleared when there is none;
     * m_7286_ draws it and renderCostTooltips hit-tests it.
     */
    private final List<CostSlot> costSlots = new ArrayList<>();

    private ItemStack lastInputStack = ItemStack.f_41583_;

    /**
     * One cost entry: a scaled icon plus a "have/need" count, with its colour fixed when the entry
     * is built.
     */
    private static class CostSlot {
        final ItemStack stack;
        final int x, y;
        final float scale;
        final int color;
        final String text;

        CostSlot(ItemStack stack, int x, int y, float scale, int color, String text) {
            this.stack = stack;
            this.x = x;
            this.y = y;
            this.scale = scale;
            this.color = color;
            this.text = text;
        }

        boolean isMouseOver(int mouseX, int mouseY) {
            // The hit box covers the scaled icon and a further 30 pixels for the count. At scale
            // 0.65 the size is (int)10.4 = 10, which gives a 40-by-10 box.
            int size = (int)(16 * scale);
            return mouseX >= x && mouseX < x + size + 30 && mouseY >= y && mouseY < y + size;
        }
    }

    /**
     * The panel is set to 256 by 256, and the two label anchors (91,6) and (48,163) are the ones
     * m_280003_ draws at.
     */
    public PowerEnchantScreen(PowerEnchantMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        this.f_97726_ = 256;
        this.f_97727_ = 256;
        this.f_97728_ = 91;
        this.f_97729_ = 6;
        this.f_97730_ = 48;
        this.f_97731_ = 163;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the 256-by-256 panel on screen; the same arithmetic is repeated wherever panel
        // coordinates are needed.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        // Puts the button 10 pixels right of the panel's centre line and 95 pixels down, leaving
        // room on its left for the success or bookshelf text.
        int btnX = x + this.f_97726_ / 2 + 10;
        int btnY = y + 95;

        // lastTier is taken before m_105208_ passes the menu's f_38840_ and id 0 on, so it holds
        // the tier from before the server applies the upgrade.
        this.powerEnchantButton = new ImageButton(btnX, btnY, 55, 15, 0, 0, 15, BTN_TEXTURE, 55, 30, btn -> {
            if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                lastTier = f_97732_.getCurrentTier();
                this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0);
            }
        }, Component.m_237115_("button.weaponrarity.power_enchant")) {
            @Override
            public void m_87963_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
                boolean onCooldown = f_97732_.isOnCooldown();
                // Clears f_93623_ during cooldown. updateButtonState later in the same frame
                // overwrites it with the stricter shelves-and-materials test, and that stricter
                // value is the one in place when a click arrives between frames.
                this.f_93623_ = !onCooldown;

                // The hovered face is suppressed during cooldown, so a disabled button never looks
                // pressable.
                boolean hovered = this.m_5953_(mouseX, mouseY) && !onCooldown;

                RenderSystem.setShaderTexture(0, BTN_TEXTURE);

                int yOffset = hovered ? 15 : 0;
                gfx.m_280163_(BTN_TEXTURE, this.m_252754_(), this.m_252907_(), 0, yOffset, this.f_93618_, this.f_93619_, 55, 30);

                Component label = this.m_6035_();
                int textWidth = PowerEnchantScreen.this.f_96547_.m_92852_(label);
                int textX = this.m_252754_() + (this.f_93618_ - textWidth) / 2;
                // 9 stands for the text height. For the 15-pixel button, (15 - 9) / 2 + 1 = 4
                // pixels below the top.
                int textY = this.m_252907_() + (this.f_93619_ - 9) / 2 + 1;

                int color = onCooldown ? 0xAAAAAA : 0xFFFFFF;
                gfx.m_280614_(PowerEnchantScreen.this.f_96547_, label, textX, textY, color, false);
            }
        };
        this.m_142416_(powerEnchantButton);

        // Same snapshot as the one taken on click, so the tier is known before the first press.
        lastTier = f_97732_.getCurrentTier();
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTicks) {
        // Check for result from server
        int currentCooldown = f_97732_.getEnchantCooldown();
        // A result is taken only on the frame where the cooldown goes from 0 to positive and
        // nothing is on show. The server's result must be positive, and clearLastResult consumes
        // it so the same result is not read a second time.
        if (currentCooldown > 0 && lastCooldown == 0 && displayedResult == 0) {
            int serverResult = f_97732_.getLastResult();
            if (serverResult > 0) {
                displayedResult = serverResult;
                resultDisplayEndTime = System.currentTimeMillis() + RESULT_DISPLAY_DURATION_MS;
                f_97732_.clearLastResult();
            }
        }

        // Clear result after duration
        if (displayedResult != 0 && System.currentTimeMillis() >= resultDisplayEndTime) {
            displayedResult = 0;
        }

        // Stored every frame, including frames without an item, so the next frame compares against
        // the true previous cooldown.
        lastCooldown = currentCooldown;

        this.m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTicks);
        // The cost tooltips and the result message come after this, so they draw on top of the
        // slots and the item tooltip.
        this.m_280072_(gfx, mouseX, mouseY);

        // Render tooltips for cost slots
        renderCostTooltips(gfx, mouseX, mouseY);

        // Render result message
        renderResultMessage(gfx);

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        // The result message has already been drawn by this point, so taking out the item cuts the
        // message off from the next frame on.
        if (!f_97732_.hasItem()) {
            displayedResult = 0;
            costSlots.clear();
            return;
        }

        int centerX = x + this.f_97726_ / 2;

        // RARITY LABEL AT TOP
        renderRarityLabel(gfx, x, y, centerX);

        // Rebuilt after super.m_88315_ has already drawn the old list, so the first frame with an
        // item shows no cost icons.
        rebuildCostSlots(x, y);
        // Runs after the widgets have drawn, so the active flag and label set here take effect on
        // the next frame and for clicks made before it.
        updateButtonState(gfx, x, y);
    }

    private void renderCostTooltips(GuiGraphics gfx, int mouseX, int mouseY) {
        for (CostSlot slot : costSlots) {
            // Returns on the first hit. The boxes are 40 pixels wide and spaced 45 apart, so they
            // cannot overlap.
            if (slot.isMouseOver(mouseX, mouseY)) {
                gfx.m_280153_(f_96547_, slot.stack, mouseX, mouseY);
                return;
            }
        }
    }

    private void renderRarityLabel(GuiGraphics gfx, int x, int y, int centerX) {
        ItemStack stack = f_97732_.getInputStack();

        // Track input stack changes
        if (!ItemStack.m_41728_(stack, lastInputStack)) {
            // A copy is kept so that the next comparison is made against this stack as it is now.
            lastInputStack = stack.m_41777_();
        }

        // Render rarity label
        if (!stack.m_41619_() && stack.m_41782_()) {
            CompoundTag tag = stack.m_41783_();
            // The "R" tag holds the rarity key. Items without it get no label, and getStatValue
            // returns 0 for them as well.
            if (tag != null && tag.m_128441_("R")) {
                String rarityKey = tag.m_128461_("R");
                int rarityColor = getRarityColor(rarityKey);

                Component text = Component.m_237115_("rarity.weaponrarity." + rarityKey)
                        .m_130938_(style -> style.m_178520_(rarityColor));

                gfx.m_280653_(f_96547_, text, centerX, y + 20, 0xFFFFFF);
            }
        }
    }

    /**
     * Linear lookup in UnifiedRarityUtil.RARITIES; a key that is not found falls back to white.
     */
    private int getRarityColor(String key) {
        for (var config : UnifiedRarityUtil.RARITIES) {
            if (config.key.equals(key)) {
                return config.color;
            }
        }
        return 0xFFFFFF;
    }

    private void updateButtonState(GuiGraphics gfx, int x, int y) {
        boolean hasShelves = f_97732_.hasEnoughBookshelvesForCurrentTier();
        boolean hasMats = f_97732_.hasAllMaterials(f_96541_.f_91074_);

        // Setting f_93623_ here overrides the cooldown-only value the button sets when it draws
        // itself.
        powerEnchantButton.f_93623_ = hasShelves && hasMats && !f_97732_.isOnCooldown();

        int btnX = powerEnchantButton.m_252754_();
        int btnY = powerEnchantButton.m_252907_();

        if (!hasShelves) {
            Component lockedMsg = Component.m_237115_("button.weaponrarity.locked");
            // The label is replaced only when it differs, so a given frame does not set the same
            // component again.
            if (!powerEnchantButton.m_6035_().equals(lockedMsg)) {
                powerEnchantButton.m_93666_(lockedMsg);
            }
            renderBookshelfWarning(gfx, x, y, btnX, btnY);
        } else {
            Component normalMsg = Component.m_237115_("button.weaponrarity.power_enchant");
            if (!powerEnchantButton.m_6035_().equals(normalMsg)) {
                powerEnchantButton.m_93666_(normalMsg);
            }
            // RENDER SUCCESS CHANCE
            renderSuccessChance(gfx, btnX, btnY);
        }
    }

    private void renderBookshelfWarning(GuiGraphics gfx, int x, int y, int btnX, int btnY) {
        int shelves = f_97732_.getBookshelfPower();
        // The requirement shows as 0 when the menu has no enchantment info.
        int requiredShelves = f_97732_.getEnchantmentInfo() != null ? f_97732_.getEnchantmentInfo().requiredBookshelves() : 0;

        ItemStack icon = new ItemStack(Items.f_41997_);
        float scale = 0.7f;
        // Worked layout: 16 × 0.7 = 11.2, so the icon is 11 pixels. The group then ends 10 pixels
        // left of the button, at startX = btnX - (11 + 3 + tw) - 10, and sits (15 - 11) / 2 = 2
        // pixels down.
        int iconSize = (int)(16 * scale);
        String txt = shelves + "/" + requiredShelves;
        int tw = (int)(f_96547_.m_92895_(txt) * scale);
        int total = iconSize + 3 + tw;
        int startX = btnX - total - 10;
        int iconY = btnY + (15 - iconSize) / 2;

        // Each push/translate/scale/pop pair confines the 0.7 scale to its own element, so the
        // icon and the text are scaled separately and nothing after them is affected.
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(startX, iconY, 0);
        gfx.m_280168_().m_85841_(scale, scale, 1);
        gfx.m_280480_(icon, 0, 0);
        gfx.m_280168_().m_85849_();

        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(startX + iconSize + 3, iconY + 2, 0);
        gfx.m_280168_().m_85841_(scale, scale, 1);
        gfx.m_280056_(f_96547_, txt, 0, 0, 0xFF5555, false);
        gfx.m_280168_().m_85849_();
    }

    /** RENDER SUCCESS CHANCE TO THE LEFT OF THE BUTTON */
    private void renderSuccessChance(GuiGraphics gfx, int btnX, int btnY) {
        // The chance comes as a fraction. For example 0.65 becomes 65.0, which shows as "Success:
        // 65%" in yellow: green starts at 80 and red is below 50.
        double success = f_97732_.getSuccessChanceForCurrent() * 100.0;
        String msg = String.format("Success: %.0f%%", success);
        int color = success >= 80.0 ? 0x55FF55 : success >= 50.0 ? 0xFFFF55 : 0xFF5555;

        // Right-aligned so the text ends 6 pixels left of the button.
        gfx.m_280056_(f_96547_, msg, btnX - f_96547_.m_92895_(msg) - 6, btnY + 4, color, false);
    }

    private void renderResultMessage(GuiGraphics gfx) {
        if (displayedResult == 0) return;

        long remaining = resultDisplayEndTime - System.currentTimeMillis();
        // Checked again because the deadline may pass between m_88315_'s expiry check and this
        // call; it also keeps the fade below from going negative.
        if (remaining <= 0) return;

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        int centerX = x + this.f_97726_ / 2;
        int msgY = y + 82;

        // Fades over the last 300 ms: 150 ms left gives alpha 0.5. Over the first 200 ms the scale
        // follows a sine arch that peaks at 1.25 at 100 ms and returns to 1.0.
        float alpha = remaining < 300 ? remaining / 300.0f : 1.0f;
        long elapsed = RESULT_DISPLAY_DURATION_MS - remaining;
        float scale = elapsed < 200 ? 1.0f + (float) Math.sin((elapsed / 200.0f) * Math.PI) * 0.25f : 1.0f;

        Component msg;
        int color;

        switch (displayedResult) {
            case 1 -> { // Fail
                msg = Component.m_237115_("message.weaponrarity.fail");
                color = 0xFF5555;
            }
            case 2 -> { // Success
                msg = Component.m_237115_("message.weaponrarity.success");
                color = 0x55FF55;
            }
            case 3 -> { // Protected
                msg = Component.m_237115_("message.weaponrarity.protected");
                color = 0x5555FF;
            }
            case 4 -> { // Degraded
                msg = Component.m_237115_("message.weaponrarity.degraded");
                color = 0xFF5555;
            }
            default -> { return; }
        }

        // For example alpha 0.5 gives 127 << 24, the alpha byte of an ARGB colour.
        int alphaMask = (int)(alpha * 255) << 24;
        // The font draws an alpha byte below 4 as opaque, so a message that has faded that far is
        // not drawn.
        if ((alphaMask & 0xFC000000) == 0) return;
        int finalColor = (color & 0xFFFFFF) | alphaMask;
        // The shadow is black with the same alpha. It is drawn one pixel down and right, before
        // the text, so it fades together with the message.
        int shadow = alphaMask | 0x000000;

        gfx.m_280168_().m_85836_();
        // The translation goes to the message centre and the scale comes after it, so the pop
        // grows around that point.
        gfx.m_280168_().m_252880_(centerX, msgY, 0);
        gfx.m_280168_().m_85841_(scale, scale, 1);
        gfx.m_280137_(f_96547_, msg.getString(), 1, 1, shadow);
        gfx.m_280137_(f_96547_, msg.getString(), 0, 0, finalColor);
        gfx.m_280168_().m_85849_();
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTicks, int mouseX, int mouseY) {
        RenderSystem.setShaderTexture(0, BG_TEXTURE);
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        gfx.m_280218_(BG_TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);

        // Clearing here as well keeps stale icons from being drawn on the one frame before
        // m_88315_ clears them.
        if (!f_97732_.hasItem()) {
            costSlots.clear();
            return;
        }

        ItemStack stack = f_97732_.getInputStack();
        int centerX = x + this.f_97726_ / 2;

        // ITEM NAME
        gfx.m_280137_(f_96547_, stack.m_41786_().getString(), centerX, y + 55, 0xFFFFFF);

        // TIER PROGRESSION (rarity label is drawn in render())
        int current = f_97732_.getCurrentTier();
        // Hidden at MAX_TIER because the progression reads the stat for current + 1.
        if (current < PowerEnchantMenu.MAX_TIER) {
            renderTierProgression(gfx, x, y, centerX, stack, current);
        }

        // Render stored cost slots
        for (CostSlot slot : costSlots) {
            renderCostSlot(gfx, slot);
        }
    }

    private void renderTierProgression(GuiGraphics gfx, int x, int y, int cx, ItemStack stack, int current) {
        // Both values come from StatRegistry, indexed by rarity and tier, for the item type's
        // primary stat.
        double currentValue = this.getStatValue(stack, current);
        double nextValue = this.getStatValue(stack, current + 1);

        String arrow = Component.m_237115_("screen.weaponrarity.arrow").getString();
        // For example, tier 2 with a value of 0.15 reads "+2  15%".
        String currentText = String.format("+%d  %s%%", current, this.fmt(currentValue));
        String nextText = String.format("+%d  %s%%", current + 1, this.fmt(nextValue));

        // The 20 pixels cover the two 5-pixel gaps around the arrow plus some slack; shifting
        // right by 5 sets the start x.
        int tw = f_96547_.m_92895_(currentText) + f_96547_.m_92895_(arrow) + f_96547_.m_92895_(nextText) + 20;
        int sx = cx - tw / 2 + 5;
        int ty = y + 70;

        gfx.m_280056_(f_96547_, currentText, sx, ty, 0x55FF55, false);
        int ax = sx + f_96547_.m_92895_(currentText) + 5;
        gfx.m_280056_(f_96547_, arrow, ax, ty, 0xFFFF55, false);
        gfx.m_280056_(f_96547_, nextText, ax + f_96547_.m_92895_(arrow) + 5, ty, 0xFFAA00, false);
    }

    /** REBUILD COST SLOTS - CALLED EVERY FRAME WHILE AN ITEM IS PRESENT */
    private void rebuildCostSlots(int x, int y) {
        // Cleared first, so an early return leaves no cost entries behind.
        costSlots.clear();
        if (f_96541_ == null || f_96541_.f_91074_ == null) return;

        int costY = y + 123;
        int cx = x + this.f_97726_ / 2;

        PowerEnchantMenu.TierCost cost = f_97732_.getCostForCurrentFull();

        // Each count adds up every matching stack in the player's whole inventory.
        int haveFragments = count(ModItems.FUSION_FRAGMENT.get());
        int haveMaterial = count(cost.material());
        int haveBooks = count(Items.f_42517_);

        // Yellow when the player has enough, red when they do not.
        int fragmentColor = haveFragments >= cost.fragments() ? 0xFFFF55 : 0xFF5555;
        int materialColor = haveMaterial >= cost.materialAmount() ? 0xFFFF55 : 0xFF5555;
        int bookColor = haveBooks >= cost.books() ? 0xFFFF55 : 0xFF5555;

        float scale = 0.65f;
        int iconSize = (int)(16 * scale);
        int spacing = 4;
        // With an icon of 10 pixels, tw = 30 + 8 + 60 = 98, so sx = cx - 49 - 18 = cx - 67. The
        // three slots sit 45 pixels apart from there.
        int tw = iconSize * 3 + spacing * 2 + 60;

        int sx = cx - tw / 2 - 18;

        costSlots.add(new CostSlot(new ItemStack(ModItems.FUSION_FRAGMENT.get()), sx, costY, scale, fragmentColor, haveFragments + "/" + cost.fragments()));
        costSlots.add(new CostSlot(new ItemStack(cost.material()), sx + 45, costY, scale, materialColor, haveMaterial + "/" + cost.materialAmount()));
        costSlots.add(new CostSlot(new ItemStack(Items.f_42517_), sx + 90, costY, scale, bookColor, haveBooks + "/" + cost.books()));
    }

    /** RENDER A SINGLE COST SLOT */
    private void renderCostSlot(GuiGraphics gfx, CostSlot slot) {
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(slot.x, slot.y, 0);
        gfx.m_280168_().m_85841_(slot.scale, slot.scale, 1);
        gfx.m_280480_(slot.stack, 0, 0);
        gfx.m_280168_().m_85849_();

        gfx.m_280168_().m_85836_();
        // The count starts 2 pixels right of the scaled icon and 2 pixels down, and uses the same
        // scale.
        gfx.m_280168_().m_252880_(slot.x + (int)(16 * slot.scale) + 2, slot.y + 2, 0);
        gfx.m_280168_().m_85841_(slot.scale, slot.scale, 1);
        gfx.m_280056_(f_96547_, slot.text, 0, 0, slot.color, false);
        gfx.m_280168_().m_85849_();
    }

    private double getStatValue(ItemStack stack, int tier) {
        // Returns 0 when the item has no tag, no "R" key or no recognised type.
        if (!stack.m_41782_()) return 0;

        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_("R")) return 0;

        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
        if (type == null) return 0;

        String key = tag.m_128461_("R");
        // idx stays 0 when the key is not listed, so an unknown rarity reads the first rarity's
        // values.
        int idx = 0;
        for (int i = 0; i < UnifiedRarityUtil.RARITIES.size(); i++) {
            if (UnifiedRarityUtil.RARITIES.get(i).key.equals(key)) {
                idx = i;
                break;
            }
        }

        StatRegistry.StatDefinition def = StatRegistry.getPrimary(type);
        String primaryKey = StatRegistry.getPrimaryKey(type);
        if (def == null || primaryKey == null) return 0;

        return StatRegistry.getValue(primaryKey, idx, tier);
    }

    private String fmt(double value) {
        // Turns a fraction into a whole percent. 0.125 gives 12.5, which Math.round makes 13.
        return String.valueOf((int)Math.round(value * 100));
    }

    private int count(Item item) {
        if (f_96541_ == null || f_96541_.f_91074_ == null) return 0;

        int total = 0;
        Inventory inv = f_96541_.f_91074_.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            // Only exact item matches count, and their stack sizes are summed.
            if (!stack.m_41619_() && stack.m_41720_() == item) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        // Both labels use the anchors set in the constructor, in grey 0x404040 with no shadow.
        gfx.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        gfx.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }
}
