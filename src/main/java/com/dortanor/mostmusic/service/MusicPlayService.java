/*
 * Background service that plays tracks from the device's audio store and reports its state back by
 * broadcasts. onStartCommand loads every audio row into datas, sorted by title key, and installs
 * the player listeners, so it must run before any track is played. Clients then bind and drive the
 * private methods through MusicPlayBinder, while the notification buttons reach the same methods
 * through MyStatusBarReceiver. play prepares asynchronously, and onPrepared starts the sound, the
 * disc rotation, the notification and a once-per-second progress broadcast. lastIndex and
 * playState, shared by all these paths, decide which track comes next.
 */
package com.dortanor.mostmusic.service;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.dortanor.mostmusic.R;
import com.dortanor.mostmusic.SplashActivity;
import com.dortanor.mostmusic.domain.MusicItem;
import com.dortanor.mostmusic.interface_.MusicPlayInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音乐播放的后台Service. 里面包含了播放音乐的所有函数
 * 
 */
public class MusicPlayService extends Service {
    private static final String TITLE = "title";
    private static final String ALBUM = "album";
    private static final String ARTIST = "artist";
    private static final String DURATION = "duration";
    private static final String _ID = "_id";

    /**
     * Broadcast actions fired by the notification's previous, play/pause and next buttons and
     * handled by MyStatusBarReceiver; they must stay distinct because the three PendingIntents
     * share request code 0.
     */
    private static final String PREVIOUS_ACTION = "com.dortanor.broadcast.play_pre";
    private static final String PLAY_ACTION = "com.dortanor.broadcast.play_pause";
    private static final String NEXT_ACTION = "com.dortanor.broadcast.play_next";

    /**
     * Play modes read by call_getState and written by call_setState: 1 repeats the current track,
     * 2 steps through the list with wrap-around, 3 picks a random index.
     */
    private static final int PLAY_STATE_SINGLE = 1;
    private static final int PLAY_STATE_CYCLE = 2;
    private static final int PLAY_STATE_RANDOM = 3;

    // 桌面弹出状态栏的相关变量
    private Notification notification;
    private RemoteViews views;
    /**
     * Count of tracks played to completion, loaded from the setting preferences and written back
     * after each completion.
     */
    private int listened;
    private IntentFilter statusBarFilter;
    private MyStatusBarReceiver mStatusBarReceiver;
    private boolean isTimeDownFlag;
    private boolean statusBarFlag;
    /**
     * Countdown lengths in milliseconds: 600000, 1800000 and 3600000.
     */
    long ten = 10 * 60 * 1000L;
    long thirty = 30 * 60 * 1000L;
    long sixty = 60 * 60 * 1000L;

    private ImageView play_disk;
    private ObjectAnimator objectAnimator;
    /**
     * Last angle reported by the rotation animator, so a resumed rotation continues from where it
     * paused; stop_Animation resets it to 0.
     */
    private float currentValue = 0;

    private ContentResolver resolver;
    private List<MusicItem> datas;
    private Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    private Cursor cursor;
    private MediaPlayer player;
    /**
     * Position in datas of the current track; play sets it only after setDataSource succeeds, and
     * call_setIndex sets it directly.
     */
    private int lastIndex;
    private int playState = PLAY_STATE_CYCLE;
    /**
     * downTimer drives the sleep countdown; timer drives the per-second progress broadcast.
     */
    private CountDownTimer downTimer;
    private Timer timer;

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("Service", "==========onBind()==========");
        return new MusicPlayBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        datas = new ArrayList<MusicItem>();
        player = new MediaPlayer();
        Log.i("Service", "==========onCreate()==========");

