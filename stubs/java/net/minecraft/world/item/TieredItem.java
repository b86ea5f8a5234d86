// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): TieredItem, an item made of a tier.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties properties) {
        // Vanilla uses defaultDurability, which keeps a durability already set.
        super(properties.durability(tier.getUses()));
        this.tier = tier;
    }

    public Tier m_43314_() { return tier; }
}
