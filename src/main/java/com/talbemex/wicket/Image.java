/*
 * A component bound to an img tag that writes its String model into the src attribute. Its markup
 * id follows the component id or the template's id attribute.
 */
package com.talbemex.wicket;

import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.WebComponent;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.string.Strings;

public class Image extends WebComponent {
	private static final long serialVersionUID = 1L;

	public Image(String id) {
		this(id, "");
	}

	public Image(String id, String src) {
		super(id, new Model<String>(src));
		setMarkupId(id);
	}

	public Image(String id, String path, String src) {
		// The path and src are joined with nothing between them, so "/img" and "a.png" give
		// "/imga.png"; the path needs its own trailing slash.
		super(id, new Model<String>(path + src));
		setMarkupId(id);
	}

	/**
	 * 画像ファイルパス設定
	 * 
	 * @param src
	 */
	public void setSrc(String src) {
		super.setDefaultModelObject(src);
	}

	/**
	 * 画像ファイルパス設定
	 * 
	 * @param path
	 * @param src
	 */
	public void setSrc(String path, String src) {
		super.setDefaultModelObject(path + src);
	}

	@Override
	protected void onBeforeRender() {
		super.onBeforeRender();
		if(!Strings.isEmpty(this.getMarkupAttributes().getString("id"))){
			this.setMarkupId(this.getMarkupAttributes().getString("id"));
		}

	}

	@Override
	protected void onComponentTag(ComponentTag tag) {
		super.onComponentTag(tag);
		// Any tag other than img makes checkComponentTag throw.
		checkComponentTag(tag, "img");
		// An empty model leaves whatever src the template already has.
		if (!"".equals(getDefaultModelObjectAsString())) {
			tag.put("src", getDefaultModelObjectAsString());
		}
	}

}
