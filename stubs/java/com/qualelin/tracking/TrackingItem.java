// Stand-in for the map library that the viewer works with: an item tracked on a map.
package com.qualelin.tracking;

public class TrackingItem {
}
