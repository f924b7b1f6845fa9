/*
 * Lets a user give an order a star rating and a written review in a dialog, then submits both with
 * the user id and order id through HttpClient.appPersonEvaluateOrder. The constructor builds the
 * dialog and wires its views, so showDialog can be called right after it. The rating bar listener
 * keeps the latest star value in a field. The submit button sends only when the review text is
 * non-empty. A reply with type 1 shows a success tip, calls the optional callback and closes the
 * dialog; any other reply shows the server message as an error.
 */
package com.rentalix.terminal.ui.userorder;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.R;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseBaen;
import com.cysario.ui.ActionBar;
import com.cysario.utils.Convert;
import com.cysario.utils.LogUtil;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;

import java.text.DecimalFormat;

public class OrderCommentDialog {
    private Dialog mDialog;
    private Context mContext;
    private EditText review;
    /**
     * Latest star rating, 0 until the rating bar changes, because only its change listener writes
     * this field.
     */
    private float level;
    private Button order_comment_sub_btn;
    private RatingBar review_smallRatingbar;
    private int mOrderId;
    private int mUid;
    private OrderCommentDialogCoallBack mCoallBack;

    public OrderCommentDialog(Context context, int orderId,int uid) {
        mContext = context;
        mOrderId=orderId;
        mUid=uid;
        onCreate();
    }

    private void onCreate() {
        mDialog = new Dialog(mContext, R.style.photo_dialog);
        mDialog.setContentView(R.layout.order_comment_view);// 正文
        // Both steps look up views inside the dialog, so they must run after setContentView.
        initActionBar();
        onFindViews();
    }
    /**
     * 显示dialog
     */
    public void showDialog(){
        if(mDialog!=null && !mDialog.isShowing()){
            mDialog.show();
        }
    }

    protected void initActionBar() {
        ActionBar mActionBar = (ActionBar) mDialog.findViewById(R.id.action_bar);
        mActionBar.setTitleName("评价");
        mActionBar.setLeftBtnVisibility(View.VISIBLE);
        mActionBar.setRightBtnVisibility(View.GONE);

        mActionBar.setLeftBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    protected void onFindViews() {
        review=(EditText) mDialog.findViewById(R.id.review);
        order_comment_sub_btn=(Button) mDialog.findViewById(R.id.order_comment_sub_btn);
        order_comment_sub_btn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                if(StringUtils.isEmpty(review.getText().toString())){
                    Tip.showTips(mContext, R.drawable.tips_toast_error, "请输入评价内容");
                    return ;
                }
                sub();
            }
        });
        review_smallRatingbar=(RatingBar) mDialog.findViewById(R.id.review_smallRatingbar);
        review_smallRatingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar arg0, float arg1, boolean arg2) {
                // The listener ignores its arguments and rereads the bar's current rating.
                level=review_smallRatingbar.getRating();
            }
        });
    }

    /**
     * 提交评价
     */
    private void sub() {
        CustomResponseHandler handler = new CustomResponseHandler(mContext,false) {
            @Override
            public void onRefreshData(String content) {
                OrderElectricUpdateBaen baen =new OrderElectricUpdateBaen();
                baen.explainJson(content, mContext);
                if(baen.type==1){
                    Tip.showTips(mContext, R.drawable.tips_toast_success, baen.msg);
                    if(mCoallBack!=null){
                        mCoallBack.onCompleteComment();
                    }
                    mDialog.dismiss();
                }else{
                    Tip.showTips(mContext, R.drawable.tips_toast_error, baen.msg);
                }
            }
        };
        // Formatting with the pattern 0 rounds the float to a whole number using DecimalFormat's
        // default half-even rounding: 3.5 becomes 4 and 2.5 becomes 2. -1 is passed as the default
        // for the conversion back to int.
        int grade=Convert.strToInt(new DecimalFormat("0").format(level), -1);
        String content=review.getText().toString();
        HttpClient.appPersonEvaluateOrder(handler,mUid, grade, content, mOrderId);
    }
    /**
     * Separate from the detail screen's bean of the same name, this one reads only type and msg
     * from the reply. After a parse failure it logs, shows a toast and keeps its fresh values,
     * which the handler then reads.
     */
    public class OrderElectricUpdateBaen extends BaseBaen {
        private static final long serialVersionUID = 1L;
        /**
         * 解析json
         */
        public void explainJson(String str, Context context) {
            Gson gson = new Gson();
            try {
                OrderElectricUpdateBaen baen = gson.fromJson(str,OrderElectricUpdateBaen.class);
                this.type = baen.type;
                this.msg = baen.msg;
            } catch (Exception e) {
                LogUtil.d("HelpDetailsBaen", e.toString());
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    public interface OrderCommentDialogCoallBack{
        public abstract void onCompleteComment();
    }
   /**
    * The callback is optional; the response handler checks it for null before notifying.
    */
   public void setOrderCommentDialogCoallBack(OrderCommentDialogCoallBack coallBack){
       mCoallBack=coallBack;
   }
}
