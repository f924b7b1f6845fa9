package com.cysario.entity;

/**
 * 公共业务实体Entity
 */
public class User {
	/**
	 * Each region level pairs a numeric id (province, city, area, street) with its display name.
	 */
	public int id; //ID
	public String first_name; //姓
	public String last_name; //名
	public int province; //省份id
	public int city; //城市id
	public int area; //地区id
	public int street; //街道id
	public String nickname; //昵称
	public String provincename; //省份
	public String cityname; //城市
	public String areaname; //地区
	public String streetname; //街道
	public String address; //详细地址
	public String face; //头像地址
	public String tel; //电话号码
	public int moved; //移动标识
}
