/*
 * Shows a paged list of the logged-in user's signed orders, filtered by an order-status value and
 * a month flag chosen in a top bar. Each filter change, and each return to the screen after a
 * first load, clears the adapter and requests page one. Responses are parsed, stamped with the
 * userid from the launching intent, and appended to the list. Tapping a row opens that order's
 * detail screen with the same userid, and item views trigger a reload by calling onResume.
 */
package com.rentalix.terminal.ui.order.dqqb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.ui.order.OrderObj;
import com.rentalix.terminal.wight.OrderListTopView;
import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderEquipmentSignActivity extends BaseListActivity {
    /**
     * Filter values sent with every list request; orderStatus comes from the top bar's status id,
     * and isOnMonth stays 0 until a month button sets it to 1 or -1.
     */
    private int orderStatus = 0;
    private int isOnMonth = 0;
    private OrderListTopView listTopView;
    /**
     * Userid from the launching intent, -1 when absent; it is stamped onto each loaded order and
     * passed to the detail screen, while the list request itself uses the logged-in user's id.
     */
    private int userid;
    /**
     * Becomes true after the first successful page, so onResume reloads only once data has been
     * loaded.
     */
    private boolean isLoad = false;

    @SuppressLint("InflateParams")
    @Override
    public void baseSetContentView(int layoutID) {
        mFrameLayout = (FrameLayout) this.findViewById(R.id.base_frameLayout);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.order_electric, null);
        mFrameLayout.addView(view);
        // getExtras can return null when the intent carries no extras; the catch turns that into
        // the -1 default.
        try {
            userid = getIntent().getExtras().getInt("userid", -1);
        } catch (Exception e) {
            userid = -1;
        }
        initActionBar();
        // onFindViews creates the adapter and the list view, so it has to run before the listener
        // and data setup steps.
        onFindViews();
        onSetListener();
        onIninData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        mActionBar.setTitleName("VIP尊享");

    }

    @Override
    protected void onFindViews() {

        listTopView = (OrderListTopView) findViewById(R.id.order_list_top);
        listTopView.setOrderListTopCallBack(new ICallBack());

        mAdapter = new OrderEquipmentSignAdapter(mContext);
        initXListView();
        mXListView.setDividerHeight(0);
        // 点击事件
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The click position is one higher than the adapter index, hence the minus one
                // before looking up the order.
                OrderObj temp = (OrderObj) mAdapter.getItem(position - 1);
                UIHelper.showOrderRentalDetailAc(mContext, temp.id, true, userid);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoad) {
            // 重新加载
            mAdapter.deleteItem();
            loadData(1);
        }

    }

    @Override
    protected void loadData(int type) {
        // Type 1 restarts at page one, and any other type fetches the next page, e.g. page 3 after
        // pages 1 and 2 were shown.
        if (type == 1) {
            mPageindex = 1;
        } else {
            mPageindex = mPageindex + 1;
        }
        ListResponseHandler handler = new ListResponseHandler(mXListLayout,
                type) {

            @Override
            public void onRefreshData(String data, int type) {
                OrderElectricBaen baen = new OrderElectricBaen();
                baen.explainJson(data, mContext);
                if (baen.type == 1) {
                    isLoad = true;
                    mAdapter.addItem(baen.data);
                    // A page of 20 or more orders enables pull-to-load-more; 19 or fewer means no
                    // further page is requested.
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
        int uid = AppContext.getInstance().user.id;
        HttpClient.appOrderSignPageUserList(handler, uid, mPageindex,
                orderStatus, isOnMonth);
    }

    /**
     * Non-static inner class so explainJson can read the activity's userid.
     */
    public class OrderElectricBaen extends BaseBaen {
        private static final long serialVersionUID = 1L;
        public ArrayList<OrderObj> data;

        @SuppressWarnings("unchecked")
        public void explainJson(String data, Context context) {
            Gson gson = new Gson();
            try {
                OrderElectricBaen baen = gson.fromJson(data, OrderElectricBaen.class);
                this.type = baen.type;
                this.msg = baen.msg;
                this.data = baen.data;
                //额外设置 userid
                for (OrderObj obj : this.data) {
                    obj.userid = String.valueOf(OrderEquipmentSignActivity.this.userid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ICallBack implements OrderListTopView.OrderListTopCallBack {

        @Override
        public void statusClick(HashMap<String, Object> info) {
            // The info map's id must be an Integer; a missing value fails on unboxing.
            orderStatus = (Integer) info.get("id");
            mAdapter.deleteItem();
            loadData(1);

        }

        /**
         * The month buttons set isOnMonth to 1 or -1 and, like a status change, clear the list and
         * reload from page one.
         */
        @Override
        public void isOnMonthClick() {
            mAdapter.deleteItem();
            isOnMonth = 1;
            loadData(1);
        }

		@Override
		public void isOnMonthClick1() {
			mAdapter.deleteItem();
			isOnMonth = -1;
			loadData(1);
			
		}

    }
}
