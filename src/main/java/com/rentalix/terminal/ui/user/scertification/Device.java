/*
 * Top tier of the device, function and service tree: each Device owns a Fun list. Both
 * constructors fix itetype to TYPE_DEVICE, which lets ItemType.isExart cast it.
 */
package com.rentalix.terminal.ui.user.scertification;

import java.util.ArrayList;
import java.util.List;

public class Device extends ItemType{

	String device_type;//所属的项目的类型(相当于pid)
	String id;
	String basic_id;//设备id（相当于 did）
	String scale_id;//规模id
	
	String name;
	
	public List<Fun> funs = new ArrayList<Fun>();
	
	public Device(){
		super(ItemType.TYPE_DEVICE);
	}
	
	public Device(String name, List<Fun> funs){
		super(ItemType.TYPE_DEVICE);
		this.name = name;
		this.funs = funs;
	}
}
