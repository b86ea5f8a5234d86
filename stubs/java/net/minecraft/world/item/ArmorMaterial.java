// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): ArmorMaterial, what armour pieces of one material give.
package net.minecraft.world.item;

public interface ArmorMaterial {
    int getDefenseForType(ArmorItem.Type type);

    float getToughness();

    float getKnockbackResistance();

    String getName();
}
