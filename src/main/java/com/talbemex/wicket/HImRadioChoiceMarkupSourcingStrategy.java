/*
 * A single shared markup-sourcing strategy that takes markup the default way but changes how tag
 * bodies are rendered. Radio components render their body through onComponentTagBody_RadioChoice,
 * and every other component uses its normal onComponentTagBody. It adds no header contributions
 * and no tag changes.
 */
package com.talbemex.wicket;

import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.IMarkupFragment;
import org.apache.wicket.markup.MarkupStream;
import org.apache.wicket.markup.html.internal.HtmlHeaderContainer;
import org.apache.wicket.markup.html.panel.DefaultMarkupSourcingStrategy;
import org.apache.wicket.markup.html.panel.IMarkupSourcingStrategy;

final class HImRadioChoiceMarkupSourcingStrategy implements IMarkupSourcingStrategy {
	/**
	 * Set by the static initializer; with the constructor private, get() is the only way to obtain
	 * it.
	 */
	private static HImRadioChoiceMarkupSourcingStrategy instance;

	public static final HImRadioChoiceMarkupSourcingStrategy get() {
		return instance;
	}

	static {
		instance = new HImRadioChoiceMarkupSourcingStrategy();
	}

	private HImRadioChoiceMarkupSourcingStrategy() {

	}

	public IMarkupFragment getMarkup(MarkupContainer parent, Component child) {
		// Markup lookup is delegated unchanged to the default strategy.
		return DefaultMarkupSourcingStrategy.get().getMarkup(parent, child);
	}

	public void onComponentTagBody(Component component, MarkupStream markupStream, ComponentTag openTag) {
		if (component instanceof Radio) {
			((Radio) component).onComponentTagBody_RadioChoice(markupStream, openTag);
		} else {
			component.onComponentTagBody(markupStream, openTag);
		}
	}

	/**
	 * Left empty on purpose, so the strategy contributes nothing to the page head.
	 */
	public void renderHead(Component component, HtmlHeaderContainer container) {
	}

	public void onComponentTag(Component component, ComponentTag tag) {
	}
}
