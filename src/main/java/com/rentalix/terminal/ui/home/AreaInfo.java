/*
 * Holds the ids and names picked at four area levels, province to street.
 */
package com.rentalix.terminal.ui.home;

public class AreaInfo {
	public int province, city, area, street;
	public String provincename, cityname, areaname, streetname;
}
