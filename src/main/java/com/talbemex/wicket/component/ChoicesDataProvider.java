/*
 * Loads a JSON resource once, when the class initializes, into a shared map from list key to
 * choice entries. It then answers lookups of a whole list, or of one entry's display name by its
 * value.
 */
package com.talbemex.wicket.component;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.talbemex.wicket.model.ChoiceModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class ChoicesDataProvider {
	private static Map<String, List<ChoiceModel>> choicesMap = new HashMap<String, List<ChoiceModel>>();
	
	/**
	 * Declared after choicesMap so that the constructor's assignment runs after the empty-map
	 * initializer and is not replaced by it.
	 */
	private static ChoicesDataProvider instance = new ChoicesDataProvider();

	public static ChoicesDataProvider getInstance(){
		return instance;
	}
	private ChoicesDataProvider(){
		InputStream configIn = null;
		try {
			Gson gson = new Gson();

			// Tries three lookups in turn and stops once one returns a stream.
			configIn = Thread.currentThread().getContextClassLoader().getResourceAsStream("/json/choices_data.json");
			if(configIn == null)
				configIn = Thread.currentThread().getClass().getResourceAsStream("/json/choices_data.json");
			if(configIn == null)
				configIn = this.getClass().getClassLoader().getResourceAsStream("json/choices_data.json");
			
			choicesMap = gson.fromJson(IOUtils.toString(configIn, "UTF-8"),
					new TypeToken<Map<String, List<ChoiceModel>>>() {
					}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			IOUtils.closeQuietly(configIn);
		}
	}
	
	public static List<ChoiceModel> getChoices(String key){
		return choicesMap.get(key);
	}
	/**
	 * Returns the name of the first entry whose value matches, so value "1" in [{1, Yes}] gives
	 * "Yes". An unknown list, an empty list or no match gives an empty string.
	 */
	public static String getChoicesDisplay(String listkey, String valuekey){
		List<ChoiceModel> list = choicesMap.get(listkey);
		if(list != null && list.size() > 0){
			for(ChoiceModel dto : list){
				if(valuekey.equals(dto.getValue()))
					return dto.getName();
			}
		}
		return "";
	}
}
