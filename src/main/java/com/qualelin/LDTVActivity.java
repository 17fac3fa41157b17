package com.qualelin;

import android.app.Activity;

/**
 * 离线影像
 */
public class LDTVActivity extends Activity {
}
