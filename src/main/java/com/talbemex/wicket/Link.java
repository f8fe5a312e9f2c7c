/*
 * A link that works in one of two modes. With a handler obj, the click goes through Wicket and
 * calls "<id>_OnClick". Without one, href is a plain URL built by URLUtil from url, the page
 * parameters and encEnabled, or "javascript:void(0);" when url is empty. An optional onClickJs
 * guard sets the real href only when its expression is truthy.
 */
package com.talbemex.wicket;

import com.talbemex.util.Reflection;
import com.talbemex.util.URLUtil;
import com.talbemex.wicket.behavior.DisabledBehavior;

import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.Model;
import org.apache.wicket.request.mapper.parameter.PageParameters;
import org.apache.wicket.util.string.Strings;

public class Link extends org.apache.wicket.markup.html.link.Link<Object> {
	private static final long serialVersionUID = 1L;

	private Object obj = null;

	private Object[] params = null;

	private String onClickJs = null;

	private String url = null;

	private boolean encEnabled = true;

	private PageParameters parameters = null;

	public Link(String id) {
		this(id, "");
	}

	public Link(String id, String url) {
		this(id, url, new PageParameters());
	}

	public Link(String id, String url, PageParameters parameters) {
		super(id);
		this.url = url;
		this.parameters = parameters;
		// Empty strings replace the default markup around a disabled link, so disabling adds no
		// wrapper.
		super.setAfterDisabledLink("");
		super.setBeforeDisabledLink("");
		this.setMarkupId(id);
	}

	public Link(String id, Object obj, Object... params) {
		super(id);
		this.obj = obj;
		this.params = params;
		super.setAfterDisabledLink("");
		super.setBeforeDisabledLink("");
		this.setMarkupId(id);
	}

	@Override
	protected void onBeforeRender() {
		super.onBeforeRender();
		if(!Strings.isEmpty(this.getMarkupAttributes().getString("id"))){
			this.setMarkupId(this.getMarkupAttributes().getString("id"));
		}
	}

	@Override
	public final void onClick() {
		// obj is null in the url constructors, so those links do nothing here.
		if (obj != null)
			Reflection.invokeMethod(obj, this.getId() + "_OnClick", params);
	}

	public void setDisabled(boolean flg) {
		this.setEnabled(!flg);
		this.add(new DisabledBehavior(flg));
	}

	@Override
	protected void onComponentTag(ComponentTag tag) {
		super.onComponentTag(tag);

		if (!Strings.isEmpty(onClickJs)) {
			// With a guard script, href becomes a no-op, and the onclick script assigns the real
			// URL only after the guard passes.
			tag.put("href", "javascript:void(0);");
		}
	}

	@Override
	protected CharSequence getOnClickScript(CharSequence url) {
		// Returns null when no guard is set. Otherwise onClickJs "confirm('ok?')" and url "x" give
		// "var m=confirm('ok?');if(m){this.href='x';}".
		if (Strings.isEmpty(onClickJs)) {
			return null;
		} else {
			StringBuilder sb = new StringBuilder(100);
			sb.append("var m=").append(onClickJs).append(";");
			sb.append("if(m){");
			sb.append("this.href='").append(url).append("';");
			sb.append("}");
			return sb.toString();

		}
	}

	@Override
	protected CharSequence getURL() {
		// Handler-less links get a plain URL from url and the page parameters, with encEnabled
		// deciding the encoding.
		if (obj == null) {
			PageParameters parameters = getPageParameters();
			if (!Strings.isEmpty(url)) {
				return URLUtil.urlForQueryString(url, parameters, encEnabled);
			} else {
				return "javascript:void(0);";
			}
		} else {
			return super.getURL();
		}

	}

	/**
	 * @param onClickJs
	 *            セットする onClickJs
	 */
	public void setOnCilckJs(String onClickJs) {
		this.onClickJs = onClickJs;
	}

	/**
	 * Created on first use, so the result is never null.
	 */
	public PageParameters getPageParameters() {
		if (parameters == null) {
			parameters = new PageParameters();
		}
		return parameters;
	}

	/**
	 * @param url
	 *            セットする url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrl(String url, boolean encEnabled) {
		this.url = url;
		this.encEnabled = encEnabled;
	}

	/**
	 * @param encEnabled
	 *            セットする encEnabled
	 */
	public void setEncEnabled(boolean encEnabled) {
		this.encEnabled = encEnabled;
	}

	/**
	 * @param parameters
	 *            セットする parameters
	 */
	public void setPageParameters(PageParameters parameters) {
		this.parameters = parameters;
	}

	/**
	 * @param label
	 *            リンク本文として表示する文字列
	 */
	public void setLabel(String label) {
		// The label text becomes the link body.
		super.setBody(new Model<String>(label));
	}
}
