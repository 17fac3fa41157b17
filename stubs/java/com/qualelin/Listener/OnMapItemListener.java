// Stand-in for the map library that the viewer works with: taps on a map's items; this code shows no map, so nothing calls it.
package com.qualelin.Listener;

public interface OnMapItemListener {
}
