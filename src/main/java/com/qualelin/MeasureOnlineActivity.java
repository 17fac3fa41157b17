/*
 * Shows two images side by side so the user can pick one point, or two, on each and get a
 * coordinate or a distance from TrueVision. The left image's ID comes from the launching Intent's
 * "imageId1" extra, and TrueVision supplies the right one; each TrueVisionOnlineMeasure view gets
 * a click listener that fills its point list according to the mode field. The options menu sets
 * that mode, and its third item reads index 0, and in line mode index 1, of both point lists. Back
 * returns RESULT_OK to the caller, and a TrueMapException is shown in a Toast, which in onCreate
 * also finishes the activity.
 */
package com.qualelin;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.qualelin.TV.Exception.TrueMapException;
import com.qualelin.TV.Listeners.ImageTouchEvent;
import com.qualelin.TV.Listeners.ImageTouchListener;
import com.qualelin.TV.Marker.MarkerInfo;
import com.qualelin.TV.Measure.TrueVisionOnlineMeasure;
import com.qualelin.TV.Station.Coord;
import com.qualelin.TV.TrueVision.TrueVision;

import java.util.ArrayList;

public class MeasureOnlineActivity extends Activity {
	/**
	 * Left view; entry i of its point list pairs with entry i of meaSureView2's list in every
	 * measurement.
	 */
	TrueVisionOnlineMeasure meaSureView1;
	TrueVisionOnlineMeasure meaSureView2;
	String stationID;
	/**
	 * Both IDs are passed in left-then-right order to each TrueVision measurement call.
	 */
	String imageId1;
	String imageId2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_measure_online);
		try {
			// getStringExtra returns null when the Intent has no such extra, and that null is then
			// passed on to getMatchImageID.
			imageId1 = getIntent().getStringExtra("imageId1");
			imageId2 = TrueVision.getMatchImageID(imageId1);

			// Both layout ids must resolve to TrueVisionOnlineMeasure views; a ClassCastException
			// is not caught here.
			meaSureView1 = (TrueVisionOnlineMeasure) findViewById(R.id.mapone);
			meaSureView2 = (TrueVisionOnlineMeasure) findViewById(R.id.maptwo);
			meaSureView1.setBm(imageId1);
			meaSureView2.setBm(imageId2);
			// Left clicks copy the event into both views and act when both point lists have the
			// same size, which keeps the points paired by index. A first left click keeps a point
			// already picked on the right.
			meaSureView1
					.setOnTouchViewClick(new ImageTouchListener() {
						@Override
						public void imageTouch(ImageTouchEvent evt) {
						}

						@Override
						public void imageClick(ImageTouchEvent evt) {
							// Mode 0 matches neither branch, so clicks do nothing until a menu
							// item is chosen. Line mode trace from empty lists: A gives [A] and
							// [A], B gives [A,B] and [A,B], then C gives [A,C] and [A,C].
							if (mode == drawPointMode) {
								if (meaSureView1.getPoints().size() == 0) {
									if (meaSureView2.getPoints().size() == 0) {
										meaSureView2.addPoint(evt);
									}
									meaSureView1.addPoint(evt);
								} else if (meaSureView1.getPoints().size() == 1
										&& meaSureView2.getPoints().size() == 1) {
									// Removing first keeps the list at one entry, so the
									// replacement sits at index 0.
									meaSureView1.deletePoint(0);
									meaSureView1.addPoint(evt);
									meaSureView2.deletePoint(0);
									meaSureView2.addPoint(evt);
								}

							} else if (mode == drawLineMode) {
								if (meaSureView1.getPoints().size() == 0) {
									if (meaSureView2.getPoints().size() == 0) {
										meaSureView2.addPoint(evt);
									}
									meaSureView1.addPoint(evt);
								} else if (meaSureView1.getPoints().size() == 1
										&& meaSureView2.getPoints().size() == 1) {
									meaSureView1.addPoint(evt);
									meaSureView2.addPoint(evt);
								} else if (meaSureView1.getPoints().size() == 2
										&& meaSureView2.getPoints().size() == 2) {
									// Only index 1 is replaced; the start point of the line is
									// kept.
									meaSureView1.deletePoint(1);
									meaSureView1.addPoint(evt);
									meaSureView2.deletePoint(1);
									meaSureView2.addPoint(evt);
								}
							}

						}

						@Override
						public void imageFling(ImageTouchEvent evt,
								ImageTouchEvent evt2, float velocityX,
								float velocityY) {

						}

						@Override
						public void imageMarkerSelected(ImageTouchEvent evt,
								ArrayList<MarkerInfo> markerInfoList) {

						}

						@Override
						public void imageonDoubleTap(ImageTouchEvent evt) {

						}

						@Override
						public void imageHold(ImageTouchEvent evt) {

						}
						

						@Override
						public void controlBtnSelected(String btnTag) {

						}

						@Override
						public void controlBtnHold(String btnTag) {

						}
					});
			meaSureView2
					.setOnTouchViewClick(new ImageTouchListener() {
						@Override
						public void imageTouch(ImageTouchEvent evt) {
						}

						@Override
						public void imageClick(ImageTouchEvent evt) {
							// Right clicks touch only the right view, so its copy of a left click
							// can be moved without changing the list sizes the left listener
							// compares.
							if (mode == drawPointMode) {
								if (meaSureView2.getPoints().size() == 0) {
									meaSureView2.addPoint(evt);
								} else if (meaSureView2.getPoints().size() == 1) {
									meaSureView2.deletePoint(0);
									meaSureView2.addPoint(evt);
								}

							} else if (mode == drawLineMode) {
								if (meaSureView2.getPoints().size() == 0) {
									meaSureView2.addPoint(evt);
								} else if (meaSureView2.getPoints().size() == 1) {
									// In line mode a lone right point is replaced, not extended;
									// second points are only added by a left click when both lists
									// hold one.
									meaSureView2.deletePoint(0);
									meaSureView2.addPoint(evt);
								} else if (meaSureView2.getPoints().size() == 2) {
									// Delete then add leaves the new point at index 1, the end
									// point read by testMesureLine.
									meaSureView2.deletePoint(1);
									meaSureView2.addPoint(evt);
								}
							}

						}

						@Override
						public void imageFling(ImageTouchEvent evt,
								ImageTouchEvent evt2, float velocityX,
								float velocityY) {

						}

						@Override
						public void imageMarkerSelected(ImageTouchEvent evt,
								ArrayList<MarkerInfo> markerInfoList) {

						}

						@Override
						public void imageonDoubleTap(ImageTouchEvent evt) {

						}

						@Override
						public void imageHold(ImageTouchEvent evt) {

						}

						@Override
						public void controlBtnSelected(String btnTag) {

						}

						@Override
						public void controlBtnHold(String btnTag) {

						}
					});
		} catch (TrueMapException e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			// The activity closes instead of staying on views that may lack an image or a
			// listener.
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the default handling does not also run.
			setResult(RESULT_OK);
			// The result is set before finish so the caller receives RESULT_OK when back is
			// pressed.
			finish();
			return true;
		} else {
			// Keys other than back get the default Activity handling.
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// These item IDs 0, 1 and 2 are matched by the cases in onOptionsItemSelected, so both
		// places change together.
		menu.add(0, 0, 0, "一个点得坐标");
		menu.add(1, 1, 1, "二个点得坐标");
		menu.add(2, 2, 2, "显示结果");
		return true;
	}

	/*
	 * 1.Point 2.Line
	 */
	int mode = 0;
	/**
	 * mode begins at 0, matching neither constant, so the result item does nothing until a mode is
	 * chosen.
	 */
	int drawPointMode = 1;
	int drawLineMode = 2;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			mode = drawPointMode;
			// Point mode holds one point in each view, so a line's second points are dropped.
			if (meaSureView1.getPoints().size() == 2) {
				meaSureView1.deletePoint(1);
				meaSureView2.deletePoint(1);
			}
			break;
		case 1:
			// Points already picked stay, so one existing pair becomes the line's start.
			mode = drawLineMode;
			break;
		case 2:
			// With mode 0, this item has no effect.
			if (mode == drawPointMode) {
				testMesurePoint();
			} else if (mode == drawLineMode) {
				testMesureLine();
			}
			break;

		default:
			break;
		}
		return true;
	}

	public void testMesurePoint() {
		// Pairs the first point of each view, and does nothing until each view holds one.
		if (meaSureView1.getPoints().isEmpty() || meaSureView2.getPoints().isEmpty()) {
			return;
		}
		ImageTouchEvent leftevent = meaSureView1.getPoints().get(0);
		ImageTouchEvent rightevent = meaSureView2.getPoints().get(0);
		double leftimageScaleX = leftevent.imageScaleX;
		double leftimageScaleY = leftevent.imageScaleY;
		double rightimageScaleX = rightevent.imageScaleX;
		double rightimageScaleY = rightevent.imageScaleY;

		Coord coord;
		try {
			// The scale values of the two paired points go with both image IDs; the Coord returned
			// is shown as longitude and latitude.
			coord = TrueVision.getResultMesurePoint(imageId1, imageId2,
					leftimageScaleX, leftimageScaleY, rightimageScaleX,
					rightimageScaleY);
		} catch (TrueMapException e) {
			e.printStackTrace();
			Toast.makeText(MeasureOnlineActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(
				MeasureOnlineActivity.this,
				"lon  " + coord.getLon() + "Lat  " + coord.getLat(),
				Toast.LENGTH_LONG).show();
	}

	// 这里拿第一个点作为测量起始点。
	public void testMesureLine() {
		// Needs two points in each view, and does nothing while a view holds fewer.
		if (meaSureView1.getPoints().size() < 2 || meaSureView2.getPoints().size() < 2) {
			return;
		}
		ImageTouchEvent leftevent0 = meaSureView1.getPoints().get(0);
		ImageTouchEvent rightevent0 = meaSureView2.getPoints().get(0);
		ImageTouchEvent leftevent1 = meaSureView1.getPoints().get(1);
		ImageTouchEvent rightevent1 = meaSureView2.getPoints().get(1);

		double leftimageScaleX0 = leftevent0.imageScaleX;
		double leftimageScaleY0 = leftevent0.imageScaleY;
		double rightimageScaleX0 = rightevent0.imageScaleX;
		double rightimageScaleY0 = rightevent0.imageScaleY;
		double leftimageScaleX1 = leftevent1.imageScaleX;
		double leftimageScaleY1 = leftevent1.imageScaleY;
		double rightimageScaleX1 = rightevent1.imageScaleX;
		double rightimageScaleY1 = rightevent1.imageScaleY;

		// Both ends are resolved by separate calls before the distance is computed; an exception
		// in either skips the distance and the result Toast.
		Coord coord0 = null;
		Coord coord1 = null;
		double distance;
		try {
			coord0 = TrueVision.getResultMesurePoint(imageId1, imageId2,
					leftimageScaleX0, leftimageScaleY0, rightimageScaleX0,
					rightimageScaleY0);
			coord1 = TrueVision.getResultMesurePoint(imageId1, imageId2,
					leftimageScaleX1, leftimageScaleY1, rightimageScaleX1,
					rightimageScaleY1);
			distance = TrueVision.getDistanceByPoint(coord0, coord1);
		} catch (TrueMapException e) {
			e.printStackTrace();
			Toast.makeText(MeasureOnlineActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
			return;
		}

		Toast.makeText(MeasureOnlineActivity.this,
				"distance  " + distance, Toast.LENGTH_LONG).show();
	}

}
