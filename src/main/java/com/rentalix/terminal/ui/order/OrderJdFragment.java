/*
 * Shows a grid of order types with a pending-count badge on each, plus a total message badge, and
 * gates navigation into each order list. onFindViews hides or shows items from the logged-in
 * user's move_type and the global Config.skill_type. Each onResume asks the server for counts and
 * writes them into the items when the response arrives. Click listeners read the shared AppContext
 * user each time they fire, so logging in or out takes effect without rebuilding the view. The wj
 * entry also refreshes the stored user's status fields in place.
 */
package com.rentalix.terminal.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.wight.OrderTypeItemView;
import com.cysario.Config;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseFragment;
import com.cysario.entity.TerUser;
import com.cysario.utils.ExplainJson;

import java.util.ArrayList;

public class OrderJdFragment extends BaseFragment implements View.OnClickListener {

	private TextView user_msg_count_tv;
	private OrderTypeItemView dqkx;// 蓄电池电
	private OrderTypeItemView dqzp;// 蓄电池电站平
	private OrderTypeItemView dqqb;// 电器设备
	private OrderTypeItemView bjsh;// 搬家搬站和设备运输
	private OrderTypeItemView tg;// 托管服务
	private OrderTypeItemView zx;// 咨询
	private OrderTypeItemView jx;// 纯电动车
	private RelativeLayout wj;// 维修订单

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.order_jd_fragment, null);
	}

	@Override
	protected void onFindViews() {
		user_msg_count_tv = (TextView) mView
				.findViewById(R.id.user_msg_count_tv);
		dqkx = (OrderTypeItemView) mView.findViewById(R.id.dqkx);
		dqzp = (OrderTypeItemView) mView.findViewById(R.id.dqzp);
		dqqb = (OrderTypeItemView) mView.findViewById(R.id.dqqb);
		bjsh = (OrderTypeItemView) mView.findViewById(R.id.bjsh);
		tg = (OrderTypeItemView) mView.findViewById(R.id.tg);
		zx = (OrderTypeItemView) mView.findViewById(R.id.zx);
		jx = (OrderTypeItemView) mView.findViewById(R.id.jx);

		wj = (RelativeLayout) mView.findViewById(R.id.wj);

		// Visibility depends on the logged-in user, if any, and Config.skill_type. When
		// skill_type is "121" but move_type is not 120, neither branch runs
		// and the layout defaults apply.
		if(AppContext.getInstance().user != null && AppContext.getInstance().user.move_type==120 && Config.skill_type.equals("121")){//动搬车
			System.out.println("ddf----"+Config.skill_type);
			dqkx.setVisibility(View.VISIBLE);
			jx.setVisibility(View.VISIBLE);
			bjsh.setVisibility(View.VISIBLE);
		}else if(!Config.skill_type.equals("121")){//非电车用户
			dqkx.setVisibility(View.GONE);
			dqzp.setVisibility(View.GONE);
			dqqb.setVisibility(View.GONE);
			tg.setVisibility(View.GONE);
			jx.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// mView is null until the view is inflated, and the response callback writes into the
		// found views, so the query runs only after onFindViews has populated them; OrderFragment
		// also calls this method directly when it re-shows the grid.
		if (mView != null) {
			queryMsgCount();
		}
	}

	/**
	 * 查询各类型订单数量
	 */
	public void queryMsgCount() {
		// Runs when the server answers, after this method has already returned; parse failures are
		// reported inside explainJson and leave count and ordercount at their defaults, so the
		// badge is hidden and every item shows 0.
		CustomResponseHandler mCustomResponseHandler = new CustomResponseHandler(
				mContext, false) {
			@Override
			public void onRefreshData(String content) {
				OrderNumBaen bean = new OrderNumBaen();
				bean.explainJson(content, mContext);
				// A type of 2 carries an error text in msg, which is shown and leaves all badges
				// unchanged.
				if (bean.type == 2) {
					Toast.makeText(mContext, bean.msg, Toast.LENGTH_LONG).show();
				} else {
					if (bean.count > 0) {
						user_msg_count_tv.setText(bean.count + "");
						user_msg_count_tv.setVisibility(View.VISIBLE);
					} else {
						user_msg_count_tv.setVisibility(View.GONE);
					}

					// These seven counts are cleared first, so a type missing from the response
					// shows 0 instead of a stale count.
					dqkx.setOrderCont(0);
					jx.setOrderCont(0);
					dqzp.setOrderCont(0);
					dqqb.setOrderCont(0);
					bjsh.setOrderCont(0);
					tg.setOrderCont(0);
					zx.setOrderCont(0);

					// Each known order_type code maps to exactly one item, and continue skips the
					// remaining checks once it matches. Unknown codes are ignored, and a repeated
					// code keeps its last count. For example, [{126,3},{1000,1}] gives dqkx 3, jx
					// 1 and 0 for the other five.
					if (bean.ordercount != null && bean.ordercount.size() > 0) {
						for (OrderNumBaen.Ordercount item : bean.ordercount) {
							if (item.order_type == 126) {
								dqkx.setOrderCont(item.count);
								continue;
							}
							if (item.order_type == 127) {
								dqzp.setOrderCont(item.count);
								continue;
							}
							if (item.order_type == 128) {
								dqqb.setOrderCont(item.count);
								continue;
							}
							if (item.order_type == 129) {
								bjsh.setOrderCont(item.count);
								continue;
							}
							if (item.order_type == 130) {
								tg.setOrderCont(item.count);
								continue;
							}
							if (item.order_type == 131) {
								zx.setOrderCont(item.count);
								continue;
							}
							if (item.order_type == 1000) {
								jx.setOrderCont(item.count);
								continue;
							}
						}
					}

				}
			}
		};
		// The user is dereferenced here, so the query is skipped without a logged-in user.
		TerUser user = AppContext.getInstance().user;
		if (user == null) {
			return;
		}
		// The server works out the counts from the user id together with the current longitude and
		// latitude held in AppContext.
		HttpClient.appCountMissOrder(mCustomResponseHandler, user.id,
				AppContext.getInstance().lng, AppContext.getInstance().lat);
	}

	/**
	 * 刷新用户类型
	 */
	public void appUserRefreshTypes() {
		// The handler below updates this same user object, so the new is_attestation, login_state,
		// skill_type and is_examine become visible to every reader of AppContext.user once the
		// response lands. Callers must have a logged-in user, since user.id is read without a
		// check.
		final TerUser user = AppContext.getInstance().user;
		CustomResponseHandler mCustomResponseHandler = new CustomResponseHandler(
				mContext, true) {
			@Override
			public void onRefreshData(String content) {
				ExplainJson explan = ExplainJson.jsonToHashMap(content);
				if (explan.getIntVar("type") == 2) {
					Toast.makeText(mContext, explan.getStrVar("msg"), Toast.LENGTH_LONG).show();
				} else {
					user.is_attestation = explan.getStrVar("is_attestation");
					user.login_state = explan.getIntVar("login_state");
					user.skill_type = explan.getStrVar("skill_type");
					user.is_examine = explan.getStrVar("is_examine");
				}
			}
		};
		HttpClient.appUserRefreshTypes(mCustomResponseHandler, user.id);
	}

	/**
	 * 设置点击监听
	 */
	@Override
	protected void onSetListener() {
		super.onSetListener();

		// jx and dqkx open the same electric-order screen and differ only in the boolean flag:
		// false here and true for dqkx. Like the other item listeners except wj, it sends users
		// with no login to the login screen and stops users whose is_attestation is "0".
		jx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppContext.getInstance().user != null) {
					if (AppContext.getInstance().user.is_attestation
							.equals("0")) {
						Toast.makeText(mContext, "您还未认证技能，请前往认证", Toast.LENGTH_LONG).show();
					} else {
						UIHelper.showOrderElectricAc(mContext, false);
					}
				} else {
					UIHelper.showLoginAc(mContext);
				}
			}
		});

		// 蓄电池电
		dqkx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppContext.getInstance().user != null) {
					if (AppContext.getInstance().user.is_attestation
							.equals("0")) {
						Toast.makeText(mContext, "您还未认证技能，请前往认证", Toast.LENGTH_LONG).show();
					} else {
						UIHelper.showOrderElectricAc(mContext, true);
					}
				} else {
					UIHelper.showLoginAc(mContext);
				}
			}
		});
		// 蓄电池电站平
		dqzp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppContext.getInstance().user != null) {
					if (AppContext.getInstance().user.is_attestation
							.equals("0")) {
						Toast.makeText(mContext, "您还未认证技能，请前往认证", Toast.LENGTH_LONG).show();
					} else {
						UIHelper.showOrderRentalAc(mContext);
					}
				} else {
					UIHelper.showLoginAc(mContext);
				}
			}
		});
		// 维修订单
		wj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status refresh is asynchronous, so the order center opens before the
				// refreshed fields arrive; this is the only entry that skips the
				// skill-certification check.
				if (AppContext.getInstance().user != null) {

					// 维修订单不检查技能认证

					appUserRefreshTypes();

					UIHelper.showOrderCenterAc(mContext);

				} else {
					UIHelper.showLoginAc(mContext);
				}
			}
		});
		// 搬家搬站、设备运输订单
		bjsh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppContext.getInstance().user != null) {

					if (AppContext.getInstance().user.is_attestation
							.equals("0")) {
						Toast.makeText(mContext, "您还未认证技能，请前往认证", Toast.LENGTH_LONG).show();
					} else {
						UIHelper.showOrderMoveDeliveryAc(mContext);
					}

				} else {
					UIHelper.showLoginAc(mContext);
				}
			}
		});
		// 托管服务
		tg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppContext.getInstance().user != null) {
					if (AppContext.getInstance().user.is_attestation
							.equals("0")) {
						Toast.makeText(mContext, "您还未认证技能，请前往认证", Toast.LENGTH_LONG).show();
					} else {
						UIHelper.showOrderGroupAc(mContext);
					}
				} else {
					UIHelper.showLoginAc(mContext);
				}
			}
		});
		// 电器设备订单
		dqqb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppContext.getInstance().user != null) {
					if (AppContext.getInstance().user.is_attestation
							.equals("0")) {
						Toast.makeText(mContext, "您还未认证技能，请前往认证", Toast.LENGTH_LONG).show();
					} else {
						UIHelper.showOrderEquipmentSignAc(mContext);
					}

				} else {
					UIHelper.showLoginAc(mContext);
				}
			}
		});
		// 咨询订单
		zx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppContext.getInstance().user != null) {
					if (AppContext.getInstance().user.is_attestation
							.equals("0")) {
						Toast.makeText(mContext, "您还未认证技能，请前往认证", Toast.LENGTH_LONG).show();
					} else {
						UIHelper.showOrderZxAc(mContext);
					}
				} else {
					// Unlike the other entries, this one also tells the user to log in before
					// opening the login screen.
					Toast.makeText(mContext, "您还未登录，请登录！", Toast.LENGTH_LONG).show();
					UIHelper.showLoginAc(mContext);
				}
			}
		});

	}

	/**
	 * Required by the implemented interface; no view registers this fragment as its listener,
	 * because every item uses its own anonymous listener.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * 订单数量查询结果
	 */
	public class OrderNumBaen extends BaseBaen {
		private static final long serialVersionUID = 1L;

		/**
		 * Gson builds a separate instance, and its fields are copied into this one so the caller
		 * keeps its reference. Any exception is shown as a short toast rather than thrown, and it
		 * leaves the fields untouched.
		 */
		public void explainJson(String json, Context mContext) {
			Gson gson = new Gson();
			try {
				OrderNumBaen bean = gson.fromJson(json, OrderNumBaen.class);
				type = bean.type;
				msg = bean.msg;
				count = bean.count;
				ordercount=bean.ordercount;
			} catch (Exception e) {
				Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Gson fills these entries by field name from each element of the ordercount array.
		 */
		class Ordercount {
			int order_type;
			public String name;
			public int count;
		}

		public int count;// 消息数量
		public ArrayList<Ordercount> ordercount;
	}
}
