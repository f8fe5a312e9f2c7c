/*
 * Declares the contract for binary uploads: storing a named stream under a returned file ID
 * string, copying stored data to an output stream by that ID, deleting it, and checking a file
 * name's extension on its own.
 */
package com.talbemex.datastore.binary;

import java.io.InputStream;
import java.io.OutputStream;

public interface BinaryDataStoreManager {

  /**
   * バイナリデータの登録
   *
   * @param fileName バイナリデータのファイル名
   * @param in バイナリデータの入力ストリーム
   * @return ファイルID
   */
  public String put(String fileName, InputStream in);

  /**
   * バイナリデータの取得
   *
   * @param fileID ファイルID
   * @param out 出力ストリーム
   */
  public void get(String fileID, OutputStream out);

  /**
   * バイナリデータの削除
   *
   * @param fileID ファイルID
   * @return 削除成功なら true
   */
  public boolean delete(String fileID);

  /**
   * バイナリファイルの拡張子のチェック
   *
   * @param fileName バイナリデータのファイル名
   * @return 成功なら true
   */
  public boolean checkExtentions(String fileName);
}
