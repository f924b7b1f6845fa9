/*
 * Screen that shows the evaluation already left on an order. It reads the order id from the
 * launching intent, requests the evaluation through HttpClient.appUserCheckEvaluateOrder, and
 * fills a text view and a rating bar from the reply. baseSetContentView inflates the layout into
 * the base frame, then runs the setup hooks in order. The request is started from onFindViews,
 * right after the views it fills have been found.
 */
package com.rentalix.terminal.ui.userorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.R;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;
import com.cysario.utils.Convert;
import com.cysario.utils.LogUtil;

public class OrderCommentDetailActivity extends BaseListActivity {
    private TextView review;
    private RatingBar review_smallRatingbar;
    private int orderId;
    @Override
    public void baseSetContentView(int layoutID) {
        mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout); // 获取父容器
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);// 加载视图
        View view = inflater.inflate(R.layout.order_comment_detail,null);// 正文
        mFrameLayout.addView(view);
        initActionBar();
        onFindViews();
        onSetListener();
        onIninData();
    }

    @Override
    protected void onFindViews() {
        review=(TextView) findViewById(R.id.review);
        review_smallRatingbar=(RatingBar) findViewById(R.id.review_smallRatingbar);
        sub();
    }


    /**
     * 请求数据
     */
    private void sub() {
        CustomResponseHandler handler = new CustomResponseHandler(mContext,false) {
            @Override
            public void onRefreshData(String content) {
                // The nested bean copies type, msg and evaluate into itself, so after a parse
                // failure its fields stay as freshly constructed; the views are filled only when
                // type equals 1.
                OrderElectricUpdateBaen baen =new OrderElectricUpdateBaen();
                baen.explainJson(content, mContext);
                if(baen.type==1){
                    review.setText(baen.evaluate.evaluate_usercontent);
                    // The grade arrives as a string, and 1.0F is passed as the default for its
                    // conversion to a float.
                    review_smallRatingbar.setRating(Convert.strToFloat(baen.evaluate.evaluate_usergrade, 1.0F));
                }
            }
        };
        // The id arrives as a string extra named orderId and is converted here, with -1 passed as
        // the default for the conversion.
        orderId=Convert.strToInt(getIntent().getExtras().getString("orderId"), -1);
        HttpClient.appUserCheckEvaluateOrder(handler,orderId);
    }
    public class OrderElectricUpdateBaen extends BaseBaen {
        private static final long serialVersionUID = 1L;
        public evaluate evaluate;
        public class evaluate{
            public String id;
            public String evaluate_usergrade;
            public String evaluate_persontime;
            public String evaluate_usercontent;
        }
        /**
         * 解析json
         */
        public void explainJson(String str, Context context) {
            Gson gson = new Gson();
            try {
                OrderElectricUpdateBaen baen = gson.fromJson(str,OrderElectricUpdateBaen.class);
                this.type = baen.type;
                this.msg = baen.msg;
                this.evaluate=baen.evaluate;
            } catch (Exception e) {
                LogUtil.d("HelpDetailsBaen", e.toString());
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
