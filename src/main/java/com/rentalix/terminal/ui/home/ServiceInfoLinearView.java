/*
 * A composite LinearLayout that holds an ordered list of service order lines, shows them as rows
 * of a table with one delete button per row, and reports totals to its host through a callback.
 * There are three kinds of line, filled by setDqqbData, setDqzlData and setTgData. Each builds
 * line maps from a device, function and brand selection plus a model name, skips lines whose
 * composite infoId is already listed, renumbers the "xh" sequence, and rebuilds the whole table
 * from mDataList. All three kinds share mDataList and mIdList, and every add and delete updates
 * both lists. The get methods turn the current lines into JSON with Gson for order submission.
 */
package com.rentalix.terminal.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.google.gson.Gson;
import com.rentalix.terminal.R;
import com.rentalix.terminal.ui.home.dqbq.DqbqFormServiceInfoItemView;
import com.rentalix.terminal.ui.home.dqzl.DqzlFormServiceInfoItemView;
import com.rentalix.terminal.ui.home.tg.TgFormServiceInfoItemView;
import com.rentalix.terminal.utils.Util;
import com.cysario.utils.Convert;
import com.cysario.utils.Tip;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceInfoLinearView extends LinearLayout {
	private Context mContext;
	private int mHeadLayoutId;
	/**
	 * Running total for the cleaning rows; refreshdqbqTgView resets and rebuilds it, and
	 * quantity-change deltas from item rows then adjust it.
	 */
	private double allSubtotal = 0;
	/**
	 * Line maps in display order, created by the first set call; until then it is null, which is
	 * why the get methods test for null.
	 */
	private ArrayList<HashMap<String, Object>> mDataList;
	/**
	 * The infoId of each line, used to detect duplicates; it must stay in step with mDataList.
	 */
	private ArrayList<String> mIdList;
	private ServiceInfoLinearViewCallback mCallback;
	TableLayout service_info_item_tab;
	LinearLayout service_info_linear_cz_linLayout;
	/**
	 * onRefreshAmount receives the new total after a cleaning or dqzl rebuild or a quantity
	 * change; onHideView follows a rebuild that leaves no lines.
	 */
	public interface ServiceInfoLinearViewCallback {
		public void onRefreshAmount(double amount);
		public void onHideView();
	}
	
	public ServiceInfoLinearView(Context context) {
		super(context);
		mContext=context;
		mHeadLayoutId = R.layout.dqekx_info_table_head;
		// mHeadLayoutId must be set before this call, because initialize inflates the head row
		// from it.
		initialize();
	}
	public ServiceInfoLinearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		setCustomAttributes( attrs);
		initialize();
	}
	private void setCustomAttributes(AttributeSet attrs) {
		// Read with a null namespace, so the attribute is written without a prefix. The
		// one-argument constructor uses the table head that the forms name here.
		mHeadLayoutId = attrs.getAttributeResourceValue( null, "headllayout", 0);
	}
	private void initialize() {
		// Inflating with attachToRoot true makes the inflated children part of this layout, so the
		// findViewById calls below can find them.
		LayoutInflater.from( mContext).inflate( R.layout.service_info_linear_view, this, true);
		service_info_item_tab=(TableLayout) findViewById(R.id.service_info_item_tab);
		service_info_linear_cz_linLayout=(LinearLayout)findViewById(R.id.dqekx_info_linear_cz_linLayout);
		addHeadView();
	}
	/**添加头部视图*/ 
	private void addHeadView() {
		// Inflating with no parent drops the head's own root layout params; the
		// MATCH_PARENT/WRAP_CONTENT params passed to addView replace them.
		View view = LayoutInflater.from( mContext).inflate( mHeadLayoutId, null);
		service_info_item_tab.addView( view, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	/**添加子项视图*/
	private void addItemView(final HashMap<String, Object> map) {
		// A 1-pixel gray divider comes before each row, so the table holds the head followed by
		// divider and row pairs.
		View lingView = new View(mContext);
		lingView.setBackgroundResource(R.color.gray_line);
		service_info_item_tab.addView(lingView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,  1)); 
		
		DqbqFormServiceInfoItemView view = new DqbqFormServiceInfoItemView(mContext, map);
		view.setonQuantityChangeCallback(new DqbqFormServiceInfoItemView.DqbqFormServiceInfoItemViewCallback(){
			@Override
			public void onQuantityChange(int typeId, int beforeQuantity, int afterQuantity, double changeAmount) {
				// A quantity change adds the reported delta without rebuilding the table, e.g. a
				// total of 300 and a change of +150 reports 450.
				allSubtotal += changeAmount;	
				if (null != mCallback) {				
					mCallback.onRefreshAmount( allSubtotal);
				}
			}
		});
		service_info_item_tab.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// Delete buttons go into a separate layout, one per row, added in the same order as the
		// rows.
		addDelBtnView(map);
	}
	
	private void addDelBtnView(final HashMap<String, Object> map) {
		View view = LayoutInflater.from( mContext).inflate( R.layout.dqekx_info_delbtn_view, null);
		Button del_btn = (Button)view.findViewById(R.id.del_btn);
		del_btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// List.remove takes out the first map equal to this one; the id list is then
				// updated to match, positions are renumbered, and the table and total are rebuilt.
				mDataList.remove(map);
				mIdList.remove(map.get("infoId").toString());
				modifyXh();
				refreshdqbqTgView();
			}
		});
		service_info_linear_cz_linLayout.addView(view);
	}
	/**修改序号*/
	private void modifyXh() {
		// Rewrites xh as 1-based positions, e.g. after the second of three lines is deleted, the
		// remaining two become 1 and 2.
		if(mDataList==null||mDataList.size()<=0)
			return;
		for (int i = 0; i < mDataList.size(); i++) {
			HashMap<String, Object> hashMap = mDataList.get(i);
			hashMap.put("xh", i+1);
		}
	}
	/**设置订单信息-电器保洁子项视图*/
	public void setDqqbData(final ArrayList<HashMap<String, Object>> list,HashMap<String, Object> deviceMap,HashMap<String, Object> functionsMap,HashMap<String, Object> brandsMap,String modelsname) {
		// The lists are created only once, so lines build up across calls until they are deleted.
		if (null == mDataList) {
			mDataList = new ArrayList<HashMap<String, Object>>();
			mIdList = new ArrayList<String>();
		}
		// The device factor is fixed at 1. Function and brand factors come from factorprice with 1
		// as the fallback, and a value of 0 is also treated as 1, so money 100 with factors 1.5
		// and 0 becomes 100*1*1.5*1 = 150.
		double deviceFac=1;
		double functionsFac=Convert.strToDouble(functionsMap.get("factorprice").toString(), 1);
		functionsFac=functionsFac==0?1:functionsFac;
		double brandsFac=Convert.strToDouble(brandsMap.get("factorprice").toString(), 1);
		brandsFac=brandsFac==0?1:brandsFac;
		int deviceId= (Integer) deviceMap.get("id");
		int functionsId= (Integer) functionsMap.get("id");
		int brandsId=(Integer) brandsMap.get("id");
		String deviceName= (String) deviceMap.get("name");
		String functionsName= (String) functionsMap.get("name");
		String brandsName=(String) brandsMap.get("name");
		// keyIds groups lines by device and function only; getKeyIds reads it.
		String keyIds=deviceId+"-"+functionsId;
		// baseId is built from the device, function and brand ids and the model name; infoId adds
		// "-" and the service type id, and is the key for duplicate detection.
		String baseId = Util.CharacterStr("-", String.valueOf(deviceId), String.valueOf(functionsId), String.valueOf(brandsId), modelsname);
		String newname = Util.CharacterStr("/",deviceName,functionsName,brandsName,modelsname);
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, Object> pMap = list.get(i);
			int id=(Integer) pMap.get("id");
			String infoId=baseId+"-"+id;
			String slstr=pMap.get("sl").toString();
			// A non-numeric sl makes parseInt throw, and money must be an Integer in the source
			// map or the cast fails.
			int sl=Integer.parseInt(slstr);
			double money= (Integer) pMap.get("money");
			money=money*deviceFac*functionsFac*brandsFac;
			String nx=pMap.get("nx").toString();
			// A line that is already listed is skipped with a tip, not merged, so repeating a
			// selection does not add its quantity again.
			if(mIdList.contains(infoId)){
				Tip.showTips(mContext, R.drawable.tips_toast_success, "数据已添加");
				continue;
			}
			
			// Copying the source map leaves the caller's entries unchanged; the computed values
			// put below override any copied keys.
			HashMap<String, Object> newmap = new HashMap<String, Object>();
			newmap.putAll(pMap);
			// This xh is provisional; modifyXh renumbers every line after the loop.
			newmap.put("xh", mDataList.size()+1);
			newmap.put("infoId", infoId);
			newmap.put("newname", newname);
			newmap.put("sl", sl);
			newmap.put("nx", nx);			
			newmap.put("money", money);
			// xj is the line subtotal, e.g. sl 2 at money 150.0 gives 300.0.
			newmap.put("xj", sl*money);
			newmap.put("device_type", deviceId);
			newmap.put("function_type", functionsId);
			newmap.put("brand_type", brandsId);
			newmap.put("model_type", modelsname);
			newmap.put("keyIds", keyIds);
			mIdList.add(infoId);
			mDataList.add(newmap);
		}
		modifyXh();
		refreshdqbqTgView();
	}
	/**刷新电器保洁/套购子项视图*/
	private void refreshdqbqTgView() {
		// Both layouts are cleared and rebuilt from mDataList each time, so every row and button
		// matches a current map.
		service_info_item_tab.removeAllViews();
		service_info_linear_cz_linLayout.removeAllViews();
		addHeadView();
		// The total is recomputed as money*sl for each line, with fallbacks of 0 and 1 when a
		// value cannot be parsed; xj is not used here.
		allSubtotal=0;
		for(HashMap<String, Object> item: mDataList){
			double money=Convert.strToDouble(item.get("money").toString(), 0);
			int sl=Convert.strToInt(item.get("sl").toString(), 1);
			allSubtotal+=(sl*money);
			addItemView( item);
		}
		// Without a registered callback the rebuild happens silently; with one, onHideView follows
		// the amount update once no lines remain.
		if(null != mCallback){
			mCallback.onRefreshAmount(allSubtotal);
			if(null==mDataList||mDataList.size()==0){
				mCallback.onHideView();
			}
		}
	}
	/**获取电器保洁提交订单信息*/
	public String getDqbqOrderInfo(){
		// Returns an empty string, not null, when there are no lines.
		if(mDataList==null||mDataList.size()==0)
			return "";
		// Each line is reduced to the submission keys: id becomes servicetype_id, sl becomes
		// stations and nx becomes lifes.
		ArrayList<HashMap<String, Object>> list=new ArrayList<HashMap<String,Object>>();
		for (HashMap<String, Object> item: mDataList) {
			HashMap<String, Object>map=new HashMap<String, Object>();
			map.put("device_type", item.get("device_type"));
			map.put("function_type", item.get("function_type"));
			map.put("brand_type", item.get("brand_type"));
			map.put("model_type", item.get("model_type"));
			map.put("servicetype_id", item.get("id"));
			map.put("stations", item.get("sl"));
			map.put("lifes", item.get("nx"));
			list.add(map);
		}
		 Gson gson=new Gson();
		 String orderinfo=gson.toJson(list);
		return orderinfo;
	}
	
	/**获取去重后的设备-功能编号，以逗号分隔*/
	public String getKeyIds(){
		if(mDataList==null||mDataList.size()==0)
			return "";
		// The list keeps first-seen order for de-duplication, e.g. lines with keyIds 3-7, 3-7, 4-2
		// give "3-7,4-2".
		ArrayList<String> list=new ArrayList<String>();
		StringBuffer bf=new StringBuffer();
		for (HashMap<String, Object> item: mDataList) {
			String keyIds=item.get("keyIds").toString();
			if(!list.contains(keyIds)){
				list.add(keyIds);
				bf.append(keyIds);
				bf.append(",");
			}
		}
		// Drops the trailing comma.
		String str=bf.length()>0?bf.substring(0,bf.length()-1):"";
		return str;
	}
	public void setDqzlData(final ArrayList<HashMap<String, Object>> list,HashMap<String, Object> deviceMap,HashMap<String, Object> functionsMap,HashMap<String, Object> brandsMap,String modelsname) {
		// Follows setDqqbData, but money is applied without factors and the lines get no
		// model_type key.
		if (null == mDataList) {
			mDataList = new ArrayList<HashMap<String, Object>>();
			mIdList = new ArrayList<String>();
		}
		int deviceId= (Integer) deviceMap.get("id");
		int functionsId= (Integer) functionsMap.get("id");
		int brandsId=(Integer) brandsMap.get("id");
		String keyIds=deviceId+"-"+functionsId;
		String deviceName= (String) deviceMap.get("name");
		String functionsName= (String) functionsMap.get("name");
		String brandsName=(String) brandsMap.get("name");		
		String baseId = Util.CharacterStr("-", String.valueOf(deviceId), String.valueOf(functionsId), String.valueOf(brandsId), modelsname);
		String newname = Util.CharacterStr("/",deviceName,functionsName,brandsName,modelsname);
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, Object> pMap = list.get(i);
			int id=(Integer) pMap.get("id");
			String infoId=baseId+"-"+id;
			String slstr=pMap.get("sl").toString();
			int sl=Integer.parseInt(slstr);
			int money= (Integer) pMap.get("money");
			String nx=pMap.get("nx").toString();
			if(mIdList.contains(infoId)){
				Tip.showTips(mContext, R.drawable.tips_toast_success, "数据已添加");
				continue;
			}
			
			HashMap<String, Object> newmap = new HashMap<String, Object>();
			// The copied source map keeps its own money value, since none is computed here.
			newmap.putAll(pMap);
			newmap.put("xh", mDataList.size()+1);
			newmap.put("infoId", infoId);
			newmap.put("newname", newname);
			// xj is integer arithmetic here, e.g. sl 3 at money 80 gives 240.
			newmap.put("xj", sl*money);
			newmap.put("sl", sl);
			newmap.put("nx", nx);
			newmap.put("device_type", deviceId);
			newmap.put("function_type", functionsId);
			newmap.put("brand_type", brandsId);
			newmap.put("keyIds", keyIds);
			mIdList.add(infoId);
			mDataList.add(newmap);
		}
		modifyXh();
		refreshDqzlView();
	}

	private void refreshDqzlView() {
		service_info_item_tab.removeAllViews();
		service_info_linear_cz_linLayout.removeAllViews();
		addHeadView();
		// The total is the sum of the xj values, with 0 for any that cannot be parsed. It is kept
		// in a local and not in allSubtotal, because these rows register no quantity callback.
		double amount=0;
		for(HashMap<String, Object> item: mDataList){
			amount+=Convert.strToDouble(item.get("xj").toString(), 0);
			addDqzlItemView( item);
		}
		if(null != mCallback){				
			mCallback.onRefreshAmount(amount);
			if(null==mDataList||mDataList.size()==0){
				mCallback.onHideView();
			}
		}
	}

	private void addDqzlItemView(final HashMap<String, Object> map) {
		View lingView = new View(mContext);
		lingView.setBackgroundResource(R.color.gray_line);
		service_info_item_tab.addView(lingView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,  1)); 

		DqzlFormServiceInfoItemView view = new DqzlFormServiceInfoItemView(mContext, map);
		
		service_info_item_tab.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT));
		addDqzlDelBtnView(map);
	}
	private void addDqzlDelBtnView(final HashMap<String, Object> map) {
		View view = LayoutInflater.from( mContext).inflate( R.layout.dqekx_info_delbtn_view, null);
		Button del_btn = (Button)view.findViewById(R.id.del_btn);
		del_btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Same delete path as the cleaning rows, but the rebuild goes through
				// refreshDqzlView.
				mDataList.remove(map);
				mIdList.remove(map.get("infoId").toString());
				modifyXh();
				refreshDqzlView();
			}
		});
		service_info_linear_cz_linLayout.addView(view);
	}
	
	/**设置订单信息-电器检修子项视图*/
	public void setTgData(ArrayList<HashMap<String, Object>> list,HashMap<String, Object> deviceMap,HashMap<String, Object> functionsMap,HashMap<String, Object> brandsMap,String model) {
		// Unlike the other set methods, the caller's maps are stored and tagged in place, so later
		// changes to them appear in the list and in the JSON.
		if (null == mDataList) {
			mDataList = new ArrayList<HashMap<String, Object>>();
			mIdList = new ArrayList<String>();
		}
		int deviceId= (Integer) deviceMap.get("id");
		int functionsId= (Integer) functionsMap.get("id");
		int brandsId=(Integer) brandsMap.get("id");
		String keyIds=deviceId+"-"+functionsId;
		String deviceName= (String) deviceMap.get("name");
		String functionsName= (String) functionsMap.get("name");
		String brandsName=(String) brandsMap.get("name");
		String baseId = Util.CharacterStr("-", String.valueOf(deviceId), String.valueOf(functionsId), String.valueOf(brandsId), model);
		// newname here is built without the model name.
		String newname = Util.CharacterStr("/",deviceName,functionsName,brandsName);
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, Object> tmap = list.get(i);
			int id=(Integer) tmap.get("id");
			String infoId=baseId+"-"+id;
			if(!mIdList.contains(infoId)){
				tmap.put("device_type", deviceId);
				tmap.put("function_type", functionsId);
				tmap.put("brand_type", brandsId);
				tmap.put("model_type", model);
				tmap.put("servicetype_id", id);
				tmap.put("xh",  mDataList.size()+1);
				tmap.put("infoId", infoId);
				tmap.put("newname", newname);				
				tmap.put("keyIds", keyIds);
				mIdList.add(infoId);
				mDataList.add(tmap);
			}
			// This also runs for duplicates; every source map needs a remark, since toString is
			// called on it.
			tmap.put("remark",tmap.get("remark").toString() );
		}
		modifyXh();
		refreshTgView();
	}
	/**刷新电器检修子项视图*/
	private void refreshTgView() {
		// Rebuilds only the rows; it computes no amount and calls no callback.
		service_info_item_tab.removeAllViews();
		service_info_linear_cz_linLayout.removeAllViews();
		addHeadView();
		for(HashMap<String, Object> item: mDataList){
			addTgItemView( item);
		}
	}
	private void addTgItemView(final  HashMap<String, Object> map) {
		View lingView = new View(mContext);
		lingView.setBackgroundResource(R.color.gray_line);
		service_info_item_tab.addView(lingView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,  1)); 
		TgFormServiceInfoItemView view = new TgFormServiceInfoItemView(mContext, map);
		service_info_item_tab.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT));
		addTgDelBtnView(map);
	}
	private void addTgDelBtnView(final  HashMap<String, Object> map) {
		View view = LayoutInflater.from( mContext).inflate( R.layout.dqekx_info_delbtn_view, null);
		Button del_btn = (Button)view.findViewById(R.id.del_btn);
		del_btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The rebuild skips modifyXh, so the remaining lines keep their earlier xh values.
				mDataList.remove(map);
				mIdList.remove(map.get("infoId"));
				refreshTgView();
			}
		});
		service_info_linear_cz_linLayout.addView(view);
	}
	/**获取电器检修提交订单信息*/
	public String getTgDataOrderInfo(){
		ArrayList<HashMap<String, Object>> list=new ArrayList<HashMap<String,Object>>();
		// Returns null, not an empty string, when there are no lines; servicetype_id is read from
		// each line's id.
		if(mDataList==null||mDataList.size()==0)
			return null;
		for (HashMap<String, Object> tmap : mDataList) {
			HashMap<String, Object>map=new HashMap<String, Object>();
			map.put("device_type", tmap.get("device_type"));
			map.put("function_type", tmap.get("function_type"));
			map.put("brand_type", tmap.get("brand_type"));
			map.put("model_type", tmap.get("model_type"));
			map.put("servicetype_id", tmap.get("id"));
			map.put("remark", tmap.get("remark"));
			list.add(map);
		}
		 Gson gson=new Gson();
		 String orderinfo=gson.toJson(list);
		return orderinfo;
	}
	
	//设置回调接口
	public void setServiceInfoLinearViewCallback(ServiceInfoLinearViewCallback callback) {
		// Register before data is set, since refreshes that run with no callback report nothing.
		mCallback = callback;
	} 
}
