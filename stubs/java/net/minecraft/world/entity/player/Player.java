// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a player: inventory, abilities, open menu, vanilla attribute bases, and the chat and action-bar messages it was shown (recorded).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    /** inventoryMenu: the menu open when no other is. */
    public final InventoryMenu f_36095_;
    /** Plain (vanilla containerMenu): the menu the player has open. */
    public AbstractContainerMenu containerMenu;
    private final List<Component> chatMessages = new ArrayList<>();
    private final List<Component> actionBarMessages = new ArrayList<>();

    protected Player(Level level, String name) {
        this(level, name, null);
    }

    /** With shareWith set, the inventory shows that inventory's stacks. */
    protected Player(Level level, String name, Inventory shareWith) {
        super(level);
        this.name = name;
        this.inventory = shareWith == null ? new Inventory(this) : new Inventory(this, shareWith);
        this.f_36095_ = new InventoryMenu(inventory);
        this.containerMenu = f_36095_;
    }

    /** Players start with max health 20, attack damage 1 and armour 0. */
    @Override
    protected void setupAttribute(AttributeInstance instance) {
        // Movement speed keeps the 0.7 default here, where the game gives players 0.1.
        if (instance.getAttribute() == Attributes.f_22276_) instance.m_22100_(20.0);
        else if (instance.getAttribute() == Attributes.f_22281_) instance.m_22100_(1.0);
        else if (instance.getAttribute() == Attributes.f_22284_) instance.m_22100_(0.0);
    }

    /** Plain: the player's name. */
    public String getName() {
        return name;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** Plain: the player's game mode. */
    public GameType getGameMode() {
        return GameType.SURVIVAL;
    }

    // ---- equipment lives in the inventory ----

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET -> inventory.f_35975_.get(0);
            case LEGS -> inventory.f_35975_.get(1);
            case CHEST -> inventory.f_35975_.get(2);
            case HEAD -> inventory.f_35975_.get(3);
            default -> ItemStack.f_41583_;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET -> inventory.f_35975_.set(0, stack);
            case LEGS -> inventory.f_35975_.set(1, stack);
            case CHEST -> inventory.f_35975_.set(2, stack);
            case HEAD -> inventory.f_35975_.set(3, stack);
            default -> { }
        }
    }

    /** getArmorSlots: the inventory's armour list (feet to head). */
    @Override
    public Iterable<ItemStack> m_6168_() {
        return inventory.f_35975_;
    }

    // ---- messages (recorded) ----

    /** displayClientMessage: to the action bar or the chat. */
    public void m_5661_(Component message, boolean actionBar) {
        if (actionBar) actionBarMessages.add(message);
        else chatMessages.add(message);
    }

    /** sendSystemMessage: to the chat. */
    @Override
    public void m_213846_(Component message) {
        chatMessages.add(message);
    }

    /** Plain: the chat messages shown so far. */
    public List<Component> getChatMessages() {
        return chatMessages;
    }

    /** Plain: the action-bar messages shown so far. */
    public List<Component> getActionBarMessages() {
        return actionBarMessages;
    }
}
