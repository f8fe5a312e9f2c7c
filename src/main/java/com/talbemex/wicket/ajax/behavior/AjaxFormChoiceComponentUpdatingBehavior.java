/*
 * Behavior for choice components that, on each Ajax update, repaints a caller-supplied component
 * list, moves focus, and passes the event to a callback object. Its own id field, set in the
 * constructor, builds the callback name and is separate from the host component's id. Setters
 * store the async flag, the call listener and the focus target, which are read when Wicket builds
 * the request or handles the update.
 */
package com.talbemex.wicket.ajax.behavior;

import com.talbemex.util.Reflection;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.attributes.AjaxRequestAttributes;
import org.apache.wicket.ajax.attributes.IAjaxCallListener;

public class AjaxFormChoiceComponentUpdatingBehavior extends org.apache.wicket.ajax.form.AjaxFormChoiceComponentUpdatingBehavior {

	private static final long serialVersionUID = 1L;

	private String id;
	private Object obj = null;
	private Object params[] = null;
	private List<Component> components = null;

	private IAjaxCallListener ajaxCallListener = null;
	private boolean async = true;

	private Component focusComponent = null;

	public AjaxFormChoiceComponentUpdatingBehavior(String id, Object obj, Object... params) {
		this.id = id;
		this.obj = obj;
		this.params = params;
	}

	protected void onUpdate(AjaxRequestTarget target) {
		// The list is held by reference, so changes the caller makes after setComponents still
		// apply. A null list means nothing is repainted.
		if (this.components != null) {
			for (Component component : this.components) {
				target.add(component);
			}
		}
		// Focus is requested only for a visible component.
		if (this.focusComponent != null && this.focusComponent.isVisible())
			target.focusComponent(this.focusComponent);
		if (this.obj != null) {
			// The suffix here is "_AjaxClick", so id "gender" yields "gender_AjaxClick".
			Reflection.invokeMethod(this.obj, this.getId() + "_AjaxClick", this.params);
		}
	}

	@Override
	protected void updateAjaxAttributes(AjaxRequestAttributes attributes) {
		super.updateAjaxAttributes(attributes);
		if (!this.isAsync())
			attributes.setAsynchronous(false);
		if (this.ajaxCallListener != null)
			attributes.getAjaxCallListeners().add(this.ajaxCallListener);
	}

	public String getId() {
		return this.id;
	}

	public void setComponents(List<Component> components) {
		this.components = components;
	}

	public boolean isAsync() {
		return this.async;
	}

	public void setAsync(boolean async) {
		this.async = async;
	}

	public void setAjaxCallListener(IAjaxCallListener ajaxCallListener) {
		this.ajaxCallListener = ajaxCallListener;
	}

	public void setFocusComponent(Component focusComponent) {
		this.focusComponent = focusComponent;
	}
}
