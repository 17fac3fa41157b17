/*
 * Hosts a TrueVision street-image view in online mode and connects its control-button, touch,
 * state and image-loading callbacks back to this activity. onCreate initialises the view with a
 * cache folder and a server address from preferences, then locates a starting image. After that it
 * registers five image buttons and lays them out. Holding the before or after button starts a
 * timer whose ticks reach the UI thread through hodingHandler and step one image per tick. isPlay
 * is the shared flag that the buttons, that handler and the junction dialog read and clear to stop
 * or resume this playback, and long presses or (when isbeginMark is set) taps on the image open
 * dialogs that add named markers.
 */
package com.qualelin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelin.Listener.MapActiveListener;
import com.qualelin.Listener.OnMapItemListener;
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
import com.qualelin.TV.Station.StationInfo;
import com.qualelin.TV.TrueVision.TrueVision;
import com.qualelin.TV.Utils.ConfigureUtils;
import com.qualelin.map.utils.ControlBtn;
import com.qualelin.tracking.TrackingItem;
import com.qualelin.types.PointD;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class LDTVOnlineActivity extends Activity implements ImageTouchListener,
		ImageStateListener, ImageGetListener, MapActiveListener,
		OnMapItemListener {
	TrueVision ldTV;
	EditText tvID;
	EditText tvText;
	int itemIndex;
	String[] markerNames;
	boolean refresh = false;
	WindowManager windowManager;
	Display screenDisplay;
	LinearLayout parent1;

	@Override
	protected void onResume() {
		super.onResume();
		ldTV.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Playback stops before the view is cleared, so no tick steps on it afterwards.
		hodingTimer.cancel();
		// Drops any tick the timer thread has already queued but the handler has not yet run,
		// since cancelling the timer does not remove messages already posted.
		hodingHandler.removeMessages(1);
		ldTV.ldTVClear();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ldTV.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_online);
		parent1 = (LinearLayout) findViewById(R.id.parent1);
		ldTV = (TrueVision) findViewById(R.id.m_TrueVision);
		// InitTv runs before initTvValue, so the view is initialised and asked for its first image
		// before the control buttons and listeners are attached.
		InitOnlienMap();
		InitTv();
		initTvValue();
	}

	/**
	 * These tags identify each control button: the same strings come back to controlBtnSelected
	 * and controlBtnHold and are passed to setControlBtnLayOut and setControlShowMode, so each
	 * must stay distinct.
	 */
	private String beforeTag = "Before";
	private String afterTag = "After";
	private String zoominTag = "Zoomin";
	private String zoomOutTag = "Zoomout";
	private String changeImageTag = "changeImage";

	void initTvValue() {
		try {
			// Each button is registered with three bitmaps and an all-zero placement; its layout
			// is set afterwards through setControlBtnLayOut, once the decoded bitmap sizes are
			// known.
			ControlBtnManager controlBtnManager = new ControlBtnManager(ldTV);
			// 设置TV中的控件
			Bitmap controlBmAfter0 = BitmapFactory.decodeResource(
					getResources(), R.drawable.before_0);
			Bitmap controlBmAfter1 = BitmapFactory.decodeResource(
					getResources(), R.drawable.before_1);
			Bitmap controlBmAfter2 = BitmapFactory.decodeResource(
					getResources(), R.drawable.before_2);
			Bitmap[] controlBmAfter = new Bitmap[3];
			controlBmAfter[0] = controlBmAfter0;
			controlBmAfter[1] = controlBmAfter1;
			controlBmAfter[2] = controlBmAfter2;
			controlBtnManager.addControlBtn(controlBmAfter, afterTag,
					0.0, 0.0, 0, 0, 0, 0);

			Bitmap[] controlBmBefore = new Bitmap[3];
			Bitmap controlBmBefore0 = BitmapFactory.decodeResource(
					getResources(), R.drawable.after_0);
			Bitmap controlBmBefore1 = BitmapFactory.decodeResource(
					getResources(), R.drawable.after_1);
			Bitmap controlBmBefore2 = BitmapFactory.decodeResource(
					getResources(), R.drawable.after_2);
			controlBmBefore[0] = controlBmBefore0;
			controlBmBefore[1] = controlBmBefore1;
			controlBmBefore[2] = controlBmBefore2;
			controlBtnManager.addControlBtn(controlBmBefore, beforeTag,
					0.0, 0.0, 0, 0, 0, 0);

			Bitmap[] controlBmZoomin = new Bitmap[3];
			Bitmap controlBmZoomin0 = BitmapFactory.decodeResource(
					getResources(), R.drawable.zoomin_0);
			Bitmap controlBmZoomin1 = BitmapFactory.decodeResource(
					getResources(), R.drawable.zoomin_1);
			Bitmap controlBmZoomin2 = BitmapFactory.decodeResource(
					getResources(), R.drawable.zoomin_2);
			controlBmZoomin[0] = controlBmZoomin0;
			controlBmZoomin[1] = controlBmZoomin1;
			controlBmZoomin[2] = controlBmZoomin2;
			controlBtnManager.addControlBtn(controlBmZoomin, zoominTag,
					0.0, 0.0, 0, 0, 0, 0);

			Bitmap controlBmZoomOut0 = BitmapFactory.decodeResource(
					getResources(), R.drawable.zoomout_0);
			Bitmap controlBmZoomOut1 = BitmapFactory.decodeResource(
					getResources(), R.drawable.zoomout_1);
			Bitmap controlBmZoomOut2 = BitmapFactory.decodeResource(
					getResources(), R.drawable.zoomout_2);
			Bitmap[] controlBmZoomOut = new Bitmap[3];
			controlBmZoomOut[0] = controlBmZoomOut0;
			controlBmZoomOut[1] = controlBmZoomOut1;
			controlBmZoomOut[2] = controlBmZoomOut2;
			controlBtnManager.addControlBtn(controlBmZoomOut, zoomOutTag,
					0.0, 0.0, 0, 0, 0, 0);

			Bitmap[] controlBmChangeImage = new Bitmap[3];
			controlBmChangeImage[0] = BitmapFactory.decodeResource(
					getResources(), R.drawable.changeimage_0);
			controlBmChangeImage[1] = BitmapFactory.decodeResource(
					getResources(), R.drawable.changeimage_1);
			controlBmChangeImage[2] = BitmapFactory.decodeResource(
					getResources(), R.drawable.changeimage_2);
			controlBtnManager.addControlBtn(controlBmChangeImage, changeImageTag,
					0.0, 0.0, 0, 0, 0, 0);
			ldTV.setControlBtnManager(controlBtnManager);

			ldTV.setOnTouchViewClick(this);
			ldTV.setOnStateChanged(this);
			ldTV.setOnGetImage(this);

			// The four navigation buttons use 1.0 anchors and beginX as base offset, stacked by
			// bitmap size: with every bitmap 60 px, after sits at (-200,-200), zoom-out at
			// (-200,-140), zoom-in at (-140,-140) and before at (-200,-80), so the zoom pair forms
			// a middle row; the image-type button uses 0.0 anchors, a fixed 40x40 size and 5 px
			// offsets.
			int beginX = -200;
			ldTV.setControlBtnLayOut(afterTag, 1.0, 1.0, controlBmAfter0.getWidth(), controlBmAfter0.getHeight(), beginX, beginX);
			ldTV.setControlBtnLayOut(beforeTag, 1.0, 1.0, controlBmBefore0.getWidth(), controlBmBefore0.getHeight(), beginX, beginX + controlBmAfter0.getHeight() + controlBmZoomin0.getHeight());
			ldTV.setControlBtnLayOut(zoominTag, 1.0, 1.0, controlBmZoomin0.getWidth(), controlBmZoomin0.getHeight(), beginX + controlBmZoomOut0.getWidth(), beginX + controlBmAfter0.getHeight());
			ldTV.setControlBtnLayOut(zoomOutTag, 1.0, 1.0, controlBmZoomOut0.getWidth(), controlBmZoomOut0.getHeight(), beginX, beginX + controlBmAfter0.getHeight());
			ldTV.setControlBtnLayOut(changeImageTag, 0.0, 0.0, 40, 40, 5, 5);

		} catch (TrueMapException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化TV
	 */
	private void InitTv() {

		// The online image cache lives in a TrueMapCache folder on external storage.
		String dataPathTV = Environment.getExternalStorageDirectory().getPath()
				+ "/TrueMapCache";
		// The server address is read from the default shared preferences under serverAddress, with
		// a built-in fallback, and written to the static ConfigureUtils field before ldTVInit
		// runs.
		ConfigureUtils.serverAddress = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("serverAddress", "http://192.168.40.23:8008");

		try {
			ldTV.ldTVInit(DataTypeEnum.onLine_Type, dataPathTV);
		} catch (TrueMapException e) {
			e.printStackTrace();
		}
		// Init and the first locate each have their own try, so the locate is still attempted when
		// init fails, and each failure is only printed.
		try {
			ldTV.locImgByImgID("000271-1-201409200240040654");
		} catch (TrueMapException e) {
			e.printStackTrace();
		}

	}
	

	/**
	 * 初始化在线地图
	 */
	public void InitOnlienMap() {

	}

	/**
	 * tv中控制按钮的选择事件
	 * 
	 * @param controlBtnTag
	 *            :选中的标识
	 */
	@Override
	public void controlBtnSelected(String controlBtnTag) {
		// Buttons act only when the view has a current station with a non-null ID; if reading the
		// station throws, the tap is ignored.
		boolean isControlCan = false;
		try {
			isControlCan = ldTV.getCurrentStation() != null
					&& ldTV.getCurrentStation().getStationId() != null;
		} catch (TrueMapException e1) {
			return;
		}
		if (isControlCan) {
			StationInfo currentStation;
			try {
				if (controlBtnTag.equals(zoominTag)) {
					ldTV.zoomScaleIn();
				} else if (controlBtnTag.equals(zoomOutTag)) {
					ldTV.zoomScaleOut();
				} else if (controlBtnTag.equals(afterTag)) {
					// While hold-playback runs, tapping either step button only clears isPlay; the
					// next timer tick sees the cleared flag and calls endPlayImage, which stops
					// the timer and restores both buttons.
					if (isPlay) {
						isPlay = false;
					} else {
						currentStation = ldTV.getCurrentStationJuction();
						// At a junction node, stepping forward opens the junction chooser when
						// getNodeIsBegin is 0 and steps on otherwise; the backward branch mirrors
						// this, opening the chooser when it is 1.
						if (currentStation.isNode()) {
							if (currentStation.getNodeIsBegin() == 0) {
								selectNode(currentStation);
							} else {
								ldTV.findNextImage();
							}
						} else {
							ldTV.findNextImage();
						}
					}
				} else if (controlBtnTag.equals(beforeTag)) {
					if (isPlay) {
						isPlay = false;
					} else {
						currentStation = ldTV.getCurrentStationJuction();
						if (currentStation.isNode()) {
							if (currentStation.getNodeIsBegin() == 1) {
								selectNode(currentStation);
							} else {
								ldTV.findPreImage();
							}
						} else {
							ldTV.findPreImage();
						}
					}
				} else if (controlBtnTag.equals(changeImageTag)) {
					// Any type other than panorama switches to panorama, so repeated taps
					// alternate between panorama and oneDMI.
					String imageType = ldTV.getImageType();
					if (imageType.equals(ImageTypeEnum.panorama_Type)) {
						ldTV.setImageType(ImageTypeEnum.oneDMI_Type);
					} else {
						ldTV.setImageType(ImageTypeEnum.panorama_Type);
					}
				}
			} catch (TrueMapException e) {
				return;
			}
		}
	}

	boolean isbeginMark = false;
	/**
	 * A new Timer is made on each playback start because a cancelled Timer cannot schedule again;
	 * hodingTask is the repeating task currently running on it.
	 */
	private Timer hodingTimer = new Timer();
	private TimerTask hodingTask;
	/**
	 * Built with the activity on the UI thread, so ticks sent from the timer thread are handled
	 * here, where the view may be changed.
	 */
	Handler hodingHandler = new Handler() {

		public void handleMessage(Message msg) {
			try {
				// Each tick checks isPlay first, so clearing the flag anywhere stops playback at
				// the next tick rather than at once.
				if (isPlay == false) {
					endPlayImage();
					return;
				}
				// The held button is drawn in its down state and the opposite one plain visible
				// for as long as playback lasts.
				if (holeingControlBtnTag.equals(preTag)) {
					ldTV.setControlShowMode(afterTag, ImageBtnShowMode.visable);
					ldTV.setControlShowMode(beforeTag, ImageBtnShowMode.down);
				} else if (holeingControlBtnTag.equals(nextTag)) {
					ldTV.setControlShowMode(afterTag, ImageBtnShowMode.down);
					ldTV.setControlShowMode(beforeTag, ImageBtnShowMode.visable);
				}
				StationInfo currentStation = ldTV.getCurrentStationJuction();
				// Each tick steps with the same junction rules as a single tap, and selectNode
				// stops playback while its dialog is open.
				if (holeingControlBtnTag.equals(preTag)) {
					if (currentStation.isNode()) {
						if (currentStation.getNodeIsBegin() == 1) {
							selectNode(currentStation);
						} else {
							ldTV.findPreImage();
						}
					} else {
						ldTV.findPreImage();
					}
				} else if (holeingControlBtnTag.equals(nextTag)) {
					currentStation = ldTV.getCurrentStationJuction();
					if (currentStation.isNode()) {
						if (currentStation.getNodeIsBegin() == 0) {
							selectNode(currentStation);
						} else {
							ldTV.findNextImage();
						}
					} else {
						ldTV.findNextImage();
					}
				}
			} catch (TrueMapException e) {
				// Any view failure during a tick ends playback and resets both step buttons.
				endPlayImage();
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * tv中控制按钮的长按事件
	 * 
	 * @param controlBtnTag
	 *            :长按的标识
	 */
	@Override
	public void controlBtnHold(String controlBtnTag) {
		// Only before and after set a direction and isPlay; for any other tag beginPlayImage
		// restarts with the direction and isPlay already set, or returns at once when isPlay is
		// false.
		if (controlBtnTag.equals(beforeTag)) {
			holeingControlBtnTag = preTag;
			isPlay = true;
		} else if (controlBtnTag.equals(afterTag)) {
			holeingControlBtnTag = nextTag;
			isPlay = true;
		}
		beginPlayImage();
	}

	/**
	 * Holds preTag or nextTag for the running playback, telling each tick which way to step.
	 */
	String holeingControlBtnTag = "";
	String preTag = "prePlay";
	String nextTag = "nextPlay";
	boolean isPlay = false;

	int whichCity = 0;


	/**
	 * 创建菜单
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// 创建选此菜单
		menu.add(0, 0, 0, "开始在线测量");
		menu.add(0, 1, 1, "切换到离线影像");
		return true;
	}

	/**
	 * 菜单
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 0 opens online measuring with request code 1 and the current image ID as imageId1;
		// if the ID cannot be read, the activity still starts without that extra. Item 1 opens the
		// offline activity and finishes this one, so it is not left on the back stack.
		switch (item.getItemId()) {
		case 0:
			//在线测量
			Intent intent = new Intent(this, MeasureOnlineActivity.class);
			try {
				intent.putExtra("imageId1", ldTV.getImageID());
			} catch (TrueMapException e) {
				e.printStackTrace();
			}
			startActivityForResult(intent, 1);
			break;
		case 1:
			// 离线
			startActivity(new Intent(this, LDTVActivity.class));
			finish();
			break;
		}
		return true;
	}

	void showExit() {
		// Confirm finishes the activity; cancel does nothing beyond dismissing the dialog.
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle("退出程序")
				.setMessage("确认退出程序？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}

				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}

				}).create();
		dlg.show();
	}

	/****************************
	 * TV的touch touchlistener 的回调函数
	 *********************/
	boolean isMarking = false;

	@Override
	public void imageHold(ImageTouchEvent event) {
		// A long press asks for a name and, on confirm, adds a marker at the pressed point with a
		// fresh random UUID and the landmark1 bitmap; unlike imageTouch, no addMarkerToDb call is
		// made.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("标注信息的名称");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.marktextview, null);
		builder.setView(layout);
		tvText = (EditText) layout.findViewById(R.id.text_mark);

		// The image-relative position is copied into finals so the click listener, which runs
		// later, can still read it.
		final double imageXScale = event.imageScaleX;
		final double imageYScale = event.imageScaleY;

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				try {
					// tvText is the field set when this dialog was built, so the text is read from
					// that dialog's edit box at click time.
					String markerText = tvText.getText().toString();
					String markerID = UUID.randomUUID().toString();
					Bitmap markerbm = BitmapFactory.decodeResource(
							getResources(), R.drawable.landmark1);
					ldTV.addMarker(markerID, markerText, ldTV.getImageID(),
							imageXScale, imageYScale, markerbm);
				} catch (TrueMapException e) {
					ShowToast(e.getMessage());
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();
			}
		});

		builder.show();

	}

	@Override
	public void imageTouch(ImageTouchEvent event) {
		// Taps create markers only while isbeginMark is set.
		if (isbeginMark) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("标注信息的名称");
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.marktextview, null);
			builder.setView(layout);
			tvText = (EditText) layout.findViewById(R.id.text_mark);

			final double imageXScale = event.imageScaleX;
			final double imageYScale = event.imageScaleY;

			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							try {
								String markerText = tvText.getText().toString();
								// The first available symbol GUID is used; with none, the marker
								// is stored and drawn with a null symbol.
								String symbolGuids[] = TrueVision.getSymbolGuids();
								String symbolGuid = null;
								if (symbolGuids != null && symbolGuids.length != 0) {
									symbolGuid = symbolGuids[0];
								}
								
								// addMarkerToDb returns the marker ID, and that same ID is used to
								// draw the marker in the view.
								String markerID = TrueVision.addMarkerToDb(markerText, ldTV.getImageID(),
												imageXScale, imageYScale, symbolGuid);

								ldTV.addMarker(markerID, markerText,
										ldTV.getImageID(), imageXScale,
										imageYScale, symbolGuid);
							} catch (TrueMapException e) {
								ShowToast(e.getMessage());
							}
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			builder.show();
		}
	}

	@Override
	public void imageClick(ImageTouchEvent event) {

	}

	@Override
	public void imageonDoubleTap(ImageTouchEvent event) {

	}

	@Override
	public void imageFling(ImageTouchEvent eventBegin, ImageTouchEvent eventEnd,
			float velocityX, float velocityY) {

	}

	
	protected void ShowToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	/***************************************************************************
	 * TV按钮的touchlistener 的回调函数
	 ******************************************************************************/
	public void zoomScalseChanged(double zoomScale) {

		// A scale within 0.001 of 1 disables zoom-out, and one at or below 0.01 disables zoom-in:
		// 1.0005 leaves only zoom-in usable, 0.005 leaves only zoom-out usable, and 0.5 keeps both
		// visible.
		if (Math.abs(zoomScale - 1) < 0.001) {
			ldTV.setControlShowMode(zoomOutTag, ImageBtnShowMode.disable);
			ldTV.setControlShowMode(zoominTag, ImageBtnShowMode.visable);
		} else if (Math.abs(zoomScale) <= 0.01) {
			ldTV.setControlShowMode(zoominTag, ImageBtnShowMode.disable);
			ldTV.setControlShowMode(zoomOutTag, ImageBtnShowMode.visable);
		} else {
			ldTV.setControlShowMode(zoominTag, ImageBtnShowMode.visable);
			ldTV.setControlShowMode(zoomOutTag, ImageBtnShowMode.visable);
		}

	}

	@Override
	/******************************************************************************
	 * 状态图片的toutchlistener的回调函数
	 ***************************************************************************************/
	public void imageMarkerSelected(ImageTouchEvent event,
			ArrayList<MarkerInfo> markerInfos) {
		// 在点击位置附近显示第一个标注的文字
		LinearLayout toastLayout = new LinearLayout(this);
		TextView m_popTVView = new TextView(this);
		toastLayout.addView(m_popTVView, 100, 50);
		// Expects at least one marker in the list; only the first marker's text is shown, in a
		// 100x50 bubble.
		m_popTVView.setText(markerInfos.get(0).getText());
		m_popTVView.setBackgroundResource(R.drawable.pop_bg);
		Toast toast = new Toast(getApplicationContext());
		toast.setView(toastLayout);
		// The toast's top-left corner goes 50 px up and left of the touch point, so a touch at
		// (300, 400) places it at (250, 350).
		toast.setGravity(Gravity.TOP | Gravity.LEFT, (int) event.screenX - 50,
				(int) event.screenY - 50);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	@Override
	public void imageTypeChanged(String imageType) {
	}

	@Override
	public void imageIDChanged(String imageID) {
	}

	/**
	 * 自动播放到下一张图片
	 */
	private void beginPlayImage() {
		// Does nothing unless isPlay is already set; an earlier timer and task are cancelled
		// first, so only one playback runs at a time.
		if (isPlay == false) {
			return;
		}
		if (hodingTimer != null && hodingTask != null) {
			hodingTimer.cancel();
			hodingTask.cancel();
		}
		hodingTimer = new Timer();
		hodingTask = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				hodingHandler.sendMessage(message);
			}
		};
		// The first tick comes after 2 s and then every 2 s, each posting message 1 to
		// hodingHandler.
		hodingTimer.schedule(hodingTask, 2000, 2 * 1000);

	}

	/**
	 * 结束自动播放
	 */
	private void endPlayImage() {
		// Stops the task and timer, clears isPlay, and returns both step buttons from the down
		// state used during playback to plain visible.
		hodingTask.cancel();
		hodingTimer.cancel();
		isPlay = false;
		ldTV.setControlShowMode(beforeTag, ImageBtnShowMode.visable);
		ldTV.setControlShowMode(afterTag, ImageBtnShowMode.visable);

	}

	boolean juctionIsShowing = false;
	boolean continuePlay = false;

	private void selectNode(StationInfo currentStation) {
		// Returns while a junction dialog is already open, so repeated taps or ticks do not stack
		// dialogs.
		if (juctionIsShowing == true) {
			return;
		}
		juctionIsShowing = true;
		// Playback is stopped while the dialog is open, and continuePlay records whether it should
		// restart once a junction is picked.
		continuePlay = false;
		if (isPlay) {
			endPlayImage();
			continuePlay = true;
		}
		// Dialog rows follow getNodeList order, so the picked index maps straight back to its
		// station; a null address shows as an empty row.
		final ArrayList<StationInfo> stationInfoList = currentStation
				.getNodeList();
		final int length = stationInfoList.size();
		final String[] items = new String[length];
		for (int i = 0; i < length; i++) {
			String stationAddress = stationInfoList.get(i).getAddress();
			if (stationAddress != null) {
				items[i] = stationAddress;
			} else {
				items[i] = "";
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择一个路口");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, final int item) {

				Toast.makeText(getApplicationContext(), items[item],
						Toast.LENGTH_SHORT).show();
				// The image for the chosen station is looked up for the current camera, and
				// playback restarts only if it was running when the dialog opened.
				String cameraID = ldTV.getCameraID();
				juctionIsShowing = false;

				try {
					String imgID = TrueVision.getImgIDByStationID(
							stationInfoList.get(item).getStationId(), cameraID);
					ldTV.locImgByImgID(imgID);
					if (continuePlay) {
						isPlay = true;
						beginPlayImage();
					}
				} catch (TrueMapException e) {
					e.printStackTrace();
				}
			}
		});
		// Cancelling only clears the open flag; playback stopped for the dialog does not resume.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				juctionIsShowing = false;

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void yawChanged(double yaw) {

	}

	String menKey = "men";

	public void mapClicked(PointD point) {
		// Map clicks are ignored while bshowImg is false; otherwise the view locates an image from
		// the clicked longitude and latitude, with 0.001 as the third argument, and any failure
		// shows as a toast.
		if (bshowImg == false) {
			return;
		}
		double lon = point.getLon();
		double lat = point.getLat();
		try {
			ldTV.locImgByLonlat(lon, lat, 0.001);
		} catch (TrueMapException e) {
			ShowToast(e.getMessage());
		}
	}

	public void ItemClicked(TrackingItem item) {
	}

	public void mapZoomIn() {

	}

	public void mapZoomOut() {

	}

	public void mapBottonCheck(ControlBtn btn) {
	}

	public void mapLongPress(PointD point) {
	}

	public void ItemLabelClicked(TrackingItem item) {

	}

	public void mapImageLayerHide() {

	}

	public void mapImageLayerShow() {

	}

	boolean bshowImg = false;
	String collectMarkerTag = "收藏";
	String collectMarkerHintTag = "名称为：";
	String makerAddMoreTag = "相同地址已收藏，不用再次收藏";

	@Override
	public void getStationComplete(boolean isOK, String imageID,
			TrueMapException ex) {
		try {
			StationInfo stationInfo = ldTV.getCurrentStation();
			if (stationInfo != null) {
				stationInfo.getCoord();
			}

		} catch (TrueMapException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void getSmallImageComplete(boolean isOK, String imageID,
			TrueMapException ex) {

		// Once a small image loads successfully, the view's zoom is set to 2.
		if (isOK) {
			try {
				ldTV.setImageZoom(2);
			} catch (TrueMapException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void getCutImageComplete(boolean isOK, String imageID,
			TrueMapException ex) {

	}

	@Override
	public void imageGetOver(boolean ishaveImage, String image) {

	}

	@Override
	public void getCamerasComplete(boolean isOK, TrueMapException ex) {
		
	}

}
