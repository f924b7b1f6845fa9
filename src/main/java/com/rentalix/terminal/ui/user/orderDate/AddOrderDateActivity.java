/*
 * Screen for adding a new order-acceptance time slot: a begin time, an end time and a set of days.
 * Tapping either half of the begin or end pair opens UIHelper.selectDate for that pair. The day
 * field opens SelectDayActivity, whose result becomes display names in the view and an id list in
 * its tag. The action-bar right button calls subData, which builds an OrderDate from the views,
 * posts it as JSON and closes the screen on success.
 */
package com.rentalix.terminal.ui.user.orderDate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOrderDateActivity extends BaseActivity{
	   private TextView order_date_start_start;
	   private TextView order_date_start_end;
	   private TextView order_date_end_start;
	   private TextView order_date_end_end;
	   private TextView order_data_selete_day;
 
	   private ArrayList<HashMap<String, String>> selectItem;
	   
	   @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Configured before baseSetContentView: the right button submits the form and the
			// update button is hidden.
			mAcitonBavVar = new AcitonBavVar();
			mAcitonBavVar.titlename = "设置接单时间（添加）";
			mAcitonBavVar.rightUpdateBtnVisibility = View.GONE;
			mAcitonBavVar.rightBtnVisibility = View.VISIBLE;
			mAcitonBavVar.rightBtnlistener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					subData();
				}
			};
			super.baseSetContentView(R.layout.order_date_update);
		}
	   
		@Override
		protected void onFindViews() {
			order_date_start_start=(TextView) findViewById(R.id.order_date_start_start);
			order_date_start_end=(TextView) findViewById(R.id.order_date_start_end);
			order_date_end_start=(TextView) findViewById(R.id.order_date_end_start);
			order_date_end_end=(TextView) findViewById(R.id.order_date_end_end);
			order_data_selete_day=(TextView) findViewById(R.id.order_data_selete_day);
		}

		@Override
		protected void onSetListener() {
			order_date_start_start.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Both views of a pair pass the same two TextViews, so a tap on either one
					// edits the whole begin time.
					UIHelper.selectDate(AddOrderDateActivity.this,order_date_start_start,order_date_start_end);
				}
			});
			
			order_date_start_end.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UIHelper.selectDate(AddOrderDateActivity.this,order_date_start_start,order_date_start_end);
				}
			});
			
			order_date_end_start.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UIHelper.selectDate(AddOrderDateActivity.this,order_date_end_start,order_date_end_end);
				}
			});
			
			order_date_end_end.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UIHelper.selectDate(AddOrderDateActivity.this,order_date_end_start,order_date_end_end);
				}
			});
			
			order_data_selete_day.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				   Intent intent=new Intent(AddOrderDateActivity.this,SelectDayActivity.class);
					// The previous selection is passed back to SelectDayActivity. The request code
					// 100 is not checked when the result returns.
					intent.putExtra("selectItem", selectItem);
					startActivityForResult(intent, 100); 
				}
			});
		}
		

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			   if(data!=null){
					
					// Only result code 20 carries a selection, in the extra "flag".
					if(20==resultCode){
						selectItem=(ArrayList<HashMap<String, String>>)  data.getExtras().get("flag");
						String ids="";
						String names="";
						if(selectItem!=null){
							for(HashMap<String, String> item:selectItem){
								// An item counts as chosen when isSelect is "2". Ids are joined
								// with commas and names with "、", each followed by a separator,
								// for example ids "1,3," and names "Mon、Wed、".
								if(item.get("isSelect").equals("2")){
									ids+=item.get("id")+",";
									names+=item.get("name")+"、";
								}
								
							}
							if(!ids.equals("")&&!names.equals("")){
								// Removes the trailing separator, so "1,3," becomes "1,3". If
								// nothing was chosen, the view keeps its old text and tag.
								ids=ids.substring(0,ids.lastIndexOf(","));
								names=names.substring(0,names.lastIndexOf("、"));
								order_data_selete_day.setText(names);
								order_data_selete_day.setTag(ids);
							}
						}
					}
				}
			super.onActivityResult(requestCode, resultCode, data);
		}

		
		public void subData() {
			CustomResponseHandler handler = new CustomResponseHandler(mContext,
					true) {
				@Override
				public void onRefreshData(String content) {
					try {
						JSONObject object=new JSONObject(content);
						if(object.getInt("type")==1){
							finish();
						}
						// The server's msg is shown whether or not the save succeeded. Only type 1
						// closes the screen.
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_LONG).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			OrderDate orderDate=new OrderDate();
			// Joins the two halves with a colon, so "08" and "30" give "08:30".
			orderDate.begin_time=order_date_start_start.getText()+ ":"+order_date_start_end.getText();
			orderDate.end_time=order_date_end_start.getText()+ ":"+order_date_end_end.getText();
			orderDate.user_id=AppContext.getInstance().user.id;
			orderDate.is_enable=1;
			// The id list from the day picker. It is null if no day was ever chosen, because the
			// tag was never set.
			orderDate.cycle_time=(String) order_data_selete_day.getTag();
			// Sent as a single JSON string. id stays 0 because this is a new record.
			HttpClient.appUserAcceptOrderTime(handler,new Gson().toJson(orderDate));
		}

		

		
}
