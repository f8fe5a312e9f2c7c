/*
 * Resolves config.properties through the class loader to a file path and hands that path to
 * Resource.reloadProperties, then reads one key from the result; getBoolean builds on getString.
 */
package com.talbemex.config;

import com.talbemex.util.Resource;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

/*
 * 配置项的读取类。
 * 每次取值时都重新读取类路径上的config.properties，修改后无需重启即可生效。
 */
public class Config {

	private static final String CONFIG_FILE = "config.properties";

	public static String getString(String key) {
		URL url = Config.class.getClassLoader().getResource(CONFIG_FILE);
		// No such resource on the class path means every key reads as null.
		if (url == null) {
			return null;
		}
		try {
			return Resource.reloadProperties(new File(url.toURI()).getPath()).getProperty(key);
		} catch (URISyntaxException e) {
			return null;
		}
	}

	// 只有"true"（不区分大小写）时为true。
	public static boolean getBoolean(String key) {
		return "true".equalsIgnoreCase(getString(key));
	}
}
