/*
 * Declares the contract for image uploads: storing a named stream under a returned file ID,
 * copying a stored image to an output stream, deleting it, building its public URL from the ID,
 * and checking a file name's extension.
 */
package com.talbemex.datastore.imagefile;

import java.io.InputStream;
import java.io.OutputStream;

public interface ImageDataStoreManager {

  /**
   * 画像ファイルの登録
   *
   * @param fileName 画像ファイルのファイル名
   * @param in 画像ファイルの入力ストリーム
   * @return ファイルID
   */
  public String put(String fileName, InputStream in);

  /**
   * 画像ファイルの取得
   *
   * @param fileID ファイルID
   * @param out 出力ストリーム
   */
  public void get(String fileID, OutputStream out);

  /**
   * 画像ファイルの削除
   *
   * @param fileID ファイルID
   * @return 削除成功なら true
   */
  public boolean delete(String fileID);

  /**
   * 画像ファイルのURLの取得
   *
   * @param fileID ファイルID
   * @return 画像ファイルの補完されたURL
   */
  public String getURL(String fileID);

  /**
   * 画像ファイルの拡張子のチェック
   *
   * @param fileName 画像ファイルのファイル名
   * @return 成功なら true
   */
  public boolean checkExtentions(String fileName);
}
