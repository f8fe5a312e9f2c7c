/*
 * Looks up and returns the image store manager registered under the bean name
 * imageDataStoreManager in the application context.
 */
package com.talbemex.datastore.imagefile;

import com.talbemex.helper.ApplicationContextHelper;

public class ImageDataStoreManagerFactory {

  public static ImageDataStoreManager create() {
    return (ImageDataStoreManager) ApplicationContextHelper.getBean("imageDataStoreManager");
  }
}
