/*
 * Wicket behavior that adds or removes the disabled attribute each time the tag it is attached to
 * is rendered, based on a flag fixed at construction.
 */
package com.talbemex.wicket.behavior;

import org.apache.wicket.Component;
import org.apache.wicket.behavior.Behavior;
import org.apache.wicket.markup.ComponentTag;

public final class DisabledBehavior extends Behavior{

	private static final long serialVersionUID = 1L;
	private final boolean disabled;

	public DisabledBehavior(boolean disabled)
	{
		this.disabled = disabled;
	}

	@Override
	public void onComponentTag(final Component component, final ComponentTag tag)
	{
		if (disabled)
		{
			tag.put("disabled", "disabled");
		}
		else
		{
			tag.remove("disabled");
		}
	}
}
