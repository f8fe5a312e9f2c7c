package com.talbemex.context;

import java.io.Serializable;

/**
 * ApplicationContextImpl提供应用程序信息相关的实施
 */
public class ApplicationContextImpl implements Serializable,ApplicationContext {
    /** 序列化版本唯一标识 */
	private static final long serialVersionUID = 1L;
    /** 网址属性:应用程序的URL，例如http://localhost/ */
    private String applicationURL;
    /** 应用程序标识 */
    private String applicationID;
    /** 机器唯一标识 */
    private String computerIDName;
    /** 重新加载间隔 */
    private long reloadExpire;
    /** 指定应用密钥 */
    private String appAccessKey;
    /** 主机名 */
    private String hostName;

    /**
     * 获取应用程序的URL，例如http://localhost/
     * 
     * @return applicationURL
     */
    public String getApplicationURL() {
        return this.applicationURL;
    }

    /**
     * 设置应用程序的URL，例如http://localhost/
     * 
     * @param applicationURL 要设置的applicationURL
     */
    public void setApplicationURL(String applicationURL) {
        // Stored as given. Null and empty values are accepted, and no trailing slash is added or
        // removed.
        this.applicationURL = applicationURL;
    }

    /**
     * 返回应用程序ID.
     * 
     * @return ApplicationID
     */
    public String getApplicationID() {
        return this.applicationID;
    }

    /**
     * 设置应用程序ID。
     * 
     * @param applicationID 要设置的标识符
     */
    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    /**
     * 获取应用访问密钥。
     * 
     * @return AppAccessKey
     */
    public String getAppAccessKey() {
        // This key is a plain, non-transient field of a Serializable class, so it is written out
        // with the object whenever an instance is serialized.
        return this.appAccessKey;
    }

    /**
     * 设置应用访问密钥。
     * 
     * @param appAccessKey 要设置的AppAccessKey
     */
    public void setAppAccessKey(String appAccessKey) {
        this.appAccessKey = appAccessKey;
    }


    /**
     * 获取重新加载间隔。
     * 
     * @return reloadExpire
     */
    public long getReloadExpire() {
        // Returns 0 until a value is set. This class does not fix the unit.
        return this.reloadExpire;
    }

    /**
     * 设置重新加载间隔。
     * 
     * @param reloadExpire 设置重新加载间隔
     */
    public void setReloadExpire(long reloadExpire) {
        // Any long is accepted, including zero and negative values.
        this.reloadExpire = reloadExpire;
    }

    /**
     * 获取主机名。
     * 
     * @return hostName
     */
    public String getHostName() {
		return hostName;
	}

    /**
     * 设置主机名。
     * 
     * @param hostName
     */
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}


    /**
     * 获取计算机ID。
     * 
     * @return ComputerIDName
     */
    public String getComputerIDName() {
        return this.computerIDName;
    }

    /**
     * 设置计算机ID。
     * 
     * @param computerIDName
     */
    public void setComputerIDName(String computerIDName) {
    	// Stored as given, with no format check.
    	this.computerIDName = computerIDName;
    }
}
