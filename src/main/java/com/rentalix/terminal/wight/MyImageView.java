/*
 * Builds an 80 dp square attachment tile in code: an image view that starts as the add-picture
 * placeholder, with a hidden delete label over its top end corner. setImage loads a picture into
 * the tile and reveals the label. Both taps go to one callback and do nothing until setCallback
 * has been called.
 */
package com.rentalix.terminal.wight;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysario.api.URLs;
import com.cysario.utils.ImageManager;
import com.rentalix.terminal.R;

/**
 * 附件图片：没有图片时是"添加图片"的空位，setImage 之后显示该图片（相对 IMG_URL 的路径）
 * 和右上角的删除按钮。点击图片回调 imgClick，点击删除回调 del。
 */
public class MyImageView extends FrameLayout {
	private ImageView mImageView;
	private TextView mDelView;
	private String mImagePath;
	private MyImageViewCallBack mCallback;

	public MyImageView(Context context) {
		super(context);
		// The tile is 80 dp converted to pixels: at a density of 2.0 it is 160 px, and the cast
		// drops any fraction.
		int size = (int) (80 * context.getResources().getDisplayMetrics().density);
		setLayoutParams(new LayoutParams(size, size));
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mImageView.setImageResource(R.drawable.add_img);
		mImageView.setContentDescription("添加图片");
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDelView = new TextView(context);
		mDelView.setText("删除");
		mDelView.setBackgroundColor(0xCCD03030);
		mDelView.setTextColor(0xFFFFFFFF);
		// The label stays hidden until an image is set, so an empty slot offers no delete.
		mDelView.setVisibility(View.GONE);
		addView(mDelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.END));
		mImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The null check lets taps arrive before setCallback without a crash; they are
				// simply ignored.
				if (mCallback != null)
					mCallback.imgClick();
			}
		});
		mDelView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null)
					mCallback.del();
			}
		});
	}

	/** path：相对 IMG_URL 的图片路径 */
	public void setImage(String path) {
		mImagePath = path;
		// screens read the path back from the tag as well
		setTag(path);
		// Nothing in this class hides the label again or clears mImagePath once an image has been
		// set.
		mDelView.setVisibility(View.VISIBLE);
		mImageView.setContentDescription(path);
		// The path must be relative, because it is appended straight to URLs.IMG_URL to form the
		// load address.
		ImageManager.Load(URLs.IMG_URL + path, mImageView);
	}

	/** 没有图片时为 null */
	public String getImagePath() {
		// Null until setImage is first called.
		return mImagePath;
	}

	public void setCallback(MyImageViewCallBack callback) {
		mCallback = callback;
	}

	public interface MyImageViewCallBack {
		public void imgClick();

		public void del();
	}
}
