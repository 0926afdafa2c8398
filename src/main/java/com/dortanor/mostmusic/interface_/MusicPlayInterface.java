/*
 * Contract through which a bound client drives the playback service: play, pause, seek and step
 * through the track list, read or set the current index and play mode, and control the
 * notification, countdown and rotating disc image.
 */
package com.dortanor.mostmusic.interface_;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.dortanor.mostmusic.domain.MusicItem;

import java.util.List;

/**
 * 任何继承该接口的类,都能以该接口规定的规则访问Service中的数据和方法
 * 其中获取Service的方式,由implements该接口的类自己实现.
 * 
 */
public interface MusicPlayInterface 
{
	void call_play(int position);
	
	List<MusicItem> call_getData();
	
	void call_pause();
	
	MediaPlayer call_getPlayer();
	
	int call_getIndex();
	
	void call_setIndex(int index);
	
	void call_setState(int playState);
	
	int call_getState();
	
	void call_seekTo(int progress);
	
	void call_playNext();
	
	void call_playPre();
	
	void call_showOnStateBar(boolean flag);
	
	void call_setTimer(long time);
	
	void call_setIsTimeDown(boolean flag);
	
	void call_setScrollView(ImageView play_disk);
}
