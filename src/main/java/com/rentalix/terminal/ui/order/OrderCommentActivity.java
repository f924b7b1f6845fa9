/*
 * Lets the user rate and review an order, then submits both to the server. The order id arrives as
 * the "orderId" string extra. The rating bar listener keeps the latest rating in a field, and the
 * submit button sends only when the review text is not empty. When the response type is 1, the
 * activity sets result code 50 with the order id and is closed through AppManager.
 */
package com.rentalix.terminal.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.utils.AppManager;
import com.cysario.utils.Convert;
import com.cysario.utils.StringUtils;

import java.text.DecimalFormat;

/*订单评价*/
public class OrderCommentActivity extends BaseActivity {
    private EditText review_edit;
    private Button submit_btn;
    private RatingBar review_smallRatingbar;

    private int orderId;
    /**
     * Holds the last rating seen by the listener; it stays at its default 0 if the user never
     * changes the bar.
     */
    private float level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must not return null, because the chain dereferences it; -1 is the fallback
        // argument for the parse.
        orderId = Convert.strToInt(getIntent().getExtras().getString("orderId"), -1);
        baseSetContentView(R.layout.order_comment);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        mActionBar.setTitleName("评价用户");
    }

    @Override
    protected void onFindViews() {
        review_edit = (EditText) findViewById(R.id.review);

        submit_btn = (Button) findViewById(R.id.sub);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (StringUtils.isEmpty(review_edit.getText().toString())) {
                    Toast.makeText(mContext, "请输入评价内容", Toast.LENGTH_LONG).show();
                } else {
                    submitData();
                }
            }
        });

        review_smallRatingbar = (RatingBar) findViewById(R.id.review_smallRatingbar);
        // 设置监听和添加监听事件
        review_smallRatingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // 记录当前评分
                level = review_smallRatingbar.getRating();
            }
        });
    }

    private void submitData() {
        // 评价接口
        CustomResponseHandler responseHandler = new CustomResponseHandler(mContext, true) {

            @Override
            public void onRefreshData(String content) {
                Gson gson = new Gson();
                BaseBaen baen = gson.fromJson(content, BaseBaen.class);
                // Any other type leaves the activity open with no result set.
                if (baen.type == 1) {
                    // 成功后，返回结果并关闭当前页面
                    Intent i = new Intent();
                    // The order id goes back as a string under "orderId", the same key and form it
                    // arrived with.
                    i.putExtra("orderId", orderId + "");
                    OrderCommentActivity.this.setResult(50, i);
                    AppManager.getAppManager().finishActivity();
                }
            }
        };
        // The "0" pattern formats without decimals using DecimalFormat's default half-even
        // rounding, so 3.5 becomes "4" and 2.5 becomes "2"; the string is then parsed back to an
        // int.
        DecimalFormat decimalFormat = new DecimalFormat("0");
        int level_intege = Convert.strToInt(decimalFormat.format(level), -1);

        HttpClient.appUserEvaluateOrder(responseHandler, AppContext.getInstance().user.id, level_intege, review_edit.getText().toString(), orderId);

    }
}
