/*
 * Shows the home map. onFindViews wires the map, adds a floating locate button and starts a
 * location client whose listener centres the map and stores each fix in AppContext's lat and lng.
 * onIninData asks the server for orders around those stored coordinates, and updateMap adds one
 * marker per order, each carrying its Order so a tap can open the matching detail screen. onResume
 * refreshes MainActivity's unread-message badge, and onDestroyView stops location updates. dwBtn
 * and mBaiduMap are created in onFindViews, so it must run before onSetListener and before any
 * order results reach updateMap.
 */
package com.rentalix.terminal.ui.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfigeration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.constants.Order;
import com.rentalix.terminal.ui.MainActivity;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseFragment;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;

public class HomeFragment extends BaseFragment {
	MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private FrameLayout layout;
	private ImageButton dwBtn;
	private MyLocationConfigeration.LocationMode mCurrentMode;
	LocationClient mLocClient;
	/**
	 * The same listener instance is registered and later unregistered, so onDestroyView can remove
	 * exactly this one.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	BitmapDescriptor mCurrentMarker;
	private MainActivity mainActivity;
	boolean isFirstLoc = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The cast requires the fragment to be hosted by MainActivity. queryMsgCount writes to
		// that activity's badge view.
		mainActivity = (MainActivity) getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_fragment, null);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onFindViews() {
		super.onFindViews();
		layout=(FrameLayout)mView.findViewById(R.id.home);
		// 获取地图控件引用
		mMapView = (MapView) mView.findViewById(R.id.bmapView);

		 // With no gravity set, FrameLayout puts the button at the top-left corner, drawn over the
		 // map because it is added after it.
		 dwBtn=new ImageButton(mContext);
		dwBtn.setImageResource(R.drawable.locate_icon);
		dwBtn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		// Resource 0 removes the default button background, so only the icon shows.
		dwBtn.setBackgroundResource(0);
		layout.addView(dwBtn);

		mBaiduMap = mMapView.getMap();
		// The my-location layer must be enabled for the listener's setMyLocationData calls to be
		// drawn.
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);// 是否打开GPS
		option.setCoorType("bd09ll"); // 设置坐标系
		// 600000 ms is 600 s, or one fix every ten minutes.
		option.setScanSpan(600000);// 设置定位间隔，小于1秒则一次定位;大于等于1秒则定时定位
		mLocClient.setLocOption(option);
		mLocClient.start();

		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfigeration(
						mCurrentMode, true, null));

	}

	@Override
	public void onResume() {
		super.onResume();
		// The badge is refreshed only once the fragment's view has been built.
		if (mView != null) {
			queryMsgCount();
		}
	}

	@Override
	public void onDestroyView() {
		// The listener is unregistered before the client stops. Setting the field to null makes a
		// repeated call skip this block.
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
			mLocClient = null;
		}
		super.onDestroyView();
	}

	/**
	 * Posts the user id and 2 to fetch the unread count. A response with type 2 shows the server's
	 * msg. Otherwise the badge shows messagenum as text only when the count is above 0 and
	 * isShowReadMsg is set, and is hidden in every other case. For example, 3 with the flag set
	 * shows "3", and 0 hides the badge.
	 */
	public void queryMsgCount() {
		CustomResponseHandler mHandler = new CustomResponseHandler(mContext,
				false) {

			@Override
			public void onRefreshData(String content) {
				ExplainJson explainJson = ExplainJson.jsonToHashMap(content);
				if (explainJson.getIntVar("type") == 2) {
					Toast.makeText(HomeFragment.this.mContext, explainJson.getStrVar("msg"),
							Toast.LENGTH_LONG).show();
				} else {
					int count = explainJson.getIntVar("messagenum");
					if (count > 0 && mainActivity.isShowReadMsg) {
						mainActivity.user_msg_count_tv1.setText(explainJson
								.getStrVar("messagenum"));
						mainActivity.user_msg_count_tv1.setVisibility(View.VISIBLE);
					} else {
						mainActivity.user_msg_count_tv1.setVisibility(View.GONE);
					}
				}
			}
		};
		HttpClient.appLookMessageNum(mHandler,
				AppContext.getInstance().user.id, 2);
		
	}
	/**
	 * Requests orders around the position last stored by the location listener, passing lng before
	 * lat. Type 1 draws the orders on the map, and any other type shows the server's msg.
	 */
	@Override
	protected void onIninData() {
		CustomResponseHandler mHandler = new CustomResponseHandler(
				getActivity(), true) {
			@Override
			public void onRefreshData(String content) {
				OrderCenterBaen orderCenterBaen = new OrderCenterBaen();
				orderCenterBaen.explainJson(content, HomeFragment.this.mContext);
				if (orderCenterBaen.type == 1) {
					updateMap(orderCenterBaen);
				} else {
					Toast.makeText(HomeFragment.this.mContext, orderCenterBaen.msg,
							Toast.LENGTH_LONG).show();
				}
			}
		};

		HttpClient.appOrderCenter(
				mHandler,
				AppContext.getInstance().lng,
				AppContext.getInstance().lat,
				AppContext.getInstance().user.id
		);
	}

