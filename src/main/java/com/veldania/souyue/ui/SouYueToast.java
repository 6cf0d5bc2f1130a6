package com.veldania.souyue.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast: duration 0 is short, anything else long.
 */
public class SouYueToast {
	public static Toast makeText(Context context, CharSequence text, int duration) {
		// Toast.LENGTH_SHORT is 0 and LENGTH_LONG is 1, so both constants map to themselves. The
		// toast is returned, not shown.
		return Toast.makeText(context, text, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
	}
}
