/*
 * Checks what the online viewer shows at start: the first picture with its address, and a 0.5 zoom
 * that leaves both zoom buttons enabled. It also checks that, when nothing listens at the
 * configured address, the viewer opens with no station instead of failing.
 */
package com.qualelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qualelin.TV.Enum.ImageBtnShowMode;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;

public class StartTest extends AppTest {
	@Test
	public void opensFirstPictureAndZoomsToTwo() throws Exception {
		LDTVOnlineActivity activity = Robolectric.buildActivity(LDTVOnlineActivity.class).setup().get();
		idle(0);
		assertEquals("000271-1-201409200240040654", activity.ldTV.getImageID());
		assertEquals("学院路 3号", activity.ldTV.getCurrentStation().getAddress());
		assertEquals(0.5, activity.ldTV.getZoomScale(), 1e-9);
		assertEquals(ImageBtnShowMode.visable, activity.ldTV.getControlShowMode("Zoomin"));
		assertEquals(ImageBtnShowMode.visable, activity.ldTV.getControlShowMode("Zoomout"));
	}

	@Test
	public void opensWithoutPictureWhenNoServerListens() throws Exception {
		int port;
		// Port 0 asks the OS for a free port. Closing the socket at once leaves that port with no
		// listener, so connections to it are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		setServer("http://127.0.0.1:" + port);
		LDTVOnlineActivity activity = Robolectric.buildActivity(LDTVOnlineActivity.class).setup().get();
		idle(0);
		assertNull(activity.ldTV.getCurrentStation());
	}
}
