/*
 * Gson model for the knowledge list responses. It holds lists of articles, categories, help items
 * and header images, on top of the fields inherited from BaseBaen.
 */
package com.cysario.ui.knowledge;

import android.content.Context;

import com.google.gson.Gson;
import com.cysario.base.BaseBaen;
import com.cysario.utils.LogUtil;

import java.util.ArrayList;

public class KnowledgeBaen extends BaseBaen {

	private static final long serialVersionUID = 1L;
	public ArrayList<Article> article;
	public ArrayList<Category> category;
	public ArrayList<HelpListBean> data;
	public ArrayList<KnowledgeHeadImage> header;

	/**
	 * Returns null when Gson throws; both callers shown check for null before reading any field.
	 */
	public static KnowledgeBaen explainJson(String json, Context conext) {
		Gson gson = new Gson();
		KnowledgeBaen baen = null;
		try {
			baen = gson.fromJson(json, KnowledgeBaen.class);
		} catch (Exception e) {
			LogUtil.d("KnowledgeBaen", e.toString());
		}
		return baen;
	}
}
