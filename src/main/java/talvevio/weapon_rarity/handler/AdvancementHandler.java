/*
 * Turns earned advancements into a magic_find attribute bonus for server players. The running
 * total is kept in the MagicFindCapability counter and mirrored as one ADDITION modifier under
 * ADV_MF_UUID. Each earned advancement adds a bonus by frame type and sends a chat message. On
 * login the total is recomputed from completed advancements and overwrites the counter. Clone
 * copies the counter to the new entity, and respawn reapplies the modifier from it.
 * applyMagicFindModifier is the only place here that writes the modifier, and it removes the old
 * one first.
 */
package talvevio.weapon_rarity.handler;

import talvevio.weapon_rarity.data.MagicFindCapability;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.advancements.FrameType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "weaponrarity")
public class AdvancementHandler {

    /**
     * The fixed UUID lets applyMagicFindModifier find and replace its own modifier without
     * touching modifiers from other sources.
     */
    private static final UUID ADV_MF_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567899");
    /**
     * The attribute comes from the attributecore namespace. If nothing is registered under this
     * id, every modifier step here does nothing.
     */
    private static final ResourceLocation MAGIC_FIND_ATTR =
            new ResourceLocation("attributecore", "magic_find");

    /**
     * An advancement counts only if it has a display and both flag checks on that display return
     * true. onAdvancement and the login recount share this filter, so live gains and the
     * recomputed total agree.
     */
    private static boolean shouldIgnore(Advancement adv) {
        if (adv.m_138320_() == null) return true;
        if (!adv.m_138320_().m_14995_()) return true;
        if (!adv.m_138320_().m_14996_()) return true;
        return false;
    }

    /**
     * A task is worth 25, a goal 35 and a challenge 110. For example, two tasks and one challenge
     * total 25 + 25 + 110 = 160.
     */
    private static int getBonus(FrameType frameType) {
        return switch (frameType) {
            case TASK -> 25;
            case GOAL -> 35;
            case CHALLENGE -> 110;
        };
    }

    @SubscribeEvent
    public static void onAdvancement(AdvancementEvent.AdvancementEarnEvent event) {

        if (!(event.getEntity() instanceof ServerPlayer player))
            return;

        Advancement advancement = event.getAdvancement();

        if (shouldIgnore(advancement))
            return;

        DisplayInfo display = advancement.m_138320_();
        FrameType frame = display.m_14992_();

        int bonus = getBonus(frame);
        if (bonus <= 0)
            return;

        // Extract just the advancement title text
        String advancementName = display.m_14977_().getString();

        // silent is false here, so the player is told both the bonus and the advancement title.
        addMagicFindBonus(player, bonus, advancementName, false);
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {

        if (!(event.getEntity() instanceof ServerPlayer player))
            return;

        // The recount runs first, so the counter becomes the sum of completed advancements.
        // reapplySavedBonus then applies that same amount again, which still leaves only one
        // modifier because the old one is removed first.
        rebuildExistingAdvancements(player);

        reapplySavedBonus(player);
    }

    private static void rebuildExistingAdvancements(ServerPlayer player) {

        int totalBonus = 0;
        // Stops one advancement id from being counted twice if the collection yields it more than
        // once.
        Set<String> processedAdvancements = new HashSet<>();

        for (Advancement advancement :
                player.f_8924_.m_129889_().m_136028_()) {

            if (shouldIgnore(advancement))
                continue;

            if (!player.m_8960_()
                    .m_135996_(advancement)
                    .m_8193_())
                continue;

            String advId = advancement.m_138327_().toString();
            if (!processedAdvancements.add(advId))
                continue;

            DisplayInfo display = advancement.m_138320_();
            FrameType frame = display.m_14992_();

            int bonus = getBonus(frame);
            if (bonus > 0) totalBonus += bonus;
        }

        // Uses setAmount rather than addAmount, so repeated logins never stack the total.
        MagicFindCapability.get(player).setAmount(totalBonus);
        applyMagicFindModifier(player, totalBonus);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {

        // Death and the return from the End both make a new entity, so both copy the counter.
        // The dead player's capabilities must be revived before they can be read. The finally
        // block invalidates them again, even if the copy throws.
        event.getOriginal().reviveCaps();

        try {
            event.getOriginal().getCapability(MagicFindCapability.MAGIC_FIND)
                    .ifPresent(oldCap -> {

                        // If either the old or the new entity lacks the capability, nothing is
                        // copied and the new entity keeps its own value.
                        event.getEntity().getCapability(MagicFindCapability.MAGIC_FIND)
                                .ifPresent(newCap -> {
                                    newCap.setAmount(oldCap.getAmount());
                                });
                    });
        } finally {
            event.getOriginal().invalidateCaps();
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player))
            return;

        // The clone handler copied only the counter, so the new entity needs its modifier rebuilt
        // from it.
        reapplySavedBonus(player);
    }

    private static void addMagicFindBonus(ServerPlayer player,
                                          int bonus,
                                          String advancementName,
                                          boolean silent) {

        // Both calls go through get, so they reach the same counter only when the player has the
        // capability.
        MagicFindCapability.get(player).addAmount(bonus);

        int total = MagicFindCapability.get(player).getAmount();

        if (!silent) {
            player.m_213846_(Component.m_237110_(
                    "weaponrarity.magicfind.gained",
                    bonus,
                    advancementName
            ));
        }

        // Applies the new total rather than just the bonus, because the modifier is replaced as a
        // whole each time.
        applyMagicFindModifier(player, total);
    }

    private static void reapplySavedBonus(ServerPlayer player) {

        int amount = MagicFindCapability.get(player).getAmount();
        applyMagicFindModifier(player, amount);
    }

    private static void applyMagicFindModifier(ServerPlayer player, int amount) {

        Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(MAGIC_FIND_ATTR);
        if (attr == null)
            return;

        AttributeInstance inst = player.m_21051_(attr);
        if (inst == null)
            return;

        // Removing by ADV_MF_UUID before adding keeps one modifier and avoids adding under a UUID
        // that is still present.
        inst.m_22120_(ADV_MF_UUID);

        // A total of 0 or less leaves the attribute with no modifier from this handler.
        if (amount > 0) {

            inst.m_22118_(new AttributeModifier(
                    ADV_MF_UUID,
                    "Advancement Magic Find",
                    amount,
                    AttributeModifier.Operation.ADDITION
            ));
        }
    }
}
