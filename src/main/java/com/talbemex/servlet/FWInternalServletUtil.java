/*
 * Decides whether a request is secure solely from the X_FORWARDED_PROTO header, matched
 * case-insensitively. A direct TLS connection without that header counts as not secure.
 */
package com.talbemex.servlet;

import javax.servlet.http.HttpServletRequest;

/**
 * Servlet関連のフレームワークで利用する内部的なユーティリティクラスです。
 * 
 * 
 */
class FWInternalServletUtil {

  /**
   * Proxy利用の場合にhttpプロトコルの値を取得するためのHTTPヘッダのKEY
   */
  static String PROTOCOL_HEADER = "X_FORWARDED_PROTO";

  /**
   * 指定した{@link HttpServletRequest}がSSLのプロトコルで通信されたかどうかを判定する
   * 
   * @param request request
   * @return httpsの場合に<strong>true</strong>
   */
  static boolean isSecure(HttpServletRequest request) {

    return "https".equalsIgnoreCase(request.getHeader(PROTOCOL_HEADER));
  }
}
