/*
 * Teleports players who reach or drop below a configured height back to a safe spawn, optionally
 * sending a message with their name. Each move re-reads the config, ignores disabled worlds, then
 * uses either the current world's spawn or a named world's spawn.
 */
package de.quanerel.plugin;

import cn.nukkit.Player;
import cn.nukkit.Server;
import cn.nukkit.event.EventHandler;
import cn.nukkit.event.EventPriority;
import cn.nukkit.event.Listener;
import cn.nukkit.event.player.PlayerMoveEvent;
import cn.nukkit.plugin.PluginBase;

import java.util.List;

public class NoVoid extends PluginBase implements Listener {

	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this); // Register the event.
		saveDefaultConfig(); // Saves the config.yml in the plugin directory
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onMove(PlayerMoveEvent event) {

		// Player settings
		Player player = event.getPlayer();
		String name = player.getName();
		int y = player.getFloorY();

		// Config settings
		int coords = getConfig().getInt("y-coords");
		List<String> worlds = getConfig().getStringList("disabled-worlds");
		boolean spawnpoint_teleport = getConfig().getBoolean("enable-spawnpoint");
		String level_name = getConfig().getString("level-name");
		boolean msg = getConfig().getBoolean("enable-message");
		String message = getConfig().getString("message").replace("{name}", name);

		if (worlds.contains(player.getLevel().getName())) {
			return;
		}
		else if (y <= coords) {
			if (spawnpoint_teleport) {
				player.teleport(player.getLevel().getSafeSpawn());
				if(msg) {
					player.sendMessage(message);
				}
			}
			else if (Server.getInstance().loadLevel(level_name)) {
				player.teleport(Server.getInstance().getLevelByName(level_name).getSafeSpawn());
				if(msg) {
					player.sendMessage(message);
				}
			}
		}
	}
}
