/*
 * A Label holding a String model whose markup id follows the component id or the template's id
 * attribute. It has plain get/set access to the text and a disable switch.
 */
package com.talbemex.wicket;

import com.talbemex.wicket.behavior.DisabledBehavior;

import org.apache.wicket.util.string.Strings;

public class Label extends org.apache.wicket.markup.html.basic.Label {
	private static final long serialVersionUID = 1L;

	public Label(String id) {
		this(id, "");
	}

	public Label(String id, String label) {
		this(id, label, true);
	}

	public Label(String id, String label, boolean escapeFlg) {
		super(id, label);
		// With escapeFlg false, the model text is written as raw HTML.
		super.setEscapeModelStrings(escapeFlg);
		setMarkupId(id);
	}

	public String getValue() {
		return this.getDefaultModelObjectAsString();
	}

	public void setValue(String value) {
		super.setDefaultModelObject(value);
	}

	@Override
	protected void onBeforeRender() {
		super.onBeforeRender();

		// マークアップのidを反映
		if(!Strings.isEmpty(this.getMarkupAttributes().getString("id"))){
			this.setMarkupId(this.getMarkupAttributes().getString("id"));
		}
	}

	public void setDisabled(boolean flg) {
		// The label is disabled in Wicket state, and DisabledBehavior also marks it in the markup.
		this.setEnabled(!flg);
		this.add(new DisabledBehavior(flg));
	}
}
