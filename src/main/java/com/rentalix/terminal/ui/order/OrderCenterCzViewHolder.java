/*
 * Drives three buttons, fp, jd and qx, that are found in a supplied view for one order. The
 * constructor stores the order data, looks up the buttons, attaches the click handlers and then
 * runs updateUI, which uses the user type and the order's flags to decide which buttons are
 * visible. fp and jd open UIHelper screens for the order. qx opens a cancel dialog whose confirm
 * button stores the typed reason in a shared field and sends it with the order id through
 * HttpClient; the server's msg is then shown as a toast.
 */
package com.rentalix.terminal.ui.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.cysario.Config;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.utils.Convert;
import com.cysario.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCenterCzViewHolder {
    private Context mContext;
    private View mView;
    private Button fp, jd, qx;
    private String mOrderId;
    private String mPersonSelectUser;
    private String mUserAcceptOrder;
    private Dialog mDialog;
    private View mDialogView;
    private String cancle_reason;
    /**
     * Compared with "1" in updateUI; it is separate from mOrderType, which chooses the quote
     * screen.
     */
    private String mType;
    private int mSubmitUserId;
    private String mOrderType;

    public OrderCenterCzViewHolder(Context context, View view, String order_id, String person_select_user,
                                   String user_accept_order, String order_type, String orderType, String strSubmitUserId) {
        mContext = context;
        mView = view;
        mOrderId = order_id;
        mPersonSelectUser = person_select_user;
        mUserAcceptOrder = user_accept_order;
        mType = order_type;
        mOrderType = orderType;
        // Parsed once here for the submitter check in updateUI, with -1 as the fallback argument.
        mSubmitUserId = Convert.strToInt(strSubmitUserId, -1);
        // The order matters because the listeners and the visibility rules both need the buttons
        // to be found first.
        findViews();
        setListener();
        updateUI();
    }

    private void findViews() {
        fp = (Button) mView.findViewById(R.id.fp);
        jd = (Button) mView.findViewById(R.id.jd);
        qx = (Button) mView.findViewById(R.id.qx);
    }

    private void setListener() {
        // 点击了分派按钮，跳转到分派页面
        fp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                UIHelper.showOrderSelectAc(mContext, mOrderId);
            }
        });

        // 根据订单类型跳转到对应的报价页面
        jd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // mOrderType must not be null, because equals is called on it. "126" and "1000"
                // share quote mode 1, "129" uses mode 2, and any other value opens the rental
                // quote screen.
                if (mOrderType.equals("126") || mOrderType.equals("1000")) {
                    UIHelper.showOrderUpdateQuoteAc(mContext, mOrderId, 1);
                } else if (mOrderType.equals("129")) {
                    UIHelper.showOrderUpdateQuoteAc(mContext, mOrderId, 2);
                } else {
                    // 显示租赁订单的报价页面
                    UIHelper.showOrderRentalUpdataQuoteAc(mContext, mOrderId);
                }

            }
        });

        // 点击了取消按钮，弹出取消订单对话框
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The id is parsed here and later turned back into a string before sending, so the
                // request carries the parsed number.
                int order_id = Convert.strToInt(mOrderId, -1);
                showCancelDailog(order_id);
            }
        });
    }

    public void updateUI() {
        // 首先将按钮都隐藏了，再根据条件显示各个按钮
        fp.setVisibility(View.GONE);
        qx.setVisibility(View.GONE);
        jd.setVisibility(View.GONE);

        // Config.skilluser_type, mPersonSelectUser and mUserAcceptOrder must be non-null, because
        // equals is called on each of them. Under type "235" fp stays hidden; in the other branch
        // fp is shown in the same cases as jd.
        if (Config.skilluser_type.equals("235")) {// 该身份不显示分派按钮
            if (mPersonSelectUser.equals("0") && mUserAcceptOrder.equals("0")) {
                jd.setVisibility(View.VISIBLE);
            } else if (mPersonSelectUser.equals("1") && mUserAcceptOrder.equals("0")) {
                qx.setVisibility(View.VISIBLE);
                jd.setVisibility(View.VISIBLE);
            } else {
                // 其余情况只显示取消
                qx.setVisibility(View.VISIBLE);
            }
        } else {
            // The flags "0"/"0" show jd and fp, "1"/"0" also show qx, and any other pair, such as
            // "1"/"1", shows only qx.
            if (mPersonSelectUser.equals("0") && mUserAcceptOrder.equals("0")) {
                jd.setVisibility(View.VISIBLE);
                fp.setVisibility(View.VISIBLE);
            } else if (mPersonSelectUser.equals("1") && mUserAcceptOrder.equals("0")) {
                qx.setVisibility(View.VISIBLE);
                jd.setVisibility(View.VISIBLE);
                fp.setVisibility(View.VISIBLE);
            } else {
                // 其余情况只显示取消
                qx.setVisibility(View.VISIBLE);
            }
        }
        int userid = AppContext.getInstance().user.id;
        // 类型为 1 且订单由当前用户提交时，隐藏 jd 按钮
        if ("1".equals(mType) && userid == mSubmitUserId) {
            jd.setVisibility(View.GONE);
        }

    }

    private void showCancelDailog(int order_id) {
        // 获得对话框要显示的View
        mDialogView = LayoutInflater.from(mContext).inflate(R.layout.order_electric_cancel_dailog, null);
        mDialog = new Dialog(mContext, R.style.alert_dialog);
        // 设置对话框显示的View
        mDialog.setContentView(mDialogView);
        // 获得对话框上的控件
        Button btn_yes = (Button) mDialogView.findViewById(R.id.comfrim);
        Button btn_no = (Button) mDialogView.findViewById(R.id.close);
        btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView cr = (TextView) mDialogView.findViewById(R.id.cancle_reason);
                cancle_reason = cr.getText().toString();
                // An empty reason shows a toast, keeps the dialog open and sends nothing.
                if (StringUtils.isEmpty(cancle_reason)) {
                    Toast.makeText(mContext, "请填写取消理由", Toast.LENGTH_LONG).show();
                } else {
                    // cancle_reason is assigned just above because subCancel reads that field, not
                    // a parameter.
                    subCancel(order_id + "");
                    mDialog.dismiss();
                }
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // 设置控件的属性
        Window dialogWindow = mDialog.getWindow();
        // The context must be an Activity, otherwise the cast throws.
        WindowManager m = ((Activity) mContext).getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog takes 40% of the display height and 80% of its width, truncated, so a 1920 by
        // 1080 display gives 768 by 864 pixels.
        lp.height = (int) (d.getHeight() * 0.4); // 高度
        lp.width = (int) (d.getWidth() * 0.8); // 宽度

        // 让对话框显示
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

    private void subCancel(String order_id) {
        // 订单取消
        CustomResponseHandler responseHandler = new CustomResponseHandler(mContext, true) {

            @Override
            public void onRefreshData(String content) {
                // Only the msg field is shown and the response's type is not checked. If the
                // content is not JSON or lacks msg, the JSONException is printed and no toast
                // appears.
                try {
                    JSONObject object = new JSONObject(content);
                    Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Sends the order id, the current user's id and the stored reason.
        HttpClient.appUserCancleOrder(responseHandler, order_id, AppContext.getInstance().user.id, cancle_reason);
    }
}
