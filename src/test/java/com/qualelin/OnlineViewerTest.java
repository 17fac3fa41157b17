/*
 * Robolectric tests of the online viewer against the local server. Each test builds
 * LDTVOnlineActivity, lets its first load finish, and then taps or holds control buttons located
 * by their offset from the view's bottom right corner. The tests check the image id shown, the
 * zoom scale, the buttons' show modes, the junction dialogs, markers and the menu.
 */
package com.qualelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.TV.Enum.ImageBtnShowMode;
import com.qualelin.TV.Enum.ImageTypeEnum;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OnlineViewerTest extends AppTest {
	/**
	 * A3 opens first and one step forward reaches J. A further forward at J opens a junction
	 * dialog whose first choice leads to B1, followed by B2.
	 */
	static final String A3 = "000271-1-201409200240040654", J = "000272-1-201409200240050654",
			B1 = "000280-1-201409200241010654", B2 = "000281-1-201409200241020654";
	ActivityController<LDTVOnlineActivity> controller;
	LDTVOnlineActivity activity;

	@Before
	public void start() {
		// The controller is kept so that leavingWhilePlayingStopsThePlay can destroy the activity
		// mid-play.
		controller = Robolectric.buildActivity(LDTVOnlineActivity.class).setup();
		activity = controller.get();
		idle(0);
	}

	/** Taps at that offset from the view's bottom right corner: the control buttons lie there. */
	void button(int fromRight, int fromBottom) {
		// Offsets are counted back from the view's width and height, so the buttons are found
		// whatever size the view is laid out at.
		tap(activity.ldTV, activity.ldTV.getWidth() - fromRight, activity.ldTV.getHeight() - fromBottom);
	}

	void forward() {
		// Forward lies 175 px left and 175 px up from the corner, back 175 px left and 75 px up.
		// Zoom in is at (125, 125) and zoom out at (175, 125).
		button(175, 175);
	}

	void back() {
		button(175, 75);
	}

	String image() throws Exception {
		return activity.ldTV.getImageID();
	}

	void chooseJunction(int item, String... addresses) {
		// Checks the latest dialog's title and every item in order before clicking one. idle(0)
		// then runs what the click posted.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("选择一个路口", shadowOf(dialog).getTitle());
		assertEquals(addresses.length, shadowOf(dialog).getItems().length);
		for (int i = 0; i < addresses.length; i++) {
			assertEquals(addresses[i], shadowOf(dialog).getItems()[i]);
		}
		shadowOf(dialog).clickOnItem(item);
		idle(0);
	}

	@Test
	public void forwardAndBackStep() throws Exception {
		forward();
		assertEquals(J, image());
		back();
		assertEquals(A3, image());
	}

	@Test
	public void junctionOpensForwardAtBeginZeroAndBackAtBeginOne() throws Exception {
		forward();
		forward();
		chooseJunction(0, "知春路东 1号", "知春路西 1号");
		assertEquals(B1, image());
		forward();
		assertEquals(B2, image());
		// B2 is the last picture of its road, so forward leaves it shown and opens no dialog.
		forward();
		assertEquals(B2, image());
		// The first back returns to B1. The second, at the start of B1's road, opens a junction
		// dialog with a single way back to J.
		back();
		back();
		chooseJunction(0, "学院路与知春路口");
		assertEquals(J, image());
	}

	@Test
	public void zoomButtonsDisableAtTheEnds() {
		// The start scale is 0.5, and each zoom-in halves it: 0.5 / 2^6 = 1/128, the smallest
		// scale, so zoom-in turns disabled. Seven zoom-outs double it back to 1/128 × 2^7 = 1, the
		// largest, which disables zoom-out.
		for (int i = 0; i < 6; i++) {
			button(125, 125);
		}
		assertEquals(1.0 / 128, activity.ldTV.getZoomScale(), 1e-12);
		assertEquals(ImageBtnShowMode.disable, activity.ldTV.getControlShowMode("Zoomin"));
		assertEquals(ImageBtnShowMode.visable, activity.ldTV.getControlShowMode("Zoomout"));
		for (int i = 0; i < 7; i++) {
			button(175, 125);
		}
		assertEquals(1, activity.ldTV.getZoomScale(), 1e-12);
		assertEquals(ImageBtnShowMode.visable, activity.ldTV.getControlShowMode("Zoomin"));
		assertEquals(ImageBtnShowMode.disable, activity.ldTV.getControlShowMode("Zoomout"));
	}

	@Test
	public void tapOnDisabledButtonDoesNothing() throws Exception {
		// Forward is the "After" button. With it disabled, a tap must leave A3 shown.
		activity.ldTV.setControlShowMode("After", ImageBtnShowMode.disable);
		forward();
		assertEquals(A3, image());
	}

	@Test
	public void holdPlaysEveryTwoSecondsUntilTapped() throws Exception {
		// Holding the back button starts backward play. Real time is slept because the play steps
		// every two seconds of wall clock; idle(0) then runs what it posted. After one step the
		// picture before A3 is shown and the button shows as down.
		hold(activity.ldTV, activity.ldTV.getWidth() - 175, activity.ldTV.getHeight() - 75);
		Thread.sleep(2300);
		idle(0);
		assertEquals("000270-1-201409200240030654", image());
		assertEquals(ImageBtnShowMode.down, activity.ldTV.getControlShowMode("Before"));
		// A tap on back stops the play without stepping itself. 2.3 s later the same picture is
		// shown and the button is visable again.
		back();
		Thread.sleep(2300);
		idle(0);
		assertEquals("000270-1-201409200240030654", image());
		assertEquals(ImageBtnShowMode.visable, activity.ldTV.getControlShowMode("Before"));
	}

	@Test
	public void playWaitsAtJunctionAndGoesOnOnlyAfterThatChoice() throws Exception {
		// Two intervals pass. The first step reaches J, and the second meets the junction, opens
		// its dialog and waits there.
		hold(activity.ldTV, activity.ldTV.getWidth() - 175, activity.ldTV.getHeight() - 175);
		Thread.sleep(4300);
		idle(0);
		assertEquals(J, image());
		chooseJunction(0, "知春路东 1号", "知春路西 1号");
		assertEquals(B1, image());
		// Only after the choice does play go on, one step from B1 to B2.
		Thread.sleep(2300);
		idle(0);
		assertEquals(B2, image());
		// The first back tap stops play, and the next two reach B1 and then the junction. After
		// the choice, 2.3 s pass with no new dialog at J, so play did not resume.
		back();
		back();
		back();
		chooseJunction(0, "学院路与知春路口");
		Thread.sleep(2300);
		idle(0);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void leavingWhilePlayingStopsThePlay() throws Exception {
		hold(activity.ldTV, activity.ldTV.getWidth() - 175, activity.ldTV.getHeight() - 175);
		// There is no assertion: the test passes if nothing the play posts after destroy throws.
		controller.destroy();
		Thread.sleep(2300);
		idle(0);
	}

	@Test
	public void changeImageButtonToggles() throws Exception {
		// The top left corner holds the image type button. Each tap toggles between oneDMI and
		// panorama.
		tap(activity.ldTV, 25, 25);
		assertEquals(ImageTypeEnum.oneDMI_Type, activity.ldTV.getImageType());
		tap(activity.ldTV, 25, 25);
		assertEquals(ImageTypeEnum.panorama_Type, activity.ldTV.getImageType());
	}

	@Test
	public void longPressMarksAndTapShowsItsText() {
		// A long press off the buttons is expected to open a naming dialog for a new marker at
		// that spot. Its text comes from the activity's tvText field.
		hold(activity.ldTV, 60, 120);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("标注信息的名称", shadowOf(dialog).getTitle());
		activity.tvText.setText("路灯");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		// A tap 5 px off the marked spot still falls within the marker's symbol. So a toast whose
		// first child shows the marker's text is expected, not a plain click.
		tap(activity.ldTV, 65, 115);
		LinearLayout popup = (LinearLayout) ShadowToast.getLatestToast().getView();
		assertEquals("路灯", ((TextView) popup.getChildAt(0)).getText().toString());
	}

	@Test
	public void menuStartsMeasuringAndSwitchesOffline() {
		shadowOf(activity).clickMenuItem(0);
		Intent measure = shadowOf(activity).getNextStartedActivity();
		assertEquals(MeasureOnlineActivity.class.getName(), measure.getComponent().getClassName());
		// The measuring screen gets the shown picture's id under imageId1.
		assertEquals(A3, measure.getStringExtra("imageId1"));
		shadowOf(activity).clickMenuItem(1);
		assertEquals(LDTVActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
