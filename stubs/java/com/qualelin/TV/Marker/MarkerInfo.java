// Stand-in for the TrueVision street-view SDK: a marker drawn on a picture.
package com.qualelin.TV.Marker;

import android.graphics.Bitmap;

public class MarkerInfo {
	public final String id, text, imageId;
	/** The marked spot as fractions of the whole picture. */
	public final double x, y;
	public final Bitmap bitmap;

	public MarkerInfo(String id, String text, String imageId, double x, double y, Bitmap bitmap) {
		this.id = id;
		this.text = text;
		this.imageId = imageId;
		this.x = x;
		this.y = y;
		this.bitmap = bitmap;
	}

	public String getText() {
		return text;
	}
}
