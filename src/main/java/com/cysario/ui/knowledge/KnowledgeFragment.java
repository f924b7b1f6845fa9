/*
 * Hosts the knowledge screen. It fetches the category list, then creates one
 * KnowledgeChildFragment per category inside a ViewPager with a tab indicator. Each child is given
 * this fragment so its banner can reach the public pager. onFindViews must have run before the
 * response arrives, because refreshCategoryPage uses the pager and the indicator it looks up.
 */
package com.cysario.ui.knowledge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cysario.api.HttpClient;
import com.cysario.base.BaseFragment;
import com.cysario.ui.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class KnowledgeFragment extends BaseFragment {

	private ArrayList<Category> mCategorielList;
	private ArrayList<Fragment> mFragmentList;
	private FragmentViewPagerAdapter mPageAdapter;
	/**
	 * Public because child fragments pass it to their banner's ViewFlow.
	 */
	public ViewPager mCategoryapager;
	private TabPageIndicator indicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCategorielList = new ArrayList<Category>();
		mFragmentList = new ArrayList<Fragment>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.common_knowledge_fragment, null);
		return view;
	}
	

	@Override
	protected void onFindViews() {
		// Falls back to getView() when mView has not been set.
		if(mView == null)
			mView = getView();
		mCategoryapager = (ViewPager) mView.findViewById(R.id.knowledge_pager);
		indicator = (TabPageIndicator) mView.findViewById(R.id.indicator);
	}
	

	@Override
	protected void onIninData() {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				KnowledgeBaen baen = KnowledgeBaen.explainJson(
						content, mContext);
				// A failed parse or a missing category list leaves the screen without tabs.
				if (baen == null || baen.category == null)
					return;
				// New categories are appended to whatever the list already holds.
				mCategorielList.addAll(baen.category);
				refreshCategoryPage();
			}
		};

		HttpClient.queryArticle(handler);
	}

	
	private void refreshCategoryPage(){
		ArrayList<String> tabNameList = new ArrayList<String>();
		for(Category item:mCategorielList){
			tabNameList.add(item.name);
			// Tab names and fragments are added in the same loop, so tab i always matches fragment
			// i.
			mFragmentList.add(KnowledgeChildFragment.newInstance(item.id,KnowledgeFragment.this));
		}
		// The pager, the fragments and the tab names are passed to the adapter together; the
		// indicator is bound to the pager afterwards.
		mPageAdapter = new FragmentViewPagerAdapter(
				getActivity().getSupportFragmentManager(), mCategoryapager, mFragmentList,
				tabNameList);
		indicator.setViewPager(mCategoryapager);
	}
	
}
