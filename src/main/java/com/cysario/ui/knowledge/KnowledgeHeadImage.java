/*
 * One banner image from the list response; its title labels the banner.
 */
package com.cysario.ui.knowledge;

public class KnowledgeHeadImage {
	public int id;
	public String title;
	public String img;
	public int cateId;
}
