/*
 * Response wrapper that rewrites redirect locations into absolute URLs built from a forwarded host
 * header and the client's protocol. The constructor decides once, from the configured trigger
 * header, whether the wrapper is active. If active, it captures server name, scheme, protocol
 * header, request URI and redirect host from the request. sendRedirect rewrites relative locations
 * and absolute ones aimed at this server or the loopback host, can strip a configured base path,
 * and passes every other location through unchanged.
 */
package com.talbemex.servlet;

import com.talbemex.util.StringUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HttpServletResponse
 * 
 * 
 */
class FWHttpServletResponseWrapper extends HttpServletResponseWrapper {

  private Logger logger = LoggerFactory.getLogger(FWHttpServletResponseWrapper.class);

  /**
   * False when a trigger header is required but absent. Then no request values are captured and
   * sendRedirect forwards locations untouched.
   */
  private boolean isActive = true;

  /**
   * リクエストで受け取った{@link HttpServletRequest#getServerName()}の値 Apacheなどのリバースプロキシの場合は HTTPヘッダのHostから取得した値となる
   */
  private String serverName;

  /**
   * リクエストで受け取った{@link HttpServletRequest#getScheme()}の値(http または httpsが格納される)
   */
  private String schema;

  /**
   *
   * リクエストで受け取ったプロトコル(httpまたはhttpsが格納される)
   */
  private String proto;

  /**
   * Location Header にセットするHOST名
   */
  private String redirectHost = "localhost";

  /**
   * リクエストで受け取ったrequestURIの値(Location Header に相対パスを含む場合のパス生成に利用)
   */
  private String requestURI;



  /**
   * Settings object handed over by the factory. The wrapper only reads it.
   */
  private FWHttpServletResponseWrapperFactory.Config config;

  /**
   *
   * コンストラクタ
   *
   * @param response {@link HttpServletResponse}
   * @param request {@link HttpServletRequest}
   */
  FWHttpServletResponseWrapper(final HttpServletResponse response, final HttpServletRequest request,
      final FWHttpServletResponseWrapperFactory.Config config) {
    super(response);
    this.config = config;

    // A blank trigger or "*" means always active; otherwise the named header must be present and
    // non-empty. With the default settings that header is X-FORWARDED-HOST, so requests without it
    // get an inactive wrapper.
    if (!StringUtils.isEmpty(this.config.triggerHeader) && !this.config.triggerHeader.equals("*")) {
      if (StringUtils.isEmpty(request.getHeader(this.config.triggerHeader))) {
        // 動作に必要なヘッダが含まれていない場合は何もしない
        this.isActive = false;
      }
    }

    if (this.isActive) {

      this.serverName = request.getServerName();
      this.schema = request.getScheme();
      // Null when the protocol header is absent. It is later compared with equalsIgnoreCase, which
      // returns false for null.
      this.proto = request.getHeader(this.config.protocolHeader);
      this.requestURI = request.getRequestURI();

      String redirectHostTmp = request.getHeader(this.config.redirectHostHeader);
      // Only the first comma-separated entry is used, trimmed, so "h1, h2" gives "h1". Without the
      // header, redirectHost stays "localhost".
      if (!StringUtils.isEmpty(redirectHostTmp)) {
        String[] hosts = redirectHostTmp.split(",");
        this.redirectHost = hosts[0].trim();
      }

      // デバッグ出力
      if (logger.isDebugEnabled()) {
        StringBuilder sb = new StringBuilder();
        sb.append("FWHttpServletResponseWrapper#init() - active");
        sb.append(" {servername=").append(this.serverName);
        sb.append(", schema=").append(this.schema);
        sb.append(", proto=").append(this.proto);
        sb.append(", requestURI=").append(this.requestURI);
        sb.append(", redirectHost=").append(this.redirectHost);
        sb.append("}");
        logger.debug(sb.toString());
      }

    } else {
      logger.debug("FWHttpServletResponseWrapper#init() - inactive");

    }
  }


