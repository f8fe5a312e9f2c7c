/*
 * Narrows SystemException for data-store failures. Each constructor forwards unchanged, so the
 * same message, cause and integer error-code forms are available. The int-only form uses the code
 * as the message too.
 */
package com.talbemex.exception;

/**
 * 当FWDataXDataStoreオペレーション関する例外が発生したら、当例外またはサブクラスを使用する
 *
 */
public class DataStoreException extends SystemException {

  private static final long serialVersionUID = 2437732573316068329L;

  public DataStoreException(int i) {
    super(i);
  }

  public DataStoreException() {
    super();
  }

  public DataStoreException(String message) {
    super(message);
  }

  public DataStoreException(Throwable cause) {
    super(cause);
  }

  public DataStoreException(String message, Throwable cause) {
    super(message, cause);
  }

  public DataStoreException(String message, Throwable cause, int i) {
    super(message, cause, i);
  }
}
