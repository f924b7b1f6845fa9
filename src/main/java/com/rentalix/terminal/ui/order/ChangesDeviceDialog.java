/*
 * Lets the user pick one device entry of an order and then opens a UIHelper screen that is chosen
 * by the module type. With exactly one entry, show() skips the dialog and opens that entry's
 * screen directly; otherwise it shows a list dialog. The constructor builds, sizes and wires the
 * dialog, so the adapter is filled before show() can be called. Tapping a row stores its parsed id
 * in the adapter, which redraws so that rows with that id are checked. The confirm button reads
 * that id back, opens the screen and dismisses the dialog.
 */
package com.rentalix.terminal.ui.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.utils.Convert;
import com.cysario.base.BaseXAdapter;

import java.util.ArrayList;

public class ChangesDeviceDialog {
	private Context mContext;
	private Dialog mDialog;
	private changesDeviceAdapter mDeviceAdapter;
	private ListView changes_device_lv;
	private Button changes_device_comfrim_btn, changes_device_close_btn;
	private ArrayList<DropDown> mDataList;
	/**
	 * Selects which UIHelper screen opens; the branches handle the values 1, 2, 3, 4, 5 and 7.
	 */
	private int mModuleType;
	/**
	 * Kept as a string: most branches parse it with -1 as the fallback argument, while types 1 and
	 * 5 pass it through unchanged.
	 */
	private String mOrderId;

	public ChangesDeviceDialog(Context context, ArrayList<DropDown> dataList,
			int moduleType, String orderId) {
		mContext = context;
		mDataList = dataList;
		mModuleType = moduleType;
		mOrderId = orderId;

		mDialog = new Dialog(mContext, R.style.agreement_dialog_style);
		mDialog.setContentView(R.layout.changes_device_view);
		Window dialogWindow = mDialog.getWindow();
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException here.
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The width is truncated to 95% of the display width, so a 1080-pixel-wide display gives
		// 1026.
		lp.width = (int) (d.getWidth() * 0.95); // 宽度
		dialogWindow.setAttributes(lp);
		// Must run after setContentView, because findViewById on the dialog needs the inflated
		// layout.
		findViews();
	}

	public void show() {
		// With one entry there is nothing to choose, so the dialog is skipped. An empty list falls
		// into the else branch and shows an empty dialog.
		if (mDataList.size() == 1) {
			if (mModuleType == 3) {
				int mItemId = Convert.strToInt(mDataList.get(0).id, -1);
				int mOrderId2 = Convert.strToInt(mOrderId, -1);
				UIHelper.showOrderElectricUpdateAc(mContext, mItemId, mOrderId2, mModuleType);
			} else if (mModuleType == 1) {
				// Type 1 is the only branch that passes both ids as raw strings without parsing
				// them.
				UIHelper.showOrderMoveDeliveryUpdateAc(mContext,mDataList.get(0).id,mOrderId);
			} else if (mModuleType == 2) {
				int mItemId = Convert.strToInt(mDataList.get(0).id, -1);
				int mOrderId2 = Convert.strToInt(mOrderId, -1);
				UIHelper.showOrderRentalUpdateAc(mContext, mItemId, mOrderId2, true);
			} else if (mModuleType == 4) {
				int mItemId = Convert.strToInt(mDataList.get(0).id, -1);
				int mOrderId2 = Convert.strToInt(mOrderId, -1);
				UIHelper.showOrderRentalUpdateAc(mContext, mItemId, mOrderId2, false);
			} else if (mModuleType == 5) {
				int mItemId = Convert.strToInt(mDataList.get(0).id, -1);
				// The id is parsed and then turned back with String.valueOf, so the screen gets
				// the parsed number rather than the raw string.
				UIHelper.showOrderGroupUpdateAc(mContext, String.valueOf(mItemId),mOrderId);
			} else if (mModuleType == 7) {
				int mItemId = Convert.strToInt(mDataList.get(0).id, -1);
				int mOrderId2 = Convert.strToInt(mOrderId, -1);
				UIHelper.showOrderElectricUpdateAc(mContext, mItemId, mOrderId2, mModuleType);
			}
		} else {
			mDialog.show();
		}

	}

