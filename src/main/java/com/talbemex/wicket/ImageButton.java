/*
 * A Button rendered as an input of type image whose src is given at construction. Clicks are
 * handled by Button's constructor arguments obj and params.
 */
package com.talbemex.wicket;

import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.util.string.Strings;

public class ImageButton extends Button {
	private static final long serialVersionUID = 1L;

	private String src = null;

	public ImageButton(String id, String src, Object obj, Object... params) {
		super(id, obj, params);
		this.src = src;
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
	protected void onComponentTag(ComponentTag tag) {
		// Both checks run first, so a tag that isn't input type="image" fails before src is
		// written.
		checkComponentTag(tag, "input");
		checkComponentTagAttribute(tag, "type", "image");
		tag.put("src", src);

		super.onComponentTag(tag);

	}

}
