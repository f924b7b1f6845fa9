/*
 * Dialog that lets the user attach a picture with a caption and upload it as a record of type 2.
 * The constructor builds the dialog at 95% of screen width and wires the back button, the image
 * tap that opens a PopMenu, and the save button. A caller passes the chosen picture to setImage,
 * which previews it, and to setImages, which keeps the path that saveData uploads. Save sends a
 * one-item JSON list with the user id and, on a reply type of 1, runs the onOk callback and closes
 * the dialog.
 */
package com.rentalix.terminal.ui.user.info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.ui.ActionBar;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.ImageManager;
import com.cysario.utils.PopMenu;

import java.io.Serializable;
import java.util.ArrayList;

public class UserAddFcDialog {

	private Context mContext;
	private Dialog mDialog;

	private ActionBar action_bar;
	private EditText user_decs_zj_edit;
	private ImageView user_add_zj_img;
	private Button user_decs_save_btn;

	private String mFilepath;

	public UserAddFcDialog(Context context) {
		mContext = context;

		mDialog = new Dialog(mContext, R.style.agreement_dialog_style);
		mDialog.setContentView(R.layout.user_add_fc_view);

		Window dialogWindow = mDialog.getWindow();
		// The context has to be an Activity, because its window manager is read here; any other
		// context fails the cast.
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Width is 95% of the display width, cut down to whole pixels: a 1080-pixel display gives
		// 1026.
		p.width = (int) (d.getWidth() * 0.95);
		dialogWindow.setAttributes(p);

		findViews();
	}

	public void showDialog() {
		// Avoids calling show again while the dialog is already on screen.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	private void findViews() {
		action_bar = (ActionBar) mDialog.findViewById(R.id.action_bar);
		action_bar.setTitleName("添加");
		action_bar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		user_decs_zj_edit = (EditText) mDialog
				.findViewById(R.id.user_decs_zj_edit);

		user_add_zj_img = (ImageView) mDialog.findViewById(R.id.user_add_zj_img);
		user_add_zj_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu is anchored below the tapped image.
				PopMenu menu = new PopMenu(mContext, true);
				menu.showAsDropDown(v);
			}
		});

		user_decs_save_btn = (Button) mDialog
				.findViewById(R.id.user_decs_save_btn);
		user_decs_save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveData();
			}
		});
	}

	public void setImage(String filepath) {
		ImageManager.Load("file:///" + filepath, user_add_zj_img);
	}

	/**
	 * Stores the path that saveData uploads; without this call a save only shows the add-picture
	 * toast.
	 */
	public void setImages(String filepath) {
		mFilepath = filepath;
	}

	private void saveData() {
		ArrayList<FcsData> list = new ArrayList<FcsData>();
		FcsData data = new FcsData();
		data.diploma_file = mFilepath;
		data.diploma_name = user_decs_zj_edit.getText().toString().trim();
		data.type = "2";

		// Only a missing picture is checked; an empty caption is still sent.
		if (data.diploma_file == null) {
			Toast.makeText(mContext, "请添加图片！", Toast.LENGTH_SHORT).show();
		} else {
			list.add(data);
			CustomResponseHandler handler = new CustomResponseHandler(mContext,
					true) {
				@Override
				public void onRefreshData(String content) {
					// Only a type that reads as 1 counts as success; otherwise nothing happens and
					// the dialog stays open for another try.
					if (String.valueOf(ExplainJson.parseJson(content).get("type")).equals("1")) {
						if (mCoallBack != null) {
							mCoallBack.onOk();
						}
						UserAddFcDialog.this.mDialog.dismiss();
					}
				}
			};
			// Gson writes the one-item list as a JSON array and by default leaves out the
			// never-set null id, giving e.g.
			// [{"diploma_name":"A","diploma_file":"/p/a.jpg","type":"2"}].
			HttpClient.appUserDiploma(handler, AppContext.getInstance().user.id, new Gson().toJson(list));
		}
	}

	public class FcsData implements Serializable {

		private static final long serialVersionUID = 1L;

		public String id;
		public String diploma_name;
		public String diploma_file;
		public String type;
	}
	
	/**
	 * Optional; when it is null, a successful save just closes the dialog.
	 */
	private UserAddFcDialogCoallBack mCoallBack;
	 
	public void setCoallBack(UserAddFcDialogCoallBack mCoallBack){
		this.mCoallBack = mCoallBack;
	}
	public interface UserAddFcDialogCoallBack{
		public void onOk();
	}
}
