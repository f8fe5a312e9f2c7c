package com.talbemex.context;

import java.util.Date;
import java.util.Set;

/**
 * Session-level part of the context. ContextImpl routes only last-access time, URI and URL here.
 * Any other session value must go through setAttribute and getAttribute, which have no dedicated
 * setters.
 */
public interface SessionContext {

    /**
     * 在会话时最后一次访问时间。
     * 
     * @return 上次访问时间
     */
    public Date getLastAccessTime();

    /**
     * 会话上最后访问获取请求URI。
     * 
     * @return lastAccessURI 最后访问请求URI
     */
    public String getLastAccessURI();

    /**
     * 获得会话上最后访问的URL，包括查询字符串。
     * 
     * @return LastAccessURLWithQS 上次访问的请求URL
     */
    public String getLastAccessURLWithQS();

    /**
     * 设置会话上最后的访问时间。
     * 
     * @param lastAccessTime 上次访问时间
     */
    public void setLastAccessTime(Date lastAccessTime);

    /**
     * 在会话最后一次设置请求URI。
     * 
     * @param lastAccessURI 最后一次设置的请求URI
     */
    public void setLastAccessURI(String lastAccessURI);

    /**
     * 设置会话上最后访问的URL，包括查询字符串。
     * 
     * @param lastAccessURL 上次访问的URL
     */
    public void setLastAccessURLWithQS(String lastAccessURL);

    /**
     * 设置属性。
     * 
     * @param name 属性字段名
     * @param value 属性字段值
     */
    public void setAttribute(String name, Object value);

    /**
     * 获取属性。
     * 
     * @param name 属性字段名
     * @return 属性字段值
     */
    public Object getAttribute(String name);

    /**
     * 获取会话的属性键集合。
     * 
     * @return 属性键集合
     */
    public Set<String> getAttributeKeys();

    /**
     * 确认会话是否包含该属性。
     * 
     * @param name 所检查的属性
     * @return 包含属性的是，返回true。
     */
    public boolean containsAttribute(String name);

}
