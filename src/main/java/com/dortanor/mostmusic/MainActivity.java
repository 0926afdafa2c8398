/*
 * Main player screen, which starts MusicPlayService, binds to it in onStart and drives it only
 * through the MusicPlayInterface binder. onServiceConnected supplies the song list, the
 * MediaPlayer and the play mode. Broadcasts flow the other way, carrying the current index,
 * position, playing flag and sleep-timer ticks. A left sliding menu lists the songs with a letter
 * index bar, and a right menu holds the status-bar and sleep-timer switches, which are kept in the
 * "setting" preferences. Most handlers use mMusicPlayInterface, datas, adapter or player, which
 * are set only once the service connects; the binding and both receivers are paired between
 * onStart and onStop.
 */
package com.dortanor.mostmusic;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dk.animation.ActivityAnimationTool;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dortanor.mostmusic.domain.MusicItem;
import com.dortanor.mostmusic.interface_.MusicPlayInterface;
import com.dortanor.mostmusic.service.MusicPlayService;
import com.dortanor.mostmusic.utils.LanguageConvent;
import com.dortanor.mostmusic.view.MusicPlayView;
import com.dortanor.mostmusic.view.MyListView;
import com.dortanor.mostmusic.view.SlideBar;
import com.dortanor.mostmusic.view.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * getSlidingMenu and setBehindContentView are not defined here, so they come from the superclass
 * chain that BaseActivity opens.
 */
public class MainActivity extends BaseActivity {

	private ImageView left_menu_toggle; // 左边拉出的侧边栏按钮
	private ImageView right_menu_toggle;// 右边拉出的侧边栏按钮
	private TextView title;
	private TextView info;
	private TextView curTime;
	private TextView allTime;
	private TextView music_count;

	private Button play_btn;
	private Button pre_btn;
	private Button after_btn;
	private Button control_btn;
	private Button list_btn;

	private MusicPlayInterface mMusicPlayInterface;

	private SlidingMenu slidingMenu;
	private MyListView music_lv;

	private MediaPlayer player;

	private SeekBar sb;
	private ImageView play_disc;
	/**
	 * Disc backgrounds that changeDiskBg steps through in order, wrapping after the last one.
	 */
	private int[] imgs = { R.drawable.play_disc, R.drawable.play_disk01, R.drawable.play_disk02,
			R.drawable.play_disk03, R.drawable.play_disk04, R.drawable.play_disk05, R.drawable.play_disk06,
			R.drawable.play_disk07, R.drawable.play_disk08 };
	/**
	 * Starts at 6 so the first changeDiskBg call in onCreate shows imgs[6] and moves to 7; the
	 * random value set at the end of onCreate then replaces it.
	 */
	private int index = 6;// 默认图片的索引
	private RelativeLayout mainLayout;
	private LinearLayout volumeLayout;
	private SeekBar volume_sb;
	private View right_menu;

	/**
	 * Only values 1 to 3 are handled; any other value leaves the mode button unchanged in both
	 * switch statements.
	 */
	private int playState;// 控制音乐播放状态：1单曲循环，2列表循环，3随机播放
	private final static int PLAY_STATE_SINGLE = 1;
	private final static int PLAY_STATE_CYCLE = 2;
	private final static int PLAY_STATE_RANDOM = 3;

	/**
	 * Ordered so that playState minus one picks the icon: single is 0, list cycle is 1, random is
	 * 2.
	 */
	private int[] control_btn_id = { R.drawable.single_cycle, R.drawable.list_cycle, R.drawable.play_random };

	private List<MusicItem> datas; // 音乐数据
	private MyMusicListAdapter adapter;

	private LinearLayout pickStopTimeLayout;
	private TextView stopTime_tv;
	private SwitchButton switch_showInStateBar;
	private SwitchButton switch_isTimeDown;
	private TextView listened;

	private TextView float_letter;
	private SlideBar slideBar;

