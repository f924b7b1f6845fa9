/*
 * Shows the existing review for an order. Once the views are found, it requests the evaluation for
 * the "orderId" extra and fills the text and the rating from the reply. The reply is parsed by the
 * nested bean's explainJson, which copies type, msg and evaluate from a Gson-parsed instance onto
 * itself.
 */
package com.rentalix.terminal.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.R;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.utils.Convert;

/*订单评价详情查看*/
public class OrderCommentDetailActivity extends BaseActivity {
    private TextView review;
    private RatingBar review_smallRatingbar;
    private int orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.order_comment_detail);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        mActionBar.setTitleName("查看评价");
    }

    @Override
    protected void onFindViews() {
        review = (TextView) findViewById(R.id.review);
        review_smallRatingbar = (RatingBar) findViewById(R.id.review_smallRatingbar);
        // The request starts only after both views are assigned, because the response handler
        // writes into them.
        sub();
    }

    private void sub() {
        // 查看评价接口
        CustomResponseHandler responseHandler = new CustomResponseHandler(mContext, true) {

            @Override
            public void onRefreshData(String content) {
                OrderElectricUpdateBaen baen = new OrderElectricUpdateBaen();
                baen.explainJson(content, mContext);
                // Only type 1 fills the views; any other type leaves them as the layout set them.
                if (baen.type == 1) {
                    review.setText(baen.evaluate.evaluate_usercontent);
                    // The grade string is parsed as a float, with 5.0 passed as the fallback
                    // argument.
                    review_smallRatingbar.setRating(Convert.strToFloat(baen.evaluate.evaluate_usergrade, (float) 5.0));
                }
            }
        };
        // getExtras() must not be null; -1 is the fallback argument for the parse.
        orderId = Convert.strToInt(getIntent().getExtras().getString("orderId"), -1);
        HttpClient.appUserCheckEvaluateOrder(responseHandler, orderId);
    }

    public class OrderElectricUpdateBaen extends BaseBaen {

        private static final long serialVersionUID = 1L;

        public class evaluate {
            public String id;
            public String evaluate_persontime;
            public String evaluate_usergrade;
            public String evaluate_usercontent;
        }

        public evaluate evaluate;

        public void explainJson(String jsondata, Context context) {
            Gson gson = new Gson();
            try {
                // Gson builds a separate instance, so the needed fields are copied onto this one
                // below.
                OrderElectricUpdateBaen baen = gson.fromJson(jsondata, OrderElectricUpdateBaen.class);
                type = baen.type;
                msg = baen.msg;
                evaluate = baen.evaluate;
            } catch (Exception e) {
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
