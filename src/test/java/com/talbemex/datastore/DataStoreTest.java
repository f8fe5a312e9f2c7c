/*
 * Starts the real Spring context for each test and drives the binary and image stores built by
 * their factories. The tests store streams under generated ids, read them back into byte arrays,
 * delete them, build image URLs, and apply extension filters. They also check that ids escaping
 * the store root are refused and that FileResourceStream reads a stored binary.
 */
package com.talbemex.datastore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talbemex.TestSupport;
import com.talbemex.datastore.binary.BinaryDataStoreManager;
import com.talbemex.datastore.binary.BinaryDataStoreManagerFactory;
import com.talbemex.datastore.imagefile.ImageDataStoreManager;
import com.talbemex.datastore.imagefile.ImageDataStoreManagerFactory;
import com.talbemex.wicket.component.resource.FileResourceStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

public class DataStoreTest {

	private static final byte[] DATA = "file content".getBytes(StandardCharsets.UTF_8);

	/**
	 * A field initializer runs once per test instance, so every test gets its own Spring context,
	 * which close() shuts down.
	 */
	private XmlWebApplicationContext spring = TestSupport.startSpring(new MockServletContext());

	@After
	public void close() {
		spring.close();
	}

	private static InputStream data() {
		return new ByteArrayInputStream(DATA);
	}

	/**
	 * get writes into the given stream; for an unknown or refused id it writes nothing, so the
	 * result has length 0.
	 */
	private static byte[] read(BinaryDataStoreManager store, String fileID) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		store.get(fileID, out);
		return out.toByteArray();
	}

	@Test
	public void binaryStorePutsGetsAndDeletes() {
		BinaryDataStoreManager store = BinaryDataStoreManagerFactory.create();
		String fileID = store.put("report.xlsx", data());
		// Ids are relative paths that start with the separator and keep the original extension.
		assertTrue(fileID.startsWith(File.separator));
		assertTrue(fileID.endsWith(".xlsx"));
		assertArrayEquals(DATA, read(store, fileID));
		assertTrue(store.delete(fileID));
		// A second delete of the same id returns false.
		assertFalse(store.delete(fileID));
		// Reading a deleted id yields no bytes rather than an exception.
		assertEquals(0, read(store, fileID).length);
	}

	@Test
	public void imageStorePutsGetsDeletesAndGivesUrl() throws Exception {
		ImageDataStoreManager store = ImageDataStoreManagerFactory.create();
		String fileID = store.put("logo.png", data());
		assertTrue(fileID.endsWith(".png"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		store.get(fileID, out);
		assertArrayEquals(DATA, out.toByteArray());
		// The URL is the base plus the id with separators turned into '/', so Windows paths still
		// give slash URLs.
		assertEquals("http://localhost:8080/images" + fileID.replace(File.separator, "/"), store.getURL(fileID));
		assertTrue(store.delete(fileID));
		assertFalse(store.delete(fileID));

		// The store was created before the override yet still sees the empty
		// imageDataStore.baseURL, so getURL reads config on every call and throws RuntimeException
		// when the base is empty.
		TestSupport.withConfig(() -> {
			try {
				store.getURL(fileID);
				fail();
			} catch (RuntimeException expected) {
			}
			return null;
		}, "imageDataStore.baseURL", "");
	}

	@Test
	public void extensionRules() throws Exception {
		BinaryDataStoreManager store = BinaryDataStoreManagerFactory.create();
		// Refused uploads return null rather than throwing: txt is not in the shipped list, a name
		// without a dot has no extension, and bmp is not an accepted image type.
		assertNull(store.put("notes.txt", data()));
		assertNull(store.put("xlsx", data()));
		assertNull(ImageDataStoreManagerFactory.create().put("photo.bmp", data()));

		// Overriding the include list with "txt,xlsx" lets txt through and still refuses doc;
		// because the store was created earlier, the list is read at put time.
		TestSupport.withConfig(() -> {
			assertNotNull(store.put("notes.txt", data()));
			assertNull(store.put("letter.doc", data()));
			return null;
		}, "filtering.upload.binary.includeExtensions", "txt,xlsx");
	}

	@Test
	public void idClimbingOutOfRootIsRefused() throws Exception {
		// The target file is created first, so an empty read and a false delete show that the id
		// was refused, not that the file was missing.
		File outside = new File("target/datastore/outside.xlsx");
		outside.getParentFile().mkdirs();
		Files.write(outside.toPath(), DATA);
		BinaryDataStoreManager store = BinaryDataStoreManagerFactory.create();
		// This id uses ".." to climb above the store root.
		String fileID = File.separator + ".." + File.separator + "outside.xlsx";
		assertEquals(0, read(store, fileID).length);
		assertFalse(store.delete(fileID));
		assertTrue(outside.exists());
	}

	@Test
	public void fileResourceStreamStreamsStoredBinary() throws Exception {
		String fileID = BinaryDataStoreManagerFactory.create().put("report.xlsx", data());
		// FileResourceStream takes a binary store id directly and is closed after reading.
		FileResourceStream stream = new FileResourceStream(fileID);
		assertArrayEquals(DATA, IOUtils.toByteArray(stream.getInputStream()));
		stream.close();
	}
}
