/*
 * Compound view for one order row: it fills text fields from the bound OrderObj and shows action
 * buttons according to that order's boolean flags. Buttons either open other screens through
 * UIHelper or send requests through HttpClient. Most successful responses update the bound order's
 * flags and order_statusid in place and redraw, while a confirmed payment record instead asks the
 * owner to reload through ICoallBack. setData must run before any button is clicked, because every
 * listener reads the bound order at click time. orderId, isEdit and the cancel dialog fields carry
 * state from a click to its later dialog or request.
 */
package com.rentalix.terminal.ui.order.dqqb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.ui.order.ChangesDeviceDialog;
import com.rentalix.terminal.ui.order.DropDown;
import com.rentalix.terminal.ui.order.OrderBasic;
import com.rentalix.terminal.ui.order.OrderObj;
import com.rentalix.terminal.utils.Util;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseBaen;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.StringUtils;

import java.util.ArrayList;

public class OrderEquipmentSignItemView extends LinearLayout {
    private Context mContext;
    private OrderObj data;
    /**
     * Set by showConfirmDailog and read by its neutral button to decide whether to jump into the
     * modify flow.
     */
    boolean isEdit = false;

    private TextView order_num;            //订单编号
    private TextView order_status;        //订单状态
    private TextView order_tgfy;        //订单金额
    private TextView order_xdsj;        //下单时间
    private TextView order_smsj;        //上门时间
    private TextView order_yqsmsj;        //要求上门时间
    private Button order_btn_xgbj;        //修改报价
    private Button order_btn_zxzf;        //取消指派
    private Button order_btn_ljpj;        //立即评价
    private Button order_btn_zcbx;
    private Button order_btn_tswq;
    private Button order_btn_xgdd;        //修改订单
    private Button order_btn_qrxg;        //确认修改订单
    /**
     * Order id of the last action; the cancel request in subCancel relies on the zxzf click having
     * set it.
     */
    private String orderId;
    private ArrayList<DropDown> dropDowns;
    /**
     * Kept in fields so the confirm listener can read the reason text from the same inflated view
     * and then dismiss the dialog.
     */
    private Dialog mDialog;
    private View mView;
    /**
     * Owner hook called after a successful confirmation; the adapter points it at the activity's
     * reload.
     */
    private ICoallBack mCoallBack;

    public interface ICoallBack {
        void orderRefresh();
    }

