/*
 * A DataView over Row items that gives each rendered row an HTML id "<id>-<index>". It then hands
 * the row's Item to the handler's "<id>_DataBound" method, which fills the row's content.
 */
package com.talbemex.wicket;

import com.talbemex.util.Reflection;
import com.talbemex.util.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.markup.repeater.data.DataView;
import org.apache.wicket.markup.repeater.data.IDataProvider;
import org.apache.wicket.util.string.Strings;

public class GridView extends DataView<Row> {
	private static final long serialVersionUID = 1L;

	private Object obj = null;

	private Object[] params = null;

	public GridView(String id, IDataProvider<Row> dataProvider, Object obj, Object... params) {
		super(id, dataProvider);
		this.obj = obj;
		this.params = params;
		this.setMarkupId(id);
	}

	public GridView(String id, IDataProvider<Row> dataProvider, int size, Object obj, Object... params) {
		super(id, dataProvider, size);
		this.obj = obj;
		this.params = params;
		this.setMarkupId(id);
	}

	@Override
	protected void populateItem(final Item<Row> item) {
		// For a view with id "list", the row at index 2 gets id "list-2".
		item.add(AttributeModifier.replace("id", getId() + "-" + item.getIndex()));
		if (obj != null) {
			// The Item goes first, so the handler method takes the Item followed by the
			// constructor's params.
			List<Object> tmpParams = new ArrayList<Object>();
			tmpParams.add(item);
			tmpParams.addAll(Arrays.asList(params));
			Reflection.invokeMethod(obj, this.getId() + "_DataBound", tmpParams.toArray());
		}
	}

	@Override
	protected void onBeforeRender() {
		super.onBeforeRender();
		if(!Strings.isEmpty(this.getMarkupAttributes().getString("id"))){
			this.setMarkupId(this.getMarkupAttributes().getString("id"));
		}

	}
}