        listened = getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("listened", 0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("Service", "==========onStartCommand()==========");
        statusBarFlag = getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "statusBarFlag", true);
        isTimeDownFlag = getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "isTimeDownFlag", false);
        resolver = getContentResolver();
        // Queries only the columns MusicItem needs, ordered by title_key, and appends one item per
        // row to datas in that order.
        cursor = resolver.query(uri, new String[] { TITLE, ALBUM, ARTIST, DURATION, _ID,
                MediaStore.Audio.Media.DATA }, null, null, "title_key");
        while (cursor.moveToNext()) {
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
            int _id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            String _data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            MusicItem musicItem = new MusicItem(_id, title, artist, album, duration, _data);
            datas.add(musicItem);
        }
        cursor.close();

        player.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Service也需要将收听次数存储
                getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                        .putInt("listened", listened += 1).commit();
                // Chooses the next track by mode. Example in cycle mode with 5 tracks: lastIndex 4
                // wraps to 0, otherwise it advances by one. Random mode may pick the current track
                // again and needs a non-empty list.
                switch (playState) {
                case PLAY_STATE_SINGLE:
                    play(lastIndex);
                    break;
                case PLAY_STATE_CYCLE:
                    if (lastIndex == datas.size() - 1) {
                        lastIndex = 0;
                    } else {
                        lastIndex++;
                    }
                    play(lastIndex);
                    break;
                case PLAY_STATE_RANDOM:
                    Random random = new Random();
                    int index = random.nextInt(datas.size());
                    play(index);
                    break;
                }

            }
        });

        player.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener and advance the list.
                return true;
            }
        });

        statusBarFilter = new IntentFilter();
        statusBarFilter.addAction(PLAY_ACTION);
        statusBarFilter.addAction(NEXT_ACTION);
        statusBarFilter.addAction(PREVIOUS_ACTION);

        mStatusBarReceiver = new MyStatusBarReceiver();
        // Registered here and unregistered in onDestroy.
        registerReceiver(mStatusBarReceiver, statusBarFilter);

        player.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Reached only after play's prepareAsync completes, so this is where sound
                // actually begins.
                player.start();
                System.out.println(datas.get(lastIndex).getTitle() + "——"
                        + datas.get(lastIndex).getArtist());
                // Reads the preference directly rather than the statusBarFlag field; the
                // notification is rebuilt now that isPlaying is true, so it shows the pause icon.
                if (getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("statusBarFlag", true)) {
                    showOnStateBar(true);
                }

                // 当播放新歌时,将转盘复原,重新开始动画
                if (objectAnimator != null)
                    stop_Animation(play_disk);
                start_animation(play_disk);
                // 每秒广播一次当前播放进度(只保留一个定时器)
                if (timer != null)
                    timer.cancel();
                timer = new Timer();
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {
                        // Runs on the Timer's own background thread; the position is in
                        // milliseconds as reported by MediaPlayer.
                        Intent intent = new Intent();
                        intent.setAction("com.dortanor.update");
                        intent.putExtra("curPlayIndex", lastIndex);
                        intent.putExtra("isPlaying", player.isPlaying());
                        intent.putExtra("playerNowPos", player.getCurrentPosition());
                        sendBroadcast(intent);
                    }
                };
                // schedule(task, 延迟, 周期)
                timer.schedule(task, 0, 1000);
            }
        });
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds the custom notification for the current track, so datas must be non-empty and
     * lastIndex in range. Tapping the body opens SplashActivity.
     */
    private void initNotification() {
        notification = new Notification();
        notification.icon = R.drawable.logo;
        Intent intent = new Intent(this, SplashActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.statusbar_layout);
        String singerName = datas.get(lastIndex).getArtist();
        String songname = datas.get(lastIndex).getTitle();
        views.setTextViewText(R.id.bar_songname, songname);
        // A null artist and the media store's "<unknown>" placeholder both display as 未知歌手.
        if (singerName == null) {
            singerName = "未知歌手";
        } else if (singerName.equals("<unknown>")) {
            singerName = "未知歌手";
        }
        views.setTextViewText(R.id.bar_singer, singerName);
        // The icon reflects the state at build time, so callers rebuild after every start or
        // pause.
        if (player.isPlaying()) {
            views.setImageViewResource(R.id.bar_play, R.drawable.play_btn_pause);
        } else {
            views.setImageViewResource(R.id.bar_play, R.drawable.play_btn_play);
        }
        notification.contentView = views;
        notification.contentIntent = pendingIntent;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags = Notification.FLAG_NO_CLEAR;

        // The three broadcasts share request code 0 but differ in action, so each gets its own
        // PendingIntent instead of replacing the others.
        Intent previousIntent = new Intent(PREVIOUS_ACTION);
        PendingIntent pend_previousIntent = PendingIntent.getBroadcast(MusicPlayService.this, 0,
                previousIntent, 0);

        Intent playIntent = new Intent(PLAY_ACTION);
        PendingIntent pend_playIntent = PendingIntent.getBroadcast(MusicPlayService.this, 0,
                playIntent, 0);

        Intent nextIntent = new Intent(NEXT_ACTION);
        PendingIntent pend_nextIntent = PendingIntent.getBroadcast(MusicPlayService.this, 0,
                nextIntent, 0);

        views.setOnClickPendingIntent(R.id.bar_pre, pend_previousIntent);
        views.setOnClickPendingIntent(R.id.bar_play, pend_playIntent);
        views.setOnClickPendingIntent(R.id.bar_next, pend_nextIntent);
    }

    private void set_state(int state) {
        playState = state;
    }

    /**
     * reset returns the player to idle so a new source can be set from any state. prepareAsync
     * returns at once, and onPrepared starts playback. Any failure, including an index outside
     * datas, is caught and printed, leaving lastIndex unchanged.
     */
    private void play(int pos) {
        try {
            player.reset();
            player.setDataSource(datas.get(pos).get_data());
            lastIndex = pos;
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles: pauses if playing, otherwise resumes from the current position, keeping the disc
     * rotation in step. It then refreshes the notification icon when the status bar preference is
     * on.
     */
    private void pause() {
        if (player.isPlaying()) {
            player.pause();
            pause_animation(play_disk);
        } else {
            player.start();
            start_animation(play_disk);
        }
        if (getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("statusBarFlag", true)) {
            showOnStateBar(true);
        }

    }

    private void seekTo(int progress) {
        player.seekTo(progress);
    }

    private List<MusicItem> getData() {
        return datas;
    }

    private MediaPlayer getPlayer() {
        return player;
    }

    /**
     * Chooses the next index by mode and restarts from the beginning: single mode keeps the same
     * index and replays it, cycle mode wraps 4 to 0 in a 5-track list, and random mode picks any
     * index, including the current one.
     */
    private void playNext() {
        System.out.println("next=======" + lastIndex);
        switch (playState) {
        case PLAY_STATE_SINGLE:

            break;
        case PLAY_STATE_CYCLE:
            if (lastIndex == datas.size() - 1) {
                lastIndex = 0;
            } else {
                lastIndex++;
            }
            break;
        case PLAY_STATE_RANDOM:
            Random random = new Random();
            int index = random.nextInt(datas.size());
            lastIndex = index;
            break;
        }
        play(lastIndex);
    }

    /**
     * Mirror of playNext: cycle mode wraps 0 back to the last index, e.g. to 4 in a 5-track list.
     */
    private void playPre() {
        System.out.println("pre=======" + lastIndex);
        switch (playState) {
        case PLAY_STATE_SINGLE:

            break;
        case PLAY_STATE_CYCLE:
            if (lastIndex == 0) {
                lastIndex = datas.size() - 1;
            } else {
                lastIndex--;
            }
            break;
        case PLAY_STATE_RANDOM:
            Random random = new Random();
            int index = random.nextInt(datas.size());
            lastIndex = index;
            break;
        }
        play(lastIndex);

    }

    /**
     * startForeground with the same id 1 replaces the existing notification, so repeated calls
     * just refresh it.
     */
    private void showOnStateBar(boolean show) {
        if (show) {
            initNotification();
            // 开启一个前台服务，并附带相应的通知，这个通知关联了你的服务 它不能被滑动去掉，只能当服务结束时才消失
            startForeground(1, notification);
        } else {
            // stopForeground(boolean) true则能清除该通知，false则无法清除
            stopForeground(true);
        }

    }

    /**
     * Starts or cancels an existing countdown but never creates one; CountDownTimer.start restarts
     * from the full length, not from where it was cancelled.
     */
    private void setIsTimeDown(boolean flag) {
        isTimeDownFlag = flag;
        if (flag) {
            if (downTimer != null)
                downTimer.start();
        } else {
            if (downTimer != null)
                downTimer.cancel();
        }
    }

    /**
     * Replaces any running countdown with a new one of downtime milliseconds that ticks each
     * second. It starts only if the countdown flag is already on; otherwise setIsTimeDown(true)
     * starts it later.
     */
    private void setTimer(long downtime) {
        if (downTimer != null)
            downTimer.cancel();
        downTimer = new CountDownTimer(downtime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {//间隔是定时器间隔时间
                Intent intent = new Intent("com.dortanor.broadcast.timedown");//利用Intent将数据传到Activity。
                SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());//设置时间格式
                // 剩余时长按UTC格式化,避免时区偏移影响分钟数
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Example: 125000 ms left gives "02:05". Only minutes and seconds are printed, so
                // an hour or more wraps: 3600000 would show "00:00".
                String time = format.format(millisUntilFinished);//按照上面的格式转换时间
                intent.putExtra("time", time);//放入Intent数据包
                sendBroadcast(intent);//发送Intent动作
            }

            @Override
            public void onFinish() {//一般是时间为0，通知到主界面
                // Receivers of this action decide what happens at zero; the service itself does
                // nothing more here.
                Intent intent = new Intent("com.dortanor.broadcast.timedownfinished");
                sendBroadcast(intent);
            }
        };
        if (isTimeDownFlag) {
            downTimer.start();
        } else {
            downTimer.cancel();
        }
    }

    private void setScrollView(ImageView image) {
        play_disk = image;
    }

    public void start_animation(ImageView play_disk) {
        // Rotates one full turn every 10 s, linearly and endlessly, from currentValue-360 to
        // currentValue, which is the same on-screen angle as currentValue. Example: paused at
        // -270, resuming animates -630 to -270, so the disc continues from where it stopped.
        objectAnimator = ObjectAnimator.ofFloat(play_disk, "Rotation", currentValue - 360, currentValue);
        objectAnimator.setDuration(10000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Records each frame's angle for the next start_animation.
                currentValue = (Float) animation.getAnimatedValue();
            }
        });
        objectAnimator.start();
    }

    public void pause_animation(ImageView play_disk) {
        // cancel leaves the view at its current angle, which currentValue has kept.
        objectAnimator.cancel();
        play_disk.clearAnimation();
    }

    public void stop_Animation(ImageView play_disk) {
        // end jumps to the final value; currentValue is then reset so the next track's rotation
        // starts from 0.
        objectAnimator.end();
        play_disk.clearAnimation();
        currentValue = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("Service", "==========onDestroy()==========");
        player.stop();
        // The progress timer is cancelled before release so it schedules no further broadcasts
        // against the player.
        if (timer != null)
            timer.cancel();
        player.release();
        unregisterReceiver(mStatusBarReceiver);
    }

    /**
     * Returned to clients from onBind. Each method forwards to the service on the caller's thread,
     * so every call acts on the same player, list and index.
     */
    class MusicPlayBinder extends Binder implements MusicPlayInterface {

        @Override
        public void call_play(int index) {
            MusicPlayService.this.play(index);
        }

        @Override
        public List<MusicItem> call_getData() {
            return MusicPlayService.this.getData();
        }

        @Override
        public void call_pause() {
            MusicPlayService.this.pause();
        }

        @Override
        public MediaPlayer call_getPlayer() {
            return MusicPlayService.this.getPlayer();
        }

        @Override
        public int call_getIndex() {
            return MusicPlayService.this.lastIndex;
        }

        @Override
        public void call_setIndex(int index) {
            // Only moves the index; nothing plays until call_play or a next or previous step.
            MusicPlayService.this.lastIndex = index;
        }

        @Override
        public void call_setState(int state) {
            MusicPlayService.this.set_state(state);
        }

        @Override
        public int call_getState() {
            // Returns 1, 2 or 3 as defined by the PLAY_STATE constants, or whatever value
            // call_setState stored.
            return MusicPlayService.this.playState;
        }

        @Override
        public void call_seekTo(int progress) {
            MusicPlayService.this.seekTo(progress);
        }

        @Override
        public void call_playNext() {
            MusicPlayService.this.playNext();
        }

        @Override
        public void call_playPre() {
            MusicPlayService.this.playPre();
        }

        @Override
        public void call_showOnStateBar(boolean show) {
            MusicPlayService.this.showOnStateBar(show);
        }

        @Override
        public void call_setTimer(long time) {
            MusicPlayService.this.setTimer(time);
        }

        @Override
        public void call_setIsTimeDown(boolean flag) {
            MusicPlayService.this.setIsTimeDown(flag);
        }

        @Override
        public void call_setScrollView(ImageView image) {
            MusicPlayService.this.setScrollView(image);
        }
    }

    /**
     * Handles taps on the notification buttons by matching the action against the three constants,
     * running on the main thread.
     */
    class MyStatusBarReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(PREVIOUS_ACTION)) {
                playPre();
            }
            if (intent.getAction().equals(PLAY_ACTION)) {
                pause();
            }
            if (intent.getAction().equals(NEXT_ACTION)) {
                playNext();
            }
        }

    }

}
