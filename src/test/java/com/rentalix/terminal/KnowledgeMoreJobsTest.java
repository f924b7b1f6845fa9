/*
 * Robolectric tests for the knowledge tab, help pages, More menu, about pages, update check and
 * feedback form. `setUp` logs in before each test, so every test starts on the main screen.
 * `findList` locates the visible paged list inside the knowledge pager, `webPage` reads the last
 * HTML given to the article `WebView`, and `openMore` reaches the More screen from the user tab.
 */
package com.rentalix.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.cysario.ui.knowledge.KnowldgeDetailsActivity;
import com.cysario.ui.knowledge.KnowledgeFragment;
import com.cysario.ui.more.MoreAboutActivity;
import com.cysario.ui.more.MoreAboutAppActivity;
import com.cysario.ui.more.MoreActivity;
import com.cysario.ui.more.MoreAdviceActivity;
import com.cysario.ui.more.MoreHelpDetailsActivity;
import com.cysario.ui.more.MorehelpActivity;
import com.cysario.wight.listview.XListLayout;
import com.cysario.wight.listview.XListView;
import com.rentalix.terminal.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs K1-K7: knowledge, help, more, about, update check and advice. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeMoreJobsTest {
	private AppDriver app;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
		// Logs in before each test, so `main` is set for all of them.
		main = StartJobsTest.logIn(app);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/**
	 * Depth-first search that returns the first shown `XListLayout`; the pager holds one per tab,
	 * and only the visible one counts.
	 */
	private static XListLayout findList(View v) {
		if (v instanceof XListLayout && v.isShown())
			return (XListLayout) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				XListLayout found = findList(((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Returns null until a page has been loaded, so callers poll it inside `waitUntil`.
	 */
	private String webPage() {
		org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL data = shadowOf(
				(WebView) app.current.findViewById(com.cysario.ui.R.id.article_details_web)).getLastLoadDataWithBaseURL();
		return data == null ? null : data.data;
	}

	private void openMore() {
		app.click(R.id.nav_user_rbtn);
		app.click(R.id.user_morm_tv);
		app.waitFor(MoreActivity.class);
	}

	@Test
	public void k1_k2_knowledgeTabsPageTheirArticlesAndOpenOne() throws Exception {
		app.click(R.id.nav_knowledge_rbtn);
		// Reflection reads the private `mKnowledgeFragment` field to reach its pager.
		java.lang.reflect.Field f = MainActivity.class.getDeclaredField("mKnowledgeFragment");
		f.setAccessible(true);
		KnowledgeFragment knowledge = (KnowledgeFragment) f.get(main);
		// More than 20 entries means the first page of articles has arrived together with the
		// headers and footer.
		assertTrue(app.waitUntil(() -> findList(knowledge.mCategoryapager) != null
				&& findList(knowledge.mCategoryapager).getListView().getCount() > 20));
		XListView list = findList(knowledge.mCategoryapager).getListView();
		// the refresh header, the banner, 20 articles and the load-more footer
		assertEquals(2, list.getHeaderViewsCount());
		assertEquals(23, list.getCount());
		// the banner keeps its 150dp
		assertTrue(app.waitUntil(() -> AppDriver.laidOut(list).findViewById(R.id.viewflow) != null
				&& list.findViewById(R.id.viewflow).getHeight() == Math.round(150 * list.getResources().getDisplayMetrics().density)));
		assertTrue(list.isPullLoadEnable());
		// Loading more adds exactly one article, making 24, after which pull-loading is switched
		// off.
		list.startLoadMore();
		assertTrue(app.waitUntil(() -> list.getCount() == 24));
		assertFalse(list.isPullLoadEnable());

		// Position 2 is the first article, after the two header views.
		list.performItemClick(null, 2, 0);
		app.follow();
		app.waitFor(KnowldgeDetailsActivity.class);
		assertTrue(app.waitUntil(() -> webPage() != null && webPage().contains("空调清洗小知识")));
	}

	@Test
	public void k3_helpListOpensAHelpPage() {
		app.click(R.id.nav_user_rbtn);
		app.click(R.id.more_help_tv);
		MorehelpActivity help = app.waitFor(MorehelpActivity.class);
		// At least 3 entries are needed so that position 2 can be tapped.
		assertTrue(app.waitUntil(() -> help.mAdapter.getCount() >= 3));
		help.mXListView.performItemClick(null, 2, 0);
		app.follow();
		app.waitFor(MoreHelpDetailsActivity.class);
		assertTrue(app.waitUntil(() -> webPage() != null && webPage().contains("如何修改报价")));
	}

	@Test
	public void k4_k5_moreMenuClearsCacheAndShowsAbout() {
		openMore();
		app.click(com.cysario.ui.R.id.more_clear_cache_tv);
		assertTrue(app.waitForToast("已成功清缓存!"));
		app.click(com.cysario.ui.R.id.more_about_tv);
		app.waitFor(MoreAboutActivity.class);
		assertTrue(app.waitUntil(() -> webPage() != null && webPage().contains("托付宝是面向家电服务技能人的接单平台")));
	}

	@Test
	public void k6_aboutAppShowsTheVersionAndChecksForUpdates() {
		openMore();
		app.click(com.cysario.ui.R.id.more_aboutapp_tv);
		app.waitFor(MoreAboutAppActivity.class);
		assertTrue(app.waitForText("版本:1.1"));
		// the QR pictures the data file names are served
		assertTrue(app.waitUntil(() -> ((android.widget.ImageView) app.view(com.cysario.ui.R.id.more_about_app_user)).getDrawable() != null));
		app.click(com.cysario.ui.R.id.more_about_app_jc);
		assertTrue(app.waitForToast("当前是最新版本"));

		// a newer build on the server: the button hands its url to the update check
		app.server.db.getAsJsonObject("app").addProperty("versionCode", 2);
		app.server.db.getAsJsonObject("app").addProperty("url", "/apk/terminal-2.apk");
		// The about screen is finished and reopened so that the check runs afresh.
		app.current.finish();
		app.waitFor(MoreActivity.class);
		app.click(com.cysario.ui.R.id.more_aboutapp_tv);
		app.waitFor(MoreAboutAppActivity.class);
		assertTrue(app.waitForText("版本:1.1"));
		app.click(com.cysario.ui.R.id.more_about_app_jc);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本，是否更新？", shadowOf(prompt).getMessage().toString());
		// Confirming the prompt starts the download, which ends in the toast checked next.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(app.waitForToast("新版本已下载"));
	}

	@Test
	public void k7_adviceChecksItsFieldsAndIsKeptByTheServer() {
		openMore();
		app.click(com.cysario.ui.R.id.more_advice_tv);
		app.waitFor(MoreAdviceActivity.class);
		app.click(com.cysario.ui.R.id.more_advice_submit_btn);
		// Submit checks content first and then contact details, showing one toast per missing
		// field.
		assertTrue(app.waitForToast("请输入反馈的内容"));
		app.type(com.cysario.ui.R.id.more_advice_content_edit, "希望增加夜间接单");
		app.click(com.cysario.ui.R.id.more_advice_submit_btn);
		assertTrue(app.waitForToast("请输联系方式"));
		app.type(com.cysario.ui.R.id.more_advice_other_edit, "13800000001");
		app.click(com.cysario.ui.R.id.more_advice_submit_btn);
		assertTrue(app.waitForToast("提交成功，感谢您的反馈"));
		// After success the content field is cleared, and the server stores the text with `userid`
		// "1".
		assertEquals("", ((EditText) app.view(com.cysario.ui.R.id.more_advice_content_edit)).getText().toString());
		assertEquals("希望增加夜间接单", app.server.list("complaints").get(0).getAsJsonObject().get("content").getAsString());
		assertEquals("1", app.server.list("complaints").get(0).getAsJsonObject().get("userid").getAsString());
	}
}
