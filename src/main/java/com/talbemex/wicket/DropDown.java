/*
 * A drop-down over ChoiceModel items that shows each item's "name" and submits its "value". A
 * plain change, with no Ajax flag set, calls "<id>_OnChange" on the handler obj through Reflection
 * with the stored params. When Ajax change or Ajax submit is switched on, the plain notification
 * is turned off, and onBeforeRender attaches the matching Ajax behavior once. That behavior
 * receives the async flag, call listener, target components and focus component as they stand at
 * that render, so set them before the first render.
 */
package com.talbemex.wicket;

import com.talbemex.util.Reflection;
import com.talbemex.wicket.ajax.behavior.AjaxFormComponentUpdatingBehavior;
import com.talbemex.wicket.ajax.behavior.AjaxFormSubmitBehavior;
import com.talbemex.wicket.behavior.DisabledBehavior;
import com.talbemex.wicket.model.ChoiceModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.attributes.IAjaxCallListener;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.form.ChoiceRenderer;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.string.Strings;

public class DropDown extends DropDownChoice<ChoiceModel> {
	private static final long serialVersionUID = 1L;

	/**
	 * Handler whose "<id>_OnChange" method is called on selection change and which is handed to
	 * the Ajax behaviors; null skips the plain-change callback.
	 */
	private Object obj = null;

	/**
	 * Arguments passed unchanged to the handler method and to the Ajax behaviors.
	 */
	private Object[] params = null;

	/**
	 * Asks for a server round trip on change; it has effect only while both Ajax flags are false.
	 */
	private boolean onChangeFlg = false;

	/**
	 * Script expression used as an onchange guard or as the whole onchange attribute; see
	 * onComponentTag.
	 */
	private String onChangeJs = null;

	private boolean ajaxChangeFlg = false;
	private boolean ajaxSubmitFlg = false;

	/**
	 * Created on first use by getComponents; if no target was ever added, null is what reaches the
	 * Ajax behaviors.
	 */
	private List<Component> components = null;

	private IAjaxCallListener ajaxCallListener = null;

	private boolean async = true;

	private Component focusComponent = null;

	public DropDown(String id) {
		this(id, new ArrayList<ChoiceModel>(), false, null);
	}

	public DropDown(String id, List<ChoiceModel> choices) {
		this(id, choices, false, null);
	}

	public DropDown(String id, String defaultValue, List<ChoiceModel> choices) {
		this(id, defaultValue, choices, false, null);
	}

	public DropDown(String id, boolean onChangeFlg, Object obj, Object... event) {
		this(id, new ArrayList<ChoiceModel>(), onChangeFlg, obj, event);
	}

	public DropDown(String id, List<ChoiceModel> choices, boolean onChangeFlg, Object obj, Object... event) {
		// The initial model holds the first choice, or an empty ChoiceModel when the list is
		// empty.
		super(id, new Model<ChoiceModel>(getDefaultObject(null, choices)), choices, new ChoiceRenderer<ChoiceModel>(
				"name", "value"));
		this.obj = obj;
		this.params = event;
		this.onChangeFlg = onChangeFlg;
		// The markup id is fixed to the component id unless the template's id attribute replaces
		// it in onBeforeRender.
		this.setMarkupId(id);
	}

	public DropDown(String id, String defaultValue, List<ChoiceModel> choices, boolean onChangeFlg, Object obj,
			Object... event) {
		super(id, new Model<ChoiceModel>(getDefaultObject(defaultValue, choices)), choices, new ChoiceRenderer<ChoiceModel>(
				"name", "value"));
		this.obj = obj;
		this.params = event;
		this.onChangeFlg = onChangeFlg;
		this.setMarkupId(id);
	}

	public void setSelectedValue(String selectedValue) {
		// This replaces the whole model, and a value with no matching choice selects the first
		// one: with choices "1","2", a call with "3" selects "1".
		super.setModel(new Model<ChoiceModel>(getDefaultObject(selectedValue, this.getChoices())));
	}

	public void setSelectedIndex(int index) {
		// An index outside the list throws from List.get.
		this.setSelectedValue(this.getChoices().get(index).getValue());
	}

	/**
	 * This compares each choice's value with the current value string and returns -1 when none
	 * matches.
	 */
	public int getSelectedIndex() {
		for (int i = 0; i < this.getChoices().size(); ++i) {
			ChoiceModel choice = this.getChoices().get(i);
			if (choice.getValue().equals(this.getValue()))
				return i;
		}

		return -1;
	}

	@Override
	public void onSelectionChanged(ChoiceModel newSelection) {
		// The method name is built from the component id, so id "pref" calls
		// pref_OnChange(params).
		if (obj != null)
			Reflection.invokeMethod(obj, this.getId() + "_OnChange", params);
	}

	@Override
	protected boolean wantOnSelectionChangedNotifications() {
		// A change never triggers both a full round trip and an Ajax call, because either Ajax
		// flag forces false.
		return !ajaxChangeFlg && !ajaxSubmitFlg ? onChangeFlg : false;
	}

	/**
	 * Null or empty selectedValue gives the first choice, a match gives that choice, and no match
	 * also gives the first. No choices at all give a new empty ChoiceModel.
	 */
	protected static final ChoiceModel getDefaultObject(String selectedValue, List<? extends ChoiceModel> choices) {
		if (choices != null && !choices.isEmpty()) {
			if (Strings.isEmpty(selectedValue))
				return choices.get(0);
			for (ChoiceModel choiceModel : choices) {
				if (selectedValue.equals(choiceModel.getValue())) {
					return choiceModel;
				}
			}
			return choices.get(0);
		} else
			return new ChoiceModel();
	}

