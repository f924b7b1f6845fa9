/*
 * Fills a list of certification groups from mListData. Each group row shows a date, a header row
 * of column titles and one inflated child row per Certification entry in its arrayList. getView
 * reuses group rows through a ViewHolder kept as the view's tag. It picks one of two column sets
 * by the group's type ("1" or any other value) and rebuilds the child rows on every bind. Each
 * child's delete label gets a DelSkillAuthentication listener, which forwards the entry id to
 * UserCertificationListActivity.delSkillAuthentication when the adapter's context is that
 * activity.
 */
package com.rentalix.terminal.ui.user.scertification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class UserCertificationListAdapter extends BaseXAdapter<UserCertificationListActivity.Certi>{
	/**
	 * Shared across all binds. Parsing and then formatting with the same pattern keeps only the
	 * leading year-month-day part of data.time, since parse reads just what the pattern covers and
	 * ignores any trailing clock text.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	public UserCertificationListAdapter(Context context) {
		super(context);
	}

	/**
	 * Returns -1 for every index; no per-row id is derived from the data.
	 */
	@Override
	public int getId(int index) {
		return -1;
	}

	/**
	 * Caches the group row's header views so a recycled row skips the findViewById lookups; child
	 * rows are not cached and are inflated again on each bind.
	 */
	private class ViewHolder {
		private TextView user_certification_date;
		private TextView user_certification_gm1;
		private TextView user_certification_sblx1;
		private TextView user_certification_gndc1;
		private TextView user_certification_sbpp1;
		private TextView user_certification_sbjx1;
		private TextView user_certification_cjl1;
		private TextView user_certification_fwlx1;
		private TextView user_certification_jnjb1;
		private LinearLayout user_certification_chids_linlayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final UserCertificationListActivity.Certi data = mListData.get(position);
		// A non-null convertView was built by the else branch below, so its tag holds a
		// ViewHolder.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			// Inflated with the parent for layout params but with attachToRoot false, because the
			// adapter must return the view unattached.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.user_certification_item,parent, false);
			viewHolder.user_certification_date = (TextView) convertView.findViewById(R.id.user_certification_date);
			viewHolder.user_certification_chids_linlayout = (LinearLayout) convertView.findViewById(R.id.user_certification_chids_linlayout);
			viewHolder.user_certification_gm1 = (TextView) convertView.findViewById(R.id.user_certification_gm1);
			viewHolder.user_certification_sblx1 = (TextView) convertView.findViewById(R.id.user_certification_sblx1);
			viewHolder.user_certification_gndc1 = (TextView) convertView.findViewById(R.id.user_certification_gndc1);
			viewHolder.user_certification_sbpp1 = (TextView) convertView.findViewById(R.id.user_certification_sbpp1);
			viewHolder.user_certification_sbjx1 = (TextView) convertView.findViewById(R.id.user_certification_sbjx1);
			viewHolder.user_certification_cjl1 = (TextView) convertView.findViewById(R.id.user_certification_cjl1);
			viewHolder.user_certification_fwlx1 = (TextView) convertView.findViewById(R.id.user_certification_fwlx1);
			viewHolder.user_certification_jnjb1 = (TextView) convertView.findViewById(R.id.user_certification_jnjb1);
			convertView.setTag(viewHolder);
		}
		// On ParseException only the stack trace is printed, and the date view keeps whatever text
		// it already had.
		try {
			viewHolder.user_certification_date.setText(sdf.format(sdf.parse(data.time)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Type "1" uses the device columns and hides cjl; any other type skips this block and uses
		// the vehicle column set below. Because views are recycled, each branch must set every
		// header it uses, including visibility.
		if (data.type.equals("1")) {
			viewHolder.user_certification_gm1.setText("认证\n规模");
			viewHolder.user_certification_sblx1.setText("设备\n类型");
			viewHolder.user_certification_gndc1.setText("功能\n档次");
			viewHolder.user_certification_sbpp1.setText("设备\n品牌");
			viewHolder.user_certification_sbjx1.setText("设备\n机型");
			viewHolder.user_certification_cjl1.setVisibility(View.GONE);
			viewHolder.user_certification_fwlx1.setText("服务\n类型");
			viewHolder.user_certification_jnjb1.setText("技能\n级别");
			// Clears the child rows left from the item this recycled view showed before; without
			// this, entries from several groups would pile up.
			viewHolder.user_certification_chids_linlayout.removeAllViews();
			for (UserCertificationListActivity.Certification item : data.arrayList) {
				// Inflated without a parent and added to the group's LinearLayout below, once per
				// Certification in arrayList; an empty list leaves the group with headers only.
				View view = LayoutInflater.from(mContext).inflate(R.layout.user_certification_child_item, null);
				TextView user_certification_status = (TextView) view.findViewById(R.id.user_certification_status);
				TextView user_certification_gm = (TextView) view.findViewById(R.id.user_certification_gm);
				TextView user_certification_sblx = (TextView) view.findViewById(R.id.user_certification_sblx);
				TextView user_certification_gndc = (TextView) view.findViewById(R.id.user_certification_gndc);
				TextView user_certification_sbpp = (TextView) view.findViewById(R.id.user_certification_sbpp);
				TextView user_certification_sbjx = (TextView) view.findViewById(R.id.user_certification_sbjx);
				TextView user_certification_cjl = (TextView) view.findViewById(R.id.user_certification_cjl);
				TextView user_certification_fwlx = (TextView) view.findViewById(R.id.user_certification_fwlx);
				TextView user_certification_jnjb = (TextView) view.findViewById(R.id.user_certification_jnjb);
				TextView user_certification_child_del_tv = (TextView) view.findViewById(R.id.user_certification_child_del_tv);
				// Each listener captures its own item.id, so tapping any child sends that entry's
				// id, not the id of the last entry in the loop.
				user_certification_child_del_tv.setOnClickListener(new DelSkillAuthentication(item.id));
				user_certification_gm.setText(item.at_scale);
				// ab_status "0" shows the in-progress text, "1" the success text, and any other
				// value the failure text.
				user_certification_status.setText(item.ab_status.equals("0")?"认证中":(item.ab_status.equals("1")?"认证成功":"认证失败"));
				user_certification_sblx.setText(item.at_device);
				user_certification_gndc.setText(item.at_function);
				user_certification_sbpp.setText(item.at_brand);
				user_certification_sbjx.setText(item.at_model);
				user_certification_cjl.setVisibility(View.GONE);
				user_certification_fwlx.setText(item.at_service_type);
				// When StringUtils.isEmpty reports skill_level empty, the cell shows the "none"
				// text (无) instead of a blank.
				if (StringUtils.isEmpty(item.skill_level)) {
					user_certification_jnjb.setText("无");
				} else {
					user_certification_jnjb.setText(item.skill_level);
				}
				viewHolder.user_certification_chids_linlayout.addView(view);
			}
			// Returns early so the vehicle headers below are not applied to type "1" rows.
			return convertView;
		}
		viewHolder.user_certification_gm1.setText("认证\n规模");
		viewHolder.user_certification_sblx1.setText("产品\n类型");
		viewHolder.user_certification_gndc1.setText("车辆\n类型");
		viewHolder.user_certification_sbpp1.setText("吨数");
		viewHolder.user_certification_sbjx1.setText("车辆数");
		// Shows cjl again, since an earlier type "1" bind may have hidden it on this recycled
		// view.
		viewHolder.user_certification_cjl1.setVisibility(View.VISIBLE);
		viewHolder.user_certification_cjl1.setText("车驾龄");
		viewHolder.user_certification_fwlx1.setText("服务\n类型");
		viewHolder.user_certification_jnjb1.setText("技能\n级别");
		viewHolder.user_certification_chids_linlayout.removeAllViews();
		for (UserCertificationListActivity.Certification item : data.arrayList) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.user_certification_child_item, null);
			TextView user_certification_status = (TextView) view.findViewById(R.id.user_certification_status);
			TextView user_certification_gm = (TextView) view.findViewById(R.id.user_certification_gm);
			TextView user_certification_sblx = (TextView) view.findViewById(R.id.user_certification_sblx);
			TextView user_certification_gndc = (TextView) view.findViewById(R.id.user_certification_gndc);
			TextView user_certification_sbpp = (TextView) view.findViewById(R.id.user_certification_sbpp);
			TextView user_certification_sbjx = (TextView) view.findViewById(R.id.user_certification_sbjx);
			TextView user_certification_cjl = (TextView) view.findViewById(R.id.user_certification_cjl);
			TextView user_certification_fwlx = (TextView) view.findViewById(R.id.user_certification_fwlx);
			TextView user_certification_jnjb = (TextView) view.findViewById(R.id.user_certification_jnjb);
			TextView user_certification_child_del_tv = (TextView) view.findViewById(R.id.user_certification_child_del_tv);
			user_certification_child_del_tv.setOnClickListener(new DelSkillAuthentication(item.id));
			user_certification_gm.setText(item.at_scale);
			user_certification_status.setText(item.ab_status.equals("0")?"认证中":(item.ab_status.equals("1")?"认证成功":"认证失败"));
			// Same child layout as above, but here the columns carry at_produce_type, at_car_type,
			// at_tonnage, at_car_num and at_drive_age.
			user_certification_sblx.setText(item.at_produce_type);
			user_certification_gndc.setText(item.at_car_type);
			user_certification_sbpp.setText(item.at_tonnage);
			user_certification_sbjx.setText(item.at_car_num);
			user_certification_cjl.setText(item.at_drive_age);
			user_certification_fwlx.setText(item.at_service_type);
			if (StringUtils.isEmpty(item.skill_level)) {
				user_certification_jnjb.setText("无");
			} else {
				user_certification_jnjb.setText(item.skill_level);
			}
			viewHolder.user_certification_chids_linlayout.addView(view);
		}
		return convertView;
	}
	
	/**
	 * Holds one child's id for the click. The cast is guarded, so with any context other than
	 * UserCertificationListActivity the click does nothing.
	 */
	class DelSkillAuthentication implements View.OnClickListener{
		private String id;
		public DelSkillAuthentication(String id) {
			this.id = id;
		}
		@Override
		public void onClick(View v) {
			if (mContext instanceof UserCertificationListActivity) {
				((UserCertificationListActivity)mContext).delSkillAuthentication(id);
			}
		}
	}
}
