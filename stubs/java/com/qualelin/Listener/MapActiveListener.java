// Stand-in for the map library that the viewer works with: a map's events; this code shows no map, so nothing calls it.
package com.qualelin.Listener;

public interface MapActiveListener {
}
