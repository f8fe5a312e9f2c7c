/*
 * A form that carries no model object and, on submit, calls "<id>_OnSubmit" on the handler obj
 * through Reflection with the stored params. Its markup id follows the component id or the
 * template's id attribute.
 */
package com.talbemex.wicket;

import com.talbemex.util.Reflection;

import org.apache.wicket.model.IModel;
import org.apache.wicket.util.string.Strings;

public class Form extends org.apache.wicket.markup.html.form.Form<Void> {
    private static final long serialVersionUID = 1L;

    /**
     * Handler for the submit callback; it stays null unless one of the last two constructors is
     * used.
     */
    private Object obj = null;
    private Object[] params = null;

    public Form(final String id) {
        super(id, null);
        this.setMarkupId(id);
    }

    public Form(final String id, final IModel<Void> model) {
        super(id, model);
        this.setMarkupId(id);
    }

    public Form(String id, Object obj, Object... event) {
        this(id);
        this.obj = obj;
        this.params = event;
        this.setMarkupId(id);
    }

    public Form(String id, IModel<Void> model, Object obj, Object... event) {
        this(id, model);
        this.obj = obj;
        this.params = event;
        this.setMarkupId(id);
    }

    @Override
    protected void onBeforeRender() {
        super.onBeforeRender();
        if (!Strings.isEmpty(this.getMarkupAttributes().getString("id"))) {
            this.setMarkupId(this.getMarkupAttributes().getString("id"));
        }
    }

    /**
     * For a form with id "search", a submit calls search_OnSubmit(params); with no handler nothing
     * happens.
     */
    protected void onSubmit() {
        if (obj != null) {
            Reflection.invokeMethod(obj, this.getId() + "_OnSubmit", params);
        }
    }
}
