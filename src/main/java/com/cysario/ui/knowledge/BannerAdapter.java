/*
 * Adapter for a looping image banner. getCount reports Integer.MAX_VALUE while any image exists,
 * and each position maps back into the real list by modulo, so a pager can keep scrolling forward.
 * Images load by URL through ImageManager.
 */
package com.cysario.ui.knowledge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cysario.api.URLs;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.ImageManager;

/**
 * 轮播图适配器：位置无限循环，第 position 项是第 position % 图片数 张图。
 */
public class BannerAdapter extends BaseXAdapter<KnowledgeHeadImage> {

	public BannerAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// Returning 0 with no images keeps getItem from taking a modulo by zero.
		return mListData.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public KnowledgeHeadImage getItem(int position) {
		// E.g. with 3 images, position 7 shows image 7 % 3 = 1.
		return mListData.get(position % mListData.size());
	}

	@Override
	public int getId(int position) {
		return getItem(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled ImageView is reused. ImageManager tags it with the URL, so a late download
		// for an earlier row is not drawn.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageManager.Load(URLs.IMG_URL + getItem(position).img, imageView);
		return imageView;
	}
}
