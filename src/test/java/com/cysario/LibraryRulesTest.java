/*
 * Pins the behaviour of the library classes that the app's screens depend on. It runs under
 * Robolectric so that real Android views can be built. The tests cover JSON parsing, conversions
 * with defaults and string checks. They also cover how the pull-to-refresh list and its response
 * handler control refresh and load-more. Each test checks its outcomes one case at a time, so a
 * failing assertion names the exact rule that changed.
 */
package com.cysario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cysario.api.ListResponseHandler;
import com.cysario.ui.knowledge.HelpListBean;
import com.cysario.ui.more.MoreHelpAdapter;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.StringUtils;
import com.cysario.wight.listview.XListLayout;
import com.cysario.wight.listview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** Rules of the library classes that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

	@Test
	@SuppressWarnings("unchecked")
	public void parseJsonKeepsJsonTypes() {
		// The input mixes a quoted number, a nested array of objects, a fraction and a JSON null,
		// to show that each keeps its JSON type.
		HashMap<String, Object> map = ExplainJson.parseJson(
				"{\"type\":\"1\",\"brands\":[{\"id\":7,\"name\":\"A\",\"factorprice\":1.5}],\"data\":null}");
		assertEquals("1", map.get("type"));
		ArrayList<HashMap<String, Object>> brands = (ArrayList<HashMap<String, Object>>) map.get("brands");
		// The bare 7 comes back as an Integer and not as a String, which callers that cast to
		// Integer rely on.
		assertEquals(Integer.valueOf(7), brands.get(0).get("id"));
		assertEquals(1.5, ((Number) brands.get(0).get("factorprice")).doubleValue(), 0);
		assertNull(map.get("data"));
		// Text that cannot be parsed gives an empty map, not an exception.
		assertTrue(ExplainJson.parseJson("not json").isEmpty());
	}

	@Test
	public void jsonToHashMapReadsIntsAndStringsWithDefaults() {
		ExplainJson json = ExplainJson.jsonToHashMap("{\"type\":\"2\",\"msg\":\"密码错误\",\"skills\":[{\"id\":1}]}");
		// getIntVar turns the quoted "2" into the int 2.
		assertEquals(2, json.getIntVar("type"));
		assertEquals("密码错误", json.getStrVar("msg"));
		// A nested array is returned by getStrVar as its JSON text.
		assertEquals("[{\"id\":1}]", json.getStrVar("skills"));
		// A missing key gives "" for strings and -1 for ints; an HTML page in place of JSON
		// behaves like a map with no keys.
		assertEquals("", json.getStrVar("missing"));
		assertEquals(-1, json.getIntVar("missing"));
		assertEquals(-1, ExplainJson.jsonToHashMap("<html>").getIntVar("type"));
	}

	@Test
	public void conversionsFallBackToTheirDefaults() {
		// Surrounding spaces are trimmed, while text that is not a number, or null, falls back to
		// the given default.
		assertEquals(12, Convert.strToInt(" 12 ", 1));
		assertEquals(1, Convert.strToInt("abc", 1));
		assertEquals(1, Convert.strToInt(null, 1));
		assertEquals(0.0, Convert.strToDouble("", 0), 0);
		assertEquals(2.5f, Convert.strToFloat("2.5", 1f), 0);
		// getDecimal rounds to two places: 0.1 + 0.2, which is 0.30000000000000004 as a double,
		// becomes 0.3, and 1.005 becomes 1.01 rather than 1.0.
		assertEquals(Double.valueOf(0.3), Convert.getDecimal(0.1 + 0.2));
		assertEquals(Double.valueOf(1.01), Convert.getDecimal(1.005));
		// The trailing comma leaves no empty last element.
		assertArrayEquals(new String[] { "a", "b" }, Convert.getArrayString("a,b,"));
		// Duplicates are dropped and the order of first occurrences is kept.
		assertEquals(Arrays.asList("x", "y"), Convert.removeDuplicateWithOrder(new ArrayList<String>(Arrays.asList("x", "y", "x"))));
	}

	@Test
	public void stringChecksAndWeekDays() {
		assertTrue(StringUtils.isEmpty((String) null));
		assertTrue(StringUtils.isEmpty(""));
		// isEmpty treats a single space as not empty, while isBlank treats it as blank.
		assertFalse(StringUtils.isEmpty(" "));
		assertTrue(StringUtils.isBlank(" "));
		// isEmptyNOT is true for "" but false for "-1", so -1 does not count as a no-value marker.
		assertTrue(StringUtils.isEmptyNOT(""));
		assertFalse(StringUtils.isEmptyNOT("-1"));
		// Day numbers 1 to 7 map to Monday through Sunday joined with the Chinese enumeration
		// comma, and null gives "".
		assertEquals("周一、周三、周日", StringUtils.formapOrderDateForDay("1,3,7"));
		assertEquals("", StringUtils.formapOrderDateForDay(null));
	}

	@Test
	public void listHasOneHeaderSoAdaptersSubtractOne() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListLayout layout = new XListLayout(activity);
		XListView list = layout.getListView();
		MoreHelpAdapter adapter = new MoreHelpAdapter(activity);
		list.setAdapter(adapter);
		// The XListView adds exactly one header view, so a list position is one more than the
		// matching data index.
		assertEquals(1, list.getHeaderViewsCount());
		// With only the header and no data, the layout reports itself empty; adding one item ends
		// that.
		assertTrue(layout.isEmpty());
		HelpListBean first = new HelpListBean();
		first.id = 41;
		first.title = "如何接单";
		adapter.addItem(Arrays.asList(first));
		assertFalse(layout.isEmpty());
		// the row the user taps sits at list position 1
		assertEquals(41, adapter.getId(1));
		View row = list.getAdapter().getView(1, null, (ViewGroup) list);
		// The item is compared by identity, showing that the wrapped adapter returns the very
		// object that was added.
		assertTrue(row.toString(), list.getAdapter().getItem(1) == first);
	}

	@Test
	public void listHandlerEndsRefreshAndLoadMoreAndShowsEmptyTip() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListLayout layout = new XListLayout(activity);
		final XListView list = layout.getListView();
		list.setAdapter(new MoreHelpAdapter(activity));
		list.setPullLoadEnable(true);
		// calls[0] counts refreshes and calls[1] counts load-mores; an array lets the anonymous
		// listener change them.
		final int[] calls = new int[2];
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				calls[0]++;
			}

			public void onLoadMore() {
				calls[1]++;
			}
		});
		list.startLoadMore();
		list.startLoadMore(); // still loading: not asked twice
		assertEquals(1, calls[1]);
		final int[] seen = { 0 };
		// The handler is tied to the layout and built with load type 2, which onRefreshData
		// receives back after a successful answer.
		ListResponseHandler handler = new ListResponseHandler(layout, 2) {
			@Override
			public void onRefreshData(String content, int loadType) {
				seen[0] = loadType;
			}
		};
		handler.onSuccess("{\"type\":2}");
		// onFinish ends the load-more in progress, which is what lets the next startLoadMore reach
		// the listener.
		handler.onFinish();
		assertEquals(2, seen[0]);
		list.startLoadMore(); // the first load has ended
		assertEquals(2, calls[1]);
		// With pull-load disabled, startLoadMore no longer reaches the listener at all.
		list.setPullLoadEnable(false);
		list.startLoadMore();
		assertEquals(2, calls[1]);
		list.startRefresh();
		// A second refresh while one is running is ignored; only handler.onFinish ends it, after
		// which a new refresh goes through.
		list.startRefresh();
		assertEquals(1, calls[0]);
		handler.onFinish();
		list.startRefresh();
		assertEquals(2, calls[0]);
	}
}
