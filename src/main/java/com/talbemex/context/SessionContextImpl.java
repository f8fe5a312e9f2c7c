package com.talbemex.context;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds per-session state. Because it is Serializable, every value put into sessionAttributes must
 * also be Serializable, or serializing the session fails.
 */
public class SessionContextImpl implements Serializable, SessionContext{

	private static final long serialVersionUID = 1L;
	
	/**
	 * 最后アクセス時間
	 */
	private long lastAccessTime;
	
	/**
	 * 最後にアクセスしたリクエストURI
	 */
	private String lastAccessURI;
	
	/**
	 * 最後にアクセスしたURL(QueryString付き)
	 */
	private String lastAccessURLWithQS;
	
	/**
	 * セッション属性用の連想配列
	 */
	private Map<String, Object> sessionAttributes = new HashMap<String, Object>();

	/**
	 * セッションの最後のアクセス時間を取得します。
	 * @return Date 最後のアクセス時間
	 */
	public Date getLastAccessTime() {
		// Returns a fresh Date on each call, so a caller changing it leaves the stored time alone.
		// Before any set, this is the epoch (0 ms).
		return new Date(lastAccessTime);
	}

	/**
	 * セッションの最後のアクセス時間を設定します。
	 * @param lastAccessTime 最後のアクセス時間
	 */
	public void setLastAccessTime(Date lastAccessTime) {
		// Only the millisecond value is kept, so later changes to the caller's Date have no effect
		// here. A null argument throws NullPointerException.
		this.lastAccessTime = lastAccessTime.getTime();
	}

	/**
	 * セッションを保持する使用ユーザーの最後アクセスしたURIを取得します。
	 * <p>
	 * ここでのURIはQueryString部を含めません。
	 * </p>
	 * @return String 最後にアクセスしたURI
	 */
	public String getLastAccessURI() {
		return this.lastAccessURI;
	}

	/**
	 * セッションを保持する使用ユーザーの最後アクセスURIを設定します。
	 * @param lastAccessURI 最後にアクセスしたURI
	 */
	public void setLastAccessURI(String lastAccessURI) {
		this.lastAccessURI = lastAccessURI;
	}
	
	/**
	 * セッションを保持する使用ユーザーの最後アクセスしたURIを取得します。
	 * <p>
	 * QueryStringがある場合はそれも含みます。
	 * </p>
	 * @return String 最後にアクセスしたURI(QueryString付)
	 */
	public String getLastAccessURLWithQS() {
		return this.lastAccessURLWithQS;
	}

	/**
	 * セッションを保持する使用ユーザーの最後アクセスした、QueryString付のURIを設定します。
	 * @param lastAccessURL 最後にアクセスしたURI
	 */
	public void setLastAccessURLWithQS(String lastAccessURL) {
		this.lastAccessURLWithQS = lastAccessURL;
	}


	 /**
	 * 指定したキーを持つ属性を含んでいるか否かを確認します。
	 * @see SessionContext#containsAttribute(String)
	 */
	public boolean containsAttribute(String key) {
		return this.sessionAttributes.containsKey(key);
	}

	/**
	 * 指定したキーの属性を取得します。
	 * @see SessionContext#getAttribute(String)
	 */
	public Object getAttribute(String key) {
		// Returns null both for a missing key and for a key stored with null. Use
		// containsAttribute to tell them apart.
		return this.sessionAttributes.get(key);
	}

	/**
	 * 属性のキーのSetを取得します。
	 * @see SessionContext#getAttributeKeys()
	 */
	public Set<String> getAttributeKeys() {
		// This is the map's live key view: removing a key from it removes the attribute.
		return this.sessionAttributes.keySet();
	}

	/**
	 * 属性を設定します。
	 * @see SessionContext#setAttribute(String, Object)
	 */
	public void setAttribute(String key, Object obj) {
		// An existing value under the same key is replaced. HashMap also accepts a null key and
		// null values.
		this.sessionAttributes.put(key, obj);
	}
}
