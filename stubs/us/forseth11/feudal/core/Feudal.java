// Stand-in for the Feudal plug-in.
package us.forseth11.feudal.core;

import org.bukkit.plugin.java.JavaPlugin;

import us.forseth11.feudal.api.FeudalAPI;

public class Feudal extends JavaPlugin {
	public static FeudalAPI getAPI() { return new FeudalAPI(); }
}
