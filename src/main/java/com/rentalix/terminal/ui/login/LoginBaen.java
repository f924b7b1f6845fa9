/*
 * Holds a parsed login reply: the user record in data, a message count, and the inherited type and
 * msg fields that the login screens test.
 */
package com.rentalix.terminal.ui.login;

import android.content.Context;

import com.google.gson.Gson;
import com.cysario.base.BaseBaen;
import com.cysario.entity.TerUser;
import com.cysario.utils.LogUtil;

public class LoginBaen extends BaseBaen {

	private static final long serialVersionUID = 1L;
	public TerUser data;
	public int messagenum;

	/**
	 * 解析json数据
	 */
	public static LoginBaen explainJson(String json, Context mContext) {
		// Parse errors are only logged, not rethrown, so callers always get a non-null object.
		Gson gson = new Gson();
		LoginBaen baen = null;
		try {
			baen = gson.fromJson(json, LoginBaen.class);
		} catch (Exception e) {
			LogUtil.d("LoginBaen", e.toString());
		}
		// An answer that reads as nothing counts as a failed one (type 2).
		if (baen == null) {
			baen = new LoginBaen();
			baen.type = 2;
		}
		return baen;
	}
}
