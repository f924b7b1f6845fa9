/*
 * Shows a dialog for cancelling an order. When the user enters a reason and confirms, it sends
 * that reason with the order id through HttpClient.appCancleOrder. The constructor builds and
 * sizes the dialog straight away, so showDialog only has to show it. A reply whose type is "1"
 * shows a success tip, notifies the optional callback and closes the dialog; any other reply shows
 * the server message as an error tip and leaves the dialog open.
 */
package com.rentalix.terminal.ui.userorder;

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

import com.rentalix.terminal.R;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;

import java.util.HashMap;

public class OrderCancelDiaog {
    private Context mContext;
    private View mView;
    private Dialog mDialog;
    private  int mOrderId;
    private  int mOrderType;
    private  OrderCancelDiaogCoallBack mCoallBack;

    /**
     * The context must be an Activity, because building the dialog casts it to one to read the
     * screen size.
     */
    public OrderCancelDiaog(Context context,int orderId, int orderType){
        mContext = context;
        mOrderId = orderId;
        mOrderType = orderType;
        cancelDailog();
    }
    /**
     * 弹出框
     */
    private void cancelDailog() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.order_cancel_view, null);
        mDialog = new Dialog(mContext, R.style.alert_dialog);
        mDialog.setContentView(mView);
        TextView cancle_reason_tv=(TextView)mView.findViewById(R.id.cancle_reason_tv);
        String msg="";
        // Only types 1 to 5 and 7 set a prompt; any other type leaves the label empty.
        if(mOrderType==1){
            msg="是否取消此次订单？";
        }else if(mOrderType==2){
            msg="是否取消此次订单？";
        }else if(mOrderType==3){
            msg="是否取消此次订单？";
        }else if(mOrderType==4){
            msg="是否取消此次订单？";
        }else if(mOrderType==5){
            msg="是否取消此次订单？";
        }else if(mOrderType==7){
            msg="是否取消此次订单？";
        }
        cancle_reason_tv.setText(msg);
        Button btn_yes = (Button) mView.findViewById(R.id.comfrim);
        Button btn_no = (Button) mView.findViewById(R.id.close);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subCancel();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        Window dialogWindow = mDialog.getWindow();
        WindowManager m = ((Activity)mContext).getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // For example, on a display 1920 pixels high and 1080 wide, the dialog becomes 768 high
        // and 972 wide, with the int cast truncating any fraction.
        lp.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
        lp.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogWindow.setAttributes(lp);
    }
    /**
     * 显示dialog
     */
    public void showDialog(){
        if(mDialog!=null && !mDialog.isShowing()){
            mDialog.show();
        }
    }
    /**
     * 提交取消
     */
    private void subCancel() {
        // The reason is read at click time from the inflated view; an empty reason only shows a
        // long toast and sends nothing.
        TextView cr=(TextView)mView.findViewById(R.id.cancle_reason);
        String cancleReason=cr.getText().toString();
        if(StringUtils.isEmpty(cancleReason)){
            Toast.makeText(mContext, "请填写取消理由", Toast.LENGTH_LONG).show();
        }else{
            CustomResponseHandler handler=  new CustomResponseHandler(mContext, false) {
                @Override
                public void onRefreshData(String content) {
                    HashMap<String, Object> hashMap=ExplainJson.parseJson(content);
                    String type =(String)hashMap.get("type") ;
                    String msg =(String)hashMap.get("msg") ;
                    // type and msg come out of the parsed map as Objects and are cast to String,
                    // so type is compared with the string "1", not a number.
                    if(type.equals("1")){
                        Tip.showTips(mContext, R.drawable.tips_toast_success, msg);
                        // The callback is optional; the dialog closes after the success tip
                        // whether or not a callback was set.
                        if(mCoallBack!=null){
                            mCoallBack.orderCanceOk();
                        }
                        mDialog.dismiss(); 
                    }else{
                        Tip.showTips(mContext, R.drawable.tips_toast_error, msg);
                    }
                }
            };
            HttpClient.appCancleOrder(handler,mOrderId, cancleReason);
        }
    }

    public interface OrderCancelDiaogCoallBack{
         void orderCanceOk();
    }

    /**
     * This can be called any time before the server replies, since the callback is read only
     * inside the response handler.
     */
    public void setOrderCancelDiaogCoallBack(OrderCancelDiaogCoallBack coallBack){
        mCoallBack=coallBack;
    }
}
