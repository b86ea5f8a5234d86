/*
 * Reads a player's value of the attributecore magic_find attribute. It returns 0.0 when the player
 * is null, the attribute is not registered, the player lacks an instance of it, or any exception
 * is thrown.
 */
package talvevio.weapon_rarity.util;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public class PlayerAttributeUtil {
    private static final String MAGIC_FIND_ID = "attributecore:magic_find";

    public static double getMagicFind(Player player) {
        if (player == null) return 0.0;
        try {
            // The registry lookup runs on every call rather than being cached, so an unregistered
            // attribute just yields 0.0.
            Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "magic_find"));
            if (attr == null) return 0.0;

            AttributeInstance instance = player.m_21051_(attr);
            return instance != null ? instance.m_22135_() : 0.0;
        } catch (Exception e) {
            return 0.0;
        }
    }
}
