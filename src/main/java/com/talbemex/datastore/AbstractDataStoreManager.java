/*
 * Saves, streams back and deletes files under a root directory that Config gives for each
 * DataStore kind. put builds an ID from a random directory, the base name passed through
 * MD5.encryptMD5AndSalt, and the original extension. It writes the stream to that path and returns
 * the ID, which get and delete need later. get and delete first call checkFileInfo, which passes
 * only files that exist and whose canonical path stays under the root. Each path builder looks up
 * the root separately; a null type leaves it empty, so the ID alone is used as the path.
 */
package com.talbemex.datastore;

import com.talbemex.config.Config;
import com.talbemex.util.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractDataStoreManager {

	protected Logger log = LoggerFactory.getLogger(AbstractDataStoreManager.class);

	private static final String FILE_SEPARATOR = File.separator;

	/**
	 * Any failure, such as an I/O error or a name without a dot, returns null instead of throwing.
	 * createLocalFile closes the caller's stream.
	 */
	public String put(String fileName, InputStream in, DataStore type) {
		try {
			String fileID = createFileID(fileName);
			createLocalFile(fileID, in, type);
			return fileID;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes nothing when the check fails, and never closes out.
	 */
	public void get(String fileID, OutputStream out, DataStore type) {
		if (checkFileInfo(fileID, type)) {
			getLocalFile(fileID, out, type);
		}
	}

	/**
	 * Returns false if the check fails, the file is gone, or File.delete fails.
	 */
	public boolean delete(String fileID, DataStore type) {
		if (checkFileInfo(fileID, type)) {
			return deleteLocalFile(fileID, type);
		} else {
			return false;
		}
	}

	/**
	 * For example, "report.pdf" becomes separator + 32 hex characters + separator +
	 * encryptMD5AndSalt("report") + ".pdf". lastIndexOf takes the last dot, so "a.tar.gz" keeps
	 * ".gz". With no dot the index is -1, substring throws, and put returns null.
	 */
	private String createFileID(String fileName) {
		String saveDirectory = FILE_SEPARATOR + UUID.randomUUID().toString().replace("-", "") + FILE_SEPARATOR;
		int extensionPoint = fileName.lastIndexOf(".");
		StringBuilder fileID = new StringBuilder();
		fileID.append(saveDirectory);
		fileID.append(MD5.encryptMD5AndSalt(fileName.substring(0, extensionPoint)));
		fileID.append(fileName.substring(extensionPoint));
		return fileID.toString();
	}

	/**
	 * 由具体子类决定使用何种类型的数据存储方案
	 */
	protected abstract DataStore getDataStore();

	/**
	 * Resolves the same root + ID path as createLocalFile, so an ID that put returned finds the
	 * same file.
	 */
	private boolean checkFileInfo(String fileID, DataStore type) {
		StringBuilder root = new StringBuilder();
		if (type == DataStore.BINARY)
			root.append(Config.getString("file.root.path.binary"));
		else if (type == DataStore.IMAGE)
			root.append(Config.getString("file.root.path.image"));
		String rootPath = root.toString();
		File file = new File(rootPath + fileID);
		if (!isUnderRoot(rootPath, file)) {
			return false;
		}
		return file.exists();
	}

	/**
	 * Canonical paths resolve ".." segments, so an ID such as "/../x" fails the prefix test. An
	 * IOException also counts as outside.
	 */
	private boolean isUnderRoot(String rootPath, File file) {
		try {
			String basePath = new File(rootPath + FILE_SEPARATOR).getCanonicalPath();
			// Canonical paths drop the trailing separator. Adding it back keeps a root
			// "/data/root" from matching "/data/root2/x".
			if (!basePath.endsWith(FILE_SEPARATOR)) {
				basePath = basePath + FILE_SEPARATOR;
			}
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	private File createLocalFile(String fileID, InputStream in, DataStore type) throws IOException {
		StringBuilder fullPath = new StringBuilder();
		if (type == DataStore.BINARY)
			fullPath.append(Config.getString("file.root.path.binary"));
		else if (type == DataStore.IMAGE)
			fullPath.append(Config.getString("file.root.path.image"));
		fullPath.append(fileID);
		File file = new File(fullPath.toString());
		// mkdirs creates the random per-file directory. Its result is ignored, so a failure shows
		// up as an IOException from createNewFile, which put catches.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		FileOutputStream out = null;
		try {
			file.createNewFile();
			out = new FileOutputStream(file);
			// Copies in 1 KB chunks until read returns -1.
			byte[] byteArray = new byte[1024];
			int len;
			while ((len = in.read(byteArray)) != -1) {
				out.write(byteArray, 0, len);
			}
			return file;
		} finally {
			// Closes both the file and the caller's input stream, ignoring close errors so the
			// original exception or the returned file wins.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Removes only the file, leaving its random directory behind.
	 */
	private boolean deleteLocalFile(String fileID, DataStore type) {
		StringBuilder path = new StringBuilder();
		if (type == DataStore.BINARY)
			path.append(Config.getString("file.root.path.binary"));
		else if (type == DataStore.IMAGE)
			path.append(Config.getString("file.root.path.image"));
		path.append(fileID);

		File file = new File(path.toString());
		if (file.exists()) {
			return file.delete();
		}
		return false;
	}

	private void getLocalFile(String fileID, OutputStream out, DataStore type) {
		StringBuilder path = new StringBuilder();
		if (type == DataStore.BINARY)
			path.append(Config.getString("file.root.path.binary"));
		else if (type == DataStore.IMAGE)
			path.append(Config.getString("file.root.path.image"));
		path.append(fileID);

		File file = new File(path.toString());
		// A null out or a missing file makes this do nothing; read or write errors are logged, not
		// thrown.
		if (file.exists() && out != null) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				byte[] byteArray = new byte[1024];
				int len;
				while ((len = in.read(byteArray)) != -1) {
					out.write(byteArray, 0, len);
				}
			} catch (IOException e) {
				log.error("getLocalFile " + fileID, e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
	} 

}
