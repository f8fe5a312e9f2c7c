/*
 * Builds the per-request response wrapper for FWFilter and holds the settings each wrapper reads.
 * configure must be called once from the filter's init. An init parameter of false or off turns
 * wrapping off for good, after which create returns a plain pass-through
 * HttpServletResponseWrapper. Otherwise reloadConfig swaps in a fresh settings object before each
 * wrapped request.
 */
package com.talbemex.servlet;

import javax.servlet.FilterConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * HttpServletResponse
 * 
 * 
 */
class FWHttpServletResponseWrapperFactory {

  /**
   * Settings with built-in defaults only. A new instance is made on every reload, so wrappers
   * already created keep the object they were given.
   */
  class Config {
    String redirectHostHeader = "X-FORWARDED-HOST";

    String protocolHeader = "X_FORWARDED_PROTO";

    String protocolHeaderHttpsValue = "https";

    /**
     * Empty port settings mean no port is written into rewritten redirect URLs.
     */
    String httpServerPort = "";

    String httpsServerPort = "";

    /**
     * 動作のためのトリガとなるHTTPヘッダ
     */
    String triggerHeader = "X-FORWARDED-HOST";

    /**
     * contextRootをExcludeのDispatchRequestに追加するためのContextRootのパターン
     */
    String[] contextRootIncludes = new String[0];

    /**
     * contextRootをExcludeのDispatchRequestから削除するためのContextRootのパターン
     */
    String[] contextRootExcludes = new String[0];
  }

  /**
   * Wrapperの生成を有効（既定）化を設定する
   */
  private boolean isActive = true;

  /** 各種設定項目 */
  private Config config = new Config();

  /**
   *
   * コンストラクタ
   *
   */
  FWHttpServletResponseWrapperFactory() {
  }

  /**
   * フィルタの設定を反映する
   */
  void configure(final FilterConfig filterConfig) {

    String httpServletResponseWrapperConf = filterConfig.getInitParameter("httpServletResponseWrapper");

    if ("false".equalsIgnoreCase(httpServletResponseWrapperConf) || "off".equalsIgnoreCase(httpServletResponseWrapperConf)) {

      // Once false, this factory's reloadConfig and create never return to the active path.
      this.isActive = false;

    } else {
      // 最新の設定を取込
      reloadConfig();
    }
  }

  /**
   * 最新の設定を反映する
   * <p />
   * 当メソッドを実行しても再度、Configから最新の設定を読み込む
   */
  void reloadConfig() {

    // An inactive factory keeps its last Config untouched.
    if (this.isActive) {
      // 最新の設定を取得
      this.config = new Config();
    }

  }


  /**
   *
   *
   * @param response {@link HttpServletResponse}
   * @param request {@link HttpServletRequest}
   * @return {@link HttpServletResponse}
   */
  HttpServletResponseWrapper create(final HttpServletResponse response, final HttpServletRequest request) {

    HttpServletResponseWrapper res = null;

    if (this.isActive) {
      // Each request gets its own wrapper, which holds the Config reference current at that
      // moment.
      res = new FWHttpServletResponseWrapper(response, request, this.config);

    } else {
      res = new HttpServletResponseWrapper(response);
    }

    return res;
  }
}
