/*
 * Shows one service choice from a map and keeps that map in step with the user's input. Checking
 * the box stores "isSelect" in the map. The box and the remark field both send the map, through
 * getDate, to a ServiceTypeItemListener. getDate writes the current quantity and remark back into
 * the same map and returns it, so callers see the map passed to the constructor, changed in place.
 * Only the map constructor fills the view and sets the checkbox listener.
 */
package com.rentalix.terminal.ui.home.smjx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.ui.home.ServiceTypeItemListener;
import com.cysario.utils.StringUtils;

import java.util.HashMap;

/**
 * 服务类型详情
 */
@SuppressLint("NewApi")
public class SMJXInfoTypeChildView extends LinearLayout {
    private Context mContext;

    private CheckBox dqekx_info_type_child_cbox;
    private TextView dqekx_info_type_child_name_tv;
    private TextView dqekx_info_type_child_price_tv;
    private TextView dqekx_info_type_child_quantity_edit;
    private EditText dqekx_info_type_child_remark_edit;
    private TextView dqekx_info_type_child_sm_tv;

    /**
     * The map passed in, not a copy; every listener here reads and writes it.
     */
    private HashMap<String, Object> mDataMap;
    private ServiceTypeItemListener mItemListener;

    public SMJXInfoTypeChildView(Context context, HashMap<String, Object> map) {
        super(context);
        mContext = context;
        mDataMap = map;
        initialize();
    }

    public SMJXInfoTypeChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initialize();
    }

    public SMJXInfoTypeChildView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initialize();
    }

    private void initialize() {
        LayoutInflater.from(mContext).inflate(R.layout.dqekx_info_type_child_view, this, true);

        dqekx_info_type_child_cbox = (CheckBox) findViewById(R.id.dqekx_info_type_child_cbox);
        dqekx_info_type_child_name_tv = (TextView) findViewById(R.id.dqekx_info_type_child_name_tv);
        dqekx_info_type_child_price_tv = (TextView) findViewById(R.id.dqekx_info_type_child_price_tv);
        dqekx_info_type_child_sm_tv = (TextView) findViewById(R.id.dqekx_info_type_child_sm_tv);
        dqekx_info_type_child_quantity_edit = (TextView) findViewById(R.id.dqekx_info_type_child_quantity_edit);
        dqekx_info_type_child_remark_edit = (EditText) findViewById(R.id.dqekx_info_type_child_remark_edit);

        // 数据
        if (mDataMap != null) {
            dqekx_info_type_child_name_tv.setText(mDataMap.get("service_name").toString());

            Object feesValue = mDataMap.get("fees");
            // A missing fee shows as zero.
            if (feesValue == null) {
                dqekx_info_type_child_price_tv.setText("0 元");
            } else {
                dqekx_info_type_child_price_tv.setText(mDataMap.get("fees").toString() + "元");
            }

            // 是否选中
            boolean isSelect;
            Object selectValue = mDataMap.get("isSelect");
            // A missing flag means not selected.
            if (selectValue == null) {
                isSelect = false;
            } else {
                isSelect = (Boolean) selectValue;
            }
            // Set before the listener below is attached, so the initial state sends nothing.
            dqekx_info_type_child_cbox.setChecked(isSelect);

            // 是否需要备注
            final int is_remark = (Integer) mDataMap.get("is_remark");
            // An is_remark of 2 hides the remark field for good, and the listener below never
            // shows it again.
            if (is_remark == 2) {
                dqekx_info_type_child_remark_edit.setVisibility(View.GONE);
            }
            // 选中
            dqekx_info_type_child_cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // For other is_remark values the remark field is visible only while the box is
                    // checked.
                    if (is_remark != 2) {
                        if (isChecked) {
                            dqekx_info_type_child_remark_edit.setVisibility(View.VISIBLE);
                        } else {
                            dqekx_info_type_child_remark_edit.setVisibility(View.GONE);
                        }
                    }

                    // Stored before the listener call, so the map handed on already holds the new
                    // state.
                    mDataMap.put("isSelect", isChecked);

                    if (mItemListener != null) {
                        int type_id = (Integer) mDataMap.get("id");
                        mItemListener.onRefreshData(getDate());
                    }
                }
            });
        }

        dqekx_info_type_child_remark_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change in the remark text sends the map again with the latest remark.
                if (mItemListener != null) {
                    mItemListener.onRefreshData(getDate());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dqekx_info_type_child_sm_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a screen through UIHelper for this service's id.
                int id = (Integer) mDataMap.get("id");
                UIHelper.showHomeSmAc(mContext, id);
            }
        });
    }

    /**
     * Reads quantity and remark into the map and returns it. A blank quantity gives 0, and text
     * that is not an integer makes Integer.valueOf throw NumberFormatException. When is_remark is
     * 2 the remark is stored as an empty string, whatever the hidden field holds.
     */
    public HashMap<String, Object> getDate() {
        boolean isInfo = true;

        String quantity_value = dqekx_info_type_child_quantity_edit.getText().toString().trim();
        int quantity = 0;
        if (!StringUtils.isBlank(quantity_value)) {
            quantity = Integer.valueOf(quantity_value);
        }

        String remark_value;

        int is_remark = (Integer) mDataMap.get("is_remark");

        if (is_remark == 2) {
            remark_value = "";
        } else {
            remark_value = dqekx_info_type_child_remark_edit.getText().toString().trim();
        }

        // These keys match the "quantity" and "remark" that SMJXInfoLinearView.setData reads from
        // each service map.
        mDataMap.put("quantity", quantity);
        mDataMap.put("remark", remark_value);

        return isInfo ? mDataMap : null;
    }

    public void setServiceTypeItemCoallBack(ServiceTypeItemListener itemListener) {
        this.mItemListener = itemListener;
    }
}
