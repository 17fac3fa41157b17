// Stand-in for the TrueVision street-view SDK: results of loading a picture.
package com.qualelin.TV.Listeners;

import com.qualelin.TV.Exception.TrueMapException;

public interface ImageGetListener {
	void getStationComplete(boolean isOK, String imageID, TrueMapException ex);

	void getSmallImageComplete(boolean isOK, String imageID, TrueMapException ex);

	void getCutImageComplete(boolean isOK, String imageID, TrueMapException ex);

	void imageGetOver(boolean ishaveImage, String image);

	void getCamerasComplete(boolean isOK, TrueMapException ex);
}
