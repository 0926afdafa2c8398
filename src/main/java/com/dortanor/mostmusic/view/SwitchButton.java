/*
 * Self-drawn toggle. A click flips checked through setChecked, which redraws and notifies the
 * listener only when the value really changes; onDraw paints a green or grey rounded track with a
 * white knob at its right or left end.
 */
package com.dortanor.mostmusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮: 点击切换开/关, 并通知监听者
 */
public class SwitchButton extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean checked;
	private OnCheckedChangeListener listener;

	public interface OnCheckedChangeListener {
		void onCheckedChanged(SwitchButton view, boolean isChecked);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		// Setting the current value again returns early, so no redraw and no listener call happen.
		if (this.checked == checked) {
			return;
		}
		this.checked = checked;
		invalidate();
		if (listener != null) {
			listener.onCheckedChanged(this, checked);
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		setChecked(!checked);
		// The flip happens before super.performClick, so any OnClickListener already sees the new
		// state.
		return super.performClick();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 2f;
		paint.setColor(checked ? Color.parseColor("#43A047") : Color.parseColor("#9E9E9E"));
		canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(checked ? getWidth() - radius : radius, radius, radius - 2, paint);
	}
}
