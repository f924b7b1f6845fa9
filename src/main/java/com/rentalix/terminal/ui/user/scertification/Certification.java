/*
 * Flat certification record that SubmitData lists for submission, keeping display strings for
 * function, service, scale, brand, model and type beside the matching at_ and ab_ fields. It is
 * separate from the inner Certification of UserCertificationListActivity, which that activity
 * parses instead and which shadows this class there.
 */
package com.rentalix.terminal.ui.user.scertification;

class Certification {
	
	/***功能**/
	public String gndcString;
	
	/********服务*********/
	public String fwlxString;
	
	/************规模*********/
	public String gmString;
	
	/*************品牌*********/
	public String sbppString;
	
	/************型号*****/
	public String sbjxString;
	
	/*************吨位****/
	public String at_tonnage;
	
	public String at_produce_type;
	
	
	public String at_function;
	
	public String at_service_type;
	
	public String at_scale;
	
	public String at_brand;
	
	public String at_model;
	
    public String id;

    public String ab_user_id;

    public String ab_type;

    public String ab_time;

    public String ab_status;

    public String at_device;
    //型号
    public String at_car_type;

    public String at_car_num;

    public String at_drive_age;

    public String newId;

    //项目ID设备ID  功能ID 性能ID（录入表面对应的）
    public String at_basic_id;
	/***类型**/
	public String sblxString;
	
}
