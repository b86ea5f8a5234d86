// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a screen for a container menu: background, slot items, labels, widgets, slot tooltip.
package net.minecraft.client.gui.screens.inventory;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    /** imageWidth */
    protected int f_97726_ = 176;
    /** imageHeight */
    protected int f_97727_ = 166;
    /** titleLabelX */
    protected int f_97728_;
    /** titleLabelY */
    protected int f_97729_;
    /** inventoryLabelX */
    protected int f_97730_;
    /** inventoryLabelY */
    protected int f_97731_;
    /** menu */
    protected final T f_97732_;
    /** playerInventoryTitle */
    protected final Component f_169604_;
    /** leftPos, set by init */
    protected int f_97735_;
    /** topPos, set by init */
    protected int f_97736_;
    /** hoveredSlot, set by render */
    @Nullable
    protected Slot f_97734_;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = this.f_97727_ - 94;
    }

    /** getMenu */
    @Override
    public T m_6262_() {
        return f_97732_;
    }

    /** init: centres the image on the screen. */
    @Override
    protected void m_7856_() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    /** renderBg: draws the background image. */
    protected abstract void m_7286_(GuiGraphics gfx, float partialTicks, int mouseX, int mouseY);

    /** renderLabels: title and inventory label, relative to the image. */
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        gfx.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        gfx.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    /** render: background, the slots' items, the labels, then the widgets. */
    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTicks) {
        m_7286_(gfx, partialTicks, mouseX, mouseY);

        f_97734_ = null;
        // Inactive slots are drawn and hovered here too. The game skips any slot whose isActive is
        // false.
        for (Slot slot : f_97732_.f_38839_) {
            int sx = f_97735_ + slot.x;
            int sy = f_97736_ + slot.y;
            ItemStack stack = slot.m_7993_();
            if (!stack.m_41619_()) gfx.m_280480_(stack, sx, sy);
            if (mouseX >= sx - 1 && mouseX < sx + 17 && mouseY >= sy - 1 && mouseY < sy + 17) {
                f_97734_ = slot;
            }
        }

        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(f_97735_, f_97736_, 0);
        m_280003_(gfx, mouseX, mouseY);
        gfx.m_280168_().m_85849_();

        // Widgets are drawn last here. The game draws them right after the background, beneath
        // slots and labels.
        super.m_88315_(gfx, mouseX, mouseY, partialTicks);
    }

    /** renderTooltip: the tooltip of the item in the slot under the mouse. */
    protected void m_280072_(GuiGraphics gfx, int mouseX, int mouseY) {
        if (f_97734_ != null && f_97734_.m_6657_()) {
            gfx.m_280153_(f_96547_, f_97734_.m_7993_(), mouseX, mouseY);
        }
    }

    /** mouseClicked: widgets first (slot clicks are done by the host directly on the menus). */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return super.m_6375_(mouseX, mouseY, button);
    }
}
