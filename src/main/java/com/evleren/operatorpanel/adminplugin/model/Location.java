package com.evleren.operatorpanel.adminplugin.model;

/**
 * A location of the phone system, known by its name.
 */
public class Location {

	// Name of the location
	private String name = null;

	/**
	 * Create a location with the given name.
	 *
	 * @param name
	 */
	public Location(String name) {
		this.name = name;
	}

	/**
	 * Return the name of this location.
	 *
	 * @return String
	 */
	public String getName() {
		return this.name;
	}

}
