/*
 * Shows a paged help list. onCreate sets up the bar, runs the base list setup and installs a
 * MoreHelpAdapter. A tap on an item opens the detail screen with the id that the adapter maps from
 * the position. loadData picks the page, sends queryHelpPageList and appends the parsed items.
 * Pull-to-load stays enabled only while a page brings back at least 20 items.
 */
package com.cysario.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cysario.CommonUIHelper;
import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseListActivity;
import com.cysario.ui.knowledge.KnowledgeBaen;

public class MorehelpActivity extends BaseListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (mAcitonBavVar == null) {
			mAcitonBavVar = new BaseActivity.AcitonBavVar();
			mAcitonBavVar.titlename = "帮助中心";
			mAcitonBavVar.rightBtnVisibility = View.GONE;
			mAcitonBavVar.rightBtnlistener = null;
			mAcitonBavVar.rightUpdateBtnVisibility = View.GONE;
			mAcitonBavVar.rightUpdateBtnlistener = null;
		}
		super.onCreate(savedInstanceState);
		// The adapter is assigned after super.onCreate and before initXListView is called.
		mAdapter = new MoreHelpAdapter(mContext);
		initXListView();
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The raw list position goes to getId, which subtracts one before reading the
				// item.
				int aid = mAdapter.getId(position);
				CommonUIHelper.showMoreHlepDetailsAc(mContext, aid);
			}
		});
	}

	@Override
	protected void loadData(final int loadType) {
		// loadType 1 restarts at page 1, and any other value moves to the next page. After a
		// refresh and two more loads, the index is 3.
		if (loadType == 1) {
			mPageindex = 1;
		} else {
			mPageindex++;
		}

		ListResponseHandler handler = new ListResponseHandler(mXListLayout, loadType) {
			@Override
			public void onRefreshData(String content, int type) {
				KnowledgeBaen baen = KnowledgeBaen.explainJson(content, MorehelpActivity.this.mContext);
				// A null parse result leaves the list and the pull-to-load state as they were.
				if (baen == null)
					return;
				if (baen.type == 1) {
					mAdapter.addItem(baen.data);
					// A page of 20 or more items keeps pull-to-load on, for example 20 turns it on
					// and 7 turns it off. A null list also turns it off.
					if(baen.data!=null && baen.data.size()>=20){
						mXListView.setPullLoadEnable(true);
					}else{
						mXListView.setPullLoadEnable(false);
					}
				} else if (baen.type == 2) {
					// Type 2 disables further loading without touching the adapter.
					mXListView.setPullLoadEnable(false);
				}
			}
		};
		HttpClient.queryHelpPageList(handler,mPageindex);

	}
}
