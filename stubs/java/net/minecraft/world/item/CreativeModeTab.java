// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): CreativeModeTab, a creative inventory tab: title, icon and the items its generator lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    private CreativeModeTab(Builder b) {
        this.displayItemsGenerator = b.generator;
    }

    public static Builder builder() { return new Builder(); }

    /** Clears the contents and fills them again from the display items generator. */
    public void buildContents() { buildContents(new ItemDisplayParameters()); }

    public void buildContents(ItemDisplayParameters parameters) {
        displayItems.clear();
        // Adds every stack as given; Minecraft throws on the same stack twice or a count other
        // than one.
        displayItemsGenerator.accept(parameters, displayItems::add);
    }

    /** The contents from the last buildContents. */
    public List<ItemStack> getDisplayItems() { return Collections.unmodifiableList(displayItems); }

    /** Lists a tab's items into an Output. */
    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    /** Receives the items of a tab. */
    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack);

        default void m_246326_(ItemLike item) { accept(new ItemStack(item)); }
    }

    /** What a tab is being built for (nothing is needed in the stand-in). */
    public static class ItemDisplayParameters {
        public ItemDisplayParameters() {}
    }

    public static class Builder {
        private Component title = Component.m_237119_();
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (p, o) -> {};

        public Builder m_257941_(Component title) { this.title = title; return this; }

        public Builder m_257737_(Supplier<ItemStack> icon) { this.icon = icon; return this; }

        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; }

        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
}
