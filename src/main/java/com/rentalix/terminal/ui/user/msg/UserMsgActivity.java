/*
 * Message centre: a paged list of the current user's messages. onCreate builds the adapter and
 * list and sets an item click. The click marks the tapped message read locally, redraws the list
 * and opens the detail screen with its id, state and tid as ints. The action bar's right button
 * calls appMsgAllRead. When the server answers with type 1, that call marks every loaded message
 * read through the adapter. loadData pages as the points lists do, with MsgBaen parsing each reply
 * and 20 as the full-page size.
 */
package com.rentalix.terminal.ui.user.msg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.UIHelper;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.LogUtil;

import java.util.ArrayList;

/**
 * 消息列表
 * 
 */
public class UserMsgActivity extends BaseListActivity {
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		mAdapter = new UserMsgAdapter(mContext);
		initXListView();
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is shifted down by one before reading the adapter, so list
				// position 1 maps to item 0.
				MsgData data = (MsgData) mAdapter.getItem(position - 1);
				// Each string field is converted with -1 as the default passed to
				// Convert.strToInt.
				int aid = Convert.strToInt(data.id, -1);
				int state = Convert.strToInt(data.state, -1);
				// The row is marked read locally before the detail opens, so its "new" marker
				// disappears without reloading; the adapter treats only "0" as unread.
				data.is_read="1";
				mAdapter.notifyDataSetChanged();
				int tid = Convert.strToInt(data.tid, -1);
				UIHelper.showUserMsgDetailsAc(mContext, aid, state, tid);
			}
		});
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("消息中心");
		mActionBar.setRightUpdateBtnVisibility(View.VISIBLE);
		// The right-hand button triggers a mark-all-read request, not a reload.
		mActionBar.setRightUpdateBtnName("查看全部");
		mActionBar.setRightUpdateBtnListener(new View.OnClickListener() {
			public void onClick(View v) {
				appMsgAllRead();
			}
		});
	}

	private void appMsgAllRead() {
		int uid = AppContext.getInstance().user.id;
		HttpClient.appMsgAllRead(new CustomResponseHandler(mContext, true) {
			public void onRefreshData(String result) {
				// Only a reply whose type is 1 updates the rows. State 1 becomes is_read "1",
				// which the adapter shows as read.
				if (ExplainJson.jsonToHashMap(result).getIntVar("type") == 1) {
					((UserMsgAdapter) mAdapter).upDataAllItemState(1);
				}
			};
		}, uid, 2);
	}

	@Override
	protected void loadData(int loadType) {
		int uid = AppContext.getInstance().user.id;
		// Loads of type 1 restart at page 1, and others move to the next page.
		if (loadType == 1) {
			mPageindex = 1;
		} else {
			mPageindex++;
		}
		ListResponseHandler handler = new ListResponseHandler(mXListLayout, loadType) {
			@Override
			public void onRefreshData(String result, int loadType) {
				MsgBaen baen = new MsgBaen();
				baen.explainJson(result, mContext);
				if (baen.type == 1) {
					mAdapter.addItem(baen.data);
					// A page with fewer than 20 messages, or none, ends paging.
					if (baen.data != null && baen.data.size() >= 20) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}
				} else if (baen.type == 2) {
					mXListView.setPullLoadEnable(false);
				}
			}
		};
		HttpClient.appPersonMsgListInit(handler, uid, 2, mPageindex);
	}

	public class MsgBaen extends BaseBaen {
		private static final long serialVersionUID = 1L;
		public ArrayList<MsgData> data;

		/**
		 * Unlike the points beans, this returns the parsed instance, or null after logging when
		 * parsing throws. The caller here ignores the return value and reads the copied fields
		 * instead.
		 */
		public MsgBaen explainJson(String result, Context mContext) {
			MsgBaen baen = null;
			Gson gson = new Gson();
			try {
				baen = gson.fromJson(result, MsgBaen.class);
				data = baen.data;
				type = baen.type;
				msg = baen.msg;
			} catch (Exception e) {
				LogUtil.d("KnowledgeBaen", e.toString());
				baen = null;
			}
			return baen;
		}
	}

	/**
	 * One message as Gson fills it, with every field kept as a string. is_read "0" means unread,
	 * and it is changed in place by an item click and by mark-all-read.
	 */
	public class MsgData {
		String id;
		String tid;
		String state;
		String content;
		String title;
		String is_read;
		String message_time;

	}
}
