/*
 * Shows the signed-in user's skill certifications in a paged list, grouped by submission time.
 * loadData requests a page, parses the reply into UserCertificationBaen, groups it into Certi rows
 * with handleData, then clears and refills the adapter. mDataList keeps every record loaded since
 * page one. A delete removes one record both on the server and in mDataList, then refreshListItem
 * regroups what remains.
 */
package com.rentalix.terminal.ui.user.scertification;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListOhterActivity;
import com.cysario.utils.AppManager;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.LogUtil;
import com.cysario.utils.Tip;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 用户技能认证列表
 * 
 *
 */
public class UserCertificationListActivity extends BaseListOhterActivity {

	/**
	 * Becomes true after the first reply with type 1; until then onResume does not reload.
	 */
	private boolean isLoad = false;

	@Override
	public void clickButton() {
		UIHelper.showCertificationSubAc(mContext);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("技能认证");
		mActionBar.setRightUpdateBtnName("申请认证");
		mActionBar.setRightUpdateBtnVisibility(View.INVISIBLE);
		mActionBar.setLeftBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back opens the main screen with argument "1" before finishing this activity,
				// rather than just returning.
				UIHelper.showMaiAc(mContext, "1");
				AppManager.getAppManager().finishActivity();

			}
		});
	}

	@Override
	protected void onFindViews() {
		mAdapter = new UserCertificationListAdapter(mContext);
		initXListView();
		mXListView.setDivider(null);
		mXListView.setDividerHeight(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isLoad) {
			mAdapter.deleteItem();
			loadData(1);
		}

	}

	@Override
	protected void loadData(int loadType) {
		if (loadType == 1) {
			mPageindex = 1;
		} else {
			mPageindex++;
		}
		// 创建访问网络接口
		ListResponseHandler responseHandler = new ListResponseHandler(mXListLayout,
				loadType) {

			@Override
			public void onRefreshData(String content, int loadType) {
				UserCertificationBaen writeSuccessfulBaen = new UserCertificationBaen();
				// explainJson ignores parse errors, so on bad content this bean keeps its initial
				// fields and neither branch below may match.
				writeSuccessfulBaen.explainJson(content, mContext);

				if (writeSuccessfulBaen.type == 1) {
					isLoad = true;
					// handleData also appends these records to mDataList, which later deletions
					// regroup from.
					ArrayList<Certi> data = handleData(writeSuccessfulBaen.attestations);
					mAdapter.deleteItem();
					mAdapter.addItem(data);
					// A page of 20 or more records keeps pull-to-load on; 19 records or a null
					// list turn it off.
					if (writeSuccessfulBaen.attestations != null
							&& writeSuccessfulBaen.attestations.size() >= 20) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}
				} else if (writeSuccessfulBaen.type == 2) {
					mXListView.setPullLoadEnable(false);
				}

			}
		};
		int uid = AppContext.getInstance().user.id;
		// 调用网络接口
		HttpClient.appUserAttestationList(responseHandler, uid, mPageindex);
	}

	/**
	 * Every Certification received since the last page-one load, across pages.
	 */
	private ArrayList<Certification> mDataList;

	/**
	 * Groups records by ab_time, one Certi per distinct time, in first-seen order, each taking
	 * ab_type from the first record of its time. Example: times A, B, A give two groups, with A
	 * holding two records. A null or empty input returns an empty list; a first-page load
	 * starts mDataList afresh. ab_time must not be null, because the second loop calls equals on it.
	 */
	private ArrayList<Certi> handleData(
			ArrayList<Certification> attestations) {
		if (mDataList == null || mPageindex == 1) {// 第一页重新开始
			mDataList = new ArrayList<Certification>();
		}
		ArrayList<Certi> data;
		if (attestations != null && attestations.size() > 0) {
			mDataList.addAll(attestations);
			data = new ArrayList<Certi>();
			ArrayList<String> cList = new ArrayList<String>();
			for (Certification dev : attestations) {
				if (!cList.contains(dev.ab_time)) {
					cList.add(dev.ab_time);
					Certi device = new Certi();
					device.time = dev.ab_time;
					
					device.type = dev.ab_type;
					
					data.add(device);
				}
			}
			// Each group scans the whole page, so records keep their input order within a group.
			for (Certi device : data) {
				for (Certification dev : attestations) {
					if (device.time.equals(dev.ab_time)) {
						device.addCertification(dev);
					}
				}
			}
		} else {// 没有数据时返回空列表，便于统一处理

			data = new ArrayList<Certi>();
		}
		return data;
	}

	/**
	 * Rebuilds all groups from mDataList the same way handleData does for one page, then replaces
	 * the adapter contents, so the list covers every page loaded so far.
	 */
	private void refreshListItem() {
		ArrayList<Certi> data = new ArrayList<Certi>();
		ArrayList<String> cList = new ArrayList<String>();
		LogUtil.d("mDataList", "mDataList:" + mDataList.size());
		if (mDataList != null && mDataList.size() > 0) {
			for (Certification c : mDataList) {
				if (!cList.contains(c.ab_time)) {
					cList.add(c.ab_time);
					Certi device = new Certi();
					device.time = c.ab_time;
					device.type = c.ab_type;
					data.add(device);
				}
			}
			for (Certi device : data) {
				for (Certification c : mDataList) {
					if (device.time.equals(c.ab_time)) {
						device.addCertification(c);
					}
				}
			}
		}

		LogUtil.d("mDataList", "mDataList:" + mDataList.size());
		mAdapter.deleteItem();
		mAdapter.addItem(data);
	}

	/**
	 * 根据认证ID删除技能认证
	 * 
	 * @param id
	 */
	public void delSkillAuthentication(final String id) {
		CustomResponseHandler hanlder = new CustomResponseHandler(mContext,
				true) {

			@Override
			public void onRefreshData(String body) {
				// Reply type 1 means the server deleted the record; otherwise its msg is shown as
				// an error.
				ExplainJson e = ExplainJson.jsonToHashMap(body);
				if (e.getIntVar("type") == 1) {
					if (mDataList != null) {
						// Iterator.remove avoids the ConcurrentModificationException that removing
						// through the list inside a for-each would throw.
						Iterator<Certification> sListIterator = mDataList
								.iterator();
						while (sListIterator.hasNext()) {
							LogUtil.d("mDataList",
									"mDataList:" + mDataList.size());
							String tid = sListIterator.next().id;
							if (tid.equals(id)) {
								sListIterator.remove();
								LogUtil.d("mDataList", "mDataList:"
										+ mDataList.size());
							}
						}
					}

					// Regrouping from mDataList drops any group whose last record was removed.
					refreshListItem();
					Tip.showTips(mContext, R.drawable.tips_toast_success,
							e.getStrVar("msg"));
				} else {
					Tip.showTips(mContext, R.drawable.tips_toast_error,
							e.getStrVar("msg"));

				}
			}

		};
		HttpClient.appUserDeleteSkillAuthentication(hanlder, id);
	}

	/***
	 * 解析数据
	 * 
	 * 
	 *
	 */
	public class UserCertificationBaen extends BaseBaen {
		private static final long serialVersionUID = 1L;
		/** 数据 */
		public ArrayList<Certification> attestations;

		/**
		 * 解析JSON并赋值
		 */
		public void explainJson(String content, Context mcontext) {
			// Parses into a separate instance and copies type, msg and attestations, so on any
			// exception this object keeps its previous values.
			Gson gson = new Gson();
			try {
				UserCertificationBaen baen = gson.fromJson(content,
						UserCertificationBaen.class);
				this.type = baen.type;
				this.msg = baen.msg;
				this.attestations = baen.attestations;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Inner record that Gson fills from each attestations element; Gson maps JSON keys to fields
	 * by name, so renaming a field loses its value.
	 */
	public class Certification {
		String id;
		String ab_user_id;
		String skill_level;
		String ab_time;
		String ab_type;
		String ab_status;
		String at_device;
		String at_car_type;
		String at_car_num;
		String at_drive_age;
		String at_tonnage;
		String at_service_type;
		String at_scale;
		String at_brand;
		String at_model;
		String at_function;
		String at_basic_id;

		String at_produce_type;

	}

	public class Certi {
		public String type;// type{ '1'=>'电动','2'=>'静力压桩机','3'=>'抓钢'}
		public String time;
		public ArrayList<Certification> arrayList;

		/**
		 * Creating the list here lets addCertification append at once without a null check.
		 */
		public Certi() {
			arrayList = new ArrayList<UserCertificationListActivity.Certification>();
		}

		public void addCertification(Certification e) {
			arrayList.add(e);
		}
	}
}
