/*
 * Checks Config against the shipped settings, and checks how Resource.reloadProperties behaves
 * when the requested file is missing but a UTF-8 ".zh" sibling exists.
 */
package com.talbemex.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talbemex.util.Resource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsShippedSettings() {
		assertEquals("session-extend", Config.getString(ConfigKey.IDLETIMEOUT_EXTENDSESSION_AUTOREQUESTURL));
		assertNull(Config.getString("no.such.key"));
		// The enable flag is shipped as "true"; JS_VERSION holds something other than "true", so
		// getBoolean reads it as false.
		assertTrue(Config.getBoolean(ConfigKey.IDLETIMEOUT_EXTENDSESSION_ENABLE));
		assertFalse(Config.getBoolean(ConfigKey.JS_VERSION));
		assertFalse(Config.getBoolean("no.such.key"));
	}

	@Test
	public void missingFileIsBuiltFromUtf8Twin() throws Exception {
		File file = new File(folder.getRoot(), "app.properties");
		// Only the ".zh" twin is written, with a comment line and a non-ASCII value;
		// app.properties itself does not exist yet.
		Files.write(new File(file.getPath() + ".zh").toPath(),
				"# 注释\ntitle=中文标题\nname=plain\n".getBytes(StandardCharsets.UTF_8));

		Properties properties = Resource.reloadProperties(file.getPath());

		// The non-ASCII value survives and the comment line adds no key.
		assertEquals("中文标题", properties.getProperty("title"));
		assertEquals("plain", properties.getProperty("name"));
		// Reading the missing file created it.
		assertTrue(file.exists());
		// The second read uses the generated file and still returns the same non-ASCII title.
		assertEquals("中文标题", Resource.reloadProperties(file.getPath()).getProperty("title"));
	}
}
