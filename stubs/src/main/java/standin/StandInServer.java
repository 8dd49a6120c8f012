// Stand-in game server: not a real one. It loads one plug-in from its plugin.yml, with a stand-in
// ProtocolLib plug-in unless told not to, then reads console lines that act as players (see README)
// and prints what the players and the console receive.
package standin;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both Server and PluginManager for the plug-ins it loads, and records each printed line
 * so that load and run can return only their own output.
 */
public class StandInServer implements Server, PluginManager {

    /** The client's tab-complete packet: the text typed so far. */
    private record TabComplete(String text) {
    }

    private record Registered(Plugin plugin, Listener listener, Method method, EventHandler handler) {
    }

    private final File root;
    private final PrintStream out;
    private final List<String> printed = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Registered> handlers = new ArrayList<>();
    private final Map<String, OnlinePlayer> players = new HashMap<>();
    private final Console console = new Console();
    private final ProtocolManager protocolManager = new ProtocolManager();
    private final Logger logger = logger("server");
    private boolean stopped;

    /**
     * A server whose plug-ins keep their data under root/plugins; out, when not null, is where it
     * prints. With protocolLib false, no ProtocolLib plug-in is loaded.
     */
    public StandInServer(File root, boolean protocolLib, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.setServer(this);
        ProtocolLibrary.setProtocolManager(protocolManager);
        if (protocolLib) {
            enable(new JavaPlugin() {
            }, new PluginDescriptionFile(new ByteArrayInputStream("name: ProtocolLib".getBytes(StandardCharsets.UTF_8))),
                    getClass().getClassLoader());
        }
    }

    /** Loads and enables the plug-in that the loader's plugin.yml names; returns what that printed. */
    public String load(ClassLoader loader) throws Exception {
        int start = printed.size();
        try (InputStream yml = loader.getResourceAsStream("plugin.yml")) {
            PluginDescriptionFile description = new PluginDescriptionFile(yml);
            enable((JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance(),
                    description, loader);
        }
        return printedSince(start);
    }

    private void enable(JavaPlugin plugin, PluginDescriptionFile description, ClassLoader loader) {
        plugin.init(this, description, new File(root, "plugins/" + description.getName()), loader,
                logger(description.getName()));
        plugins.add(plugin);
        plugin.setEnabled(true);
    }

    /** Carries out one console line and returns what it printed. */
    public String run(String line) {
        int start = printed.size();
        String[] words = line.trim().split(" ", 3);
        try {
            switch (words[0]) {
            case "join" -> fire(new PlayerJoinEvent(player(words[1])));
            case "op" -> player(words[1]).op = true;
            case "perm" -> player(words[1]).permissions.add(words[2]);
            case "console" -> dispatch(console, line.trim().substring("console ".length()).replaceFirst("^/", ""));
            case "tab" -> {
                String text = words.length > 2 ? words[2] : "";
                boolean cancelled = protocolManager.receiveClientPacket(player(words[1]),
                        new PacketContainer(PacketType.Play.Client.TAB_COMPLETE, new TabComplete(text))).isCancelled();
                print("tab " + words[1] + " " + text + ": " + (cancelled ? "cancelled" : "passed"));
            }
            case "stop" -> {
                plugins.forEach(this::disablePlugin);
                stopped = true;
            }
            default -> {
                String message = words.length > 1 ? line.trim().substring(words[0].length() + 1) : "";
                if (!message.startsWith("/")) {
                    print("server: unknown line: " + line);
                } else if (!fire(new PlayerCommandPreprocessEvent(player(words[0]), message)).isCancelled()) {
                    dispatch(player(words[0]), message.substring(1));
                }
            }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            print("server: a word is missing: " + line);
        } catch (RuntimeException e) {
            Throwable cause = e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e;
            print("server: error: " + cause);
        }
        return printedSince(start);
    }

    private String printedSince(int start) {
        return String.join("\n", printed.subList(start, printed.size()));
    }

    /** Runs a command: the plug-in's executor when it is the plug-in's command, else the server's own. */
    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null) {
                if (plugin.isEnabled()) {
                    // The executor's return value is ignored here. A plug-in command with no
                    // executor set fails on a null executor, unlike the server API, where false
                    // shows the usage text and the plug-in itself is the default executor.
                    command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
                } else {
                    // A disabled plug-in's command only prints a refusal here, where the server
                    // API throws a command exception.
                    print("server: /" + words[0] + " refused: " + plugin.getDescription().getName() + " is disabled");
                }
                return;
            }
        }
        print("server: " + sender.getName() + " ran /" + commandLine);
    }

    /** Hands the event to the listeners in priority order, skipping cancelled events where they ask to. */
    private <E> E fire(E event) {
        for (Registered registered : List.copyOf(handlers)) {
            if (registered.method.getParameterTypes()[0].isInstance(event)
                    && !(registered.handler.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled())) {
                try {
                    // An exception from a handler escapes fire and ends up in run's error print,
                    // unlike the server API, which logs it and goes on to the other listeners.
                    registered.method.invoke(registered.listener, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return event;
    }

    private OnlinePlayer player(String name) {
        return players.computeIfAbsent(name, OnlinePlayer::new);
    }

    private void print(String text) {
        printed.add(text);
        if (out != null) {
            out.println(text);
        }
    }

    private Logger logger(String name) {
        Logger log = Logger.getAnonymousLogger();
        log.setUseParentHandlers(false);
        log.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (isLoggable(record)) {
                    print("[" + name + "] " + record.getLevel() + ": " + record.getMessage()
                            + (record.getThrown() == null ? "" : " (" + record.getThrown() + ")"));
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return log;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, so a non-public @EventHandler method is never
        // registered, unlike the server API, which also registers declared non-public handlers.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Registered(plugin, listener, method, handler));
            }
        }
        handlers.sort(Comparator.comparing(registered -> registered.handler.priority()));
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.stream().filter(plugin -> plugin.getDescription().getName().equals(name)).findFirst().orElse(null);
    }

    /** Calls onDisable and drops the plug-in's listeners and packet listeners. */
    @Override
    public void disablePlugin(Plugin plugin) {
        JavaPlugin javaPlugin = (JavaPlugin) plugin;
        if (javaPlugin.isEnabled()) {
            javaPlugin.setEnabled(false);
            handlers.removeIf(registered -> registered.plugin == plugin);
            protocolManager.removePacketListeners(plugin);
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    private final class OnlinePlayer implements Player {

        private final String name;
        private final Set<String> permissions = new HashSet<>();
        private boolean op;

        private OnlinePlayer(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            print("[" + name + "] " + message);
        }

        @Override
        public String getName() {
            return name;
        }

        /** True for a granted permission, and for every permission of an op. */
        @Override
        public boolean hasPermission(String permission) {
            // Ops get every permission and others only the granted ones, unlike the server API,
            // which follows each permission's default: ops can lack a default-false permission and
            // anyone has a default-true one.
            return op || permissions.contains(permission);
        }

        @Override
        public boolean isOp() {
            return op;
        }
    }

    private final class Console implements ConsoleCommandSender {

        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    }

    /** Usage: java -jar stubs.jar [--no-protocollib] PLUGIN.jar; plug-in data goes under ./plugins. */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        StandInServer server = new StandInServer(new File("."), !Arrays.asList(args).contains("--no-protocollib"), out);
        server.load(new URLClassLoader(new URL[] {new File(args[args.length - 1]).toURI().toURL()},
                StandInServer.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !server.stopped; line = in.readLine()) {
            if (!line.isBlank()) {
                server.run(line);
            }
        }
        if (!server.stopped) {
            server.run("stop");
        }
    }
}
