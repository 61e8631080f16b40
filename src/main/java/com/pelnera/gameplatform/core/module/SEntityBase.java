/*
 * Base for entities that expose their fields as a string map; origin stays null unless the map
 * constructor is used.
 */
package com.pelnera.gameplatform.core.module;

import java.util.HashMap;

public abstract class SEntityBase {

	public SEntityBase(){
	}
	public SEntityBase(HashMap<String,String> map){
		this.origin = map;
	}
	public abstract HashMap<String,String> getPropertys();
	
	private HashMap<String, String> origin;

	public HashMap<String, String> getOrigin() {
		return origin;
	}
}