	private void findViews() {
		initListView();
		changes_device_comfrim_btn = (Button) mDialog
				.findViewById(R.id.changes_device_comfrim_btn);
		changes_device_close_btn = (Button) mDialog
				.findViewById(R.id.changes_device_close_btn);
		changes_device_comfrim_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 拿到用户点击的id
				int mItemId = mDeviceAdapter.getSelectItemId();
				// -1 is the adapter's initial value, meaning no row has been tapped; returning
				// here leaves the dialog open.
				if (mItemId == -1) {
					return;
				}
				int mOrderId2 = Convert.strToInt(mOrderId, -1);
				// 进入详情
				if (mModuleType == 3) {
					UIHelper.showOrderElectricUpdateAc(mContext, mItemId, mOrderId2, mModuleType);
				} else if (mModuleType == 1) {
					UIHelper.showOrderMoveDeliveryUpdateAc(mContext,String.valueOf(mItemId),mOrderId);
				} else if (mModuleType == 2) {
					UIHelper.showOrderRentalUpdateAc(mContext, mItemId, mOrderId2, true);
				} else if (mModuleType == 4) {
					UIHelper.showOrderRentalUpdateAc(mContext, mItemId, mOrderId2, false);
				} else if (mModuleType == 5) {
					UIHelper.showOrderGroupUpdateAc(mContext, String.valueOf(mItemId),mOrderId);
				} else if (mModuleType == 7) {
					UIHelper.showOrderElectricUpdateAc(mContext, mItemId, mOrderId2, mModuleType);
				}
				// The dialog closes after the branch, even when the module type matches none of
				// the listed values.
				mDialog.dismiss();
			}
		});

		changes_device_close_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
	}

	private void initListView() {
		mDeviceAdapter = new changesDeviceAdapter(mContext);
		changes_device_lv = (ListView) mDialog
				.findViewById(R.id.changes_device_lv);
		mDeviceAdapter.addItem(mDataList);
		changes_device_lv.setAdapter(mDeviceAdapter);
		changes_device_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id is parsed from the entry at this position, the same value the confirm
				// button later reads.
				int mItemId = mDeviceAdapter.getId(position);
				mDeviceAdapter.setSelectItem(mItemId);
			}
		});
	}

	class changesDeviceAdapter extends BaseXAdapter<DropDown> {
		/**
		 * Holds the chosen row's id, not its position; it stays -1 until a row is tapped.
		 */
		private int mSelectId = -1;

		public changesDeviceAdapter(Context context) {
			super(context);
		}

		@Override
		public int getId(int position) {
			// Reads the dialog's own data list by position, passing -1 as the fallback argument
			// for the parse.
			return Convert.strToInt(mDataList.get(position).id, -1);
		}

		// 记录用户所选的条目id
		public void setSelectItem(int itemId) {
			mSelectId = itemId;
			// Redrawing makes getView re-evaluate every visible checkbox, so the previously
			// checked row is cleared.
			notifyDataSetChanged();// 刷新适配器
		}

		// 将记录的选择条目id，返回给接口调用者
		public int getSelectItemId() {
			return mSelectId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			DropDown data = mListData.get(position);
			// Recycled rows reuse the holder stored in their tag, which skips inflation and the
			// view lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.changes_device_list_item, parent, false);
				viewHolder.changes_device_item_name_tv = (TextView) convertView
						.findViewById(R.id.changes_device_item_name_tv);
				viewHolder.changes_device_item_cboxv = (CheckBox) convertView
						.findViewById(R.id.changes_device_item_cboxv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			/** 根据选择项目ID设置勾选状态 */
			String itemId = String.valueOf(mSelectId);
			String dropDawnId = data.id;
			// The match compares strings. A selected id of 12 becomes "12" and checks the row
			// whose id is "12", but not one whose id is "012". Rows that share an id are all
			// checked. Both branches set the box because a recycled row still carries its previous
			// state.
			if (itemId.equals(dropDawnId))
				viewHolder.changes_device_item_cboxv.setChecked(true);
			else
				viewHolder.changes_device_item_cboxv.setChecked(false);
			viewHolder.changes_device_item_name_tv.setText(data.name);
			return convertView;
		}

		private class ViewHolder {
			private TextView changes_device_item_name_tv;
			private CheckBox changes_device_item_cboxv;
		}
	}
}
