/*
 * Animates a three-bar playing mark. While playing is true, each onDraw advances frame and
 * schedules another draw 150 ms later, so show() starts the loop and hide() ends it after one more
 * draw.
 */
package com.dortanor.mostmusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 列表中正在播放的标记: show()后三根竖条不停跳动, hide()后停止
 */
public class MusicPlayView extends View {
	private static final int BARS = 3;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean playing;
	private int frame;

	public MusicPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#B0DFE5"));
	}

	public void show() {
		playing = true;
		invalidate();
	}

	public void hide() {
		playing = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float barWidth = getWidth() / (BARS * 2f - 1);
		for (int i = 0; i < BARS; i++) {
			// (frame + 2i) % 5 runs 0..4, which maps to 30% up to 100% of the height; at frame 0
			// the bars are 30%, 65% and 100% tall.
			float height = getHeight() * (0.3f + 0.7f * ((frame + i * 2) % 5) / 4f);
			float left = i * barWidth * 2;
			canvas.drawRect(left, getHeight() - height, left + barWidth, getHeight(), paint);
		}
		if (playing) {
			frame++;
			postInvalidateDelayed(150);
		}
	}
}
