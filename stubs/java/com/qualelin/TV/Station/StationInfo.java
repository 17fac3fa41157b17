// Stand-in for the TrueVision street-view SDK: one picture's record of the station list (stations.json).
package com.qualelin.TV.Station;

import java.util.ArrayList;

public class StationInfo {
	public String imageId, stationId, cameraId, address, pre, next;
	/** Heading of the picture's centre column, degrees clockwise from north. */
	public double yaw;
	public Coord coord;
	public int nodeIsBegin;
	/** The stations reachable at this junction; empty when the station is no junction node. */
	public final ArrayList<StationInfo> nodeList = new ArrayList<StationInfo>();

	public String getStationId() {
		return stationId;
	}

	public String getAddress() {
		return address;
	}

	public Coord getCoord() {
		return coord;
	}

	public int getNodeIsBegin() {
		return nodeIsBegin;
	}

	public boolean isNode() {
		return !nodeList.isEmpty();
	}

	public ArrayList<StationInfo> getNodeList() {
		return nodeList;
	}
}
