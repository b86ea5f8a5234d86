// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): Holder, a registered value with its registry key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    /** The holder of an item or block; the registry binds its key when the value is registered. */
    class Reference<T> implements Holder<T> {
        private final T value;
        private ResourceKey<T> key;

        public Reference(T value) { this.value = value; }

        @Override public T value() { return value; }

        public void bindKey(ResourceKey<T> key) { this.key = key; }

        /** The registry key; throws while the value is not registered. */
        public ResourceKey<T> m_205785_() {
            if (key == null) throw new IllegalStateException("Trying to access unbound value: " + value);
            return key;
        }
    }
}
