/*
 * A Wicket RadioChoice over ChoiceModel items, whose model starts on the item that
 * DropDown.getDefaultObject chooses for defaultValue. Markup comes from
 * HImRadioChoiceMarkupSourcingStrategy, and the public bridge method exposes RadioChoice's own
 * body rendering.
 */
package com.talbemex.wicket;

import com.talbemex.wicket.model.ChoiceModel;

import java.util.List;

import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.MarkupStream;
import org.apache.wicket.markup.html.form.ChoiceRenderer;
import org.apache.wicket.markup.html.form.RadioChoice;
import org.apache.wicket.markup.html.panel.IMarkupSourcingStrategy;
import org.apache.wicket.model.Model;

/**
 * Radio choices over ChoiceModel items, rendered with the name property as the label and the value
 * property as the input value. The body is rendered through HImRadioChoiceMarkupSourcingStrategy.
 */
public class Radio extends RadioChoice<ChoiceModel> {
	private static final long serialVersionUID = 1L;

	public Radio(String id, String defaultValue, List<ChoiceModel> choices) {
		super(id, new Model<ChoiceModel>(DropDown.getDefaultObject(defaultValue, choices)), choices,
				new ChoiceRenderer<ChoiceModel>("name", "value"));
		// The markup id equals the Wicket id, so two Radio components with the same id on one page
		// render the same HTML id.
		this.setMarkupId(id);
	}

	@Override
	protected IMarkupSourcingStrategy newMarkupSourcingStrategy() {
		return HImRadioChoiceMarkupSourcingStrategy.get();
	}

	/**
	 * onComponentTagBody is protected, so this public method lets code outside the class hierarchy
	 * run RadioChoice's default body rendering.
	 */
	public void onComponentTagBody_RadioChoice(MarkupStream markupStream, ComponentTag openTag) {
		super.onComponentTagBody(markupStream, openTag);
	}
}
