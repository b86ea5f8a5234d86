// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): the host: one world with server and client side by side, and a method per thing a player or the game does.
package standin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.advancements.Advancement;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.simple.SimpleChannel;

public class Game {
    private static Game current;

    private final MinecraftServer server;
    private final ServerLevel level;
    private final ClientLevel clientLevel;
    private final Minecraft minecraft;
    /** Server player -> its client twin (only the first player logged in has one: the local player). */
    private final Map<ServerPlayer, LocalPlayer> localPlayers = new IdentityHashMap<>();
    /** Last stacks seen in each equipment slot, to find changes (as the game does each tick). */
    private final Map<LivingEntity, EnumMap<EquipmentSlot, ItemStack>> lastEquipment = new IdentityHashMap<>();

    private Game() {
        ModLoader.load();
        minecraft = Minecraft.reset();
        server = new MinecraftServer();
        level = new ServerLevel(server);
        clientLevel = new ClientLevel();
        level.setClientLevel(clientLevel);
        server.setLevel(level);
        minecraft.level = clientLevel;
    }

    /** Loads the mods (once per process) and makes a new world with an empty client. */
    public static Game start() {
        current = new Game();
        return current;
    }

    /** The running game (null before start). */
    @Nullable
    public static Game current() {
        return current;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public ClientLevel getClientLevel() {
        return clientLevel;
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }

    /** The logged-in server players. */
    public List<ServerPlayer> getPlayers() {
        return new ArrayList<>(server.m_6846_().getPlayers());
    }

    /** The client twin of a server player, or null when it is not the local player. */
    @Nullable
    public LocalPlayer getLocalPlayer(ServerPlayer player) {
        return localPlayers.get(player);
    }

    // ---- players ----

    /**
     * Logs a player in: a ServerPlayer (capabilities attached) in the world and the player list; the
     * first player is also the client's LocalPlayer (sharing its inventory) with a
     * MultiPlayerGameMode. Fires PlayerLoggedInEvent.
     */
    public ServerPlayer loginPlayer(String name) {
        ServerPlayer player = newServerPlayer(name, null);
        if (minecraft.f_91074_ == null) attachClient(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    private ServerPlayer newServerPlayer(String name, @Nullable java.util.UUID uuid) {
        ServerPlayer player = new ServerPlayer(server, level, name);
        if (uuid != null) player.setUUID(uuid);
        player.setPos(0.5, 64.0, 0.5); // the world spawn
        player.gatherCapabilities();
        server.m_6846_().addPlayer(player);
        level.addFreshEntity(player);
        rememberEquipment(player);
        return player;
    }

    private void attachClient(ServerPlayer player) {
        LocalPlayer local = new LocalPlayer(clientLevel, player);
        localPlayers.put(player, local);
        minecraft.f_91074_ = local;
        minecraft.f_91072_ = new MultiPlayerGameMode(player);
    }

    /**
     * Respawns a dead player: the old entity's capabilities are invalidated, a new ServerPlayer
     * takes its place, Clone (wasDeath) and then PlayerRespawnEvent fire.
     */
    public ServerPlayer respawn(ServerPlayer original) {
        return respawn(original, true);
    }

    /** Respawns after death, or (wasDeath false) on the way back from the End. */
    public ServerPlayer respawn(ServerPlayer original, boolean wasDeath) {
        boolean wasLocal = localPlayers.containsKey(original);
        closeMenu(original);
        original.invalidateCaps();
        server.m_6846_().removePlayer(original);
        original.discard();
        localPlayers.remove(original);
        lastEquipment.remove(original);

        ServerPlayer player = newServerPlayer(original.getName(), original.m_20148_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, original, wasDeath));
        if (wasLocal) attachClient(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, !wasDeath));
        return player;
    }

    // ---- blocks ----

    /** A player places a block: it is set, then BlockEvent.EntityPlaceEvent fires (canceled: undone). */
    public boolean placeBlock(ServerPlayer player, BlockPos pos, Block block) {
        BlockState state = block.defaultBlockState();
        BlockState against = level.m_8055_(pos.m_7918_(0, -1, 0));
        BlockState old = level.m_8055_(pos);
        level.setBlock(pos, state, 3);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, against, player))) {
            level.setBlock(pos, old, 3);
            return false;
        }
        return true;
    }

    /** Breaks a block (the old block's onRemove runs). */
    public void breakBlock(BlockPos pos) {
        level.removeBlock(pos, false);
    }

    /** Replaces a block with another (the old block's onRemove runs). */
    public void replaceBlock(BlockPos pos, Block block) {
        level.setBlock(pos, block.defaultBlockState(), 3);
    }

    /** A player right-clicks a block with the main hand: Block.use on the server. */
    public InteractionResult useBlock(ServerPlayer player, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        InteractionResult result = state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND, null);
        syncMenu(player);
        return result;
    }

    /** Random display tick of a block on the client level; returns the client level's particles so far. */
    public List<Level.SpawnedParticle> animateTick(BlockPos pos) {
        BlockState state = clientLevel.m_8055_(pos);
        if (Level.isAir(state)) state = level.m_8055_(pos);
        state.m_60734_().m_214162_(state, clientLevel, pos, clientLevel.m_213780_());
        return clientLevel.getParticles();
    }

    /** Saves a block entity (saveWithoutMetadata) and loads the tag into a new one of its block. */
    public BlockEntity saveAndLoad(BlockEntity blockEntity) {
        CompoundTag tag = blockEntity.m_187482_();
        BlockState state = blockEntity.m_58900_();
        BlockEntity loaded = ((EntityBlock) state.m_60734_()).m_142194_(blockEntity.m_58899_(), state);
        if (loaded == null) throw new IllegalStateException("No block entity for " + state);
        loaded.m_142466_(tag);
        return loaded;
    }

    // ---- menus and screens ----

    /** Closes the player's open menu: removed on the server menu, PlayerContainerEvent.Close, then the client menu and screen. */
    public void closeMenu(ServerPlayer player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu != null && menu != player.f_36095_) {
            menu.m_6877_(player);
            MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(player, menu));
            player.containerMenu = player.f_36095_;
        }
        LocalPlayer local = localPlayers.get(player);
        if (local != null) {
            AbstractContainerMenu clientMenu = local.containerMenu;
            if (clientMenu != null && clientMenu != local.f_36095_) {
                clientMenu.m_6877_(local);
                local.containerMenu = local.f_36095_;
            }
            if (minecraft.f_91074_ == local) minecraft.setScreen(null);
        }
    }

    /** Shift-clicks a slot of the player's open server menu (quickMoveStack, repeated while it keeps moving the same item). */
    public ItemStack shiftClick(ServerPlayer player, int slotIndex) {
        AbstractContainerMenu menu = player.containerMenu;
        ItemStack moved = menu.m_7648_(player, slotIndex);
        ItemStack result = moved.m_41777_();
        // The game repeats quickMoveStack with no cap while the slot keeps the same item. Here it
        // stops after 64 repeats.
        for (int guard = 0; guard < 64 && !moved.m_41619_(); guard++) {
            Slot slot = menu.m_38853_(slotIndex);
            if (!ItemStack.m_41656_(slot.m_7993_(), moved)) break;
            moved = menu.m_7648_(player, slotIndex);
        }
        syncMenu(player);
        return result;
    }

    /** Opens the chest (any container block entity that is a MenuProvider) at pos: its menu on the server, PlayerContainerEvent.Open. */
    public AbstractContainerMenu openChest(ServerPlayer player, BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        if (!(be instanceof MenuProvider provider)) throw new IllegalArgumentException("No container at " + pos);
        closeMenu(player);
        AbstractContainerMenu menu = provider.m_7208_(NetworkHooks.nextContainerId(), player.m_150109_(), player);
        player.containerMenu = menu;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
        return menu;
    }

    /** The open screen's widgets (buttons) in the order they were added. */
    public List<AbstractWidget> getScreenWidgets() {
        List<AbstractWidget> widgets = new ArrayList<>();
        Screen screen = minecraft.screen;
        if (screen == null) return widgets;
        for (GuiEventListener child : screen.getChildren()) {
            if (child instanceof AbstractWidget widget) widgets.add(widget);
        }
        return widgets;
    }

    /** Clicks the n-th widget of the open screen (Screen.mouseClicked at the widget's centre, left button). */
    public boolean clickScreenButton(int widgetIndex) {
        return clickScreenButton(getScreenWidgets().get(widgetIndex));
    }

    public boolean clickScreenButton(AbstractWidget widget) {
        return clickScreen(widget.m_252754_() + widget.getWidth() / 2.0, widget.m_252907_() + widget.getHeight() / 2.0);
    }

    /** Clicks the open screen at (x, y) with the left button; then the server menu's changes reach the client. */
    public boolean clickScreen(double x, double y) {
        Screen screen = minecraft.screen;
        if (screen == null) throw new IllegalStateException("No screen is open");
        boolean handled = screen.m_6375_(x, y, 0);
        screen.m_6348_(x, y, 0);
        for (ServerPlayer player : localPlayers.keySet()) syncMenu(player);
        return handled;
    }

    /** Renders the open screen (mouse outside) into a recording GuiGraphics; null when no screen is open. */
    @Nullable
    public GuiGraphics renderScreen() {
        return renderScreen(-1, -1);
    }

    @Nullable
    public GuiGraphics renderScreen(int mouseX, int mouseY) {
        Screen screen = minecraft.screen;
        if (screen == null) return null;
        GuiGraphics gfx = new GuiGraphics(minecraft);
        screen.m_88315_(gfx, mouseX, mouseY, 0.0F);
        return gfx;
    }

    /** Renders the client block entity at pos with its registered renderer; returns the items it rendered. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<ItemRenderer.Rendered> renderBlockEntity(BlockPos pos) {
        BlockEntity be = clientLevel.m_7702_(pos);
        if (be == null) throw new IllegalArgumentException("No client block entity at " + pos);
        BlockEntityRenderer renderer = BlockEntityRenderers.create(be.getType());
        if (renderer == null) throw new IllegalStateException("No renderer for " + be.getType());
        ItemRenderer items = minecraft.m_91291_();
        items.clear();
        renderer.m_6922_(be, 0.0F, new PoseStack(), MultiBufferSource.empty(), 0xF000F0, OverlayTexture.f_118083_);
        return new ArrayList<>(items.getRendered());
    }

    /**
     * Sends the server menu's state to the player's client menu, as the game's container packets
     * would: data slots, and the stacks of slots that are not the (shared) player inventory.
     */
    public void syncMenu(ServerPlayer player) {
        AbstractContainerMenu serverMenu = player.containerMenu;
        if (serverMenu == null) return;
        LocalPlayer local = localPlayers.get(player);
        if (local == null) return;
        AbstractContainerMenu clientMenu = local.containerMenu;
        if (clientMenu == null || clientMenu == serverMenu || clientMenu.f_38840_ != serverMenu.f_38840_) return;
        int data = Math.min(serverMenu.getDataSlotCount(), clientMenu.getDataSlotCount());
        for (int i = 0; i < data; i++) {
            clientMenu.setData(i, serverMenu.getDataSlot(i));
        }
        int slots = Math.min(serverMenu.f_38839_.size(), clientMenu.f_38839_.size());
        for (int i = 0; i < slots; i++) {
            Slot clientSlot = clientMenu.f_38839_.get(i);
            if (clientSlot.f_40218_ instanceof Inventory) continue;
            ItemStack serverStack = serverMenu.f_38839_.get(i).m_7993_();
            if (!ItemStack.m_41728_(serverStack, clientSlot.m_7993_())) clientSlot.m_5852_(serverStack.m_41777_());
        }
    }

    // ---- time ----

    /**
     * One server tick: game time + 1 on both levels; each player ticks (PlayerTickEvent START, its
     * equipment changes, its menu closed when no longer valid, END; the local player also on the
     * client side); block entity tickers run;
     * open menus send their changes to the client.
     */
    public void tick() {
        long time = level.m_46467_() + 1;
        level.setGameTime(time);
        clientLevel.setGameTime(time);
        for (ServerPlayer player : getPlayers()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            detectEquipmentChanges(player);
            if (!player.containerMenu.m_6875_(player)) closeMenu(player);
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        level.tickBlockEntities();
        clientLevel.tickBlockEntities();
        for (ServerPlayer player : getPlayers()) syncMenu(player);
        for (LocalPlayer local : new ArrayList<>(localPlayers.values())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, local));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, local));
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    // ---- items ----

    /** A player picks up an item entity: EntityItemPickupEvent (canceled: nothing), then the stack goes into the inventory. */
    public boolean pickUp(ServerPlayer player, ItemEntity item) {
        if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, item))) return false;
        ItemStack stack = item.m_32055_();
        boolean added = player.m_150109_().add(stack);
        if (stack.m_41619_()) item.discard();
        return added;
    }

    /** A player crafts a stack: ItemCraftedEvent, then it goes into the inventory. Returns the stack. */
    public ItemStack craft(ServerPlayer player, ItemStack stack) {
        // The game passes the actual crafting grid to ItemCraftedEvent. Here it is always a new
        // empty 9-slot container.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, stack, new SimpleContainer(9)));
        player.m_150109_().add(stack);
        return stack;
    }

    /**
     * A player tosses a stack: it leaves the player's inventory (when it is there), becomes an item
     * entity, ItemTossEvent fires, and the entity joins the world (unless canceled; then null).
     */
    @Nullable
    public ItemEntity toss(ServerPlayer player, ItemStack stack) {
        Inventory inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (inventory.m_8020_(i) == stack) {
                inventory.m_6836_(i, ItemStack.f_41583_);
                break;
            }
        }
        ItemEntity entity = new ItemEntity(level, player.getX(), player.getY() + 1.3, player.getZ(), stack);
        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(entity, player))) return null;
        level.addFreshEntity(entity);
        return entity;
    }

    /** Drops a stack in the world as an item entity (not a toss) at pos. */
    public ItemEntity dropItem(BlockPos pos, ItemStack stack) {
        ItemEntity entity = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
        level.addFreshEntity(entity);
        return entity;
    }

    /** The tooltip lines of a stack as strings: its name, the item's own lines, then ItemTooltipEvent. */
    public List<String> tooltip(ItemStack stack) {
        List<String> lines = new ArrayList<>();
        for (Component line : tooltipComponents(stack)) lines.add(line.getString());
        return lines;
    }

    public List<Component> tooltipComponents(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.m_41786_());
        stack.m_41720_().appendHoverText(stack, clientLevel, lines, TooltipFlag.NORMAL);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, minecraft.f_91074_, lines, TooltipFlag.NORMAL));
        return lines;
    }

    // ---- entities ----

    /**
     * A player right-clicks an entity with the main hand: PlayerInteractEvent.EntityInteract (false
     * when canceled); then, with an empty main hand, the player takes the item of an item frame or
     * the first item an armour stand holds or wears (hands first) into the main hand.
     */
    public boolean interact(ServerPlayer player, Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target))) return false;
        // In the game, right-clicking a framed item with an empty hand rotates it. Here the item
        // is taken instead. For an armour stand, the game takes the item from the part that was
        // clicked, not the first filled slot.
        if (!player.m_21205_().m_41619_()) return true;
        ItemStack taken = ItemStack.f_41583_;
        if (target instanceof ItemFrame frame) {
            taken = frame.getItem();
            frame.setItem(ItemStack.f_41583_);
        } else if (target instanceof ArmorStand stand) {
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (!stand.getItemBySlot(slot).m_41619_()) {
                    taken = stand.getItemBySlot(slot);
                    stand.setItemSlot(slot, ItemStack.f_41583_);
                    break;
                }
            }
        }
        if (!taken.m_41619_()) player.setItemSlot(EquipmentSlot.MAINHAND, taken);
        return true;
    }

    /** A player kills a mob: its health drops to 0, LivingDropsEvent fires with the drops, which then join the world. */
    public List<ItemEntity> killMob(ServerPlayer player, LivingEntity mob, List<ItemStack> drops) {
        if (mob.m_9236_() == null) level.addFreshEntity(mob);
        mob.m_21153_(0.0F);
        List<ItemEntity> entities = new ArrayList<>();
        for (ItemStack stack : drops) {
            entities.add(new ItemEntity(level, mob.getX(), mob.getY(), mob.getZ(), stack));
        }
        DamageSource source = new DamageSource(player, player);
        // Looting is always 0 and recentlyHit always true here, whatever the player holds. The
        // game passes the killer's real values.
        if (MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(mob, source, entities, 0, true))) return List.of();
        for (ItemEntity entity : entities) level.addFreshEntity(entity);
        return entities;
    }

    /** A player hits an entity directly (melee) for amount: LivingHurtEvent, then the amount after the listeners is dealt. */
    public float hit(ServerPlayer player, LivingEntity target, float amount) {
        return hurt(target, new DamageSource(player, player), amount);
    }

    /** Any damage: LivingHurtEvent (canceled: 0 dealt), then the health goes down by the final amount. Returns it. */
    public float hurt(LivingEntity target, DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(target, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return 0.0F;
        float dealt = event.getAmount();
        if (dealt <= 0) return 0.0F;
        // Unlike the game, health drops by the full amount left after the event, with no armour,
        // enchantment or absorption reduction.
        target.m_21153_(Math.max(0.0F, target.getHealth() - dealt));
        return dealt;
    }

    /**
     * Puts a stack in a hand or armour slot: the old stack's attribute modifiers (through
     * ItemAttributeModifierEvent) come off the entity, the new stack's go on, and
     * LivingEquipmentChangeEvent fires.
     */
    public void equip(LivingEntity entity, EquipmentSlot slot, ItemStack stack) {
        entity.setItemSlot(slot, stack);
        detectEquipmentChanges(entity);
    }

    /** The attribute modifiers a stack gives in a slot: the item's defaults, then ItemAttributeModifierEvent. */
    public static Map<Attribute, List<AttributeModifier>> getAttributeModifiers(ItemStack stack, EquipmentSlot slot) {
        if (stack.m_41619_()) return Map.of();
        // The game reads an AttributeModifiers tag on the stack before the item's own modifiers.
        // Here only the item's defaults are read.
        Map<Attribute, List<AttributeModifier>> base = new LinkedHashMap<>(stack.m_41720_().getDefaultAttributeModifiers(slot));
        ItemAttributeModifierEvent event = new ItemAttributeModifierEvent(stack, slot, base);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getModifiers();
    }

    private void rememberEquipment(LivingEntity entity) {
        EnumMap<EquipmentSlot, ItemStack> last = new EnumMap<>(EquipmentSlot.class);
        for (EquipmentSlot slot : EquipmentSlot.values()) last.put(slot, ItemStack.f_41583_);
        lastEquipment.put(entity, last);
        detectEquipmentChanges(entity);
    }

    /** As the game does each tick: for each slot whose stack changed, move the modifiers and fire LivingEquipmentChangeEvent. */
    public void detectEquipmentChanges(LivingEntity entity) {
        EnumMap<EquipmentSlot, ItemStack> last = lastEquipment.computeIfAbsent(entity, e -> {
            EnumMap<EquipmentSlot, ItemStack> empty = new EnumMap<>(EquipmentSlot.class);
            for (EquipmentSlot slot : EquipmentSlot.values()) empty.put(slot, ItemStack.f_41583_);
            return empty;
        });
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack before = last.get(slot);
            ItemStack now = entity.getItemBySlot(slot);
            if (ItemStack.m_41728_(before, now)) continue;
            getAttributeModifiers(before, slot).forEach((attribute, modifiers) -> {
                AttributeInstance instance = entity.m_21051_(attribute);
                if (instance != null) for (AttributeModifier modifier : modifiers) instance.m_22120_(modifier.getId());
            });
            getAttributeModifiers(now, slot).forEach((attribute, modifiers) -> {
                AttributeInstance instance = entity.m_21051_(attribute);
                if (instance == null) return;
                for (AttributeModifier modifier : modifiers) {
                    instance.m_22120_(modifier.getId());
                    instance.m_22118_(modifier);
                }
            });
            last.put(slot, now.m_41777_());
            MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(entity, slot, before, now));
        }
    }

    // ---- advancements ----

    /** A player earns an advancement: known to the server, marked done, AdvancementEarnEvent. False when it was already done. */
    public boolean earnAdvancement(ServerPlayer player, Advancement advancement) {
        if (!server.m_129889_().m_136028_().contains(advancement)) server.m_129889_().add(advancement);
        if (player.m_8960_().m_135996_(advancement).m_8193_()) return false;
        player.m_8960_().award(advancement);
        MinecraftForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, advancement));
        return true;
    }

    // ---- network ----

    /** Hands a packet to a channel as the server sending it to the client: encode, decode, handle. */
    public NetworkEvent.Context sendPacket(SimpleChannel channel, Object packet) {
        return channel.deliverToClient(packet);
    }

    /** Every item entity in the server level. */
    public List<ItemEntity> getItemEntities() {
        List<ItemEntity> items = new ArrayList<>();
        for (Entity e : level.getEntities()) {
            if (e instanceof ItemEntity item) items.add(item);
        }
        return items;
    }

    /** Creative tab contents by tab id (from the loader). */
    public Map<net.minecraft.resources.ResourceLocation, List<ItemStack>> getCreativeTabContents() {
        return ModLoader.getCreativeTabContents();
    }
}
