/*
 * Middle tier of the tree: each Fun holds the Service list below it and the parent device's
 * fields. Both constructors set itetype to TYPE_FUN, which isExart relies on when it casts.
 */
package com.rentalix.terminal.ui.user.scertification;

import java.util.ArrayList;
import java.util.List;

public class Fun extends ItemType{

	String id;//对就的design_basic_id
	String deviceDevice_type;//对就的发布设备中的device_type
	String deviceId;//对就的发布设备中的id
	String deviceBasic_id;//对就的发布设备中的basic_id
	String deviceScale;//对就的发布设备中的scale
	
	String ab_status;
	String name;
	public List<Service> services = new ArrayList<Service>();
	
	public Fun(){
		super(ItemType.TYPE_FUN);
	}
	
	public Fun(String name, List<Service> services){
		super(ItemType.TYPE_FUN);
		this.name = name;
		this.services = services;
	}
}
