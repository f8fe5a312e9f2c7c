/*
 * Behavior that submits a form on a named client event, then repaints a caller-supplied component
 * list, focuses a visible target and passes the submit to a callback object. The constructors
 * store the id used for the callback name along with obj and params. They also turn off default
 * processing, so Wicket skips validation and model updates before onSubmit. The async flag and the
 * call listener are set through setters and applied to each request in updateAjaxAttributes.
 */
package com.talbemex.wicket.ajax.behavior;

import com.talbemex.util.Reflection;
import com.talbemex.wicket.Form;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.attributes.AjaxRequestAttributes;
import org.apache.wicket.ajax.attributes.IAjaxCallListener;

public class AjaxFormSubmitBehavior extends org.apache.wicket.ajax.form.AjaxFormSubmitBehavior {

	private static final long serialVersionUID = 1L;

	private String id;
	private Object obj = null;
	private Object params[] = null;
	private List<Component> components = null;

	private IAjaxCallListener ajaxCallListener = null;
	private boolean async = true;

	private Component focusComponent = null;

	public AjaxFormSubmitBehavior(String id, String event, Object obj, Object... params) {
		// A null form leaves Wicket to use the form enclosing the component the behavior is
		// attached to.
		this(id, null, event, obj, params);
	}

	public AjaxFormSubmitBehavior(String id, Form form, String event, Object obj, Object... params) {
		super(form, event);
		this.id = id;
		this.obj = obj;
		this.params = params;
		this.setDefaultProcessing(false);
	}

	@Override
	protected void updateAjaxAttributes(AjaxRequestAttributes attributes) {
		super.updateAjaxAttributes(attributes);
		if (!this.isAsync())
			attributes.setAsynchronous(false);
		if (this.ajaxCallListener != null)
			attributes.getAjaxCallListeners().add(this.ajaxCallListener);
	}

	protected void onSubmit(AjaxRequestTarget target) {
		if (this.components != null) {
			for (Component component : this.components) {
				target.add(component);
			}
		}
		if (this.focusComponent != null && this.focusComponent.isVisible())
			target.focusComponent(this.focusComponent);
		if (this.obj != null) {
			// With id "order" and params {a}, Reflection.invokeMethod is given obj,
			// "order_AjaxSubmit" and {a}.
			Reflection.invokeMethod(this.obj, this.getId() + "_AjaxSubmit", this.params);
		}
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
