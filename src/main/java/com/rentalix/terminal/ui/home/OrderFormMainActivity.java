/*
 * Hosts order entry for one service type, chosen by the ORDER_FORM_TYPE extra: onCreate sets the
 * title and first step label and shows that type's form fragment. Form fragments call back through
 * HomeFragmentListener. onClickNextBtn stores the filled-in OrderFormInfo and fee, then
 * onSubmitOrder picks the matching HttpClient submit call, which posts the JSON built by
 * getOrderJson. showComplete reads the reply and, on success, replaces the form with
 * OrderFormCompleteFragment, whose button calls onComplete to close the activity. onLatLng and
 * onRefreshAddrs edit the stored OrderFormInfo, so they only take effect after the first
 * onClickNextBtn.
 */
package com.rentalix.terminal.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.ui.home.bjsh.BjshFormFragment;
import com.rentalix.terminal.ui.home.dqbq.DqbqFormFragment;
import com.rentalix.terminal.ui.home.dqekx.DqEkxInfoFragment;
import com.rentalix.terminal.ui.home.dqzl.DqzlFormFragment;
import com.rentalix.terminal.ui.home.smjx.SMJXInfoFragment;
import com.rentalix.terminal.ui.home.tg.TgFormFragment;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseFragmentActivity;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;

import java.util.List;

/**
 * 订单表单界面整合
 */
public class OrderFormMainActivity extends BaseFragmentActivity implements HomeFragmentListener {
    /**
     * Service type from the launching intent. Values 1, 2, 3, 4, 5 and 7 are handled, and any
     * other value opens no form and submits nothing.
     */
    private int mOrderFormType;
    private RadioGroup form_rgroup;
    private BjshFormFragment mBjshFormFragment;
    private DqbqFormFragment mDqbqFormFragment;
    private DqEkxInfoFragment mDqEkxInfoFragment;
    private DqzlFormFragment mDqzlFormFragment;
    private TgFormFragment mTgFormFragment;
    private SMJXInfoFragment mSMJXInfoFragment;
    private OrderFormCompleteFragment mOrderFormCompleteFragment;
    private String mTitleName;
    /**
     * Fee text, which stays "0.0" until a form reports one through onClickNextBtn; it is shown on
     * the completion page.
     */
    private String mTgf = "0.0";

    /**
     * Null until the first onClickNextBtn. The address and location callbacks do nothing before
     * then, and getOrderJson needs it set.
     */
    private OrderFormInfo mOrderFormInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment container id is assigned before the layout is applied and the first
        // fragment is switched in.
        mFContent = R.id.dqekx_frame;
        // With no extra, the activity acts as type 1.
        mOrderFormType = getIntent().getIntExtra("ORDER_FORM_TYPE", 1);
        baseSetContentView(R.layout.dqekx_main);
        RadioButton form_first_rbtn = (RadioButton)findViewById(R.id.form_first_rbtn);
        if (mOrderFormType == 1) {
            mTitleName = "搬迁送货";
            form_first_rbtn.setText("填写搬送信息");
            mBjshFormFragment = new BjshFormFragment();
            switchFragment(mBjshFormFragment);
        } else if (mOrderFormType == 2) {
            mTitleName = "VIP尊享";
            form_first_rbtn.setText("填写签保信息");
            mDqbqFormFragment = new DqbqFormFragment();
            switchFragment(mDqbqFormFragment);
        } else if (mOrderFormType == 3) {
            mTitleName = "电器E快修";
            form_first_rbtn.setText("填写E快修信息");
            mDqEkxInfoFragment = new DqEkxInfoFragment();
            switchFragment(mDqEkxInfoFragment);
        } else if (mOrderFormType == 4) {
            mTitleName = "电器租赁";
            form_first_rbtn.setText("填写租赁信息");
            mDqzlFormFragment = new DqzlFormFragment();
            switchFragment(mDqzlFormFragment);
        } else if (mOrderFormType == 5) {
            mTitleName = "51团购";
            form_first_rbtn.setText("填写团购信息");
            mTgFormFragment = new TgFormFragment();
            switchFragment(mTgFormFragment);
        }else if (mOrderFormType == 7) {
            mTitleName = "上门精洗";
            form_first_rbtn.setText("填写精洗信息");
            mSMJXInfoFragment = new SMJXInfoFragment();
            switchFragment(mSMJXInfoFragment);
        }
        // For an unhandled type the title stays null.
        mActionBar.setTitleName(mTitleName);
        mActionBar.setLeftBtnVisibility(View.VISIBLE);
        mActionBar.setLeftBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onFindViews() {
        form_rgroup = (RadioGroup)findViewById(R.id.form_rgroup);
        // The first step is checked here, and a successful submit moves the check to the third
        // step.
        form_rgroup.check(R.id.form_first_rbtn);
    }

    @Override
    protected void onSetListener() {

    }

    @Override
    public void onClickNextBtn(OrderFormInfo orderFormInfo, int kind_id, String tgf, String title) {
        // Submitting follows straight on from the form's next button.
        mOrderFormInfo = orderFormInfo;
        mTgf = tgf;
        onSubmitOrder();
    }

    @Override
    public void onRefreshActionBar() {

    }

    @Override
    public void onSubmitOrder() {

        if (mOrderFormType == 2) {
            appCommitEquipmentSign(); // 签保
        } else if (mOrderFormType == 3) {
            appCommitElectricOrder(); // E快修
        } else if (mOrderFormType == 1) {
            appCommitMoveDeliveryOrder(); // 搬送
        } else if (mOrderFormType == 4) {
            appCommitEquipmentRental();
        } else if (mOrderFormType == 5) {
            appCommitGroupOrder();
        }else if (mOrderFormType == 7) {
            appCommitSMJXOrder();
        }

    }

