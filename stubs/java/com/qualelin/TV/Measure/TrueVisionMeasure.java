// Stand-in for the TrueVision street-view SDK: a view that shows one picture and keeps the points
// picked on it for measuring. Loading and touches are TrueVision's; a tap reports imageClick.
package com.qualelin.TV.Measure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.qualelin.TV.Exception.TrueMapException;
import com.qualelin.TV.Listeners.ImageTouchEvent;
import com.qualelin.TV.TrueVision.TrueVision;

import java.util.ArrayList;

public class TrueVisionMeasure extends TrueVision {
	final ArrayList<ImageTouchEvent> points = new ArrayList<ImageTouchEvent>();
	final Paint pointPaint = new Paint();

	public TrueVisionMeasure(Context context, AttributeSet attrs) {
		super(context, attrs);
		pointPaint.setColor(Color.RED);
	}

	public void setBm(String imageId) throws TrueMapException {
		locImgByImgID(imageId);
	}

	public ArrayList<ImageTouchEvent> getPoints() {
		return points;
	}

	public void addPoint(ImageTouchEvent point) {
		points.add(point);
		invalidate();
	}

	public void deletePoint(int index) {
		points.remove(index);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (ImageTouchEvent point : points) {
			PointF p = toScreen(point.imageScaleX, point.imageScaleY);
			canvas.drawCircle(p.x, p.y, 6, pointPaint);
		}
	}
}
