/*
 * Binds each binary-store operation to DataStore.BINARY and delegates it to the shared
 * AbstractDataStoreManager. put stores a file only when its name passes the extension whitelist.
 * The whitelist is a static array, so every instance shares it. Each checkExtentions call
 * overwrites the array from config whenever that setting is non-blank.
 */
package com.talbemex.datastore.binary;

import com.talbemex.config.Config;
import com.talbemex.datastore.AbstractDataStoreManager;
import com.talbemex.datastore.DataStore;
import com.talbemex.util.StringUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class BinaryDataStoreManagerImpl extends AbstractDataStoreManager implements BinaryDataStoreManager {

  /**
   * Default whitelist, used until the config setting is non-blank. The file name is lower-cased
   * before matching, but these entries are not.
   */
  private static String[] includeExtensions = { "xls", "xlsx", "doc", "docx", "html", "HTML" };

  @Override
  public String put(String fileName, InputStream in) {

    // A rejected name returns null without touching the store, so callers must treat null as not
    // stored.
    if (checkExtentions(fileName)) {
      return super.put(fileName, in, DataStore.BINARY);
    }

    return null;
  }

  @Override
  public void get(String fileID, OutputStream out) {
    super.get(fileID, out, DataStore.BINARY);

    return;
  }

  @Override
  public boolean delete(String fileID) {
    return super.delete(fileID, DataStore.BINARY);
  }

  @Override
  protected DataStore getDataStore() {
    return DataStore.BINARY;
  }

  @Override
  public boolean checkExtentions(String fileName) {

    String includeExtensionsSetting = Config.getString("filtering.upload.binary.includeExtensions");

    if (!StringUtils.isBlank(includeExtensionsSetting)) {
      // The setting is split on bare commas with no trimming, so "xls, doc" yields " doc", which
      // only matches names ending in ". doc".
      includeExtensions = includeExtensionsSetting.split(",");
      log.debug("** uploadBinaryExtensions replaced by Properties(config).");
    }

    log.info("** uploadBinaryExtensions : " + Arrays.toString(includeExtensions));

    for (int i = 0; i < includeExtensions.length; i++) {
      // A dot is prepended, so "report.XLSX" lower-cases to "report.xlsx" and matches "xlsx". A
      // bare "xlsx" with no dot does not match, and a null fileName throws NullPointerException
      // here.
      if (fileName.toLowerCase().endsWith("." + includeExtensions[i])) {
        return true;
      }
    }

    return false;
  }
}
