/*
 * Shows one consultation order, fetched by the id in the orderId intent extra, and offers two
 * actions on it. onIninData requests the detail through HttpClient.appConsultationDetail,
 * OrderElectricDetailBean parses the reply, and updateUI fills the text views and shows or hides
 * the buttons by status. The order_btn_xgbj button dials the value that updateUI put into dh. The
 * order_btn_qx button sends a confirmation and calls AppManager's finishActivity when the reply
 * has type 1. When the userid extra names someone other than the logged-in user, both buttons stop
 * reacting to taps.
 */
package com.rentalix.terminal.ui.order.zx;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.utils.AppManager;
import com.cysario.utils.Convert;
import com.cysario.utils.LogUtil;

/***
 * 
 * 咨询订单-详情
 * 
 */
public class OrderZxDetailActivity extends BaseActivity {
    private String orderId;
    private Button order_btn_qx, order_btn_xgbj;
    private TextView order_num, order_ddzt, order_yjsm, order_jnr, order_lxfs, dh, bh, jy;
    private int userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAcitonBavVar = new AcitonBavVar();
        baseSetContentView(R.layout.order_userzx_detail);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        mActionBar.setTitleName("咨询订单");
    }

    @Override
    protected void onFindViews() {
        // Falls back to -1 when the extra or the whole extras bundle is absent, since getExtras
        // then returns null and the call throws.
        try {
            userid = getIntent().getExtras().getInt("userid", -1);
        } catch (Exception e) {
            userid = -1;
        }
        order_num = (TextView) findViewById(R.id.order_num);
        order_ddzt = (TextView) findViewById(R.id.order_ddzt);
        order_yjsm = (TextView) findViewById(R.id.order_yjsm);
        order_jnr = (TextView) findViewById(R.id.order_jnr);
        order_lxfs = (TextView) findViewById(R.id.order_lxfs);
        dh = (TextView) findViewById(R.id.dh);
        bh = (TextView) findViewById(R.id.bh);
        jy = (TextView) findViewById(R.id.jy);
        order_btn_xgbj = (Button) findViewById(R.id.order_btn_xgbj);
        order_btn_qx = (Button) findViewById(R.id.order_btn_qx);
    }

    @Override
    protected void onSetListener() {
        order_btn_xgbj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dials whatever dh currently shows, which holds the contact value only once
                // updateUI has run.
                UIHelper.CallTel(mContext, dh.getText().toString());
            }
        });

        order_btn_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomResponseHandler requestHandler = new CustomResponseHandler(mContext, true) {
                    public void onRefreshData(String responseString) {
                        OrderElectricDetailBean result = new OrderElectricDetailBean();
                        result.explainJson(responseString, mContext);
                        // The reply message is shown for every type; AppManager is asked to finish
                        // only on type 1.
                        Toast.makeText(mContext, result.msg, Toast.LENGTH_LONG).show();
                        if (result.type == 1) {
                            AppManager.getAppManager().finishActivity();
                        }
                    }
                };
                orderId = getIntent().getExtras().getString("orderId");
                // A missing or non-numeric orderId becomes -1 through the default of
                // Convert.strToInt; for example "15" sends 15.
                HttpClient.appConsultationConfirm(requestHandler, Convert.strToInt(orderId, -1));
            }
        });

        int uid = AppContext.getInstance().user.id;
        // Buttons stay active when no userid was passed or it matches the logged-in user; with
        // userid 7 and logged-in id 3 both are disabled. This must come after setOnClickListener,
        // which makes a view clickable again.
        if (userid != -1 && userid != uid) {
            order_btn_xgbj.setClickable(false);
            order_btn_qx.setClickable(false);
        }
    }

    @Override
    protected void onIninData() {
        CustomResponseHandler requestHandler = new CustomResponseHandler(mContext, true) {
            public void onRefreshData(String responseString) {
                OrderElectricDetailBean result = new OrderElectricDetailBean();
                result.explainJson(responseString, mContext);
                // Only type 2 is treated as an error; every other type with a consultation goes to
                // updateUI.
                if (result.type == 2) {
                    Toast.makeText(mContext, result.msg, Toast.LENGTH_LONG).show();
                } else if (result.consultation != null) {
                    updateUI(result);
                }
            }
        };
        orderId = getIntent().getExtras().getString("orderId");
        LogUtil.d("ddddddddddddddd", orderId);
        HttpClient.appConsultationDetail(requestHandler, Convert.strToInt(orderId, -1));
    }

    public void updateUI(OrderElectricDetailBean data) {
        // The view ids do not match the data they show: order_yjsm shows the consultation type,
        // order_jnr the order time and order_lxfs the content.
        order_num.setText(data.consultation.order_no);
        order_ddzt.setText(data.consultation.order_status);
        order_yjsm.setText(data.consultation.consultation_type);
        order_jnr.setText(data.consultation.placeorder_time);
        order_lxfs.setText(data.consultation.content);
        dh.setText(data.contact);
        // Only the exact status text "完成" hides both buttons; every other status shows them.
        if (data.consultation.order_status.equals("完成")) {
            order_btn_xgbj.setVisibility(View.GONE);
            order_btn_qx.setVisibility(View.GONE);
        } else {
            order_btn_xgbj.setVisibility(View.VISIBLE);
            order_btn_qx.setVisibility(View.VISIBLE);
        }
    }

    public class OrderElectricDetailBean extends BaseBaen {
        private static final long serialVersionUID = 1L;
        /**
         * Value written into dh by updateUI, which order_btn_xgbj passes to UIHelper.CallTel.
         */
        public String contact;
        public Basic consultation;

        public void explainJson(String ret, Context context) {
            Gson gson = new Gson();
            try {
                OrderElectricDetailBean entity = gson.fromJson(ret, OrderElectricDetailBean.class);
                // Copies the parsed fields onto this instance, because the handlers read the bean
                // they created rather than the one Gson returns.
                this.type = entity.type;
                this.msg = entity.msg;
                this.consultation = entity.consultation;
                this.contact = entity.contact;
            } catch (Exception e) {
                // On a parse failure the exception text is toasted and the fields keep their
                // defaults, so the detail handler updates nothing unless type is 2.
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }

        public class Basic {
            public String order_no;
            public String order_statusid;
            public String order_status;
            public String consultation_type;
            public String consultation_advise;
            public String placeorder_time;
            public String content;
        }
    }

    public class DropDown {
        public String id;
        public String name;
    }

}
