/*
 * Row view for an order type: a fixed title and a count badge that shows only for positive counts.
 * The title comes from the XML attribute "titleName" and is set once, during inflation.
 * setOrderCont updates the badge text and visibility later.
 */
package com.rentalix.terminal.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalix.terminal.R;

/**
 * 订单类型项
 *
 */
public class OrderTypeItemView extends LinearLayout {

    /**
     * Stays "" when built without attributes, since only the attribute-taking constructors read
     * titleName.
     */
    private String mName = "";
    private TextView order_item_num_tv;
    private Context mContext;

    public OrderTypeItemView(Context context) {
        super(context);
        mContext = context;
        initialize();
    }

    public OrderTypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setCustomAttributes(attrs);
        initialize();
    }

    public OrderTypeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setCustomAttributes(attrs);
        initialize();
    }

    private void setCustomAttributes(AttributeSet attrs) {
        // Looks the attribute up with no namespace, so the layout must declare titleName without a
        // prefix. Android returns null when it is absent.
        mName = attrs.getAttributeValue(null, "titleName");
    }

    private void initialize() {
        // The layout has to be inflated before the two findViewById calls below can find their
        // views.
        LayoutInflater.from(mContext).inflate(R.layout.order_type_item_view, this,
                true);
        TextView order_item_name_tv = (TextView) findViewById(R.id.order_item_name_tv);
        order_item_num_tv = (TextView) findViewById(R.id.order_item_num_tv);
        order_item_name_tv.setText(mName);
    }

    public void setOrderCont(int cont) {
        // Zero or negative counts hide the badge entirely (GONE, so it takes no space). A count of
        // 5 shows "5".
        if (cont > 0) {
            order_item_num_tv.setVisibility(View.VISIBLE);
            order_item_num_tv.setText(String.valueOf(cont));
        } else {
            order_item_num_tv.setVisibility(View.GONE);
        }
    }
}
