/*
 * Runs a hardcore-style respawn delay: a player who dies is held in spectator mode at their death
 * spot during a titled countdown, then sent to their bed or world spawn in survival. Death,
 * respawn and join events fill the shared maps keyed by Player, and respawnCount schedules the
 * timed steps that empty them again. Quit, kick and disable write a pending death to
 * PlayerData.yml, and join reads it back, so a countdown restarts across logouts and reloads.
 * setUp must run before any handler, because the handlers read the loaded config values and pData.
 */
package me.midetro;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

import us.forseth11.feudal.api.FeudalAPI;
import us.forseth11.feudal.core.Feudal;

public class Main extends JavaPlugin implements Listener {
	
	/**
	 * Death location for each player still under the respawn delay; having a key here is what
	 * locks movement, commands and spectate teleports.
	 */
	HashMap<Player, Location> dead = new HashMap<Player, Location>();
	/**
	 * Seconds left in each player's countdown, set to wait and lowered once per second by the
	 * repeating title task.
	 */
	HashMap<Player, Integer> count = new HashMap<Player, Integer>();
	HashMap<Player, Integer> deathcount = new HashMap<Player, Integer>();
	/**
	 * Players who have already left the death screen, so a saved entry knows whether to restart
	 * the countdown on join.
	 */
	HashSet<Player> spawned = new HashSet<Player>();
	FileConfiguration pData;
	FileConfiguration config;
	File pFile;
	File file;
	/**
	 * Built during field setup, before onEnable, and used for folder; setUp later overwrites this
	 * string but not folder.
	 */
	String folderDir = getDataFolder() + "";
	File folder = new File(folderDir);
	FeudalAPI feudal;
	String firstM = new String();
	String secondM = new String();
	String commandC = new String();
	Boolean bypassD;
	Integer wait;
	Integer maxD;
	Integer health;
	Integer hunger;
	private static Plugin plugin;
	
	public void onEnable() {
		plugin = this;
		// Must come before the join replay below, because onJoin reads pData and wait.
		setUp(plugin, folderDir);
		Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
		for (Player p : getServer().getOnlinePlayers()) { //Those saved by onDisable on a reload
			// Replaying the join loads any entries that onDisable wrote for players who stay
			// online across a reload.
			onJoin(new PlayerJoinEvent(p, null));
		}
		if (isUsingFeudal()) {
			this.feudal =  Feudal.getAPI();
			getServer().getLogger().info("[HardcoreRespawn] Feudal support has been setup!"); 
			}
		getServer().getLogger().info("[HardcoreRespawn] Has Succesfully Loaded!");	
	}
	
	@Override
    public void onDisable() {
        // The server drops the countdowns, so dead players are saved as on a quit.
        for (Player p : new HashSet<Player>(dead.keySet())) {
        	onDisconnect(new PlayerQuitEvent(p, null));
        }
        plugin = null;
    }
	
