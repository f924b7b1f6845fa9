/*
 * Gson model of the video-info response, holding type, msg and a nested data object with
 * video_desc and video_file. explainJson parses a JSON string into it, and on any parse exception
 * it logs the error and returns null.
 */
package com.rentalix.terminal.ui.user.info;

import android.content.Context;

import com.google.gson.Gson;
import com.cysario.utils.LogUtil;

import java.io.Serializable;

/*
 * 用户管理－视频-json
 */
public class VideoBean implements Serializable {
	public int type;
	public String msg;
	public Data data;
	public class Data{
		public String video_desc;
		public String video_file;
	}
	public static VideoBean explainJson(String json, Context context) {
		VideoBean session=null;
		Gson gson=new Gson();
		try {
			session = gson.fromJson(json, VideoBean.class);
		} catch (Exception e) {
			LogUtil.d("VideoBean",e.toString());
		}
		return session;
	}

}
