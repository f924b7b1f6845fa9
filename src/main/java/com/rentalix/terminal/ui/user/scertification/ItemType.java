/*
 * Base for the Device, Fun and Service tree nodes, storing each node's kind in itetype together
 * with an expand count and a loaded flag.
 */
package com.rentalix.terminal.ui.user.scertification;

public class ItemType {
	
	public static final int TYPE_DEVICE = 0;//大项目类型
	
	public static final int TYPE_FUN = 1;//功能类型
	
	public static final int TYPE_SERVICE = 2;//服务类型
	
	public int itetype = -1;
	
	public int exartCount = -1;//计算服务展开个数
	
	public boolean isLoad = false;//是否走接口拿过数据
	
	public ItemType(int type){
		this.itetype = type;
	}
	
	/**
	 * 未加载过数据时视为可展开；加载后只有存在子项才可展开
	 */
	public boolean isExart(){
		boolean isExart = true;
		if(isLoad == true){
			if(this.itetype == TYPE_DEVICE){
				// The cast holds only while itetype matches the subclass, which the Device and Fun
				// constructors ensure.
				Device target = (Device)this;
				if(target.funs.size() <= 0){
					isExart = false;
				}
			}else if(this.itetype == TYPE_FUN){
				Fun target = (Fun)this;
				if(target.services.size() <= 0){
					isExart = false;
				}
			}else{
				// Services and any other kind count as leaves once loaded.
				isExart = false;
			}
		}
		
		return isExart;
	}

}
