/*
 * Article record filled by Gson, shown in list rows and the details page.
 */
package com.cysario.ui.knowledge;

public class Article {
	public String addtime;
	public int cateId;
	public String description;
	public int id;
	public String img;
	public String img_description;
	public String title;
	public String content;
}
