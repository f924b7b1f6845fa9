/*
 * A compound input row that inflates a layout with an icon on the left and an edit field. It
 * applies an icon resource and a hint taken from the XML attributes "icon" and "hinvar". Callers
 * read the typed text with getText or work on the field directly through getEditText.
 */
package com.cysario.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class IconEditView extends LinearLayout {
	private Context mContext;
	private int leftIcon = R.id.icon_edit_view_iv;
	private String hinvar = "";

	public IconEditView(Context context) {
		super(context);
		mContext = context;
		initialize();
	}

	public IconEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setCustomAttributes(attrs);
		initialize();
	}

	public IconEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// Attributes are read before initialize because initialize applies leftIcon and hinvar.
		// The one-argument constructor skips this step and keeps the field defaults.
		setCustomAttributes(attrs);
		initialize();
	}

	private void setCustomAttributes(AttributeSet attrs) {
		// A null namespace means the attributes are written without a prefix in the layout XML; a
		// missing icon attribute gives 0.
		leftIcon = attrs.getAttributeResourceValue(null, "icon", 0);
		hinvar = attrs.getAttributeValue(null, "hinvar");
	}

	private ImageView icon_edit_view_iv;
	private EditText icon_edit_view_edit;

	private void initialize() {
		LayoutInflater.from(mContext).inflate(R.layout.icon_edit_view, this,
				true);
		icon_edit_view_iv = (ImageView) findViewById(R.id.icon_edit_view_iv);
		icon_edit_view_iv.setImageResource(leftIcon);
		icon_edit_view_edit = (EditText) findViewById(R.id.icon_edit_view_edit);
		icon_edit_view_edit.setHint(hinvar);
	}

	public String getText() {
		return icon_edit_view_edit.getText().toString();
	}

	public EditText getEditText() {
		return icon_edit_view_edit;
	}
}
