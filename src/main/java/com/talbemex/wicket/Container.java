/*
 * Markup container whose markup id follows the component id or the markup's id attribute. It
 * copies each entry of an optional attribute map onto its tag, using each value's toString.
 */
package com.talbemex.wicket;

import java.util.Map;

import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.util.string.Strings;
import org.apache.wicket.util.value.IValueMap;

public class Container extends WebMarkupContainer {

    private static final long serialVersionUID = 1L;

    private IValueMap attributes = null;

    public Container(String id) {
        this(id, null);
    }

    public Container(String id, IValueMap attributes) {
        super(id);
        this.attributes = attributes;
        setMarkupId(id);
    }

    @Override
    protected void onBeforeRender() {
        super.onBeforeRender();

        if (!Strings.isEmpty(getMarkupAttributes().getString("id"))) {
            setMarkupId(getMarkupAttributes().getString("id"));
        }
    }

    @Override
    protected void onComponentTag(ComponentTag tag) {

        // Map entries are written first; super.onComponentTag then processes the tag with them
        // already present.
        if (attributes != null) {
            for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                tag.put(entry.getKey(), entry.getValue().toString());
            }
        }

        super.onComponentTag(tag);
    }

    public void setAttributeMap(IValueMap attributeMap) {
        // Takes effect at the next render; null stops the copying.
        attributes = attributeMap;
    }
}
