/*
 * Servlet filter that sorts each request by URI extension before passing it on. Excluded
 * extensions are dropped without a response being written, and static-resource extensions go
 * straight down the chain. Every other request fills the shared FullContext bean from the request
 * and goes down the chain inside a response wrapper from FWHttpServletResponseWrapperFactory. init
 * must run first: it records the FilterConfig, sets the application ID, loads both extension lists
 * from config and configures the wrapper factory. After the chain returns, the context's
 * last-access time and URIs are updated. Any exception or error is logged and becomes a 500 if the
 * response is not yet committed.
 */
package com.talbemex.servlet;

import com.talbemex.config.Config;
import com.talbemex.context.FullContext;
import com.talbemex.helper.ApplicationContextHelper;
import com.talbemex.util.InternalConfigUtil;
import com.talbemex.util.StringUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 初期化と終了処理を行う
 */
public class FWFilter implements Filter {

  /**
   * Init-parameter name whose value is the dispatch target used for a request to the bare path
   * "/".
   */
  private static final String HOME_PAGE = "homepage";

  /**
   * Extensions rejected outright. The array is static and replaced from config in init, so the
   * last init to run decides it for every instance.
   */
  private static String[] excludeExtensions = { "jsp", "jspx" };

  /**
   * Extensions passed straight through without context setup or response wrapping. They are
   * overridden from config the same way as excludeExtensions.
   */
  private static String[] staticResourcesExtensions = { "css", "jpg", "gif", "png", "js", "ico", "html" };

  /** FilterConfig **/
  private FilterConfig filterConfig;

  /** ロガー **/
  private Logger logger = LoggerFactory.getLogger(this.getClass());

  /**
   * The context bean is looked up once when the filter is constructed, and that same reference is
   * written to on every request.
   */
  private FullContext context = (FullContext) ApplicationContextHelper.getBean("context");

  /**
   * Created eagerly, but configure must be called from init before create gives an active wrapper.
   */
  private FWHttpServletResponseWrapperFactory responseWrapperFactory = new FWHttpServletResponseWrapperFactory();

  /**
   * 初期化
   */
  public void init(FilterConfig config) throws ServletException {

    logger.debug("****** FWFilter#init() ******");

    // パラメータを取得
    filterConfig = config;

    // アプリケーションIDを設定
    context.setApplicationID(StringUtils.denominateAppID(filterConfig.getServletContext().getContextPath()));

    // Only at debug level does init list every init parameter with its value.
    if (logger.isDebugEnabled()) {
      Enumeration<String> paramNames = filterConfig.getInitParameterNames();
      while (paramNames.hasMoreElements()) {
        String name = paramNames.nextElement();
        logger.debug("InitParam << " + name + " : " + filterConfig.getInitParameter(name));
      }
    }

    String excludeExtensionsSetting = Config.getString("filtering.excludeExtensions");

    if (!StringUtils.isBlank(excludeExtensionsSetting)) {
      // The setting is split on commas without trimming, so entries containing spaces never match
      // a URI.
      excludeExtensions = excludeExtensionsSetting.split(",");
      logger.debug("** excludeExtensions replaced by Properties(config).");
    }

    logger.info("** excludeExtensions : " + Arrays.toString(excludeExtensions));

    String staticResourcesExtensionsSetting = Config.getString("filtering.static.resources.extensions");

    if (!StringUtils.isBlank(staticResourcesExtensionsSetting)) {
      staticResourcesExtensions = staticResourcesExtensionsSetting.split(",");
      logger.debug("** staticResourcesExtensions replaced by Properties(config).");
    }

    logger.info("** staticResourcesExtensions : " + Arrays.toString(staticResourcesExtensions));

    // Must come after filterConfig is assigned, since configure reads the
    // httpServletResponseWrapper init parameter from it.
    responseWrapperFactory.configure(filterConfig);
  }

  /**
   * 終了処理
   */
  public void destroy() {
  }

