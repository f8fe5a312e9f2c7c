/*
 * An Include whose URL model joins the configured "include.static.html.baseURL" with a path forced
 * to start with "/". The content is read in the charset named by the charset field, which is UTF-8
 * unless changed.
 */
package com.talbemex.wicket;

import com.talbemex.config.Config;

import java.nio.charset.Charset;

import org.apache.wicket.model.Model;
import org.apache.wicket.util.string.Strings;

public class Include extends org.apache.wicket.markup.html.include.Include {
	private static final long serialVersionUID = 1L;

	private String charset = "UTF-8";

	public Include(String id) {
		this(id, "");
	}

	public Include(String id, String htmlPath) {
		super(id, new Model<String>(convPath(htmlPath)));
	}

	public Charset getCharset(){
		// An empty or null name gives null, meaning no explicit charset.
		if (Strings.isEmpty(charset)) {
			return null;
		}
		return Charset.forName(charset);
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setHtmlPath(String htmlPath) {
		setDefaultModel(new Model<String>(convPath(htmlPath)));
	}

	/**
	 * 設定のベースURLを付加したパスに変換
	 * 
	 * @param htmlPath
	 * @return
	 */
	private static String convPath(String htmlPath) {
		// A missing leading slash is added, so "menu.html" becomes base + "/menu.html", and
		// "/menu.html" gives the same result.
		if (!htmlPath.startsWith("/")) {
			htmlPath = "/" + htmlPath;
		}
		return Config.getString("include.static.html.baseURL") + htmlPath;
	}
}
