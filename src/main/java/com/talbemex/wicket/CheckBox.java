/*
 * Boolean check box with optional server callbacks named after its id. A click can reach the
 * target object as a full round trip calling "<id>_OnChange" through Reflection when the onChange
 * flag is set. It can also go through an Ajax click or Ajax submit behavior, added at render and
 * given the same object and params. Setting either Ajax flag turns off the round trip, so the
 * non-Ajax path doesn't also fire. Markup ids follow the component id or the markup's id
 * attribute.
 */
package com.talbemex.wicket;

import com.talbemex.util.Reflection;
import com.talbemex.wicket.ajax.behavior.AjaxFormComponentUpdatingBehavior;
import com.talbemex.wicket.ajax.behavior.AjaxFormSubmitBehavior;
import com.talbemex.wicket.behavior.DisabledBehavior;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.attributes.IAjaxCallListener;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.string.Strings;

public class CheckBox extends org.apache.wicket.markup.html.form.CheckBox {

    private static final long serialVersionUID = 1L;

    private Object obj = null;

    private Object[] params = null;

    private boolean onChangeFlg = false;

    private String onClickJs = null;

    private boolean ajaxClickFlg = false;

    private boolean ajaxSubmitFlg = false;

    private List<Component> components = null;

    private IAjaxCallListener ajaxCallListener = null;

    private boolean async = true;

    private Component focusComponent = null;

    public CheckBox(String id) {
        this(id, new Model<Boolean>());
    }

    public CheckBox(String id, IModel<Boolean> model) {
        super(id, model);
        setMarkupId(getId());
    }

    public CheckBox(String id, boolean onChangeFlg, Object obj, Object... params) {
        this(id, new Model<Boolean>(), onChangeFlg, obj, params);
    }

    public CheckBox(String id, IModel<Boolean> model, boolean onChangeFlg, Object obj,
            Object... params) {
        super(id, model);
        this.onChangeFlg = onChangeFlg;
        this.obj = obj;
        this.params = params;
        setMarkupId(getId());
    }

    @Override
    protected final void onSelectionChanged(Boolean newSelection) {
        if (obj != null) {
            Reflection.invokeMethod(obj, getId() + "_OnChange", params);
        }
    }

    @Override
    protected boolean wantOnSelectionChangedNotifications() {
        // Either Ajax flag takes precedence and disables the non-Ajax change notification,
        // whatever onChangeFlg holds.
        return (ajaxClickFlg || ajaxSubmitFlg) ? false : onChangeFlg;
    }

    public final boolean getSelectedValue() {
        // Converts the current raw value string rather than reading the model.
        return getConverter(Boolean.class).convertToObject(this.getValue(), getLocale());
    }

    public void setSelectedValue(boolean selected) {
        // Replaces the model, so a model passed to the constructor is no longer updated.
        super.setModel(new Model<Boolean>(selected));
    }

    public void setDisabled(boolean disabled) {
        setEnabled(!disabled);
        add(new DisabledBehavior(disabled));
    }

    @Override
    protected void onComponentTag(ComponentTag tag) {
        super.onComponentTag(tag);

        // With notifications on, onClickJs guards the onclick the superclass produced.
        // "confirm('Go?')" yields "var m=confirm('Go?');if(m){...}", so the round trip happens
        // only on a truthy result. Without notifications, onClickJs is the whole onclick.
        if (wantOnSelectionChangedNotifications()) {
            String onclick = tag.getAttribute("onclick");
            if (!Strings.isEmpty(onClickJs)) {
                StringBuilder js = new StringBuilder();
                js.append("var m=").append(onClickJs).append(";");
                js.append("if(m){").append(onclick).append("}");
                onclick = js.toString();
            }

            if (!Strings.isEmpty(onclick)) {
                tag.put("onclick", onclick);
            }
        } else {
            if (!Strings.isEmpty(onClickJs)) {
                tag.put("onclick", onClickJs);
            }
        }
    }

    public void setOnCilckJs(String onClickJs) {
        this.onClickJs = onClickJs;
    }

    public void setAjaxSubmitEnable(boolean ajaxSubmitFlg) {
        this.ajaxSubmitFlg = ajaxSubmitFlg;
    }

    public void setAjaxClickEnable(boolean ajaxClickFlg) {
        this.ajaxClickFlg = ajaxClickFlg;
    }

    public void addTargetComponent(Component component) {
        if (component != null) {
            // Output markup id and placeholder tag let Ajax responses find and redraw the
            // component even while it is hidden.
            component.setOutputMarkupId(true);
            component.setOutputMarkupPlaceholderTag(true);
            getComponents().add(component);
        }
    }

    public List<Component> getComponents() {
        if (components == null) {
            components = new ArrayList<Component>();
        }

        return components;
    }

    @Override
    protected void onBeforeRender() {
        super.onBeforeRender();

        if (!Strings.isEmpty(getMarkupAttributes().getString("id"))) {
            setMarkupId(getMarkupAttributes().getString("id"));
        }
        // Each behavior is added only when none of its type exists yet, so repeated renders don't
        // stack duplicates. Async, listener, targets and focus component are copied at that
        // moment, so setter calls after the first render don't reach the behavior. Targets may be
        // null if none were added.
        if (ajaxSubmitFlg && getBehaviors(AjaxFormSubmitBehavior.class).isEmpty()) {
            final AjaxFormSubmitBehavior ajaxOnSubmitBehavior =
                new AjaxFormSubmitBehavior(getId(), "click", obj, params);
            ajaxOnSubmitBehavior.setAsync(async);
            ajaxOnSubmitBehavior.setAjaxCallListener(ajaxCallListener);
            ajaxOnSubmitBehavior.setComponents(components);
            ajaxOnSubmitBehavior.setFocusComponent(focusComponent);
            add(ajaxOnSubmitBehavior);
        }

        if (ajaxClickFlg && getBehaviors(AjaxFormComponentUpdatingBehavior.class).isEmpty()) {
            final AjaxFormComponentUpdatingBehavior ajaxOnClickBehavior =
                new AjaxFormComponentUpdatingBehavior(getId(), "click", obj, params);
            ajaxOnClickBehavior.setAsync(async);
            ajaxOnClickBehavior.setAjaxCallListener(ajaxCallListener);
            ajaxOnClickBehavior.setComponents(components);
            ajaxOnClickBehavior.setFocusComponent(focusComponent);
            add(ajaxOnClickBehavior);
        }
    }

    public boolean isAsync() {
        return async;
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
