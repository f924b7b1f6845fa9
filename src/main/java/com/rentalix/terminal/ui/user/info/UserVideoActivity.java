/*
 * Shows and edits the current user's video and its description. onIninData fetches the video
 * record for AppContext's user, keeps the server path in mVideoView's tag and builds the full URL
 * in mVideoFile. The action bar's right button switches between 编辑 and 保存: the first reveals the
 * edit field and the upload button, the second calls saveVideo, which sends the tag path and
 * description and returns to read mode on success. A successful activity result uploads the picked
 * file and replaces both the tag and mVideoFile. Tapping user_video_iv plays mVideoFile in
 * VideoPlayActivity.
 */
package com.rentalix.terminal.ui.user.info;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.utils.Util;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.URLs;
import com.cysario.base.BaseActivity;
import com.cysario.ui.VideoPlayActivity;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.PopMenu;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;
import com.cysario.wight.SquareImageView;
import com.cysario.wight.SquareVideoView;

import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 用户管理--视频
 */
public class UserVideoActivity extends BaseActivity {
	private SquareVideoView mVideoView;
	private EditText video_desc_edit;
	private TextView video_desc_tv;
	private Button user_upload_video_btn;
	private SquareImageView user_video_iv;
	/**
	 * Full playback URL, SERVER_URL plus the server path; it stays null until a video is loaded or
	 * uploaded, and while it is null a tap on the thumbnail does nothing.
	 */
	private String mVideoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.user_video);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("影像资料");
		mActionBar.setRightUpdateBtnName("编辑");
		mActionBar.setRightUpdateBtnVisibility(View.VISIBLE);
		mActionBar.setRightUpdateBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button's own label is the only record of the mode; saveVideo sets it back to
				// 编辑 only on success, so a failed save leaves the screen in edit mode.
				String text = ((TextView) view).getText().toString();
				if ("编辑".equals(text)) {
					mActionBar.setRightUpdateBtnName("保存");
					video_desc_tv.setVisibility(View.GONE);
					video_desc_edit.setVisibility(View.VISIBLE);
					user_upload_video_btn.setVisibility(View.VISIBLE);
				} else {
					saveVideo();
				}
			}
		});
	}

	@Override
	protected void onFindViews() {
		mVideoView = (SquareVideoView) this.findViewById(R.id.user_video_view);
		video_desc_edit = (EditText) this.findViewById(R.id.video_desc_edit);
		video_desc_tv = (TextView) this.findViewById(R.id.video_desc_tv);
		user_upload_video_btn = (Button) this.findViewById(R.id.user_upload_video_btn);
		user_video_iv = (SquareImageView) this.findViewById(R.id.user_video_iv);
	}

	@Override
	protected void onSetListener() {
		// The thumbnail is shown again once playback finishes.
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						user_video_iv.setVisibility(View.VISIBLE);
					}
				});
		mVideoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		user_upload_video_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PopMenu spop=new PopMenu(mContext,true,1);
				spop.showAsDropDown(view);
			}
		});
		
		user_video_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String videoFile = mVideoFile;
				if(videoFile!=null){
					Uri uri=Uri.parse(videoFile);
					Intent intent=new Intent(UserVideoActivity.this,VideoPlayActivity.class);
					intent.setData(uri);    //设置视频控件的播放地址
			        startActivity(intent);
				}
				
			}
		});
	}

	private void initVideoView() {
		if (StringUtils.isBlank(mVideoFile)) {
		}
	}

	/**
	 * 保存
	 */
	private void saveVideo() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				try {
					JSONObject bean = new JSONObject(content);
					if (bean.getInt("type") == 1) {
						mActionBar.setRightUpdateBtnName("编辑");
						video_desc_tv.setVisibility(View.VISIBLE);
						video_desc_tv.setText(video_desc_edit.getText().toString());
						video_desc_edit.setVisibility(View.GONE);
						user_upload_video_btn.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// The tag holds the server-relative path, set by onIninData or by a successful upload. If
		// it is null, no video exists yet, so a warning is shown and nothing is sent.
		Object videofile = mVideoView.getTag();
		if (videofile == null) {
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择上传的视频！");
		} else {
			String video_file = videofile.toString();
			String desc = video_desc_edit.getText().toString();
			int user_id = AppContext.getInstance().user.id;
			HttpClient.appUserVideo(handler, user_id, video_file, desc);
		}
	}

	@Override
	protected void onIninData() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				// explainJson returns null for unparseable content, so such responses leave the
				// screen unchanged.
				VideoBean bean = VideoBean.explainJson(content, mContext);
				if (bean != null && bean.type == 1) {
					String video_desc = bean.data.video_desc.trim();
					// The tag keeps the relative path for saveVideo, and mVideoFile prefixes
					// SERVER_URL for playback. For example, a returned "v/a.mp4" gives tag
					// "v/a.mp4" and mVideoFile SERVER_URL + "v/a.mp4".
					mVideoView.setTag(bean.data.video_file.trim());
					mVideoFile = URLs.SERVER_URL + bean.data.video_file.trim();
					video_desc_edit.setText(video_desc);
					video_desc_tv.setText(video_desc);
					initVideoView();
				}
			}
		};
		HttpClient.appUserVideoShow(handler, AppContext.getInstance().user.id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any RESULT_OK result is treated as a picked video;
		// any other result code skips the upload.
		if (resultCode == RESULT_OK) {
			String filPath = null;
			Uri uri = data.getData();
			// A missing URI or an unresolvable path leaves filPath null, which shows the failure
			// toast and returns before super is called.
			if (uri != null) {
					filPath = Util.getImagePathFromUri(mContext, uri);
			}
			if(filPath==null){
				Toast.makeText(mContext, "上传失败！", Toast.LENGTH_LONG).show();
				return ;
			}
			CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
							@Override
							public void onRefreshData(String content) {
								HashMap<String, Object> temap = ExplainJson.parseJson(content);
								// type is compared as text through String.valueOf, so the check
								// passes whenever the stored value prints as "1".
								if(String.valueOf(temap.get("type")).equals("1")){
									String video_file=temap.get("videourl").toString().trim();
									mVideoView.setTag(video_file);
									mVideoFile= URLs.SERVER_URL + video_file;
									Tip.showTips(mContext, R.drawable.tips_toast_error, "上传成功！");
									initVideoView();
								}else{
									Tip.showTips(mContext, R.drawable.tips_toast_error, "上传失败！");
								}
							}
						};
						try {
							// The file is always sent under the fixed name "test.mp4", whatever
							// the picked file is called; the upload's outcome arrives later in the
							// handler above.
							HttpClient.uploadVideo(handler,filPath,"test.mp4");
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							Tip.showTips(mContext, R.drawable.tips_toast_error, "上传失败！");
						}
		}
		// Reached for every result except the null-path case, which returns early.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
