/*
 * Parses a smaller certification reply with Gson into a temporary instance, then copies
 * scare_list, at_device_list, service_list, imgurl and the inherited type and msg.
 */
package com.rentalix.terminal.ui.user.scertification;

import android.content.Context;

import com.google.gson.Gson;
import com.rentalix.terminal.ui.order.DropDown;
import com.cysario.base.BaseBaen;

import java.util.ArrayList;

/**
 * 
 * 认证申请接口实体
 *
 */
class UserCertificationSubBean1 extends BaseBaen{

	private static final long serialVersionUID = 1L;

	public ArrayList<DropDown> scare_list;
	public ArrayList<DropDown> at_device_list;
	public ArrayList<DropDown> service_list;
	
	public String imgurl;
	
	public void explainJson(String jsonStr, Context context) {
		Gson gson = new Gson();
		
		// Exceptions are swallowed and arise before any assignment, so a reply that cannot be read
		// leaves this object unchanged.
		try {
			UserCertificationSubBean1 temp  = gson.fromJson(jsonStr, UserCertificationSubBean1.class);
			this.type = temp.type;
			this.msg = temp.msg;
			this.scare_list = temp.scare_list;
			this.at_device_list = temp.at_device_list;
			this.service_list = temp.service_list;
			this.imgurl = temp.imgurl;
		} catch (Exception e) {
		}
	}

}
