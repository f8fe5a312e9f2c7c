/*
 * Form button whose markup id is the component id, or the id attribute written in its markup once
 * rendered. When built with a target object, a submit calls that object's method named
 * "<id>_OnSubmit" through Reflection with the stored params.
 */
package com.talbemex.wicket;

import com.talbemex.util.Reflection;
import com.talbemex.wicket.behavior.DisabledBehavior;

import org.apache.wicket.util.string.Strings;

public class Button extends org.apache.wicket.markup.html.form.Button {

    private static final long serialVersionUID = 1L;

    private Object obj = null;

    private Object[] params = null;

    private String onClickJs = null;

    public Button(String id) {
        super(id);
        setMarkupId(id);
    }

    public Button(String id, Object obj, Object... params) {
        super(id);
        this.obj = obj;
        this.params = params;
        setMarkupId(id);

        // Submits from this button skip form validation and model updates before onSubmit runs.
        setDefaultFormProcessing(false);
    }

    @Override
    protected void onBeforeRender() {
        super.onBeforeRender();

        // A non-empty id in the HTML tag replaces the one set in the constructor.
        if (!Strings.isEmpty(getMarkupAttributes().getString("id"))) {
            setMarkupId(getMarkupAttributes().getString("id"));
        }
    }

    protected String getOnClickScript() {
        return onClickJs;
    }

    public void setOnCilckJs(String onClickJs) {
        this.onClickJs = onClickJs;
    }

    @Override
    public final void onSubmit() {
        if (obj != null) {
            Reflection.invokeMethod(obj, getId() + "_OnSubmit", params);
        }
    }

    public void setDisabled(boolean disabled) {
        setEnabled(!disabled);
        add(new DisabledBehavior(disabled));
    }
}
