/*
 * Leaf of the tree carrying a service's name, money, ids and status strings. Both constructors set
 * itetype to TYPE_SERVICE, so a loaded Service is never expandable.
 */
package com.rentalix.terminal.ui.user.scertification;

public class Service extends ItemType{

	public String id;
	public String name;
	public String money;
	
	public boolean isCanFixPrice = false;
	public String pstatus;
	public String parent_id;
	public String did;
	public String fid;
	public String bid;
	public String scale;//规模
	public String funstatus;
	//did 设备ID
	//fid 功能ID
	//bid 规模ID
	
	public Service(){
		super(ItemType.TYPE_SERVICE);
	}
	
	public Service(String name, String money){
		super(ItemType.TYPE_SERVICE);
		this.name = name;
		this.money = money;
	}
	
	/**
	 * Lists every declared field except isCanFixPrice, and none of the inherited ItemType fields.
	 */
	@Override
	public String toString(){
		return "Service [id=" + id + ", name=" + name + ", money=" + money + ", pstatus=" + pstatus + ", parent_id=" + parent_id + ", did=" + did + ", fid=" + fid + ", bid=" + bid + ", scale=" + scale + ", funstatus=" + funstatus + "]";
	}
}
