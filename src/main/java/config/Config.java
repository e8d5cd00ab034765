package config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.util.Properties;

import main.Logger;

/**
 * Stores the configuration of the program in eva.properties
 * 
 */
public abstract class Config {
	private static Properties config_file = new Properties();
	public static String last_path = System.getProperty("user.home");
	private static String user = "";

	/**
	 * Loads the configuration from the eva.properties file and sets default
	 * settings
	 */
	public static void init() {
		user = System.getProperty("user.name");
		try {
			InetAddress addr = InetAddress.getLocalHost();
			// The user id becomes login@host, e.g. "jdoe@lab1". If the host lookup fails it stays
			// the bare login name and so keys a different entry.
			user += "@" + addr.getHostName();
		} catch (Exception e1) {
			Logger.getInstance().log(e1);
		}
		try {
			try (FileInputStream fis = new FileInputStream(new File("eva.properties"))) {
				config_file.load(fis);
			}
		} catch (final FileNotFoundException e) {
			// no configuration file yet, defaults are used
		} catch (final IOException e) {
			Logger.getInstance().log(e);
		}
		// Runs after loading, so a name already stored for this user is kept. Only a missing entry
		// gets the bare login name as its default.
		if (!config_file.containsKey("user." + user)) {
			config_file.put("user." + user, System.getProperty("user.name"));
		}
	}

	/**
	 * Saved die Config nach eva.properties
	 */
	public static void save() {
		try {
			try (FileOutputStream fos = new FileOutputStream(new File("eva.properties"))) {
				config_file.store(fos, "");
			}
		} catch (Exception e) {
			Logger.getInstance().log(e);
		}
	}

	/**
	 * Liefert den eigenen Namen
	 * 
	 * @return eigener Name
	 */
	public static String getName() {
		return (String) config_file.get("user." + user);
	}

	/**
	 * Liefert den eigenen User
	 * 
	 * @return eigener User
	 */
	public static String getUser() {
		return user;
	}

	/**
	 * Liefert den Namen
	 * 
	 * @return Name des angegebenen Users
	 */
	public static String getName(final String username) {
		return (String) config_file.get("user." + username);
	}

	/**
	 * Setzt einen neuen Namen
	 */
	public static void setName(final String new_name) {
		config_file.put("user." + user, new_name);
		save();
	}

	/**
	 * @return Serialisieret sich zu einem einfach verschickbarem Objekt
	 */
	public static Serializable serialize() {
		// Returns the live Properties object itself, so changes made by the receiver affect this
		// config.
		return config_file;
	}

	/**
	 * Fügt entries in die Property hinzu
	 */
	public static void addEntries(final Properties properties) {
		// Entries with existing keys, including this user's name, are overwritten before the file
		// is rewritten.
		config_file.putAll(properties);
		save();
	}
}