  /**
   * アプリケーションのコンテキストを初期化し、既定の処理を行った後、次のFilterに処理を受け渡す
   *
   * @param request ServletRequest
   * @param response ServletResponse
   * @param chain FilterChain
   * @exception IOException 入出力例外が発生した場合
   * @exception ServletException サーブレット実行時の例外が発生した場合
   */
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
      ServletException {
    logger.trace("%%%%%%%%%%% FWFilter#doFilter() start %%%%%%%%%%%");
    // These casts sit outside the try, so a non-HTTP request fails with ClassCastException before
    // the 500 handling applies.
    HttpServletRequest req = (HttpServletRequest) request;
    HttpServletResponse res = (HttpServletResponse) response;

    try {

      String path = req.getRequestURI();

      // The URI is lower-cased and needs a dot before the extension, so "/a/page.JSP" is rejected.
      // The method returns without calling the chain or setting a status or body.
      for (int i = 0; i < excludeExtensions.length; i++) {
        if (path.toLowerCase().endsWith("." + excludeExtensions[i])) {
          logger.info("不许可的请求访问。RequestURI：" + path);
          return;
        }
      }

      // Static resources skip attachContext, the wrapper and the last-access update, so the
      // context keeps values from the previous dynamic request.
      for (int i = 0; i < staticResourcesExtensions.length; i++) {
        if (path.toLowerCase().endsWith("." + staticResourcesExtensions[i])) {
          chain.doFilter(req, res);
          logger.debug("非动态页的请求访问。RequestURI：" + path);
          return;
        }
      }

      // Runs for every request that is neither excluded nor static, including the home-page
      // forward and session-extension cases below.
      attachContext(req);
      logger.info("FWContext:" + context.toString());

      // web.xmlに定義されたホームページに遷移する
      if ("/".equals(path) && !StringUtils.isBlank(filterConfig.getInitParameter(HOME_PAGE))) {
        // path is the full URI including the context path, so only an application deployed at the
        // root ever sees "/". The forward bypasses the chain and the last-access update.
        request.getRequestDispatcher(filterConfig.getInitParameter(HOME_PAGE)).forward(request, response);
        return;
      }

      // セッションを延長する
      if (req.getRequestURI().endsWith("/" + InternalConfigUtil.getSessionExtendableURL())) {
        // A URI ending in "/" plus the configured session-extendable URL returns with no body,
        // skipping the chain and the last-access fields.
        logger.debug("Session is extended.");
        return;
      }

      // Refreshes the wrapper settings before each wrapped request. An inactive factory ignores
      // this.
      responseWrapperFactory.reloadConfig();

      // 次フィルタに処理を受け渡す
      chain.doFilter(request, responseWrapperFactory.create(res, req));

      // 前回アクセス日時更新
      context.setLastAccessTime(new Date());
      // 前回アクセスURI更新
      context.setLastAccessURI(context.getRequestURI());
      // 前回アクセスURI(QueryString付き)更新
      context.setLastAccessURLWithQS(context.getRequestURLWithQS());

    } catch (Exception | Error ex) {
      // Error is caught as well as Exception, so nothing escapes the filter. Once the response is
      // committed the status can no longer change, so only the log entry remains.
      logger.error("", ex);
      if (!res.isCommitted()) {
        res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      }

    } finally {
      logger.trace("%%%%%%%%%%% FWFilter#doFilter() end   %%%%%%%%%%%");
    }

    return;
  }

