// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): Language, the en_us texts of every assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class Language {
    private static volatile Language instance;
    private final Map<String, String> texts;

    private Language(Map<String, String> texts) { this.texts = texts; }

    /**
     * Built once on the first call and never replaced; the game's Language is swapped in through
     * inject when languages load.
     */
    public static Language getInstance() {
        if (instance == null) {
            synchronized (Language.class) {
                if (instance == null) instance = new Language(load());
            }
        }
        return instance;
    }

    /** The text of key, or the key itself when no file defines it. */
    public String getOrDefault(String key) { return texts.getOrDefault(key, key); }

    public boolean has(String key) { return texts.containsKey(key); }

    /**
     * Merges en_us from every namespace, later files winning on shared keys, and throws on any
     * read error; the game's default reads only minecraft's file and logs failures.
     */
    private static Map<String, String> load() {
        Map<String, String> out = new HashMap<>();
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            Enumeration<URL> roots = cl.getResources("assets");
            while (roots.hasMoreElements()) {
                for (URL file : langFiles(roots.nextElement())) {
                    try (Reader r = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                        json.entrySet().forEach(e -> out.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
        return out;
    }

    /** The assets/<ns>/lang/en_us.json files under one "assets" root (a directory or a jar). */
    private static List<URL> langFiles(URL assets) throws Exception {
        List<URL> out = new ArrayList<>();
        if ("file".equals(assets.getProtocol())) {
            File[] dirs = new File(assets.toURI()).listFiles(File::isDirectory);
            if (dirs != null) for (File ns : dirs) {
                File f = new File(ns, "lang/en_us.json");
                if (f.isFile()) out.add(f.toURI().toURL());
            }
        } else if (assets.openConnection() instanceof JarURLConnection jar) {
            JarFile jf = jar.getJarFile();
            Enumeration<JarEntry> en = jf.entries();
            while (en.hasMoreElements()) {
                String name = en.nextElement().getName();
                if (name.matches("assets/[^/]+/lang/en_us\\.json"))
                    out.add(new URL("jar:" + jar.getJarFileURL() + "!/" + name));
            }
        }
        return out;
    }
}
