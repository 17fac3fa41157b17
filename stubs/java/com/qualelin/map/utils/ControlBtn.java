// Stand-in for the map library that the viewer works with: a map's button.
package com.qualelin.map.utils;

public class ControlBtn {
}
