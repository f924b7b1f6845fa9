/*
 * Binds the address form's fields inside parentView and builds an AreaInfo from area picks.
 * Tapping the area text opens a new AreaSelectDialog each time; each pick appends its name to that
 * text. Rank 1 starts over with a fresh AreaInfo, and ranks 2 to 4 fill city, area and street. The
 * getters return trimmed text, the area picked so far, and "1" or "0" for the checkbox.
 */
package com.rentalix.terminal.ui.home;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rentalix.terminal.R;

public class FormAddrsViewHolder {
	public TextView common_from_arer_tv;
	public EditText common_from_addrs_tv, common_from_tel_tv;
	public CheckBox form_oneself_rbtn;
	private Context mContext;
	private View mParentView;
	/**
	 * Null until the first pick, so getAreaInfo may return null.
	 */
	private AreaInfo mAreaInfo;

	public FormAddrsViewHolder(Context context, View parentView) {
		mContext = context;
		mParentView = parentView;
		// 初始视图
		findViews();
		// 初始化监听器
		setListener();
	}

	private void findViews() {
		common_from_arer_tv = (TextView) mParentView
				.findViewById(R.id.common_from_arer_tv);
		common_from_addrs_tv = (EditText) mParentView
				.findViewById(R.id.common_from_addrs_tv);
		common_from_tel_tv = (EditText) mParentView
				.findViewById(R.id.common_from_tel_tv);
		form_oneself_rbtn = (CheckBox) mParentView
				.findViewById(R.id.form_oneself_rbtn);
	}

	private void setListener() {
		common_from_arer_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AreaSelectDialog dialog = new AreaSelectDialog(mContext, 1);
				dialog.setUserAreaSelectDialogCoallBack(new AreaSelectDialog.UserAreaSelectDialogCoallBack() {
					@Override
					public void onSelectItemClick(String tempname, int tempid,
							int rank) {
						// Names are appended with no separator. Example: picking A at rank 1, B at
						// rank 2 and C at rank 3 shows "ABC"; picking D at rank 1 later clears it
						// to "D" and drops the old AreaInfo.
						if (rank == 1) {
							common_from_arer_tv.setText("");
						}

						common_from_arer_tv.append(tempname);
						// Covers a first pick above rank 1 so the branches below have an object to
						// fill; ranks outside 1 to 4 only append text.
						if (mAreaInfo == null) {
							mAreaInfo = new AreaInfo();
						}
						if (rank == 1) {
							mAreaInfo = new AreaInfo();
							mAreaInfo.province = tempid;
							mAreaInfo.provincename = tempname;
						} else if (rank == 2) {
							mAreaInfo.city = tempid;
							mAreaInfo.cityname = tempname;
						} else if (rank == 3) {
							mAreaInfo.area = tempid;
							mAreaInfo.areaname = tempname;
						} else if (rank == 4) {
							mAreaInfo.street = tempid;
							mAreaInfo.streetname = tempname;
						}
					}

					@Override
					public void onDismiss() {

					}
				});
				dialog.showDialog();
			}
		});
	}

	public String getTelVar() {
		// Surrounding whitespace is trimmed, so a blank field returns an empty string.
		return common_from_tel_tv.getText().toString().trim();
	}

	public String getAddrsVar() {
		return common_from_addrs_tv.getText().toString().trim();
	}

	public AreaInfo getAreaInfo() {
		return mAreaInfo;
	}

	public String getOneselfVar() {
		boolean isoneself = form_oneself_rbtn.isChecked();
		return isoneself ? "1" : "0";
	}

}
