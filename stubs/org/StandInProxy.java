// A stand-in for the BungeeCord proxy, not the proxy: it loads the plug-in's jar with the API's own
// PluginManager and plays the proxy, its console, players and backend servers, with only what they call.
package org;

import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.mock;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.PluginManager;

public class StandInProxy {

    public static final List<String> SENT = new ArrayList<>();
    private static final Map<String, String> WHERE = new TreeMap<>();
    private static final Map<String, ProxiedPlayer> PLAYERS = new TreeMap<>();
    private static PluginManager manager;
    private static CommandSender console;

    public static void main(String[] args) {
        start(new File(args[0]));
        new Scanner(System.in).useDelimiter("\n").forEachRemaining(StandInProxy::line);
    }

    public static void start(File plugins) {
        console = stand(CommandSender.class, "CONSOLE", m -> m.equals("hasPermission") ? true : null);
        ProxyServer proxy = stand(ProxyServer.class, "Proxy", m -> switch (m) {
            case "getLogger" -> Logger.getLogger("Proxy");
            case "getPluginManager" -> manager;
            case "getPluginsFolder" -> plugins;
            case "getPlayers" -> PLAYERS.values();
            case "getConfig" -> mock(ProxyConfig.class);
            default -> null;
        });
        ProxyServer.setInstance(proxy);
        manager = new PluginManager(proxy);
        manager.detectPlugins(plugins);
        manager.loadPlugins();
        manager.enablePlugins();
    }

    // "name@server text" is a player's chat on that server; any other line is a console command.
    public static ChatEvent line(String line) {
        int at = line.indexOf('@'), space = line.indexOf(' ');
        if (at < 1 || space < at) {
            manager.dispatchCommand(console, line);
            return null;
        }
        String name = line.substring(0, at), server = line.substring(at + 1, space), text = line.substring(space + 1);
        WHERE.put(name, server);
        ProxiedPlayer player = PLAYERS.computeIfAbsent(name, n -> stand(ProxiedPlayer.class, n, m -> switch (m) {
            case "getDisplayName" -> n;
            case "getServer" -> server(WHERE.get(n));
            default -> null;
        }));
        ChatEvent event = manager.callEvent(new ChatEvent(player, server(server), text));
        if (!event.isCancelled() && event.isCommand()) {
            manager.dispatchCommand(player, text.substring(1));
        } else if (!event.isCancelled()) {
            // Uncancelled plain chat is only printed here, whereas BungeeCord would pass it on to
            // the player's backend server.
            System.out.println("[" + server + "] <" + name + "> " + text);
        }
        return event;
    }

    private static Server server(String name) {
        ServerInfo info = stand(ServerInfo.class, name, m -> switch (m) {
            case "getMotd" -> name;
            case "getPlayers" -> WHERE.keySet().stream().filter(p -> WHERE.get(p).equals(name)).map(PLAYERS::get).toList();
            default -> null;
        });
        return stand(Server.class, name, m -> m.equals("getInfo") ? info : null);
    }

    // Each mock answers getName with its name, and prints and keeps what it is sent.
    private static <T> T stand(Class<T> type, String name, Function<String, Object> answers) {
        return mock(type, call -> {
            String method = call.getMethod().getName();
            if (method.equals("sendMessage")) {
                // A sent message is only appended to SENT and printed to standard output, whereas
                // BungeeCord would deliver it to the player's client or write it to its console.
                SENT.add(name + " <- " + call.getArgument(0));
                System.out.println(SENT.get(SENT.size() - 1));
                return null;
            }
            Object answer = method.equals("getName") ? name : answers.apply(method);
            return answer != null ? answer : RETURNS_DEFAULTS.answer(call);
        });
    }
}
