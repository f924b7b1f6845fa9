/*
 * Builds a Toast whose view is replaced by the tips_toast layout, which holds an optional icon and
 * the message. The caller still has to call show().
 */
package com.cysario.wight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cysario.ui.R;

/**
 * 图标加文字的 Toast（布局 tips_toast）
 */
public class TipsToast {

	/** iconResId 为 0 时不显示图标 */
	public static Toast makeText(Context context, int iconResId, CharSequence text, int duration) {
		// The platform toast supplies the duration handling. Only its view is swapped below.
		Toast toast = Toast.makeText(context, text, duration);
		View view = LayoutInflater.from(context).inflate(R.layout.tips_toast, null);
		ImageView icon = (ImageView) view.findViewById(R.id.tips_icon);
		// Zero hides the icon with GONE, so it takes no space and the message fills the row.
		if (iconResId == 0)
			icon.setVisibility(View.GONE);
		else
			icon.setImageResource(iconResId);
		((TextView) view.findViewById(R.id.tips_msg)).setText(text);
		toast.setView(view);
		return toast;
	}

	/** 警告图标 */
	public static Toast makeText_2(Context context, CharSequence text, int duration) {
		// Same as makeText with the warning drawable as the icon.
		return makeText(context, R.drawable.tips_toast_warning, text, duration);
	}
}
