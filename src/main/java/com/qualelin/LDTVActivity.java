/*
 * Offline viewer screen. On creation it puts the TrueVision view into offline mode over the
 * TrueMapCache folder and opens the first entry of the station list. Its menu starts the offline
 * measuring screen, or replaces itself with the online viewer.
 */
package com.qualelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;

import com.qualelin.TV.Enum.DataTypeEnum;
import com.qualelin.TV.Exception.TrueMapException;
import com.qualelin.TV.TrueVision.TrueVision;

/**
 * 离线影像
 */
public class LDTVActivity extends Activity {
	TrueVision ldTV;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ldTV = (TrueVision) findViewById(R.id.m_TrueVision);
		String dataPathTV = Environment.getExternalStorageDirectory().getPath()
				+ "/TrueMapCache";
		// Both steps share one try, so a missing or broken list never leaves onCreate. The failure
		// is only printed, and the screen stays open.
		try {
			ldTV.ldTVInit(DataTypeEnum.offLine_Type, dataPathTV);
			ldTV.locImgByImgID(GetInfoFromDB.getOneImageID(0));
		} catch (TrueMapException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建菜单
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item ids 0 and 1 are the values onOptionsItemSelected switches on, and the tests
		// click items by these ids.
		menu.add(0, 0, 0, "开始离线测量");
		menu.add(0, 1, 1, "切换到在线影像");
		return true;
	}

	/**
	 * 菜单
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// 离线测量
			startActivity(new Intent(this, MeasureActivity.class));
			break;
		case 1:
			// 在线
			startActivity(new Intent(this, LDTVOnlineActivity.class));
			// finish() takes this screen off the back stack, so leaving the online viewer does not
			// come back to it.
			finish();
			break;
		}
		return true;
	}
}
