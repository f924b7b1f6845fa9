/*
 * A list row that shows one service type from a caller-supplied map and hands that row's data to a
 * listener. It inflates its own layout and fills the name from "service_name". Tapping the sm text
 * opens a screen for the map's "id". Toggling the checkbox validates the sl and nx fields through
 * getdata and passes the result to the registered ServiceTypeItemListener. The listener receives
 * null whenever validation fails, on check and on uncheck alike.
 */
package com.rentalix.terminal.ui.home.dqbq;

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
public class DqbqFormServiceTypeItemView extends LinearLayout {
	
	private Context mContext;
	private CheckBox dqbq_form_service_type_item_cbox;
	private TextView dqbq_form_service_type_item_name_tv;
	private TextView dqbq_form_service_type_item_sm_tv;
	private TextView dqbq_form_service_type_item_sl_edit;
	private TextView dqbq_form_service_type_item_nx_edit;
	/**
	 * Shared with the caller: getdata writes "sl" and "nx" into this same map and returns it, so
	 * the caller's map changes too. The XML constructors start with an empty map, so no name is
	 * shown.
	 */
	private HashMap<String, Object> mMapData;
	private ServiceTypeItemListener mItemListener;
	
	public DqbqFormServiceTypeItemView(Context context,HashMap<String, Object> mapData) {
		super(context);
		mContext = context;
		mMapData=mapData;
		initialize();
	}
	
	public DqbqFormServiceTypeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mMapData=new HashMap<String, Object>();
		initialize();
	}
	
	public DqbqFormServiceTypeItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mMapData=new HashMap<String, Object>();
		initialize();
	}
	
	private void initialize() {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(R.layout.dqbq_form_service_type_item_view,this,true);
		dqbq_form_service_type_item_cbox = (CheckBox) findViewById(R.id.dqbq_form_service_type_item_cbox);
		dqbq_form_service_type_item_name_tv =(TextView) findViewById(R.id.dqbq_form_service_type_item_name_tv); 
    	dqbq_form_service_type_item_sm_tv =(TextView) findViewById(R.id.dqbq_form_service_type_item_sm_tv);  
    	dqbq_form_service_type_item_sl_edit = (TextView) findViewById(R.id.dqbq_form_service_type_item_sl_edit);
    	dqbq_form_service_type_item_nx_edit = (TextView) findViewById(R.id.dqbq_form_service_type_item_nx_edit);
    	Object serviceName = mMapData.get("service_name");
    	if(serviceName!=null){
    		dqbq_form_service_type_item_name_tv.setText(serviceName.toString());
    	}
    	dqbq_form_service_type_item_sm_tv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The map must hold "id" as an Integer for this unboxing to succeed.
				int id =(Integer) mMapData.get("id");
				UIHelper.showHomeSmAc(mContext, id);
			}
    	});
    	dqbq_form_service_type_item_cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Without a registered listener, toggling only changes the checkbox state.
				if(mItemListener!=null){
					mItemListener.onRefreshData(getdata());
				}
			}
    	});
	}
	/**
	 * Returns null if either field is blank, and otherwise returns the updated shared map.
	 */
	public HashMap<String, Object>getdata(){
		 HashMap<String, Object> data=null;
		String sl=dqbq_form_service_type_item_sl_edit.getText().toString().trim();
		String nx=dqbq_form_service_type_item_nx_edit.getText().toString().trim();
		boolean isChenk=true;
		if(isChenk){
			
			// sl is checked before nx, so only the first blank field gets the input-error tip. For
			// example, if both are blank, only sl is flagged.
			if(StringUtils.isBlank(sl)){
				Tip.showInputError(mContext, dqbq_form_service_type_item_sl_edit,
						"请输入");
			}else if(StringUtils.isBlank(nx)){
				Tip.showInputError(mContext, dqbq_form_service_type_item_nx_edit,
						"请输入");
			}else{
				mMapData.put("sl", sl);
				mMapData.put("nx", nx);
				data=mMapData;
			}
		}
		return data;
	}
	/**
	 * Sets the listener that is called on every checkbox change. Pass null to stop the callbacks.
	 */
	public void setServiceTypeItemCoallBack(ServiceTypeItemListener itemListener){
		 mItemListener=itemListener;
	}
}
