package com.evleren.operatorpanel.adminplugin.model;

/**
 * A tenant of a location, known by its name within that location.
 */
public class Tenant {

	// Location to which the tenant belongs
	private Location location = null;

	// Name of the tenant
	private String name = null;

	/**
	 * Create a tenant of the given location with the given name.
	 *
	 * @param location
	 * @param name
	 */
	public Tenant(Location location, String name) {
		this.location = location;
		this.name = name;
	}

	/**
	 * Return the location to which this tenant belongs.
	 *
	 * @return Location
	 */
	public Location getLocation() {
		return this.location;
	}

	/**
	 * Return the name of this tenant.
	 *
	 * @return String
	 */
	public String getName() {
		return this.name;
	}

}
