/*
 * Declares getter and setter pairs for application-level values: URL, ID, access key, reload
 * interval, computer ID name and host name. There is no other behaviour. Because it extends
 * Serializable, every implementation is Serializable too.
 */
package com.talbemex.context;

import java.io.Serializable;

/**
 * 应用程序信息接口。
 * 包含应用程序的应用程序ID以及getter和setter方法
 */
public interface ApplicationContext extends Serializable {

    /**
     * 获取应用程序的URL，例如http://localhost/。
     */
    public String getApplicationURL();

    /**
     * 设置应用程序的URL，例如http://localhost/。
     */
    public void setApplicationURL(String applicationURL);

    /**
     * 应用程序的ID
     */
    public String getApplicationID();

    /**
     * 应用程序的ID
     */
    public void setApplicationID(String applicationID);

    /**
     * 获取应用访问密钥。
     */
    public String getAppAccessKey();

    /**
     * 设置应用访问密钥。
     */
    public void setAppAccessKey(String appAccessKey);

    /**
     * 获取重新加载间隔。
     */
    public long getReloadExpire();

    /**
     * 设置重新加载间隔。
     */
    public void setReloadExpire(long reloadExpire);

    /**
     * These last two pairs are plain property accessors, the same as the documented pairs above.
     */
    public String getComputerIDName();

    public void setComputerIDName(String computerIDName);

    public String getHostName();

    public void setHostName(String hostName);
}