  /**
   *
   * Location に相対パスを指定しても絶対パスに変換する
   */
  @Override
  public void sendRedirect(String location) throws IOException {

    if (logger.isDebugEnabled()) {
      logger.debug("sendRedirect(location = " + location + ")");
    }

    // An inactive wrapper forwards the location exactly as given.
    if (this.isActive) {
      try {
        // Malformed locations make this throw, and the exception is rethrown unchecked below.
        URI locationURI = new URI(location);

        // Relative locations are rewritten, and so are absolute ones whose host equals the
        // request's server name, localhost or 127.0.0.1. An absolute location for any other host
        // is left as given. For relative URIs the host check is never reached, because isAbsolute
        // short-circuits first.
        if ((!locationURI.isAbsolute()) || (this.serverName.equals(locationURI.getHost()))
            || ("localhost".equals(locationURI.getHost())) || ("127.0.0.1".equals(locationURI.getHost()))) {
          // 絶対パスの場合はServelt名以外の接続先が指定されている可能性があるため対象外にする

          logger.debug("sendRedirect() - make absolute location url.");

          StringBuilder url = new StringBuilder();

          // Locationに指定されたURLの種類を判別
          boolean isHttps = false;
          // Absolute locations keep their own scheme. Relative ones follow the protocol header or,
          // failing that, the request scheme. A protocol header of "https" makes a relative
          // redirect https even when the container saw http.
          if (locationURI.isAbsolute()) {
            // 絶対パスの場合はLocationがhttpsかどうかで判別
            isHttps = ("https".equals(locationURI.getScheme()));
          } else {
            // 相対パスの場合はClientからのプロトコル(https://)で判別
            isHttps = ((this.config.protocolHeaderHttpsValue.equalsIgnoreCase(this.proto)) || ("https".equals(this.schema)));
          }

          // メイン処理

          if (isHttps) {
            // https
            url.append("https://");
            // The host is always redirectHost, even for an absolute location naming this server,
            // so that location's own host and port are dropped.
            url.append(this.redirectHost);
            // The port is added only when configured. An empty setting leaves the scheme's default
            // port.
            if (!StringUtils.isEmpty(this.config.httpsServerPort)) {
              url.append(":").append(this.config.httpsServerPort);
            }

          } else {
            // http
            url.append("http://");
            url.append(this.redirectHost);
            if (!StringUtils.isEmpty(this.config.httpServerPort)) {
              url.append(":").append(this.config.httpServerPort);
            }
          }

          // A relative location is resolved against the request URI. "../b" from "/app/x/y" gives
          // "/app/b", while "/c" stays "/c".
          if (!locationURI.isAbsolute()) {
            // 相対パスの場合はリクエストから取得したURIに対してリダイレクト先を指定するので、相対先を調整する
            String resolvedLocationURI = new URI(this.requestURI).resolve(location).toString();

            if (logger.isDebugEnabled()) {
              logger.debug("FWHttpServletResponseWrapper#init() - location URI (before strip)=" + resolvedLocationURI);
            }

            // Holds the first exclude prefix matched. Any matching include prefix then cancels it,
            // so includes win over excludes.
            String stripPattern = null;

            // Excludeのマッチングをチェックする
            for (String exclude : this.config.contextRootExcludes) {
              if (resolvedLocationURI.startsWith(exclude)) {
                stripPattern = exclude;

                if (logger.isDebugEnabled()) {
                  logger.debug("FWHttpServletResponseWrapper#init() - match exclude pattern=" + exclude);
                }
                break;
              }
            }

            // Includeのマッチングをチェックする
            for (String include : this.config.contextRootIncludes) {
              if (resolvedLocationURI.startsWith(include)) {
                if (logger.isDebugEnabled()) {
                  logger.debug("FWHttpServletResponseWrapper#init() - match include pattern=" + include);
                }
                stripPattern = null;
                break;
              }
            }

            // Stripping "/app" from "/app/list" leaves "/list". Stripping "/app/" leaves "list",
            // which gets its leading slash back.
            if (stripPattern != null) {
              // マッチ（Exclude）したパターンがある場合はstripPatternに設定されているので基底URI部分を除外する
              resolvedLocationURI = resolvedLocationURI.substring(stripPattern.length());

              if (!resolvedLocationURI.startsWith("/")) {
                resolvedLocationURI = "/" + resolvedLocationURI;
              }

              if (logger.isDebugEnabled()) {
                logger.debug("FWHttpServletResponseWrapper#init() - strip requestURI = [" + resolvedLocationURI + "]");
              }

            }

            // Reparsing throws URISyntaxException if the stripped path is not a valid URI. The
            // appended text is that URI's toString form.
            url.append(new URI(resolvedLocationURI));

          } else {
            // Absolute targets keep their raw, still-encoded path, query and fragment, but lose
            // any user info and port.
            url.append(locationURI.getRawPath());
            if (!StringUtils.isEmpty(locationURI.getRawQuery())) {
              url.append("?").append(locationURI.getRawQuery());
            }
            if (!StringUtils.isEmpty(locationURI.getRawFragment())) {
              url.append("#").append(locationURI.getRawFragment());
            }
          }

          location = url.toString();

        } // メイン処理ここまで
      } catch (URISyntaxException ex) {
        // URISyntaxException is checked and not an IOException, so it must be wrapped to fit the
        // overridden signature.
        throw new RuntimeException("Invalid URL: url=" + location, ex);
      }
    }

    if (logger.isDebugEnabled()) {
      logger.debug("sendRedirect() - return [location = " + location + "]");
    }
    // Both rewritten and untouched locations end up in the wrapped response's sendRedirect.
    super.sendRedirect(location);
  }

}
