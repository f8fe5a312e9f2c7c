/*
 * Names the two storage kinds AbstractDataStoreManager uses to choose a Config root path. getValue
 * returns the constant name and getConfigCategory a category key. getEnum parses a name
 * case-insensitively and throws a RuntimeException listing the valid names for anything else, null
 * included.
 */
package com.talbemex.datastore;

import java.util.Arrays;

public enum DataStore {
	BINARY, IMAGE;

	public String getValue() {
		return this.name();
	}

	public String getConfigCategory() {
		String category = "UNKNOWN";
		switch (this) {
		case BINARY:
			category = "binaryDataStore";
			break;
		case IMAGE:
			category = "imageDataStore";
			break;
		}
		return category;
	}

	public static DataStore getEnum(String value) {
		if ("BINARY".equalsIgnoreCase(value)) {
			return BINARY;
		} else if ("IMAGE".equalsIgnoreCase(value)) {
			return IMAGE;
		}
		throw new RuntimeException(new StringBuilder()
				.append("未能转换为枚举类型(class: FWDataStoreType, value: '")
				.append(value).append("', availables: ")
				.append(Arrays.deepToString(DataStore.values())).append(")")
				.toString());
	}

}