	private MyConn myConn;
	private MyMusicUpdateReceiver mMusicUpdateReceiver;
	private IntentFilter musicUpdateFilter;
	/**
	 * Must match the action the service broadcasts, or the title, progress and play button never
	 * update.
	 */
	private static final String ACTION_UPDATE = "com.dortanor.update";
	private MyTimeDownReceiver mTimeDownReceiver;
	private IntentFilter timeDownFilter;
	/**
	 * Reassigned on each updateData call, not shared with other methods.
	 */
	private SimpleDateFormat format;
	/**
	 * Row of the playing song for the adapter to highlight; -1 highlights no row until the first
	 * update broadcast arrives.
	 */
	private int curIndex = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityAnimationTool.prepareAnimation(this);
		setContentView(R.layout.activity_main);
		// Only the left menu comes from this call; the right menu is inflated on its own below and
		// installed as the secondary menu.
		setBehindContentView(R.layout.main_leftmenu);
		ActivityAnimationTool.animate(this, 500);
		Log.i("MainActivity", "==========onCreate()==========");
		//初始化视图
		//添加左、右侧滑菜单，目前做了左、右都可以打开的效果
		left_menu_toggle = (ImageView) findViewById(R.id.left_menu_toggle);
		right_menu_toggle = (ImageView) findViewById(R.id.right_menu_toggle);
		//中间界面
		title = (TextView) findViewById(R.id.play_title);
		info = (TextView) findViewById(R.id.play_info);
		curTime = (TextView) findViewById(R.id.curTime);
		allTime = (TextView) findViewById(R.id.allTime);
		play_disc = (ImageView) findViewById(R.id.play_disc);
		play_btn = (Button) findViewById(R.id.play_btn);
		pre_btn = (Button) findViewById(R.id.play_pre);
		after_btn = (Button) findViewById(R.id.play_after);
		control_btn = (Button) findViewById(R.id.play_control);
		list_btn = (Button) findViewById(R.id.play_list_btn);
		mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		volumeLayout = (LinearLayout) findViewById(R.id.volume_layout);
		//进度条
		sb = (SeekBar) findViewById(R.id.music_sb);
		volume_sb = (SeekBar) findViewById(R.id.volume);
		//左侧滑菜单
		slidingMenu = getSlidingMenu();
		right_menu = LayoutInflater.from(this).inflate(R.layout.main_rightmenu, null);
		// These views live in the left menu layout, so they are looked up through the sliding menu
		// rather than the content view.
		music_lv = (MyListView) slidingMenu.findViewById(R.id.left_menu_lv);
		slideBar = (SlideBar) slidingMenu.findViewById(R.id.slideBar);
		float_letter = (TextView) slidingMenu.findViewById(R.id.float_letter);
		music_count = (TextView) slidingMenu.findViewById(R.id.music_count);
		//右侧滑菜单初始化
		slidingMenu.setSecondaryMenu(right_menu);
		// LEFT_RIGHT lets both menus open; the margin touch mode means a swipe must start within
		// the threshold distance of an edge.
		slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setTouchmodeMarginThreshold(150);
		slidingMenu.setBehindOffset(110);
		switch_showInStateBar = (SwitchButton) right_menu.findViewById(R.id.switch_showInStateBar);
		switch_isTimeDown = (SwitchButton) right_menu.findViewById(R.id.isTimeDown);
		pickStopTimeLayout = (LinearLayout) right_menu.findViewById(R.id.pickStopTime);
		stopTime_tv = (TextView) right_menu.findViewById(R.id.stop_time);
		listened = (TextView) right_menu.findViewById(R.id.listened);

