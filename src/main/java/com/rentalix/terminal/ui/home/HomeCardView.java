/*
 * A compound view that inflates home_card_view into itself and shows one label with a background
 * resource and an icon beside the text. The constructors used for XML inflation read the card's
 * attributes first and only then call initialize(), so values from the layout replace the field
 * defaults, while the code-only constructor keeps those defaults. initialize() applies the fields
 * once, so changing a field afterwards has no visible effect.
 */
package com.rentalix.terminal.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalix.terminal.R;

@SuppressLint("NewApi")
public class HomeCardView extends LinearLayout {
	private Context mContext;
	private int mIconId = R.drawable.ic_launcher;
	private int mColor = R.color.back_font;
	private String mTextName = "ddd";
	private TextView mNameTv;
	private String iconGravity = "right";

	public HomeCardView(Context context) {
		super(context);
		mContext = context;
		initialize();
	}

	public HomeCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setCustomAttributes(attrs);
		initialize();
	}

	public HomeCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		setCustomAttributes(attrs);
		initialize();
	}

	/**
	 * Attributes are read with a null namespace, so in XML they are written without a prefix. A
	 * missing resource attribute yields 0 and a missing string attribute yields null, replacing
	 * the field defaults.
	 */
	private void setCustomAttributes(AttributeSet attrs) {
		 mIconId = attrs.getAttributeResourceValue(null, "icon", 0);
		 mColor = attrs.getAttributeResourceValue(null, "bgcolor",
		 0);
		 mTextName = attrs.getAttributeValue(null, "homecardname");
		 iconGravity = attrs.getAttributeValue(null, "icongravity");
	}

	private void initialize() {
		LayoutInflater.from(mContext).inflate(R.layout.home_card_view, this,
				true);

		mNameTv = (TextView) findViewById(R.id.home_card_content_tv);
		mNameTv.setText(mTextName);
		mNameTv.setBackgroundResource(mColor);

		Resources res = getResources();
		Drawable drawableImg = res.getDrawable(mIconId);
		// setCompoundDrawables draws with the drawable's current bounds, so they are set to its
		// minimum size here; without them the icon would have no size.
		drawableImg.setBounds(0, 0, drawableImg.getMinimumWidth(),
				drawableImg.getMinimumHeight());
		// Gravity is compared case-sensitively. Any other value, including null, leaves the label
		// without an icon, and calling equals on the literal avoids a NullPointerException when
		// the attribute is absent.
		if("right".equals(iconGravity)){
			mNameTv.setCompoundDrawables(null, null, drawableImg, null);// 设置图标在文字右边
		}else if("left".equals(iconGravity)){
			mNameTv.setCompoundDrawables(drawableImg, null, null, null);
		}else if("top".equals(iconGravity)){
			mNameTv.setCompoundDrawables(null, drawableImg, null, null);
		}else if("bottom".equals(iconGravity)){
			mNameTv.setCompoundDrawables(null, null, null, drawableImg);
		}
	}
}
