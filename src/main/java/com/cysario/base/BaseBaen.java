/*
 * Serializable base bean carrying a network call's return code and error message.
 */
package com.cysario.base;

import java.io.Serializable;

/**
 * 基类
 * 
 */
public class BaseBaen implements Serializable{

	
	private static final long serialVersionUID = 1L;
	public int type;			 //网络连接返回码
	public String msg;           //网络连接返回错误信息
}
