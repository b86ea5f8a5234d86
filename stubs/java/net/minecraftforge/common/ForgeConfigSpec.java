// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a config spec built from defined values; values answer their defaults.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = Collections.unmodifiableMap(values);
    }

    /** Every defined value by its dotted path (plain, for the host and tests). */
    public Map<String, ConfigValue<?>> getValues() {
        return values;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private String pendingComment = "";

        public Builder comment(String... lines) {
            pendingComment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) throw new IllegalStateException("pop() without push()");
            path.remove(path.size() - 1);
            return this;
        }

        private <T> ConfigValue<T> add(String name, T defaultValue) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            ConfigValue<T> value = new ConfigValue<>(String.join(".", full), defaultValue, pendingComment);
            pendingComment = "";
            values.put(value.getPath(), value);
            return value;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(name, defaultValue);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            BooleanValue value = new BooleanValue(add(name, defaultValue));
            values.put(value.getPath(), value);
            return value;
        }

        /**
         * Here min and max are ignored; Forge's spec checks a loaded value against the range and
         * corrects it, which this stub never does.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            IntValue value = new IntValue(add(name, defaultValue));
            values.put(value.getPath(), value);
            return value;
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            DoubleValue value = new DoubleValue(add(name, defaultValue));
            values.put(value.getPath(), value);
            return value;
        }

        /**
         * The element validator is never called in this stub, unlike Forge, which uses it to check
         * the entries of a loaded list.
         */
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(name, defaultValue);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return add(name, defaultSupplier.get());
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new LinkedHashMap<>(values));
        }
    }

    /** One config entry: answers its default until set. */
    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final T defaultValue;
        private final String comment;
        private T value;

        ConfigValue(String path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.value = defaultValue;
        }

        public String getPath() {
            return path;
        }

        public String getComment() {
            return comment;
        }

        public T getDefault() {
            return defaultValue;
        }

        /**
         * Gives the default or the last value set; Forge's ConfigValue reads the loaded config
         * instead and throws if the config is not loaded yet.
         */
        @Override
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(ConfigValue<Boolean> from) {
            super(from.getPath(), from.getDefault(), from.getComment());
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(ConfigValue<Integer> from) {
            super(from.getPath(), from.getDefault(), from.getComment());
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(ConfigValue<Double> from) {
            super(from.getPath(), from.getDefault(), from.getComment());
        }
    }
}
