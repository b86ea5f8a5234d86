// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): an entity: UUID, level, position, removed flag, Forge persistent data and the capabilities attached by AttachCapabilitiesEvent.
package net.minecraft.world.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICapabilityProvider {
    private UUID uuid = UUID.randomUUID();
    private Level level;
    private double x;
    private double y;
    private double z;
    private boolean removed;
    @Nullable
    private CompoundTag persistentData;
    private Map<ResourceLocation, ICapabilityProvider> capabilities = Collections.emptyMap();
    private boolean capsValid = true;

    protected Entity(Level level) {
        this.level = level;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** Plain: sets the UUID. */
    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** Plain: moves the entity to another level. */
    public void setLevel(Level level) {
        this.level = level;
    }

    // ---- position ----

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- removal ----

    public boolean isRemoved() {
        return removed;
    }

    /** Plain: takes the entity out of the world. */
    public void discard() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    // ---- data and messages ----

    /** Forge: extra data that mods keep on any entity. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** sendSystemMessage: ignored by plain entities. */
    public void m_213846_(Component message) {
    }

    /** getArmorSlots: none for plain entities. */
    public Iterable<ItemStack> m_6168_() {
        return List.of();
    }

    // ---- capabilities ----

    /** Plain: posts AttachCapabilitiesEvent<Entity> on the game bus and keeps the providers it collected. */
    public void gatherCapabilities() {
        // Forge's Entity constructor gathers capabilities itself, but nothing here does. Until
        // this is called, getCapability finds nothing and serializeCaps gives an empty tag.
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities = new LinkedHashMap<>(event.getCapabilities());
        capsValid = true;
    }

    /** Plain: the keys of the attached providers. */
    public java.util.Set<ResourceLocation> getCapabilityKeys() {
        return Collections.unmodifiableSet(capabilities.keySet());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (!capsValid) return LazyOptional.empty();
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    /** Forge: hides the capabilities (a dead or removed entity). */
    public void invalidateCaps() {
        capsValid = false;
    }

    /** Forge: shows the capabilities again. */
    public void reviveCaps() {
        capsValid = true;
    }

    /** Plain: the saved data of every serializable provider, by key ("ForgeCaps" in the game). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : capabilities.entrySet()) {
            if (e.getValue() instanceof INBTSerializable serializable) {
                tag.m_128365_(e.getKey().toString(), (Tag) serializable.serializeNBT());
            }
        }
        return tag;
    }
}
