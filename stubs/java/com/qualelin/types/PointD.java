// Stand-in for the map library that the viewer works with: a position on a map.
package com.qualelin.types;

public class PointD {
	private double lon, lat;

	public double getLon() {
		return lon;
	}

	public double getLat() {
		return lat;
	}
}
