/*
 * A hidden String field whose markup id follows the component id or the template's id attribute.
 * It reads back the value just posted in preference to the model value.
 */
package com.talbemex.wicket;

import org.apache.wicket.markup.html.form.HiddenField;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.string.Strings;

public class Hidden extends HiddenField<String> {
	private static final long serialVersionUID = 1L;

	public Hidden(String id) {
		this(id, "");
	}

	public Hidden(String id, String value) {
		super(id, new Model<String>(value));
		this.setMarkupId(this.getId());
	}

	@Override
	protected void onBeforeRender() {
		super.onBeforeRender();
		if(!Strings.isEmpty(this.getMarkupAttributes().getString("id"))){
			this.setMarkupId(this.getMarkupAttributes().getString("id"));
		}
	}

	/**
	 * 隠し値取得（入力値優先）
	 * 
	 * @return
	 */
	public String getHiddenValue() {
		// Posted input wins over the model-based value: if the request carried "5" while the model
		// holds "", this returns "5".
		return this.getInput() == null ? this.getValue() : this.getInput();
	}

	/**
	 * 隠し値設定
	 * 
	 * @param value
	 */
	public void setHiddenValue(String value) {
		// This replaces the model rather than changing the existing model's object.
		super.setModel(new Model<String>(value));
	}

}