    @Override
    public void onComplete(String orderNo) {
        finish();
    }

    @Override
    public void onLatLng(double lat, double lng) {
        // These values are only provisional, because getOrderJson overwrites latitude and
        // longitude with the AppContext values at submit time.
        if (mOrderFormInfo != null) {
            mOrderFormInfo.latitude = lat;
            mOrderFormInfo.longitude = lng;
        }
    }

    @Override
    public void onRefreshAddrs(String addrs, String province, String city, String district, String street) {
        if (mOrderFormInfo != null) {
            mOrderFormInfo.order_address = addrs;
            // Each part is kept only when every broader part is non-blank. With province "P",
            // blank city and district "D", only province changes and district keeps its earlier
            // value. The full address is always replaced.
            if (!StringUtils.isBlank(province)) {
                mOrderFormInfo.province = province;
                if (!StringUtils.isBlank(city)) {
                    mOrderFormInfo.city = city;
                    if (!StringUtils.isBlank(district)) {
                        mOrderFormInfo.district = district;
                        if (!StringUtils.isBlank(street)) {
                            mOrderFormInfo.street = street;
                        }
                    }
                }
            }
        }
    }

    private String getOrderJson() {
        Gson gson = new Gson();
        // A blank address is sent as an empty string, while Gson leaves null fields out of its
        // output by default.
        if (StringUtils.isBlank(mOrderFormInfo.order_address)) {
            mOrderFormInfo.order_address = "";
        }
        mOrderFormInfo.latitude = AppContext.getInstance().lat;
        mOrderFormInfo.longitude = AppContext.getInstance().lng;

        return gson.toJson(mOrderFormInfo);
    }
    
    private void appCommitSMJXOrder(){
        CustomResponseHandler mResponseHandler = new CustomResponseHandler(this) {

            @Override
            public void onRefreshData(String content) {
                showComplete(content);
            }
        };
        // All six submit methods follow this shape: the reply goes to showComplete, and each call
        // sends the order JSON with "2" as its last argument.
        HttpClient.appCommitElectricSpermWashing(mResponseHandler, getOrderJson(), "2");
    }

    /**
     * 电器E快修接口
     */
    private void appCommitElectricOrder() {
        CustomResponseHandler mResponseHandler = new CustomResponseHandler(this) {

            @Override
            public void onRefreshData(String content) {
                showComplete(content);
            }
        };
        HttpClient.appCommitElectricOrder(mResponseHandler, getOrderJson(), "2");
    }

    /**
     * 电器租赁接口
     */
    private void appCommitEquipmentRental() {
        CustomResponseHandler mResponseHandler = new CustomResponseHandler(this) {

            @Override
            public void onRefreshData(String content) {
                showComplete(content);
            }
        };
        HttpClient.appCommitEquipmentRental(mResponseHandler, getOrderJson(), "2");
    }

    /**
     * 电器签保接口
     */
    private void appCommitEquipmentSign() {
        CustomResponseHandler mResponseHandler = new CustomResponseHandler(this) {

            @Override
            public void onRefreshData(String content) {
                showComplete(content);
            }
        };
        HttpClient.appCommitEquipmentSign(mResponseHandler, getOrderJson(), "2");
    }

    /**
     * 搬迁送货接口
     */
    private void appCommitMoveDeliveryOrder() {
        CustomResponseHandler mResponseHandler = new CustomResponseHandler(this) {

            @Override
            public void onRefreshData(String content) {
                showComplete(content);
            }
        };
        HttpClient.appCommitMoveDeliveryOrder(mResponseHandler, getOrderJson(), "2");
    }

    /**
     * 团购订单接口
     */
    private void appCommitGroupOrder() {
        CustomResponseHandler mResponseHandler = new CustomResponseHandler(this) {

            @Override
            public void onRefreshData(String content) {
                showComplete(content);
            }
        };
        HttpClient.appCommitGroupOrder(mResponseHandler, getOrderJson(), "2");

    }

    private void showComplete(String content) {
        ExplainJson eJson = ExplainJson.jsonToHashMap(content);
        int type = eJson.getIntVar("type");
        // A type of 1 means the order was created. Anything else shows the reply's msg as a
        // warning and leaves the form open.
        if (type == 1) {
            mActionBar.setRightImageBtnVisibility(View.GONE);
            mActionBar.setSwitchRgroupVisibility(View.GONE);
            form_rgroup.check(R.id.form_third_rbtn);
            String orderNo = eJson.getStrVar("data");
            int orderid = eJson.getIntVar("order_id");
            // The order number is taken from "data", or from "order_no" when that is empty.
            if (StringUtils.isEmpty(orderNo)) {
                orderNo = eJson.getStrVar("order_no");
            }
            mOrderFormCompleteFragment = new OrderFormCompleteFragment();
            Bundle bundle = new Bundle();
            // These keys must match what OrderFormCompleteFragment.onCreate reads; "tgf" is read
            // there only because "orderid" is put as well.
            bundle.putInt("OrderFormType", mOrderFormType);
            bundle.putString("orderNo", orderNo);
            bundle.putInt("orderid", orderid);
            bundle.putString("tgf", mTgf);
            mOrderFormCompleteFragment.setArguments(bundle);
            switchFragment(mOrderFormCompleteFragment);
        } else {
            Tip.showTips(this, R.drawable.tips_toast_warning, eJson.getStrVar("msg"));
        }
    }

    @Override
    protected void onDestroy() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // support-v4 r7 has no getFragments(); the added fragments are destroyed by
        // FragmentActivity.onDestroy itself.
        List<Fragment> fragments = new java.util.ArrayList<Fragment>();
        for (Fragment fragment : fragments) {
            fragment.onDestroy();
        }
        super.onDestroy();
    }
}
