package com.talbemex.context;

import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * 请求上下文信息接口。
 */
public interface RequestContext {

    /**
     * 设置请求ID
     *
     * @param requestID 设置请求ID
     */
    public void setRequestID(String requestID);

    /**
     * 获取请求ID
     *
     * @return 请求ID
     */
    public String getRequestID();

    /**
     * 获取请求开始时间。
     *
     * @return requestStartTime 请求开始时间
     */
    public Date getRequestStartTime();

    /**
     * 设置请求开始时间
     *
     * @param requestStartTime 设置请求开始时间
     */
    public void setRequestStartTime(Date requestStartTime);

    /**
     * 设置请求客户端IP地址。
     * @param requestIPAddress 请求客户端IP地址
     */
    public void setRequestIPAddress(String requestIPAddress);

    /**
     * 设置Web应用程序上的当前请求URI。
     * @param requestURI 请求 URI
     */
    public void setRequestURI(String requestURI);

    /**
     * 获取请求的IP地址
     *
     * @return 请求IP
     */
    public String getRequestIPAddress();

    /**
     * 获取当前网络应用程序上的URI。
     *
     * @return 请求URI
     */
    public String getRequestURI();

    /**
     * 获取请求URL，包括查询字符串。
     *
     * @return requestURL 请求URL
     */
    public String getRequestURLWithQS();

    /**
     * 设置请求URL，包括查询字符串
     *
     * @param requestURL 请求URL
     */
    public void setRequestURLWithQS(String requestURL);

    /**
     * 设置查询字符串。
     *
     * @param queryString 查询字符串
     */
    public void setQueryString(String queryString);

    /**
     * 获取查询字符串。
     *
     * @return 查询字符串
     */
    public String getQueryString();

    /**
     * 获取指定的查询字符串字段值
     *
     * @param key 需要查询的key值
     * @return 查询字符串
     */
    public String getQueryString(String key);

    /** 设置主机名。 */
    public void setHost(String host);

    /**
     * 设置用户代理发送请求时的引用。
     */
    public void setReferer(String referer);

    /**
     * 设置用户代理字段值。
     */
    public void setUserAgent(String userAgent);

    /**
     * 设置添加了文件名、搜索字符串等的路径。
     */
    public void setPathInfo(String pathInfo);

    /**
     * 设置远程IP地址，这是用户代理的IP地址请求。
     */
    public void setRemoteAddr(String remoteAddr);

    /**
     * 设置发出请求的主机的完全合格的名字。
     */
    public void setRemoteHost(String remoteHost);

    /** 设置是否请求被加密。 */
    public void setSecure(boolean isSecure);

    /**
     * 获主机名
     *
     * @return 主机名
     */
    public String getHost();

    /**
     * 获取用户代理发送请求时的引用
     *
     * @return 引用
     */
    public String getReferer();

    /**
     * 获取用户代理字符串。
     *
     * @return 用户代理
     */
    public String getUserAgent();

    /**
     * 获取添加了文件名、搜索字符串等的路径
     *
     * @return 路径信息
     */
    public String getPathInfo();

    /**
     * 获取远程IP地址，这是用户代理 (请求来源）的IP地址。
     *
     * @return 远程IP地址
     */
    public String getRemoteAddr();

    /**
     * 获得完全赋予主机请求发出的名称。
     *
     * @return 远程主机
     */
    public String getRemoteHost();

    /**
     * 获取請求是否被加密。
     *
     * @return 返回布尔是否被加密
     */
    public boolean getSecure();

    /**
     * 设置 Server Name。
     */
    public void setServerName(String serverName);

    /**
     * 获取 Server Name
     *
     * @return 服务地址
     */
    public String getServerName();

    /**
     * 是否需要会话URL。
     *
     * @return 需要时返回true
     */
    public boolean isRequiredSessionURL();

    /**
     * 设置属性。
     *
     * @param name 设置属性字段名
     * @param value 设置属性字段值
     */
    public void setAttribute(String name, Object value);

    /**
     * 获取属性。
     *
     * @param name 要查询的属性名字段
     * @return 属性值
     */
    public Object getAttribute(String name);

    /**
     * 判断是否包含属性
     *
     * @param name 要查询的属性名字段
     * @return 包含属性时返回true
     */
    public boolean containsAttribute(String name);

    /**
     * 获取属性键集合。
     *
     * @return 属性键集
     */
    public Set<String> getAttributeKeys();

    /**
     * 设置页面参数。
     *
     * @param pageParameters 设置页面参数
     */
    public void setPageParameters(Map<String, Object> pageParameters);

    /**
     * 获得并返回页面参数。
     *
     * @return 页面参数
     */
    public Map<String, Object> getPageParameters();

    /**
     * 获取方法（如：GET/POST）。
     *
     * @return 方法
     */
    public String getMethod();

    /**
     * 设置请求方法（如：GET/POST）。
     *
     * @param method 请求方法
     */
    public void setMethod(String method);

    /**
     * 获取Content-Type。
     *
     * @return contenType
     */
    public String getContentType();

    /**
     * 更改 Content-type
     *
     * @param contentType Content-type
     */
    public void setContentType(String contentType);

    /**
     * The image data store group ID and the context root are held per request. ContextImpl
     * forwards its getters and setters for both straight here, with no default value and no check.
     */
    public String getImageDataStoreTargetGroupID();

    /**
     * ContextImpl passes its argument through unchanged. Any handling of null or empty values
     * belongs to the implementing class.
     */
    public void setImageDataStoreTargetGroupID(String imageDataStoreTargetGroupID);

    /**
     * ContextImpl.toString prints this value after contextRoot=, and a null prints as the text
     * null.
     */
    public String getContextRoot();

    /**
     * The only caller shown is ContextImpl.setContextRoot, which passes the argument as is.
     * Setting it again replaces the earlier value for this request.
     */
    public void setContextRoot(String contextRoot);
}
