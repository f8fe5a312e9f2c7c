/*
 * Checked base exception that carries an optional integer error code beside the usual message and
 * cause. The code stays 0 unless set by an int constructor or the setter, so 0 cannot be told
 * apart from no code.
 */
package com.talbemex.exception;

/**
 *
 * 当フレームワークまたアプリケーションに関するすべての例外を格納するヘッダ層
 *
 */
public class SystemException extends Exception {

    
  private static final long serialVersionUID = -227961057827878851L;


  /** エラーコード  */
  private int exceptionCode;


  public int getExceptionCode() {
    return exceptionCode;
  }


  public void setExceptionCode(int exceptionCode) {
    this.exceptionCode = exceptionCode;
  }


  /**
   * The code doubles as the message, so new SystemException(404) has message "404" and code 404.
   */
  public SystemException(int i) {
    super(String.valueOf(i));
    this.exceptionCode = i;
  }


  public SystemException() {
    super();
  }


  public SystemException(String message) {
    super(message);
  }


  public SystemException(Throwable cause) {
    super(cause);
  }


  public SystemException(String message, Throwable cause) {
    super(message, cause);
  }


  /**
   * The only form that takes message, cause and code together. Here the message is not derived
   * from the code.
   */
  public SystemException(String message, Throwable cause, int i) {
    super(message, cause);
    this.exceptionCode = i;
  }

}
