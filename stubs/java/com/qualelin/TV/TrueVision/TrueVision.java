// Stand-in for the TrueVision street-view SDK: the view that shows a station's picture, steps along
// the road, zooms, draws control buttons and markers, and measures on two pictures. It reads the
// data set (stations.json, images/, symbols/) from the image server or from the offline folder.
package com.qualelin.TV.TrueVision;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.qualelin.TV.Enum.DataTypeEnum;
import com.qualelin.TV.Enum.ImageBtnShowMode;
import com.qualelin.TV.Enum.ImageTypeEnum;
import com.qualelin.TV.Exception.TrueMapException;
import com.qualelin.TV.Listeners.ImageGetListener;
import com.qualelin.TV.Listeners.ImageStateListener;
import com.qualelin.TV.Listeners.ImageTouchEvent;
import com.qualelin.TV.Listeners.ImageTouchListener;
import com.qualelin.TV.Marker.ControlBtnManager;
import com.qualelin.TV.Marker.MarkerInfo;
import com.qualelin.TV.Station.Coord;
import com.qualelin.TV.Station.StationInfo;
import com.qualelin.TV.Utils.ConfigureUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class TrueVision extends View {
	static final double EARTH_RADIUS = 6378137;
	static DataTypeEnum dataType;
	static String dataPath;
	/** The station list by image id. */
	static final LinkedHashMap<String, StationInfo> stations = new LinkedHashMap<String, StationInfo>();

	StationInfo current;
	Bitmap bitmap;
	double zoomScale = 1;
	String imageType = ImageTypeEnum.panorama_Type;
	final ArrayList<MarkerInfo> markers = new ArrayList<MarkerInfo>();
	ControlBtnManager controlBtnManager;
	ImageTouchListener touchListener;
	ImageStateListener stateListener;
	ImageGetListener getListener;

	public TrueVision(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Keeps the data type and folder and loads the station list. */
	public void ldTVInit(DataTypeEnum type, String path) throws TrueMapException {
		dataType = type;
		dataPath = path;
		stations.clear();
		try {
			JSONArray list = new JSONArray(new String(read("stations.json"), StandardCharsets.UTF_8));
			LinkedHashMap<String, StationInfo> byStationId = new LinkedHashMap<String, StationInfo>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				StationInfo s = new StationInfo();
				s.imageId = o.getString("imageId");
				s.stationId = o.getString("stationId");
				s.cameraId = o.getString("cameraId");
				s.address = o.getString("address");
				s.pre = o.getString("pre");
				s.next = o.getString("next");
				s.yaw = o.getDouble("yaw");
				s.coord = new Coord(o.getDouble("lon"), o.getDouble("lat"));
				s.nodeIsBegin = o.getInt("nodeIsBegin");
				stations.put(s.imageId, s);
				byStationId.put(s.stationId, s);
			}
			for (int i = 0; i < list.length(); i++) {
				JSONArray nodes = list.getJSONObject(i).getJSONArray("nodeList");
				for (int j = 0; j < nodes.length(); j++) {
					stations.get(list.getJSONObject(i).getString("imageId")).nodeList
							.add(byStationId.get(nodes.getString(j)));
				}
			}
		} catch (JSONException e) {
			stations.clear();
			throw new TrueMapException(e.toString());
		}
	}

	/** A file of the data set, from the image server or the offline folder. */
	static byte[] read(String name) throws TrueMapException {
		String base = dataType == DataTypeEnum.onLine_Type ? ConfigureUtils.serverAddress : "file:" + dataPath;
		try (InputStream in = new URL(base + "/" + name).openStream()) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new TrueMapException(e.toString());
		}
	}

	static Bitmap readBitmap(String name) throws TrueMapException {
		byte[] data = read(name);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	static StationInfo station(String imageID) throws TrueMapException {
		StationInfo station = stations.get(imageID);
		if (station == null) {
			throw new TrueMapException("no image " + imageID);
		}
		return station;
	}

	/** Makes that picture current; the listeners hear of it on the UI thread. */
	public void locImgByImgID(final String imageID) throws TrueMapException {
		current = station(imageID);
		TrueMapException failure = null;
		try {
			bitmap = readBitmap("images/" + imageID + ".png");
		} catch (TrueMapException e) {
			bitmap = null;
			failure = e;
		}
		final TrueMapException ex = failure;
		post(new Runnable() {
			@Override
			public void run() {
				invalidate();
				if (getListener != null) {
					getListener.getStationComplete(true, imageID, null);
					getListener.getSmallImageComplete(ex == null, imageID, ex);
				}
				if (stateListener != null) {
					stateListener.imageIDChanged(imageID);
				}
				if (getListener != null) {
					getListener.imageGetOver(ex == null, imageID);
				}
			}
		});
	}

	public String getImageID() throws TrueMapException {
		if (current == null) {
			throw new TrueMapException("no image");
		}
		return current.imageId;
	}

	public StationInfo getCurrentStation() throws TrueMapException {
		return current;
	}

	public StationInfo getCurrentStationJuction() throws TrueMapException {
		return current;
	}

	public String getCameraID() {
		return current.cameraId;
	}

	public void findNextImage() throws TrueMapException {
		locImgByImgID(current.next);
	}

	public void findPreImage() throws TrueMapException {
		locImgByImgID(current.pre);
	}

	public static String getImgIDByStationID(String stationId, String cameraId) throws TrueMapException {
		for (StationInfo s : stations.values()) {
			if (s.stationId.equals(stationId) && s.cameraId.equals(cameraId)) {
				return s.imageId;
			}
		}
		throw new TrueMapException("no image of station " + stationId + " camera " + cameraId);
	}

	/** Opens the station nearest to (lon, lat) within tolerance degrees. */
	public void locImgByLonlat(double lon, double lat, double tolerance) throws TrueMapException {
		StationInfo nearest = null;
		double best = tolerance;
		for (StationInfo s : stations.values()) {
			double d = Math.hypot(s.coord.getLon() - lon, s.coord.getLat() - lat);
			if (d <= best) {
				best = d;
				nearest = s;
			}
		}
		if (nearest == null) {
			throw new TrueMapException("no image near " + lon + ", " + lat);
		}
		locImgByImgID(nearest.imageId);
	}

	/** Shows 1/zoom of the picture's width. */
	public void setImageZoom(int zoom) throws TrueMapException {
		setZoomScale(1.0 / zoom);
	}

	public double getZoomScale() {
		return zoomScale;
	}

	public void zoomScaleIn() throws TrueMapException {
		setZoomScale(zoomScale / 2);
	}

	public void zoomScaleOut() throws TrueMapException {
		setZoomScale(zoomScale * 2);
	}

	void setZoomScale(double scale) {
		zoomScale = Math.max(1.0 / 128, Math.min(1, scale));
		invalidate();
		if (stateListener != null) {
			stateListener.zoomScalseChanged(zoomScale);
		}
	}

	public String getImageType() throws TrueMapException {
		return imageType;
	}

	/** Panorama shows the whole picture, one-direction the quarter around the heading. */
	public void setImageType(String type) throws TrueMapException {
		imageType = type;
		invalidate();
		if (stateListener != null) {
			stateListener.imageTypeChanged(type);
		}
	}

	/** The width shown, as a fraction of the whole picture. */
	double shownWidth() {
		return zoomScale * (ImageTypeEnum.oneDMI_Type.equals(imageType) ? 0.25 : 1);
	}

	/** Where a spot of the picture (fractions of the whole) lies on the view. */
	protected PointF toScreen(double x, double y) {
		return new PointF((float) (((x - 0.5) / shownWidth() + 0.5) * getWidth()),
				(float) (((y - 0.5) / zoomScale + 0.5) * getHeight()));
	}

	ImageTouchEvent toEvent(MotionEvent e) {
		return new ImageTouchEvent(e.getX(), e.getY(), 0.5 + (e.getX() / getWidth() - 0.5) * shownWidth(),
				0.5 + (e.getY() / getHeight() - 0.5) * zoomScale);
	}

	public void setControlBtnManager(ControlBtnManager manager) {
		controlBtnManager = manager;
		invalidate();
	}

	public void setControlBtnLayOut(String tag, double xRatio, double yRatio, int width, int height, int dx,
			int dy) throws TrueMapException {
		controlBtnManager.setControlBtnLayOut(tag, xRatio, yRatio, width, height, dx, dy);
		invalidate();
	}

	public void setControlShowMode(String tag, ImageBtnShowMode mode) {
		controlBtnManager.controlBtns.get(tag).showMode = mode;
		invalidate();
	}

	public ImageBtnShowMode getControlShowMode(String tag) {
		return controlBtnManager.controlBtns.get(tag).showMode;
	}

	String controlBtnAt(MotionEvent e) {
		if (controlBtnManager != null) {
			for (Map.Entry<String, ControlBtnManager.Btn> btn : controlBtnManager.controlBtns.entrySet()) {
				if (btn.getValue().getRect(getWidth(), getHeight()).contains((int) e.getX(), (int) e.getY())) {
					return btn.getKey();
				}
			}
		}
		return null;
	}

	public void setOnTouchViewClick(ImageTouchListener listener) {
		touchListener = listener;
	}

	public void setOnStateChanged(ImageStateListener listener) {
		stateListener = listener;
	}

	public void setOnGetImage(ImageGetListener listener) {
		getListener = listener;
	}

	public void addMarker(String id, String text, String imageId, double x, double y, Bitmap bitmap)
			throws TrueMapException {
		markers.add(new MarkerInfo(id, text, imageId, x, y, bitmap));
		invalidate();
	}

	/** Adds a marker drawn with that symbol of the data set. */
	public void addMarker(String id, String text, String imageId, double x, double y, String symbolGuid)
			throws TrueMapException {
		addMarker(id, text, imageId, x, y, readBitmap("symbols/" + symbolGuid + ".png"));
	}

	public static String[] getSymbolGuids() throws TrueMapException {
		try {
			JSONArray guids = new JSONArray(new String(read("symbols.json"), StandardCharsets.UTF_8));
			String[] result = new String[guids.length()];
			for (int i = 0; i < result.length; i++) {
				result[i] = guids.getString(i);
			}
			return result;
		} catch (JSONException e) {
			throw new TrueMapException(e.toString());
		}
	}

	/** Stores the marker in the data folder's database and returns its new id. */
	public static String addMarkerToDb(String text, String imageId, double x, double y, String symbolGuid)
			throws TrueMapException {
		new File(dataPath).mkdirs();
		try {
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dataPath, "markers.db"), null);
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS markers (id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " text TEXT, imageId TEXT, x REAL, y REAL, symbolGuid TEXT)");
				ContentValues values = new ContentValues();
				values.put("text", text);
				values.put("imageId", imageId);
				values.put("x", x);
				values.put("y", y);
				values.put("symbolGuid", symbolGuid);
				return String.valueOf(db.insertOrThrow("markers", null, values));
			} finally {
				db.close();
			}
		} catch (SQLException e) {
			throw new TrueMapException(e.toString());
		}
	}

	/** The picture to measure with: the next one on the road, or the previous one at its end. */
	public static String getMatchImageID(String imageID) throws TrueMapException {
		StationInfo s = station(imageID);
		return station(s.next.isEmpty() ? s.pre : s.next).imageId;
	}

	/** East and north metres of c from origin, on the plane that touches the earth at origin. */
	static double[] toLocal(Coord origin, Coord c) {
		return new double[] {
				Math.toRadians(c.getLon() - origin.getLon()) * EARTH_RADIUS * Math.cos(Math.toRadians(origin.getLat())),
				Math.toRadians(c.getLat() - origin.getLat()) * EARTH_RADIUS };
	}

	/**
	 * The ground position where the sight rays through column x1 of picture 1 and column x2 of picture
	 * 2 meet; a panorama column x looks along azimuth yaw + (x - 0.5) * 360 degrees.
	 */
	public static Coord getResultMesurePoint(String imageID1, String imageID2, double x1, double y1,
			double x2, double y2) throws TrueMapException {
		StationInfo s1 = station(imageID1), s2 = station(imageID2);
		double[] p2 = toLocal(s1.coord, s2.coord);
		double a1 = Math.toRadians(s1.yaw + (x1 - 0.5) * 360), a2 = Math.toRadians(s2.yaw + (x2 - 0.5) * 360);
		double d1x = Math.sin(a1), d1y = Math.cos(a1), d2x = Math.sin(a2), d2y = Math.cos(a2);
		double cross = d1x * d2y - d1y * d2x;
		if (Math.abs(cross) < 1e-9) {
			throw new TrueMapException("the sight rays are parallel");
		}
		double t1 = (p2[0] * d2y - p2[1] * d2x) / cross, t2 = (p2[0] * d1y - p2[1] * d1x) / cross;
		if (t1 <= 0 || t2 <= 0) {
			throw new TrueMapException("the sight rays meet behind a station");
		}
		double latRad = Math.toRadians(s1.coord.getLat());
		return new Coord(s1.coord.getLon() + Math.toDegrees(t1 * d1x / (EARTH_RADIUS * Math.cos(latRad))),
				s1.coord.getLat() + Math.toDegrees(t1 * d1y / EARTH_RADIUS));
	}

	/** Metres between two ground positions. */
	public static double getDistanceByPoint(Coord c1, Coord c2) {
		double[] d = toLocal(c1, c2);
		return Math.hypot(d[0], d[1]);
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/** Drops the picture and the markers. */
	public void ldTVClear() {
		current = null;
		bitmap = null;
		markers.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			double w = shownWidth() * bitmap.getWidth(), h = zoomScale * bitmap.getHeight();
			Rect src = new Rect((int) ((bitmap.getWidth() - w) / 2), (int) ((bitmap.getHeight() - h) / 2),
					(int) ((bitmap.getWidth() + w) / 2), (int) ((bitmap.getHeight() + h) / 2));
			canvas.drawBitmap(bitmap, src, new Rect(0, 0, getWidth(), getHeight()), null);
		}
		for (MarkerInfo m : markers) {
			if (current != null && m.imageId.equals(current.imageId)) {
				PointF p = toScreen(m.x, m.y);
				canvas.drawBitmap(m.bitmap, p.x - m.bitmap.getWidth() / 2, p.y - m.bitmap.getHeight() / 2, null);
			}
		}
		if (controlBtnManager != null) {
			for (ControlBtnManager.Btn btn : controlBtnManager.controlBtns.values()) {
				canvas.drawBitmap(btn.getBitmap(), null, btn.getRect(getWidth(), getHeight()), null);
			}
		}
	}

	final GestureDetector gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			if (touchListener != null) {
				touchListener.imageTouch(toEvent(e));
			}
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			String tag = controlBtnAt(e);
			if (touchListener == null) {
				return true;
			}
			if (tag != null) {
				if (getControlShowMode(tag) != ImageBtnShowMode.disable) {
					touchListener.controlBtnSelected(tag);
				}
				return true;
			}
			ArrayList<MarkerInfo> touched = new ArrayList<MarkerInfo>();
			for (MarkerInfo m : markers) {
				PointF p = toScreen(m.x, m.y);
				if (current != null && m.imageId.equals(current.imageId)
						&& Math.abs(p.x - e.getX()) <= m.bitmap.getWidth() / 2
						&& Math.abs(p.y - e.getY()) <= m.bitmap.getHeight() / 2) {
					touched.add(m);
				}
			}
			if (touched.isEmpty()) {
				touchListener.imageClick(toEvent(e));
			} else {
				touchListener.imageMarkerSelected(toEvent(e), touched);
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			String tag = controlBtnAt(e);
			if (touchListener != null && tag != null) {
				touchListener.controlBtnHold(tag);
			} else if (touchListener != null) {
				touchListener.imageHold(toEvent(e));
			}
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (touchListener != null) {
				touchListener.imageonDoubleTap(toEvent(e));
			}
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (touchListener != null) {
				touchListener.imageFling(toEvent(e1), toEvent(e2), velocityX, velocityY);
			}
			return true;
		}
	});

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestures.onTouchEvent(event);
		return true;
	}
}
