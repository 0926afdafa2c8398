/*
 * Vertical index of A to Z plus # drawn in equal cells. Every touch event maps its y to one cell
 * and hands the event and that letter to the listener, which decides what to do with them.
 */
package com.dortanor.mostmusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条: 触摸时把手指下的字母连同触摸事件告诉监听者
 */
public class SlideBar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchLetterChangeListenner listenner;

	public interface OnTouchLetterChangeListenner {
		void onTouchLetterChange(MotionEvent event, String s);
	}

	public SlideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listenner) {
		this.listenner = listenner;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// y divided by the height, times 27, gives the cell; for example y at half the height
		// gives 13.5, truncated to 13, which is N.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		// Clamps touches above or below the bar to A or #, since a drag that started on the bar
		// keeps delivering moves after the finger leaves it.
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		if (listenner != null) {
			listenner.onTouchLetterChange(event, LETTERS[index]);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = getHeight() / (float) LETTERS.length;
		paint.setTextSize(cell * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			// Text is 0.8 of a cell tall and sits on a baseline 0.8 of the way down its cell.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), paint);
		}
	}
}
