/*
 * Turns a list of UserJzActivity.JzData entries into rows, each holding one MyUserImageView that
 * shows the entry's diploma_file image. Tapping a row opens a full-screen dialog with a zoomable
 * PhotoView that loads URLs.IMG_URL plus that file path. Each bound row also gets a callback whose
 * del sends a delete request. When the response's type is 1, del removes the entry from mListData
 * and redraws the list; otherwise it shows the server's msg as a toast.
 */
package com.rentalix.terminal.ui.user.info;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.rentalix.terminal.R;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.URLs;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.Convert;
import com.cysario.utils.ImageManager;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

/*
 * 用户管理--证件
 */
public class UserJzAdapter extends BaseXAdapter<UserJzActivity.JzData> {
	public UserJzAdapter(Context context) {
		super(context);
	}

	@Override
	public int getId(int position) {
		// The position is used as the row id, so ids shift when an earlier entry is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserJzActivity.JzData data=(UserJzActivity.JzData) mListData.get(position);
		ViewHolder viewHolder = null;
		// Rows are recycled: a view and holder are inflated only when convertView is null,
		// otherwise the holder stored in the tag is reused. The image, click listener and callback
		// below are therefore rebound on every call.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.user_jz_item, parent, false);
			viewHolder.orderElectricItemView = (MyUserImageView) convertView.findViewById(R.id.jz_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.orderElectricItemView.setImage(data.diploma_file,data.id,data);
		viewHolder.orderElectricItemView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Dialog mDialog = new Dialog(mContext, R.style.photo_dialog);
				PhotoView photoView = new PhotoView(mContext);
				ImageManager.Load(URLs.IMG_URL+data.diploma_file, photoView);
				mDialog.setContentView(photoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mDialog.show();
			}});
		// A fresh callback is built on every bind so that it refers to the view that currently
		// shows this row.
		viewHolder.orderElectricItemView.setCallback(new callback(viewHolder.orderElectricItemView, convertView));
		return convertView;
	}
	public class callback implements MyUserImageView.MyImageViewCallBack {
		private MyUserImageView imageView;
		private View convertView;

		public callback(MyUserImageView imageView, View convertView) {
			this.imageView = imageView;
			this.convertView = convertView;
		}
		public void del(final UserJzActivity.JzData data) {
			CustomResponseHandler handler= new CustomResponseHandler(mContext, true) {
				@Override
				public void onRefreshData(String content) {
					try {
						JSONObject bean = new JSONObject(content);
						// The entry is removed locally only after the server reports type 1, so a
						// failed delete leaves the list unchanged.
						if(bean.getInt("type")==1){
							mListData.remove(data);
							refresh();
						}else{
							Toast.makeText(mContext, bean.getString("msg"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			// The id sent is read from the image view's tag as text, not from data.id; -1 is
			// passed to strToInt as the fallback value.
			HttpClient.appUserDiplomaDelete(handler, Convert.strToInt(imageView.getTag().toString(), -1) );
		}
		public void imgClick(UserJzActivity.JzData data){
			   Dialog mDialog = new Dialog(mContext,R.style.photo_dialog); 
		       PhotoView  photoView = new PhotoView(mContext);
		       ImageManager.Load(URLs.IMG_URL+data.diploma_file, photoView);
		       mDialog.setContentView(photoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		       mDialog.show();
		}
	}
	private void refresh() {
		notifyDataSetChanged();
	}
    
	private class ViewHolder {
		private MyUserImageView orderElectricItemView;
	}
}
