/*
 * Handles the ServerChat proxy command: when the first argument is reload, a sender holding
 * serverchat.admin gets the ReloadMessage text from config.yml, which is also logged, while other
 * senders get a denial message. Argument counts outside one to three show the help text instead.
 */
package org;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Commands extends Command{

    private main plugin = main.getInstance();

    public Commands(){
        super("ServerChat");
    }

    @Override
    public void execute(CommandSender sender, String[] args) {


        // Zero arguments or more than three print help; one to three arguments whose first is not
        // reload fall through and send nothing.
        int length = args.length;

        if (length < 1 || length > 3) {
            this.sendhelp(sender);
            return;
        }
        if (args[0].equalsIgnoreCase("reload")) {
            if (sender.hasPermission("serverchat.admin")) {


                try{
                    File file = new File(this.plugin.getDataFolder(), "config.yml");
                    // The file is read from disk on each call, so the message matches its current
                    // contents; a read failure only prints a stack trace.
                    Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
                    String msg = config.getString("ReloadMessage").replace("&","§");
                    this.plugin.getLogger().info(msg);
                    sender.sendMessage(msg);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                sender.sendMessage("&c你的权限不足".replace("&", "§"));
            }
        }

    }

    public void sendhelp(CommandSender sender){
        sender.sendMessage("&b----------------------------------".replace("&", "§"));
        sender.sendMessage("&b     跨服传送：".replace("&", "§"));
        sender.sendMessage("&b/ServerChat reload : &c重载配置".replace("&", "§"));
        sender.sendMessage("&b----------------------------------".replace("&", "§"));

    }
}
