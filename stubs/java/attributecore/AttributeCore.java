// Stand-in for the attributecore mod (stubs/): registers the attributes weaponrarity names (magic find, max health percent, projectile damage).
package attributecore;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(AttributeCore.MOD_ID)
public class AttributeCore {
    public static final String MOD_ID = "attributecore";

    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, MOD_ID);

    /** Raises the chance of higher loot rarities. */
    public static final RegistryObject<Attribute> MAGIC_FIND = ranged("magic_find");
    /** Percent added to maximum health. */
    public static final RegistryObject<Attribute> MAX_HEALTH_PERCENT = ranged("max_health_percent");
    /** Extra damage of projectiles shot by the entity. */
    public static final RegistryObject<Attribute> PROJECTILE_DAMAGE = ranged("projectile_damage");

    private static RegistryObject<Attribute> ranged(String id) {
        return ATTRIBUTES.register(id, () -> new RangedAttribute("attribute.name." + MOD_ID + "." + id, 0.0D, -1_000_000.0D, 1_000_000.0D));
    }

    public AttributeCore() {
        ATTRIBUTES.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
