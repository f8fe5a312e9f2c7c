/*
 * Wraps the Wicket Ajax link so that a click repaints a list of registered components and then
 * hands the click to a callback object. The constructor stores obj and params. addTargetComponent
 * fills the lazily created list that onClick walks. updateAjaxAttributes applies the async flag
 * and the optional call listener when Wicket builds each request. setDisabled toggles the enabled
 * state and attaches a DisabledBehavior.
 */
package com.talbemex.wicket.ajax;

import com.talbemex.util.Reflection;
import com.talbemex.wicket.behavior.DisabledBehavior;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.attributes.AjaxRequestAttributes;
import org.apache.wicket.ajax.attributes.IAjaxCallListener;
import org.apache.wicket.model.Model;

public class AjaxLink extends org.apache.wicket.ajax.markup.html.AjaxLink<Object> {

	private static final long serialVersionUID = 1L;

	private Object obj = null;
	private Object params[] = null;
	private List<Component> components = null;

	private IAjaxCallListener ajaxCallListener = null;
	private boolean async = true;

	public AjaxLink(String id, Object obj, Object... params) {
		super(id);
		this.obj = obj;
		this.params = params;
		// Empty strings replace the markup Wicket wraps around a disabled link by default, so a
		// disabled link renders without extra tags.
		this.setAfterDisabledLink("");
		this.setBeforeDisabledLink("");
	}

	public void onClick(AjaxRequestTarget target) {
		for (Component component : this.getComponents()) {
			target.add(component);
		}
		// With obj null the click only repaints; otherwise id "save" with params {a} passes obj,
		// "save_AjaxClick" and {a} to Reflection.invokeMethod.
		if (this.obj != null)
			Reflection.invokeMethod(this.obj, this.getId() + "_AjaxClick", this.params);
	}

	@Override
	protected void updateAjaxAttributes(AjaxRequestAttributes attributes) {
		super.updateAjaxAttributes(attributes);
		if (!this.isAsync())
			attributes.setAsynchronous(false);
		if (this.ajaxCallListener != null)
			attributes.getAjaxCallListeners().add(this.ajaxCallListener);
	}

	public void addTargetComponent(Component component) {
		if (component != null) {
			component.setOutputMarkupId(true);
			component.setOutputMarkupPlaceholderTag(true);
			this.getComponents().add(component);
		}
	}

	/**
	 * The list is created on first use and returned live, so components added to it directly skip
	 * the markup-id setup done by addTargetComponent.
	 */
	public List<Component> getComponents() {
		if (this.components == null)
			this.components = new ArrayList<Component>();
		return this.components;
	}

	public void setAjaxCallListener(IAjaxCallListener ajaxCallListener) {
		this.ajaxCallListener = ajaxCallListener;
	}

	public boolean isAsync() {
		return this.async;
	}

	public void setAsync(boolean async) {
		this.async = async;
	}

	public void setLabel(String value) {
		super.setBody(new Model<String>(value));
	}

	public void setDisabled(boolean disabled) {
		this.setEnabled(!disabled);
		this.add(new DisabledBehavior(disabled));
	}
}
