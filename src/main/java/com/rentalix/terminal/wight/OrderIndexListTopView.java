/*
 * Header bar for an order list that lets the user pick an order status from a drop-down dialog
 * filled from the server, and toggle two check boxes, time and length, that cannot both be
 * checked; each choice is reported through OrderIndexListTopCallBack. The type area's tag holds
 * the state. While it is true, a tap fetches the statuses and shows them; picking one sets it to
 * false, highlights the label and shows the chosen name. A tap while it is false resets the label
 * to "(全部)" without fetching. Changing either check box also restores that reset state, so a
 * chosen status and a checked box are not shown together.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class OrderIndexListTopView extends
        LinearLayout {

    private RelativeLayout type;
    private TextView status;
    private TextView type_tv;
    private Dialog mDialog;
    /**
     * Sent as the only argument of the status request, so setType must be called before the type
     * area is tapped for a different value to take effect.
     */
    private int mType = 2;
    private ListView mListView;
    private ArrayList<HashMap<String, Object>> mListData;
    private OrderListTopAdapter mAdapter;
    private Context mContext;
    private OrderIndexListTopCallBack mCallBack;
    private HashMap<String, Object> mSelectData;// 选中的数据
    private CheckBox time;
    private CheckBox length;
    boolean isSelect = false;

    public OrderIndexListTopView(Context context) {
        super(context);
        mContext = context;
        // Attaching the layout to this view makes its children findable, which findView relies on
        // right after.
        LayoutInflater.from(context).inflate(R.layout.order_index_list_top, this,
                true);
        findView();
    }

    public OrderIndexListTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.order_index_list_top, this,
                true);
        findView();
    }

    private void findView() {

        type = (RelativeLayout) findViewById(R.id.type);
        status = (TextView) findViewById(R.id.status);
        type_tv = (TextView) findViewById(R.id.type_tv);
        // True means no status is chosen. The click handler casts this tag to Boolean, so it must
        // be set before the first tap.
        type.setTag(true);
        time = (CheckBox) findViewById(R.id.time);
        length = (CheckBox) findViewById(R.id.length);
        onSetOnClickListener();
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    /**
     * 监听事件
     */
    private void onSetOnClickListener() {
        type.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean bole = (Boolean) type.getTag();
                // True means fetch and show the status list; false means a status is shown and
                // this tap clears it.
                if (bole) {
                    initData();
                } else {
                    if (mCallBack != null) {
                        // Code 2 marks a reset, as opposed to 1 for a pick. mSelectData still
                        // holds the last picked status here, because the tag only becomes false
                        // after a pick.
                        mCallBack.typeClick(mSelectData, 2);
                    }

                    type_tv.setTextColor(Color.parseColor("#464646"));
                    status.setText("(全部)");
                    type.setTag(true);
                }
            }
        });

        time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // The new state is reported before the other box is unchecked. Unchecking it fires
                // that box's own listener, so checking time while length is checked gives
                // timeClick(true) and then lengthClick(false).
                mCallBack.timeClick(isChecked);
                if (isChecked) {
                    length.setChecked(false);
                }
                // Any check box change, including an uncheck, clears the shown status back to the
                // all state.
                type_tv.setTextColor(Color.parseColor("#464646"));
                status.setText("(全部)");
                type.setTag(true);

            }
        });

        length.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                mCallBack.lengthClick(isChecked);
                if (isChecked) {
                    time.setChecked(false);
                }
                type_tv.setTextColor(Color.parseColor("#464646"));
                status.setText("(全部)");
                type.setTag(true);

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
                // Only a type of "1" is read as a list; any other value leaves an empty list,
                // which ends in the no-data tip below.
                if (((String) map.get("type")).equals("1")) {
                    mListData = (ArrayList<HashMap<String, Object>>) map
                            .get("orderstatus");
                    if (mListData != null) {
                    System.out.println(mListData.toString());
                    ArrayList<HashMap<String, Object>> filtered = new ArrayList<HashMap<String, Object>>();
                    for (HashMap<String, Object> v : mListData) {
                        // Entries whose id is 131 are left out. The kept entries go into a new
                        // list that then replaces the parsed one.
                        if (((Integer) v.get("id")) != 131) {
                            filtered.add(v);
                        }
                    }
                    mListData = filtered;
                    }

                } else {
                    mListData = new ArrayList<HashMap<String, Object>>();
                }

                // mListData is null when the response has no "orderstatus" entry; that case and an
                // empty list both show the "无数据" tip instead of the dialog.
                if (mListData == null || mListData.size() == 0) {
                    Tip.showTips(mContext, R.drawable.tips_toast_warning,
                            "无数据");
                } else {
                    /**
                     * 状态弹出
                     */
                    showStatusDailog();
                }
            }
        };
        // The response comes back through onRefreshData above, which decides between the tip and
        // the dialog.
        HttpClient.appOrderStatus(mCustomResponseHandler, mType);

    }

    /**
     * 状态弹出
     *
     */
    private void showStatusDailog() {

        // The dialog, list view and adapter are built on the first show only and reused after
        // that. The item listener is bound once, too.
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
                    isSelect = true;
                    mSelectData = (HashMap<String, Object>) mAdapter.getItem(position);
                    if (mCallBack != null) {
                        // The boxes are unchecked first because their listeners reset the tag to
                        // true and the label to "(全部)". Setting the tag and label afterwards makes
                        // the picked status stick.
                        time.setChecked(false);
                        length.setChecked(false);
                        type.setTag(false);
                        type_tv.setTextColor(Color.parseColor("#39c9ff"));
                        status.setText("(" + mSelectData.get("name") + ")");
                        // Code 1 marks a pick, as opposed to the reset code 2.
                        mCallBack.typeClick(mSelectData, 1);
                    }
                    // The dialog closes even without a callback, but then the label and the tag
                    // stay unchanged.
                    mDialog.dismiss();
                }
            });
            mDialog.setContentView(v);
        }
        // The old rows are cleared before the latest fetched list is added, so each opening shows
        // only the most recent response.
        mAdapter.deleteItem();
        mAdapter.addItem(mListData);
        mDialog.show();
    }

    /**
     * 点击事件回调
     *
     */
    public interface OrderIndexListTopCallBack {
        /**
         * 点击状态
         *
         * @param data 选中的状态
         */
        void typeClick(HashMap<String, Object> data, int v);

        void timeClick(boolean isSelect);

        void lengthClick(boolean isSelect);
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
            // Reads mListData directly rather than the adapter's own items. This lines up because
            // the dialog loads that same list before it is shown. The id must be an Integer or the
            // cast fails.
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

            // The row shows the entry's "name" value through toString, so each entry needs a
            // non-null name.
            drop_down_boxs_dialog_item_tv.setText(data.get("name").toString());
            return convertView;
        }
    }

    /**
     * Without a callback, picks in the dialog only close it, and the label is not updated.
     */
    public void setOrderListTopCallBack(OrderIndexListTopCallBack callBack) {
        mCallBack = callBack;
    }
}
