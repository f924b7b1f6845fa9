/*
 * Shows a full-width popup menu at the bottom of the screen, in either an image variant or a video
 * variant. Each constructor inflates the same menu_popw layout and chooses which buttons to wire
 * up. Each action button casts the context to Activity and starts another activity for a result,
 * using request codes 1 and 2 for images and 3 and 4 for video. The hosting Activity receives the
 * outcome in onActivityResult. Every button, including cancel, closes the popup after its action.
 */
package com.cysario.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cysario.ui.R;

import java.io.File;

public class PopMenu {
	private PopupWindow popupWindow;
	private Context mContext;
	private int mWidth;
	private int mHeight;
	private boolean mType=false;

	Button menu_popw_pz_btn;
	Button menu_popw_cscsz_btn;
	Button menu_popw_qs_btn;
	
	Button menu_popw_xz_btn;
	Button menu_popw_sx_btn;

	/**
	 * Image variant: the camera button returns request code 1 and the gallery button returns 2.
	 * The context must be an Activity, because the click handlers cast it.
	 */
	public PopMenu(Context context,boolean type) {

		mContext = context;
		this.mType = type;
		View moreView = LayoutInflater.from(context).inflate(
				R.layout.menu_popw, null);
		menu_popw_pz_btn=(Button) moreView.findViewById(R.id.menu_popw_pz_btn);
		menu_popw_pz_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentPhote = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intentPhote.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		        // The camera writes the photo to the fixed path from getPhotopath, so each capture
		        // replaces the previous imageTest.jpg. A result handler for code 1 can read the
		        // image from that same path.
		        File out=new File(getPhotopath()); 
		        Uri uri=Uri.fromFile(out); 
		        intentPhote.putExtra(MediaStore.EXTRA_OUTPUT, uri); 
		        ((Activity)mContext).startActivityForResult(intentPhote, 1);
				dismiss();
			}
		});
		menu_popw_cscsz_btn=(Button) moreView.findViewById(R.id.menu_popw_cscsz_btn);
		menu_popw_cscsz_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				// Restricting the picker to images with the openable category means the returned
				// URI can be opened as a stream.
				intent.setType("image/*");
				((Activity)mContext).startActivityForResult(intent,2);
				dismiss();
			}
		});
		menu_popw_qs_btn=(Button) moreView.findViewById(R.id.menu_popw_qs_btn);
		menu_popw_qs_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		
		// The popup spans the full width and is only as tall as its content.
		popupWindow = new PopupWindow(moreView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// On older platform versions, a PopupWindow with no background does not close on an
		// outside touch or the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	
	/**
	 * Video variant: the def argument is not read. The video buttons are made visible and the
	 * photo buttons removed from the same layout. The pick button returns request code 3 and the
	 * record button returns 4.
	 */
	public PopMenu(Context context,boolean type,int def) {

		mContext = context;
		this.mType = type;
		View moreView = LayoutInflater.from(context).inflate(
				R.layout.menu_popw, null);
		menu_popw_xz_btn=(Button) moreView.findViewById(R.id.menu_popw_xz_btn);
		menu_popw_sx_btn=(Button) moreView.findViewById(R.id.menu_popw_sx_btn);
		menu_popw_pz_btn=(Button) moreView.findViewById(R.id.menu_popw_pz_btn);
		menu_popw_cscsz_btn=(Button) moreView.findViewById(R.id.menu_popw_cscsz_btn);
		menu_popw_xz_btn.setVisibility(View.VISIBLE);
		menu_popw_sx_btn.setVisibility(View.VISIBLE);
		// GONE rather than INVISIBLE, so the hidden photo buttons take up no space in the menu.
		menu_popw_pz_btn.setVisibility(View.GONE);
		menu_popw_cscsz_btn.setVisibility(View.GONE);
		
		
		menu_popw_xz_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("video/*");
				// The pick intent is wrapped in a chooser with no title, so the user selects which
				// app supplies the video.
				Intent wrapperIntent = Intent.createChooser(intent, null);
				((Activity)mContext).startActivityForResult(wrapperIntent, 3);
				dismiss();
			}
		});
		menu_popw_sx_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No output URI is given, so the camera app chooses where to store the video.
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);  
				((Activity)mContext).startActivityForResult(intent, 4);
				dismiss();
			}
		});
		menu_popw_qs_btn=(Button) moreView.findViewById(R.id.menu_popw_qs_btn);
		menu_popw_qs_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		popupWindow = new PopupWindow(moreView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	
	/**
	 * Creates the folder under external storage if it is missing; the result of mkdirs is not
	 * checked. Returns that folder plus the fixed file name.
	 */
	private String getPhotopath(){
		//照片全路径
		String fileName = "";
		//文件夹路径
		String pathUrl = Environment.getExternalStorageDirectory()+"/mymy/";
		String imageName = "imageTest.jpg";
		File file = new File(pathUrl);
		file.mkdirs();// 创建文件夹
		fileName = pathUrl + imageName;
		return fileName;
	}
	
	/**
	 * Despite the name, this anchors the popup to the bottom of the window that holds parent, not
	 * below parent.
	 */
	public void showAsDropDown(View parent) {

		mWidth = parent.getMeasuredWidth();
		mHeight = parent.getMeasuredHeight();

		// Focus and outside touch are set after showing, which is why update() is called last to
		// apply them.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();

	}

	// 隐藏菜单
	public void dismiss() {
		popupWindow.dismiss();
	}

}
