// Stand-in for the TrueVision street-view SDK: the control buttons drawn over a picture.
package com.qualelin.TV.Marker;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.qualelin.TV.Enum.ImageBtnShowMode;
import com.qualelin.TV.Exception.TrueMapException;
import com.qualelin.TV.TrueVision.TrueVision;

import java.util.LinkedHashMap;

public class ControlBtnManager {
	/** A button: its bitmaps (index = show mode), show mode and layout. */
	public static class Btn {
		final Bitmap[] bitmaps;
		public ImageBtnShowMode showMode = ImageBtnShowMode.visable;
		double xRatio, yRatio;
		int width, height, dx, dy;

		Btn(Bitmap[] bitmaps) {
			this.bitmaps = bitmaps;
		}

		public Bitmap getBitmap() {
			return bitmaps[showMode.ordinal()];
		}

		/** Where the button lies in a view of that size. */
		public Rect getRect(int viewWidth, int viewHeight) {
			int left = (int) (xRatio * viewWidth) + dx, top = (int) (yRatio * viewHeight) + dy;
			return new Rect(left, top, left + width, top + height);
		}
	}

	public final LinkedHashMap<String, Btn> controlBtns = new LinkedHashMap<String, Btn>();

	/** trueVision: the view the buttons are drawn on. */
	public ControlBtnManager(TrueVision trueVision) {
	}

	public void addControlBtn(Bitmap[] bitmaps, String tag, double xRatio, double yRatio, int width,
			int height, int dx, int dy) throws TrueMapException {
		controlBtns.put(tag, new Btn(bitmaps));
		setControlBtnLayOut(tag, xRatio, yRatio, width, height, dx, dy);
	}

	/** Places the button at (xRatio * view width + dx, yRatio * view height + dy). */
	public void setControlBtnLayOut(String tag, double xRatio, double yRatio, int width, int height,
			int dx, int dy) throws TrueMapException {
		Btn btn = controlBtns.get(tag);
		if (btn == null) {
			throw new TrueMapException("no control button " + tag);
		}
		btn.xRatio = xRatio;
		btn.yRatio = yRatio;
		btn.width = width;
		btn.height = height;
		btn.dx = dx;
		btn.dy = dy;
	}
}
