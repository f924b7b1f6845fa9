/*
 * Shows the success page for a newly created order. onCreate reads the order type, order number,
 * order id and fee text from the fragment arguments, and onIninData puts them on the page. The
 * view hooks work on mView from the base class. The button tells the host activity, which must
 * implement HomeFragmentListener, that the flow is finished.
 */
package com.rentalix.terminal.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.cysario.base.BaseFragment;

public class OrderFormCompleteFragment extends BaseFragment {
    private CheckBox order_form_complete_title_cbox;
    private TextView order_form_complete_orderno_tv;
    private TextView order_form_complete_tgf_tv;
    private Button order_form_complete_btn;

    private HomeFragmentListener mListener;


    private int mOrderFormType;
    private String mOrderNo;
    private String mTgf;
    private int mOrderid;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failing cast is rethrown with a message naming the activity.
            mListener = (HomeFragmentListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentListener");
        }
    }

   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setArguments must have been called before creation. Every key is optional, and a missing
        // one leaves its field at its default.
        if (getArguments().containsKey("OrderFormType")) {
            mOrderFormType = getArguments().getInt("OrderFormType");
        }

        if (getArguments().containsKey("orderNo")) {
            mOrderNo = getArguments().getString("orderNo");
        }
        
        
        // A "data" entry, when present, overrides "orderNo".
        if (getArguments().containsKey("data")) {
            mOrderNo = getArguments().getString("data");
        }
        
        if(getArguments().containsKey("orderid")){
            mOrderid = getArguments().getInt("orderid", -1);
        }

        // The fee text is read only when an order id is also present;
        // OrderFormMainActivity.showComplete always puts both.
        if (getArguments().containsKey("orderid")) {
            if(getArguments().containsKey("tgf")){
                mTgf = getArguments().getString("tgf");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.order_form_complete_fragment, null);
        return rootView;
    }

    @Override
    protected void onFindViews() {
        order_form_complete_title_cbox = (CheckBox)mView.findViewById(R.id.order_form_complete_title_cbox);
        order_form_complete_orderno_tv = (TextView)mView.findViewById(R.id.order_form_complete_orderno_tv);
        order_form_complete_tgf_tv = (TextView)mView.findViewById(R.id.order_form_complete_tgf_tv);
        order_form_complete_btn = (Button)mView.findViewById(R.id.order_form_complete_btn);

    }

    @Override
    protected void onSetListener() {
        order_form_complete_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty order number is passed, and OrderFormMainActivity simply finishes on
                // this call.
                mListener.onComplete("");
            }
        });
    }

    @Override
    protected void onIninData() {

        // Types 1 to 5 and 7 get their own title; any other type leaves the layout's own text.
        if (mOrderFormType == 1) {
            order_form_complete_title_cbox.setText("搬迁送货订单生成成功！");
        } else if (mOrderFormType == 2) {
            order_form_complete_title_cbox.setText("VIP尊享订单生成成功！");
        } else if (mOrderFormType == 3) {
            order_form_complete_title_cbox.setText("电器E快修订单生成成功！");
        } else if (mOrderFormType == 4) {
            order_form_complete_title_cbox.setText("电器租赁订单生成成功！");
        } else if (mOrderFormType == 5) {
            order_form_complete_title_cbox.setText("团购订单生成成功！");
        }else if (mOrderFormType == 7) {
            order_form_complete_title_cbox.setText("上门精洗订单生成成功！");
        }
        
        order_form_complete_orderno_tv.setText(mOrderNo);
        order_form_complete_tgf_tv.setText(mTgf);
    }

}
