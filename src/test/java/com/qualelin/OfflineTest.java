/*
 * Robolectric tests of the offline viewer. They copy the stubs/data tree into TrueMapCache under
 * Robolectric's external storage and start LDTVActivity. They then check the first picture shown,
 * the menu's switch to the online viewer, measuring on offline data, a viewer without a list, and
 * an index past the list's end.
 */
package com.qualelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.qualelin.TV.Exception.TrueMapException;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

public class OfflineTest extends AppTest {
	static void copyOfflineData() throws Exception {
		Path data = Paths.get("stubs/data");
		Path cache = new File(Environment.getExternalStorageDirectory(), "TrueMapCache").toPath();
		// Files.walk yields the root first and parents before their children, so each folder is
		// created before the files inside it. Copying a folder creates an empty one. Without
		// REPLACE_EXISTING, Files.copy throws if a target exists, so this runs once per test on
		// fresh storage.
		try (Stream<Path> files = Files.walk(data)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, cache.resolve(data.relativize(file).toString()));
			}
		}
	}

	LDTVActivity startViewer() {
		LDTVActivity viewer = Robolectric.buildActivity(LDTVActivity.class).setup().get();
		idle(0);
		return viewer;
	}

	@Test
	public void viewerShowsFirstPictureAndSwitchesOnline() throws Exception {
		// The copy must come before the activity is built, because LDTVActivity reads the list in
		// onCreate.
		copyOfflineData();
		LDTVActivity viewer = startViewer();
		// Offline mode must open entry 0 of the copied list.
		assertEquals("000269-1-201409200240020654", viewer.ldTV.getImageID());
		shadowOf(viewer).clickMenuItem(1);
		assertEquals(LDTVOnlineActivity.class.getName(),
				shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
		// Switching online must also finish this screen, as the menu code does.
		assertTrue(viewer.isFinishing());
	}

	/** The first two pictures lie at lat 39.9 and 10 m north, lon 116.39, both looking north. */
	@Test
	public void menuMeasuresOnOfflineData() throws Exception {
		copyOfflineData();
		LDTVActivity viewer = startViewer();
		shadowOf(viewer).clickMenuItem(0);
		MeasureActivity measure = Robolectric.buildActivity(MeasureActivity.class,
				shadowOf(viewer).getNextStartedActivity()).setup().get();
		idle(0);
		shadowOf(measure).clickMenuItem(0);
		MeasureTest.pickSpotEast(measure.meaSureView1, measure.meaSureView2);
		shadowOf(measure).clickMenuItem(2);
		// 39.900089832 is 39.9 plus 10 m of latitude (10 / R in degrees). The expected spot lies 5
		// m east of the two stations' middle.
		MeasureTest.assertToastShowsSpot(5, 39.9, 39.900089832);
	}

	@Test
	public void missingListLeavesViewerWithoutPicture() throws Exception {
		// No copy is made, so no stations.json exists. The viewer is expected to hold no station
		// rather than crash.
		assertNull(startViewer().ldTV.getCurrentStation());
	}

	@Test(expected = TrueMapException.class)
	public void indexPastTheEndIsRefused() throws Exception {
		copyOfflineData();
		// Index 7 lies past the end of the copied list, so getJSONObject throws and getOneImageID
		// rethrows it as TrueMapException.
		GetInfoFromDB.getOneImageID(7);
	}
}
