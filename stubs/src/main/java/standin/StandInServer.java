// Stand-in server: loads the plug-in from the classpath, implements the Bukkit interfaces, runs text verbs.
package standin;

import java.io.*;
import java.lang.reflect.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Consumer;
import java.util.logging.*;
import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.*;
import org.bukkit.attribute.*;
import org.bukkit.boss.*;
import org.bukkit.command.*;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.*;
import org.bukkit.persistence.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private static boolean echo;
    private final StandInWorld world = new StandInWorld();
    private final Map<String, Human> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Consumer<Event>> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<Bar> bars = new ArrayList<>();
    private final JavaPlugin plugin;
    private final Logger log;
    private List<String> out = new ArrayList<>();
    private long tick;
    private int taskIds;
    private boolean disabled;
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String m) { out("[console] " + m); }
        public String getName() { return "console"; }
        public boolean hasPermission(String p) { return true; }
    };

    public StandInServer(File workDir) {
        Bukkit.setServer(this);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            PluginDescriptionFile d = new PluginDescriptionFile(in);
            File data = new File(workDir, "plugins/" + d.getName());
            data.mkdirs();
            plugin = (JavaPlugin) Class.forName(d.getMain()).getDeclaredConstructor().newInstance();
            plugin.init(d, data);
            d.getCommands().forEach((n, c) -> {
                Object a = c.get("aliases");
                List<String> al = a instanceof List<?> l ? l.stream().map(String::valueOf).toList() : a == null ? List.of() : List.of(a.toString());
                PluginCommand pc = new PluginCommand(n, al, plugin);
                commands.put(n.toLowerCase(Locale.ROOT), pc);
                for (String x : al) commands.put(x.toLowerCase(Locale.ROOT), pc);
            });
            log = Logger.getLogger(d.getName());
        } catch (IOException | ReflectiveOperationException e) { throw new IllegalStateException(e); }
        for (Handler h : log.getHandlers()) log.removeHandler(h);
        log.setUseParentHandlers(false);
        log.addHandler(new Handler() {
            public void publish(LogRecord r) {
                out("[" + log.getName() + "] " + new SimpleFormatter().formatMessage(r));
                if (r.getThrown() != null) r.getThrown().printStackTrace();
            }
            public void flush() {}
            public void close() {}
        });
        plugin.onEnable();
    }

    public static void main(String[] args) throws IOException {
        echo = true;
        StandInServer s = new StandInServer(new File("."));
        BufferedReader r = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String l; (l = r.readLine()) != null && !l.equals("stop"); ) s.run(l);
        s.run("stop");
        System.exit(0);
    }

    void out(String s) {
        s = s.replaceAll("\u00a7.?", "");
        out.add(s);
        if (echo) System.out.println(s);
    }

    @SuppressWarnings("serial")
    private static final class Oops extends RuntimeException { Oops(String m) { super(m); } }

    public List<String> run(String line) {
        List<String> r = out = new ArrayList<>();
        if (line.isBlank()) return r;
        try { verb(line, line.split(" ")); }
        catch (Oops e) { out("? " + e.getMessage()); }
        catch (Exception e) { out("? error: " + e); e.printStackTrace(); }
        return r;
    }

    private Human player(String n, boolean online) {
        Human p = players.get(n.toLowerCase(Locale.ROOT));
        if (p == null || online && !p.online) throw new Oops((p == null ? "unknown player " : "offline player ") + n);
        return p;
    }

    private void verb(String line, String[] w) throws Exception {
        switch (w[0]) {
            case "join" -> {
                Human p = players.computeIfAbsent(w[1].toLowerCase(Locale.ROOT), k -> new Human(w[1]));
                if (p.online) throw new Oops(w[1] + " is already online");
                p.op = w.length > 2 && w[2].equals("op");
                p.online = true;
                out("[server] " + p.nm + " joined");
            }
            case "quit" -> {
                Human p = player(w[1], true);
                callEvent(new PlayerQuitEvent(p, p.nm + " left the game"));
                p.online = false;
                out("[server] " + p.nm + " left");
            }
            case "cmd", "tab" -> {
                CommandSender snd = w[1].equals("console") ? console : player(w[1], true);
                String[] v = w[0].equals("tab") ? line.split(" ", -1) : w;
                String label = v[2].replaceFirst("^/", "");
                PluginCommand c = commands.get(label.toLowerCase(Locale.ROOT));
                if (c == null) throw new Oops("unknown command /" + label);
                String[] args = Arrays.copyOfRange(v, 3, v.length);
                if (w[0].equals("tab")) out("[tab] " + String.join(" ", c.tabComplete(snd, label, args)));
                else if (!c.execute(snd, label, args)) out("? usage");
            }
            case "click" -> {
                Human p = player(w[1], true);
                Action a = w[2].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
                PlayerInteractEvent e = new PlayerInteractEvent(p, a, p.inv.x[0], world.getBlockAt(Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5])));
                callEvent(e);
                if (e.isCancelled()) out("[server] cancelled");
            }
            case "move" -> {
                Human p = player(w[1], true);
                Location f = p.getLocation();
                PlayerMoveEvent e = new PlayerMoveEvent(p, f, new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), f.getYaw(), f.getPitch()));
                // The player already stands at the target while handlers run; a teleport by a handler wins.
                p.loc = e.getTo().clone();
                int t = p.tp;
                callEvent(e);
                if (t == p.tp) p.loc = (e.isCancelled() ? f : e.getTo()).clone();
            }
            case "die" -> {
                Human p = player(w[1], true);
                p.setHealth(0);
                callEvent(new PlayerDeathEvent(p));
            }
            case "tick" -> {
                for (int n = w.length > 1 ? Integer.parseInt(w[1]) : 1; n-- > 0; ) {
                    Thread.sleep(50);
                    tick++;
                    for (Task t : new ArrayList<>(tasks))
                        if (t.cancelled) tasks.remove(t);
                        else if (t.due <= tick) {
                            if (t.period > 0) t.due = tick + t.period; else tasks.remove(t);
                            try { t.r.run(); } catch (RuntimeException e) { e.printStackTrace(); }
                        }
                }
            }
            case "papi" -> out("[papi] " + PlaceholderAPI.setPlaceholders(w[1].equals("none") ? null : player(w[1], true), line.split(" ", 3)[2]));
            case "look" -> {
                Human p = player(w[1], false);
                out(String.format(Locale.ROOT, "[look] %s %s %s %s health=%s food=%d saturation=%s level=%d exp=%s fire=%d",
                        p.nm, world.getName(), xyz(p.loc), p.gm, p.health, p.food, p.sat, p.level, p.exp, p.fire));
                for (int i = 0; i < 40; i++)
                    if (p.inv.x[i] != null && p.inv.x[i].getType() != Material.AIR)
                        out("[look] " + (i < 36 ? "slot " + i : "armor " + (i - 36)) + ": " + item(p.inv.x[i]));
            }
            case "world" -> {
                for (Ent e : world.ents) out("[world] " + e.getType() + (e.name == null ? "" : " \"" + e.name + "\"") + " " + xyz(e.loc));
                for (Bar b : bars)
                    if (b.visible) out("[bossbar] \"" + b.title + "\" progress=" + b.progress + " players=" + b.players.stream().map(Player::getName).toList());
            }
            case "stop" -> { if (!disabled) plugin.onDisable(); disabled = true; }
            default -> throw new Oops("unknown verb " + w[0]);
        }
    }

    private static String xyz(Location l) { return String.format(Locale.ROOT, "%.2f %.2f %.2f", l.getX(), l.getY(), l.getZ()); }

    private static String item(ItemStack it) {
        ItemMeta m = it.getItemMeta();
        StringBuilder b = new StringBuilder(it.getType() + " x" + it.getAmount());
        if (m.hasDisplayName()) b.append(" \"").append(m.getDisplayName()).append('"');
        if (m.getLore() != null && !m.getLore().isEmpty()) b.append(" lore=").append(m.getLore());
        Map<String, Integer> e = new LinkedHashMap<>();
        m.getEnchants().forEach((k, v) -> e.put(k.getKey().getKey(), v));
        if (!e.isEmpty()) b.append(" enchants=").append(e);
        if (!m.getPersistentDataContainer().getKeys().isEmpty()) b.append(" tags=").append(m.getPersistentDataContainer().getKeys());
        return b.toString();
    }

    public PluginManager getPluginManager() { return this; }
    public BukkitScheduler getScheduler() { return this; }
    public Player getPlayer(UUID id) { return getOnlinePlayers().stream().filter(p -> p.id.equals(id)).findFirst().orElse(null); }
    public Player getPlayerExact(String name) { Human p = players.get(name.toLowerCase(Locale.ROOT)); return p != null && p.online ? p : null; }
    public List<Human> getOnlinePlayers() { return players.values().stream().filter(p -> p.online).toList(); }
    public World getWorld(String name) { return name.equals(world.getName()) ? world : null; }
    /**
     * Color, style and flags are ignored here, whereas Bukkit's bar keeps them.
     */
    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) { Bar b = new Bar(title); bars.add(b); return b; }
    public int broadcastMessage(String m) { out("[broadcast] " + m); return getOnlinePlayers().size(); }
    /**
     * Gives an empty meta for every material, including AIR, for which Bukkit's factory gives
     * null.
     */
    public ItemFactory getItemFactory() { return m -> new Meta(); }
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase(Locale.ROOT)); }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (Human p : players.values()) if (p.id.equals(id)) return p;
        return new OfflinePlayer() {
            public String getName() { return null; }
            public UUID getUniqueId() { return id; }
            public boolean isOnline() { return false; }
        };
    }

    public void registerEvents(Listener l, Plugin p) {
        // Only public methods are scanned, and handlers later run in registration order with no
        // priority or ignoreCancelled handling, whereas Bukkit also registers non-public handler
        // methods and orders calls by priority.
        for (Method m : l.getClass().getMethods()) {
            Class<?>[] t = m.getParameterTypes();
            if (!m.isAnnotationPresent(EventHandler.class) || t.length != 1 || !Event.class.isAssignableFrom(t[0])) continue;
            m.setAccessible(true);
            handlers.add(e -> {
                if (t[0].isInstance(e)) try { m.invoke(l, e); }
                catch (InvocationTargetException x) { x.getCause().printStackTrace(); }
                catch (IllegalAccessException x) { throw new IllegalStateException(x); }
            });
        }
    }

    /**
     * Reports PlaceholderAPI as enabled without loading it, so a plug-in's check for it passes
     * here.
     */
    public boolean isPluginEnabled(String name) { return name.equals("PlaceholderAPI") || name.equals(plugin.getName()); }
    public void callEvent(Event e) { for (Consumer<Event> h : new ArrayList<>(handlers)) h.accept(e); }
    public BukkitTask runTaskLater(Plugin p, Runnable r, long delay) { return runTaskTimer(p, r, delay, -1); }
    public BukkitTask runTaskTimer(Plugin p, Runnable r, long delay, long period) {
        Task t = new Task(++taskIds, r, tick + Math.max(1, delay), period == 0 ? 1 : period);
        tasks.add(t);
        return t;
    }

    static class Task implements BukkitTask {
        final int id;
        final Runnable r;
        long due, period;
        boolean cancelled;

        Task(int id, Runnable r, long due, long period) { this.id = id; this.r = r; this.due = due; this.period = period; }
        public int getTaskId() { return id; }
        public boolean isCancelled() { return cancelled; }
        public void cancel() { cancelled = true; }
    }

    abstract class Ent implements LivingEntity {
        final UUID id;
        Location loc;
        String name;
        boolean nameVisible, dead;
        int fire;
        double health = 20;

        Ent(UUID id, Location loc) { this.id = id; this.loc = loc.clone(); }
        public Location getLocation() { return loc.clone(); }
        public boolean teleport(Location l) { loc = l.clone(); return true; }
        public UUID getUniqueId() { return id; }
        public World getWorld() { return loc.getWorld(); }
        public void remove() { dead = true; world.ents.remove(this); }
        public boolean isDead() { return dead; }
        public boolean isValid() { return !isDead(); }
        public void setCustomName(String n) { name = n; }
        public String getCustomName() { return name; }
        public void setCustomNameVisible(boolean b) { nameVisible = b; }
        public boolean isCustomNameVisible() { return nameVisible; }
        /**
         * Gravity, fall distance and vehicles are not modelled: these calls do nothing, and
         * leaveVehicle reports false.
         */
        public void setGravity(boolean b) {}
        public int getFireTicks() { return fire; }
        public void setFireTicks(int t) { fire = t; }
        public void setFallDistance(float f) {}
        public boolean leaveVehicle() { return false; }
        public double getHealth() { return health; }
        public void setHealth(double h) { health = h; }
        /**
         * Gives one fixed lambda instance for any attribute, whereas Bukkit returns the entity's
         * own instance, or null when the entity lacks that attribute.
         */
        public AttributeInstance getAttribute(Attribute a) { return () -> 20; }
        public void sendMessage(String m) {}
        public boolean hasPermission(String p) { return false; }
    }

    class Human extends Ent implements Player {
        final String nm;
        final Inv inv = new Inv();
        GameMode gm = GameMode.SURVIVAL;
        int food = 20, level, tp;
        float sat = 5, exp;
        boolean op, online;

        Human(String nm) { super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + nm).getBytes(StandardCharsets.UTF_8)), world.getSpawnLocation()); this.nm = nm; }
        public String getName() { return nm; }
        public EntityType getType() { return EntityType.PLAYER; }
        public boolean isDead() { return health <= 0; }
        public boolean isValid() { return online && !isDead(); }
        public boolean isOnline() { return online; }
        /**
         * Operator status grants every node and non-operators hold none, unlike Bukkit, where a
         * node's default and attachments decide.
         */
        public boolean hasPermission(String p) { return op; }
        public void sendMessage(String m) { out("[" + nm + "] " + m); }
        public void sendTitle(String t, String st, int a, int b, int c) { out("[" + nm + " title] " + Objects.toString(t, "") + " | " + Objects.toString(st, "")); }
        public boolean teleport(Location l) { tp++; return super.teleport(l); }
        public PlayerInventory getInventory() { return inv; }
        /**
         * Both inventory calls do nothing here.
         */
        public void closeInventory() {}
        public void updateInventory() {}
        public GameMode getGameMode() { return gm; }
        public void setGameMode(GameMode m) { gm = m; }
        public int getFoodLevel() { return food; }
        public void setFoodLevel(int v) { food = v; }
        public float getSaturation() { return sat; }
        public void setSaturation(float v) { sat = v; }
        public int getLevel() { return level; }
        public void setLevel(int v) { level = v; }
        public float getExp() { return exp; }
        public void setExp(float v) { exp = v; }
    }

    class Stand extends Ent implements ArmorStand {
        boolean visible = true;

        Stand(Location l) { super(UUID.randomUUID(), l); }
        public String getName() { return name != null ? name : "Armor Stand"; }
        public EntityType getType() { return EntityType.ARMOR_STAND; }
        public void setVisible(boolean v) { visible = v; }
        public boolean isVisible() { return visible; }
        /**
         * Marker, size and base plate settings are discarded.
         */
        public void setMarker(boolean b) {}
        public void setSmall(boolean b) {}
        public void setBasePlate(boolean b) {}
    }

    class StandInWorld implements World {
        final List<Ent> ents = new ArrayList<>();

        public String getName() { return "world"; }
        public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }
        /**
         * Spawns an armor stand whatever entity type is asked for.
         */
        public Entity spawnEntity(Location l, EntityType t) { Stand e = new Stand(l); ents.add(e); return e; }
        public List<Entity> getEntities() { List<Entity> r = new ArrayList<>(ents); r.addAll(getOnlinePlayers()); return r; }
        public Block getBlockAt(int x, int y, int z) { return new Blk(this, x, y, z); }
    }

    record Blk(World getWorld, int getX, int getY, int getZ) implements Block {
        public Location getLocation() { return new Location(getWorld, getX, getY, getZ); }
    }

    static class Inv implements PlayerInventory {
        final ItemStack[] x = new ItemStack[40]; // 0-35 storage, 36-39 armor

        /**
         * Returns only the 36 storage slots, whereas Bukkit's getContents also includes armor and
         * off-hand.
         */
        public ItemStack[] getContents() { return Arrays.copyOf(x, 36); }
        public void setContents(ItemStack[] a) { put(a, 0, 36); }
        public ItemStack[] getArmorContents() { return Arrays.copyOfRange(x, 36, 40); }
        public void setArmorContents(ItemStack[] a) { put(a, 36, 4); }
        void put(ItemStack[] a, int from, int n) { for (int i = 0; i < n; i++) x[from + i] = a != null && i < a.length ? a[i] : null; }
        public ItemStack getItem(int i) { return x[i]; }
        public void setItem(int i, ItemStack it) { x[i] = it; }
        public void clear() { Arrays.fill(x, null); }
        /**
         * The main hand is always slot 0 here, whereas Bukkit uses the player's selected hotbar
         * slot.
         */
        public ItemStack getItemInMainHand() { return x[0] != null ? x[0] : new ItemStack(Material.AIR); }

        /**
         * Each stack goes whole into the first empty storage slot, whereas Bukkit first merges
         * into matching stacks and splits by max stack size.
         */
        public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
            HashMap<Integer, ItemStack> left = new HashMap<>();
            next:
            for (int k = 0; k < items.length; k++) {
                for (int i = 0; i < 36; i++)
                    if (x[i] == null || x[i].getType() == Material.AIR) { x[i] = items[k].clone(); continue next; }
                left.put(k, items[k]);
            }
            return left;
        }
    }

    static class Meta implements ItemMeta, PersistentDataContainer {
        String name;
        List<String> lore;
        LinkedHashMap<Enchantment, Integer> ench = new LinkedHashMap<>();
        LinkedHashMap<NamespacedKey, Object> pdc = new LinkedHashMap<>();

        public boolean hasDisplayName() { return name != null && !name.isEmpty(); }
        public String getDisplayName() { return name; }
        public void setDisplayName(String n) { name = n; }
        public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
        public void setLore(List<String> l) { lore = l == null ? null : new ArrayList<>(l); }
        /**
         * The level-restriction flag is ignored, so any level is stored, whereas Bukkit refuses
         * levels above the maximum unless the flag is set.
         */
        public boolean addEnchant(Enchantment e, int level, boolean ignore) { return !Integer.valueOf(level).equals(ench.put(e, level)); }
        public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(ench); }
        public PersistentDataContainer getPersistentDataContainer() { return this; }
        /**
         * The data type is ignored: values are stored as given and has matches on the key alone,
         * whereas Bukkit converts through the type and checks it on has.
         */
        public <P, C> void set(NamespacedKey k, PersistentDataType<P, C> t, C v) { pdc.put(k, v); }
        public <P, C> boolean has(NamespacedKey k, PersistentDataType<P, C> t) { return pdc.containsKey(k); }
        @SuppressWarnings("unchecked")
        public <P, C> C get(NamespacedKey k, PersistentDataType<P, C> t) { return (C) pdc.get(k); }
        public Set<NamespacedKey> getKeys() { return new LinkedHashSet<>(pdc.keySet()); }

        @Override
        public Meta clone() {
            try {
                Meta m = (Meta) super.clone();
                m.setLore(lore);
                m.ench = new LinkedHashMap<>(ench);
                m.pdc = new LinkedHashMap<>(pdc);
                return m;
            } catch (CloneNotSupportedException e) { throw new Error(e); }
        }
    }

    static class Bar implements BossBar {
        String title;
        double progress = 1;
        final List<Player> players = new ArrayList<>();
        boolean visible = true;

        Bar(String title) { this.title = title; }
        public String getTitle() { return title; }
        public void setTitle(String t) { title = t; }
        public double getProgress() { return progress; }
        public void setProgress(double p) { progress = p; }
        public void addPlayer(Player p) { if (!players.contains(p)) players.add(p); }
        public void removeAll() { players.clear(); }
        public List<Player> getPlayers() { return new ArrayList<>(players); }
        public void setVisible(boolean v) { visible = v; }
        public boolean isVisible() { return visible; }
    }
}