	@EventHandler
	public void onDeath(PlayerDeathEvent e) { //Registers the player's death location and countdown, and skips the death screen if configured
		Player p = e.getEntity();
		Location l = p.getLocation();
		// A death in the void is clamped to Y 0 so the later teleport to it has a floor height.
		if (l.getY()<0){l.setY(0);}
		if (!bypassD) {
			dead.put(p, l);
			count.put(p, wait);
		}else {
			dead.put(p, l);
			count.put(p, wait);
			// With the bypass on, the respawn is forced one tick later, and the respawn event then
			// starts the countdown.
			Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {

				public void run() {
					p.spigot().respawn();
				}
			}, 1);
		}
	}
	
	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		Player p = e.getPlayer();
		spawned.add(p);
		if (!isUsingFeudal()) {
			// Without Feudal, the configured value becomes both maximum and current health; with
			// Feudal, only current health is refilled to the existing maximum.
			p.setMaxHealth(health);
			p.setHealth(health);
		}else {
			p.setHealth(p.getMaxHealth());
		}
		if (dead.containsKey(p)) {
			respawnCount(p);
		}
	}
	
	@EventHandler
	public void onDisconnect(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if (dead.containsKey(p)) {
			// Only block coordinates are kept, so on the next join the player comes back at the
			// block corner.
			pData.set(p.getUniqueId().toString() + ".Location.World", dead.get(p).getWorld().getName());
			pData.set(p.getUniqueId().toString() + ".Location.x", dead.get(p).getBlockX());
			pData.set(p.getUniqueId().toString() + ".Location.y", dead.get(p).getBlockY());
			pData.set(p.getUniqueId().toString() + ".Location.z", dead.get(p).getBlockZ());
			// Spawned records whether the player had already respawned, which decides in onJoin
			// whether the countdown restarts at once or waits for a respawn event.
			if (spawned.contains(p)) {
				pData.set(p.getUniqueId().toString() + ".Spawned", true);
			}else {
				pData.set(p.getUniqueId().toString() + ".Spawned", false);
			}
			saveCustomYml(pData, pFile);
			dead.remove(p);
			count.remove(p);
			spawned.remove(p);
		}
	}
	
	@EventHandler
	public void onKick(PlayerKickEvent e) {
		Player p = e.getPlayer();
		if (dead.containsKey(p)) {
			pData.set(p.getUniqueId().toString() + ".Location.World", dead.get(p).getWorld().getName());
			pData.set(p.getUniqueId().toString() + ".Location.x", dead.get(p).getBlockX());
			pData.set(p.getUniqueId().toString() + ".Location.y", dead.get(p).getBlockY());
			pData.set(p.getUniqueId().toString() + ".Location.z", dead.get(p).getBlockZ());
			if (spawned.contains(p)) {
				pData.set(p.getUniqueId().toString() + ".Spawned", true);
			}else {
				pData.set(p.getUniqueId().toString() + ".Spawned", false);
			}
			saveCustomYml(pData, pFile);
			dead.remove(p);
			count.remove(p);
			spawned.remove(p);
		}
		
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if (pData.get(p.getUniqueId().toString() + ".Location.x") != null) {
			// The countdown restarts at the full wait, not at the seconds that were left when the
			// player left.
			Location l = new Location(Bukkit.getWorld(pData.getString(p.getUniqueId().toString() + ".Location.World")), pData.getDouble(p.getUniqueId().toString() + ".Location.x"), pData.getDouble(p.getUniqueId().toString() + ".Location.y"), pData.getDouble(p.getUniqueId().toString() + ".Location.z"));
			dead.put(p, l);
			count.put(p, wait);
			// If Spawned is false the player is still on the death screen, so respawnCount runs
			// later from onRespawn.
			if (pData.getBoolean(p.getUniqueId().toString() + ".Spawned")) {		
				spawned.add(p);
				respawnCount(p);
			}
			// The entry is removed once loaded, so it is restored only once.
			pData.set(p.getUniqueId().toString(), null);
			saveCustomYml(pData, pFile);
		}
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		if (dead.containsKey(p)) {
			// When maxD is positive and the player is in another world, none of these branches
			// restricts them.
			if (maxD>0 && p.getLocation().getWorld() == dead.get(p).getWorld()) {
				Double distance = p.getLocation().distance(dead.get(p));
				// The player is moved from the current position 0.1 blocks toward the death point;
				// with maxD 10 and 12 blocks away, they land at 11.9 blocks, so pushing out keeps
				// pulling back.
				if (distance >= maxD) {
					Location loc = p.getLocation();
					Vector vec = dead.get(p).toVector().subtract(loc.toVector()).normalize();
					vec.multiply(0.1);
					loc.add(vec);
					p.teleport(loc);
				}
			}else if (maxD == 0){
				// A maxD of 0 freezes position while still letting the player turn; only a change
				// in x, y or z is undone.
				if(e.getFrom().getX() != e.getTo().getX() || e.getFrom().getY() != e.getTo().getY() || e.getFrom().getZ() != e.getTo().getZ()) {
			         //Put the player back where they were, keeping the new view direction
			         Location loc = e.getFrom();
			         p.teleport(loc.setDirection(e.getTo().getDirection()));
			    }
			}
			// Stops a spectator from sinking below Y 0 whatever maxD is.
			if (e.getTo().getY()<0) {Location loc = e.getFrom();
	         p.teleport(loc.setDirection(e.getTo().getDirection()));}
		}
	}
	
	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		if (dead.containsKey(p)) {
			e.setCancelled(true);
			p.sendMessage(commandC);
		}
		
	}
	
	@EventHandler
	public void onTeleport(PlayerTeleportEvent e) {
	    
       // Spectators can teleport to other players, which would escape the distance limit, so dead
       // players are blocked from it.
       if (e.getCause().equals(PlayerTeleportEvent.TeleportCause.SPECTATE)) {
         if (dead.containsKey(e.getPlayer())) {
            e.setCancelled(true);
          
       }
    }
	}
	
	public void respawnCount(Player p) { //Takes the player p and sends them to the death location until the countdown ends

		p.setGameMode(GameMode.SPECTATOR);

		
		// After one tick the first title shows for 69 ticks and the player is moved to their death
		// location.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				if (p.isOnline()) {
					p.sendTitle(firstM, "", 0, 69, 0);
					p.teleport(dead.get(p));
					}
				}
			},1);
		// The countdown starts at tick 69, as the first title ends, and shows count once per 20
		// ticks; with wait 5 it shows 5, 4, 3, 2, 1, 0 at ticks 69 to 169, then stops itself.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				new BukkitRunnable() {
					@Override
					public void run() { //Take the current count of the player and sends a new message every second, until they reach 0, then the timer is stopped
						if (p.isOnline()) {
							int i = count.get(p);
							p.sendTitle(secondM, Integer.toString(i), 0, 20, 0);
							count.replace(p, i - 1);
							// The check comes after the title, so 0 is shown before the timer
							// stops.
							if (i<=0) { //Countdown finished, stop the timer
								cancel();
							}
						}else cancel();
					}
				}.runTaskTimer(plugin, 0L, 20L);
			}
		}, 69);
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			// Runs at 70 plus wait times 20 ticks, one tick after the last title; with wait 5 that
			// is tick 170. The first loaded world gives the spawn when there is no bed.
			public void run() { //Teleports players to their bed spawn, if it exists, otherwise to the world spawn, then sets them to survival
				if (p.getBedSpawnLocation() != null) {p.teleport(p.getBedSpawnLocation());}else {
					p.teleport(getServer().getWorlds().get(0).getSpawnLocation());
				}
				dead.remove(p);
				count.remove(p);
				spawned.remove(p);
				p.setGameMode(GameMode.SURVIVAL);
			}
		}, 70L + wait * 20L);
				
		
	}
	
	public void setUp(Plugin p, String fDir) { //Creates any necessary files and loads the config values
		folderDir = fDir;
		// Creates only the last folder level, since mkdir does not create parent folders.
		if(!folder.exists()) { //Creates the plugin folder if doesn't exist
			folder.mkdir();
		}
		
		pFile = new File(p.getDataFolder(), "PlayerData.yml"); //Creates the file to store disconnect players if it doesn't exist
		if(!pFile.exists()) {
			try {
				pFile.createNewFile();
			}catch (IOException e) {
				Bukkit.getServer().getLogger().severe(ChatColor.RED + "Could not create file to store disconnected Player locations!");
			}
		}
		
		try { // Create a default config if doesn't exist
			file = new File(getDataFolder(), "config.yml");
			if (!file.exists()) {
				getLogger().info("Config.yml not found, creating!");
				// Copies the config.yml bundled in the plugin jar into the data folder.
				saveDefaultConfig();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		config = YamlConfiguration.loadConfiguration(file);
		pData = YamlConfiguration.loadConfiguration(pFile);
		// Any listed key missing from the loaded file is filled in before the values are read
		// below.
		testConfig("First Death Message", "Countdown Message", "Countdown Duration", "Bypass Death Screen", "Max Distance From Death Zone", "Disabled Command Message", "Player Health on Respawn");
		
		firstM = ChatColor.translateAlternateColorCodes('&', config.getString("First Death Message")); //Translates the color codes of the configured messages
		secondM = ChatColor.translateAlternateColorCodes('&', config.getString("Countdown Message"));
		commandC = ChatColor.translateAlternateColorCodes('&', config.getString("Disabled Command Message"));
		// wait is counted in seconds, and respawnCount converts it to ticks at 20 per second.
		wait = config.getInt("Countdown Duration");
		bypassD = config.getBoolean("Bypass Death Screen");
		maxD = config.getInt("Max Distance From Death Zone");
		health = config.getInt("Player Health on Respawn");
	}
	
	public void testConfig(String... paths) {
		for (String path : paths) {
			if (config.get(path) == null) {
				// getConfig includes the bundled defaults, so the missing path is copied from
				// there and the file is saved again for each key that is added.
				config.set(path, getConfig().get(path));
				saveCustomYml(config, file);
				Bukkit.getServer().getLogger().info("Could not load path in config file, updating now!");
			}
		}
	}

	public static void saveCustomYml(FileConfiguration ymlConfig, File ymlFile) { //Save a custom configuration file
		try {
		    // On a failed save, the stack trace is printed and the caller goes on with the data
		    // kept only in memory.
		    ymlConfig.save(ymlFile);
		} catch (IOException e) {
		    e.printStackTrace();
		}
		
	}
	
	private boolean isUsingFeudal() {
		// Feudal counts only when it is installed and also enabled, which decides how respawn
		// health is set.
		if (Bukkit.getPluginManager().getPlugin("Feudal") != null && Bukkit.getPluginManager().getPlugin("Feudal").isEnabled()) {
			return true;
		}else {
			return false;
		}
	}

}
