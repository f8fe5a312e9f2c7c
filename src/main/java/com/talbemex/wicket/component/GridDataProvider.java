/*
 * Supplies rows to a Wicket repeater in one of two modes. In list mode it slices a full in-memory
 * list by the requested range; in dynamic paging it returns a caller-loaded page while size
 * reports a caller-set total.
 */
package com.talbemex.wicket.component;

import com.talbemex.util.Row;

import java.util.Iterator;
import java.util.List;

import org.apache.wicket.markup.repeater.data.IDataProvider;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

public class GridDataProvider implements IDataProvider<Row> {
	private static final long serialVersionUID = 1L;
	
	private List<Row> list;
	private int count;
	private List<Row> dynamicList;
	
	private boolean dynamicPaging;

	/**
	 * Dynamic mode: setDynamicList and setCount must be called before rendering, or iterator sees
	 * a null list and size reports zero.
	 */
	public GridDataProvider()
	{
		setDynamicPaging(true);
	}
	
    public GridDataProvider(List<Row> list) {
        this.list = list;
        setDynamicPaging(false);
    }

    public final Iterator<Row> iterator(long first, long count)
    {
        // In list mode, first 20 and count 10 give rows 20 to 29; in dynamic mode both arguments
        // are ignored.
        if(!dynamicPaging)
            return list.subList((int) first, (int) (first + count)).iterator();
        else
            return dynamicList.iterator();
    }

    public final long size()
    {
        if(!dynamicPaging)
            return list.size();
        else
            return count;
    }

    public IModel<Row> model(Row object)
    {
        return new Model<Row>(object);
    }

    /**
     * Nothing is released, so both lists stay held between requests.
     */
    public final void detach()
    {
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public List<Row> getDynamicList()
    {
        return dynamicList;
    }

    public void setDynamicList(List<Row> dynamicList)
    {
        this.dynamicList = dynamicList;
    }

    public final boolean isDynamicPaging()
    {
        return dynamicPaging;
    }

    public final void setDynamicPaging(boolean dynamicPaging)
    {
        this.dynamicPaging = dynamicPaging;
    }
    
	public List<Row> getList() {
		return list;
	}

	public void setList(List<Row> list) {
		this.list = list;
	}

}
