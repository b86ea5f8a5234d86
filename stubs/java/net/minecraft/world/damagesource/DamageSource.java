// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): where damage came from: the causing entity and the direct one.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    @Nullable
    private final Entity causingEntity;
    @Nullable
    private final Entity directEntity;

    /** Plain: causing entity (who is to blame) and direct entity (what hit). */
    public DamageSource(@Nullable Entity causingEntity, @Nullable Entity directEntity) {
        this.causingEntity = causingEntity;
        this.directEntity = directEntity;
    }

    /** getEntity */
    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }

    /** getDirectEntity */
    @Nullable
    public Entity m_7640_() {
        return directEntity;
    }
}