	/**
	 * ボックス無効設定
	 * 
	 * @param flg
	 */
	public void setDisabled(boolean flg) {
		// The component is disabled in Wicket state, and DisabledBehavior is also added to mark it
		// in the markup.
		this.setEnabled(!flg);
		this.add(new DisabledBehavior(flg));
	}

	public final String getSelectedValue() {
		return this.getValue();
	}

	/**
	 * Returns the display name of the choice whose value equals the selected value, or "" when
	 * none matches.
	 */
	public final String getSelectedDisplay() {
		for (ChoiceModel choice : this.getChoices()) {
			if (choice.getValue().equals(this.getSelectedValue())) {
				return choice.getName();
			}
		}
		return "";
	}

	/**
	 * 選択資料設定
	 * 
	 * @param choices
	 */
	public void setChoiceList(List<ChoiceModel> choices) {
		super.setChoices(choices);
	}

    /**
     * Returning "" keeps the drop-down from rendering an extra leading default option.
     */
    protected CharSequence getDefaultChoice(final String selectedValue)
    {
        return "";
    }

	@Override
	protected void onComponentTag(ComponentTag tag) {
		super.onComponentTag(tag);
		// For a round trip, Wicket's own onchange runs only when the guard is truthy: onChangeJs
		// "confirm('x')" gives "var m=confirm('x');if(m){<original>}".
		if (this.wantOnSelectionChangedNotifications()) {
			CharSequence attribute = tag.getAttribute("onchange");
			if (!Strings.isEmpty(onChangeJs)) {
				StringBuilder jsSb = new StringBuilder();
				jsSb.append("var m=").append(onChangeJs).append(";");
				jsSb.append("if(m){");
				jsSb.append(attribute);
				jsSb.append("}");
				attribute = jsSb.toString();
			}
			if (!Strings.isEmpty(attribute)) {
				tag.put("onchange", attribute);
			}
		} else {
			// Without round-trip notifications, onChangeJs alone becomes the onchange attribute.
			if (!Strings.isEmpty(onChangeJs)) {
				tag.put("onchange", onChangeJs);
			}
		}
	}

	/**
	 * @param onChangeJs
	 *            セットする onChangeJs
	 */
	public void setOnChangeJavaScript(String onChangeJs) {
		this.onChangeJs = onChangeJs;
	}

	/**
	 * @param ajaxFlg
	 *            セットする ajaxSubmitFlg
	 */
	public void setAjaxSubmitEnable(boolean ajaxFlg) {
		this.ajaxSubmitFlg = ajaxFlg;
	}

	/**
	 * @param ajaxFlg
	 *            セットする ajaxChangeFlg
	 */
	public void setAjaxChangeEnable(boolean ajaxFlg) {
		this.ajaxChangeFlg = ajaxFlg;
	}

	/**
	 * Null is ignored. Targets get a markup id and a placeholder tag so Ajax can re-render them
	 * even while they are invisible.
	 */
	public void addTargetComponent(final Component component) {
		if (component != null) {
			component.setOutputMarkupId(true);
			component.setOutputMarkupPlaceholderTag(true);
			this.getComponents().add(component);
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
		// An id attribute written in the template overrides the id set in the constructor.
		if (!Strings.isEmpty(this.getMarkupAttributes().getString("id"))) {
			this.setMarkupId(this.getMarkupAttributes().getString("id"));
		}

		// The empty check stops a second behavior being added on later renders. Settings changed
		// after this point don't reach the behavior already attached.
		if (ajaxSubmitFlg && this.getBehaviors(AjaxFormSubmitBehavior.class).isEmpty()) {
			// Ajax変更イベント付加
			AjaxFormSubmitBehavior ajaxOnSubmitBehavior = new AjaxFormSubmitBehavior(this.getId(),
					"change", obj, params);
			ajaxOnSubmitBehavior.setAsync(this.async);
			ajaxOnSubmitBehavior.setAjaxCallListener(this.ajaxCallListener);
			ajaxOnSubmitBehavior.setComponents(this.components);
			ajaxOnSubmitBehavior.setFocusComponent(this.focusComponent);
			this.add(ajaxOnSubmitBehavior);
		}

		// If both flags are set, this change behavior is attached as well as the submit behavior.
		if (ajaxChangeFlg && this.getBehaviors(AjaxFormComponentUpdatingBehavior.class).isEmpty()) {
			// Ajax変更イベント付加
			AjaxFormComponentUpdatingBehavior ajaxOnChangeBehavior = new AjaxFormComponentUpdatingBehavior(this.getId(),
					"change", obj, params);
			ajaxOnChangeBehavior.setAsync(this.async);
			ajaxOnChangeBehavior.setAjaxCallListener(this.ajaxCallListener);
			ajaxOnChangeBehavior.setComponents(this.components);
			ajaxOnChangeBehavior.setFocusComponent(this.focusComponent);
			this.add(ajaxOnChangeBehavior);
		}
	}

	/**
	 * @param async
	 *            セットする async
	 */
	public void setAsync(boolean async) {
		this.async = async;
	}

	/**
	 * @param ajaxCallListener
	 *            セットする ajaxCallListener
	 */
	public void setAjaxCallListener(IAjaxCallListener ajaxCallListener) {
		this.ajaxCallListener = ajaxCallListener;
	}

	/**
	 * @param focusComponent
	 *            セットする focusComponent
	 */
	public void setFocusComponent(Component focusComponent) {
		this.focusComponent = focusComponent;
	}

	/**
	 * @return async
	 */
	public boolean isAsync() {
		return this.async;
	}
}
