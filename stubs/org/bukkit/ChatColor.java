// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	RED;

	public String toString() { return "\u00a7c"; }
	/**
	 * Leaves the code letter's case as written, whereas Bukkit lowercases it.
	 */
	public static String translateAlternateColorCodes(char code, String text) { return text.replaceAll(Pattern.quote(code + "") + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7"); }
}
