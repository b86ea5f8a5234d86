/*
 * Draws the client screen for the secondary-stat reroll container. It shows a centred background,
 * a reroll button that sends button id 0 to the server, three tier-gated stat rows, fragment and
 * emerald costs above the button, and a status line supplied by the menu. Each frame, rendering
 * first re-derives the cost icon positions from the button. It then refreshes the cached stat list
 * only when the input slot's stack or its "T" tag value changes, and draws rows, costs and status
 * in that order. The button is built during init and must exist before rendering, because the cost
 * layout reads its coordinates.
 */
package talvevio.weapon_rarity.client.screentables;

import com.mojang.blaze3d.systems.RenderSystem;

import talvevio.weapon_rarity.block.secondaryreroll.SecondaryRerollMenu;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class SecondaryRerollScreen extends AbstractContainerScreen<SecondaryRerollMenu> {
    // Ritual Textures
    private static final ResourceLocation BG_TEXTURE = new ResourceLocation("weaponrarity", "textures/gui/secondary_reroll.png");
    private static final ResourceLocation BTN_TEXTURE = new ResourceLocation("weaponrarity", "textures/gui/weaponrarity_button.png");
    
    private ImageButton rerollButton;
    /**
     * Stat list from the menu at the last refresh; the rows read only this copy, never the menu
     * directly, between refreshes.
     */
    private List<SecondaryRerollMenu.SecondaryStatInfo> cachedStats = new ArrayList<>();

    // Track the last input stack and its tier to be able to detect changes
    private ItemStack lastInputStack = ItemStack.f_41583_;
    /**
     * Starts at -1 so the first frame refreshes the cache even when the slot is empty, because an
     * empty stack reports tier 0.
     */
    private int cachedInputTier = -1;

    /**
     * Scales the 16px item icons down to 12px, which is why COST_ICON_SIZE, the tooltip hit box,
     * is 12.
     */
    private static final float COST_SCALE = 0.75F; 

    private final ItemStack fragmentStack;
    private final ItemStack emeraldStack;

    private int fragmentX, fragmentY;
    private int emeraldX, emeraldY;
    
    private static final int COST_ICON_SIZE = 12; 
    /**
     * Item tier each row needs, drawn top to bottom 12px apart; one row per entry.
     */
    private static final int[] TIER_SLOTS = {5, 10, 15};

    public SecondaryRerollScreen(SecondaryRerollMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // Sized for the ritual background (256x256)
        this.f_97726_ = 256; 
        this.f_97727_ = 256;
        this.f_97728_ = 128;
        this.f_97729_ = 18;
        this.f_97730_ = 48;
        this.f_97731_ = 163;

        // Built once and reused for both the cost icons and their hover tooltips.
        this.fragmentStack = new ItemStack(SecondaryRerollMenu.COST_FRAGMENT_ITEM);
        this.emeraldStack = new ItemStack(Items.f_42616_);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        int centerX = x + (this.f_97726_ / 2);
        
        int btnWidth = 55;
        int btnX = centerX - (btnWidth / 2);
        // Button is 55x15, centred horizontally and 122px below the panel top; with screen width
        // 480 the panel x is 112, the centre 240 and btnX 213.
        int btnY = y + 122; 

        this.rerollButton = new ImageButton(btnX, btnY, btnWidth, 15, 0, 0, 15, BTN_TEXTURE, 55, 30,
            btn -> {
                if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                    // Sends button id 0 with this container's id through the client game-mode
                    // handler; nothing in the screen changes locally.
                    this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0);
                }
            }, Component.m_237115_("button.weaponrarity.reroll")) {
                @Override
                public void m_87963_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
                    // Hover comes only from the mouse position, so focus alone never selects the
                    // highlighted half of the texture.
                    boolean actuallyHovered = this.m_5953_(mouseX, mouseY);
                    RenderSystem.setShaderTexture(0, BTN_TEXTURE);
                    // The 55x30 texture stacks the normal state at v=0 and the hovered state at
                    // v=15.
                    int yOffset = actuallyHovered ? this.f_93619_ : 0;
                    gfx.m_280163_(BTN_TEXTURE, this.m_252754_(), this.m_252907_(), 0, yOffset, this.f_93618_, this.f_93619_, 55, 30);

                    Component btnLabel = this.m_6035_();
                    int textWidth = SecondaryRerollScreen.this.f_96547_.m_92852_(btnLabel);
                    int textX = this.m_252754_() + (this.f_93618_ / 2) - (textWidth / 2);
                    // Vertically centres the font height in the 15px button, nudged 1px down.
                    int textY = this.m_252907_() + (this.f_93619_ / 2) - (SecondaryRerollScreen.this.f_96547_.f_92710_ / 2) + 1;
                    
                    gfx.m_280614_(SecondaryRerollScreen.this.f_96547_, btnLabel, textX, textY, 0xFFFFFF, false);
                }
                @Override
                public void m_7691_(double mouseX, double mouseY) {
                    super.m_7691_(mouseX, mouseY);
                    // Drops focus after each click so keyboard focus does not stay on the button.
                    this.m_93692_(false);
                }
            };
            
        this.m_142416_(rerollButton);
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTicks, int mouseX, int mouseY) {
        RenderSystem.setShaderTexture(0, BG_TEXTURE);
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        gfx.m_280218_(BG_TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTicks) {
        // Order matters: dim background, then the container (background, slots, labels), then slot
        // tooltips, then this screen's extras on top.
        this.m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTicks);
        this.m_280072_(gfx, mouseX, mouseY);
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        
        // Recomputed every frame because the button moves whenever init rebuilds it after a
        // resize.
        calculateCostPositions();

        // Refresh cached stats only when the input stack or its tier changes
        ItemStack currentInput = this.f_97732_.m_38853_(0).m_7993_();
        int currentTier = getInputTier(currentInput);
        
        // If item is different OR tier is different from what we cached
        if (!ItemStack.m_41728_(currentInput, lastInputStack) || currentTier != cachedInputTier) {
            lastInputStack = currentInput.m_41777_();
            cachedInputTier = currentTier;
            cachedStats = this.f_97732_.getSecondaryStats();
        }

        renderTierSlots(gfx, x, y, currentTier);
        renderCosts(gfx, mouseX, mouseY);
        renderStatusMessage(gfx, x, y);
    }

    private int getInputTier(ItemStack stack) {
        // Empty or tagless stacks count as tier 0, which locks all three rows.
        if (stack.m_41619_() || !stack.m_41782_()) return 0;
        var tag = stack.m_41783_();
        if (tag == null) return 0;
        return tag.m_128451_("T");
    }

    private void renderTierSlots(GuiGraphics gfx, int x, int y, int itemTier) {
        int centerX = x + (this.f_97726_ / 2);
        int startY = y + 65; 

        java.util.Map<Integer, SecondaryRerollMenu.SecondaryStatInfo> statsBySlotTier = new java.util.HashMap<>();
        for (SecondaryRerollMenu.SecondaryStatInfo stat : cachedStats) {
            // Keyed by slotTier; if two stats share a tier, the later one wins.
            statsBySlotTier.put(stat.slotTier(), stat);
        }

        for (int slotTier : TIER_SLOTS) {
            // For example, tier 12 unlocks rows 5 and 10, while row 15 stays grey and locked.
            boolean isUnlocked = itemTier >= slotTier;
            
            Component line;
            int color;
            
            if (!isUnlocked) {
                line = Component.m_237115_("tooltip.weaponrarity.slot.locked")
                              .m_7220_(Component.m_237113_(" Tier " + slotTier));
                color = 0x666666;
            } else {
                SecondaryRerollMenu.SecondaryStatInfo stat = statsBySlotTier.get(slotTier);
                // An unlocked row with no stat, or an empty one, shows the yellow no-secondary
                // message.
                if (stat != null && !stat.isEmpty()) {
                    String displayKey = getStatDisplayKey(stat.attrId());
                    String attrName = Component.m_237115_(displayKey).getString();
                    
                    if (stat.isPercentage()) {
                        // Percentage values are fractions: 0.25 becomes "+25% ".
                        int pct = (int) Math.round(stat.value() * 100.0);
                        line = Component.m_237113_("+" + pct + "% ").m_7220_(Component.m_237113_(attrName));
                    } else {
                        // Flat values are rounded: 3.6 becomes "+4 ".
                        int flat = (int) Math.round(stat.value());
                        line = Component.m_237113_("+" + flat + " ").m_7220_(Component.m_237113_(attrName));
                    }
                    color = 0x55FF55;
                } else {
                    line = Component.m_237115_("tooltip.weaponrarity.no_secondary_slots");
                    color = 0xFFFF55;
                }
            }
            
            gfx.m_280653_(this.f_96547_, line, centerX, startY, color);
            startY += 12;
        }
    }

    private void calculateCostPositions() {
        int btnX = rerollButton.m_252754_();
        int btnY = rerollButton.m_252907_();
        // 27 is half the 55px button width. Icons sit 15px above the button, fragment 45px left of
        // centre and emerald 5px right; with btnY 200 the icons are at y 185 and the text at y
        // 188.
        int btnCenterX = btnX + 27; 
        int textY = btnY - 9;       
        this.fragmentX = btnCenterX - 45;
        this.fragmentY = textY - 6;
        this.emeraldX = btnCenterX + 5;
        this.emeraldY = textY - 6;
    }

    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Half-open box: the right and bottom edges are outside.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private void renderCosts(GuiGraphics gfx, int mouseX, int mouseY) {
        // Without a local player there are no counts to show, so no costs are drawn.
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) return;
        int btnX = rerollButton.m_252754_();
        int btnY = rerollButton.m_252907_();
        int textY = btnY - 9;
        int btnCenterX = btnX + 27; 

        int fragHave = this.f_97732_.getFragmentsHave(this.f_96541_.f_91074_);
        int fragNeed = this.f_97732_.getFragmentsNeed();
        String fragText = fragHave + "/" + fragNeed;
        // Gold when the player has enough, red otherwise; 3/5 is red.
        int fragColor = fragHave >= fragNeed ? 0xFFD700 : 0xFF5555;

        int text1X = fragmentX + 16;
        // Each push/translate/scale/pop pair keeps the 0.75 scale local to one icon or label;
        // drawing at 0,0 lands at the translated position.
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(this.fragmentX, this.fragmentY, 0);
        gfx.m_280168_().m_85841_(COST_SCALE, COST_SCALE, 1.0f);
        gfx.m_280480_(this.fragmentStack, 0, 0);
        gfx.m_280168_().m_85849_();
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(text1X, textY - 3, 0);
        gfx.m_280168_().m_85841_(COST_SCALE, COST_SCALE, 1.0f);
        gfx.m_280056_(this.f_96547_, fragText, 0, 0, fragColor, false);
        gfx.m_280168_().m_85849_();

        int emeraldHave = this.f_97732_.getEmeraldsHave(this.f_96541_.f_91074_);
        int emeraldNeed = this.f_97732_.getEmeraldsNeed();
        String emeraldText = emeraldHave + "/" + emeraldNeed;
        int emeraldColor = emeraldHave >= emeraldNeed ? 0xFFD700 : 0xFF5555;

        int text2X = emeraldX + 16;
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(this.emeraldX, this.emeraldY, 0);
        gfx.m_280168_().m_85841_(COST_SCALE, COST_SCALE, 1.0f);
        gfx.m_280480_(this.emeraldStack, 0, 0);
        gfx.m_280168_().m_85849_();
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(text2X, textY - 3, 0);
        gfx.m_280168_().m_85841_(COST_SCALE, COST_SCALE, 1.0f);
        gfx.m_280056_(this.f_96547_, emeraldText, 0, 0, emeraldColor, false);
        gfx.m_280168_().m_85849_();
        
        int hitSize = COST_ICON_SIZE;
        // The fragment box is tested first, so only one tooltip shows per frame.
        if (isMouseOver(mouseX, mouseY, this.fragmentX, this.fragmentY, hitSize, hitSize)) {
            gfx.m_280153_(this.f_96547_, fragmentStack, mouseX, mouseY);
        } else if (isMouseOver(mouseX, mouseY, this.emeraldX, this.emeraldY, hitSize, hitSize)) {
            gfx.m_280153_(this.f_96547_, emeraldStack, mouseX, mouseY);
        }
    }

    private void renderStatusMessage(GuiGraphics gfx, int x, int y) {
        Component status = this.f_97732_.getRitualStatusLine();
        // A null status means no message line is drawn.
        if (status == null) return;
        // Green when the status line is the translated success message, in any language.
        int statusColor = status.getString().equals(Component.m_237115_("message.weaponrarity.reroll_success").getString())
            ? 0x55FF55 : 0xFF5555;
        // Centred horizontally, 180px below the panel top.
        gfx.m_280653_(this.f_96547_, status, x + (this.f_97726_ / 2), y + 180, statusColor);
    }

    private String getStatDisplayKey(ResourceLocation attrId) {
        // Secondary definitions are searched first, then each item type's primary; the first
        // attribute id match wins. Otherwise the key is built from the id's path, so path
        // "attack_speed" gives "attribute.name.attack_speed".
        if (attrId == null) return "attribute.name.unknown";
        for (String key : StatRegistry.getSecondaryKeys()) {
            StatRegistry.StatDefinition def = StatRegistry.get(key);
            if (def != null && def.attributeId().equals(attrId)) return def.displayKey();
        }
        for (UnifiedRarityUtil.ItemType type : UnifiedRarityUtil.ItemType.values()) {
            StatRegistry.StatDefinition def = StatRegistry.getPrimary(type);
            if (def != null && def.attributeId().equals(attrId)) return def.displayKey();
        }
        return "attribute.name." + attrId.m_135815_();
    }

    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        // Title is centred on its x; the inventory label sits at a fixed position, both dark grey
        // without shadow.
        gfx.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_ - this.f_96547_.m_92852_(this.f_96539_) / 2, this.f_97729_, 0x404040, false);
        gfx.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
    }
}
