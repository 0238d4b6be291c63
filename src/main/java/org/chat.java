/*
 * Intercepts each non-command chat message on the proxy and checks it against two configured
 * channels in turn, ServerChat and WorldChat. For each enabled channel whose prefix starts the
 * message, the prefix is stripped and the text is filled into that channel's template. The result
 * goes to every proxy player or only to players on the sender's current server, is logged, and the
 * original chat event is cancelled.
 */
package org;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import net.md_5.bungee.event.EventHandler;

public class chat implements Listener {

    private main plugin = main.getInstance();

    @EventHandler
    public void onchat(ChatEvent e) {
        if (e.isCommand()) {
            return;
        }
        // Both channels read the event's unchanged message even after the first cancels it, so a
        // message matching both prefixes is sent by both.
        allchat(e, "ServerChat");
        allchat(e, "WorldChat");
    }

    public void allchat(ChatEvent e, String ChatType) {

        //获取 玩家, 当前服
        ProxiedPlayer sender = (ProxiedPlayer) e.getSender();
        Server pserver = sender.getServer();
        String msg = e.getMessage();
        String username = sender.getDisplayName();
        // The %server% placeholder is filled from the server's MOTD.
        String servername = pserver.getInfo().getMotd();

        try {
            File file = new File(this.plugin.getDataFolder(), "config.yml");

            // config.yml is parsed on every message, so edits apply without a restart.
            Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);

            if (!config.getBoolean(ChatType + ".Enable")) {
                return;
            }

            String prefix = config.getString(ChatType + ".prefix");

            if(msg.startsWith(prefix)){

                // With prefix "!", the input "!hi" becomes "hi" before formatting.
                msg = msg.substring(prefix.length());//去除消息前缀

                msg = config.getString(ChatType + ".message")
                        .replace("&", "§")
                        .replace("%server%", servername)
                        .replace("%player%", username)
                        .replace("%message%", msg);

                if(ChatType == "ServerChat"){
                    for (ProxiedPlayer p : ProxyServer.getInstance().getPlayers()) {
                        p.sendMessage(msg);
                    }
                    plugin.getLogger().info(msg);
                }

                if(ChatType == "WorldChat"){
                    for (ProxiedPlayer p : pserver.getInfo().getPlayers()) {
                        p.sendMessage(msg);
                    }
                    plugin.getLogger().info(msg);
                }


                e.setCancelled(true);
            }


        } catch (IOException ex) {
            ex.printStackTrace();
        }


    }


}
