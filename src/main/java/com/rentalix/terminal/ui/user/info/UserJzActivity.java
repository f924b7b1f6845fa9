/*
 * List screen for the current user's certificates and honours, paged from the server.
 * baseSetContentView does the setup itself: it inflates the layout into the base frame, builds the
 * action-bar config with an "add" button, then runs the init hooks in order. onFindViews triggers
 * the first load. The add button opens UserAddZjDialog, whose onOk reloads page 1. A picked image
 * comes back in onActivityResult; it is shown in the dialog, uploaded, and the returned URL is
 * handed to the dialog. UserJzBaen parses both the list and the upload replies.
 */
package com.rentalix.terminal.ui.user.info;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.utils.Util;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;
import com.cysario.utils.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 证书与荣誉列表
 *
 */
public class UserJzActivity extends BaseListActivity {
	private ListView user_jz_list;
	
	/**
	 * Created anew on each add click; onActivityResult writes into it, so it expects an add click
	 * to have happened first.
	 */
	private UserAddZjDialog mDialog;
	private ArrayList<JzData> list;
	/**
	 * Holds the most recent list reply.
	 */
	private UserJzBaen baen;
	
	@Override
	public void baseSetContentView(int layoutID) {
		// No super call here: this method itself inflates the layout and drives the setup hooks.
		mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.user_testimonials, null);
		mFrameLayout.addView(view);
		// The config is built only when none is set yet, so one set earlier is kept.
		if (mAcitonBavVar == null) {
			mAcitonBavVar = new BaseActivity.AcitonBavVar();
			mAcitonBavVar.titlename = "证书与荣誉";
			mAcitonBavVar.leftBtnVisibility = View.VISIBLE;
			mAcitonBavVar.leftBtnlistener = null;
			mAcitonBavVar.rightBtnVisibility = View.GONE;
			mAcitonBavVar.rightBtnlistener = null;
			mAcitonBavVar.rightUpdateBtnVisibility = View.VISIBLE;
			mAcitonBavVar.rightUpdateBtnlistener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog = new UserAddZjDialog(mContext);
					mDialog.setCoallBack(new UserAddZjDialog.UserAddZjDialogCoallBack() {
						
						@Override
						public void onOk() {
							loadData(1);
						}
					});
					mDialog.showDialog();
				}
			};
		}
		list = new ArrayList<UserJzActivity.JzData>();
		// The action bar is set up before views, and onFindViews already starts the first load.
		initActionBar();
		onFindViews();
		onSetListener();
		onIninData();
		// Runs after initActionBar because it needs mActionBar.
		mActionBar.setRightUpdateBtnName("添加");
	}

	@Override
	protected void onFindViews() {
		user_jz_list = (ListView) findViewById(R.id.user_jz_list);
		mAdapter = new UserJzAdapter(mContext);
		user_jz_list.setAdapter(mAdapter);
		loadData(1);
	}

	
	/**
	 * loadType 1 resets to page 1 and clears the adapter; any other value moves to the next page.
	 * For example, two further loads after a refresh request page 3.
	 */
	@Override
	protected void loadData(int loadType) {
		// 下拉刷新
		if (loadType == 1) {
			mPageindex = 1;
			mAdapter.deleteItem();
		// 加载下一页
		} else {
			mPageindex++;
		}
		CustomResponseHandler mHandler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String str) {
				baen = new UserJzBaen();
				baen.explainJson(str, mContext);
				// Type 2 shows the server message, type 1 appends the page, and any other type is
				// ignored.
				if(baen.type == 2){
					Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				}else if(baen.type == 1){
					mAdapter.addItem(baen.data);//添加数据
					
				}
			}
		};
		HttpClient.appUserDiplomaList(mHandler, AppContext.getInstance().user.id,mPageindex);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){ //是否选择，没选择就不会继续
			String filPath = null;
			switch (requestCode) {
			// 如果是直接从相册获取
			case 2:
				Uri uri = data.getData();
				filPath = Util.getImagePathFromUri(mContext, uri);
				break;
			case 1:
				filPath = getPhotopath();
				break;
			default:
				break;
			}
			if (StringUtils.isBlank(filPath)) {
				Toast.makeText(mContext, "图片上传失败！", Toast.LENGTH_LONG).show();
			} else {
				// The dialog shows the local file at once; on a successful upload it is then given
				// the server URL.
				mDialog.setImage(filPath);
				CustomResponseHandler mHandler = new CustomResponseHandler(mContext, true) {
					@Override
					public void onRefreshData(String str) {
						UserJzBaen baen = new UserJzBaen();
						baen.explainJson(str, mContext);
						if(baen.type == 1){
							mDialog.setImages(baen.imgurl);
						}
						Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
					}
				};
				HttpClient.appPersonFaceUpload(mHandler, filPath);
			}
		}
	}
	private String getPhotopath() {
		String pathUrl = Environment.getExternalStorageDirectory() + "/mymy/";
		String imageName = "imageTest.jpg";
		File file = new File(pathUrl);
		file.mkdirs();// 创建文件夹
		return pathUrl + imageName;
	}
	/**
	 * Gson fills these fields from JSON keys of the same name.
	 */
	public class JzData implements Serializable{
		/**证书ID */
		public String id;
		/**证书地址 */
		public String diploma_file;
		/**证书名称 */
		public String diploma_name;
		@Override
		public String toString() {
			return "JzData [id=" + id + ", diploma_file=" + diploma_file
					+ ", diploma_name=" + diploma_name + "]";
		}
	}
	/** 证书 荣誉*/
	public class UserJzBaen extends BaseBaen{
		private static final long serialVersionUID = 1L;
		public String imgurl;
		public ArrayList<JzData> data;
		/**
		 * Parses into a fresh instance and copies the fields over. Any exception, including
		 * malformed JSON, is swallowed, leaving the fields as constructed.
		 */
		public void explainJson(String str,Context mContext){
			Gson g=new Gson();
			try {
				UserJzBaen baen = g.fromJson(str, UserJzBaen.class);
				type = baen.type;
				msg = baen.msg;
				imgurl = baen.imgurl;
				data = baen.data;
			} catch (Exception e) {
			}
		}
	}

	@Override
	public String toString() {
		return "UserJzActivity [user_jz_list=" + user_jz_list + ", mDialog="
				+ mDialog + ", list=" + list + ", baen=" + baen + "]";
	}
}
