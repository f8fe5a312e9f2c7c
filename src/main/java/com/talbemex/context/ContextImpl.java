/*
 * Joins three holders, one each for application, session and request scope, behind the single
 * FullContext interface, so callers read and write any of these values through one object. Each
 * getter and setter forwards straight to the matching holder and keeps no state of its own;
 * session calls go through the private getSessionContext accessor. Spring's @Autowired fills the
 * three fields, so every method assumes injection has already happened; on an instance created
 * with new and never wired, each call throws a NullPointerException. toString gathers most of the
 * values into one debug line.
 */
package com.talbemex.context;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * FWContextImpl は用户、应用程序和会话重叠信息接口的实现。
 */
public class ContextImpl implements Serializable, FullContext {

    /** 序列化版本唯一标识 */
	private static final long serialVersionUID = 1L;

    /** コンテキスト情報（アプリケーション単位） */
    @Autowired
    private ApplicationContext applicationContext;

    /** コンテキスト情報（セッション単位） */
    @Autowired
    private SessionContext sessionContext;

    /** コンテキスト情報（リクエスト単位） */
    @Autowired
    private RequestContext requestContext;

    /**
     * リクエストIDを取得します。
     * @return リクエストIDを返します。
     */
    @Override
    public String getRequestID() {
        // Request values such as this ID live only in the request holder, and this class keeps no
        // copy, so each read returns whatever that holder has at that moment.
        return this.requestContext.getRequestID();
    }

    /**
     * リクエストIDを設定します。
     * @param requestID 設定するリクエストID
     */
    @Override
    public void setRequestID(String requestID) {
        this.requestContext.setRequestID(requestID);
    }

    /**
     * リクエスト開始時刻を取得します。
     * @return リクエスト開始時刻を返します。
     */
    @Override
    public Date getRequestStartTime() {
        return this.requestContext.getRequestStartTime();
    }

    /**
     * リクエスト開始時刻を設定します。
     * @param requestStartTime 設定するリクエスト開始時刻
     */
    @Override
    public void setRequestStartTime(Date requestStartTime) {
        this.requestContext.setRequestStartTime(requestStartTime);
    }

    /**
     * 设置您所使用的应用程序的URL。
     */
    @Override
    public void setApplicationURL(String applicationURL) {
        // Application URL, ID and reload interval go to the application holder rather than the
        // request holder, so any other reader of that same holder instance sees a value set here.
        this.applicationContext.setApplicationURL(applicationURL);
    }

    /**
     * 获取您使用的应用程序的URL。
     */
    @Override
    public String getApplicationURL() {
        return this.applicationContext.getApplicationURL();
    }

    /**
     * 设置请求的IP地址
     */
    @Override
    public void setRequestIPAddress(String requestIPAddress) {
        this.requestContext.setRequestIPAddress(requestIPAddress);
    }

    /**
     * 设置Web应用程序上的当前请求URI。
     */
    @Override
    public void setRequestURI(String requestURI) {
        this.requestContext.setRequestURI(requestURI);
    }

    /**
     * 设置您使用的应用程序标识符。
     */
    @Override
    public void setApplicationID(String applicationID) {
        this.applicationContext.setApplicationID(applicationID);
    }

    /**
     * 获取请求的IP地址
     * @return 返回IP地址请求。
     */
    @Override
    public String getRequestIPAddress() {
        return this.requestContext.getRequestIPAddress();
    }

    /**
     * 获取当前网络应用程序上的URI。
     * @return 返回URI。
     */
    @Override
    public String getRequestURI() {
        return this.requestContext.getRequestURI();
    }

    /** 获取您使用的应用程序标识符。 */
    @Override
    public String getApplicationID() {
        return this.applicationContext.getApplicationID();
    }

    /**
     * 设置重新加载间隔。
     */
    @Override
    public void setReloadExpire(long reloadExpire) {
        this.applicationContext.setReloadExpire(reloadExpire);
    }

    /**
     * 获取重新加载间隔。
     */
    @Override
    public long getReloadExpire() {
        return this.applicationContext.getReloadExpire();
    }

