/*
 * Behavior bound to a named client event on a form component. Each Ajax update repaints a
 * caller-supplied component list, moves focus to a visible target, and passes the event to a
 * callback object. The constructor passes the event name to Wicket and keeps a separate id used to
 * build the callback name. The async flag and the call listener are applied in
 * updateAjaxAttributes when Wicket builds each request.
 */
package com.talbemex.wicket.ajax.behavior;

import com.talbemex.util.Reflection;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.attributes.AjaxRequestAttributes;
import org.apache.wicket.ajax.attributes.IAjaxCallListener;

public class AjaxFormComponentUpdatingBehavior extends org.apache.wicket.ajax.form.AjaxFormComponentUpdatingBehavior {

	private static final long serialVersionUID = 1L;

	private String id;
	private Object obj = null;
	private Object params[] = null;
	private List<Component> components = null;

	private IAjaxCallListener ajaxCallListener = null;
	private boolean async = true;

	private Component focusComponent = null;

	public AjaxFormComponentUpdatingBehavior(String id, String event, Object obj, Object... params) {
		super(event);
		this.id = id;
		this.obj = obj;
		this.params = params;
	}

	protected void onUpdate(AjaxRequestTarget target) {
		// A null list, which is the default until setComponents is called, skips repainting.
		if (this.components != null) {
			for (Component component : this.components) {
				target.add(component);
			}
		}
		if (this.focusComponent != null && this.focusComponent.isVisible())
			target.focusComponent(this.focusComponent);
		if (this.obj != null) {
			// With id "city" the name passed is "city_AjaxEvent"; a null obj skips the call.
			Reflection.invokeMethod(this.obj, this.getId() + "_AjaxEvent", this.params);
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
