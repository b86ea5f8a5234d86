/*
 * Gives every Player entity one integer counter through a Forge capability, saves it with the
 * entity through NBT, and hands it to callers through get. attachCapability puts a new
 * MagicFindProvider on each player. The provider owns one MagicFindImpl, answers capability
 * queries only for MAGIC_FIND, and forwards serializeNBT and deserializeNBT to that impl.
 */
package talvevio.weapon_rarity.data;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponrarity")
public class MagicFindCapability {

    public static final Capability<IMagicFind> MAGIC_FIND = CapabilityManager.get(new CapabilityToken<>() {});

    public static void register() {
        // Calling this triggers static initialization of the class
    }

    @SubscribeEvent
    public static void attachCapability(AttachCapabilitiesEvent<Entity> event) {
        // Only players receive the provider, so MAGIC_FIND lookups on any other entity come back
        // empty.
        if (event.getObject() instanceof Player) {
            event.addCapability(new ResourceLocation("weaponrarity", "magic_find"), new MagicFindProvider());
        }
    }

    public interface IMagicFind {
        int getAmount();
        void setAmount(int amount);
        void addAmount(int amount);
        CompoundTag serializeNBT();
        void deserializeNBT(CompoundTag nbt);
    }

    public static class MagicFindImpl implements IMagicFind {
        private int amount = 0;

        @Override
        public int getAmount() { return amount; }

        @Override
        public void setAmount(int amount) { this.amount = amount; }

        /**
         * Adds without clamping, so a sum past Integer.MAX_VALUE wraps to a negative int.
         */
        @Override
        public void addAmount(int bonus) { this.amount += bonus; }

        @Override
        public CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            // serializeNBT and deserializeNBT must use the same "mf" key, or a saved counter would
            // not come back on load.
            tag.m_128405_("mf", amount);
            return tag;
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            amount = nbt.m_128451_("mf");
        }
    }

    public static class MagicFindProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {
        private final MagicFindImpl impl = new MagicFindImpl();
        /**
         * Each provider builds one LazyOptional that wraps the same impl, so every lookup on a
         * player reaches one shared counter.
         */
        private final LazyOptional<IMagicFind> optional = LazyOptional.of(() -> impl);

        @Nonnull
        @Override
        public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
            // Hands out optional only when cap is MAGIC_FIND, and an empty LazyOptional for any
            // other capability.
            return MAGIC_FIND.orEmpty(cap, optional);
        }

        @Override
        public CompoundTag serializeNBT() { return impl.serializeNBT(); }

        @Override
        public void deserializeNBT(CompoundTag nbt) { impl.deserializeNBT(nbt); }
    }

    /**
     * When the player lacks the capability, this returns a new detached MagicFindImpl at 0. Reads
     * then give 0 and writes are lost, and each further call returns yet another fresh object.
     */
    public static IMagicFind get(Player player) {
        return player.getCapability(MAGIC_FIND).orElse(new MagicFindImpl());
    }
}
