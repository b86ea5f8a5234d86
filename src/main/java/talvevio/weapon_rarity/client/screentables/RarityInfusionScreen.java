/*
 * Draws and handles the client-side screen of the rarity infusion menu: a centred background, an
 * infuse button, costs for two items with hover tooltips, the rarity read from the centre item,
 * and a help panel that can be toggled. The setup override computes the centred GUI origin, adds
 * both buttons and marks the rarity cache stale. The background pass rebuilds that cache when
 * needed and draws the panel from it. The main render pass then draws labels and costs over the
 * slots. The panel geometry is computed separately in the panel drawer and the click handler, so
 * both must agree for the close box to work.
 */
package talvevio.weapon_rarity.client.screentables;

import com.mojang.blaze3d.systems.RenderSystem;

import talvevio.weapon_rarity.block.raritytable.RarityInfusionMenu;
import talvevio.weapon_rarity.util.PlayerAttributeUtil;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class RarityInfusionScreen extends AbstractContainerScreen<RarityInfusionMenu> {
    private static final ResourceLocation BG_TEXTURE =
            new ResourceLocation("weaponrarity", "textures/gui/rarity_infusion.png");
    private static final ResourceLocation BTN_TEXTURE =
            new ResourceLocation("weaponrarity", "textures/gui/weaponrarity_button.png");
    
    /**
     * Kept as a field so the press handler can clear this button's focus from inside its own
     * lambda.
     */
    private Button enchantButton;
    private Button helpButton;
    /**
     * Toggled by the help button and cleared by the panel's close box; the panel is drawn only
     * while this is true.
     */
    private boolean showRarityPanel = false;
    
    private static final int PANEL_WIDTH = 110;
    private static final int PANEL_HEIGHT = 140;
    private static final int PANEL_BG_COLOR = 0xCC000000;

    /**
     * Prebuilt panel lines, one per entry in the rarity list, each coloured by whether the
     * player's magic find meets that entry's requirement.
     */
    private final List<Component> cachedRarityLines = new ArrayList<>();
    private Component cachedMFLine = Component.m_237119_();
    /**
     * Starts at -1 so the first rebuild never matches a real magic find value and always fills the
     * cache.
     */
    private double lastCachedMF = -1.0;
    /**
     * GUI origin seen on the last background pass; a change after a window resize triggers a cache
     * check.
     */
    private int lastScreenX = 0, lastScreenY = 0;
    private boolean needsRarityCacheRebuild = true;

    /**
     * The two cost icons are created once per screen, because the rendered item type never
     * changes.
     */
    private final ItemStack cost1Stack;
    private final ItemStack cost2Stack;
    /**
     * Rewritten on every render of the costs, then read by the hover test in the same call.
     */
    private int cost1X, cost1Y;
    private int cost2X, cost2Y;

    private static final int COST_ICON_SIZE = 12;

    public RarityInfusionScreen(RarityInfusionMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = RarityInfusionMenu.GUI_WIDTH;
        this.f_97727_ = RarityInfusionMenu.GUI_HEIGHT;
        
        this.cost1Stack = new ItemStack(RarityInfusionMenu.COST_ITEM);
        this.cost2Stack = new ItemStack(RarityInfusionMenu.COST2_ITEM);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        
        // Centres the GUI on screen, the same formula every render method repeats to find the
        // origin.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        
        int btnWidth = 55;
        int btnHeight = 15;
        // Width 55 halves to 27, so with the menu's centre at 88 the button's left edge is x + 88
        // - 27 - 10 = x + 51. The -10 matches the offset used for the rarity label and title.
        int btnX = x + this.f_97732_.getCenterX() - (btnWidth / 2) - 10;
        int btnY = y + 78;
        
        this.enchantButton = new ImageButton(btnX, btnY, btnWidth, btnHeight, 0, 0, btnHeight, BTN_TEXTURE, 55, 30, (btn) -> {
            if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                // Sends button id 0 for this menu's container id through the client's game mode,
                // so the infusion itself runs off this screen.
                this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0);
            }
            
            // Clearing focus keeps the button from staying highlighted after a mouse click.
            this.enchantButton.m_93692_(false); // Drop focus
        }, Component.m_237115_("button.weaponrarity.infuse_rarity")) {
            @Override
            public void m_87963_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
                boolean actuallyHovered = this.m_5953_(mouseX, mouseY);

                // Texture Resolution 55x30
                RenderSystem.setShaderTexture(0, BTN_TEXTURE);
                // The 55x30 texture holds two stacked 15 pixel frames: the normal one at v 0 and
                // the hovered one at v 15.
                int yOffset = actuallyHovered ? 15 : 0;
                gfx.m_280163_(BTN_TEXTURE, this.m_252754_(), this.m_252907_(), 0, (float)yOffset, this.f_93618_, this.f_93619_, 55, 30);

                Component btnLabel = this.m_6035_();
                int textWidth = RarityInfusionScreen.this.f_96547_.m_92852_(btnLabel);
                int textX = this.m_252754_() + (this.f_93618_ / 2) - (textWidth / 2);
                int centerY = this.m_252907_() + (this.f_93619_ / 2);
                // Subtracting half the font height from the vertical centre, plus 1, places the
                // label's baseline so the text looks centred in the 15 pixel button.
                int textY = centerY - (RarityInfusionScreen.this.f_96547_.f_92710_ / 2) + 1;
                gfx.m_280614_(RarityInfusionScreen.this.f_96547_, btnLabel, textX, textY, 0xFFFFFF, false);
            }

            @Override
            public void m_7691_(double mouseX, double mouseY) {
                // Focus is cleared again on mouse release, after the base release handling has
                // run.
                super.m_7691_(mouseX, mouseY);
                this.m_93692_(false);
            }
        };
        this.m_142416_(this.enchantButton);
        
        // Help button to the right of catalyst slot, pointing at it
        int slotX = x + this.f_97732_.getCenterX() - 18;  // 18 = slot size
        // The help button sits 20 pixels right of slotX, at x + centreX + 2, and 2 pixels below
        // slotY, at 23 pixels above the centre slot row.
        int slotY = y + this.f_97732_.getCenterSlotY() - 25;
        int helpBtnSize = 14;
        int helpBtnX = slotX + 20;
        int helpBtnY = slotY + 2;
        
        // The texture given here is not used when drawing, because the override below paints a
        // filled square, a grey border and a centred question mark instead.
        this.helpButton = new ImageButton(helpBtnX, helpBtnY, helpBtnSize, helpBtnSize,
                0, 0, 0, new ResourceLocation("weaponrarity", "textures/gui/help_button.png"),
                helpBtnSize, helpBtnSize, (btn) -> {
                    showRarityPanel = !showRarityPanel;
                    helpButton.m_93692_(false);
                }, net.minecraft.network.chat.Component.m_237113_("?")) {
            @Override
            public void m_87963_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
                boolean actuallyHovered = this.m_5953_(mouseX, mouseY);
                
                // Fill with dark background
                int bgColor = actuallyHovered ? 0xFF6666CC : 0xFF444499;
                // The fill uses exclusive right and bottom edges, while the four border lines use
                // inclusive ends, hence the -1 on the far edges.
                gfx.m_280509_(this.m_252754_(), this.m_252907_(),
                        this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, bgColor);
                
                // Border
                gfx.m_280656_(this.m_252754_(), this.m_252754_() + this.f_93618_ - 1, this.m_252907_(), 0xFF888888);
                gfx.m_280656_(this.m_252754_(), this.m_252754_() + this.f_93618_ - 1, this.m_252907_() + this.f_93619_ - 1, 0xFF888888);
                gfx.m_280315_(this.m_252754_(), this.m_252907_(), this.m_252907_() + this.f_93619_ - 1, 0xFF888888);
                gfx.m_280315_(this.m_252754_() + this.f_93618_ - 1, this.m_252907_(), this.m_252907_() + this.f_93619_ - 1, 0xFF888888);
                
                // Centered text
                Component questionMark = net.minecraft.network.chat.Component.m_237113_("?");
                int textWidth = RarityInfusionScreen.this.f_96547_.m_92852_(questionMark);
                int textX = this.m_252754_() + (this.f_93618_ / 2) - (textWidth / 2);
                int centerY = this.m_252907_() + (this.f_93619_ / 2);
                int textY = centerY - (RarityInfusionScreen.this.f_96547_.f_92710_ / 2) + 1;
                gfx.m_280614_(RarityInfusionScreen.this.f_96547_, questionMark, textX, textY, 0xFFFFFF, false);
            }

            @Override
            public void m_7691_(double mouseX, double mouseY) {
                super.m_7691_(mouseX, mouseY);
                this.m_93692_(false);
            }
        };
        this.m_142416_(this.helpButton);

        // Forces a cache check on every setup, which runs again when the screen is resized.
        this.needsRarityCacheRebuild = true;
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTicks, int mouseX, int mouseY) {
        RenderSystem.setShaderTexture(0, BG_TEXTURE);
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        // The rebuild still returns early when magic find is unchanged, so a forced rebuild with
        // the same value keeps the current lines.
        if (x != lastScreenX || y != lastScreenY || needsRarityCacheRebuild) {
            lastScreenX = x;
            lastScreenY = y;
            rebuildRarityCache();
        }

        gfx.m_280218_(BG_TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);

        // Render rarity panel over the background
        if (showRarityPanel) {
            // Drawn during the background pass; the panel is placed by the screen height, not by
            // the GUI origin.
            renderRaritiesPanelCached(gfx, x, y, mouseX, mouseY);
        }
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTicks) {
        // Order matters: the dimmed backdrop first, then the base render of the background, slots
        // and widgets, then slot tooltips. Only after these are the overlays below drawn, so they
        // appear on top.
        this.m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTicks);
        this.m_280072_(gfx, mouseX, mouseY);

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        int centerX = x + this.f_97732_.getCenterX() - 10;

        ItemStack centerItem = this.f_97732_.m_38853_(0).m_7993_();
        Component rarity;

        // The rarity label comes from the "R" string tag of the item in slot 0. An empty slot, an
        // item with no tag data or a missing key shows "???" instead.
        if (!centerItem.m_41619_() && centerItem.m_41782_() && centerItem.m_41783_().m_128441_("R")) {
            String key = centerItem.m_41783_().m_128461_("R");
            int rarityColor = getRarityColor(key);
            // A key missing from the rarity list falls back to white through getRarityColor.
            rarity = Component.m_237113_(key.toUpperCase()).m_130938_(style -> style.m_178520_(rarityColor));
        } else {
            rarity = Component.m_237113_("???");
        }

        gfx.m_280653_(this.f_96547_, rarity, centerX, y + this.f_97732_.getRarityLabelY() - 5, 0xFFFFFF);

        // Costs need the local player to count held items, so they are skipped while no player
        // exists.
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            renderCostsWithTooltip(gfx, x, y, centerX, mouseX, mouseY);
        }

        // The menu may return null, in which case no status line is drawn.
        Component status = this.f_97732_.getRitualStatusLine();
        if (status != null) {
            gfx.m_280653_(this.f_96547_, status, centerX, y + this.f_97732_.getButtonY() + 25, 0xFFFFFF);
        }
    }

    private void renderCostsWithTooltip(net.minecraft.client.gui.GuiGraphics gfx, int x, int y, int centerX, int mouseX, int mouseY) {
        int have1 = this.f_97732_.getCostHave(this.f_96541_.f_91074_);
        int need1 = this.f_97732_.getCostNeed();
        int have2 = this.f_97732_.getCost2Have(this.f_96541_.f_91074_);
        int need2 = this.f_97732_.getCost2Need();

        String cost1Text = have1 + "/" + need1;
        String cost2Text = have2 + "/" + need2;
        // Each count is green once have reaches need, for example 3/3, and red below it, for
        // example 2/3.
        int color1 = (have1 >= need1) ? 0x00FF00 : 0xFF5555;
        int color2 = (have2 >= need2) ? 0x00FF00 : 0xFF5555;

        int costLabelY = y + this.f_97732_.getCostLabelY();
        int lineY = costLabelY - 2;
        int centerY = lineY + 4;

        int iconSize = COST_ICON_SIZE;
        int spacing = 4;

        // With centreX at 100, icon 1 spans 55 to 67 and its text starts at 71, while icon 2 spans
        // 105 to 117 and its text starts at 121.
        cost1X = centerX - 45;
        cost1Y = centerY - iconSize / 2;

        // Each draw is wrapped in a push and pop of the pose, so the 0.75 scale applies only to
        // that one icon or text.
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(cost1X, cost1Y, 0);
        gfx.m_280168_().m_85841_(0.75f, 0.75f, 1.0f);
        gfx.m_280480_(cost1Stack, 0, 0);
        gfx.m_280168_().m_85849_();

        int text1X = cost1X + iconSize + spacing;
        gfx.m_280168_().m_85836_();
        // Text is scaled too, so its starting point is moved before scaling and it is then drawn
        // at 0, 0 in the scaled space.
        gfx.m_280168_().m_252880_(text1X, centerY - 3, 0);
        gfx.m_280168_().m_85841_(0.75f, 0.75f, 1.0f);
        gfx.m_280056_(this.f_96547_, cost1Text, 0, 0, color1, false);
        gfx.m_280168_().m_85849_();

        cost2X = centerX + 5;
        cost2Y = centerY - iconSize / 2;

        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(cost2X, cost2Y, 0);
        gfx.m_280168_().m_85841_(0.75f, 0.75f, 1.0f);
        gfx.m_280480_(cost2Stack, 0, 0);
        gfx.m_280168_().m_85849_();

        int text2X = cost2X + iconSize + spacing;
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(text2X, centerY - 3, 0);
        gfx.m_280168_().m_85841_(0.75f, 0.75f, 1.0f);
        gfx.m_280056_(this.f_96547_, cost2Text, 0, 0, color2, false);
        gfx.m_280168_().m_85849_();

        // The 16 pixel item icon is drawn at 0.75 scale, so its hover box is 12 pixels square,
        // starting at the same top-left as the drawn icon.
        int hitSize = iconSize;
        // Icon 1 is tested first, and the two 12 pixel boxes are 50 pixels apart, so at most one
        // tooltip shows.
        if (isMouseOver(mouseX, mouseY, cost1X, cost1Y, hitSize, hitSize)) {
            gfx.m_280153_(this.f_96547_, cost1Stack, mouseX, mouseY);
        } else if (isMouseOver(mouseX, mouseY, cost2X, cost2Y, hitSize, hitSize)) {
            gfx.m_280153_(this.f_96547_, cost2Stack, mouseX, mouseY);
        }
    }

    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Bounds are half-open: a 12 pixel box at x 55 accepts 55 to 66 and rejects 67.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Refills the panel lines and the magic find line, but only when the player's magic find
     * differs from the value used for the last build. Otherwise it just clears the stale flag.
     */
    private void rebuildRarityCache() {
        double playerMF = getPlayerMagicFind();
        if (playerMF == lastCachedMF) {
            this.needsRarityCacheRebuild = false;
            return;
        }
        lastCachedMF = playerMF;

        this.cachedRarityLines.clear();

        for (int i = 0; i < UnifiedRarityUtil.RARITIES.size(); i++) {
            UnifiedRarityUtil.RarityConfig rarity = UnifiedRarityUtil.RARITIES.get(i);
            int mfRequired = getMFRequiredForRarity(i);
            // Each rarity is compared against its own index in the requirements array, so the
            // rarity list and that array must keep the same order.
            boolean isAvailable = playerMF >= mfRequired;

            int color = isAvailable ? rarity.color : 0x808080;

            Component indicatorComp = Component.m_237115_(
                    isAvailable ? "gui.weaponrarity.rarity_available" : "gui.weaponrarity.rarity_unavailable");
            Component rarityNameComp = Component.m_237115_("rarity.weaponrarity." + rarity.key);

            Component line = Component.m_237113_("")
                    .m_7220_(indicatorComp)
                    .m_7220_(Component.m_237113_(" "))
                    .m_7220_(rarityNameComp)
                    .m_7220_(Component.m_237113_(" - ").m_130938_(style -> style.m_178520_(0xAAAAAA)))
                    .m_7220_(Component.m_237113_(mfRequired + " MF").m_130938_(style ->
                            style.m_178520_(isAvailable ? 0x00FFFF : 0x666666)))
                    .m_130938_(style -> style.m_178520_(color));

            this.cachedRarityLines.add(line);
        }

        // The value is cast to int, which truncates, so 37.9 magic find is shown as 37.
        this.cachedMFLine = Component.m_237110_("gui.weaponrarity.your_mf", new Object[]{(int) playerMF})
                .m_130938_(style -> style.m_131136_(true).m_178520_(0x00FF00));

        this.needsRarityCacheRebuild = false;
    }

    private void renderRaritiesPanelCached(GuiGraphics gfx, int screenX, int screenY, int mouseX, int mouseY) {
        // With no player there is no magic find to show, so the panel is skipped.
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) return;

        // The panel is pinned 5 pixels from the left edge and centred vertically on the screen.
        // The same numbers are repeated in the click handler.
        int panelX = 5, panelY = (this.f_96544_ - PANEL_HEIGHT) / 2;

        gfx.m_280509_(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, PANEL_BG_COLOR);

        gfx.m_280656_(panelX, panelX + PANEL_WIDTH - 1, panelY, 0xFF555555);
        gfx.m_280656_(panelX, panelX + PANEL_WIDTH - 1, panelY + PANEL_HEIGHT - 1, 0xFF555555);
        gfx.m_280315_(panelX, panelY, panelY + PANEL_HEIGHT - 1, 0xFF555555);
        gfx.m_280315_(panelX + PANEL_WIDTH - 1, panelY, panelY + PANEL_HEIGHT - 1, 0xFF555555);

        // The close box is 10 pixels square, set 4 pixels inside the panel's top-right corner. Its
        // hover test matches the click test in the mouse handler.
        int closeBtnSize = 10, closeX = panelX + PANEL_WIDTH - closeBtnSize - 4, closeY = panelY + 4;
        boolean closeHovered = mouseX >= closeX && mouseX < closeX + closeBtnSize &&
                mouseY >= closeY && mouseY < closeY + closeBtnSize;

        int closeColor = closeHovered ? 0xFFFF5555 : 0xFFAAAAAA;
        gfx.m_280509_(closeX, closeY, closeX + closeBtnSize, closeY + closeBtnSize, closeColor);
        gfx.m_280653_(this.f_96547_, Component.m_237113_("X"),
                closeX + closeBtnSize / 2, closeY + 1, 0xFFFFFF);

        Component tableTitle = Component.m_237115_("gui.weaponrarity.available_rarities")
                .m_130938_(style -> style.m_131136_(true).m_178520_(0xFFD700));
        gfx.m_280614_(this.f_96547_, tableTitle, panelX + 5, panelY + 5, 0xFFFFFF, false);

        // Rows are 11 pixels apart from panelY + 20. With six rarities, currentY ends at panelY +
        // 86, the separator falls at +88 and the MF line at +94, inside the 140 pixel panel.
        int lineHeight = 11, currentY = panelY + 20;

        for (Component line : this.cachedRarityLines) {
            gfx.m_280614_(this.f_96547_, line, panelX + 5, currentY, 0xFFFFFF, false);
            currentY += lineHeight;
        }

        gfx.m_280656_(panelX + 5, panelX + PANEL_WIDTH - 6, currentY + 2, 0xFF555555);
        gfx.m_280614_(this.f_96547_, this.cachedMFLine, panelX + 5, currentY + 8, 0xFFFFFF, false);
    }

    private double getPlayerMagicFind() {
        // Returns 0 when no player exists, so all rarities with a positive requirement show as
        // unavailable.
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) return 0.0;
        return PlayerAttributeUtil.getMagicFind(this.f_96541_.f_91074_);
    }

    private int getMFRequiredForRarity(int rarityIndex) {
        int[] mfReq = UnifiedRarityUtil.getMFRequirements();
        // Rarities beyond the end of the requirements array get 99999, so they show as unavailable
        // unless magic find reaches that value.
        return rarityIndex < mfReq.length ? mfReq[rarityIndex] : 99999;
    }

    private int getRarityColor(String key) {
        // Linear search by exact key match; the first match wins, and with no match the colour is
        // white.
        for (UnifiedRarityUtil.RarityConfig rc : UnifiedRarityUtil.RARITIES)
            if (rc.key.equals(key)) return rc.color;
        return 0xFFFFFF;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // A click in the panel's close box closes it and returns true. Because this happens before
        // the base handling, the click does not also reach slots or widgets underneath.
        if (showRarityPanel) {
            int panelX = 5, panelY = (this.f_96544_ - PANEL_HEIGHT) / 2;
            int closeBtnSize = 10, closeX = panelX + PANEL_WIDTH - closeBtnSize - 4, closeY = panelY + 4;

            if (mouseX >= closeX && mouseX < closeX + closeBtnSize &&
                    mouseY >= closeY && mouseY < closeY + closeBtnSize) {
                showRarityPanel = false;
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        int titleWidth = this.f_96547_.m_92852_(this.f_96539_);
        // The title uses the same -10 shift as the infuse button and the rarity label. Coordinates
        // here are relative to the GUI origin, not the screen.
        int titleX = this.f_97732_.getCenterX() - titleWidth / 2 - 10;
        int titleY = this.f_97732_.getTopPad() - 5;
        gfx.m_280614_(this.f_96547_, this.f_96539_, titleX, titleY, 0x404040, false);
        int invLabelWidth = this.f_96547_.m_92852_(this.f_169604_);
        // Unlike the title, the inventory label is centred on the menu's centre with no -10 shift,
        // 12 pixels above the player inventory.
        int invLabelX = this.f_97732_.getCenterX() - invLabelWidth / 2;
        int invLabelY = this.f_97732_.getPlayerInvY() - 12;
        gfx.m_280614_(this.f_96547_, this.f_169604_, invLabelX, invLabelY, 0x404040, false);
    }
}
