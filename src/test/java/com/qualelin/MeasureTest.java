/*
 * Robolectric tests of the online measuring screen. Each test opens the online viewer, clicks its
 * menu item 0 and builds the measuring screen from the intent that click started. It then taps
 * columns of the two measuring views. Menu item 0 selects point mode, item 1 selects line mode and
 * item 2 computes; the toast text is compared with positions worked out on a flat local plane.
 */
package com.qualelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import com.qualelin.TV.TrueVision.TrueVision;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Measures on 000271 (lat 39.900179663) and 000272 (10 m north), both looking north, lon 116.39. */
public class MeasureTest extends AppTest {
	/**
	 * LAT_J is LAT_A3 plus 10 m of latitude, which is 10 / R radians, about 0.000089832 degrees:
	 * 39.900179663 + 0.000089832 = 39.900269495.
	 */
	static final double R = 6378137, LAT_A3 = 39.900179663, LAT_J = 39.900269495;
	MeasureOnlineActivity activity;

	@Before
	public void start() {
		LDTVOnlineActivity viewer = Robolectric.buildActivity(LDTVOnlineActivity.class).setup().get();
		// The viewer's first load must finish before its menu is clicked, so the intent it starts
		// carries the current picture's id.
		idle(0);
		shadowOf(viewer).clickMenuItem(0);
		activity = Robolectric.buildActivity(MeasureOnlineActivity.class,
				shadowOf(viewer).getNextStartedActivity()).setup().get();
		idle(0);
	}

	static void pick(TrueVision view, double imageScaleX) {
		// Taps at the vertical middle and at that fraction of the view's width. The tests expect
		// the fraction to come back as the point's imageScaleX.
		tap(view, (float) (imageScaleX * view.getWidth()), view.getHeight() / 2f);
	}

	/** 5 m east of the middle of the two stations: seen at azimuth 45° from 000271, 135° from 000272. */
	static void pickSpotEast(TrueVision left, TrueVision right) {
		// Column 0.625 looks (0.625 - 0.5) × 360 = 45° east of north from the south station, and
		// 0.875 looks 135° from the north one. Rays from stations 10 m apart at those bearings
		// cross 5 m east and 5 m north of the south station. OfflineTest reuses this method, which
		// is why it is static.
		pick(left, 0.625);
		pick(right, 0.875);
	}

	/** 5 m west of the middle: azimuth -45° from 000271, -135° from 000272. */
	void pickSpotWest() {
		pick(activity.meaSureView1, 0.375);
		pick(activity.meaSureView2, 0.125);
	}

	@Test
	public void pointModeShowsTheSpotsLonLat() {
		shadowOf(activity).clickMenuItem(0);
		// The stray 0.9 pick on the left is expected to be replaced by the 0.625 pick that
		// follows, so only the east pair sets the result.
		pick(activity.meaSureView1, 0.9);
		pickSpotEast(activity.meaSureView1, activity.meaSureView2);
		shadowOf(activity).clickMenuItem(2);
		assertToastShowsSpot(5, LAT_A3, LAT_J);
	}

	/** The toast gives, within 3 cm, the spot that far east of the middle of two stations at lon 116.39. */
	static void assertToastShowsSpot(double metresEast, double lat1, double lat2) {
		// The toast must read exactly as "lon", two spaces, the value, "Lat", two spaces, the
		// value, with nothing between the two parts. matches() fails on any other text.
		Matcher m = Pattern.compile("lon  (\\S+)Lat  (\\S+)").matcher(ShadowToast.getTextOfLatestToast());
		assertTrue(m.matches());
		// Metres east become degrees of longitude through R·cos(lat). At lat 39.9, R·cos is about
		// 4.893e6 m, so 5 m is about 1.022e-6 rad, roughly 5.86e-5 degrees.
		double east = Math.toDegrees(metresEast / (R * Math.cos(Math.toRadians(lat1))));
		assertEquals(116.39 + east, Double.parseDouble(m.group(1)), 3e-7);
		// The spot lies on the east-west line halfway between the stations, so its latitude is
		// their mean.
		assertEquals((lat1 + lat2) / 2, Double.parseDouble(m.group(2)), 3e-7);
	}

