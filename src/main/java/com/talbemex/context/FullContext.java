/*
 * Adds to Context a setter for every Context getter except getQueryString(key), giving a writable
 * view of the same values. ContextImpl implements it by forwarding each setter to its application,
 * session or request holder. Context itself declares no setters, so code that holds only a Context
 * reference cannot change these values through it.
 */
package com.talbemex.context;

import java.util.Date;
import java.util.Map;

/**
 * フルコンテキスト接口。
 */
public interface FullContext extends Context {

	public void setQueryString(String queryString);

    public void setRequestID(String requestID);

    public void setRequestStartTime(Date requestStartTime);

    public void setApplicationURL(String applicationURL);

    public void setRequestIPAddress(String requestIPAddress);

    public void setRequestURI(String requestURI);

    public void setApplicationID(String applicationID);

    public void setReloadExpire(long reloadExpire);

    public void setLastAccessTime(Date lastAccessTime);

    public void setLastAccessURI(String lastAccessURI);

    public void setLastAccessURLWithQS(String lastAccessURL);

    public void setRequestURLWithQS(String requestURL);

    public void setHost(String host);

    public void setReferer(String referer);

    public void setUserAgent(String userAgent);

    public void setPathInfo(String pathInfo);

    public void setRemoteAddr(String remoteAddr);

    public void setRemoteHost(String remoteHost);

    /**
     * This writes the flag that Context reads through isSecure, not through a getSecure method.
     */
    public void setSecure(boolean isSecure);

    public void setPageParameters(Map<String, Object> params);

    public void setServerName(String serverName);

    public void setMethod(String method);

    public void setContentType(String contentType);

    public void setImageDataStoreTargetGroupID(String imageDataStoreTargetGroupID);

    public void setContextRoot(String contextRoot);
}
