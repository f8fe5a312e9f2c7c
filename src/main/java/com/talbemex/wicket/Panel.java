/*
 * A thin subclass of Wicket's Panel that gives project panels one base type.
 */
package com.talbemex.wicket;

public class Panel extends org.apache.wicket.markup.html.panel.Panel {
	private static final long serialVersionUID = 1L;

	public Panel(String id) {
		super(id);
	}
}