    /**
     * 设置会话的最后访问时间。
     */
    @Override
    public void setLastAccessTime(Date lastAccessTime) {
        // Last-access time, URI and URL are stored in the session holder, reached through
        // getSessionContext.
        getSessionContext().setLastAccessTime(lastAccessTime);
    }

    /**
     * 设置会话上最后的Request URI。
     */
    @Override
    public void setLastAccessURI(String lastAccessURI) {
        getSessionContext().setLastAccessURI(lastAccessURI);
    }

    /**获取最后的访问时间会话
     * 
     * @return 返回最后的访问时间
     */
    @Override
    public Date getLastAccessTime() {
        return getSessionContext().getLastAccessTime();
    }

    /**
     * 回到最后的Request URI会话。
     */
    @Override
    public String getLastAccessURI() {
        return getSessionContext().getLastAccessURI();
    }

    /**
     * 获得内容信息
     *
     * @return FWContextImpl的String表现
     */
    public String toString() {
        // SimpleDateFormat is not thread-safe, and a new local instance on each call is never
        // shared between threads. The pattern gives year/month/day, a 24-hour time and
        // milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
        StringBuilder builder = new StringBuilder();

        // hashCode is appended as a decimal int, unlike the hexadecimal form that Object.toString
        // prints after its "@".
        builder.append("FWContextImpl@");
        builder.append(this.hashCode());
        builder.append("(");

        builder.append("applicationID=");
        builder.append(this.getApplicationID());
        builder.append(", ");
		builder.append("contextRoot=");
		builder.append(this.getContextRoot());
		builder.append(", ");
        builder.append("requestIPAddress=");
        builder.append(this.getRequestIPAddress());
        builder.append(", ");
        builder.append("requestStartTime=");
        // A null date prints as a single space, while a null String field such as requestURI
        // prints as "null", because StringBuilder.append writes "null" for a null String. The
        // getter runs twice: once for the check and once for formatting.
        builder.append((this.getRequestStartTime() != null) ? format
                .format(this.getRequestStartTime()) : " ");
        builder.append(", ");
        builder.append("requestURI=");
        builder.append(this.getRequestURI());
        builder.append(", ");
        builder.append("requestURL=");
        // This is the current request's URL with its query string; the session's last URL follows
        // later under lastAccessURL.
        builder.append(this.getRequestURLWithQS());
        builder.append(", ");
        builder.append("lastAccessTime=");
        builder.append((this.getLastAccessTime() != null) ? format
                .format(this.getLastAccessTime()) : " ");
        builder.append(", ");
        builder.append("lastAccessURI=");
        builder.append(this.getLastAccessURI());
        builder.append(", ");
        builder.append("lastAccessURL=");
        builder.append(this.getLastAccessURLWithQS());
        builder.append(", ");
        builder.append("applicationURL=");
        builder.append(this.getApplicationURL());
        builder.append(", ");
        builder.append("host=");
        builder.append(this.getHost());
        builder.append(", ");
        builder.append("referer=");
        builder.append(this.getReferer());
        builder.append(", ");
        builder.append("userAgent=");
        builder.append(this.getUserAgent());
        builder.append(", ");
        builder.append("pathInfo=");
        builder.append(this.getPathInfo());
        builder.append(", ");
        builder.append("remoteAddr=");
        builder.append(this.getRemoteAddr());
        builder.append(", ");
        builder.append("remoteHost=");
        builder.append(this.getRemoteHost());
        builder.append(", ");
        builder.append("reloadExpire=");
        // A space comes before the closing parenthesis, so a reload interval of 30 ends the output
        // as "reloadExpire=30 )". The request ID, query string, secure flag, server name, method,
        // content type, image data store group ID and page parameters are never printed.
        builder.append(this.getReloadExpire());
        builder.append(" ");

        builder.append(")");

        return builder.toString();
    }

    /**
     * 设置最后访问的URL，包括查询字符串。
     */
    @Override
    public void setLastAccessURLWithQS(String lastAccessURL) {
        getSessionContext().setLastAccessURLWithQS(lastAccessURL);
    }

    /**
     * 获取最后访问的URL，包括查询字符串。
     */
    @Override
    public String getLastAccessURLWithQS() {
        return getSessionContext().getLastAccessURLWithQS();
    }

