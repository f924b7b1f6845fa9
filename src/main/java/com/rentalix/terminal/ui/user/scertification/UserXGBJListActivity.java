/*
 * Shows the user's devices as an expandable three-level list of devices, functions and services,
 * and lets the user edit service prices and submit them. onCreate binds the adapter and calls
 * addArea, which fetches the devices into areas. Tapping a device row calls addSchool, and tapping
 * a function row calls addStdent; each inserts the fetched children into areas just after the
 * tapped row. Saving a price records it in data, one entry per function and service id pair. The
 * submit button sends data as JSON and closes the screen when the reply's type is 1.
 */
package com.rentalix.terminal.ui.user.scertification;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.utils.AppManager;
import com.cysario.utils.LogUtil;
import com.cysario.utils.Tip;

import java.util.ArrayList;
import java.util.List;

public class UserXGBJListActivity extends BaseActivity {

	/**
	 * Pending price edits that submitData sends. Entries are added or updated by the save handler,
	 * using isHave to keep one entry per function and service id pair, and are never removed.
	 */
	List<DataPriceBean> data = new ArrayList<DataPriceBean>();
	
	/**
	 * Flat list of rows the adapter renders, with each expanded row's children placed directly
	 * after it. Every expand and collapse edits this list in place by index.
	 */
	List<ItemType> areas;
	CustomAdapter adapter;
	/**
	 * Device list from the last addArea reply, which is also copied into areas.
	 */
	List<Device> device;
	Button xgbj_bt;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar settings are built only when none are set yet. They set the title and hide
		// both right-hand buttons.
		if (mAcitonBavVar == null) {
			mAcitonBavVar = new AcitonBavVar();
			mAcitonBavVar.titlename = "修改报价";
			mAcitonBavVar.rightBtnVisibility = View.GONE;
			mAcitonBavVar.rightBtnlistener = null;
			
			mAcitonBavVar.rightUpdateBtnVisibility = View.GONE;
			mAcitonBavVar.rightUpdateBtnlistener = null;
		}
		
		baseSetContentView(R.layout.user_xgbj_list);
		areas = new ArrayList<ItemType>();

		// The adapter is bound before addArea starts, so the asynchronous reply's
		// notifyDataSetChanged refreshes a list that is already attached.
		ListView mlv = (ListView) findViewById(R.id.listview);
		adapter = new CustomAdapter();
		mlv.setAdapter(adapter);
		
		addArea();
		
