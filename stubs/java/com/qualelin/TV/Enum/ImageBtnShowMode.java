// Stand-in for the TrueVision street-view SDK: a control button's show mode; the ordinal is the index of its bitmap.
package com.qualelin.TV.Enum;

public enum ImageBtnShowMode {
	visable, down, disable
}
