/*
 * A request-scoped bag of request facts: URI, URL, headers, client and server addresses, method
 * and content type, plus a free-form attribute map. Apart from getQueryString(key), the getters
 * and setters only store and return fields. getQueryString(key) parses the stored raw query string
 * on every call and keeps no parsed parameters, so setQueryString is the only input it depends on.
 */
package com.talbemex.context;

import com.talbemex.util.URLUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds per-request state. Each request gets its own instance (request scope), filled by FWFilter.
 */
public class RequestContextImpl implements Serializable, RequestContext {

	/**
	 * Serialization of the attribute map also needs every stored value to be Serializable, or
	 * writing this object fails with NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	private String requestID;

	private Date requestStartTime;

	private String requestIPAddress;

	private String requestURI;

	private String requestURLWithQS;

	private String queryString;

	private String host;

	private String referer;

	private String userAgent;

	private String pathInfo;

	private String remoteAddr;

	private String remoteHost;

	private boolean secure;

	private String serverName;

	private boolean requiredSessionURL;

	/**
	 * Stored by reference as given; setPageParameters does not copy the map.
	 */
	private Map<String, Object> pageParameters;

	private String method;

	private String contentType;

	private String imageDataStoreTargetGroupID;

	private String contextRoot;

	/**
	 * リクエスト属性用の連想配列
	 */
	private Map<String, Object> requestAttributes = new HashMap<String, Object>();

	public String getRequestID() {
		return this.requestID;
	}

	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}

	public Date getRequestStartTime() {
		return this.requestStartTime;
	}

	public void setRequestStartTime(Date requestStartTime) {
		this.requestStartTime = requestStartTime;
	}

	public String getRequestIPAddress() {
		return this.requestIPAddress;
	}

	public void setRequestIPAddress(String requestIPAddress) {
		this.requestIPAddress = requestIPAddress;
	}

	public String getRequestURI() {
		return this.requestURI;
	}

	public void setRequestURI(String requestURI) {
		this.requestURI = requestURI;
	}

	public String getRequestURLWithQS() {
		return this.requestURLWithQS;
	}

	public void setRequestURLWithQS(String requestURL) {
		this.requestURLWithQS = requestURL;
	}

	public String getQueryString() {
		return this.queryString;
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	/**
	 * クエリ文字列から指定したキーの値をUTF-8でデコードして取得します。無い場合はnullです。
	 */
	public String getQueryString(String key) {
		// With no raw query string every key is absent, the same as a key that is not found.
		if (this.queryString == null) {
			return null;
		}
		// Pairs are split on '&' and the first matching key wins, so "a=1&a=2" gives "1" for "a".
		for (String pair : this.queryString.split("&")) {
			// A limit of 2 keeps later '=' signs in the value, so "t=a=b" gives "a=b".
			String[] keyValue = pair.split("=", 2);
			// The key is compared raw and case-sensitively, before any decoding, so an encoded key
			// never matches its plain form.
			if (keyValue[0].equals(key)) {
				// A bare "flag" with no '=' returns "" so it can be told apart from an absent key
				// (null); only the value is decoded, so "name=a%20b" gives "a b".
				return (keyValue.length == 2) ? URLUtil.decode(keyValue[1]) : "";
			}
		}
		return null;
	}

	public String getHost() {
		return this.host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getReferer() {
		return this.referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public String getUserAgent() {
		return this.userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getPathInfo() {
		return this.pathInfo;
	}

	public void setPathInfo(String pathInfo) {
		this.pathInfo = pathInfo;
	}

	public String getRemoteAddr() {
		return this.remoteAddr;
	}

	public void setRemoteAddr(String remoteAddr) {
		this.remoteAddr = remoteAddr;
	}

	public String getRemoteHost() {
		return this.remoteHost;
	}

	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
	}

	public boolean getSecure() {
		return this.secure;
	}

	public void setSecure(boolean isSecure) {
		this.secure = isSecure;
	}

	public String getServerName() {
		return this.serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public boolean isRequiredSessionURL() {
		return this.requiredSessionURL;
	}

	/**
	 * The only way to tell a key stored with a null value from a missing key, since getAttribute
	 * returns null for both.
	 */
	public boolean containsAttribute(String key) {
		return this.requestAttributes.containsKey(key);
	}

	public Object getAttribute(String key) {
		return this.requestAttributes.get(key);
	}

	/**
	 * Returns the HashMap's live key view in no fixed order; removing a key through it removes
	 * that attribute.
	 */
	public Set<String> getAttributeKeys() {
		return this.requestAttributes.keySet();
	}

	public void setAttribute(String key, Object obj) {
		this.requestAttributes.put(key, obj);
	}

	public Map<String, Object> getPageParameters() {
		return this.pageParameters;
	}

	public void setPageParameters(Map<String, Object> pageParameters) {
		this.pageParameters = pageParameters;
	}

	public String getMethod() {
		return this.method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getContentType() {
		return this.contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getImageDataStoreTargetGroupID() {
		return this.imageDataStoreTargetGroupID;
	}

	public void setImageDataStoreTargetGroupID(String imageDataStoreTargetGroupID) {
		this.imageDataStoreTargetGroupID = imageDataStoreTargetGroupID;
	}

	public String getContextRoot() {
		return this.contextRoot;
	}

	public void setContextRoot(String contextRoot) {
		this.contextRoot = contextRoot;
	}
}
