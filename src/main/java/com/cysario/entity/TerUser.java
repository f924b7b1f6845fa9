package com.cysario.entity;

/**
 * Public fields with no logic; is_examine and skilluser_type hold their codes as strings.
 */
public class TerUser {
	public int id; //ID
	public String nickname; //用户名
	public String face; //头像地址,绝对路径
	public int jgid; //机构id
	public String jgname; //机构名称
	public String tel; //电话
	public String skill_type;
    public int move_type; //请假标识（1请假，2在工作）
    public String is_examine; //是否是实名认证1 是 2 否
    public String skilluser_type; //是否是通过审核的技工  1 是  2 否
    public String is_attestation;
    public int login_state ; //（1在线，2离线，3隐身）
}
