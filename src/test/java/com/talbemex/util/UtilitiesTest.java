/*
 * Covers small helpers: Row's typed getters and their defaults for missing keys, URLUtil's query
 * string building and encoding, and FileUtils and DataStoreUtil path handling on a temporary
 * folder.
 */
package com.talbemex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

import org.apache.wicket.request.mapper.parameter.PageParameters;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilitiesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void rowTypedGetters() {
		Row row = new Row();
		BigDecimal amount = new BigDecimal("12.50");
		// Surrounding spaces are trimmed before parsing, as the getInt check below expects 42.
		row.put("int", " 42 ");
		row.put("long", "9000000000");
		row.put("double", "1.5");
		row.put("amount", amount);
		row.put("text", "3.25");
		// A one-byte array is read as a bit: {1} is true and {0} is false. The strings "1" and
		// "TRUE" are also true, while other words such as "yes" are false.
		row.put("bit", new byte[] { 1 });
		row.put("zero", new byte[] { 0 });
		row.put("one", "1");
		row.put("yes", "TRUE");
		row.put("word", "yes");

		assertEquals(42, row.getInt("int"));
		assertEquals(9000000000L, row.getLong("long"));
		assertEquals(1.5d, row.getDouble("double"), 0d);
		assertSame(amount, row.getBigDecimal("amount"));
		assertEquals(new BigDecimal("3.25"), row.getBigDecimal("text"));
		assertTrue(row.getBoolean("bit"));
		assertFalse(row.getBoolean("zero"));
		assertTrue(row.getBoolean("one"));
		assertTrue(row.getBoolean("yes"));
		assertFalse(row.getBoolean("word"));
		// Text that is not a whole number gives 0 from getInt instead of an exception.
		assertEquals(0, row.getInt("double"));

		// Missing keys give an empty string, zero, BigDecimal.ZERO or false rather than null.
		assertEquals("", row.getString("missing"));
		assertEquals(0, row.getInt("missing"));
		assertEquals(0L, row.getLong("missing"));
		assertEquals(BigDecimal.ZERO, row.getBigDecimal("missing"));
		assertFalse(row.getBoolean("missing"));
	}

	@Test
	public void urlForQueryStringEncodesValues() {
		PageParameters parameters = new PageParameters().add("name", "a b");
		// The existing query is split and each pair is re-emitted after "?" with a leading "&", so
		// "list?id=5" plus name gives "list?&id=5&name=a+b". Passing false skips encoding the
		// added value.
		assertEquals("list?&id=5&name=a+b", URLUtil.urlForQueryString("list?id=5", parameters));
		assertEquals("list?&id=5&name=a b", URLUtil.urlForQueryString("list?id=5", parameters, false));
		assertEquals("list", URLUtil.urlForQueryString("list", new PageParameters()));
		// Existing pairs are copied as given: the already encoded a%26b is not encoded again, and
		// an empty value and a bare flag keep their forms.
		assertEquals("list?&q=a%26b&empty=&flag&name=a+b", URLUtil.urlForQueryString("list?q=a%26b&empty=&flag", parameters));
		assertEquals("a b&c/中", URLUtil.decode(URLUtil.encode("a b&c/中")));
	}

	@Test
	public void fileUtilsInFolder() throws Exception {
		String root = folder.getRoot().getPath();
		String file = root + "/a/b/c.txt";
		// Missing parent directories a and b are created along with the file.
		FileUtils.createFile(file);
		assertTrue(FileUtils.isExist(file));
		assertArrayEquals(new String[] { "c.txt" }, FileUtils.getFileListName(root + "/a/b"));
		assertTrue(FileUtils.deleteFile(file));
		assertFalse(FileUtils.deleteFile(file));

		FileUtils.createFile(file);
		// deleteDirectory removes the whole tree even though it still holds a file.
		assertTrue(FileUtils.deleteDirectory(root + "/a"));
		assertFalse(new File(root, "a").exists());

		FileUtils.createFile(file);
		// deleteFile refuses a directory and deleteDirectory refuses a plain file; both return
		// false and leave the file in place.
		assertFalse(FileUtils.deleteFile(root + "/a"));
		assertFalse(FileUtils.deleteDirectory(file));
		assertTrue(FileUtils.isExist(file));
		try {
			// A regular file cannot be a parent, so this must throw IOException and create
			// nothing.
			FileUtils.createFile(file + "/d.txt");
			fail("no IOException");
		} catch (IOException expected) {
			assertFalse(FileUtils.isExist(file + "/d.txt"));
		}
	}

	@Test
	public void fileNameAndPath() {
		String path = "data" + File.separator + "in" + File.separator + "report.xlsx";
		assertEquals("report.xlsx", DataStoreUtil.getFileName(path));
		assertEquals("report.xlsx", DataStoreUtil.getFileName("report.xlsx"));
		assertEquals("data" + File.separator + "in", DataStoreUtil.getFilePath(path));
		// With no separator, getFilePath gives an empty string while getFileName gives the whole
		// name.
		assertEquals("", DataStoreUtil.getFilePath("report.xlsx"));
		assertEquals("report.xlsx", FileUtils.getFileName(path));
		assertEquals("", FileUtils.getFilePath("report.xlsx"));
	}
}
