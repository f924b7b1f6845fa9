/*
 * Activity that lists team skill applications on two tabs, pending (is_audit 0) and already
 * handled (is_audit 1), and can filter them by name. baseSetContentView inflates the layout into
 * the base frame, then runs initActionBar, onFindViews, onSetListener and onIninData in that
 * order, so views exist before listeners are bound. Every reload goes through loadData, which
 * sends is_audit, username and the page index to the server and feeds the reply to the adapter.
 * is_audit and username persist between calls, so reloads from onResume, search and the row
 * callback repeat the current tab and filter.
 */
package com.rentalix.terminal.ui.user.team;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.cysario.api.HttpClient;
import com.cysario.api.ListResponseHandler;
import com.cysario.base.BaseListActivity;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Title:个人信息_我的技能_申请
 * @Description: UserMySkilluserActivity.java
 */
public class UserMySkilluserActivity extends BaseListActivity {

    private TextView wdjnr; //我的技能
    private boolean isLoad = false; // 是否加载
    private int is_audit=0; //技能申请标志
    private RelativeLayout dshjnr_layout;//待审核技能切换
    private TextView user_msg_count_tv; // 待审核技能技能总数
    private TextView name; // 搜索的技能名称
    private String username; // 用户名称
    private Button search; // 搜索控件

    @Override
    public void baseSetContentView(int layoutID) {
        mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added to the base frame, so it fills the area the base
        // activity reserves for content.
        View v = inflater.inflate(R.layout.my_skilluser_list, null);
        mFrameLayout.addView(v);
        initActionBar();
        onFindViews();
        onSetListener();
        onIninData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        mActionBar.setTitleName("团队申请");
    }

    @Override
    protected void onFindViews() {
        dshjnr_layout = (RelativeLayout) findViewById(R.id.dshjnr_layout);// 待审核技能切换
        wdjnr = (TextView) findViewById(R.id.wdjnr);// 我的技能
        name=(TextView)findViewById(R.id.name);
        user_msg_count_tv = (TextView) findViewById(R.id.user_msg_count_tv);
        search=(Button)findViewById(R.id.search); // 搜索控件
        mAdapter = new UserMySkilluserAdapter(mContext);
        initXListView();
        search.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // 获取搜索的输入名称
                username= String.valueOf(name.getText());
                // 加载页面数据，pageindex=1
                mAdapter.deleteItem();
                // Search stays inside the current tab, because is_audit is left unchanged and only
                // username changes.
                loadData(1);
            }
        });

        mXListView.setDivider(null);
        mXListView.setDividerHeight(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isLoad becomes true only after a reply with type "1". Returning to the screen reloads
        // page 1 only once data has been shown.
        if (isLoad)    //加载页面数据
            loadData(1);
    }

    /**
     * 提供adapter回调，刷新列表数据
     */
    public void load() {
        // Called by the adapter's ICallBack after a row is audited. It reloads page 1 of the
        // current tab so the handled record moves out of the pending list.
        loadData(1);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onSetListener() {
        super.onSetListener();
        dshjnr_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 待审核技能
                dshjnr_layout.setBackgroundColor(Color.parseColor("#f4f4f4"));
                wdjnr.setBackgroundColor(Color.parseColor("#cccccc"));
                // Switching tabs drops any search filter, both on screen and in the username sent
                // to the server.
                name.setText("");
                username = "";
                is_audit=0; // 待审核技能标志
                loadData(1); // 加载待审核技能
            }
        });

        wdjnr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 我处理过技能
                wdjnr.setBackgroundColor(Color.parseColor("#f4f4f4"));
                dshjnr_layout.setBackgroundColor(Color.parseColor("#cccccc"));
                is_audit=1; // 已经审核技能
                name.setText("");
                username = "";
                loadData(1); // 加载已审核技能
            }
        });
    }

    @Override
    protected void loadData(int isREfresh) {
        int uid = AppContext.getInstance().user.id; // 当前用户ID
        // 1 means restart: the list is cleared and paging starts at page 1. Any other value means
        // load more, so after page 1 the next call asks for page 2.
        if (isREfresh == 1) {mAdapter.deleteItem(); mPageindex = 1;}
        else { mPageindex++;  } // 刷新则清空并重置页码，否则加载下一页
        ListResponseHandler mHandler = new ListResponseHandler(mXListLayout, isREfresh) {

            @SuppressWarnings("unchecked")
            @Override
            public void onRefreshData(String strJson, int page) {
                // json数据解析，进行页面展示
                HashMap<String, Object> mHashMap = ExplainJson.parseJson(strJson);
                // Only a reply with type "1" is used. For the pending tab it also sets the badge
                // to "auditingNum" and hides the badge when that value is blank or "0". Only this
                // branch sets isLoad.
                if (String.valueOf(mHashMap.get("type")).equals("1")) {
                    // 判断审核标志
                    if (is_audit==0) {
                        // 技能申请
                        user_msg_count_tv.setText(String.valueOf(mHashMap.get("auditingNum")));
                        // 如果审核记录为空，或者等于0
                        if (!StringUtils.isBlank(String.valueOf(mHashMap.get("auditingNum"))) && !String.valueOf(mHashMap.get("auditingNum")).equals("0"))
                            user_msg_count_tv.setVisibility(View.VISIBLE); // 一共有多少数目的技能
                        else
                            user_msg_count_tv.setVisibility(View.GONE); // 没有待审核的技能
                    }
                    // 标记已加载
                    isLoad = true;
                    // The row maps under "auditList" are appended after any rows already in the
                    // adapter.
                    ArrayList<HashMap<String, Object>> mList= (ArrayList<HashMap<String, Object>>) mHashMap.get("auditList");
                    // 将结果数据放在adapter中
                    mAdapter.addItem(mList);
                    // 20 or more rows count as a full page, so pull-to-load-more stays on. For
                    // example, 12 rows turn it off because no further page is expected.
                    if (mList != null && mList.size() >= 20) {
                        mXListView.setPullLoadEnable(true);
                    } else {
                        mXListView.setPullLoadEnable(false);
                    }
                } else {
                    // On a reply other than type "1", paging stops and the rows already shown are
                    // left in place.
                    mXListView.setPullLoadEnable(false);
                }
            }
        };
        // is_audit selects the tab, username is the name filter, and mPageindex is the page
        // already set above.
        HttpClient.appTeamApplicationInit(mHandler, uid,isREfresh,is_audit,username,mPageindex); //加载团队技能申请
    }
}
