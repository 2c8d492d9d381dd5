// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.configuration;

import java.util.*;

public class MemorySection implements ConfigurationSection {
    protected final LinkedHashMap<String, Object> map;

    protected MemorySection() { this(new LinkedHashMap<>()); }
    protected MemorySection(LinkedHashMap<String, Object> map) { this.map = map; }

    public Set<String> getKeys(boolean deep) {
        Set<String> s = new LinkedHashSet<>();
        keys(map, "", deep, s);
        return s;
    }

    private static void keys(Map<?, ?> m, String prefix, boolean deep, Set<String> s) {
        m.forEach((k, v) -> {
            s.add(prefix + k);
            if (deep && v instanceof Map<?, ?> n) keys(n, prefix + k + ".", true, s);
        });
    }

    public boolean contains(String path) { return get(path) != null; }

    public Object get(String path) {
        Object o = map;
        for (String k : path.split("\\.")) o = o instanceof Map<?, ?> m ? m.get(k) : null;
        return o;
    }

    public String getString(String path) { return getString(path, null); }
    public String getString(String path, String def) {
        Object v = get(path);
        return v == null || v instanceof Map || v instanceof Collection ? def : String.valueOf(v);
    }

    /**
     * Numeric strings such as "2.5" count here, so getInt and getDouble parse them; Bukkit returns
     * the default for any value that is not a Number.
     */
    private Double num(String path) {
        Object v = get(path);
        if (v instanceof Number n) return n.doubleValue();
        try { return v instanceof String s ? Double.valueOf(s.trim()) : null; } catch (NumberFormatException e) { return null; }
    }

    public int getInt(String path) { return getInt(path, 0); }
    public int getInt(String path, int def) { Double d = num(path); return d == null ? def : d.intValue(); }
    public boolean getBoolean(String path) { return getBoolean(path, false); }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }
    public double getDouble(String path) { return getDouble(path, 0); }
    public double getDouble(String path, double def) { Double d = num(path); return d == null ? def : d; }

    public List<String> getStringList(String path) {
        List<String> r = new ArrayList<>();
        if (get(path) instanceof List<?> l) for (Object o : l) if (o != null) r.add(String.valueOf(o));
        return r;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof LinkedHashMap<?, ?> m ? new MemorySection((LinkedHashMap<String, Object>) m) : null;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] p = path.split("\\.");
        LinkedHashMap<String, Object> m = map;
        for (int i = 0; i < p.length - 1; i++) {
            Object n = m.get(p[i]);
            if (!(n instanceof LinkedHashMap)) {
                if (value == null) return;
                m.put(p[i], n = new LinkedHashMap<String, Object>());
            }
            m = (LinkedHashMap<String, Object>) n;
        }
        if (value == null) m.remove(p[p.length - 1]);
        else m.put(p[p.length - 1], norm(value));
    }

    private static Object norm(Object v) {
        if (v instanceof MemorySection s) v = s.map;
        if (!(v instanceof Map<?, ?> m)) return v;
        LinkedHashMap<String, Object> r = new LinkedHashMap<>();
        m.forEach((k, x) -> r.put(String.valueOf(k), norm(x)));
        return r;
    }
}
