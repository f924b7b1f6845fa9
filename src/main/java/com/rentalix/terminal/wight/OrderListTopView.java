/*
 * Header bar for an order list with a status drop-down and two month labels that act as a two-way
 * switch; every change is reported through OrderListTopCallBack. Tapping the status area always
 * fetches the statuses with mType, adds a "查看全部" entry at the end and shows them in a reusable
 * dialog. Picking one highlights the status label, shows its name and clears both month labels.
 * The month labels keep their state in view tags, where true means not chosen, and updateStatus
 * turns those tags into text colors after every change.
 */
package com.rentalix.terminal.wight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.Tip;
import com.cysario.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderListTopView extends
        LinearLayout {

    private RelativeLayout status;
    private TextView status_tv;
    private TextView status_tv_red;
    private TextView is_on_month;
    private TextView is_on_month1;
    private Dialog mDialog;
    /**
     * Sent as the argument of the status request, so setType must be called before the status area
     * is tapped to change it.
     */
    private int mType = 0;
    private ListView mListView;
    private ArrayList<HashMap<String, Object>> mListData;
    private OrderListTopAdapter mAdapter;
    private Context mContext;
    private OrderListTopCallBack mCallBack;
    private HashMap<String, Object> mSelectData;// 选中的数据

    public OrderListTopView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.order_list_top, this,
                true);
        findView();
    }

    public OrderListTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.order_list_top, this,
                true);
        findView();
    }

    private void findView() {

        status = (RelativeLayout) findViewById(R.id.status);
        is_on_month = (TextView) findViewById(R.id.is_on_month);
        is_on_month1 = (TextView) findViewById(R.id.is_on_month1);
        status_tv = (TextView) findViewById(R.id.status_tv);
        status_tv_red = (TextView) findViewById(R.id.status_tv_red);
        // Both tags start true, meaning neither month label is chosen. The click handlers and
        // updateStatus cast them to Boolean, so they must be set before any tap.
        is_on_month.setTag(true);
        is_on_month1.setTag(true);
        onSetOnClickListener();
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    /**
     * Colors each month label from its tag: true gives #464646 and false gives the #39c9ff
     * highlight. It must run after the tags change, or the colors fall behind the state.
     */
    private void updateStatus() {
        boolean is_on_month_status = (Boolean) is_on_month.getTag();

        boolean is_on_month_status1 = (Boolean) is_on_month1.getTag();
        if (is_on_month_status) {
            is_on_month.setTextColor(Color.parseColor("#464646"));
        } else {
            is_on_month.setTextColor(Color.parseColor("#39c9ff"));
        }

        if (is_on_month_status1) {
            is_on_month1.setTextColor(Color.parseColor("#464646"));
        } else {
            is_on_month1.setTextColor(Color.parseColor("#39c9ff"));
        }
    }

    /**
     * 监听事件
     */
    private void onSetOnClickListener() {
        status.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the index header, a tap here always refetches, even when a status is
                // already shown.
                initData();
            }
        });
        is_on_month.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean select = (Boolean) is_on_month.getTag();
                // Clicking an unchosen label chooses it and unchooses the other. Clicking the
                // chosen label moves the choice to the other one and reports that instead. For
                // example, with is_on_month chosen, a tap on it calls isOnMonthClick1 and chooses
                // is_on_month1.
                if (select) {
                    mCallBack.isOnMonthClick();
                    is_on_month.setTag(false);
                    is_on_month1.setTag(true);
                } else {
                    mCallBack.isOnMonthClick1();
                    is_on_month.setTag(true);
                    is_on_month1.setTag(false);
                }
                updateStatus();
            }
        });

        is_on_month1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the handler above with the roles swapped, so exactly one label is chosen
                // after any tap.
                boolean select = (Boolean) is_on_month1.getTag();
                if (select) {
                    mCallBack.isOnMonthClick1();
                    is_on_month1.setTag(false);
                    is_on_month.setTag(true);
                } else {
                    mCallBack.isOnMonthClick();
                    is_on_month1.setTag(true);
                    is_on_month.setTag(false);
                }
                updateStatus();
            }
        });
    }

    /*
     * 获取服务器数据
     */
    private void initData() {
        CustomResponseHandler mCustomResponseHandler = new CustomResponseHandler(
                mContext, true) {
            @Override
            public void onRefreshData(String content) {
                HashMap<String, Object> map = ExplainJson.parseJson(content);
                // Only a type of "1" is read as a list; any other value yields an empty list and
                // the no-data tip.
                if (((String) map.get("type")).equals("1")) {
                    mListData = (ArrayList<HashMap<String, Object>>) map
                            .get("orderstatus");
                } else {
                    mListData = new ArrayList<HashMap<String, Object>>();
                }

                // A null list, which happens when "orderstatus" is missing, is handled the same as
                // an empty one. The extra entry is only added when real statuses exist.
                if (mListData == null || mListData.size() == 0) {
                    Tip.showTips(mContext, R.drawable.tips_toast_warning,
                            "无数据");
                } else {
                    // Adds a synthetic entry with id 0 at the end of the fetched list. It goes to
                    // statusClick like any other entry, so the callback has to recognise id 0
                    // itself.
                    HashMap<String, Object> map1 = new HashMap<String, Object>();
                    map1.put("id", 0);
                    map1.put("name", "查看全部");
                    mListData.add(map1);
                    /**
                     * 状态弹出
                     */
                    showStatusDailog();
                }
            }
        };
        // The response is handled by onRefreshData above, which builds the list and opens the
        // dialog.
        HttpClient.appOrderStatus(mCustomResponseHandler, mType);

    }

    /**
     * 状态弹出
     *
     */
    private void showStatusDailog() {

        // The dialog, list view, adapter and item listener are created only on the first show and
        // reused after that.
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.drop_down_box_dialog_style);
            View v = LayoutInflater.from(mContext).inflate(
                    R.layout.drop_down_boxs_dialog_view, null);
            mListView = (ListView) v
                    .findViewById(R.id.drop_down_boxs_dialog_lv);
            mAdapter = new OrderListTopAdapter(mContext);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    mSelectData = (HashMap<String, Object>) mAdapter.getItem(position);
                    if (mCallBack != null) {
                        // Picking a status sets both month tags back to true and recolors them
                        // before the callback runs, so no month choice stays shown next to a
                        // status.
                        is_on_month.setTag(true);
                        is_on_month1.setTag(true);
                        updateStatus();
                        status_tv.setTextColor(Color.parseColor("#39c9ff"));
                        status_tv_red.setText("(" + mSelectData.get("name")
                                + ")");
                        mCallBack.statusClick(mSelectData);
                    }
                    // The dialog closes even when there is no callback, but then the labels are
                    // not touched.
                    mDialog.dismiss();
                }
            });
            mDialog.setContentView(v);
        }
        // The rows are cleared and then refilled with the newest list, synthetic entry included,
        // on every show.
        mAdapter.deleteItem();
        mAdapter.addItem(mListData);
        mDialog.show();
    }

    /**
     * 点击事件回调
     *
     */
    public interface OrderListTopCallBack {
        /**
         * 点击状态
         *
         * @param data 选中的状态
         */
        void statusClick(HashMap<String, Object> data);

        void isOnMonthClick();

        void isOnMonthClick1();

    }

    /**
     * 订单状态
     *
     */
    class OrderListTopAdapter extends BaseXAdapter<HashMap<String, Object>> {

        public OrderListTopAdapter(Context context) {
            super(context);
        }

        @Override
        public int getId(int position) {
            // Reads mListData, which is also what the dialog gives the adapter before showing, so
            // positions match. The synthetic entry's id 0 is an Integer, so the cast also holds
            // for it.
            return (Integer) mListData.get(position).get("id");
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            HashMap<String, Object> data = mListData.get(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.drop_down_boxs_dialog_list_item, parent, false);
            }

            TextView drop_down_boxs_dialog_item_tv = (TextView) ViewHolder.get(convertView,
                    R.id.drop_down_boxs_dialog_item_tv);

            // Every entry, the synthetic one included, must carry a non-null "name" for this
            // toString call.
            drop_down_boxs_dialog_item_tv.setText(data.get("name").toString());
            return convertView;
        }
    }

    public void setOrderListTopCallBack(OrderListTopCallBack callBack) {
        mCallBack = callBack;
    }
}