	@Test
	public void lineModeShowsTheDistance() {
		shadowOf(activity).clickMenuItem(1);
		pickSpotEast(activity.meaSureView1, activity.meaSureView2);
		pickSpotWest();
		shadowOf(activity).clickMenuItem(2);
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast.startsWith("distance  "));
		// The east and west spots lie 5 m either side of the middle, so they are 10 m apart.
		// "distance" plus two spaces is ten characters, which substring(10) skips.
		assertEquals(10, Double.parseDouble(toast.substring(10)), 0.03);
	}

	@Test
	public void tapsChangeThePointsOfTheirMode() {
		pick(activity.meaSureView1, 0.1);
		// A tap made before any mode is chosen from the menu adds no point.
		assertEquals(0, activity.meaSureView1.getPoints().size());
		shadowOf(activity).clickMenuItem(1);
		pick(activity.meaSureView1, 0.2);
		pick(activity.meaSureView1, 0.3);
		pick(activity.meaSureView1, 0.4);
		pick(activity.meaSureView2, 0.6);
		// In line mode each view holds two points. The third left tap (0.4) replaces the second
		// (0.3), and the right view's first point reads 0.2, the left's first pick, while its own
		// tap fills its second point.
		assertEquals(0.2, activity.meaSureView1.getPoints().get(0).imageScaleX, 1e-6);
		assertEquals(0.4, activity.meaSureView1.getPoints().get(1).imageScaleX, 1e-6);
		assertEquals(0.2, activity.meaSureView2.getPoints().get(0).imageScaleX, 1e-6);
		assertEquals(0.6, activity.meaSureView2.getPoints().get(1).imageScaleX, 1e-6);
	}

	@Test
	public void pointsStayPairedWhenTheRightIsPickedFirstOrALineBecomesAPoint() {
		shadowOf(activity).clickMenuItem(0);
		// Picking the right view first must still give the same spot as the left-first order.
		pick(activity.meaSureView2, 0.875);
		pick(activity.meaSureView1, 0.625);
		shadowOf(activity).clickMenuItem(2);
		assertToastShowsSpot(5, LAT_A3, LAT_J);
		// A lone left pick made in line mode must not linger once point mode is chosen again. The
		// west pair then yields the spot 5 m west.
		shadowOf(activity).clickMenuItem(1);
		pick(activity.meaSureView1, 0.9);
		shadowOf(activity).clickMenuItem(0);
		pickSpotWest();
		shadowOf(activity).clickMenuItem(2);
		assertToastShowsSpot(-5, LAT_A3, LAT_J);
	}

	@Test
	public void tooFewPointsOrRaysThatDoNotMeetGiveNoResult() {
		shadowOf(activity).clickMenuItem(0);
		// Computing with no points must show nothing. The assertNull below proves that neither
		// this compute nor the single-pick line compute showed a toast.
		shadowOf(activity).clickMenuItem(2);
		shadowOf(activity).clickMenuItem(1);
		pick(activity.meaSureView1, 0.625);
		shadowOf(activity).clickMenuItem(2);
		assertNull(ShadowToast.getTextOfLatestToast());
		// Both stations look north, so a point pair that uses the same column in both views gives
		// parallel rays. That message is expected here and after the line pick below.
		shadowOf(activity).clickMenuItem(0);
		shadowOf(activity).clickMenuItem(2);
		assertEquals("the sight rays are parallel", ShadowToast.getTextOfLatestToast());
		shadowOf(activity).clickMenuItem(1);
		pick(activity.meaSureView1, 0.875);
		shadowOf(activity).clickMenuItem(2);
		assertEquals("the sight rays are parallel", ShadowToast.getTextOfLatestToast());
		// Exactly two toasts, both asserted above, so no other compute in this test showed one.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void noMatchingPictureClosesTheScreen() {
		// Started without the viewer's intent, the screen has no picture to pair and is expected
		// to finish at once.
		assertTrue(Robolectric.buildActivity(MeasureOnlineActivity.class).setup().get().isFinishing());
	}

	@Test
	public void backKeyReturnsOk() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key must set RESULT_OK for the caller as well as close the screen.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
