// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): the mod loader: finds @Mod classes on the classpath, builds them, fills the registries, runs setup, builds the creative tabs.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    /** One loaded mod: its id, entry class, mod bus and instance. */
    public record LoadedMod(String modId, Class<?> modClass, IEventBus modBus, Object instance) {
    }

    private static final String MOD_DESCRIPTOR = "net/minecraftforge/fml/common/Mod";

    private static List<LoadedMod> mods;
    private static final Map<ResourceLocation, List<ItemStack>> tabContents = new LinkedHashMap<>();

    private ModLoader() {
    }

    /** Loads the mods once per process (later calls return the same list). */
    public static synchronized List<LoadedMod> load() {
        if (mods != null) return mods;
        Bootstrap.bootStrap();
        // Mods are found here by scanning classpath class files for the Mod annotation descriptor,
        // unlike Forge, which discovers mods from the metadata in each mod file's mods.toml.
        List<Class<?>> classes = findAnnotatedClasses();

        // Construct each @Mod class with its own mod bus as the current context.
        List<LoadedMod> loaded = new ArrayList<>();
        List<Class<?>> modClasses = new ArrayList<>();
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class)) modClasses.add(c);
        }
        // Construction order here is alphabetical by mod id, whereas Forge orders mods by their
        // declared dependencies.
        modClasses.sort((a, b) -> a.getAnnotation(Mod.class).value().compareTo(b.getAnnotation(Mod.class).value()));
        for (Class<?> c : modClasses) {
            String id = c.getAnnotation(Mod.class).value();
            EventBus bus = new EventBus(id);
            FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(id, bus));
            try {
                Object instance = c.getDeclaredConstructor().newInstance();
                loaded.add(new LoadedMod(id, c, bus, instance));
            } catch (ReflectiveOperationException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                throw new IllegalStateException("Failed to construct mod " + id + " (" + c.getName() + ")", cause);
            } finally {
                FMLJavaModLoadingContext.setCurrent(null);
            }
        }
        mods = Collections.unmodifiableList(loaded);

        // @Mod.EventBusSubscriber classes: game bus, or their mod's bus for bus = MOD.
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null) continue;
            IEventBus bus = sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modFor(sub.modid(), c).modBus() : MinecraftForge.EVENT_BUS;
            bus.register(c);
        }

        // Registries in vanilla's order.
        List<IForgeRegistry<?>> order = List.of(ForgeRegistries.ATTRIBUTES, ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS,
                ForgeRegistries.BLOCK_ENTITY_TYPES, ForgeRegistries.MENU_TYPES, ForgeRegistries.CREATIVE_MODE_TABS);
        // Only these six registries receive a RegisterEvent here, whereas Forge posts one for
        // every registry, so a mod registering into any other registry gets no event in this stub.
        for (IForgeRegistry<?> registry : order) {
            ResourceKey<? extends Registry<?>> key = registry.getRegistryKey();
            postToModBuses(() -> new RegisterEvent(key));
        }

        postToModBuses(RegisterCapabilitiesEvent::new);
        postToModBuses(FMLCommonSetupEvent::new);
        // FMLClientSetupEvent is always posted here, unlike Forge, which fires it only on the
        // physical client and never on a dedicated server.
        postToModBuses(FMLClientSetupEvent::new);
        buildCreativeTabs();
        return mods;
    }

    private static void postToModBuses(java.util.function.Supplier<Event> event) {
        for (LoadedMod mod : mods) {
            FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(mod.modId(), mod.modBus()));
            try {
                mod.modBus().post(event.get());
            } finally {
                FMLJavaModLoadingContext.setCurrent(null);
            }
        }
    }

    /** Each tab: its displayItems, then what BuildCreativeModeTabContentsEvent adds on every mod bus. */
    private static void buildCreativeTabs() {
        IForgeRegistry<CreativeModeTab> tabs = ForgeRegistries.CREATIVE_MODE_TABS;
        for (ResourceLocation id : tabs.getKeys()) {
            CreativeModeTab tab = tabs.getValue(id);
            tab.buildContents();
            List<ItemStack> contents = new ArrayList<>(tab.getDisplayItems());
            ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.f_279569_, id);
            for (LoadedMod mod : mods) {
                BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab, key);
                mod.modBus().post(event);
                contents.addAll(event.getEntries());
            }
            tabContents.put(id, Collections.unmodifiableList(contents));
        }
    }

    /** The mod a subscriber belongs to: by modid, else the mod whose package is the longest prefix of the class's. */
    private static LoadedMod modFor(String modId, Class<?> c) {
        LoadedMod best = null;
        int bestLength = -1;
        for (LoadedMod mod : mods) {
            if (!modId.isEmpty()) {
                if (mod.modId().equals(modId)) return mod;
                continue;
            }
            String pkg = mod.modClass().getPackageName();
            if (c.getName().startsWith(pkg + ".") && pkg.length() > bestLength) {
                best = mod;
                bestLength = pkg.length();
            }
        }
        if (best == null) throw new IllegalStateException("No loaded mod for subscriber " + c.getName() + " (modid '" + modId + "')");
        return best;
    }

    public static List<LoadedMod> getMods() {
        return load();
    }

    /** Each creative tab's contents by tab id, in registry order. */
    public static Map<ResourceLocation, List<ItemStack>> getCreativeTabContents() {
        load();
        return Collections.unmodifiableMap(tabContents);
    }

    // ---- classpath scan ----

    /** Classes annotated @Mod or @Mod.EventBusSubscriber in the directories and jars of java.class.path and the context class loader. */
    static List<Class<?>> findAnnotatedClasses() {
        Set<String> names = new TreeSet<>();
        Set<File> seen = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) scanEntry(new File(entry).getAbsoluteFile(), names, seen);
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = ModLoader.class.getClassLoader();
        // A launcher's own class loader (e.g. mvn exec:java) is not on java.class.path: scan its URLs too.
        for (ClassLoader l = loader; l != null; l = l.getParent()) {
            if (l instanceof java.net.URLClassLoader urls) {
                for (java.net.URL url : urls.getURLs()) scanUrl(url, names, seen);
            }
        }
        try {
            for (java.net.URL url : Collections.list(loader.getResources(""))) scanUrl(url, names, seen);
        } catch (IOException e) {
            // no directory roots to add
        }
        List<Class<?>> result = new ArrayList<>();
        for (String name : names) {
            try {
                Class<?> c = Class.forName(name, false, loader);
                if (c.isAnnotationPresent(Mod.class) || c.isAnnotationPresent(Mod.EventBusSubscriber.class)) result.add(c);
            } catch (ClassNotFoundException | LinkageError e) {
                // not loadable here: not a mod class
            }
        }
        return result;
    }

    private static void scanEntry(File file, Set<String> names, Set<File> seen) {
        if (!seen.add(file) || !file.exists()) return;
        try {
            if (file.isDirectory()) {
                Path root = file.toPath();
                try (Stream<Path> walk = Files.walk(root)) {
                    for (Path p : (Iterable<Path>) walk::iterator) {
                        String rel = root.relativize(p).toString().replace(File.separatorChar, '/');
                        if (rel.endsWith(".class") && mentionsMod(Files.readAllBytes(p))) names.add(className(rel));
                    }
                }
            } else if (file.getName().endsWith(".jar")) {
                try (JarFile jar = new JarFile(file)) {
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        if (!entry.getName().endsWith(".class")) continue;
                        try (InputStream in = jar.getInputStream(entry)) {
                            if (mentionsMod(in.readAllBytes())) names.add(className(entry.getName()));
                        }
                    }
                    // A manifest-only jar (e.g. a test runner's) lists the real classpath in Class-Path.
                    Manifest manifest = jar.getManifest();
                    String classPath = manifest == null ? null : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
                    if (classPath != null) {
                        for (String ref : classPath.trim().split("\\s+")) {
                            if (ref.isEmpty()) continue;
                            try {
                                java.net.URI uri = file.toURI().resolve(ref);
                                scanEntry(new File(uri), names, seen);
                            } catch (IllegalArgumentException e) {
                                // not a file reference
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot scan classpath entry " + file, e);
        }
    }

    private static void scanUrl(java.net.URL url, Set<String> names, Set<File> seen) {
        if (!"file".equals(url.getProtocol())) return;
        try {
            scanEntry(new File(url.toURI()).getAbsoluteFile(), names, seen);
        } catch (java.net.URISyntaxException | IllegalArgumentException e) {
            // not a plain file location
        }
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    /** Cheap filter before loading: the class file names the Mod annotation type. */
    private static boolean mentionsMod(byte[] bytes) {
        byte[] needle = MOD_DESCRIPTOR.getBytes(StandardCharsets.US_ASCII);
        outer:
        for (int i = 0; i <= bytes.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (bytes[i + j] != needle[j]) continue outer;
            }
            return true;
        }
        return false;
    }
}
