// Stand-in for the TrueVision street-view SDK: a touch on a picture.
package com.qualelin.TV.Listeners;

public class ImageTouchEvent {
	public final float screenX, screenY;
	/** The touched spot as fractions (0..1) of the whole picture's width and height. */
	public final double imageScaleX, imageScaleY;

	public ImageTouchEvent(float screenX, float screenY, double imageScaleX, double imageScaleY) {
		this.screenX = screenX;
		this.screenY = screenY;
		this.imageScaleX = imageScaleX;
		this.imageScaleY = imageScaleY;
	}
}
