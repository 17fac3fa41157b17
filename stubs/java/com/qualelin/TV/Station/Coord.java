// Stand-in for the TrueVision street-view SDK: a ground position.
package com.qualelin.TV.Station;

public class Coord {
	private final double lon, lat;

	public Coord(double lon, double lat) {
		this.lon = lon;
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public double getLat() {
		return lat;
	}
}
