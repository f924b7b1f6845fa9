package com.cysario.ui.knowledge;

/**
 * Holds one help entry for display; no parsing happens here.
 */
public class HelpDetailBean {
	/**
	 * title 标题
	 * addDate 发布日期
	 * content 内容
	 */
	public String title;
	public String addDate;
	public String content;
}