	    xgbj_bt = (Button) findViewById(R.id.xgbj_bt);
		xgbj_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitData();
			}
		});
	}

	// Finds the pending price entry for the given function and service ids.
	private DataPriceBean isHave(String fid, String id) {
		// Linear scan where the first match wins. Returns null when no entry matches, which the
		// save handler takes as the cue to add a new entry.
		for (DataPriceBean bean : data) {
			if(bean.fid.equals(fid) && bean.sid.equals(id)){
				return bean;
			}
		}
		return null;
	}
	
	
	
	public void submitData(){
		
		// With no saved edits nothing is sent, and a toast asks the user to change a price
		// instead.
		if(data.size()>0){
			CustomResponseHandler handler = new CustomResponseHandler(this, true) {
				@Override
				public void onRefreshData(String content) {
					Gson gson = new Gson();
					BaseBaen bean = gson.fromJson(content, BaseBaen.class);
					// A type of 1 means the server accepted the prices and the screen is closed.
					// Any other type shows the server's message and keeps the edits.
					if(bean.type==1){
						
					AppManager.getAppManager().finishActivity();
					
					}else{
						Tip.showTips(UserXGBJListActivity.this, R.drawable.tips_toast_error, bean.msg);
					}
				}
			};
			
		String userid =	AppContext.getInstance().user.id+"";
		// Gson serializes the whole list as a JSON array of DataPriceBean objects.
		String sub_str = new Gson().toJson(data);
		LogUtil.d("devtag", "sub_str == "+sub_str);
		HttpClient.appSubmitAttestationPrice(handler, sub_str, userid);
		}else{
			Toast.makeText(this, "请修改报价", Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * Callback run after a child fetch has inserted rows into areas, so the tapped row can mark
	 * itself loaded and refresh.
	 */
	public interface IaddSchool {
		public void endAddSchool();
	}

	public void addArea() {
		CustomResponseHandler handler = new CustomResponseHandler(this, true) {
			@Override
			public void onRefreshData(String content) {
				Log.i("devtag", "content"+content);
				Gson gson = new Gson();
				AttestationDevice attestationDevice = gson.fromJson(content, AttestationDevice.class);
				// On success the devices are appended to the empty areas list and become the
				// top-level rows.
				if (attestationDevice.type == 1) {
					device = attestationDevice.device;
					areas.addAll(device);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(UserXGBJListActivity.this, "初始化数据失败", Toast.LENGTH_LONG).show();
				}
			}
		};
		int userid = AppContext.getInstance().user.id;
		HttpClient.appUpdateAttestationDevice(handler, userid);
	}

	public void addSchool(final Device area, final int position, final IaddSchool addshcoll) {
		CustomResponseHandler handler = new CustomResponseHandler(this, true) {
			@Override
			public void onRefreshData(String content) {
				Log.i("devtag", "content"+content);
				Gson gson = new Gson();
				AttestationFun attestationFun = gson.fromJson(content, AttestationFun.class);
				if (attestationFun.type == 1) {
					area.funs = attestationFun.fun;
					// Each function copies its parent device's ids, type and scale, so addStdent
					// can later build its request from the function alone.
					for (Fun fu : area.funs) {
						fu.deviceBasic_id = area.basic_id;
						fu.deviceDevice_type = area.device_type;
						fu.deviceId = area.id;
						fu.deviceScale = area.scale_id;
					}
					// The functions go in right after the device row, which requires that position
					// is still the device's index when the reply arrives.
					areas.addAll(position + 1, area.funs);
					addshcoll.endAddSchool();
				} else {
					Toast.makeText(UserXGBJListActivity.this, "初始化数据失败", Toast.LENGTH_LONG).show();
				}
			}
		};

		String bid  = area.basic_id;
		String did = area.id;
		HttpClient.appUpdateAttestationFun(handler, bid, did);
	}

	public void addStdent(final Fun school, final int position, final IaddSchool addshcoll) {
		CustomResponseHandler handler = new CustomResponseHandler(this, true) {
			@Override
			public void onRefreshData(String content) {
				Log.i("devtag", "content"+content);
				Gson gson = new Gson();
				AttestationService attestationService = gson.fromJson(content, AttestationService.class);
				if (attestationService.type == 1) {
					school.services = attestationService.service;
					// Each service takes the ids and scale of its function and device, plus the
					// function's status as funstatus. The save handler copies these fields into
					// DataPriceBean.
					for (Service ser : school.services) {
						ser.bid = school.deviceBasic_id;
						ser.did = school.deviceId;
						ser.fid = school.id;
						ser.scale = school.deviceScale;
						ser.funstatus = school.ab_status;
					}
					// The services are inserted directly below the function row at the given
					// position.
					areas.addAll(position + 1, school.services);
					addshcoll.endAddSchool();
				} else {
					Toast.makeText(UserXGBJListActivity.this, "初始化数据失败", Toast.LENGTH_LONG).show();
				}
			}
		};

		String bid  = school.deviceBasic_id;
		String did = school.deviceId;
		String fid = school.id;
		String type = school.deviceDevice_type;
		
		HttpClient.appUpdateAttestationPrice(handler, bid, did, fid,type);
	}

	private class CustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return areas.size();
		}

		@Override
		public Object getItem(int position) {
			return areas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Row kinds: 0 is a Device, 1 is a Fun and 2 is a Service. itetype must stay within 0
			// to 2 because getViewTypeCount returns 3.
			return areas.get(position).itetype;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			ViewHolder1 holder1 = null;
			// When there is no view to reuse, one is inflated by type. Types 1 and 0 use
			// ViewHolder with different layouts, and type 2 uses ViewHolder1.
			int type = getItemViewType(position);
			if (convertView == null) {
				switch (type) {
				case 1:
					convertView = View.inflate(getApplicationContext(), R.layout.user_xgbj_list_item1, null);
					holder = new ViewHolder();
					holder.name = (TextView) convertView.findViewById(R.id.item_left);
					holder.imageView = (ImageButton) convertView.findViewById(R.id.item_right);
					convertView.setTag(holder);
					break;
				case 2:
					convertView = View.inflate(getApplicationContext(), R.layout.user_xgbj_item, null);
					holder1 = new ViewHolder1();
					holder1.name = (TextView) convertView.findViewById(R.id.item_right);
					holder1.money = (EditText) convertView.findViewById(R.id.item_left);
					holder1.mActionView = (TextView) convertView.findViewById(R.id.action_tv);
					convertView.setTag(holder1);
					break;
				default:
					convertView = View.inflate(getApplicationContext(), R.layout.user_xgbj_list_item, null);
					holder = new ViewHolder();
					holder.name = (TextView) convertView.findViewById(R.id.item_left);
					holder.imageView = (ImageButton) convertView.findViewById(R.id.item_right);
					convertView.setTag(holder);
					break;
				}
			} else {
				// A recycled view is only handed back for the same view type, so its tag is the
				// matching holder kind.
				switch (type) {
				case 1:
					holder = (ViewHolder) convertView.getTag();
					break;
				case 2:
					holder1 = (ViewHolder1) convertView.getTag();
					break;
				default:
					holder = (ViewHolder) convertView.getTag();
					break;
				}
			}
			final ItemType item = areas.get(position);
			// Rows that are not expandable take the else branch, which only shows a toast on tap.
			if (item.isExart()) {
				switch (type) {
				case 1: {
					holder.imageView.setVisibility(View.VISIBLE);
					final ViewHolder finalholder = holder;
					final Fun school = (Fun) item;
					final List<Service> studs = school.services;
					holder.name.setText(school.name);
					holder.name.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							int itetype = item.itetype;
							// On the first tap isLoad is false, so the children are fetched. Later
							// taps toggle them. An exartCount of -1 means collapsed; otherwise it
							// holds how many children are inserted.
							if (item.isLoad) {
								if (item.isExart() && item.exartCount == -1) {
									finalholder.imageView.setBackgroundResource(R.drawable.expander_close_holo_light);
									// Example: a function at position 4 with 3 services inserts
									// them at 5, 6 and 7 and sets exartCount to 3.
									for (int i = 0; i < studs.size(); i++) {
										Service stu = studs.get(i);
										areas.add(position + 1 + i, stu);
										Log.i("zhankai", stu.toString());
									}
									item.exartCount = studs.size();
								} else {
									finalholder.imageView.setBackgroundResource(R.drawable.expander_open_holo_light);
									// Collapsing removes index position+1 once per service, since
									// each removal shifts the next child up into that slot.
									for (Service service : studs) {
										areas.remove(position + 1);
									}
									item.exartCount = -1;
								}
							} else {
								addStdent(school, position, new IaddSchool() {
									@Override
									public void endAddSchool() {
										item.isLoad = true;
										finalholder.imageView.setBackgroundResource(R.drawable.expander_close_holo_light);
										// addStdent has already inserted the services, so the row
										// is drawn as expanded with that count.
										item.exartCount = school.services.size();
										adapter.notifyDataSetChanged();
									}
								});
							}
							// This refresh also runs right after a fetch starts, before its reply
							// arrives.
							adapter.notifyDataSetChanged();
						}
					});
					break;
				}
				case 0: {
					holder.imageView.setVisibility(View.VISIBLE);
					final ViewHolder finalholder = holder;
					final Device area = (Device) item;
					final List<Fun> schs = area.funs;
					holder.name.setText(area.name);
					holder.name.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							int itetype = item.itetype;
							if (item.isLoad) {
								if (item.isExart() && item.exartCount == -1) {
									finalholder.imageView.setBackgroundResource(R.drawable.expander_close_holo_light);
									for (int i = 0; i < schs.size(); i++) {
										Fun school = schs.get(i);
										areas.add(position + 1 + i, school);
									}
									item.exartCount = schs.size();
								} else {
									finalholder.imageView.setBackgroundResource(R.drawable.expander_open_holo_light);
									// Each function row is removed, and if it was expanded its
									// services are removed too, since they now sit at position+1.
									// Example: device at 0, rows 1=A, 2=a1, 3=a2, 4=B, where A is
									// expanded. Removing A, then a1 and a2, then B leaves only the
									// device.
									for (Fun school : schs) {
										areas.remove(position + 1);
										if (school.exartCount != -1) {
											for (Service service : school.services) {
												areas.remove(position + 1);
											}
											school.exartCount = -1;
										}
									}
									item.exartCount = -1;
								}
							} else {
								addSchool(area, position, new IaddSchool() {
									@Override
									public void endAddSchool() {
										item.isLoad = true;
										// The functions are read again from the device because
										// addSchool replaced area.funs, so the list captured when
										// the view was bound is stale.
										List<Fun> schs = ((Device) item).funs;
										finalholder.imageView.setBackgroundResource(R.drawable.expander_close_holo_light);
										item.exartCount = schs.size();
										adapter.notifyDataSetChanged();
									}
								});
							}
							adapter.notifyDataSetChanged();
						}
					});
					break;
				}
				
				default: {
					
					final ViewHolder1 temp = holder1;
					final Service stu = (Service) item;
					// The edit state lives on the Service rather than the view, so a recycled row
					// shows the right enabled state, background and button text.
					holder1.money.setText(stu.money);
					
					final TextView mActionView = holder1.mActionView;
					// The action view carries the price field it toggles.
					mActionView.setTag(holder1.money);
					holder1.money.setEnabled(stu.isCanFixPrice);
					holder1.money.setBackgroundResource(stu.isCanFixPrice ? R.drawable.gray_rc_border_bg : 0);
					mActionView.setText(stu.isCanFixPrice ? "保存" : "修改");
					
					holder1.name.setText(stu.name);
					mActionView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							// The price field is taken from the action view's tag, which getView
							// sets on each bind.
							TextView actionView = (TextView)view;
							EditText priceEditView = (EditText)view.getTag();
							
							
							// Saving copies the typed text into stu.money, locks the field, and
							// records the price in data. Saving the same service twice leaves one
							// entry holding the latest money.
							if(stu.isCanFixPrice){
								stu.isCanFixPrice = false;
								stu.money = priceEditView.getText().toString();
								temp.money.setBackgroundResource(0);
								
								DataPriceBean db  = isHave(stu.fid, stu.id);
								if(db == null){
									DataPriceBean db1 = new DataPriceBean();
									db1.bid = stu.bid;
									db1.did = stu.did;
									db1.fid = stu.fid;
									db1.funstatus = stu.funstatus;
									db1.pstatus = stu.pstatus;
									db1.scale = stu.scale;
									db1.sid = stu.id;
									db1.money = stu.money;
									
									data.add(db1);
								}else{
									db.bid = stu.bid;
									db.did = stu.did;
									db.fid = stu.fid;
									db.funstatus = stu.funstatus;
									db.pstatus = stu.pstatus;
									db.scale = stu.scale;
									db.sid = stu.id;
									db.money = stu.money;
								}
								
							}else{
								// Editing unlocks the field, moves the cursor to the end of the
								// current text and focuses the field.
								stu.isCanFixPrice = true;
								temp.money.setBackgroundResource(R.drawable.gray_rc_border_bg);
								
								priceEditView.setSelection(priceEditView.getText().toString().length());
								temp.money.requestFocus();
							}
							
							// Both branches end by syncing the field's enabled state and the
							// button label with isCanFixPrice.
							priceEditView.setEnabled(stu.isCanFixPrice);
							
							actionView.setText(stu.isCanFixPrice?"保存":"修改");
						}
					});
					

					break;
				}
				}
			} else {
				// For device and function rows the expander is hidden and a tap only toasts the
				// name and position. Service rows show their price and name.
				switch (type) {
				case 1:
				case 0: {
					holder.imageView.setVisibility(View.INVISIBLE);
					final ViewHolder finalholder = holder;
					holder.name.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Toast.makeText(getApplicationContext(), "text :" + finalholder.name.getText() + " ,position :" + position,
									Toast.LENGTH_SHORT).show();
						}
					});
					break;
				}
				default: {
					final ViewHolder1 finalholder1 = holder1;
					final Service stu = (Service) item;
					holder1.money.setText(stu.money);
					holder1.name.setText(stu.name);
					holder1.name.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Toast.makeText(getApplicationContext(), "text :" + finalholder1.name.getText() + " ,position :" + position,
									Toast.LENGTH_SHORT).show();
						}
					});
					break;
				}
				}
			}
			return convertView;
		}

	}

	/**
	 * Cached views for device and function rows: a name label and an expander button.
	 */
	private class ViewHolder {
		TextView name;
		ImageButton imageView;
	}

	/**
	 * Cached views for service rows: name, price field and the edit or save action label.
	 */
	private class ViewHolder1 {
		TextView name;
		EditText money;
		TextView mActionView;
	}

}
