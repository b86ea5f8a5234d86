package talvevio.weapon_rarity.util;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * This is used to turn attribute ids into display translation keys.
 */
public class AttributeNameMapper {
    /**
     * Looks up the attribute in the Forge registry and returns its translation key
     *@param attrId Id
     *@return The attribute's translation key, or a key built from the id if the attribute is unknown
     */
    public static String getAttributeName(ResourceLocation attrId) {
        Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(attrId);
        if (attr != null) {
            return attr.m_22087_();
        }
        // For an id that is not registered, such as ns:path, this builds "attribute.name.ns.path"
        // so callers always get a key.
        return "attribute.name." + attrId.m_135827_() + "." + attrId.m_135815_();
    }
}
