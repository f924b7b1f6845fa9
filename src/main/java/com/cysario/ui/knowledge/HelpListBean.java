package com.cysario.ui.knowledge;

import java.io.Serializable;

/**
 * Serializable, so a row can travel as an Intent or Bundle extra.
 */
public class HelpListBean implements Serializable{
	/**
	 * title 标题
	 * addDate 发布日期
	 * id 
	 */
	public int id;
	public String title;
	public String addDate;
}
