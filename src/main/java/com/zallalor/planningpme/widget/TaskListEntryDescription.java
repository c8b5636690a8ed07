/*
 * Shows a task's description in list entries. Text and background colours come from its Do, then
 * from the State at the Do's state index, then from fixed defaults. A tiled stripe pattern is laid
 * over the view when the Do is marked unavailable. Colours and text are applied when the view is
 * attached to a window, so setDos and setStates must be called before that.
 */
package com.zallalor.planningpme.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.State;

import java.util.List;

public class TaskListEntryDescription extends TextView {
	private Do		dos	= new Do();
	Paint			paint;

	private List<State>	states;

	public TaskListEntryDescription(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public void setDos(Do dos) {
		this.dos = dos;
	}

	public void setStates(List<State> states) {
		this.states = states;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		String backColor = dos.getBackColor();
		String textColor = dos.getTextColor();

		// states must hold an entry at the Do's state index whenever either of the Do's colours is
		// null.
		if (backColor == null) {
			backColor = states.get(dos.getStateIndex()).getBackColor();
		}

		if (textColor == null) {
			textColor = states.get(dos.getStateIndex()).getTextColor();
		}

		// Colours are six-digit hex without '#', which is prepended before parsing.
		if (backColor == null) {
			backColor = "eeeeee";
		}

		if (textColor == null) {
			textColor = "000000";
		}

		setBackgroundColor(Color.parseColor("#" + backColor));
		setTextColor(Color.parseColor("#" + textColor));

		setText(dos.getDescription());
	};

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// The stripe tile is decoded on every draw and painted over the whole view, above its
		// text.
		if (dos.getUnavailability()) {
			BitmapShader shader;

			shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.stripe), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			paint.setShader(shader);

			canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);
		}
	}
}
