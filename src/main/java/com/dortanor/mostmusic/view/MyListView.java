/*
 * ListView subclass that only passes its context and attributes to ListView, adding no behavior.
 */
package com.dortanor.mostmusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 左侧滑菜单中的音乐列表
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
