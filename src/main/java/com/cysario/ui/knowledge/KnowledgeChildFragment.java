/*
 * One tab of the knowledge screen, listing the articles of one category page by page in a
 * pull-to-refresh list, with an image banner above them. Instances must come from newInstance,
 * which sets the parent fragment and the category id; the banner needs the parent's pager.
 * laodPageData either restarts at page 1 or moves to the next page, then sends the request. The
 * response handler appends the articles, gathers header images, builds the banner once and turns
 * load-more on or off.
 */
package com.cysario.ui.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseFragment;
import com.cysario.ui.R;
import com.cysario.wight.flow.CircleFlowIndicator;
import com.cysario.wight.flow.ViewFlow;
import com.cysario.wight.listview.XListLayout;
import com.cysario.wight.listview.XListView;

import java.util.ArrayList;

public class KnowledgeChildFragment extends BaseFragment {

	private KnowledgeFragment mFragment;
	private KnowledgeChildAdapter mAdapter;
	/**
	 * Starts at 1, goes back to 1 on refresh and is raised by one before each load-more request.
	 */
	private int mPageindex = 1;
	/**
	 * Stays -1 unless set by newInstance.
	 */
	private int mKnowledgeTypeid = -1;
	private XListLayout mXListLayout;
	private XListView mXListView;
	
	private ViewFlow mViewFlow;
	private ArrayList<KnowledgeHeadImage> mHeadImageList;
	private BannerAdapter mBannerAdapter;
	/**
	 * Non-null once initBanner has built the banner and added it as a list header.
	 */
	private View bannerview;

	public static KnowledgeChildFragment newInstance(int typeId,KnowledgeFragment f) {
		KnowledgeChildFragment fragment = new KnowledgeChildFragment();
		fragment.mFragment= f;
		fragment.mKnowledgeTypeid = typeId;
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHeadImageList = new ArrayList<KnowledgeHeadImage>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.common_knowledge_child_fragment, null);
		return view;
	}

	@Override
	protected void onFindViews() {
		initXListView();
	}

	@Override
	protected void onSetListener() {
		super.onSetListener();
	}

	@Override
	protected void onIninData() {
		// 1: pull down to refresh
		laodPageData(1);
	}
	
	private void initBanner() {
		// Builds the banner only once, and only when at least one header image is present.
		if(bannerview == null && mHeadImageList.size() != 0){
			bannerview = LayoutInflater.from(mContext).inflate(R.layout.knowledge_child_banner, null);
			mBannerAdapter = new BannerAdapter(mContext);
			mBannerAdapter.addItem(mHeadImageList);
			mViewFlow = (ViewFlow) bannerview.findViewById(R.id.viewflow);
			mViewFlow.setViewPager(mFragment.mCategoryapager);
			mViewFlow.setListView(mXListView);
			mViewFlow.setAdapter(mBannerAdapter);
			mViewFlow.setmSideBuffer(mHeadImageList.size()); //实际图片张数
			CircleFlowIndicator indic = (CircleFlowIndicator) bannerview.findViewById(R.id.viewflowindic);
			mViewFlow.setFlowIndicator(indic);
			// The flow position is taken modulo the image count, so with 3 images position 3001
			// shows the title of image 1.
			mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
				@Override
				public void onSwitched(View view, int position) {
					((TextView) bannerview.findViewById(R.id.viewflow_title_tv)).setText(mHeadImageList.get(position %  mHeadImageList.size()).title);
				}
			});
			// The initial position is a multiple of the image count, so position % size maps it to
			// the first image; for example, 3 images give 3000.
			mViewFlow.setSelection(mHeadImageList.size() * 1000); // 设置初始位置
			mViewFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Toast.makeText(getActivity(), "dddddddd", 1000).show();
				}
			} );
			// With a single image the auto-flow timer is stopped; otherwise it runs.
			if(mHeadImageList.size() == 1){
				mViewFlow.stopAutoFlowTimer();
			} else {
				mViewFlow.startAutoFlowTimer();
			}
			mXListView.addHeaderView(bannerview);
		}
		
	}
	
	private void initXListView(){
		mXListLayout = (XListLayout) mView.findViewById(R.id.xListLayout);
		mXListView = mXListLayout.getListView();
		mXListView.setPullLoadEnable(true);
		mAdapter = new KnowledgeChildAdapter(getActivity());
		mXListView.setAdapter(mAdapter);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks at positions 0 and 1 are ignored; any other row opens the details screen
				// with that article's id.
				if (position >= 2) {
					int detailsId = mAdapter.getId(position);
					Intent intent = new Intent(mContext, KnowldgeDetailsActivity.class);
					intent.putExtra("detailsId", detailsId);
					getActivity().startActivity(intent);
				}
			}
		});
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				laodPageData(1);

			}

			@Override
			public void onLoadMore() {
				// 2: pull up to load more
				laodPageData(2);
			}
		});
	}
	
	private void laodPageData(final int loadType){
		// A refresh clears the current rows before asking for page 1 again.
		if (loadType == 1) {
			mAdapter.deleteItem();
			mPageindex = 1;
		} else {
			mPageindex++;
		}
		
		ListResponseHandler responseHandler = new ListResponseHandler(mXListLayout,loadType) {
			@Override
			public void onRefreshData(String content,int tipviewType) {
				KnowledgeBaen baen = KnowledgeBaen.explainJson(
						content, mContext);
				// An unparseable response leaves the list as it is.
				if (baen == null)
					return;
				if (baen.type == 1) {
					// The banner is hidden only when neither this response nor any earlier one
					// brought header images.
					if((baen.header == null || baen.header.size() == 0) && mHeadImageList.size() == 0) {
						if (mViewFlow != null)
							mViewFlow.setVisibility(View.GONE);
					} else {
						// Images add up across pages; a refresh starts them again.
						if (baen.header != null && baen.header.size() != 0) {
							if (loadType == 1)
								mHeadImageList.clear();
							mHeadImageList.addAll(baen.header);
						}
						initBanner();
						// mViewFlow is set at this point, because the image list is non-empty in
						// this branch and initBanner has therefore built the banner.
						mViewFlow.setVisibility(View.VISIBLE);
					}
					mAdapter.addItem(baen.article);
					// A page of 20 or more articles keeps load-more on; for example, 12 articles
					// mark the last page and turn it off.
					if(baen.article != null&&  baen.article.size() >= 20)
						mXListView.setPullLoadEnable(true);
					else
						mXListView.setPullLoadEnable(false);
				} else if(baen.type == 2){
					// A type of 2 turns off load-more and adds no rows.
					mXListView.setPullLoadEnable(false);
				}
			}
		};

		// mPageindex has already been reset or raised above, so this requests the intended page.
		HttpClient.queryArticlePageList(responseHandler,mKnowledgeTypeid, mPageindex);
	}
	
}