	private void updateMap(OrderCenterBaen obj) {
		for (Order item : obj.orders) {
			// 构建Marker图标
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.map_p);
			// 定义Maker坐标点
			LatLng point = new LatLng(Convert.strToDouble(item.latitude, 22),
					Convert.strToDouble(item.longitude, 113));
			// Order coordinates arrive as strings and are converted to doubles, latitude first,
			// before the marker is placed.
			OverlayOptions option = new MarkerOptions().position(point).icon(
					bitmap);
			// 在地图上添加Marker，并显示
			Marker marker = (Marker) mBaiduMap.addOverlay(option);
			// The Order is kept in the marker's extra bundle under "info", which is the only way
			// the click listener gets it back.
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", item);
			marker.setExtraInfo(bundle);
		}

		// 为Marker注册点击事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			// Reads the Order back from the tapped marker and picks a detail screen by comparing
			// order_type with each literal. The values are distinct, so at most one screen opens,
			// and an unmatched type opens nothing. Returning false does not consume the tap, so
			// the map's own marker handling still runs.
			@Override
			public boolean onMarkerClick(Marker marker) {

				// 按订单类型打开对应的详情页
				Order info = (Order) marker.getExtraInfo().get("info");
				if (info.order_type.equals("126")) {
					UIHelper.showOrderElectricDetailAc(mContext, 1, info.id,
							true);
				}
				if (info.order_type.equals("127")) {
					UIHelper.showOrderRentalDetailAc(mContext, 1, info.id,
							false);
				}
				if (info.order_type.equals("128")) {
					UIHelper.showOrderRentalDetailAc(mContext, 1, info.id, true);
				}
				if (info.order_type.equals("129")) {
					UIHelper.showOrderMoveDeliveryDetailAc(mContext, 1, info.id);
				}
				if (info.order_type.equals("130")) {
					UIHelper.showOrderGroupDetailAc(mContext, 1, info.id);
				}
				if (info.order_type.equals("131")) {
					UIHelper.showOrderZxDetailAc(mContext, info.id);
				}
				if (info.order_type.equals("1000")) {
					UIHelper.showOrderElectricDetailAc(mContext, 1, info.id,
							true);
				}
				return false;
			}
		});
		// After the markers are added, the map is centred on the stored position rather than on
		// any order.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(
				AppContext.getInstance().lat, AppContext.getInstance().lng));
		mBaiduMap.setMapStatus(u);
	}

	@Override
	protected void onSetListener() {
		super.onSetListener();
		// Moves the map back to the last stored fix without requesting a new one.
		dwBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				LatLng ll = new LatLng(AppContext.getInstance().lat, AppContext
						.getInstance().lng);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		});
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, as is any fix arriving once mMapView is null.
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			// Every fix recentres the map and overwrites AppContext's coordinates, which the order
			// request, the locate button and updateMap all read.
			mBaiduMap.animateMapStatus(u);
			AppContext.getInstance().lat=location.getLatitude();
			AppContext.getInstance().lng=location.getLongitude();
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
