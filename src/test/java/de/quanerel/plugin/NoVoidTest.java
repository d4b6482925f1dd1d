/*
 * Tests a plugin that sends a falling player back to a spawn position, reached at floor Y 0 but
 * not at Y 1, by driving its move handler with a mocked server and player. Before each test,
 * enable() makes the deep-stubbed mock the static server and has config lookups return their
 * defaults. It then enables the plugin on a temporary data folder. move() fakes the player's floor
 * Y and fires one move event.
 */
package de.quanerel.plugin;

import cn.nukkit.Player;
import cn.nukkit.Server;
import cn.nukkit.event.player.PlayerMoveEvent;
import cn.nukkit.level.Level;
import cn.nukkit.level.Position;
import cn.nukkit.plugin.PluginDescription;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import static org.mockito.Mockito.*;

public class NoVoidTest {
	@Rule public TemporaryFolder dir = new TemporaryFolder();
	Server server = mock(Server.class, RETURNS_DEEP_STUBS);
	NoVoid plugin = new NoVoid();
	Player player = mock(Player.class);
	Position spawn = new Position();

	@Before public void enable() throws Exception {
		// Each config lookup answers with its second argument, the default, so settings come from
		// the plugin's defaults.
		when(server.getConfig(anyString(), any())).thenAnswer(i -> i.getArgument(1));
		// The private static field is set by reflection so static lookups of the server reach the
		// mock.
		Field instance = Server.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, server);
		Level level = mock(Level.class);
		when(level.getName()).thenReturn("world");
		when(level.getSafeSpawn()).thenReturn(spawn);
		when(player.getLevel()).thenReturn(level);
		when(player.getName()).thenReturn("Steve");
		plugin.init(null, server, mock(PluginDescription.class), dir.getRoot(), null);
		plugin.setEnabled(true);
	}

	void move(int y) {
		when(player.getFloorY()).thenReturn(y);
		plugin.onMove(new PlayerMoveEvent(player, null, null));
	}

	@Test public void enablingRegistersAndSavesConfig() {
		verify(server.getPluginManager()).registerEvents(plugin, plugin);
		Assert.assertArrayEquals(new String[] {"config.yml"}, dir.getRoot().list());
	}

	@Test public void fallGoesToOwnSpawnWithMessage() {
		move(1);
		verify(player, never()).teleport(any(Position.class));
		move(0);
		verify(player).teleport(spawn);
		verify(player).sendMessage("Steve was saved from the void");
	}

	@Test public void disabledWorldIsSkipped() {
		plugin.getConfig().set("disabled-worlds", Arrays.asList("world"));
		move(-5);
		verify(player, never()).teleport(any(Position.class));
	}

	@Test public void namedLevelWithoutMessage() {
		plugin.getConfig().set("enable-spawnpoint", false);
		plugin.getConfig().set("enable-message", false);
		move(0);
		// While loadLevel returns the mock's default false, the named level is treated as
		// unavailable and no teleport happens.
		verify(player, never()).teleport(any(Position.class));
		Position named = new Position(1, 2, 3);
		when(server.loadLevel("world")).thenReturn(true);
		when(server.getLevelByName("world").getSafeSpawn()).thenReturn(named);
		move(0);
		verify(player).teleport(named);
		verify(player, never()).sendMessage(anyString());
	}
}
