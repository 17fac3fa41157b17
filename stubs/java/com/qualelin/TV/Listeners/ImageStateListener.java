// Stand-in for the TrueVision street-view SDK: changes of the shown picture.
package com.qualelin.TV.Listeners;

public interface ImageStateListener {
	void zoomScalseChanged(double zoomScale);

	void imageTypeChanged(String imageType);

	void imageIDChanged(String imageID);

	void yawChanged(double yaw);
}
