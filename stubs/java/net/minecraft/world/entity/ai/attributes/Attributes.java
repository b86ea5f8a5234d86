// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): Attributes, the vanilla attributes, registered as minecraft:generic.*.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only these eight vanilla attributes exist here, with vanilla's defaults and ranges; vanilla also
 * has follow range, flying speed, attack knockback and more.
 */
public final class Attributes {
    public static final Attribute f_22276_ = register("max_health", 20.0, 1.0, 1024.0);
    public static final Attribute KNOCKBACK_RESISTANCE = register("knockback_resistance", 0.0, 0.0, 1.0);
    public static final Attribute MOVEMENT_SPEED = register("movement_speed", 0.7, 0.0, 1024.0);
    public static final Attribute f_22281_ = register("attack_damage", 2.0, 0.0, 2048.0);
    public static final Attribute ATTACK_SPEED = register("attack_speed", 4.0, 0.0, 1024.0);
    public static final Attribute f_22284_ = register("armor", 0.0, 0.0, 30.0);
    public static final Attribute ARMOR_TOUGHNESS = register("armor_toughness", 0.0, 0.0, 20.0);
    public static final Attribute LUCK = register("luck", 0.0, -1024.0, 1024.0);

    private Attributes() {}

    /** Loads this class (which registers the attributes); called by Bootstrap. */
    public static void init() {}

    private static Attribute register(String name, double def, double min, double max) {
        Attribute a = new RangedAttribute("attribute.name.generic." + name, def, min, max);
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("minecraft", "generic." + name), a);
        return a;
    }
}
