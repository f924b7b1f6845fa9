/*
 * Shows one selectable row whose checkbox hands validated input to a listener. When a map is
 * given, its "service_name" labels the row and its "id" is passed to UIHelper.showHomeSmAc when
 * the sm label is clicked. Each checkbox toggle calls getdata, which reads the two input fields,
 * and passes its result to the listener set through setServiceTypeItemCoallBack. getdata returns
 * the map filled with the trimmed values, or null after flagging the first blank field.
 */
package com.rentalix.terminal.ui.home.dqzl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.ui.home.ServiceTypeItemListener;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;

import java.util.HashMap;

@SuppressLint("NewApi")
public class DqzlFormServiceTypeItemView extends LinearLayout{
	
	private CheckBox dqzl_form_service_type_item_cbox;
	
	private TextView dqzl_form_service_type_item_name_tv;
	
	private TextView dqzl_form_service_type_item_sm_tv;
	
	private TextView dqzl_form_service_type_item_sl_edit;
	
	private TextView dqzl_form_service_type_item_nx_edit;
	
	
	private HashMap<String, Object> mMapData;
	
	private Context mContext;
	
	/**
	 * Optional: while it is null, toggling the checkbox neither validates nor reports anything.
	 */
	private ServiceTypeItemListener mItemListener;
	
	public DqzlFormServiceTypeItemView(Context context,
			HashMap<String, Object> mMapData) {
		super(context);
		mContext = context;
		this.mMapData = mMapData;
		initialize();
	}
	public DqzlFormServiceTypeItemView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// No map here, so initialize creates an empty one and leaves the name label as inflated.
		initialize();
	}
	public DqzlFormServiceTypeItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initialize();
	}
	
	private void initialize(){ 
		
		LayoutInflater.from(mContext).inflate(
				R.layout.dqzl_form_service_type_item_view, this, true);
		dqzl_form_service_type_item_cbox = (CheckBox)this.findViewById(R.id.dqzl_form_service_type_item_cbox);
		dqzl_form_service_type_item_name_tv = (TextView)this.findViewById(R.id.dqzl_form_service_type_item_name_tv);
		dqzl_form_service_type_item_sm_tv = (TextView)this.findViewById(R.id.dqzl_form_service_type_item_sm_tv);
		dqzl_form_service_type_item_sl_edit = (TextView)this.findViewById(R.id.dqzl_form_service_type_item_sl_edit);
		dqzl_form_service_type_item_nx_edit = (TextView)this.findViewById(R.id.dqzl_form_service_type_item_nx_edit);
		
		if(mMapData == null){
			mMapData = new HashMap<String, Object>();
		}else{
			// Requires a non-null "service_name" entry when a map is supplied.
			dqzl_form_service_type_item_name_tv.setText(mMapData.get("service_name").toString());
		}
		
		dqzl_form_service_type_item_sm_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The unboxing cast requires "id" to hold an Integer.
				int id = (Integer) mMapData.get("id");
				UIHelper.showHomeSmAc(mContext, id);
				
			}
		});
		
		// Runs on both checking and unchecking, and the listener gets getdata's result either way,
		// including null when a field is blank.
		dqzl_form_service_type_item_cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				if(mItemListener!=null){
					mItemListener.onRefreshData(getdata());
				}
				 
			}
		});
		
	}

	public void setServiceTypeItemCoallBack(ServiceTypeItemListener listener){
		mItemListener = listener;
	}
	
	/**
	 * "sl" is checked before "nx", so only one error shows at a time; sl " 3 " with nx "" flags nx
	 * and returns null, while sl " 3 " with nx "5" stores "3" and "5".
	 */
	public HashMap<String, Object> getdata(){
		HashMap<String, Object> avlmap = null;
		String sl = dqzl_form_service_type_item_sl_edit.getText().toString().trim();
		String nx = dqzl_form_service_type_item_nx_edit.getText().toString().trim();
		boolean isChenk = true;
		
		if(isChenk){
			if(StringUtils.isBlank(sl)){
				Tip.showInputError(mContext,  dqzl_form_service_type_item_sl_edit, "请输入");
			}else if(StringUtils.isBlank(nx)){
				Tip.showInputError(mContext,  dqzl_form_service_type_item_nx_edit, "请输入");
			}else{
				
				// The returned map is mMapData itself, so these values also land in any map the
				// caller passed in.
				mMapData.put("sl", sl);
				mMapData.put("nx", nx);
				avlmap = mMapData;
			}
		}
		
		return avlmap;
		
		
	}
	
}
