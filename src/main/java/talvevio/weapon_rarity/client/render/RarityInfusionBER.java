/*
 * Draws the item in slot 0 of a RarityInfusionBlockEntity, placed with fixed poseStack values and
 * turned by the block entity's rendering rotation. It is lit by a constant instead of world light,
 * and nothing is drawn when m_41619_ is true.
 */
package talvevio.weapon_rarity.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import talvevio.weapon_rarity.block.raritytable.RarityInfusionBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RarityInfusionBER implements BlockEntityRenderer<RarityInfusionBlockEntity> {

    /**
     * The context is unused; the renderer keeps no state and fetches the item renderer on every
     * call.
     */
    public RarityInfusionBER(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(RarityInfusionBlockEntity be, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight, int packedOverlay) {

        ItemStack stack = be.getItem(0);
        // Returning before the first poseStack call means the last poseStack call is never reached
        // without it.
        if (stack.m_41619_()) return;

        ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();

        poseStack.m_85836_();
        poseStack.m_252880_(0.5f, 1.39f, 0.5f);
        poseStack.m_85841_(0.5f, 0.5f, 0.5f);
        // partialTick is never read, so the angle moves only when getRenderingRotation returns a
        // new value, with no interpolation between frames.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(be.getRenderingRotation()));

        // The incoming packedLight and packedOverlay are ignored; getLightLevel and
        // OverlayTexture.f_118083_ replace them.
        itemRenderer.m_269128_(stack, ItemDisplayContext.FIXED,
                getLightLevel(be.m_58904_(), be.m_58899_()),
                OverlayTexture.f_118083_, poseStack, buffer, be.m_58904_(), 1);

        poseStack.m_85849_();
    }

    // Always full brightness, regardless of position
    private int getLightLevel(Level level, BlockPos pos) {
        return 0xF000F0;
    }
}
