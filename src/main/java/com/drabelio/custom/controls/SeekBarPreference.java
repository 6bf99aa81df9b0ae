package com.drabelio.custom.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * Dialog preference that stores an int from 0 to android:max (100 when not given), picked on a
 * seek bar. The value is saved only when the dialog is closed with the positive button.
 */
public class SeekBarPreference extends DialogPreference {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private int max;
	private int value;
	private SeekBar seekBar;
	
	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		max = attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
	}
	
	@Override
	protected View onCreateDialogView() {
		// Built in code each time the dialog opens, so it starts from the stored value.
		seekBar = new SeekBar(getContext());
		seekBar.setMax(max);
		seekBar.setProgress(value);
		return seekBar;
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			int newValue = seekBar.getProgress();
			if (callChangeListener(newValue)) {
				value = newValue;
				persistInt(value);
			}
		}
	}
	
	/**
	 * android:defaultValue is read as an int, e.g. "40".
	 */
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, 0);
	}
	
	/**
	 * Takes the stored value when there is one; otherwise the XML default, which is also stored.
	 */
	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		if (restorePersistedValue) {
			value = getPersistedInt(value);
		} else {
			value = (Integer) defaultValue;
			persistInt(value);
		}
	}
}
