// Stand-in for the TrueVision street-view SDK: the kinds of picture TrueVision shows.
package com.qualelin.TV.Enum;

public class ImageTypeEnum {
	public static final String panorama_Type = "panorama";
	public static final String oneDMI_Type = "oneDMI";
}
