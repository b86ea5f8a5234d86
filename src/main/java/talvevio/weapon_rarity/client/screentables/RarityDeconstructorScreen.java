/*
 * Draws the deconstructor's 256-by-256 panel, with one button centred vertically between two
 * 3-by-3 slot grids. A press sends button id 0 for the menu to the server. Every position comes
 * from the layout constants, worked out from the panel width so that the grids and the button sit
 * centred as one row. Unlike the power table screen, this one reads no state from the menu.
 */
package talvevio.weapon_rarity.client.screentables;

import com.mojang.blaze3d.systems.RenderSystem;

import talvevio.weapon_rarity.block.deconstructor.RarityDeconstructorMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class RarityDeconstructorScreen extends AbstractContainerScreen<RarityDeconstructorMenu> {

    private static final ResourceLocation BG_TEXTURE =
            new ResourceLocation("weaponrarity", "textures/gui/rarity_deconstructor.png");

    private static final ResourceLocation BTN_TEXTURE =
            new ResourceLocation("weaponrarity", "textures/gui/weaponrarity_button.png");

    // Layout - Classic Minecraft Positioning
    private static final int GUI_WIDTH = 256;
    private static final int GUI_HEIGHT = 256;
    /**
     * Half of GUI_WIDTH; both labels are centred on it in panel coordinates.
     */
    private static final int CENTER_X = 128;

    private static final int SLOT_SIZE = 18;
    private static final int GRID_SIZE = 3 * SLOT_SIZE;          // 54px
    private static final int BUTTON_WIDTH = 36;
    private static final int BUTTON_HEIGHT = 15;
    private static final int GAP_GRID_BUTTON = 14;
    private static final int TOTAL_WIDTH = GRID_SIZE + GAP_GRID_BUTTON + BUTTON_WIDTH + GAP_GRID_BUTTON + GRID_SIZE; // 172

    private static final int START_X = (GUI_WIDTH - TOTAL_WIDTH) / 2;  // (256 - 172) / 2 = 42
    private static final int GRID_A_X = START_X;                       // 42
    private static final int BUTTON_X = START_X + GRID_SIZE + GAP_GRID_BUTTON;  // 42 + 54 + 14 = 110
    private static final int GRID_B_X = BUTTON_X + BUTTON_WIDTH + GAP_GRID_BUTTON; // 110 + 36 + 14 = 160

    private static final int GRID_Y_START = 45;
    private static final int BUTTON_Y = GRID_Y_START + (GRID_SIZE / 2) - (BUTTON_HEIGHT / 2); // 45 + 27 - 7 = 65
    private static final int PLAYER_INV_Y = 140;
    private static final int HOTBAR_Y = 198;

    private ImageButton deconstructButton;

    public RarityDeconstructorScreen(RarityDeconstructorMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);

        // The centring in m_7856_ and m_7286_ uses this size.
        this.f_97726_ = GUI_WIDTH;
        this.f_97727_ = GUI_HEIGHT;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        // In panel coordinates this is (110, 65), between the left grid ending at 96 and the right
        // grid starting at 160.
        int btnX = x + BUTTON_X;
        int btnY = y + BUTTON_Y;

        // Uses the same hover offset as the other screen: the hovered face sits BUTTON_HEIGHT
        // pixels below the normal one in a sheet declared as 36 by 30.
        this.deconstructButton = new ImageButton(
                btnX, btnY,
                BUTTON_WIDTH, BUTTON_HEIGHT,
                0, 0, BUTTON_HEIGHT,
                BTN_TEXTURE,
                BUTTON_WIDTH, BUTTON_HEIGHT * 2,
                btn -> {
                    if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0);
                    }
                },
                Component.m_237115_("button.weaponrarity.deconstruct")
        ) {
            @Override
            public void m_87963_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
                // The hover face is chosen from the mouse position alone, and the label is always
                // white, because this button has no disabled state.
                boolean actuallyHovered = this.m_5953_(mouseX, mouseY);

                RenderSystem.setShaderTexture(0, BTN_TEXTURE);

                int yOffset = actuallyHovered ? BUTTON_HEIGHT : 0;

                gfx.m_280163_(BTN_TEXTURE,
                        this.m_252754_(), this.m_252907_(),
                        0, yOffset,
                        this.f_93618_, this.f_93619_,
                        BUTTON_WIDTH, BUTTON_HEIGHT * 2
                );

                Component btnLabel = this.m_6035_();
                int textWidth = RarityDeconstructorScreen.this.f_96547_.m_92852_(btnLabel);
                int textX = this.m_252754_() + this.f_93618_ / 2 - textWidth / 2;
                // Centres the label using the font's f_92710_. A value of 9 would give 15/2 - 9/2
                // + 1 = 7 - 4 + 1 = 4 pixels below the top.
                int textY = this.m_252907_() + this.f_93619_ / 2 - RarityDeconstructorScreen.this.f_96547_.f_92710_ / 2 + 1;

                gfx.m_280614_(RarityDeconstructorScreen.this.f_96547_, btnLabel, textX, textY, 0xFFFFFF, false);
            }

            @Override
            public void m_7691_(double mouseX, double mouseY) {
                super.m_7691_(mouseX, mouseY);
                // After the default release handling, m_93692_(false) runs on every release, so
                // the flag it sets does not stay on the button after a click.
                this.m_93692_(false);
            }
        };

        this.m_142416_(this.deconstructButton);
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTicks, int mouseX, int mouseY) {
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        // The texture is passed straight to the blit call, so no separate shader texture is set
        // here.
        gfx.m_280218_(BG_TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTicks) {
        // Draws the backdrop, then the panel, the slots and the widgets, and the hovered-slot
        // tooltip last so it lies on top.
        this.m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTicks);
        this.m_280072_(gfx, mouseX, mouseY);
    }

    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        // Title - centered at CENTER_X, Classic Minecraft Y
        int titleWidth = f_96547_.m_92852_(f_96539_);
        // Centring on CENTER_X keeps the title in the middle whatever its translated length; y=8
        // is panel-relative.
        int titleX = CENTER_X - titleWidth / 2;
        gfx.m_280614_(f_96547_, f_96539_, titleX, 8, 0x404040, false);

        // "Inventory" label - centered at CENTER_X, above player inventory (Classic formula: PLAYER_INV_Y - 11)
        int invLabelWidth = f_96547_.m_92852_(f_169604_);
        int invLabelX = CENTER_X - invLabelWidth / 2;
        // The inventory label is centred the same way, at a fixed y of 129 just above the player's
        // slots.
        gfx.m_280614_(f_96547_, f_169604_, invLabelX, 129, 0x404040, false);
    }
}
