// Stand-in for the Bukkit API: only what Main calls.
package org.bukkit;

public enum GameMode { SURVIVAL, SPECTATOR }
