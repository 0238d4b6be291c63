/*
 * Plugin entry point: the constructor publishes the instance statically, and onEnable makes sure
 * the data folder and a default config.yml exist before registering the chat listener and the
 * command.
 */
package org;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.md_5.bungee.api.plugin.Plugin;

public class main extends Plugin {

    private static main instance;

    @Override
    public void onEnable() {


        getLogger().info("§b========================");
        getLogger().info("§b        跨服聊天            ");
        getLogger().info("§b     Version: 1.1");
        getLogger().info("§b     Author:ExampleDev           ");
        getLogger().info("§b========================");


        if (!getDataFolder().exists()) {
            getDataFolder().mkdir();
        }

        File file = new File(getDataFolder(), "config.yml");
        if (!file.exists()) {
            // The bundled config.yml is copied only when none exists, so an edited file is kept
            // across restarts.
            try (InputStream in = getResourceAsStream("config.yml")) {
                Files.copy(in, file.toPath());

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The listener and command read getInstance() in their field initialisers, so they are
        // created here, after the constructor has set it.
        getProxy().getPluginManager().registerListener(this, new chat());
        getProxy().getPluginManager().registerCommand(this, new Commands());


    }

    public main() {
        instance = this;
    }

    public static main getInstance() {
        return instance;
    }


}