		/*
		 * 右侧滑菜单打开/关闭时按钮的旋转动画
		 * （通过监听者set...OnOpenListner()等判断滑菜单是否打开、关闭来实现）
		 */
		right_menu_toggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				slidingMenu.showSecondaryMenu();

			}
		});

		// 给右侧拉出的侧边栏添加打开事件
		slidingMenu.setSecondaryOnOpenListner(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {
				// Turns the toggle 45 degrees about its centre; fillAfter keeps it turned until
				// the close listener rotates it back from 45 to 0.
				RotateAnimation rotateAnimation = new RotateAnimation(0, 45, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setFillAfter(true);
				rotateAnimation.setDuration(500);
				right_menu_toggle.startAnimation(rotateAnimation);

			}
		});
		// 给左侧拉出的侧边栏添加打开/关闭事件
		slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {// 切换按钮的icon
				left_menu_toggle.setImageResource(R.drawable.left_menu_toggle_open);
				// Reloads the list from the service each time the menu opens; the adapter reads
				// the datas field, so notifying it is enough to show the new list.
				datas = mMusicPlayInterface.call_getData();
				adapter.notifyDataSetChanged();
			}
		});
		slidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {
				left_menu_toggle.setImageResource(R.drawable.left_menu_toggle);

				RotateAnimation rotateAnimation = new RotateAnimation(45, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setFillAfter(true);
				rotateAnimation.setDuration(200);
				right_menu_toggle.startAnimation(rotateAnimation);

			}
		});
		left_menu_toggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				slidingMenu.toggle();

			}
		});
		// 点击音乐列表item时触发的动作
		music_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.out.println("music_lv=======" + position);

				// The list position is passed straight to the service as the song index, so list
				// order must match the service's data order.
				mMusicPlayInterface.call_play(position);

				changeDiskBg();

				// Enables the transport buttons after a song is picked from the list.
				play_btn.setEnabled(true);
				pre_btn.setEnabled(true);
				after_btn.setEnabled(true);
				
				slidingMenu.toggle();
			}
		});
		// 播放/暂停，按钮背景随状态切换
		play_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The state is read before the service call, so the icon and the status-bar flag
				// are chosen from the state before the call; the notification is touched only
				// while its switch is on.
				if (player.isPlaying()) {
					mMusicPlayInterface.call_pause();
					if(switch_showInStateBar.isChecked()){//状态栏显示的按钮状态
					mMusicPlayInterface.call_showOnStateBar(false);
					}
					play_btn.setBackgroundResource(R.drawable.play_btn_play);
				} else {
					mMusicPlayInterface.call_pause();
					if(switch_showInStateBar.isChecked()){//状态栏显示的按钮状态
					mMusicPlayInterface.call_showOnStateBar(true);
					}
					play_btn.setBackgroundResource(R.drawable.play_btn_pause);
				}

			}
		});
		// 上一首点击触发
		pre_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMusicPlayInterface.call_playPre();
				changeDiskBg();
			}
		});
		after_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMusicPlayInterface.call_playNext();
				changeDiskBg();
			}
		});
		// 播放进度条拖动触发
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks only on release, so dragging does not seek on every progress step.
				mMusicPlayInterface.call_seekTo(seekBar.getProgress());

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Called for user drags and for setProgress in updateData; the int is treated as
				// milliseconds, so tracks of an hour or more wrap, e.g. 3,725,000 ms (1 h 2 min 5
				// s) shows 02:05.
				SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());
				String time = format.format(progress);
				curTime.setText(time);
			}
		});

		changeDiskBg();
		// 是否在状态栏显示
		switch_showInStateBar
				.setChecked(getSharedPreferences("setting", MODE_PRIVATE).getBoolean("statusBarFlag", true));
		//是否开启定时关闭功能
		switch_isTimeDown.setChecked(getSharedPreferences("setting", MODE_PRIVATE).getBoolean("isTimeDownFlag", false));
		// 控制播放状态，随机播放、列表循环、单曲
		control_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast toast = null;
				// Cycles single to list cycle to random and back to single; each step sets the
				// icon, shows a toast and sends the new mode to the service.
				switch (playState) {
				case PLAY_STATE_SINGLE:
					control_btn.setBackgroundResource(control_btn_id[1]);
					if (toast == null) {
						toast = Toast.makeText(MainActivity.this, "列表循环", Toast.LENGTH_SHORT);
					}
					toast.setText("列表循环");
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.show();
					playState = PLAY_STATE_CYCLE;
					mMusicPlayInterface.call_setState(playState);
					break;
				case PLAY_STATE_CYCLE:
					control_btn.setBackgroundResource(control_btn_id[2]);
					if (toast == null) {
						toast = Toast.makeText(MainActivity.this, "随机播放", Toast.LENGTH_SHORT);
					}
					toast.setText("随机播放");
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.show();
					playState = PLAY_STATE_RANDOM;
					mMusicPlayInterface.call_setState(playState);
					break;
				case PLAY_STATE_RANDOM:
					control_btn.setBackgroundResource(control_btn_id[0]);
					if (toast == null) {
						toast = Toast.makeText(MainActivity.this, "单曲循环", Toast.LENGTH_SHORT);
					}
					toast.setText("单曲循环");
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.show();
					playState = PLAY_STATE_SINGLE;
					mMusicPlayInterface.call_setState(playState);
					break;
				default:
					break;
				}
			}
		});
		//实现通过上下滑动改变音量
		mainLayout.setOnTouchListener(new View.OnTouchListener() {
			private AudioManager mAudioManager;
			private int current;
			private int max;
			private int lastY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 触屏会显示音量条,向上递增，向下递减，所以先要获得当前的音量
				mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				// 显示音量条时设置音量条的最大值
				volume_sb.setMax(max);

				//根据触摸动作处理
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastY = (int) event.getY();//从按下的位置开始计算偏移量
					break;
				case MotionEvent.ACTION_MOVE://音量增、减的主要方法
						int y = (int) event.getY();//记录当前的纵坐标
						int moveValue = y - lastY;//偏移量
						// The distance is measured from lastY, not from the previous event, and
						// acts only on nonzero multiples of 15. With lastY 100, y 85 gives -15 and
						// one raise, while y 92 gives -8 and nothing. Volume changes only on
						// events that land exactly on such a distance.
						if(Math.abs(moveValue)!=0&&Math.abs(moveValue)%15==0){//如果偏移量不是0并且是15的倍数，进行操作音量
							if (volumeLayout.isShown() == false) {
								AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);//显示音量条的动画
								alphaAnimation.setDuration(500);
								alphaAnimation.setFillAfter(true);
								volumeLayout.setVisibility(View.VISIBLE);
								volumeLayout.startAnimation(alphaAnimation);
								volume_sb.setProgress(current);//设置音量条的进度值
								// lastY is set on ACTION_DOWN and again when the bar first appears, so
								// later distances are measured from that point, not from the previous
								// event.
								lastY = y;//修改最后一次的y值
								System.out.println(current + "=========" + max);
							}
							// Screen y grows downward, so a negative distance is an upward drag
							// and raises the volume.
							if (moveValue < 0) {//向上移动
								mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
								// current is a local count that mirrors the step onto the bar; it
								// is re-read from AudioManager on the next event anyway.
								volume_sb.setProgress(++current);
							}
							if (moveValue > 0) {//向下移动
								mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
								volume_sb.setProgress(--current);
							}
							System.out.println(y+"===========");
							System.out.println(moveValue+"=========");
						}
					break;
				case MotionEvent.ACTION_UP://松开手了，音量条显示时将其隐藏
					if (volumeLayout.isShown()) {
						AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
						alphaAnimation.setDuration(500);
						alphaAnimation.setFillAfter(true);
						volumeLayout.setVisibility(View.INVISIBLE);
						volumeLayout.startAnimation(alphaAnimation);
						// Passes the release on to the layout's own touch handling after the bar
						// is hidden.
						mainLayout.onTouchEvent(event);
					}
					break;
				case MotionEvent.ACTION_CANCEL://触摸被取消，直接隐藏音量条
					AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
					alphaAnimation.setDuration(500);
					alphaAnimation.setFillAfter(true);
					volumeLayout.setVisibility(View.INVISIBLE);
					volumeLayout.startAnimation(alphaAnimation);
					mainLayout.onTouchEvent(event);
					break;
				default:
					break;
				}
				// Consuming every event, ACTION_DOWN included, is what keeps the MOVE and UP
				// events of the same gesture coming to this listener.
				return true;
			}
		});
		// 焦点变化时隐藏音量条
		mainLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
				alphaAnimation.setDuration(500);
				alphaAnimation.setFillAfter(true);
				volumeLayout.setVisibility(View.INVISIBLE);
				volumeLayout.startAnimation(alphaAnimation);
			}
		});
		// 点击列表按钮
		list_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				slidingMenu.toggle();
			}
		});
		// 开启状态栏播放图标开关
		switch_showInStateBar.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				if (isChecked) {
					mMusicPlayInterface.call_showOnStateBar(isChecked);
					getSharedPreferences("setting", MODE_PRIVATE).edit()
							.putBoolean("statusBarFlag", isChecked).commit();
					Toast.makeText(MainActivity.this, "状态栏开启", Toast.LENGTH_SHORT).show();
				} else {
					mMusicPlayInterface.call_showOnStateBar(isChecked);
					getSharedPreferences("setting", MODE_PRIVATE).edit()
					.putBoolean("statusBarFlag", isChecked).commit();
					Toast.makeText(MainActivity.this, "状态栏关闭", Toast.LENGTH_SHORT).show();
				}

			}
		});
		//定时关闭开关
		switch_isTimeDown.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				if(isChecked){//开启
					mMusicPlayInterface.call_setIsTimeDown(isChecked);
					getSharedPreferences("setting", MODE_PRIVATE).edit()
					.putBoolean("isTimeDownFlag", isChecked).commit();
					Toast.makeText(MainActivity.this, "定时关闭开启", Toast.LENGTH_SHORT).show();
				}else{
					mMusicPlayInterface.call_setIsTimeDown(isChecked);
					getSharedPreferences("setting", MODE_PRIVATE).edit()
					.putBoolean("isTimeDownFlag", isChecked).commit();
					Toast.makeText(MainActivity.this, "定时关闭停止", Toast.LENGTH_SHORT).show();
				}
			}
		});
		//定时，选择时间
		pickStopTimeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
				// time holds at most one entry because it is cleared before each pick; pressing OK
				// without a pick leaves it empty, and nothing is set.
				final String[] item = { "10分钟", "20分钟", "30分钟", "60分钟" };
				final ArrayList<String> time = new ArrayList<String>();
				dialog.setSingleChoiceItems(item, -1, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						time.clear();
						time.add(item[which]);
					}
				});
				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!time.isEmpty()) {
							if ("60分钟".equals(time.get(0))) {
								stopTime_tv.setText("60:00");
								// Timer lengths are in milliseconds: 60 minutes is 3,600,000, and
								// 10 minutes below is 600,000.
								mMusicPlayInterface.call_setTimer(60 * 60 * 1000);
							}
							if ("30分钟".equals(time.get(0))) {
								stopTime_tv.setText("30:00");
								mMusicPlayInterface.call_setTimer(30 * 60 * 1000);
							}
							if ("20分钟".equals(time.get(0))) {
								stopTime_tv.setText("20:00");
								mMusicPlayInterface.call_setTimer(20 * 60 * 1000);
							}
							if ("10分钟".equals(time.get(0))) {
								stopTime_tv.setText("10:00");
								mMusicPlayInterface.call_setTimer(10 * 60 * 1000);
							}

						}
					}
				});
				dialog.show();
			}
		});
		//字母索引条，触摸时定位到对应首字母的歌曲
		slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {

			@Override
			public void onTouchLetterChange(MotionEvent event, String s) {
				float_letter.setText(s);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					// The floating letter shows while touching or moving and hides 100 ms after
					// any other action.
					float_letter.setVisibility(View.VISIBLE);
					break;
				default:
					float_letter.postDelayed(new Runnable() {
						@Override
						public void run() {
							float_letter.setVisibility(View.GONE);
							
						}
					}, 100);
				}
				// The letter list is built in song order, so indexOf gives the first song whose
				// title starts with that letter, or -1 when none does.
				List<String> firstList = getFirstStrList(datas);
				int position = firstList.indexOf(s);
				music_lv.setSelection(position);
				
			}
		});
		//启动服务，播放音乐
		Intent musicplayIntent = new Intent(this, MusicPlayService.class);
		startService(musicplayIntent);
		Random random = new Random();
		//设置一个随机数，为了让主界面中间的转盘背景随机显示
		index = random.nextInt(imgs.length);

	}

	// 获取Service信息类
	class MyConn implements ServiceConnection {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		// 服务连接后获取音乐列表及其他信息，为播放做准备
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			// Runs on each bind from onStart, so the list, player and mode are fetched again
			// whenever the screen returns.
			mMusicPlayInterface = (MusicPlayInterface) service;
			datas = mMusicPlayInterface.call_getData();// 获得数据列表

			if (!datas.isEmpty()) {
				System.out.println(datas.get(0).get_data());
			}
			music_count.setText("("+datas.size()+")");//总曲目数
			// The adapter is created only here, so handlers that notify it need the service to be
			// connected first.
			adapter = new MyMusicListAdapter();
			music_lv.setAdapter(adapter);
			player = mMusicPlayInterface.call_getPlayer();// 获得player对象
			playState = mMusicPlayInterface.call_getState();// 获得播放模式状态
			
			// The service receives the disc view so it can rotate it while music plays.
			mMusicPlayInterface.call_setScrollView(play_disc);//给服务类设置需要一直滚动的view（播放界面的转盘），在播放时执行这个view的滚动
			switch (playState) {//为播放模式按钮设置图片
			case PLAY_STATE_SINGLE:
				control_btn.setBackgroundResource(control_btn_id[0]);
				break;
			case PLAY_STATE_CYCLE:
				control_btn.setBackgroundResource(control_btn_id[1]);
				break;
			case PLAY_STATE_RANDOM:
				control_btn.setBackgroundResource(control_btn_id[2]);
				break;
			default:
				break;
			}
		}
	}

	class MyMusicListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reads the datas field on each call, so replacing that list and notifying the adapter
			// changes what is shown.
			return datas.size();
		}

		@Override
		public MusicItem getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are the song ids, not the list positions.
			return getItem(position).get_id();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MusicItem item = getItem(position);
			ViewHolder holder = null;
			// Rows are reused: a new row is inflated and its views cached in a ViewHolder only
			// when there is no recycled row to fill.
			if (convertView == null) {
				convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.music_list_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.item_title);
				holder.album = (TextView) convertView.findViewById(R.id.item_album_artist);
				holder.duration = (TextView) convertView.findViewById(R.id.item_duration);
				holder.musicPlayView = (MusicPlayView) convertView.findViewById(R.id.musicPlayView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(item.getTitle());
			holder.album.setText(item.getAlbum() + "—" + item.getArtist());
			SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());
			String time = format.format(item.getDuration());
			holder.duration.setText(time);
			// Every branch sets both colours and the indicator, because a recycled row may still
			// carry the styling of the highlighted row.
			if(position==curIndex){
				holder.title.setTextColor(Color.parseColor("#B0DFE5"));
				holder.album.setTextColor(Color.parseColor("#B0DFE5"));
				holder.musicPlayView.setVisibility(View.VISIBLE);
				holder.musicPlayView.show();
			}else{
				holder.title.setTextColor(Color.parseColor("#fcfccf"));
				holder.album.setTextColor(Color.parseColor("#ffffff"));
				holder.musicPlayView.setVisibility(View.INVISIBLE);
				holder.musicPlayView.hide();
			}
				
			return convertView;
		}

	}

	// 获取Service中发过来的信息类
	class MyMusicUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_UPDATE)) {
				// A missing extra falls back to 0, which updateData treats as the first song.
				int curPlayIndex = intent.getIntExtra("curPlayIndex", 0);
				int playerNowPos = intent.getIntExtra("playerNowPos", 0);
				updateData(curPlayIndex, playerNowPos);
				// curIndex changes without notifying the adapter, so the highlight moves when the
				// list next redraws, for example when the menu opens.
				curIndex = curPlayIndex;
				boolean isPlaying = intent.getBooleanExtra("isPlaying", false);
				if (isPlaying) {
					play_btn.setBackgroundResource(R.drawable.play_btn_pause);
				} else {
					play_btn.setBackgroundResource(R.drawable.play_btn_play);
				}

			}

		}
	}

	// 定时关闭功能
	class MyTimeDownReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.dortanor.broadcast.timedown")) {
				String time = intent.getStringExtra("time");
				stopTime_tv.setText(time);
			}
			// When the countdown ends the service is stopped and System.exit ends the whole
			// process.
			if (intent.getAction().equals("com.dortanor.broadcast.timedownfinished")) {
				stopService(new Intent(MainActivity.this, MusicPlayService.class));
				System.exit(0);
				
			}
		}
	}

	/**
	 * Holds a row's looked-up views in the row's tag, so each recycled row skips findViewById.
	 */
	static class ViewHolder {
		TextView title;
		TextView album;
		TextView artist;
		TextView duration;
		TextView delete;
		MusicPlayView musicPlayView;
	}

	public void changeDiskBg() {
		play_disc.setImageResource(imgs[index]);
		// Shows the current image and then advances, wrapping from the last index, 8, back to 0.
		if (index == imgs.length - 1) {
			index = 0;
		} else {
			index++;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("MainActivity", "==========onStart()==========");

		// Reads the listened count saved under "listened" in the same preferences file as the
		// switches, 0 if none.
		SharedPreferences sp = getSharedPreferences("setting",MODE_PRIVATE);
		int listenedNum = sp.getInt("listened", 0);
		listened.setText("已听过 "+listenedNum+" 首");
		// 绑定服务
		Intent musicplayIntent = new Intent(this, MusicPlayService.class);
		myConn = new MyConn();
		// BIND_AUTO_CREATE creates the service if onCreate's startService has not already done so.
		bindService(musicplayIntent, myConn, BIND_AUTO_CREATE);

		// 注册广播接收器
		mMusicUpdateReceiver = new MyMusicUpdateReceiver();
		musicUpdateFilter = new IntentFilter();
		musicUpdateFilter.addAction(ACTION_UPDATE);
		// Both receivers are registered here and unregistered in onStop, so updates arrive only
		// while the screen is visible.
		registerAppReceiver(mMusicUpdateReceiver, musicUpdateFilter);
		//定时的广播
		mTimeDownReceiver = new MyTimeDownReceiver();
		timeDownFilter = new IntentFilter();
		timeDownFilter.addAction("com.dortanor.broadcast.timedown");
		timeDownFilter.addAction("com.dortanor.broadcast.timedownfinished");
		registerAppReceiver(mTimeDownReceiver, timeDownFilter);

	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// From API 33 a runtime receiver must state whether it is exported; RECEIVER_NOT_EXPORTED
		// limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("MainActivity", "==========onStop()==========");
		//解绑服务
		unbindService(myConn);
		//解除注册的广播接收器
		unregisterReceiver(mMusicUpdateReceiver);
		unregisterReceiver(mTimeDownReceiver);
	}
	//点击back直接隐藏此App
	@Override
	public void onBackPressed() {
		// Opens the home screen instead of finishing, so the activity and the playing service stay
		// alive in the background.
		Intent mIntent = new Intent();
		mIntent.setAction("android.intent.action.MAIN");
		mIntent.addCategory("android.intent.category.HOME");
		startActivity(mIntent);
	}

	private void updateData(int curPlayIndex, int playerNowPos) {
		// Ignores broadcasts that arrive before the list is loaded or whose index falls outside
		// it.
		if (datas == null || curPlayIndex < 0 || curPlayIndex >= datas.size()) {
			return;
		}
		MusicItem musicItem = datas.get(curPlayIndex);
		title.setText(musicItem.getTitle());
		info.setText(musicItem.getAlbum() + "—" + musicItem.getArtist());
		format = new SimpleDateFormat("mm:ss", Locale.getDefault());
		String total = format.format(musicItem.getDuration());
		allTime.setText(total);
		// The bar's range is the track length in milliseconds, the same unit the seek listener
		// passes to call_seekTo.
		sb.setMax((int) musicItem.getDuration());
		sb.setProgress(playerNowPos);
		SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());
		// The elapsed time is read from the player itself, not from the playerNowPos extra.
		String time = format.format(player.getCurrentPosition());
		curTime.setText(time);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("MainActivity", "==========onDestroy()==========");
		//关闭服务
		Intent musicPlayService = new Intent(this,MusicPlayService.class);
		// Stops the service started in onCreate, which ends playback along with the activity.
		stopService(musicPlayService);
	}
	//返回首字母列表
	private List<String> getFirstStrList(List<MusicItem> data){
		// One entry per song in the same order as data, so an index in this list is a position in
		// the song list.
		ArrayList<String> firstStrList = new ArrayList<String>();
		for(int i=0;i<data.size();i++){
			String firstChar = getFirstChar(data.get(i).getTitle());
			firstStrList.add(firstChar);
		}
		return firstStrList;
	}
	//返回首字母字符串
	public static String getFirstChar(String name) {
		String str = " ";
		// Null or empty names give a single space, which no index letter matches.
		if (name != null && name.length() > 0) {// 确保name不为空，并且长度大于0

			// Titles are converted with LanguageConvent.getPinYin before the first character is
			// taken, so Chinese titles sort under a Latin letter.
			String firstChar = LanguageConvent.getPinYin(name).charAt(0) + "";// 拼音的首字母

			Pattern pattern = Pattern.compile("[a-zA-Z]");// 字符的正则表达式规则

			Matcher matcher = pattern.matcher(firstChar);// 正则表达式匹配规则

			// Only one ASCII letter passes and keeps its case; anything else becomes "#". The
			// index bar matches with equals, so a lower-case first letter matches only a
			// lower-case letter.
			if (matcher.matches()) {
				str = firstChar;
			} else {
				str = "#";
			}
		}
		return str;

	}
}
