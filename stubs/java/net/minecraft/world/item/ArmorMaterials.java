// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): ArmorMaterials, the vanilla armour materials (defence of boots, leggings, chestplate, helmet).
package net.minecraft.world.item;

/**
 * Holds only three materials, with defence, toughness and knockback resistance but no durability,
 * enchantability, sound or repair item.
 */
public enum ArmorMaterials implements ArmorMaterial {
    IRON("iron", new int[]{2, 5, 6, 2}, 0.0F, 0.0F),
    DIAMOND("diamond", new int[]{3, 6, 8, 3}, 2.0F, 0.0F),
    NETHERITE("netherite", new int[]{3, 6, 8, 3}, 3.0F, 0.1F);

    private final String name;
    private final int[] defense; // boots, leggings, chestplate, helmet
    private final float toughness, knockbackResistance;

    ArmorMaterials(String name, int[] defense, float toughness, float knockbackResistance) {
        this.name = name;
        this.defense = defense;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
    }

    @Override public int getDefenseForType(ArmorItem.Type type) { return defense[type.getSlot().getIndex()]; }
    @Override public float getToughness() { return toughness; }
    @Override public float getKnockbackResistance() { return knockbackResistance; }
    @Override public String getName() { return name; }
}
