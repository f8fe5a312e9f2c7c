/*
 * A Serializable name/value pair read by choice components; the no-arg constructor leaves both
 * fields null.
 */
package com.talbemex.wicket.model;

import java.io.Serializable;

/**
 * 选择项（显示名称和值）。
 */
public class ChoiceModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;

	private String value;

	public ChoiceModel() {
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
