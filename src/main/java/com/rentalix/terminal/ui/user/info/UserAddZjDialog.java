/*
 * Dialog for adding a picture with a caption, uploaded as a record of type 1. The constructor
 * sizes the dialog to 95% of screen width and wires the back button, the image tap that opens a
 * PopMenu, and the save button. Callers hand the picked file to setImage for the preview and to
 * setImages for the path that saveData sends. Save posts a one-item JSON list with the user id; a
 * reply type of 1 runs onOk, if set, and closes the dialog.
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

public class UserAddZjDialog {

	private Context mContext;
	private Dialog mDialog;

	private ActionBar action_bar;
	private EditText user_decs_zj_edit;
	private ImageView user_add_zj_img;
	private Button user_decs_save_btn;

	private String mFilepath;

	public UserAddZjDialog(Context context) {
		mContext = context;

		mDialog = new Dialog(mContext, R.style.agreement_dialog_style);
		mDialog.setContentView(R.layout.user_add_zj_view);

		Window dialogWindow = mDialog.getWindow();
		// Reading the window manager needs an Activity, so a plain context fails this cast.
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Width is 95% of the display width, truncated: a 720-pixel display gives 684.
		p.width = (int) (d.getWidth() * 0.95);
		dialogWindow.setAttributes(p);

		findViews();
	}

	public void showDialog() {
		// Skips show when the dialog is already visible.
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
				// The menu drops down below the tapped image.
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
	 * Keeps the path read by saveData; it stays until replaced by a later call.
	 */
	public void setImages(String filepath) {
		mFilepath = filepath;
	}

	private void saveData() {
		ArrayList<JzsData> list = new ArrayList<JzsData>();
		JzsData data = new JzsData();
		// The path is whatever the last setImages call gave; an empty caption goes out as an empty
		// string.
		data.diploma_file = mFilepath;
		data.diploma_name = user_decs_zj_edit.getText().toString().trim();
		data.type = "1";
		
		list.add(data);
		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				true) {
			@Override
			public void onRefreshData(String content) {
				// Success means a type that reads as 1; any other reply keeps the dialog open and
				// skips the callback.
				if (String.valueOf(ExplainJson.parseJson(content).get("type")).equals("1")) {
					if (mCoallBack != null) {
						mCoallBack.onOk();
					}
					UserAddZjDialog.this.mDialog.dismiss();
				}
			}
		};
		// The list holds exactly one record and Gson writes it as a JSON array, leaving out null
		// fields such as the unset id.
		HttpClient.appUserDiploma(handler, AppContext.getInstance().user.id, new Gson().toJson(list));
	}

	public class JzsData implements Serializable {

		private static final long serialVersionUID = 1L;

		public String id;
		public String diploma_name;
		public String diploma_file;
		public String type;
	}
	
	/**
	 * May stay null; a successful save then only closes the dialog.
	 */
	private UserAddZjDialogCoallBack mCoallBack;
	 
	public void setCoallBack(UserAddZjDialogCoallBack mCoallBack){
		this.mCoallBack = mCoallBack;
	}
	public interface UserAddZjDialogCoallBack{
		public void onOk();
	}
}
