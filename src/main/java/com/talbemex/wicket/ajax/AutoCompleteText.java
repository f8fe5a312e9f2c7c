/*
 * Autocomplete text field whose suggestions come from a callback object. getChoices builds an
 * argument list of the typed input followed by the stored params and passes it, with a name
 * derived from the component id, to Reflection.invokeRetMethod. The constructors default the text
 * to "" and the settings to a new AutoCompleteSettings. The markup id is set at construction and
 * set again before each render.
 */
package com.talbemex.wicket.ajax;

import com.talbemex.util.Reflection;
import com.talbemex.wicket.behavior.DisabledBehavior;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.wicket.extensions.ajax.markup.html.autocomplete.AutoCompleteSettings;
import org.apache.wicket.extensions.ajax.markup.html.autocomplete.AutoCompleteTextField;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.string.Strings;

public class AutoCompleteText extends AutoCompleteTextField<String> {

	private static final long serialVersionUID = 1L;

	private Object obj = null;
	private Object[] params = null;

	public AutoCompleteText(String id, Object obj, Object... params) {
		this(id, "", new AutoCompleteSettings(), obj, params);
	}

	public AutoCompleteText(String id, String txt, Object obj, Object... params) {
		this(id, txt, new AutoCompleteSettings(), obj, params);
	}

	public AutoCompleteText(String id, AutoCompleteSettings settings, Object obj, Object... params) {
		this(id, "", settings, obj, params);
	}

	public AutoCompleteText(String id, String txt, AutoCompleteSettings settings, Object obj, Object... params) {
		super(id, new Model<String>(txt), settings);
		this.obj = obj;
		this.params = params;
		this.setMarkupId(id);
	}

	public void setDisabled(boolean disabled) {
		this.setEnabled(!disabled);
		this.add(new DisabledBehavior(disabled));
	}

	public void setValue(String val) {
		this.setModel(new Model<String>(val));
	}

	protected Iterator<String> getChoices(String input) {
		// Empty input or a missing callback object yields no suggestions, and no call is made.
		if (Strings.isEmpty(input) || this.obj == null) {
			List<String> empty = Collections.emptyList();
			return empty.iterator();
		} else {
			List<Object> tmpParams = new ArrayList<Object>();
			tmpParams.add(input);
			// For input "ab" and params {x}, the arguments become {"ab", x} and the name is the id
			// plus "_AjaxAutoComplete". The result is cast unchecked, so it must be an Iterator of
			// strings.
			tmpParams.addAll(Arrays.asList(this.params));
			return (Iterator<String>) Reflection.invokeRetMethod(this.obj, this.getId() + "_AjaxAutoComplete", tmpParams.toArray());
		}
	}

	@Override
	protected void onBeforeRender() {
		super.onBeforeRender();
		// An id attribute written in the markup takes precedence; otherwise the component id is
		// used.
		if (!Strings.isEmpty(this.getMarkupAttributes().getString("id")))
			this.setMarkupId(this.getMarkupAttributes().getString("id"));
		else
			this.setMarkupId(this.getId());
	}
}
