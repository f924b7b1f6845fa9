/*
 * Category record whose name becomes a tab title and whose id selects its articles.
 */
package com.cysario.ui.knowledge;

public class Category {
	public int id;
	public String name;
}