    /**
     * Both constructors inflate the row layout into this view and wire the listeners once; those
     * listeners read data only when clicked.
     */
    public OrderEquipmentSignItemView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.order_electric_item_1,
                this, true);
        findView();
    }

    public OrderEquipmentSignItemView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.order_electric_item_1,
                this, true);
        findView();
    }

    private void findView() {
        order_num = (TextView) findViewById(R.id.order_num);
        order_status = (TextView) findViewById(R.id.order_status);
        order_tgfy = (TextView) findViewById(R.id.order_tgfy);
        order_xdsj = (TextView) findViewById(R.id.order_xdsj);
        order_smsj = (TextView) findViewById(R.id.order_smsj);
        order_yqsmsj = (TextView) findViewById(R.id.order_yqsmsj);
        order_btn_xgbj = (Button) findViewById(R.id.order_btn_xgbj);
        order_btn_zxzf = (Button) findViewById(R.id.order_btn_zxzf);
        order_btn_ljpj = (Button) findViewById(R.id.order_btn_ljpj);
        order_btn_zcbx = (Button) findViewById(R.id.order_btn_zcbx);
        order_btn_tswq = (Button) findViewById(R.id.order_btn_tswq);
        order_btn_xgdd = (Button) findViewById(R.id.order_btn_xgdd);
        order_btn_qrxg = (Button) findViewById(R.id.order_btn_qrxg);
        setListener();
    }

    private void setListener() {

        // 确认修改订单
        order_btn_qrxg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDailog();
            }
        });
        // 修改报价
        order_btn_xgbj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showOrderRentalUpdataQuoteAc(mContext, data.id);
            }
        });

        // 立即评价
        order_btn_ljpj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showOrderCommentAc(mContext, data.id);
            }
        });

        order_btn_zcbx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showOrderCommenDetailtAc(mContext, data.id);
            }
        });
        // 修改订单
        order_btn_xgdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showModifyDailog();
            }
        });
        // 取消指派
        order_btn_zxzf.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                orderId = data.id;
                showCancelDailog();
            }
        });
        order_btn_tswq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTswqDailog();
            }
        });

    }

    public void setData(OrderObj o) {
        this.data = o;
        refreshView();
    }

    /**
     * Visibility follows the flags the adapter computed; xgbj also needs a non-empty expect_time,
     * and xgdd and qrxg always show or hide together.
     */
    public void refreshView() {
        order_num.setText(data.order_no);
        order_status.setText(data.order_status);
        order_tgfy.setText(Util.moneyStr(data.orderMoney));
        order_xdsj.setText(data.placeorder_time);
        order_smsj.setText(data.appoint_time);
        order_yqsmsj.setText(data.expect_time);
        if (data.xgbj && !StringUtils.isEmpty(data.expect_time)) {
            order_btn_xgbj.setVisibility(View.VISIBLE);
        } else {
            order_btn_xgbj.setVisibility(View.GONE);
        }

        if (data.tswq) {
            order_btn_tswq.setVisibility(View.VISIBLE);
        } else {
            order_btn_tswq.setVisibility(View.GONE);
        }

        if (data.zxzf) {
            order_btn_zxzf.setVisibility(View.VISIBLE);
        } else {
            order_btn_zxzf.setVisibility(View.GONE);
        }

        if (data.ljpj) {
            order_btn_ljpj.setVisibility(View.VISIBLE);
        } else {
            order_btn_ljpj.setVisibility(View.GONE);
        }

        if (data.zcbx) {
            order_btn_zcbx.setVisibility(View.VISIBLE);
        } else {
            order_btn_zcbx.setVisibility(View.GONE);
        }

        if (data.xgdd) {
            order_btn_xgdd.setVisibility(View.VISIBLE);
            order_btn_qrxg.setVisibility(View.VISIBLE);
        } else {
            order_btn_xgdd.setVisibility(View.GONE);
            order_btn_qrxg.setVisibility(View.GONE);
        }

        //非本人订单时按钮不可点击
        int userid = Convert.strToInt(data.userid, -1);
        int uid = AppContext.getInstance().user.id;
        boolean own = !(userid != -1 && userid != uid);
        order_btn_xgbj.setClickable(own);
        order_btn_zxzf.setClickable(own);
        order_btn_ljpj.setClickable(own);
        order_btn_zcbx.setClickable(own);
        order_btn_tswq.setClickable(own);
        order_btn_xgdd.setClickable(own);
        order_btn_qrxg.setClickable(own);
    }

    /**
     * Sends the request straight away without a confirmation step; the server's message is shown
     * whatever the result.
     */
    private void showTswqDailog() {
        CustomResponseHandler handler = new CustomResponseHandler(mContext,
                true) {

            @Override
            public void onRefreshData(String data) {
                OrderElectricDetailBean baen = new OrderElectricDetailBean();
                baen.explainJson(data, mContext);
                Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
                if (baen.type == 1) {
                    // On success the order moves to status 139 with modify_sure "0", the same
                    // state the adapter maps to xgdd, so a later rebind keeps the modify button.
                    OrderEquipmentSignItemView.this.data.tswq = false;
                    OrderEquipmentSignItemView.this.data.xgdd = true;
                    OrderEquipmentSignItemView.this.data.modify_sure = "0";
                    OrderEquipmentSignItemView.this.data.order_statusid = "139";
                    refreshView();
                }
            }
        };

        orderId = data.id;
        int uid = AppContext.getInstance().user.id;
        HttpClient.appUserAcceptOrderElectric(handler, uid, orderId);

    }

    private void showModifyDailog() {
        CustomResponseHandler handler = new CustomResponseHandler(mContext,
                true) {

            @Override
            public void onRefreshData(String data) {
                OrderElectricDetailBean baen = new OrderElectricDetailBean();
                baen.explainJson(data, mContext);
                // The items returned by the server seed the ChangesDeviceDialog, which is built
                // with mode 2 and the order id.
                if (baen.type == 1) {
                    dropDowns = baen.items;

                    ChangesDeviceDialog mChangesDeviceDialog = new ChangesDeviceDialog(
                            mContext, dropDowns, 2, String.valueOf(orderId));
                    mChangesDeviceDialog.show();
                } else {
                    Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
                }

            }
        };
        orderId = data.id;
        HttpClient.appModifyOrderItem(handler, orderId);

    }

    //确认订单
    private void showConfirmDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        String btn1 = "确定";
        String btn2 = "取消";
        String title = "是否确认修改此次订单？";
        isEdit = false;
        // Only a blank amount or the exact string "0" switches to the alternate texts; "0.00"
        // keeps the default message. In the alternate case the neutral button opens the modify
        // flow instead of just closing.
        if (StringUtils.isBlank(data.orderMoney) || "0".equals(data.orderMoney)) {
            title = "订单金额为0元，是否确认订单？";
            btn1 = "确认修改";
            btn2 = "修改订单";
            isEdit = true;
        }
        builder.setMessage(title);
        builder.setPositiveButton(btn1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        CustomResponseHandler handler = new CustomResponseHandler(
                                mContext, true) {

                            @Override
                            public void onRefreshData(String data) {
                                // This response is read as a generic map rather than a bean; type
                                // 1 triggers the owner's reload instead of a local redraw.
                                ExplainJson explainjson = ExplainJson
                                        .jsonToHashMap(data);
                                Toast.makeText(mContext,
                                        explainjson.getStrVar("msg"),
                                        Toast.LENGTH_LONG).show();
                                if (explainjson.getIntVar("type") == 1) {
                                    if (mCoallBack != null) {
                                        mCoallBack.orderRefresh();
                                    }
                                }
                            }

                        };
                        orderId = data.id;
                        HttpClient.makePayrecord(handler, orderId);
                        // The dialog closes as soon as the request is sent, before the response
                        // arrives.
                        dialog.dismiss();
                    }
                });
        builder.setNeutralButton(btn2,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isEdit) {
                            // performClick reuses the modify button's listener, so the same
                            // request and dialog follow as after a manual tap.
                            order_btn_xgdd.performClick();
                        }
                        dialog.dismiss();
                    }
                });
        builder.show();

    }

    private void showCancelDailog() {
        mView = (LayoutInflater.from(mContext)).inflate(
                R.layout.order_electric_cancel_dailog, null);
        mDialog = new Dialog(mContext, R.style.alert_dialog);
        mDialog.setContentView(mView);
        Button btn_yes = (Button) mView.findViewById(R.id.comfrim);
        Button btn_no = (Button) mView.findViewById(R.id.close);

        btn_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView cr = (TextView) mView
                        .findViewById(R.id.cancle_reason);
                String cancleReason = cr.getText().toString();
                // An empty reason keeps the dialog open with a prompt; only a non-empty reason is
                // submitted.
                if (StringUtils.isEmpty(cancleReason)) {
                    Toast.makeText(mContext, "请填写取消理由", Toast.LENGTH_LONG)
                            .show();
                } else {
                    subCancel(cancleReason);
                    mDialog.dismiss();
                }
            }
        });
        btn_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        Window dialogWindow = mDialog.getWindow();
        // mContext must be an Activity here, or the cast fails.
        WindowManager m = ((Activity) mContext).getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog takes 40% of the display height and 80% of its width, e.g. 768 by 864 pixels
        // on a display 1080 wide and 1920 tall.
        p.height = (int) (d.getHeight() * 0.4);
        p.width = (int) (d.getWidth() * 0.8);
        dialogWindow.setAttributes(p);
        mDialog.show();

    }

    private void subCancel(String cancleReason) {
        CustomResponseHandler handler = new CustomResponseHandler(mContext,
                true) {

            @Override
            public void onRefreshData(String data) {
                OrderElectricDetailBean baen = new OrderElectricDetailBean();
                baen.explainJson(data, mContext);
                Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
                // On success zxzf is hidden and the status becomes 999, which the adapter maps to
                // xgbj on its next bind.
                if (baen.type == 1) {
                    OrderEquipmentSignItemView.this.data.zxzf = false;
                    OrderEquipmentSignItemView.this.data.order_statusid = "999";
                    refreshView();
                }
            }
        };
        int uid = AppContext.getInstance().user.id;
        // orderId was set by the zxzf click before the cancel dialog opened.
        HttpClient.appUserCancleOrder(handler, orderId, uid, cancleReason);
    }

    public void setICoallBack(ICoallBack mCoallBack) {
        this.mCoallBack = mCoallBack;
    }

    /**
     * Response bean for this view's requests; only type, msg and items are copied, and basic is
     * left unset.
     */
    public class OrderElectricDetailBean extends BaseBaen {
        private static final long serialVersionUID = 1L;
        public ArrayList<DropDown> items;
        public OrderBasic basic;

        public void explainJson(String data, Context context) {
            Gson gson = new Gson();
            BaseBaen baen;
            try {
                // Gson returns null for empty input, so reading baen.type then throws and the
                // catch shows the exception text as a toast, leaving type and msg unset by this
                // call.
                baen = gson.fromJson(data, OrderElectricDetailBean.class);
                type = baen.type;
                msg = baen.msg;
                items = ((OrderElectricDetailBean) baen).items;

            } catch (Exception e) {
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