  /**
   * アプリケーションコンテキストを初期化
   *
   * @param req HttpServletRequest
   */
  private void attachContext(HttpServletRequest req) {

    // クエリ文字列をセット
    context.setQueryString(req.getQueryString());

    // リクエスト要求開始日時をセット
    context.setRequestStartTime(new Date());

    // 要求元IPアドレスをセット
    context.setRequestIPAddress(req.getRemoteAddr());

    // リクエストURLから各種値をセット
    // リクエストURIが未解析の値の場合、コンテキストルート名を除いた値をセットする
    String requestURI = req.getRequestURI();
    // The query is appended only when present, so "/shop/list?p=2" keeps "?p=2" and "/shop/list"
    // gets no trailing "?".
    String requestURLWithQS = req.getRequestURL().toString() + (req.getQueryString() == null ? "" : "?" + req.getQueryString());
    String contextRoot = "/";

    // An application ID of "root" keeps the context root "/". Any other ID, such as "shop", gives
    // "/shop/".
    if (!"root".equals(context.getApplicationID())) {
      contextRoot = contextRoot + context.getApplicationID() + "/";
    }

    context.setContextRoot(contextRoot);

    // replaceFirst treats contextRoot as a regular expression and replaces its first occurrence.
    // "/shop/list" becomes "/list", and in the full URL the first "/shop/" after the host is
    // removed. With root "/", the first slash is replaced by itself, so nothing changes.
    requestURI = requestURI.replaceFirst(contextRoot, "/");
    requestURLWithQS = requestURLWithQS.replaceFirst(contextRoot, "/");

    if (logger.isDebugEnabled()) {
      logger.debug("Set ContextRootFixed ON. \"" + contextRoot + "\" --> \"" + "/" + "\"");
    }

    // リクエストURIをセット
    context.setRequestURI(requestURI);

    // リクエストURL(クエリ文字列付き)をセット
    context.setRequestURLWithQS(requestURLWithQS);

    // ホスト名をセット
    context.setHost(req.getHeader("host"));

    // メソッド名をセット
    context.setMethod(req.getMethod());

    // コンテントタイプをセット
    context.setContentType(req.getContentType());

    // リファラをセット
    context.setReferer(req.getHeader("referer"));

    // ユーザーエージェントをセット
    context.setUserAgent(req.getHeader("user-agent"));

    // パスインフォをセット
    context.setPathInfo(req.getPathInfo());

    // Proxyを利用する際、このフィルタで値を判別可能にする
    String remoteAddrFromHeader = req.getHeader("Remote-Addr");
    // A non-empty Remote-Addr header overrides both address and host. It wins over x-forwarded-for
    // and the socket address.
    if (!StringUtils.isEmpty(remoteAddrFromHeader)) {
      context.setRemoteAddr(remoteAddrFromHeader);
      context.setRemoteHost(remoteAddrFromHeader);

    } else {
      context.setRemoteAddr(getRemoteAddr(req));
      context.setRemoteHost(req.getRemoteHost());
    }

    // HTTPサーバーからのForward利用の場合の対応
    String serverNameFromHttpRequestHeader = req.getHeader("X-FORWARDED-HOST");
    // A non-blank X-FORWARDED-HOST replaces the container's server name in the context.
    if (StringUtils.isBlank(serverNameFromHttpRequestHeader)) {
      context.setServerName(req.getServerName());

    } else {
      // Forwardの場合はクライアントから要求となるつづきに、ブラウザで閲覧中のサイト名を設定する
      context.setServerName(serverNameFromHttpRequestHeader);
    }

    // セキュアかどうかをセットする
    context.setSecure(FWInternalServletUtil.isSecure(req));
  }

  /**
   * Tries x-forwarded-for, then Proxy-Client-IP, then WL-Proxy-Client-IP, then the socket address.
   * Values that are null, empty or "unknown" in any case are skipped. For x-forwarded-for "c1, p1"
   * the result is "c1": only the first entry is taken, and it is not trimmed.
   */
  private String getRemoteAddr(HttpServletRequest request) {
    String ip = request.getHeader("x-forwarded-for");
    if ((ip != null) && (ip.length() != 0) && (!"unKnown".equalsIgnoreCase(ip))) {
      // プロキシ経由の場合、先頭のIPアドレスをクライアントのアドレスとする
      return ip.split(",")[0];
    }
    if ((ip == null) || (ip.length() == 0) || ("unknown".equalsIgnoreCase(ip))) {
      ip = request.getHeader("Proxy-Client-IP");
    }
    // Each later header is consulted only when every earlier source gave nothing usable.
    if ((ip == null) || (ip.length() == 0) || ("unknown".equalsIgnoreCase(ip))) {
      ip = request.getHeader("WL-Proxy-Client-IP");
    }
    if ((ip == null) || (ip.length() == 0) || ("unknown".equalsIgnoreCase(ip))) {
      ip = request.getRemoteAddr();
    }
    return ip;
  }
}
