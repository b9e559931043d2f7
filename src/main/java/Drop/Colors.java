package Drop;

import org.bukkit.ChatColor;

/**
 * Colour codes for chat text.
 */
public class Colors {

	/**
	 * Turns every "&" colour code, such as "&a", into the colour it names.
	 */
	public static String chat(String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}
}
