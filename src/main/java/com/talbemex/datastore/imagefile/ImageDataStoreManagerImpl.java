/*
 * Binds each image-store operation to DataStore.IMAGE and delegates it to
 * AbstractDataStoreManager. A put is accepted only when the file name passes the extension
 * whitelist. getURL joins the configured base URL to the file ID. The whitelist is a static array
 * shared by all instances, refreshed from config on every checkExtentions call when that setting
 * is non-blank.
 */
package com.talbemex.datastore.imagefile;

import com.talbemex.config.Config;
import com.talbemex.datastore.AbstractDataStoreManager;
import com.talbemex.datastore.DataStore;
import com.talbemex.util.StringUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class ImageDataStoreManagerImpl extends AbstractDataStoreManager implements ImageDataStoreManager {

  /**
   * Default whitelist of lower-case extensions, replaced wholesale when the config setting is
   * non-blank.
   */
  private static String[] includeExtensions = { "jpg", "gif", "png" };

  @Override
  public String put(String fileName, InputStream in) {

    // A name outside the whitelist returns null and nothing is stored.
    if (checkExtentions(fileName)) {
      return super.put(fileName, in, DataStore.IMAGE);
    }

    return null;
  }

  @Override
  public void get(String fileID, OutputStream out) {
    super.get(fileID, out, DataStore.IMAGE);

    return;
  }

  @Override
  public boolean delete(String fileID) {
    return super.delete(fileID, DataStore.IMAGE);
  }

  @Override
  public String getURL(String fileID) {
    String config = Config.getString("imageDataStore.baseURL");

    // The base URL is mandatory. A blank or missing setting fails every call with an unchecked
    // exception instead of returning a partial URL.
    if (StringUtils.isBlank(config)) {
      throw new RuntimeException("FWImageDataStore baseURL is not set. Please check the Config.");
    }

    // Backslashes in the ID become slashes and the base is joined as-is. Base "/img/" with ID
    // a\b.png gives "/img/a/b.png", so the base must carry its own trailing slash.
    return config + fileID.replace("\\", "/");
  }

  @Override
  protected DataStore getDataStore() {
    return DataStore.IMAGE;
  }

  @Override
  public boolean checkExtentions(String fileName) {

    String includeExtensionsSetting = Config.getString("filtering.upload.image.includeExtensions");

    if (!StringUtils.isBlank(includeExtensionsSetting)) {
      // The setting is split on commas without trimming, and the replaced array then applies to
      // every instance.
      includeExtensions = includeExtensionsSetting.split(",");
      log.debug("** uploadImageExtensions replaced by Properties(config).");
    }

    log.info("** uploadImageExtensions : " + Arrays.toString(includeExtensions));

    for (int i = 0; i < includeExtensions.length; i++) {
      // The lower-cased name must end with a dot plus an entry, so "Photo.PNG" matches "png", but
      // "png" alone does not.
      if (fileName.toLowerCase().endsWith("." + includeExtensions[i])) {
        return true;
      }
    }

    return false;
  }
}
