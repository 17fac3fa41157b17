// Stand-in for the TrueVision street-view SDK: touches on the picture and its control buttons.
package com.qualelin.TV.Listeners;

import com.qualelin.TV.Marker.MarkerInfo;

import java.util.ArrayList;

public interface ImageTouchListener {
	void imageTouch(ImageTouchEvent evt);

	void imageClick(ImageTouchEvent evt);

	void imageFling(ImageTouchEvent evt, ImageTouchEvent evt2, float velocityX, float velocityY);

	void imageMarkerSelected(ImageTouchEvent evt, ArrayList<MarkerInfo> markerInfoList);

	void imageonDoubleTap(ImageTouchEvent evt);

	void imageHold(ImageTouchEvent evt);

	void controlBtnSelected(String btnTag);

	void controlBtnHold(String btnTag);
}
