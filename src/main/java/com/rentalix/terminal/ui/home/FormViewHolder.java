/*
 * Looks up the order form's widgets inside parentView and sets their starting state: the agreement
 * label text, and the service type view and tgzfTv hidden. Callers read and change the public
 * fields directly.
 */
package com.rentalix.terminal.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rentalix.terminal.R;
import com.cysario.ui.DropDownBoxsView;

public class FormViewHolder {
	public CheckBox agreementCbox;
	public TextView agreementTv, tgzfTv, timeTv;
	public DropDownBoxsView deviceDopboxs, paytypeDopboxs,brandsDopboxs,
			functionsDopboxs, packingsDopboxs;

	public ServicetypeLinearView serviceTypesVw;
	public Button nextBtn;

	public FormViewHolder(View parentView, int moduleType) {
		// 初始协议label
		agreementCbox = (CheckBox) parentView.findViewById(R.id.commom_agreement_cbox);
		agreementTv = (TextView) parentView.findViewById(R.id.commom_agreement_tv);
		agreementTv.setText("《搬送合同协议》");
		
		deviceDopboxs = (DropDownBoxsView) parentView.findViewById(R.id.bjsh_form_device_dopboxs);

		paytypeDopboxs = (DropDownBoxsView) parentView.findViewById(R.id.bjsh_form_paytype_dopboxs);
		
		functionsDopboxs = (DropDownBoxsView) parentView.findViewById(R.id.bjsh_form_functions_dopboxs);

		brandsDopboxs = (DropDownBoxsView) parentView.findViewById(R.id.bjsh_form_brands_dopboxs);

		packingsDopboxs = (DropDownBoxsView) parentView.findViewById(R.id.bjsh_form_packings_dopboxs);

		timeTv = (TextView) parentView.findViewById(R.id.bjsh_form_time_tv);

		serviceTypesVw = (ServicetypeLinearView) parentView.findViewById(R.id.bjsh_form_service_types_vw);
		// Starts hidden; other code must make it visible when it applies.
		serviceTypesVw.setVisibility(View.GONE);
		tgzfTv = (TextView) parentView.findViewById(R.id.bjsh_form_tgzf_tv);
		// The tag starts as a Double 0.0, so code reading it must cast to Double, not Integer.
		tgzfTv.setTag(0.0);
		tgzfTv.setVisibility(View.GONE);
		nextBtn = (Button) parentView.findViewById(R.id.bjhs_form_next_btn);
		
	}
	
}
