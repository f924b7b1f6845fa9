/*
 * Holds the server reply used by the certification form: an image URL plus DropDown option lists
 * for each field, covering both the device fields and the vehicle fields. explainJson parses the
 * JSON into a temporary instance with Gson and copies each field, including the inherited type and
 * msg, onto this object.
 */
package com.rentalix.terminal.ui.user.scertification;

import android.content.Context;

import com.google.gson.Gson;
import com.rentalix.terminal.ui.order.DropDown;
import com.cysario.base.BaseBaen;

import java.util.ArrayList;

/**
 * 
 * 认证申请其它接口实体
 *
 */
public class UserCertificationSubBean extends BaseBaen{

	private static final long serialVersionUID = 1L;

	public String imgurl;//图片地址
	public ArrayList<DropDown> type_list;//类型	
	public ArrayList<DropDown> at_scare_list;//认证规模
	public ArrayList<DropDown> at_device_list;//设备种类
	public ArrayList<DropDown> at_function_list;//功能档次
	public ArrayList<DropDown> at_brand_list;//品牌
	public ArrayList<DropDown> at_service_type_list;//服务类型
	public ArrayList<DropDown> at_attestation_service_type_list;//服务类型
	
	public ArrayList<DropDown> at_produce_type_list;
	public ArrayList<DropDown> at_car_type_list;
	public ArrayList<DropDown> at_tonnage_list;
	public ArrayList<DropDown> at_car_num_list;
	public ArrayList<DropDown> at_drive_age_list;
	
	public void explainJson(String jsonStr, Context context) {
		Gson gson = new Gson();
		
		// Any exception is swallowed. A parse failure or a null result throws before the first
		// assignment, so on failure no field of this object changes.
		try {
			UserCertificationSubBean temp  = gson.fromJson(jsonStr, UserCertificationSubBean.class);
			this.type = temp.type;
			this.msg = temp.msg;
			this.at_scare_list = temp.at_scare_list;
			this.type_list = temp.type_list;
			this.at_device_list = temp.at_device_list;
			this.at_function_list = temp.at_function_list;
			this.at_brand_list = temp.at_brand_list;
			this.at_attestation_service_type_list = temp.at_attestation_service_type_list;

			this.at_produce_type_list = temp.at_produce_type_list;
			this.at_car_type_list = temp.at_car_type_list;
			this.at_tonnage_list = temp.at_tonnage_list;
			this.at_car_num_list = temp.at_car_num_list;
			this.at_drive_age_list = temp.at_drive_age_list;
			this.at_service_type_list = temp.at_service_type_list;
			this.imgurl = temp.imgurl;
		} catch (Exception e) {
		}
	}

}