    /**
     * 设置请求URL，包括查询字符串
     */
    @Override
    public void setRequestURLWithQS(String requestURL) {
        this.requestContext.setRequestURLWithQS(requestURL);
    }

    /**
     * 获取请求URL，包括查询字符串
     */
    @Override
    public String getRequestURLWithQS() {
        return this.requestContext.getRequestURLWithQS();
    }

    /** 会话Context */
    private SessionContext getSessionContext() {
        return this.sessionContext;
    }

    @Override
    public void setHost(String host) {
        this.requestContext.setHost(host);
    }

    @Override
    public void setReferer(String referer) {
        this.requestContext.setReferer(referer);
    }

    @Override
    public void setUserAgent(String userAgent) {
        this.requestContext.setUserAgent(userAgent);
    }

    @Override
    public void setPathInfo(String pathInfo) {
        this.requestContext.setPathInfo(pathInfo);
    }

    @Override
    public void setRemoteAddr(String remoteAddr) {
        this.requestContext.setRemoteAddr(remoteAddr);
    }

    @Override
    public void setRemoteHost(String remoteHost) {
        this.requestContext.setRemoteHost(remoteHost);
    }

    @Override
    public String getHost() {
        return this.requestContext.getHost();
    }

    @Override
    public String getReferer() {
        return this.requestContext.getReferer();
    }

    @Override
    public String getUserAgent() {
        return this.requestContext.getUserAgent();
    }

    @Override
    public String getPathInfo() {
        return this.requestContext.getPathInfo();
    }

    public String getRemoteAddr() {
        return this.requestContext.getRemoteAddr();
    }

    @Override
    public String getRemoteHost() {
        return this.requestContext.getRemoteHost();
    }

    /**
     * 设置是否被加密。
     * 
     */
    @Override
    public void setSecure(boolean isSecure) {
        this.requestContext.setSecure(isSecure);
    }

    @Override
    public boolean isSecure() {
        // Context's isSecure maps onto RequestContext's getSecure, the same flag that setSecure
        // above writes.
        return this.requestContext.getSecure();
    }

    @Override
    public String getQueryString() {
        return this.requestContext.getQueryString();
    }

    @Override
    public String getQueryString(String key) {
        // The request holder does the whole key lookup; this class passes the key through
        // unchanged.
        return this.requestContext.getQueryString(key);
    }

    /**
     * 设置查询字符串。
     * 
     * @param queryString
     */
    @Override
    public void setQueryString(String queryString) {
        this.requestContext.setQueryString(queryString);
    }

    @Override
    public void setPageParameters(Map<String, Object> params) {
        // This class makes no copy of the map; it hands the caller's reference to the request
        // holder.
        this.requestContext.setPageParameters(params);
    }

    @Override
    public Map<String, Object> getPageParameters() {
        return this.requestContext.getPageParameters();
    }

    @Override
    public void setServerName(String serverName) {
        this.requestContext.setServerName(serverName);
    }

    @Override
    public String getServerName() {
        return this.requestContext.getServerName();
    }

    @Override
    public void setMethod(String method) {
        this.requestContext.setMethod(method);
    }

    @Override
    public String getMethod() {
        return this.requestContext.getMethod();
    }

    /**
     * 设置ContentType
     * 
     * @param contentType
     */
    @Override
    public void setContentType(String contentType) {
        this.requestContext.setContentType(contentType);
    }

    /**
     * 获取ContentType
     */
    @Override
    public String getContentType() {
        return this.requestContext.getContentType();
    }

    @Override
    public String getImageDataStoreTargetGroupID() {
        return this.requestContext.getImageDataStoreTargetGroupID();
    }

    @Override
    public void setImageDataStoreTargetGroupID(String imageDataStoreTargetGroupID) {
        // This is stored per request with the other request values, and toString does not print
        // it.
        this.requestContext.setImageDataStoreTargetGroupID(imageDataStoreTargetGroupID);

    }

    @Override
    public void setContextRoot(String contextRoot) {
        // The context root is request-scoped too, and toString prints it right after
        // applicationID.
        this.requestContext.setContextRoot(contextRoot);
    }

    @Override
    public String getContextRoot() {
        return this.requestContext.getContextRoot();
    }

}
