/*
 * Renders one row of a team skill-application list: applicant name, skill level, skill name, a
 * difficulty rating, and pass and reject buttons that appear only for pending records. updateUI
 * fills the widgets from a row map and binds both buttons to AuditUser, passing this row's record
 * id and the signed-in user's id. AuditUser sends the decision through HttpClient. When the reply
 * arrives, it toasts the server's "msg" and calls the registered callback's load so the owner can
 * refresh. A level that is null or empty is shown as "无".
 */
package com.rentalix.terminal.ui.user.team;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.utils.Convert;
import com.cysario.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title:个人信息_我的技能_申请  子类ITEM 布局
 * @Description: UserMySkillUserItemView.java
 */
public class UserMySkillUserItemView extends LinearLayout {

    private Context mContext; // 上下文全局变量
    private RatingBar review_smallRatingbar; //难易度 评星
    private TextView xm_tv,jndj_tv,sjjn_tv; // 姓名 ,技能等级 ，实际技能
    private Button tg_btn,btg_btn;// 通过按钮   不通过按钮
    private UserMySkillUserItemViewCallBack mCallBack; // 回调
    private View line; // 分隔线

    /**
     * @param context 上下文全局变量
     */
    public UserMySkillUserItemView(Context context) {
        super(context);
        mContext = context;
        // attachToRoot is true, so the item layout's views become children of this LinearLayout.
        // The inflate must run before findView, which looks the views up by id.
        LayoutInflater.from(context).inflate(R.layout.skilluser_list_item, this, true);
        findView();
    }

    /**
     * @param context 上下文全局变量
     * @param attrs   属性
     */
    public UserMySkillUserItemView(Context context,AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.skilluser_list_item, this, true);
        findView();
    }

    /**
     * 页面布局 页面控件的适配操作
     */
    private void findView() {
        xm_tv=(TextView)findViewById(R.id.xm_tv); // 姓名
        jndj_tv=(TextView)findViewById(R.id.jndj_tv); // 技能等级
        sjjn_tv=(TextView)findViewById(R.id.sjjn_tv); // 实际 技能
        line=(View)findViewById(R.id.line); // 分隔线
        review_smallRatingbar=(RatingBar)findViewById(R.id.review_smallRatingbar); // 难易度 评星
        tg_btn=(Button)findViewById(R.id.tg_btn); // 通过按钮
        btg_btn=(Button)findViewById(R.id.btg_btn); // 不通过按钮
    }

    /**
     * 审核用户
     *
     * @param audit    审核结果，1通过，0不通过
     * @param audit_id 审核ID， 申请技能ID
     * @param userid   用户ID。审核机构ID
     */
    private void AuditUser(final int audit,final int audit_id,final int userid) {
        //创建网络调度类
        final CustomResponseHandler aHandler = new CustomResponseHandler(mContext, true) {
            // Runs when the audit reply arrives. If the text is not valid JSON or has no "msg"
            // key, JSONException is only printed, and then neither the toast nor the refresh
            // happens.
            @Override
            public void onRefreshData(final String strResult) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(strResult);
                    // The server's message is shown whatever the outcome, because the reply's
                    // result field is not examined here.
                    Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    // The callback is optional. Without one, the row only toasts, and the list
                    // keeps showing the record in its old state.
                    if (mCallBack != null) {
                        mCallBack.load();
                    }
                } catch (JSONException e) {e.printStackTrace();}
            }
        };
        // 开始异步请求
        HttpClient.appTeamApplicationAudit(aHandler, audit,audit_id,userid);
    }

    /**
     * 更新UI
     *
     * @param mHashMap 展示数据
     */
    public void updateUI(HashMap<String, Object> mHashMap) {
        // 判断审核标志
        int is_audit = Convert.strToInt(String.valueOf(mHashMap.get("is_audit")), 0);
        // 0 marks a record still waiting for review. Any other value hides both buttons and the
        // divider, so handled records show no actions.
        if (is_audit == 0) {
            // 待审核
            tg_btn.setVisibility(View.VISIBLE); // 显示通过按钮
            btg_btn.setVisibility(View.VISIBLE); // 显示不通过按钮
            line.setVisibility(View.VISIBLE); //显示线
        } else {
            // 不是待审核
            tg_btn.setVisibility(View.GONE);
            btg_btn.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // 姓名
        xm_tv.setText(String.valueOf(mHashMap.get("username")));
        // 技能等级
        jndj_tv.setText(mHashMap.get("user_evel") == null || StringUtils.isEmpty(String.valueOf(mHashMap.get("user_evel"))) ? "无" : String.valueOf(mHashMap.get("user_evel")));
        sjjn_tv.setText(String.valueOf(mHashMap.get("skillname"))); // 实际技能
        review_smallRatingbar.setRating(Convert.strToFloat(String.valueOf(mHashMap.get("grade")), 1)); // 技能难易度
        // Captured as a final local so both listeners send this row's record id. Rows are
        // recycled, so every updateUI call replaces the listeners; a reused view therefore never
        // sends a previous row's id.
        final int audit_id = Convert.strToInt(String.valueOf(mHashMap.get("id")), -1); // 审核记录id

        tg_btn.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // The auditing user's id is read when the button is clicked, not when the row is
                // bound.
                int userid=AppContext.getInstance().user.id;
                AuditUser(1, audit_id, userid); // 通过
            }
        });
        btg_btn.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View arg0) {
                int userid=AppContext.getInstance().user.id;
                AuditUser(0, audit_id, userid); //不通过
            }
        });
    }

    // ------------------------------set方法----------------------------------
    // 设置回调
    public void setUserMySkillUserItemViewCallBack(UserMySkillUserItemViewCallBack mCallBack) {
        // Set by the adapter on every bind, so the latest call wins.
        this.mCallBack = mCallBack;
    }

    // 回调接口
    public interface UserMySkillUserItemViewCallBack {
        /**
         * Asks the owner to reload the list after an audit reply.
         */
        void load(); // 回调接口  刷新页面
    }
}
