/*
 * A tile view for one FcData record, built from the user_fc_image_view layout with a picture, a
 * caption and a delete icon. setImage1 loads the picture from URLs.IMG_URL plus a relative path
 * and shows diploma_name, and setImage shows a local bitmap without binding a record. A tap on the
 * delete icon passes the bound record to the callback set through setCallback1, so that callback
 * has to be in place before a record is bound.
 */
package com.rentalix.terminal.ui.user.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.cysario.api.URLs;
import com.cysario.utils.ImageManager;

public class MyUserImageView1 extends RelativeLayout {

	/**
	 * Stays null until setImage1 runs with a non-null path; until then a tap on the delete icon is
	 * ignored.
	 */
	public UserFcActivity.FcData data;
	
	private ImageView imageView;
	private TextView user_jz_desc_tv;
	private ImageView del;
	
	private Context mContext;

	public MyImageViewCallBack1 callBack;
	
	/**
	 *	创建对象
	 */
	public MyUserImageView1(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.user_fc_image_view, this, true);
        findView();
    }

	public MyUserImageView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.user_fc_image_view, this, true);
        findView();
    }

	
	/**
	 * Runs after inflation in both constructors, so lookups find this tile's own children.
	 */
	private void findView(){
		user_jz_desc_tv = (TextView) findViewById(R.id.user_jz_desc_tv);
		imageView = (ImageView) findViewById(R.id.img);
		del = (ImageView) findViewById(R.id.del);
		
		del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(data != null){
					callBack.del(data);
				}
			}
		});
	}
	
	public void setImage1(String url, String tag,UserFcActivity.FcData data){
		// A null path leaves the picture, the caption and any earlier record as they were.
		if(url == null){
			return ;
		}
		this.data = data;
		ImageManager.Load(URLs.IMG_URL + url, imageView);
		user_jz_desc_tv.setText(data.diploma_name);
		// The tag is set on the tile, not on the inner image.
		setTag(tag);
	}

	public void setImage(Bitmap bm, String tag){
		imageView.setImageBitmap(bm);
		setTag(tag);
	}
	
	public void setCallback1(MyImageViewCallBack1 callBack){
		this.callBack = callBack;
	}
	
	/**
	 * Replaces the view's visibility setter, so this toggles only the delete icon and the tile
	 * keeps its own visibility.
	 */
	public void setVisibility(int visibility){
		del.setVisibility(visibility);
	}
	
	public interface MyImageViewCallBack1{
		public void del(UserFcActivity.FcData data);
	}
}
