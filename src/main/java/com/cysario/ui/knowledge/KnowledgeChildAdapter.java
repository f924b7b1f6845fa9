/*
 * Binds Article items to rows of a knowledge category list. Each row shows the title, the
 * description and an image loaded from URLs.IMG_URL joined with the article's img path. Inflated
 * rows are reused through a ViewHolder kept as the view's tag. getId turns a clicked list position
 * back into an article id for opening the details screen.
 */
package com.cysario.ui.knowledge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysario.api.URLs;
import com.cysario.base.BaseXAdapter;
import com.cysario.ui.R;
import com.cysario.utils.ImageManager;

public class KnowledgeChildAdapter extends BaseXAdapter<Object> {


	public KnowledgeChildAdapter(Context context) {
		super(context);
	}

	// position is the list view position, which counts two header views
	@Override
	public int getId(int position) {
		return ((Article) mListData.get(position-2)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Items are stored as Object and cast to Article here; this position is the adapter's own,
		// with no header offset.
		Article data = (Article) mListData.get(position);
		ViewHolder viewHolder;
		// A new row is inflated only when there is no recycled view; passing false uses the parent
		// for layout params without attaching the row.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.common_knowledge_child_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.knowledge_child_item_namv_tv = (TextView) convertView
					.findViewById(R.id.knowledge_child_item_namv_tv);
			viewHolder.knowledge_child_item_description_tv = (TextView) convertView
					.findViewById(R.id.knowledge_child_item_description_tv);
			viewHolder.knowledge_child_item_iv = (ImageView) convertView
					.findViewById(R.id.knowledge_child_item_iv);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.knowledge_child_item_namv_tv.setText(data.title);
		viewHolder.knowledge_child_item_description_tv.setText(data.description);
		// For example, an img of "a.jpg" loads URLs.IMG_URL followed by "a.jpg".
		ImageManager.Load(URLs.IMG_URL+data.img, viewHolder.knowledge_child_item_iv);
		return convertView;
	}
	private class ViewHolder {
		private TextView knowledge_child_item_namv_tv;
		private ImageView knowledge_child_item_iv;
		private TextView knowledge_child_item_description_tv;
	}

}
