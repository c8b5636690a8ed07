/*
 * Colour picker screen: the wheel is tied to a saturation bar and a value bar and starts at the
 * hex colour from the "defaultColor" extra. When the change button is pressed, it returns the
 * chosen colour as a "#RRGGBB" string under COLOR_PICKER_EXTRA_KEY with RESULT_OK. Listeners on
 * both bars feed the selected colour back into each bar as its HSV saturation or value.
 */
package com.zallalor.planningpme.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.widget.SaturationBar;
import com.zallalor.planningpme.widget.ValueBar;
import com.selbedex.electricsheep.app.AbstractActivity;
import com.larswerkman.holocolorpicker.ColorPicker;

/**
 * Activity which show the default colour picker encapsulated
 * 
 */
public class ColorPickerActivity extends AbstractActivity {

	public static final String COLOR_PICKER_EXTRA_KEY = "colorPicker";

	private Button buttonChange;

	private ColorPicker colorPicker;
	SaturationBar saturationBar;
	ValueBar valueBar;

	/** {@inheritDoc} */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color_picker);
		this.colorPicker = (ColorPicker) findViewById(R.id.color_picker);
		this.buttonChange = (Button) findViewById(R.id.change_color_button);
		this.saturationBar = (SaturationBar) findViewById(R.id.saturationbar);
		this.valueBar = (ValueBar) findViewById(R.id.valuebar);
		this.colorPicker.addValueBar(this.valueBar);
		this.colorPicker.addSaturationBar(this.saturationBar);
		this.colorPicker.setShowOldCenterColor(false);

		saturationBar
				.setOnSaturationSelectedListener(new SaturationBar.OnSaturationSelectedListener() {

					@Override
					public void onSaturationSelected(int saturation) {
						float[] hsv = new float[3];
						Color.colorToHSV(saturation, hsv);
						saturationBar.setSaturation(hsv[1]);
					}
				});
		valueBar.setOnValueSelectedListener(new ValueBar.OnValueSelectedListener() {

			@Override
			public void onValueSelected(int value) {
				float[] hsv = new float[3];
				Color.colorToHSV(value, hsv);
				valueBar.setValue(hsv[2]);
			}
		});

		this.colorPicker
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(final View v,
							final MotionEvent event) {
						
						// When the bars sit at white/white or black/white, saturation is reset
						// from colour 1 and value from white. The listener returns false, so the
						// picker still handles the touch.
						if ((valueBar.getColor() == Color.WHITE)
								&& (saturationBar.getColor() == Color.WHITE)
								|| (valueBar.getColor() == Color.BLACK)
								&& (saturationBar.getColor() == Color.WHITE)) {
							
							float[] hsv = new float[3];
							Color.colorToHSV(1, hsv);
							saturationBar.setSaturation(hsv[1]);
							hsv = new float[3];
							Color.colorToHSV(Color.WHITE, hsv);
							valueBar.setValue(hsv[2]);
						}
						return false;
					}
				});

		// The extra must be hex digits without a prefix; for example, "3366CC" parses to 0x3366CC,
		// while a missing extra or a leading '#' makes parseInt throw.
		final int lastColor = Integer.parseInt( 
				getIntent().getStringExtra("defaultColor"), 16);

		this.colorPicker.setColor(lastColor);
		this.buttonChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				colorPicker.setOldCenterColor(colorPicker.getColor());

				// Alpha is masked off and six upper-case digits are kept; for example, 0xFF3366CC
				// becomes "#3366CC" and 0xFF0000FF becomes "#0000FF".
				final String hexColor = String.format("#%06X", (0xFFFFFF & colorPicker.getColor()));

				final Intent returnIntent = new Intent();
				returnIntent.putExtra(COLOR_PICKER_EXTRA_KEY, hexColor);
				setResult(RESULT_OK,returnIntent);
				finish();
			}
		});
	}
}
