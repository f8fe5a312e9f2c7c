/*
 * Ajax submit link that, on submit, repaints registered components and passes the submit to a
 * callback object through Reflection.invokeMethod. Both constructors funnel into one that stores
 * obj and params and turns off default form processing, so Wicket does not validate input or push
 * it into models before onSubmit. updateAjaxAttributes adds the async flag and the optional call
 * listener to each request. setParams swaps the arguments used by later submits.
 */
package com.talbemex.wicket.ajax;

import com.talbemex.util.Reflection;
import com.talbemex.wicket.Form;
import com.talbemex.wicket.behavior.DisabledBehavior;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.attributes.AjaxRequestAttributes;
import org.apache.wicket.ajax.attributes.IAjaxCallListener;
import org.apache.wicket.model.Model;

public class AjaxSubmitLink extends org.apache.wicket.ajax.markup.html.form.AjaxSubmitLink {

	private static final long serialVersionUID = 1L;

	private Object obj = null;
	private Object params[] = null;
	private List<Component> components = null;

	private IAjaxCallListener ajaxCallListener = null;
	private boolean async = true;

	public AjaxSubmitLink(String id, Object obj, Object... params) {
		// Passing a null form lets Wicket use the form the link is nested in.
		this(id, null, obj, params);
	}

	public AjaxSubmitLink(String id, Form form, Object obj, Object... params) {
		super(id, form);
		this.obj = obj;
		this.params = params;
		this.setDefaultFormProcessing(false);
		this.setAfterDisabledLink("");
		this.setBeforeDisabledLink("");
		// Forces the rendered DOM id to equal the Wicket id, e.g. "save".
		this.setMarkupId(id);
	}

	protected void onSubmit(AjaxRequestTarget target, org.apache.wicket.markup.html.form.Form<?> form) {
		for (Component component : this.getComponents()) {
			target.add(component);
		}
		if (this.obj != null)
			Reflection.invokeMethod(this.obj, this.getId() + "_AjaxSubmit", this.params);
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
			// The placeholder tag keeps a hidden component present in the page, so a later Ajax
			// repaint can make it visible.
			component.setOutputMarkupPlaceholderTag(true);
			this.getComponents().add(component);
		}
	}

	public List<Component> getComponents() {
		if (this.components == null)
			this.components = new ArrayList<Component>();
		return this.components;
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

	public void setLabel(String value) {
		super.setBody(new Model<String>(value));
	}

	public void setParams(Object[] params) {
		this.params = params;
	}

	public void setDisabled(boolean disabled) {
		this.setEnabled(!disabled);
		this.add(new DisabledBehavior(disabled));
	}
}
