/*
 * Looks up and returns the binary store manager registered under the bean name
 * binaryDataStoreManager in the application context.
 */
package com.talbemex.datastore.binary;

import com.talbemex.helper.ApplicationContextHelper;

public class BinaryDataStoreManagerFactory {

  public static BinaryDataStoreManager create() {
    return (BinaryDataStoreManager) ApplicationContextHelper.getBean("binaryDataStoreManager");
  }
}
