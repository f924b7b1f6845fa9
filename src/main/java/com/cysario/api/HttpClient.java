package com.cysario.api;

import android.graphics.Bitmap;

import com.cysario.Config;
import com.cysario.utils.LogUtil;
import com.cysario.utils.PictureUtil;
import com.cysario.utils.StringUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

@SuppressWarnings("deprecation")
public class HttpClient {

	private static final String TAG = "HttpClient";
	private static AsyncHttpClient client = new AsyncHttpClient(); // 实例化对象
	static {
		client.setTimeout(10000); // 设置链接超时
	}

	public static void post(String url, AsyncHttpResponseHandler mHandler) {
		post(url, null, mHandler);
	}

	/**
	 * 一般的post请求
	 * @param url
	 * @param params
	 * @param mHandler
	 */
	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler mHandler) {
		url = URLs.SERVER_URL + url;
		if (params != null) {

			if (!Config.skill_type.equals("") && !Config.skilluser_type.equals("")) {
				params.put("skilluser_type", Config.skilluser_type);
				params.put("skill_type", Config.skill_type);
			}
			// 参数中含有密码等敏感信息，只记录地址
			LogUtil.d(TAG, url);
		} else{
			LogUtil.d(TAG, url);
		}

		client.post(url, params, mHandler);
	}

	/**
	 * 用一个完整url获取一个string对象
	 * @param urlString
	 * @param res
	 */
	public static void get(String urlString, AsyncHttpResponseHandler res) {
		client.get(urlString, res);
	}

	/**
	 * url里面带参数
	 * 
	 * @param urlString
	 *            :url
	 * @param params
	 *            :参数
	 * @param res
	 */
	public static void get(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {
		client.get(urlString, params, res);
	}

	/**
	 * 不带参数，获取json对象或者数组
	 * 
	 * @param urlString
	 * @param res
	 */
	public static void get(String urlString, JsonHttpResponseHandler res) {
		client.get(urlString, res);
	}

	public static void get(String urlString, RequestParams params,
			JsonHttpResponseHandler res) {
		client.get(urlString, params, res);

	}

	/**
	 * 下载文件
	 * @param uString
	 * @param bHandler
	 */
	public static void get(String uString, BinaryHttpResponseHandler bHandler) {
		client.get(uString, bHandler);
	}

	public static AsyncHttpClient getClient() {
		return client;
	}

	/**
	 * queryArticle 获取问答列表
	 * 
	 * @param handler
	 */
	public static void queryArticle(AsyncHttpResponseHandler handler) {
		post(URLs.QUERYARTICLE, null, handler);
	}

	/**
	 * queryArticlePageList 分页获取问答列表
	 * 
	 * @param handler
	 * @param typeid
	 * @param pageindex
	 */
	public static void queryArticlePageList(ListResponseHandler handler,
			int typeid, int pageindex) {
		RequestParams params = new RequestParams();
		params.put("typeid", String.valueOf(typeid));
		params.put("pagesize", String.valueOf(20));//每页的大小
		params.put("pageindex", String.valueOf(pageindex));
		post(URLs.QUERYARTICLEPAGELIST, params, handler);
	}
	
	public static void queryHelpPageList(ListResponseHandler handler,
			int pageindex) {
		RequestParams params = new RequestParams();
		params.put("pagesize", String.valueOf(20));//每页的大小
		params.put("pageindex", String.valueOf(pageindex));
		post("queryHelpPageList.do", params, handler);
	}

	/**
	 * appTeamApplicationInit 加入信息检索
	 * 
	 * @param handler
	 * @param userid
	 * @param is_init
	 * @param is_audit
	 * @param username
	 * @param pageindex
	 */
	public static void appTeamApplicationInit(ListResponseHandler handler,
			int userid, int is_init, int is_audit, String username,
			int pageindex) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));//userid = 0 全部审核信息，userid != 0  单个审核信息
		params.put("is_init", String.valueOf(is_init));//是否允许加入
		params.put("is_audit", String.valueOf(is_audit));//0（未审核）1（已审核），未审核传0或1，已审核2或3
		
		if (!StringUtils.isEmpty(username)) {
			params.put("username", username);
		}
		params.put("pagesize", String.valueOf(20));//每页的大小
		params.put("pageindex", String.valueOf(pageindex));
		post(URLs.appTeamApplicationInit, params, handler);
	}

	/**
	 * appOrganizationUser 被别人加入
	 * @param handler
	 * @param pageindex
	 */
	public static void appOrganizationUser(ListResponseHandler handler, int pageindex) {
		RequestParams params = new RequestParams();
		params.put("pagesize", String.valueOf(20));//每页的大小
		params.put("pageindex", String.valueOf(pageindex));
		post(URLs.appOrganizationUser, params, handler);
	}
	
	/**
	 * appOrderElectricPageList 获取我的订单列表
	 * @param handler
	 * @param userId
	 * @param pageIndex	
	 */
	public static void appOrderElectricPageList(ListResponseHandler handler, int userId, int pageIndex) {
		RequestParams params = new RequestParams();//请求参数
		params.put("userid", String.valueOf(userId));
		params.put("pagesize", String.valueOf(20));//每页的大小
		params.put("pageindex", String.valueOf(pageIndex));
		post(URLs.appOrderElectricPageList, params, handler);
	}
	
	public static void appOrderElectricPageList(ListResponseHandler handler, int userId, int pageIndex,
			int order_status, int is_one_month, String tel, int order_type) {
		RequestParams params = new RequestParams();//请求参数
		params.put("userid", String.valueOf(userId));
		params.put("pagesize", String.valueOf(20));//每页的大小
		params.put("pageindex", String.valueOf(pageIndex));
		params.put("order_type", String.valueOf(order_type));
		if (order_status != 0) {//全部0   
			params.put("order_status", String.valueOf(order_status));
		} 
		
		if (is_one_month != 0) {//0  距离   其它  以月份
			params.put("is_one_month", String.valueOf(is_one_month));
		}
		
		if (!StringUtils.isEmpty(tel)) {
			params.put("tel", tel);//电话
		}
		
		post(URLs.appOrderElectricPageList, params, handler);
	}
	
	/**
	 * appOrderSignPageUserList 我的订单列表   签单
	 * @param handler
	 * @param userId
	 * @param pageIndex
	 */
	public static void appOrderSignPageUserList(ListResponseHandler handler, int userId, int pageIndex) {
		RequestParams params = new RequestParams();//请求参数
		params.put("userid", String.valueOf(userId));
		params.put("pagesize", String.valueOf(20));//每页的大小
		params.put("pageindex", String.valueOf(pageIndex));
		post(URLs.appOrderSignPageUserList, params, handler);
	}
	public static void appOrderSignPageUserList(ListResponseHandler handler, int userId, int pageIndex,
			int order_status, int is_one_month) {
		RequestParams params = new RequestParams();//请求参数
		params.put("userid", String.valueOf(userId));
		params.put("pagesize", String.valueOf(20));//每页的大小
		params.put("pageindex", String.valueOf(pageIndex));
		if (order_status != 0) {
			params.put("order_status", String.valueOf(order_status));
		} 
		
		if (is_one_month != 0) {
			params.put("is_one_month", String.valueOf(is_one_month));
		}
		
		post(URLs.appOrderSignPageUserList, params, handler);
	}
	
	/**
	 * appOrderGroupPageUserList 我的订单列表  组装  维护
	 * @param handler
	 * @param userId
	 * @param pageIndex
	 */
	public static void appOrderGroupPageUserList(ListResponseHandler handler, int userId, int pageIndex) {
		RequestParams params = new RequestParams();//请求参数
		params.put("userid", String.valueOf(userId));
		params.put("pagesize", String.valueOf(20));//每页的大小
		params.put("pageindex", String.valueOf(pageIndex));
		post(URLs.appOrderGroupPageUserList, params, handler);
	}
	public static void appOrderGroupPageUserList(ListResponseHandler handler, int userId, int pageIndex,
			int order_status, int is_one_month) {
		RequestParams params = new RequestParams();//请求参数
		params.put("userid", String.valueOf(userId));
		params.put("pagesize", String.valueOf(20));//每页的大小
		params.put("pageindex", String.valueOf(pageIndex));
		if (order_status != 0) {
			params.put("order_status", String.valueOf(order_status));
		} 
		
		if (is_one_month != 0) {
			params.put("is_one_month", String.valueOf(is_one_month));
		}
		
		post(URLs.appOrderGroupPageUserList, params, handler);
	}
	
	/**
	 * queryArticleById 根据问答id获取问答详情
	 * 
	 * @param handler
	 * @param id
	 */
	public static void queryArticleById(CustomResponseHandler handler, int id) {
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(id));
		post(URLs.QUERYARTICLEBYID, params, handler);
	}

	/**
	 * appInspectionSure 验收通过
	 * 
	 * @param handler
	 * @param user_type
	 * @param inspection_id
	 */
	public static void appInspectionSure(CustomResponseHandler handler,
			int user_type, int inspection_id) {
		RequestParams params = new RequestParams();
		params.put("user_types", String.valueOf(user_type));
		params.put("inspection_id", String.valueOf(inspection_id));
		post(URLs.appInspectionSure, params, handler);
	}

	/**
	 * appTeamApplicationAudit 加入信息审核
	 * 
	 * @param handler
	 * @param audit
	 * @param audit_id
	 * @param userid
	 */
	public static void appTeamApplicationAudit(CustomResponseHandler handler,
			int audit, int audit_id, int userid) {
		RequestParams params = new RequestParams();
		params.put("audit", String.valueOf(audit));//是否同意加入
		params.put("audit_id", String.valueOf(audit_id));
		if (userid != -1) {
			params.put("userid", String.valueOf(userid));
		}
		post(URLs.appTeamApplicationAudit, params, handler);
	}
	
	/**
	 * appJigouUser 机构用户信息
	 * @param handler
	 */
	public static void appJigouUser(CustomResponseHandler handler) {
		RequestParams params = new RequestParams();
		post(URLs.appJigouUser, params, handler);
	}
	/**
	 * appMachineRepair 维修订单
	 * @param handler
	 * @param order_id
	 * @param orderrental_id
	 * @param jsonarrstr
	 */
	public static void appMachineRepair(CustomResponseHandler handler, int order_id,
			int orderrental_id, String jsonarrstr) {
		RequestParams params = new RequestParams();
		params.put("order_id", String.valueOf(order_id));
		params.put("orderrental_id", String.valueOf(orderrental_id));
		params.put("jsonarrstr", jsonarrstr);
		post(URLs.appMachineRepair, params, handler);
	}
	/**
	 * appJigouUser 机构用户信息
	 * @param handler
	 * @param skill_type
	 */
	public static void appJigouUser(CustomResponseHandler handler, int skill_type) {
		RequestParams params = new RequestParams();
		params.put("skill_type", String.valueOf(skill_type));
		post(URLs.appJigouUser, params, handler);
	}
	/**
	 * aboutAppInit 判断app 是否更新
	 * 
	 * @param handler
	 * @param apkType
	 * @param userType
	 * @param versionNum
	 */
	public static void aboutAppInit(CustomResponseHandler handler,
			int apkType, int userType, int versionNum) {
		RequestParams params = new RequestParams();
		params.put("apk_type", String.valueOf(apkType));//1电销端APP 2售后端APP   5卫星电视端APP
		params.put("userType", String.valueOf(userType));//  用户(1) 人员(2)
		params.put("versionNum", String.valueOf(versionNum));//程序当前版本信息
		post(URLs.aboutAppInit, params, handler);
	}

	/**
	 * makePayrecord 提交支付记录 已完成支付
	 * @param handler
	 * @param order_id
	 */
	public static void makePayrecord(CustomResponseHandler handler,
			String order_id) {
		RequestParams params = new RequestParams();
		params.put("order_id", order_id);
		post(URLs.makePayrecord, params, handler);
	}
	
	/**
	 * 拒单
	 * appCountMissOrder 
	 * @param handler
	 * @param userid
	 * @param longitude
	 * @param latitude
	 */
	public static void appCountMissOrder(CustomResponseHandler handler, int userid,
			double longitude, double latitude) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("longitude", String.valueOf(longitude));
		params.put("latitude", String.valueOf(latitude));
		post(URLs.appCountMissOrder, params, handler);
	}
	
	/**
	 * appUserRefreshTypes 刷新用户类型
	 * @param handler
	 * @param userid
	 */
	public static void appUserRefreshTypes(CustomResponseHandler handler, int userid) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		post(URLs.appUserRefreshTypes, params, handler);
	}
	
	/**
	 * appLookMessageNum 查看文件是否可以查看  扣费
	 * @param handler
	 * @param userid
	 * @param usertype
	 */
	public static void appLookMessageNum(CustomResponseHandler handler, int userid, int usertype) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("usertype", String.valueOf(usertype));
		post(URLs.appLookMessageNum, params, handler);
	}
	
	/**
	 * appOrderStatus 订单状态
	 * @param handler
	 * @param id  订单的状态
	 */
	public static void appOrderStatus(CustomResponseHandler handler, int id) {
		RequestParams params = new RequestParams();
		params.put("type", String.valueOf(id));
		post(URLs.appOrderStatus, params, handler);
	}

	/**
	 * 上传视频
	 * @param handler
	 * @param video 视频源
	 * @param name
	 * @throws FileNotFoundException 
	 */
	@SuppressWarnings("resource")
	public static void uploadVideo(CustomResponseHandler handler, String video,
			String name) throws FileNotFoundException{
		RequestParams params = new RequestParams();
		InputStream in = new FileInputStream(video);
		params.put("video", in);
		post(URLs.uploadVideo, params, handler);
	}
	/**
	 * appUserDeviceFittingInit 品牌手机获取
	 * 
	 * @param handler
	 * @param device_type
	 * @param brand
	 * @param fitname
	 */
	public static void appUserDeviceFittingInit(CustomResponseHandler handler,
			int device_type, int brand, String fitname) {
		RequestParams params = new RequestParams();
		if (device_type != -1) {
			params.put("device_type", String.valueOf(device_type));//1手机
		}
		if (brand != -1) {
			params.put("brand", String.valueOf(brand));//品牌
		}
		if (fitname != null) {
			params.put("fitname", String.valueOf(fitname));//型号
		}
		post(URLs.appUserDeviceFittingInit, params, handler);
	}

	/**
	 * appUserDeviceFittingListInit查询异常填写页  几档修复产品
	 * @param handler
	 * @param device_type
	 * @param brand
	 * @param fitname
	 */
	public static void appUserDeviceFittingListInit(CustomResponseHandler handler,
			int device_type, int brand, String fitname) {
		RequestParams params = new RequestParams();
		if (device_type != -1) {
			params.put("device_type", String.valueOf(device_type));//1手机
		}
		
		if (brand != -1) {
			params.put("brand", String.valueOf(brand));//品牌
		}
		
		if (!StringUtils.isEmpty(fitname)) {
			params.put("fitname", String.valueOf(fitname));//型号
		}
		
		post(URLs.appUserDeviceFittingListInit, params, handler);
	}

	/**
	 * appUserAcceptOrderElectric 接受电销订单/拒绝电销订单
	 * 
	 * @param handler
	 * @param userid
	 * @param order_id
	 */
	public static void appUserAcceptOrderElectric(CustomResponseHandler handler,
			int userid, String order_id) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("order_id", order_id);
		post(URLs.appUserAcceptOrderElectric, params, handler);
	}

	/**
	 * resetPwd 忘记密码返回密码修改
	 * 
	 * @param handler
	 * @param userid
	 * @param pwd
	 */
	public static void resetPwd(CustomResponseHandler handler,
			int userid, String pwd) {
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(userid));
		params.put("pwd", String.valueOf(pwd));
		post(URLs.resetPwd, params, handler);
	}
	/**
	 * appUserForgetPwd 忘记密码重置密码
	 * @param handler
	 * @param tel
	 */
	public static void appUserForgetPwd(CustomResponseHandler handler,
			String tel) {
		RequestParams params = new RequestParams();
		params.put("tel", String.valueOf(tel));
		post(URLs.appUserForgetPwd, params, handler);
	}
	
	
	/**
	 * appUserModifyOrderElectricInit 获取修改电销订单信息
	 * 
	 * @param handler
	 * @param id
	 * @param pageindex
	 */
	public static void appUserModifyOrderElectricInit(
			CustomResponseHandler handler, int id, int pageindex) {
		RequestParams params = new RequestParams();
		params.put("orderelectric_id", String.valueOf(id));
		params.put("pagesize", String.valueOf(20));//每页的大小
		params.put("pageindex", String.valueOf(pageindex));
		post(URLs.appUserModifyOrderElectricInit, params, handler);
	}
	
	
	/**
	 * appPersonSelectUserMapInit 查看所有人的最后工作记录
	 * 
	 * @param handler
	 */
	public static void appPersonSelectUserMapInit(
			CustomResponseHandler handler) {
		post(URLs.appPersonSelectUserMapInit, null, handler);
	}

	/**
	 * 用户信息详情
	 * @param handler
	 */
	public static void appUserDetailInit(
			CustomResponseHandler handler, int userid, int isShow, double longitude, double latitude) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("is_show", String.valueOf(isShow));
		params.put("longitude", String.valueOf(longitude));
		params.put("latitude", String.valueOf(latitude));
		post(URLs.appUserDetailInit, params, handler);
	}
	
	/**
	 * appUserSericeRecord 工作服务记录详情
	 * 
	 * @param handler
	 * @param userid
	 * @param pageindex
	 */
	public static void appUserSericeRecord(ListResponseHandler handler,
			int userid, int pageindex) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("pagesize", String.valueOf(20)); //20
		params.put("pageindex", String.valueOf(pageindex));
		post(URLs.appUserSericeRecord, params, handler);
	}
	
	/**
	 * 获取所有人该员工评论
	 * @param handler
	 * @param userid
	 * @param pageindex
	 * @param pagesize2 
	 */
	public static void appUserEvaluateByPerson(ListResponseHandler handler, int userid, int pageindex, String pagesize2) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("pagesize", String.valueOf(20));
		params.put("pageindex", String.valueOf(pageindex));
		params.put("pagesize", pagesize2);
		post(URLs.appUserEvaluateByPerson, params, handler);
	}
	
	/**
	 * 获取该员工被评论的订单；和订单评论信息
	 * @param handler
	 * @param userid
	 * @param pageindex
	 * @param pagesize2 
	 */
	public static void appUserOrderEvaluation(ListResponseHandler handler, int userid, int pageindex, String pagesize2) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("pagesize", String.valueOf(20));
		params.put("pageindex", String.valueOf(pageindex));
		params.put("pagesize", pagesize2);
		post(URLs.appUserOrderEvaluation, params, handler);
	}
	
	/**
	 * 修改电销订单信息
	 * 
	 * @param handler
	 * @param order_id
	 * @param orderelectric_id
	 * @param jsonobjstr
	 * @param jsonarrstr
	 */
	public static void appUserModifyOrderElectric(
			CustomResponseHandler handler, int order_id,
			int orderelectric_id, String jsonobjstr, String jsonarrstr) {
		RequestParams params = new RequestParams();
		params.put("order_id", String.valueOf(order_id));
		params.put("orderelectric_id", String.valueOf(orderelectric_id));
		params.put("jsonobjstr", jsonobjstr);
		params.put("jsonarrstr", jsonarrstr);
		post(URLs.appUserModifyOrderElectric, params, handler);
	}
	
	/**
	 * 详情内线检查单  列表详情
	 * @param handler
	 * @param id
	 * @param pageindex
	 */
	public static void appDeviceCheckDetail(CustomResponseHandler handler,
			int id, int pageindex) {
		RequestParams params = new RequestParams();
		params.put("orderelectric_id", String.valueOf(id));
		params.put("pagesize", String.valueOf(20));//每页的大小
		params.put("pageindex", String.valueOf(pageindex));
		post(URLs.appDeviceCheckDetail, params, handler);
	}
	
	
	/**
	 * 绑定百度云的id
	 * @param handler
	 * @param baiduyun
	 */
	public static void bindBaiduyunRelation(CustomResponseHandler handler,
			String baiduyun) {
		RequestParams params = new RequestParams();
		params.put("baiduyun", String.valueOf(baiduyun));
		post(URLs.bindBaiduyunRelation, params, handler);
	}
	/**
	 * appPersonMsgDetailInit 获取消息详情
	 * 
	 * @param handler
	 * @param id
	 * @param state
	 * @param tid
	 */
	public static void appPersonMsgDetailInit(CustomResponseHandler handler,
			int id, int state, int tid) {
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(id));
		params.put("state", String.valueOf(state));
		params.put("tid", String.valueOf(tid));
		post(URLs.appPersonMsgDetailInit, params, handler);
	}

	/**
	 * 详情内线型号检查单
	 * @param handler
	 * @param devicebasic_id
	 * @param pageindex
	 */
	public static void appFittingCheckDetail(ListResponseHandler handler,
			String devicebasic_id, int pageindex) {
		RequestParams params = new RequestParams();
		params.put("devicebasic_id", devicebasic_id);
		params.put("pagesize", String.valueOf(20));//每页的大小
		params.put("pageindex", String.valueOf(pageindex));
		post(URLs.appFittingCheckDetail, params, handler);
	}
	
	
	/**
	 * 签单-外线型号检查单
	 * @param handler
	 * @param orderrental_id
	 * @param devicebasic_id
	 * @param order_id
	 * @param pageindex
	 * @param isQb
	 */
	public static void appOrderSignDeviceFitting(ListResponseHandler handler,
			String orderrental_id, String devicebasic_id, String order_id,
			int pageindex, boolean isQb) {
		RequestParams params = new RequestParams();
		if (isQb) {
			params.put("ordersign_id", orderrental_id);
		} else {
			params.put("orderrental_id", orderrental_id);
		}
		
		params.put("devicebasic_id", devicebasic_id);
		params.put("order_id", order_id);
		params.put("pagesize", String.valueOf(20));//每页的大小
		params.put("pageindex", String.valueOf(pageindex));
		post(URLs.appOrderSignDeviceFitting, params, handler);
	}
	
	/**
	 * 我的订单详情
	 * @param handler
	 * @param id
	 * @param order_type
	 */
	public static void appOrderElectricDetail(CustomResponseHandler handler,
			String id, int order_type) {
		RequestParams params = new RequestParams();
		params.put("order_id", id);
		params.put("order_type", order_type+"");		
		post(URLs.appOrderElectricDetail, params, handler);
	}
	
	
	/**
	 * 我的订单确认价格提交
	 * @param handler
	 * @param id
	 * @param jsonstr
	 */
	public static void appOrderElectricModifyPrice(
			CustomResponseHandler handler, String id, String jsonstr,
			String expect_time, int userid) {
		RequestParams params = new RequestParams();
		params.put("order_id", id);
		if (jsonstr != null) {
			params.put("jsonstr", jsonstr);
		}
		
		params.put("expect_time", expect_time);
		params.put("userid", String.valueOf(userid));
		post(URLs.appOrderElectricModifyPrice, params, handler);
	}
	
	
	/**
	 * 我的订单查询订单数据
	 * 
	 * @param handler
	 * @param id
	 * @param order_id
	 */
	public static void appOrderElectricModifyPriceInit(
			ListResponseHandler handler, int id, int order_id, int pro_type) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(id));
		params.put("order_id", String.valueOf(order_id));
		params.put("pro_type", String.valueOf(pro_type));		
		post(URLs.appOrderElectricModifyPriceInit, params, handler);
	}
	
	
	
	/**
	 * generateCode 生成验证码
	 * 
	 * @param handler
	 * @param tel
	 */
	public static void generateCode(CustomResponseHandler handler, String tel, int userType, int getType) {
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		params.put("user_type", String.valueOf(userType));
		params.put("get_type", String.valueOf(getType));
		post(URLs.GENERATECODE, params, handler);
	}

	/**
	 * checkCode 验证验证码
	 * 
	 * @param handler
	 * @param tel
	 * @param code
	 */
	public static void checkCode(CustomResponseHandler handler,
			String tel, String code, int getType) {
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		params.put("code", code);
		params.put("get_type", String.valueOf(getType));
		post(URLs.checkCode, params, handler);
	}

	/**
	 * appPersonResetPwd 密码重置
	 * 
	 * @param handler
	 * @param tel
	 * @param newPwd
	 */
	public static void appPersonResetPwd(CustomResponseHandler handler,
			String tel, String newPwd) {
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		params.put("newPwd", newPwd);
		post(URLs.appPersonResetPwd, params, handler);
	}

	/**
	 * generatePwd 生成新密码
	 * 
	 * @param handler
	 * @param tel
	 */
	public static void generatePwd(CustomResponseHandler handler, String tel) {
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		post(URLs.GENERATEPWD, params, handler);
	}

	/**
	 * appPersonRegister 人员注册
	 * 
	 * @param handler
	 * @param tel
	 * @param pwd
	 * @param recommended
	 * @param newpwd
	 */
	public static void appPersonRegister(CustomResponseHandler handler,
			String tel, String pwd, String recommended, String newpwd) {
		RequestParams params = new RequestParams();
		params.put("tel", tel);//手机号码
		params.put("pwd", pwd);
		params.put("recommended", recommended);//推荐人手机号码
		params.put("newpwd", newpwd);
		post(URLs.APPPERSONREGISTER, params, handler);
	}

	/**
	 * appPersonLogin 人员登陆
	 * 
	 * @param handler
	 * @param tel
	 * @param pwd
	 */
	public static void appPersonLogin(CustomResponseHandler handler, String tel,
			String pwd) {
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		params.put("pwd", pwd);
		post(URLs.APPPERSONLOGIN, params, handler);
	}

	/**
	 * appPersonPwdUpdate 人员密码修改
	 * 
	 * @param handler
	 * @param id
	 * @param oldPwd
	 * @param newPwd
	 */
	public static void appPersonPwdUpdate(CustomResponseHandler handler,
			int id, String oldPwd, String newPwd) {
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(id));
		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);
		post(URLs.APPPERSONPWDUPDATE, params, handler);
	}

	/**
	 * about 关于我们
	 * @param handler
	 * @param type
	 */
	public static void about(CustomResponseHandler handler, int type) {
		RequestParams params = new RequestParams();
		params.put("type", String.valueOf(type));
		post(URLs.ABOUT, params, handler);
	}

	/**
	 * queryRegistrationInfo 查询注册信息
	 * 
	 * @param handler
	 * @param id
	 */
	public static void queryRegistrationInfo(CustomResponseHandler handler,
			int id) {
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(id));
		post(URLs.queryRegistrationInfo, params, handler);
	}

	/**
	 * addComplaints 添加投诉
	 * 
	 * @param handler
	 * @param type
	 * @param userid
	 * @param content
	 * @param usertype
	 * @param name
	 * @param tel
	 * @param email
	 */
	public static void addComplaints(CustomResponseHandler handler,
			int type, int userid, String content, int usertype, String name,
			String tel, String email) {
		RequestParams params = new RequestParams();
		params.put("type", String.valueOf(type));// 投诉类型 1投诉建议 2投诉信息 3意见反馈
		params.put("userid", String.valueOf(userid));
		params.put("content", content);
		params.put("usertype", String.valueOf(usertype));// 是否登陆
		params.put("name", name);
		params.put("tel", tel);
		params.put("email", email);
		post(URLs.ADDCOMPLAINTS, params, handler);
	}
	
	/**
	 * 帮助列表
	 * @param handler
	 * @param pageindex
	 */
	public static void queryHelpArticlePageList(ListResponseHandler handler, int pageindex) {
		RequestParams params = new RequestParams();
		params.put("pageindex", String.valueOf(pageindex));
		params.put("pagesize", String.valueOf(20));
		post(URLs.QUERYHELPARTICLEPAGELIST, params, handler);
	}
	
	/**
	 * queryHelpArticleById 根据帮助id获取详情
	 * @param handler
	 * @param id
	 */
	public static void queryHelpArticleById(CustomResponseHandler handler, int id) {
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(id));
		post(URLs.QUERYHELPARTICLEBYID, params, handler);
	}
	/**
	 * appPersonUpdateInit 人员信息修改初始数据
	 * 
	 * @param handler
	 * @param id
	 */
	public static void appPersonUpdateInit(CustomResponseHandler handler, int id) {
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(id));
		post(URLs.APPPERSONUPDATEINIT, params, handler);
	}

	/**
	 * appPersonUpdate 人员信息修改
	 * 
	 * @param handler
	 * @param id
	 * @param jsonstr
	 */
	public static void appPersonUpdate(CustomResponseHandler handler, int id,
			String jsonstr) {
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(id));
		params.put("jsonstr", jsonstr);
		post(URLs.APPPERSONUPDATE, params, handler);
	}

	/**
	 * appPersonMsgListInit 我的消息
	 * 
	 * @param handler
	 * @param userid
	 * @param userType
	 * @param pageindex
	 */
	public static void appPersonMsgListInit(ListResponseHandler handler,
			int userid, int userType, int pageindex) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("user_type", String.valueOf(userType));
		params.put("pageindex", String.valueOf(pageindex));
		params.put("pagesize", String.valueOf(20));//20
		post(URLs.appPersonMsgListInit, params, handler);
	}

	/**
	 * appPersonIntegraldetail 劳务费详情-我的消息
	 * 
	 * @param handler
	 * @param userid
	 * @param userType
	 * @param pageindex
	 */
	public static void appPersonIntegraldetail(ListResponseHandler handler,
			int userid, int userType, int pageindex) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("user_type", String.valueOf(userType));
		params.put("pageindex", String.valueOf(pageindex));
		params.put("pagesize", String.valueOf(20));//20
		post(URLs.appPersonIntegraldetail, params, handler);
	}

	/**
	 * appPersonConsume 余额消费记录
	 * 
	 * @param handler
	 * @param userid
	 * @param pageindex
	 */
	public static void appPersonConsume(ListResponseHandler handler,
			int userid, int pageindex) {
		RequestParams params = new RequestParams();
		params.put("personid", String.valueOf(userid));
		params.put("pageindex", String.valueOf(pageindex));
		params.put("pagesize", String.valueOf(20));//20
		
		post(URLs.appPersonConsume, params, handler);
	}

	/**
	 * appOrderHistory 订单查询
	 * 
	 * @param handler
	 * @param userId
	 * @param id
	 */
	public static void appOrderHistory(CustomResponseHandler handler,
			int userId, String id) {
		RequestParams params = new RequestParams();
		params.put("userid", new StringBuilder(String.valueOf(userId))
				.toString());
		params.put("id", new StringBuilder(String.valueOf(id))
				.toString());
		post(URLs.appOrderHistory, params, handler);
	}

	/**
	 * appConsultationOrderHistory 用户与人员查询咨询订单
	 * 
	 * @param handler
	 * @param userId
	 * @param id
	 */
	public static void appConsultationOrderHistory(
			CustomResponseHandler handler, int userId, String id) {
		RequestParams params = new RequestParams();
		params.put("userid", new StringBuilder(String.valueOf(userId))
				.toString());
		params.put("id", new StringBuilder(String.valueOf(id))
				.toString());
		post(URLs.appConsultationOrderHistory, params, handler);
	}

	/**
	 * appUserPerformance 额 绩效管理
	 * 
	 * @param handler
	 * @param userid
	 * @param order_type
	 * @param order_status
	 * @param pageindex
	 * @param type
	 * @param status
	 * @param month
	 * @param quarter
	 * @param year
	 */
	public static void appUserPerformance(ListResponseHandler handler,
			int userid, int order_type, int order_status, int pageindex,
			int type, int status, int month, int quarter, int year) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		if (order_type != -1) {// 订单类型
			params.put("order_type", String.valueOf(order_type));
		}
		if (order_status != -1) {// 订单状态
			params.put("order_status", String.valueOf(order_status));
		}
		if (status != -1) {// 1个  2团队
			params.put("status", String.valueOf(status));
		}
		if (month != -1) {// 月份
			params.put("month", String.valueOf(month));
		}
		if (quarter != -1) {// 季度
			params.put("quarter", String.valueOf(quarter));
		}
		if (year != -1) {// 年
			params.put("year", String.valueOf(year));
		}
		params.put("type", String.valueOf(type)); // type:0绩效管理搜索
													// 1我的订单搜索2我的绩效
		params.put("pageindex", String.valueOf(pageindex));// 当前页
		params.put("pagesize", String.valueOf(20));//20
		post(URLs.appUserPerformance, params, handler);
	}

	/**
	 * appOrderElectricInit 用户提交电销订单初始数据
	 * 
	 * @param handler
	 * @param id
	 */
	public static void appOrderElectricInit(CustomResponseHandler handler,
			int id) {
		RequestParams params = new RequestParams();
		params.put("type", new StringBuilder(String.valueOf(id))
				.toString());
		post(URLs.appOrderElectricInit, params, handler);
	}

	/**
	 * appFunctionBrandInit 品牌手机初始化
	 * 
	 * @param handler
	 * @param deviceType
	 * @param type
	 * @param user_id
	 */
	public static void appFunctionBrandInit(CustomResponseHandler handler,
			int deviceType, int type, int user_id) {
		RequestParams params = new RequestParams();
		params.put("device_type", String.valueOf(deviceType));
		params.put("type", String.valueOf(type));
		params.put("user_id", String.valueOf(user_id));
		 
		post(URLs.appFunctionBrandInit, params, handler);
	}

	/**
	 * appCommitElectricOrder 提交电销订单
	 * 
	 * @param handler
	 * @param jsonstr
	 * @param type
	 */
	public static void appCommitElectricOrder(CustomResponseHandler handler,
			String jsonstr, String type) {
		RequestParams params = new RequestParams();
		params.put("jsonstr", jsonstr);
		params.put("type", type);
		post(URLs.appCommitElectricOrder, params, handler);
	}

	/**
	 * appPersonSelectUserMap 查询范围内的人员
	 * 
	 * @param handler
	 * @param province
	 * @param city
	 * @param area
	 * @param street
	 * @param device
	 * @param distince
	 * @param longitude
	 * @param latitude
	 * @param isFamiliar
	 * @param personid
	 * @param skill 
	 * @param orderType 
	 * @param skill_id 
	 */
	public static void appPersonSelectUserMap(CustomResponseHandler handler,
			String province, String city, String area, String street,
			String device, String distince, String longitude,
			String latitude, int isFamiliar, int personid, String skill, int orderType, String skill_id) {
		RequestParams params = new RequestParams();
		params.put("province", province);
		params.put("city", city);
		params.put("area", area);
		params.put("street", street);
		params.put("device", device);
		params.put("distince", distince);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("order_type", String.valueOf(orderType));
		params.put("is_familiar", String.valueOf(isFamiliar));//是否包含熟悉用户
		params.put("skill", skill);//服务类型   借用修理
		params.put("skill_id", skill_id);//服务类型   借用修理
		
		if (isFamiliar == 1) {//不包含熟悉用户
			params.put("personid", String.valueOf(personid));
		}
		post(URLs.appPersonSelectUserMap, params, handler);
	}

	/**
	 * appMapStatisticsUser 地图信息统计
	 * @param handler
	 * @param x1
	 * @param x2
	 * @param y1
	 * @param y2
	 * @param lng
	 * @param lag
	 * @param level
	 */
	public static void appMapStatisticsUser(CustomResponseHandler handler,
			String x1, String x2, String y1, String y2, String lng,
			String lag, String level) {
		RequestParams params = new RequestParams();
		params.put("x1", x1);
		params.put("x2", x2);
		params.put("y1", y1);
		params.put("y2", y2);
		params.put("lng", lng);
		params.put("lag", lag);
		params.put("level", level);
		post(URLs.appMapStatisticsUser, params, handler);
	}
	
	/**
	 * appEquipmentSignInit 用户提交签单初始数
	 * 
	 * @param handler
	 */
	public static void appEquipmentSignInit(CustomResponseHandler handler) {

		post(URLs.appEquipmentSignInit, null, handler);
	}

	/**
	 * appSignFunctionBrandInit 用户提交签单初始数据品牌
	 * 
	 * @param handler
	 * @param deviceType
	 * @param user_id
	 */
	public static void appSignFunctionBrandInit(CustomResponseHandler handler,
			int deviceType, int user_id) {
		RequestParams params = new RequestParams();
		params.put("device_type", String.valueOf(deviceType));
		params.put("user_id", String.valueOf(user_id));
		post(URLs.appSignFunctionBrandInit, params, handler);
	}

	/**
	 * appCommitEquipmentSign 提交签单
	 * 
	 * @param handler
	 * @param jsonstr
	 * @param type
	 */
	public static void appCommitEquipmentSign(CustomResponseHandler handler,
			String jsonstr, String type) {
		RequestParams params = new RequestParams();
		params.put("jsonstr", jsonstr);
		params.put("type", type);
		post(URLs.appCommitEquipmentSign, params, handler);
	}

	/**
	 * appEquipmentRentalInit 用户提交租赁初始数据
	 * 
	 * @param handler
	 */
	public static void appEquipmentRentalInit(CustomResponseHandler handler) {
		post(URLs.appEquipmentRentalInit, null, handler);
	}

	/**
	 * appRentalFunctionBrandInit 用户提交租赁初始数据品牌
	 * 
	 * @param handler
	 * @param deviceType
	 */
	public static void appRentalFunctionBrandInit(CustomResponseHandler handler,
			int deviceType) {
		RequestParams params = new RequestParams();
		params.put("device_type", String.valueOf(deviceType));
		post(URLs.appRentalFunctionBrandInit, params, handler);
	}

	/**
	 * appUserAttestationAjaxService 提交租赁初始数据押金
	 * 
	 * @param handler
	 * @param deviceType
	 * @param type
	 */
	public static void appUserAttestationAjaxService(
			CustomResponseHandler handler, int deviceType, int type) {
		RequestParams params = new RequestParams();
		params.put("produce", String.valueOf(deviceType));
		params.put("attestation_type", String.valueOf(type));
		post(URLs.appUserAttestationAjaxService, params, handler);
	}

	/**
	 * appCommitEquipmentRental 提交租赁订单
	 * 
	 * @param handler
	 * @param jsonstr
	 * @param type
	 */
	public static void appCommitEquipmentRental(CustomResponseHandler handler,
			String jsonstr, String type) {
		RequestParams params = new RequestParams();
		params.put("jsonstr", jsonstr);
		params.put("type", type);
		post(URLs.appCommitEquipmentRental, params, handler);
	}

	/**
	 * appGroupPurchaseInit 组装提交
	 * 
	 * @param handler
	 */
	public static void appGroupPurchaseInit(CustomResponseHandler handler) {
		post(URLs.appGroupPurchaseInit, null, handler);
	}

	/**
	 * appGroupFunctionBrandInit 组装提交品牌获取
	 * 
	 * @param handler
	 * @param deviceType
	 */
	public static void appGroupFunctionBrandInit(CustomResponseHandler handler,
			int deviceType) {
		RequestParams params = new RequestParams();
		params.put("device_type", String.valueOf(deviceType));
		post(URLs.appGroupFunctionBrandInit, params, handler);
	}

	/**
	 * appCommitGroupOrder 提交组装订单
	 * 
	 * @param handler
	 * @param jsonstr
	 * @param type
	 */
	public static void appCommitGroupOrder(CustomResponseHandler handler,
			String jsonstr, String type) {
		RequestParams params = new RequestParams();
		params.put("jsonstr", jsonstr);
		params.put("type", type);
		post(URLs.appCommitGroupOrder, params, handler);
	}

	/**
	 * appMoveDeliveryInit 提交初始化数据
	 * 
	 * @param handler
	 */
	public static void appMoveDeliveryInit(CustomResponseHandler handler) {
		post(URLs.appMoveDeliveryInit, null, handler);
	}

	/**
	 * appWeightDistancePackInit 提交初始化数据打包收费
	 * 
	 * @param handler
	 * @param projectType
	 *            项目
	 * @param user_id
	 */
	public static void appWeightDistancePackInit(
			CustomResponseHandler handler, int projectType, int user_id) {
		RequestParams params = new RequestParams();
		params.put("project_type", String.valueOf(projectType));
		params.put("user_id", String.valueOf(user_id));
		post(URLs.appWeightDistancePackInit, params, handler);
	}

	/**
	 * appCommitMoveDeliveryOrder 提交订单
	 * 
	 * @param handler
	 * @param jsonstr
	 * @param type
	 */
	public static void appCommitMoveDeliveryOrder(
			CustomResponseHandler handler, String jsonstr, String type) {
		RequestParams params = new RequestParams();
		params.put("jsonstr", jsonstr);
		params.put("type", type);
		post(URLs.appCommitMoveDeliveryOrder, params, handler);
	}

	/**
	 * queryContractAgreementByType 用户合同协议
	 * 
	 * @param handler
	 * @param type
	 */
	public static void queryContractAgreementByType(
			CustomResponseHandler handler, int type) {
		RequestParams params = new RequestParams();
		params.put("type", String.valueOf(type));
		post(URLs.queryContractAgreementByType, params, handler);
	}

	/**
	 * appServiceTypeExplain
	 * 
	 * @param handler
	 * @param id
	 */
	public static void appServiceTypeExplain(CustomResponseHandler handler,
			int id) {
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(id));
		post(URLs.appServiceTypeExplain, params, handler);
	}

	/**
	 * appConsultationCommit 咨询提交
	 * 
	 * @param handler
	 * @param consultationType
	 * @param content
	 * @param personid
	 * @param userType
	 */
	public static void appConsultationCommit(CustomResponseHandler handler,
			int consultationType, String content, int personid, int userType) {
		RequestParams params = new RequestParams();
		params.put("consultation_type", String.valueOf(consultationType));
		params.put("content", content);
		params.put("personid", String.valueOf(personid));
		params.put("userType", String.valueOf(userType));
		post(URLs.appConsultationCommit, params, handler);
	}

	/**
	 * appConsultationInit 咨询初始化
	 * 
	 * @param handler
	 */
	public static void appConsultationInit(CustomResponseHandler handler) {
		post(URLs.appConsultationInit, handler);
	}

	/**
	 * OrderRentalPagePersonList 获取服务人员订单列表
	 * 
	 * @param handler
	 * @param pageIndex
	 * @param userid
	 * @param orderStatus
	 * @param isOneMonth
	 * @param type
	 * @param order_type
	 */
	public static void OrderRentalPagePersonList(ListResponseHandler handler,
			int pageIndex, int userid, int orderStatus, int isOneMonth, int type, int order_type) {
		RequestParams params = new RequestParams();
		params.put("pagesize", String.valueOf(20));
		params.put("pageindex", String.valueOf(pageIndex));
		params.put("userid", String.valueOf(userid));
		params.put("type", String.valueOf(type));
		params.put("order_type", String.valueOf(order_type));
		
		if (orderStatus > 0) {
			params.put("order_status", String.valueOf(orderStatus));
		}
		params.put("is_one_month", String.valueOf(isOneMonth));
		post(URLs.OrderElectricPageList, params, handler);
	}
	/**
	 * appOrderRentalPagePersonList 获取服务人员订单列表
	 * 
	 * @param handler
	 * @param pageIndex
	 * @param userid
	 * @param orderStatus
	 * @param isOneMonth
	 * @param type
	 */
	public static void appOrderRentalPagePersonList(
			ListResponseHandler handler, int pageIndex, int userid,
			int orderStatus, int isOneMonth, int type) {
		RequestParams params = new RequestParams();
		params.put("pagesize", String.valueOf(20));
		params.put("pageindex", String.valueOf(pageIndex));
		params.put("userid", String.valueOf(userid));
		params.put("type", String.valueOf(type));// 0表示未分配 1表示已分配
		
		if (orderStatus > 0) {
			
			// 订单状态...,
			params.put("order_status", String.valueOf(orderStatus));
		}
		
		params.put("is_one_month", String.valueOf(isOneMonth));// 距离
		
		post(URLs.appOrderRentalPagePersonList, params, handler);
	}
	
	
	/**
	 * appOrderSignPagePersonList 人员签单
	 * @param handler
	 * @param pageIndex
	 * @param userid
	 * @param orderStatus
	 * @param isOneMonth
	 * @param type
	 */
	public static void appOrderSignPagePersonList(ListResponseHandler handler,
			int pageIndex, int userid,
			int orderStatus, int isOneMonth, int type) {
		RequestParams params = new RequestParams();
		params.put("pagesize", String.valueOf(20));
		params.put("pageindex", String.valueOf(pageIndex));
		params.put("userid", String.valueOf(userid));
		params.put("type", String.valueOf(type));// 0表示未分配 1表示已分配
		
		if (orderStatus > 0) {
			
			// 订单状态...,
			params.put("order_status", String.valueOf(orderStatus));
		}
		
		params.put("is_one_month", String.valueOf(isOneMonth));// 距离
		
		post(URLs.appOrderSignPagePersonList, params, handler);
	}
	
	/**
	 * appOrderSignDetail 人员签单订单详情
	 * 
	 * @param handler
	 * @param orderId
	 */
	public static void appOrderSignDetail(CustomResponseHandler handler,
			int orderId) {
		RequestParams params = new RequestParams();
		params.put("order_id", String.valueOf(orderId));
		post(URLs.appOrderSignDetail, params, handler);
	}
	
	/**
	 * appOrderMoveDeliveryPersonPageList 订单接收
	 * @param handler
	 * @param pageIndex
	 * @param userid
	 * @param orderStatus
	 * @param isOneMonth
	 * @param type
	 */
	public static void appOrderMoveDeliveryPersonPageList(
			ListResponseHandler handler, int pageIndex, int userid,
			int orderStatus, int isOneMonth, int type) {
		RequestParams params = new RequestParams();
		params.put("pagesize", String.valueOf(20));
		params.put("pageindex", String.valueOf(pageIndex));
		params.put("userid", String.valueOf(userid));
		params.put("type", String.valueOf(type));// 0表示未分配 1表示已分配
		
		if (orderStatus > 0) {
			
			// 订单状态...,
			params.put("order_status", String.valueOf(orderStatus));
		}
		
		params.put("is_one_month", String.valueOf(isOneMonth));// 距离
		
		post(URLs.appOrderMoveDeliveryPersonPageList, params, handler);
	
	}

	/**
	 * appOrderGroupPagePersonList 组装订单
	 * 
	 * @param handler
	 * @param pageIndex
	 * @param userid
	 * @param orderStatus
	 * @param isOneMonth
	 * @param type
	 */
	public static void appOrderGroupPagePersonList(
			ListResponseHandler handler, int pageIndex, int userid,
			int orderStatus, int isOneMonth, int type) {
		RequestParams params = new RequestParams();
		params.put("pagesize", String.valueOf(20));
		params.put("pageindex", String.valueOf(pageIndex));
		params.put("userid", String.valueOf(userid));
		params.put("type", String.valueOf(type));// 0表示未分配 1表示已分配
		
		if (orderStatus > 0) {
			
			// 订单状态...,
			params.put("order_status", String.valueOf(orderStatus));
		}
		
		params.put("is_one_month", String.valueOf(isOneMonth));// 距离
		
		post(URLs.appOrderGroupPagePersonList, params, handler);
	}

	/**
	 * appConsultationList 获取咨询订单列表
	 * 
	 * @param handler
	 * @param pageIndex
	 * @param userid
	 * @param user_type
	 * @param order_status // 订单状态,1-待受理,2-正在咨询,3-待评价,4-完成咨询
	 * @param is_one_month // 一月内加
	 */
	public static void appConsultationList(ListResponseHandler handler,
			int pageIndex, int userid, int user_type, int order_status,
			int is_one_month) {
		RequestParams params = new RequestParams();
		params.put("pagesize", String.valueOf(20));
		params.put("pageindex", String.valueOf(pageIndex));
		params.put("userid", String.valueOf(userid));
		params.put("user_type", String.valueOf(user_type));// 0用户表示用户列表
		if (order_status != 0) {
			params.put("order_status", String.valueOf(order_status));
		}
		params.put("is_one_month", String.valueOf(is_one_month));
		post(URLs.appConsultationList, params, handler);
	}

	/**
	 * appConsultationDetail 获取咨询订单详情
	 * 
	 * @param handler
	 * @param orderId
	 */
	public static void appConsultationDetail(CustomResponseHandler handler,
			int orderId) {
		RequestParams params = new RequestParams();
		params.put("order_id", String.valueOf(orderId));
		post(URLs.appConsultationDetail, params, handler);
	}

	/**
	 * appConsultationConfirm 确认受理页面
	 * 
	 * @param handler
	 * @param orderId
	 */
	public static void appConsultationConfirm(CustomResponseHandler handler,
			int orderId) {
		RequestParams params = new RequestParams();
		params.put("order_id", String.valueOf(orderId));
		post(URLs.appConsultationConfirm, params, handler);
	}
	/**
	 * 取消订单
	 * @param handler
	 * @param orderId
	 * @param userid 
	 * @param cancle_reason 
	 */
	public static void appUserCancleOrder(CustomResponseHandler handler,
			String orderId, int userid, String cancle_reason) {
		RequestParams params = new RequestParams();
		params.put("order_id", orderId);
		params.put("userid", String.valueOf(userid));
		params.put("cancle_reason", String.valueOf(cancle_reason));
		post(URLs.appUserCancleOrder, params, handler);
	}


	/**
	 * appUserLogin 用户登陆
	 * 
	 * @param handler
	 * @param tel
	 * @param password
	 * @param longitude
	 * @param latitude
	 */
	public static void appUserLogin(CustomResponseHandler handler,
			String tel, String password, String longitude, String latitude) {
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		params.put("password", password);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		post(URLs.APPUSERLOGIN, params, handler);
	}

	/**
	 * appUserUpdateCoordinate 更新坐标
	 * 
	 * @param handler
	 * @param userid
	 * @param longitude
	 * @param latitude
	 */
	public static void appUserUpdateCoordinate(CustomResponseHandler handler,
			int userid, double longitude, double latitude) {
		RequestParams params = new RequestParams();
		params.put("userid", new StringBuilder(String.valueOf(userid))
				.toString());
		params.put("longitude", String.valueOf(longitude));
		params.put("latitude", String.valueOf(latitude));
		post(URLs.appUserUpdateCoordinate, params, handler);
	}

	/**
	 * appUserLoginState 登陆状态
	 * 
	 * @param handler
	 * @param id
	 * @param login_state
	 */
	public static void appUserLoginState(CustomResponseHandler handler,
			int id, int login_state) {
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(id));
		params.put("login_state", String.valueOf(login_state));
		post(URLs.appUserLoginState, params, handler);
	}

	/**
	 * appRegisterUserInit 注册初始化
	 * 
	 * @param handler
	 */
	public static void appRegisterUserInit(CustomResponseHandler handler) {
		post(URLs.appRegisterUserInit, null, handler);
	}

	/**
	 * appRegisterUserProvince 注册省市
	 * 
	 * @param handler
	 * @param id
	 */
	public static void appRegisterUserProvince(CustomResponseHandler handler,
			int id) {
		RequestParams params = new RequestParams();
		params.put("parentid", String.valueOf(id));
		post(URLs.appRegisterUserProvince, params, handler);
	}

	/**
	 * appRegisterUser 注册
	 * 
	 * @param handler
	 * @param jsonstr
	 */
	public static void appRegisterUser(CustomResponseHandler handler,
			String jsonstr) {
		RequestParams params = new RequestParams();
		params.put("jsonstr", jsonstr);
		post(URLs.appRegisterUser, params, handler);
	}

	/**
	 * appUserAcceptOrderTime
	 * 
	 * @param handler
	 * @param jsonstr
	 */
	public static void appUserAcceptOrderTime(CustomResponseHandler handler,
			String jsonstr) {
		RequestParams params = new RequestParams();
		params.put("jsonstr", jsonstr);
		post(URLs.appUserAcceptOrderTime, params, handler);
	}

	/**
	 * appUserAcceptOrderListInit
	 * 
	 * @param handler
	 * @param userid
	 * @param pageindex
	 */
	public static void appUserAcceptOrderListInit(
			ListResponseHandler handler, String userid, int pageindex) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("pagesize", String.valueOf(20));
		params.put("pageindex", String.valueOf(pageindex));
		post(URLs.appUserAcceptOrderListInit, params, handler);
	}

	/**
	 * appUserAcceptOrderUpdate
	 * 
	 * @param handler
	 * @param jsonstr
	 * @param id
	 */
	public static void appUserAcceptOrderUpdate(
			CustomResponseHandler handler, String jsonstr, int id) {
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(id));
		params.put("jsonstr", jsonstr);
		post(URLs.appUserAcceptOrderUpdate, params, handler);
	}

	/**
	 * appUserAcceptOrderDelete
	 * 
	 * @param handler
	 * @param id
	 */
	public static void appUserAcceptOrderDelete(
			CustomResponseHandler handler, int id) {
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(id));
		post(URLs.appUserAcceptOrderDelete, params, handler);
	}

	/**
	 * appUpdateUser 用户信息更改
	 * 
	 * @param handler
	 * @param userid
	 * @param jsonstr
	 */
	public static void appUpdateUser(CustomResponseHandler handler,
			int userid, String jsonstr) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("jsonstr", jsonstr);
		post(URLs.appUpdateUser, params, handler);
	}

	/**
	 * appUpdateUserInit 获取用户信息
	 * 
	 * @param handler
	 * @param userid
	 */
	public static void appUpdateUserInit(CustomResponseHandler handler,
			int userid) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		post(URLs.appUpdateUserInIt, params, handler);
	}

	/**
	 * appResetUserPwd 用户密码修改
	 * 
	 * @param handler
	 * @param userid
	 * @param oldPwd
	 * @param newPwd
	 */
	public static void appResetUserPwd(CustomResponseHandler handler,
			int userid, String oldPwd, String newPwd) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);
		post(URLs.appResetUserPwd, params, handler);
	}

	/**
	 * appModifyUserSkillDesc 技能提交
	 * 
	 * @param handler
	 * @param userid
	 * @param desc
	 */
	public static void appModifyUserSkillDesc(CustomResponseHandler handler,
			int userid, String desc) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("desc", desc);
		post(URLs.appModifyUserSkillDesc, params, handler);
	}

	/**
	 * appModifyUserSkillDescInit 获取技能描述
	 * 
	 * @param handler
	 * @param userid
	 */
	public static void appModifyUserSkillDescInit(
			CustomResponseHandler handler, int userid) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		post(URLs.appModifyUserSkillDescInit, params, handler);
	}

	/**
	 * appUserIntegraldetail 用户读取消息
	 * 
	 * @param handler
	 * @param userid
	 * @param userType
	 * @param source
	 * @param pageindex
	 */
	public static void appUserIntegraldetail(ListResponseHandler handler,
			int userid, int userType, int source, int pageindex) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("user_type", String.valueOf(userType));
		params.put("pageindex", String.valueOf(pageindex));

		params.put("source", String.valueOf(source));//1:故障返修    2:异常维护
		params.put("pagesize", String.valueOf(20));//20
		post(URLs.appUserIntegraldetail, params, handler);
	}
	
	
	/**
	 * appUserIntegralList 用户消息列表
	 * @param handler
	 * @param userid
	 * @param userType
	 * @param pageindex
	 */
	public static void appUserIntegralList(ListResponseHandler handler,
			int userid, int userType, int pageindex) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("user_type", String.valueOf(userType));
		params.put("pageindex", String.valueOf(pageindex));
		params.put("pagesize", String.valueOf(20));//20
		post(URLs.appUserIntegralList, params, handler);
	}

	/**
	 * appAllotSkillList 指派技能单
	 * 
	 * @param handler
	 * @param skilluser
	 * @param pageindex
	 * @param userid
	 * @param order_id
	 */
	public static void appAllotSkillList(ListResponseHandler handler,
			String skilluser, int pageindex, int userid, int order_id) {
		RequestParams params = new RequestParams();
		params.put("skilluser", skilluser);
		params.put("pageindex", String.valueOf(pageindex));
		params.put("userid", String.valueOf(userid));
		params.put("order_id", String.valueOf(order_id));
		params.put("pagesize", String.valueOf(20));
		post(URLs.appAllotSkillList, params, handler);
	}

	/**
	 * appFPYJList 指定业绩
	 * 
	 * @param handler
	 * @param pageindex
	 * @param orderId
	 * @param uid 
	 */
	public static void YejiList(ListResponseHandler handler,
			 int pageindex, int orderId, int uid) {
		RequestParams params = new RequestParams();

			params.put("pageindex", String.valueOf(pageindex));
			params.put("order_id", String.valueOf(orderId));
		params.put("userid", String.valueOf(uid));
		params.put("pagesize", String.valueOf(20));
		post(URLs.appFPYJList, params, handler);
	}
	/**
	 * appFPYJSub 指定业绩提交
	 * 
	 * @param handler
	 * @param my_status
	 * @param orderId
	 * @param data
	 * @param uid 
	 */
	public static void YejiSub(CustomResponseHandler handler,
			String my_status,int orderId, String data, int uid) {
		RequestParams params = new RequestParams();
		params.put("data", data);
		params.put("order_id", "" + orderId);
		params.put("type", my_status);
		params.put("userid", String.valueOf(uid));
		post(URLs.appFPYJSub, params, handler);
	}

	/**
	 * appFPYJConfir 业绩单确认
	 * 
	 * @param handler
	 * @param order_id
	 */
	public static void YejiConfir(CustomResponseHandler handler,
			String order_id) {
		RequestParams params = new RequestParams();
		params.put("order_id", order_id);

		post(URLs.appFPYJConfir, params, handler);
	}

	/**
	 * appFPDDList 指派订单
	 * 
	 * @param handler
	 * @param pageindex
	 * @param jid
	 * @param oid
	 */
	public static void appFPDDList(ListResponseHandler handler,
			 int pageindex, String jid, String oid) {
		RequestParams params = new RequestParams();

		params.put("pageindex", String.valueOf(pageindex));
		params.put("jid", jid);
		params.put("oid", oid);
		params.put("pagesize", String.valueOf(20));
		post(URLs.appFPDDList, params, handler);
	}

	/**
	 * appFPDDSub 指派订单提交
	 * 
	 * @param handler
	 * @param oid
	 * @param uid
	 * @param jid
	 */
	public static void appFPDDSub(CustomResponseHandler handler,
			String oid, String uid, String jid) {
		RequestParams params = new RequestParams();

		params.put("oid", oid);
		params.put("uid", uid);
		params.put("jid", jid);

		post(URLs.appFPDDSub, params, handler);
	}
	

	/**
	 * appInitJg 初始化机构
	 * 
	 * @param handler
	 * @param uid
	 * @param jgid
	 */
	public static void appInitJg(CustomResponseHandler handler,
			String uid, String jgid) {
		RequestParams params = new RequestParams();

		params.put("uid", uid);
		params.put("jgid", jgid);

		post(URLs.appInitJg, params, handler);
	}
	/**
	 * appUserDiplomaList 证书
	 * @param handler
	 * @param userid
	 * @param pageindex
	 */
	public static void appUserDiplomaList(CustomResponseHandler handler,
			int userid, int pageindex) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("pagesize", String.valueOf(20));//20
		params.put("pageindex", String.valueOf(pageindex));
		post(URLs.appUserDiplomaList, params, handler);
	}
	/**
	 * appUserStyleList 技能模块
	 * @param handler
	 * @param userid
	 * @param pageindex
	 */
	public static void appUserStyleList(CustomResponseHandler handler,
			int userid, int pageindex) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("pagesize", String.valueOf(20));//20
		params.put("pageindex", String.valueOf(pageindex));
		post(URLs.appUserStyleList, params, handler);
	}

	/**
	 * appUserDiploma 证书提交
	 * 
	 * @param handler
	 * @param userid
	 * @param diplomas
	 */
	public static void appUserDiploma(CustomResponseHandler handler,
			int userid, String diplomas) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("diplomas", diplomas);

		post(URLs.appUserDiploma, params, handler);
	}

	/**
	 * appUserDiplomaDelete 证书删除
	 * 
	 * @param handler
	 * @param id
	 */
	public static void appUserDiplomaDelete(CustomResponseHandler handler,
			int id) {
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(id));
		post(URLs.appUserDiplomaDelete, params, handler);
	}

	/**
	 * appUserVideoShow 视频展示
	 * 
	 * @param handler
	 * @param userid
	 */
	public static void appUserVideoShow(CustomResponseHandler handler,
			int userid) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		post(URLs.appUserVideoShow, params, handler);
	}

	/**
	 * appUserVideo 视频提交
	 * 
	 * @param handler
	 * @param userid
	 * @param videofile
	 * @param videodesc
	 */
	public static void appUserVideo(CustomResponseHandler handler,
			int userid, String videofile, String videodesc) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("video_file", videofile);
		params.put("video_desc", videodesc);

		post(URLs.appUserVideo, params, handler);
	}

	/**
	 * appUserAttestationInit 押金费用-暂为修复产品
	 * 
	 * @param handler
	 * @param attestation_type
	 */
	public static void appUserAttestationInit(CustomResponseHandler handler,
			int attestation_type) {
		RequestParams params = new RequestParams();
		params.put("attestation_type", String.valueOf(attestation_type));
		post(URLs.appUserAttestationInit, params, handler);
	}
	
	/**
	 * appNewUserAttestationInit 获取用户押金
	 * @param handler
	 */
	public static void appNewUserAttestationInit(CustomResponseHandler handler) {
		post(URLs.appNewUserAttestationInit, handler);
	}
	
	/**
	 * appUserAttestationTypeList 认证类型列表
	 * @param handler
	 * @param type
	 */
	public static void appUserAttestationTypeList(CustomResponseHandler handler, int type) {
		RequestParams p = new RequestParams();
		p.put("type", String.valueOf(type));
		post(URLs.appUserAttestationTypeList, p, handler);
	}

	/**
	 * appUpdateAttestationDevice 在线认证类型
	 * 
	 * @param handler
	 * @param userid
	 */
	public static void appUpdateAttestationDevice(
			CustomResponseHandler handler, int userid) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		post(URLs.appUpdateAttestationDevice, params, handler);
	}

	/**
	 * appUpdateAttestationFun 在线认证功能类型 维修 投影
	 * 
	 * @param handler
	 * @param bid
	 * @param did
	 */
	public static void appUpdateAttestationFun(CustomResponseHandler handler,
			String bid, String did) {
		RequestParams params = new RequestParams();
		params.put("bid", bid);
		params.put("did", did);
		post(URLs.appUpdateAttestationFun, params, handler);
	}

	/**
	 * appUpdateAttestationPrice 在线认证功能类型 净水器
	 * 
	 * @param handler
	 * @param bid
	 * @param did
	 * @param fid
	 * @param type
	 */
	public static void appUpdateAttestationPrice(
			CustomResponseHandler handler, String bid, String did,
			String fid, String type) {
		RequestParams params = new RequestParams();
		params.put("bid", bid);
		params.put("did", did);
		params.put("fid", fid);
		params.put("type", type);
		post(URLs.appUpdateAttestationPrice, params, handler);
	}

	/**
	 * appSubmitAttestationPrice 提交认证信息
	 * 
	 * @param handler
	 * @param data
	 * @param userid
	 */
	public static void appSubmitAttestationPrice(
			CustomResponseHandler handler, String data, String userid) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("data", data);
		post(URLs.appSubmitAttestationPrice, params, handler);
	}

	/**
	 * appUserAttestationAdd 提交秘书提交认证信息
	 * 
	 * @param handler
	 * @param jsonstr
	 */
	public static void appUserAttestationAdd(CustomResponseHandler handler,
			String jsonstr) {
		RequestParams params = new RequestParams();
		params.put("jsonstr", jsonstr);
		post(URLs.appUserAttestationAdd, params, handler);
	}

	/**
	 * appUserSubmitAttestationData 2.0认证
	 * 
	 * @param handler
	 * @param data
	 */
	public static void appUserSubmitAttestationData(
			CustomResponseHandler handler, String data) {
		RequestParams params = new RequestParams();
		params.put("data", data);
		post(URLs.appUserSubmitAttestationData, params, handler);
	}
	
	/**
	 * appUserAttestationDelete
	 * @param handler
	 * @param id  需要删除的类型
	 * @param table 表类型
	 */
	public static void appUserAttestationDelete(CustomResponseHandler handler, int id, int table) {
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(id));
		params.put("table", String.valueOf(table));
		post(URLs.appUserAttestationDelete, params, handler);
	}
	
	
	/**
	 * appUserAttestationList 认证列表
	 * 
	 * @param handler
	 * @param userid
	 * @param pageindex
	 */
	public static void appUserAttestationList(
			ListResponseHandler handler, int userid, int pageindex) {
		RequestParams params = new RequestParams();
		params.put("pagesize", "1000");
		params.put("pageindex", String.valueOf(pageindex));
		params.put("userid", String.valueOf(userid));

		post(URLs.appUserAttestationList, params, handler);
	}

	/**
	 * appOrderMoveDeliveryUserPageList
	 * 
	 * @param handler
	 * @param userid
	 * @param pageindex
	 */
	public static void appOrderMoveDeliveryUserPageList(
			ListResponseHandler handler, int userid, int pageindex) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("pagesize", String.valueOf(20));//20
		params.put("pageindex", String.valueOf(pageindex));
		post(URLs.appOrderMoveDeliveryUserPageList, params, handler);
	}
	
	
	/**
	 * appOrderMoveDeliveryUserPageList 获取我的订单列表
	 * 
	 * @param handler
	 * @param userid
	 * @param pageindex
	 * @param order_status
	 * @param is_one_month
	 */
	public static void appOrderMoveDeliveryUserPageList(
			ListResponseHandler handler, int userid, int pageindex,
			int order_status, int is_one_month) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("pagesize", String.valueOf(20));//20
		params.put("pageindex", String.valueOf(pageindex));
		if (order_status != 0) {
			params.put("order_status", String.valueOf(order_status));
		} 
		
		if (is_one_month != 0) {
			params.put("is_one_month", String.valueOf(is_one_month));
		}
		post(URLs.appOrderMoveDeliveryUserPageList, params, handler);
	}
	

	/**
	 * appOrderRentalPageUserList
	 * 
	 * @param handler
	 * @param userid
	 * @param pageindex
	 */
	public static void appOrderRentalPageUserList(
			ListResponseHandler handler, int userid, int pageindex) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("pagesize", "20");
		params.put("pageindex", String.valueOf(pageindex));
		post(URLs.appOrderRentalPageUserList, params, handler);
	}
	
	/**
	 * appOrderRentalPageUserList  获取我的订单列表
	 * 
	 * @param handler
	 * @param userid
	 * @param pageindex
	 * @param order_status
	 * @param is_one_month
	 */
	public static void appOrderRentalPageUserList(
			ListResponseHandler handler, int userid, int pageindex,
			int order_status, int is_one_month) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("pagesize", "20");
		params.put("pageindex", String.valueOf(pageindex));
		if (order_status != 0) {
			params.put("order_status", String.valueOf(order_status));
		} 
		
		if (is_one_month != 0) {
			params.put("is_one_month", String.valueOf(is_one_month));
		}
		post(URLs.appOrderRentalPageUserList, params, handler);
	}
	
	
	
	/**
	 * appOrderCenter
	 * 
	 * @param handler
	 * @param order_type
	 * @param is_time
	 * @param longitude
	 * @param latitude
	 * @param pageindex
	 * @param is_distance
	 * @param userid
	 */    
	public static void appOrderCenter(ListResponseHandler handler,
			int order_type, int is_time, Double longitude,
			Double latitude, int pageindex, int is_distance, int userid) {
		RequestParams params = new RequestParams();
		if (order_type != 0) {
			params.put("order_type", String.valueOf(order_type));
		}
		
		params.put("is_time", String.valueOf(is_time));
		params.put("is_distance", String.valueOf(is_distance));
		params.put("longitude", String.valueOf(longitude));
		params.put("latitude", String.valueOf(latitude));
		params.put("pagesize", "20");
		params.put("pageindex", String.valueOf(pageindex));
		params.put("userid", String.valueOf(userid));
		post(URLs.appOrderCenter, params, handler);
	}
	
	/**
	 * appOrderCenter
	 * 
	 * @param handler
	 * @param longitude
	 * @param latitude
	 * @param userid
	 */    
	public static void appOrderCenter(CustomResponseHandler handler,
			  Double longitude, Double latitude, int userid) {
		RequestParams params = new RequestParams();
		params.put("longitude", String.valueOf(longitude));
		params.put("latitude", String.valueOf(latitude));
		params.put("userid", String.valueOf(userid));
		post(URLs.appOrderCenter, params, handler);
	}
	
	/**
	 * appOrderRentalDetail
	 * 
	 * @param handler
	 * @param order_id
	 */
	public static void appOrderRentalDetail(CustomResponseHandler handler,
			int order_id) {
		RequestParams params = new RequestParams();
		params.put("order_id", String.valueOf(order_id));
		post(URLs.appOrderRentalDetail, params, handler);
	}

	/**
	 * appModelInit 型号获取
	 * 
	 * @param handler
	 * @param device_type
	 * @param function_type
	 * @param brand_type
	 */
	public static void appModelInit(CustomResponseHandler handler,
			int device_type, int function_type, int brand_type) {
		RequestParams params = new RequestParams();
		params.put("device_type", String.valueOf(device_type));//设备类型
		params.put("function_type", String.valueOf(function_type));//功能类型
		params.put("brand_type", String.valueOf(brand_type));//品牌ID
		post(URLs.appModelInit, params, handler);
	}

	/**
	 * appEquipmentRentalUserExpectTime
	 * 
	 * @param handler
	 * @param order_id
	 * @param expect_time
	 * @param userid
	 */
	public static void appEquipmentRentalUserExpectTime(
			CustomResponseHandler handler, int order_id, String expect_time,
			int userid) {
		RequestParams params = new RequestParams();
		params.put("order_id", String.valueOf(order_id));
		params.put("userid", String.valueOf(userid));
		params.put("expect_time", expect_time);
		post(URLs.appEquipmentRentalUserExpectTime, params, handler);
	}

	/**
	 * appUserAcceptOrderRental 接受租赁订单
	 * 
	 * @param handler
	 * @param order_id
	 * @param userid
	 */
	public static void appUserAcceptOrderRental(CustomResponseHandler handler,
			int order_id,int userid) {
		RequestParams params = new RequestParams();
		params.put("order_id", String.valueOf(order_id));
		params.put("userid", String.valueOf(userid));
		post(URLs.appUserAcceptOrderRental, params, handler);
	}

	/**
	 * appAllotSkillUser 人员分配
	 * 
	 * @param handler
	 * @param order_id
	 * @param userid
	 * @param user_id
	 */
	public static void appAllotSkillUser(CustomResponseHandler handler,
			int order_id, int userid, int user_id) {
		RequestParams params = new RequestParams();
		params.put("order_id", String.valueOf(order_id));
		params.put("userid", String.valueOf(userid)); 
		params.put("user_id", String.valueOf(user_id));
		post(URLs.appAllotSkillUser, params, handler);
	}
	/**
	 * appUserModifyOrderRentalInit 获取信息修改租赁初始值
	 * 
	 * @param handler
	 * @param orderrental_id
	 * @param orderId
	 */
	public static void appUserModifyOrderRentalInit(
			CustomResponseHandler handler, int orderrental_id, int orderId) {
		RequestParams params = new RequestParams();
		params.put("orderrental_id", String.valueOf(orderrental_id));
		params.put("order_id", String.valueOf(orderId));
		post(URLs.appUserModifyOrderRentalInit, params, handler);
	}
	
	/**
	 * appUserModifyOrderSignInit 修改签单订单初始值
	 * 
	 * @param handler
	 * @param ordersign_id
	 */
	public static void appUserModifyOrderSignInit(
			CustomResponseHandler handler, int ordersign_id) {
		RequestParams params = new RequestParams();
		params.put("ordersign_id", String.valueOf(ordersign_id));
		post(URLs.appUserModifyOrderSignInit, params, handler);
	}
	
	/**
	 * appPersonModifyOrderRentalInit 获取圈子修改租赁初始信息
	 * 
	 * @param handler
	 * @param order_id
	 * @param orderrental_id
	 * @param pageindex
	 */
	public static void appPersonModifyOrderRentalInit(
			CustomResponseHandler handler, int order_id, int orderrental_id,
			int pageindex) {
		RequestParams params = new RequestParams();
		params.put("orderrental_id", String.valueOf(orderrental_id));
		params.put("order_id", String.valueOf(order_id));
		params.put("pagesize", String.valueOf(20));//20
		params.put("pageindex", String.valueOf(pageindex));
		post(URLs.appPersonModifyOrderRentalInit, params, handler);
	}
	
	/**
	 * appPersonModifyOrderSignInit  获取圈子修改签单初始信息
	 * 
	 * @param handler
	 * @param order_id
	 * @param orderrental_id
	 * @param pageindex
	 */
	public static void appPersonModifyOrderSignInit(
			CustomResponseHandler handler, int order_id, int orderrental_id,
			int pageindex) {
		RequestParams params = new RequestParams();
		params.put("ordersign_id", String.valueOf(orderrental_id));
		params.put("order_id", String.valueOf(order_id));
		params.put("pagesize", String.valueOf(20));//20
		params.put("pageindex", String.valueOf(pageindex));
		post(URLs.appPersonModifyOrderSignInit, params, handler);
	}
	
	/**
	 * appUserModifyOrderRental 修改租赁订单
	 * 
	 * @param handler
	 * @param order_id
	 * @param orderrental_id
	 * @param jsonobjstr
	 * @param jsonarrstr
	 * @param pay_record 支付记录
	 * @param userid 
	 */
	public static void appUserModifyOrderRental(
			CustomResponseHandler handler, int order_id,
			int orderrental_id, String jsonobjstr, String jsonarrstr, String pay_record, int userid) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("order_id", String.valueOf(order_id));//订单号
		params.put("orderrental_id", String.valueOf(orderrental_id));
		params.put("jsonobjstr", jsonobjstr);
		params.put("jsonarrstr", jsonarrstr);
		params.put("pay_record", pay_record);
		post(URLs.appUserModifyOrderRental, params, handler);
	}
	
	/**
	 * appUserModifyOrderSign 修改签单订单
	 * 
	 * @param handler
	 * @param order_id
	 * @param orderrental_id
	 * @param jsonobjstr
	 * @param jsonarrstr
	 * @param pay_record 支付记录
	 * @param userid 
	 */
	public static void appUserModifyOrderSign(
			CustomResponseHandler handler, int order_id,
			int orderrental_id, String jsonobjstr, String jsonarrstr, String pay_record, int userid) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));//userid
		params.put("order_id", String.valueOf(order_id));//订单id
		params.put("ordersign_id", String.valueOf(orderrental_id));
		params.put("jsonobjstr", jsonobjstr);//订单
		params.put("jsonarrstr", jsonarrstr);//服务收费
		params.put("pay_record", pay_record);//付费金额
		post(URLs.appUserModifyOrderSign, params, handler);
	}

	/**
	 * appPersonFaceUpload 人脸上传
	 * 
	 * @param handler
	 * @param bm
	 */
	public static void appPersonFaceUpload(CustomResponseHandler handler,
			String bm) {
		RequestParams params = new RequestParams(); 
		params.put("data", PictureUtil.bitmapToString(PictureUtil.getimage(bm)));
		params.put("filetype", "jpg");

		post(URLs.appPersonFaceUpload, params, handler);
	}
	
	/**
	 * appPersonFaceUpload 人脸上传
	 * 
	 * @param handler
	 * @param bm
	 */
	public static void appPersonFaceUpload(CustomResponseHandler handler,
			Bitmap bm) {
		RequestParams params = new RequestParams();
		params.put("data", PictureUtil.bitmapToString(bm));
		params.put("filetype", "jpg");

		post(URLs.appPersonFaceUpload, params, handler);
	}

	/**
	 * appCancleOrder 取消订单
	 * 
	 * @param handler
	 * @param orderId
	 * @param cancle_reason 
	 */
	public static void appCancleOrder(CustomResponseHandler handler,
			int orderId, String cancle_reason) {
		RequestParams params = new RequestParams();
		params.put("order_id", String.valueOf(orderId));
		params.put("cancle_reason", cancle_reason);
		post(URLs.appCancleOrder, params, handler);
	}

	/**
	 * appUserEvaluateOrder 用户评价
	 * 
	 * @param handler
	 * @param userid
	 * @param grade
	 * @param content
	 * @param orderId
	 */
	public static void appUserEvaluateOrder(CustomResponseHandler handler,
			int userid, int grade, String content, int orderId) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("grade", String.valueOf(grade));
		params.put("order_id", String.valueOf(orderId));
		params.put("content", content);

		post(URLs.appUserEvaluateOrder, params, handler);
	}

	/**
	 * appUserCheckEvaluateOrder 用户查看评价
	 * 
	 * @param handler
	 * @param orderId
	 */
	public static void appUserCheckEvaluateOrder(
			CustomResponseHandler handler, int orderId) {
		RequestParams params = new RequestParams();
		params.put("order_id", String.valueOf(orderId));
		post(URLs.appUserCheckEvaluateOrder, params, handler);
	}

	/**
	 * appPersonEvaluateOrder 人员评价
	 * 
	 * @param handler
	 * @param userid
	 * @param grade
	 * @param content
	 * @param orderId
	 */
	public static void appPersonEvaluateOrder(CustomResponseHandler handler,
			int userid, int grade, String content, int orderId) {
		RequestParams params = new RequestParams();
		params.put("personid", String.valueOf(userid));
		params.put("grade", String.valueOf(grade));
		params.put("order_id", String.valueOf(orderId));
		params.put("content", content);

		post(URLs.appPersonEvaluateOrder, params, handler);
	}

	/**
	 * appPersonCheckEvaluateOrder 人员查看评价
	 * 
	 * @param handler
	 * @param orderId
	 */
	public static void appPersonCheckEvaluateOrder(
			CustomResponseHandler handler, int orderId) {
		RequestParams params = new RequestParams();
		params.put("order_id", String.valueOf(orderId));
		post(URLs.appPersonCheckEvaluateOrder, params, handler);
	}

	/**
	 * appPersonComplaints 人员投诉
	 * 
	 * @param handler
	 * @param userid
	 * @param content
	 * @param orderId
	 */
	public static void appPersonComplaints(CustomResponseHandler handler,
			int userid, String content, int orderId) {
		RequestParams params = new RequestParams();
		params.put("personid", String.valueOf(userid));
		params.put("order_id", String.valueOf(orderId));
		params.put("content", content);

		post(URLs.appPersonComplaints, params, handler);
	}

	/**
	 * appModifyOrderItem
	 * 
	 * @param handler
	 * @param orderId
	 */
	public static void appModifyOrderItem(CustomResponseHandler handler,
			String orderId) {
		RequestParams params = new RequestParams();
		params.put("order_id", orderId);
		post(URLs.appModifyOrderItem, params, handler);
	}

	/**
	 * appOrderMoveDetail 人员订单接受详情
	 * 
	 * @param handler
	 * @param orderId
	 */
	public static void appOrderMoveDetail(CustomResponseHandler handler,
			int orderId) {
		RequestParams params = new RequestParams();
		params.put("order_id", String.valueOf(orderId));
		post(URLs.appOrderMoveDetail, params, handler);
	}
	
	/**
	 * appOrderGroupDetail  组装订单
	 * 
	 * @param handler
	 * @param orderId
	 */
	public static void appOrderGroupDetail(CustomResponseHandler handler,
			int orderId) {
		RequestParams params = new RequestParams();
		params.put("order_id", String.valueOf(orderId));
		post(URLs.appOrderGroupDetail, params, handler);
	}
	

	/**
	 * appUserModifyOrderMoveInit 获取信息修改初始值
	 * 
	 * @param handler
	 * @param orderId
	 * @param ordermove_id
	 */
	public static void appUserModifyOrderMoveInit(
			CustomResponseHandler handler, int orderId, int ordermove_id) {
		RequestParams params = new RequestParams();
		params.put("order_id", String.valueOf(orderId));
		params.put("ordermove_id", String.valueOf(ordermove_id));
		post(URLs.appUserModifyOrderMoveInit, params, handler);
	}
	
	/**
	 * appUserModifyOrderGroupInit  组装修改初始值
	 * 
	 * @param handler
	 * @param orderId
	 * @param ordergroup_id
	 */
	public static void appUserModifyOrderGroupInit(
			CustomResponseHandler handler, int orderId, int ordergroup_id) {
		RequestParams params = new RequestParams();
		params.put("order_id", String.valueOf(orderId));
		params.put("ordergroup_id", String.valueOf(ordergroup_id));
		post(URLs.appUserModifyOrderGroupInit, params, handler);
	}

	/**
	 * appUserModifyOrderMove 修改订单信息
	 * 
	 * @param handler
	 * @param order_id
	 * @param ordermove_id
	 * @param jsonobjstr
	 * @param jsonarrstr
	 */
	public static void appUserModifyOrderMove(
			CustomResponseHandler handler, int order_id,
			int ordermove_id, String jsonobjstr, String jsonarrstr) {
		RequestParams params = new RequestParams();
		params.put("order_id", String.valueOf(order_id));
		params.put("ordermove_id", String.valueOf(ordermove_id));
		params.put("jsonobjstr", jsonobjstr);
		params.put("jsonarrstr", jsonarrstr);
		post(URLs.appUserModifyOrderMove, params, handler);
	}

	/**
	 * appUserDiplomaList
	 * 
	 * @param handler
	 * @param userid
	 * @param pageindex
	 */
	public static void appUserDiplomaList(ListResponseHandler handler,
			int userid, int pageindex) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("pageindex", String.valueOf(pageindex));
		params.put("pagesize", "20");//20
		post(URLs.appUserDiplomaList, params, handler);
	}

	/**
	 * appUserModifyOrderGroup 组装修改
	 * 
	 * @param handler
	 * @param order_id
	 * @param ordergroup_id
	 * @param jsonobjstr
	 * @param jsonarrstr
	 */
	public static void appUserModifyOrderGroup(
			CustomResponseHandler handler, int order_id,
			int ordergroup_id, String jsonobjstr, String jsonarrstr) {
		RequestParams params = new RequestParams();
		params.put("order_id", String.valueOf(order_id));
		params.put("ordergroup_id", String.valueOf(ordergroup_id));
		params.put("jsonobjstr", jsonobjstr);
		params.put("jsonarrstr", jsonarrstr);
		post(URLs.appUserModifyOrderGroup, params, handler);
	}

	/**
	 * appUserServicePriceListInit 修改维修订单拉取服务列表
	 * 
	 * @param handler
	 * @param pageindex
	 * @param order_id
	 * @param k
	 */
	public static void appUserServicePriceListInit(
			ListResponseHandler handler, int pageindex, int order_id, String k) {
		RequestParams params = new RequestParams();
		params.put("pagesize", String.valueOf(20));//20
		params.put("pageindex", String.valueOf(pageindex));
		params.put("order_id", String.valueOf(order_id));
		params.put("k", k);
		post(URLs.appUserServicePriceListInit, params, handler);
	}

	/**
	 * 群组订单 人员筛选
	 * 
	 * @param handler
	 * @param pageindex
	 * @param order_id
	 */
	public static void appEquipmentGroupSelectUserInit(ListResponseHandler handler,
			int pageindex, int order_id) {
		RequestParams params = new RequestParams();
		params.put("pagesize", String.valueOf(20));//20
		params.put("pageindex", String.valueOf(pageindex));
		params.put("order_id", String.valueOf(order_id));
		post(URLs.appEquipmentGroupSelectUserInit, params, handler);
	}
	
	/**
	 * 租赁订单 人员筛选
	 * 
	 * @param handler
	 * @param pageindex
	 * @param order_id
	 */
	public static void appEquipmentRentalSelectUserInit(ListResponseHandler handler,
			int pageindex, int order_id) {
		RequestParams params = new RequestParams();
		params.put("pagesize", String.valueOf(20));//20
		params.put("pageindex", String.valueOf(pageindex));
		params.put("order_id", String.valueOf(order_id));
		post(URLs.appEquipmentRentalSelectUserInit, params, handler);
	}
	
	/**
	 * appMoveUserServicePriceListInit 修改订单拉取服务列表
	 * 
	 * @param handler
	 * @param pageindex
	 * @param order_id
	 * @param k
	 */
	public static void appMoveUserServicePriceListInit(ListResponseHandler handler,
			int pageindex, int order_id, String k) {
		RequestParams params = new RequestParams();
		params.put("pagesize", String.valueOf(20));//20
		params.put("pageindex", String.valueOf(pageindex));
		params.put("order_id", String.valueOf(order_id));
		params.put("k", k);
		post(URLs.appMoveUserServicePriceListInit, params, handler);
	}
	
	/**
	 * appOrderElectricSelectUser 修改维修订单用户选择
	 * 
	 * @param handler
	 * @param order_id
	 * @param userid
	 * @param sids
	 */
	public static void appOrderElectricSelectUser(
			CustomResponseHandler handler, String order_id, String userid,
			String sids) {
		RequestParams params = new RequestParams();
		params.put("order_id", order_id);
		params.put("userid", userid); 
		params.put("sids", sids);
		post(URLs.appOrderElectricSelectUser, params, handler);
	}
	
	/**
	 * 抢单
	 * appLookUserNum
	 * 
	 * @param handler
	 * @param order_id
	 * @param person_id
	 */
	public static void appLookUserNum(CustomResponseHandler handler, String order_id, String person_id) {
		RequestParams params = new RequestParams();
		params.put("order_id", order_id);
		params.put("person_id", person_id);
		post(URLs.appLookUserNum, params, handler);
	}

	/**
	 * appEquipmentRentalSelectUser 获取租赁及组装人员信息
	 * 
	 * @param handler
	 * @param order_id
	 * @param userid
	 */
	public static void appEquipmentRentalSelectUser(
			CustomResponseHandler handler, String order_id, String userid) {
		RequestParams params = new RequestParams();
		params.put("order_id", order_id);
		params.put("userid", userid); 
		post(URLs.appEquipmentRentalSelectUser, params, handler);
	}
	
	/**
	 * appOrderMoveSelectUser
	 * 
	 * @param handler
	 * @param order_id
	 * @param userid
	 * @param sids
	 */
	public static void appOrderMoveSelectUser(CustomResponseHandler handler,
			String order_id, String userid, String sids) {
		RequestParams params = new RequestParams();
		params.put("order_id", order_id);
		params.put("userid", userid); 
		params.put("sids", sids);
		post(URLs.appOrderMoveSelectUser, params, handler);
	}

	/**
	 * alipayBefore 抢单
	 * 
	 * @param handler
	 * @param order_id
	 * @param personid
	 * @param feeType
	 */
	public static void alipayBefore(CustomResponseHandler handler,
			String order_id, String personid, int feeType) {
		RequestParams params = new RequestParams();
		params.put("order_id", order_id);
		params.put("personid", personid);
		params.put("fee_type", String.valueOf(feeType));
		post(URLs.alipayBefore, params, handler);
	}

	/**
	 * 购买业务员号码后，付款成功？ alipayAfter
	 * 
	 * @param handler
	 * @param orderSerial
	 * @param totalFee
	 * @param cid
	 * @param paytype
	 */
	public static void alipayAfter1(CustomResponseHandler handler,
			String orderSerial, String totalFee, String cid, String paytype) {
		RequestParams params = new RequestParams();
		params.put("order_serial", orderSerial);//20150607161710111
		params.put("total_fee", totalFee);
		params.put("cid", cid);//支付宝订单号
		params.put("paytype", paytype);//支付方式
		post(URLs.alipayAfter, params, handler);
	}
	
	
	
	/**
	 * 购买业务员号码后，付款成功？ alipayAfter
	 * 
	 * @param handler
	 * @param orderSerial
	 * @param totalFee
	 */
	public static void alipayAfter(CustomResponseHandler handler,
			String orderSerial, String totalFee) {
		RequestParams params = new RequestParams();
		params.put("order_serial", orderSerial);
		params.put("total_fee", totalFee);
		post(URLs.alipayAfter, params, handler);
	}
	
	/**
	 * 微信后台异步通知
	 * alipayWeixinAfter
	 * @param handler
	 * @param orderSerial
	 * @param totalFee
	 * @param cid
	 * @param paytypa
	 */
	public static void alipayWeixinAfter1(CustomResponseHandler handler,
			String orderSerial, String totalFee, String cid, String paytypa) {
		RequestParams params = new RequestParams();
		params.put("order_serial", orderSerial);//20150607161710111
		params.put("total_fee", totalFee);
		params.put("cid", cid);//微信订单号
		params.put("paytypa", paytypa);//支付方式
		post(URLs.alipayWeixinAfter, params, handler);
	}
	
	
	/**
	 * 微信后台异步通知
	 * alipayWeixinAfter
	 * @param handler
	 * @param orderSerial
	 * @param totalFee
	 */
	public static void alipayWeixinAfter(CustomResponseHandler handler,
			String orderSerial, String totalFee) {
		RequestParams params = new RequestParams();
		params.put("order_serial", orderSerial);
		params.put("total_fee", totalFee);
		post(URLs.alipayWeixinAfter, params, handler);
	}

	/**
	 * appMsgAllRead 消息全部已读
	 * 
	 * @param handler
	 * @param userid
	 * @param userType
	 */
	public static void appMsgAllRead(CustomResponseHandler handler,
			int userid, int userType) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("user_type", String.valueOf(userType));
		post(URLs.appMsgAllRead, params, handler);
	}

	/**
	 * appInspectionSure 技能验收结果提交
	 * 
	 * @param handler
	 * @param user_type
	 * @param inspection_id
	 */
	public static void appInspectionSure(CustomResponseHandler handler,
			int user_type,String inspection_id) {
		RequestParams params = new RequestParams();
		params.put("user_types", String.valueOf(user_type));
		params.put("inspection_id", inspection_id);
		post(URLs.appInspectionSure, params, handler);
	}

	
	/**
	 * appReworkOrder维修返工提交
	 * 
	 * @param handler
	 * @param order_id
	 */
	public static void appReworkOrder(CustomResponseHandler handler,String order_id) {
		RequestParams params = new RequestParams();
		params.put("order_id", order_id);
		post(URLs.appReworkOrder, params, handler);
	}
	
	/**
	 * 查找人员订单
	 * @param handler
	 * @param userid 
	 */
	public static void appPersonOrders(CustomResponseHandler handler, int userid) {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		post(URLs.appPersonOrders, params, handler);
	}
	
	/**
	 * appOrderRentalDetail 查看租赁订单详情
	 * 
	 * @param handler
	 * @param order_id
	 * @param userType
	 *            ：用户类型（0、用户 1、人员）
	 */
	public static void appOrderRentalDetail(CustomResponseHandler handler,
			int order_id, int userType) {
		RequestParams params = new RequestParams();
		params.put("order_id", String.valueOf(order_id));
		params.put("user_type", String.valueOf(userType));
		post(URLs.appOrderRentalDetail, params, handler);
	}

	/**
	 *  appOrderElectricDetail 获取维修订单详情
	 * 
	 * @param handler
	 * @param id
	 * @param userType
	 *            ：用户类型（0、用户 1、人员）
	 * @param order_type
	 */
	public static void appOrderElectricDetail(CustomResponseHandler handler,
			String id, int userType, int order_type) {
		RequestParams params = new RequestParams();
		params.put("order_id", id);
		params.put("user_type", String.valueOf(userType));
		params.put("order_type", order_type+"");
		post(URLs.appOrderElectricDetail, params, handler);
	}
	/**
	 * appOrderGroupDetail 查看组装订单详情
	 * 
	 * @param handler
	 * @param orderId
	 * @param userType
	 *            ：用户类型（0、用户 1、人员）
	 */
	public static void appOrderGroupDetail(CustomResponseHandler handler,
			int orderId, int userType) {
		RequestParams params = new RequestParams();
		params.put("order_id", String.valueOf(orderId));
		params.put("user_type", String.valueOf(userType));
		post(URLs.appOrderGroupDetail, params, handler);
	}
	
	
	/**
	 * 查看订单详情
	 * @param handler
	 * @param orderId
	 * @param userType
	 */
	public static void appOrderMoveDetail(CustomResponseHandler handler,
			int orderId, int userType) {
		RequestParams params = new RequestParams();
		params.put("order_id", String.valueOf(orderId));
		params.put("user_type", String.valueOf(userType));
		post(URLs.appOrderMoveDetail, params, handler);
	}
	
	

	/**
	 * appBrandInit 品牌获取
	 * 
	 * @param handler
	 * @param deviceType
	 * @param functionType
	 */
	public static void appBrandInit(CustomResponseHandler handler,int deviceType, int functionType) {
		RequestParams params = new RequestParams();
		params.put("device_type", String.valueOf(deviceType));
		params.put("function_type", String.valueOf(functionType));
		post(URLs.appBrandInit, params, handler);
	}

	/**
	 * appUserPerformanceRecord 绩效明细列表 服务收益
	 * 
	 * @param handler
	 * @param userid
	 * @param pageindex
	 * @param month
	 * @param quarter
	 * @param year
	 */
	public static void appUserPerformanceRecord(ListResponseHandler handler,
			int userid, int pageindex, int month, int quarter, int year) {
		RequestParams params = new RequestParams();
		if (month != -1) {
			params.put("month", String.valueOf(month));
		}
		if (quarter != -1) {
			params.put("quarter", String.valueOf(quarter));
		}
		if (year != -1) {
			params.put("year", String.valueOf(year));
		}
		
		params.put("userid", String.valueOf(userid));
		params.put("pageindex", String.valueOf(pageindex));
		params.put("pagesize", String.valueOf(20));//20
		post(URLs.appUserPerformanceRecord, params, handler);
	}


	/**
	 * appUserLoginState1
	 * @param handler
	 * @param id
	 * @param login_state
	 */
	public static void appUserLoginState1(AsyncHttpResponseHandler handler, int id,
			int login_state) {
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(id));
		params.put("login_state", String.valueOf(login_state));
		post(URLs.appUserLoginState, params, handler);
	}

	/**
	 * 省市
	 * @param handler
	 */
	public static void appProvinceInit(
			CustomResponseHandler handler) {
		post(URLs.appProvinceInit, null, handler);
	}

	/**
	 * alipayUnionpayRequest 02获取工行秘钥 alipayUnionpayRequest
	 * @param handler
	 * @param orderName
	 *            订单名称
	 * @param orderSerial
	 *            订单号
	 */
	public static void alipayUnionpayRequest(CustomResponseHandler handler,
			String orderName, String orderSerial) {
		RequestParams params = new RequestParams();
		params.put("order_name", orderName);
		params.put("order_serial", orderSerial);//20150611161644000019
		post(URLs.alipayUnionpayRequest, params, handler);
	}
	
	/**
	 * 银联  接口同上   支付方式
	 * 
	 * @param handler
	 * @param orderName
	 * @param orderSerial
	 * @param paytype
	 * @param person_id
	 */
	public static void alipayUnionpayRequest1(CustomResponseHandler handler,
			String orderName, String orderSerial, String paytype, String person_id) {
		RequestParams params = new RequestParams();
		params.put("order_name", orderName);
		params.put("order_serial", orderSerial);//20150611161644000019
		params.put("paytype", paytype);//支付方式
		params.put("person_id", person_id);
		post(URLs.alipayUnionpayRequest, params, handler);
	}
	
	/**
	 * 支付宝支付
	 * 
	 * @param handler
	 * @param order_id
	 * @param personid
	 * @param coupon_id
	 * @param seller_id
	 * @param fee_type
	 */
	public static void alipayRequest(CustomResponseHandler handler,
			String order_id, String personid, String coupon_id, String seller_id, String fee_type) {
		RequestParams params = new RequestParams();
		params.put("order_id", order_id);
		params.put("personid", personid);
		params.put("coupon_id", coupon_id);//优惠条件的ID
		params.put("seller_id", seller_id);
		params.put("fee_type", fee_type);
		post(URLs.alipayRequest, params, handler);
	}

	/**
	 * 支付宝获取秘钥
	 * @param handler
	 * @param order_id
	 * @param personid
	 * @param coupon_id
	 * @param seller_id
	 * @param fee_type
	 * @param paytype
	 */
	public static void alipayRequest1(CustomResponseHandler handler, String order_id, String personid, String coupon_id, String seller_id, String fee_type, String paytype) {
		RequestParams params = new RequestParams();
		params.put("order_id", order_id);	
		params.put("personid", personid);
		params.put("coupon_id", coupon_id);//优惠条件的ID
		params.put("seller_id", seller_id);
		params.put("fee_type", fee_type);
		params.put("paytype", paytype);//支付方式
		post(URLs.alipayRequest, params, handler);
	}
	
	/**
	 * 01 工行支付回调 alipayUnionpayAfter1
	 * @param handler
	 * @param orderAmount
	 *            支付金额
	 * @param orderNumber
	 *           原支付订单
	 * @param cid
	 * @param paytype
	 */
	public static void alipayUnionpayAfter1(CustomResponseHandler handler,
			String orderAmount, String orderNumber, String cid, String paytype) {
		RequestParams params = new RequestParams();
		params.put("orderAmount", orderAmount);//支付金额
		params.put("orderNumber", orderNumber);//原支付订单
		params.put("cid", cid);
		params.put("paytype", paytype);//支付方式
		post(URLs.alipayUnionpayAfter, params, handler);
	}
	
	
	
	/**
	 * 02 工行支付回调 alipayUnionpayAfter
	 * @param handler
	 * @param orderAmount
	 *            支付金额
	 * @param orderNumber
	 *           原支付订单
	 */
	public static void alipayUnionpayAfter(CustomResponseHandler handler,
			String orderAmount, String orderNumber) {
		RequestParams params = new RequestParams();
		params.put("orderAmount", orderAmount);//支付金额
		params.put("orderNumber", orderNumber);//原支付订单
		post(URLs.alipayUnionpayAfter, params, handler);
	}

	
	/**
	 * 删除在线认证指派
	 * @param handler
	 * @param id
	 */
	public static void appUserDeleteSkillAuthentication(
			CustomResponseHandler handler, String id) {
		RequestParams params = new RequestParams();

		params.put("id", id);
	
		post(URLs.appUserDeleteSkillAuthentication, params, handler);
	}
	
	/**
	 * 退出组织
	 * @param handler
	 * @param uid
	 * @param jgid
	 */
	public static void appUserOutOrganization(
			CustomResponseHandler handler, String uid, String jgid) {
		RequestParams params = new RequestParams();

		params.put("uid", uid);
		params.put("jgid", jgid);
	
		post(URLs.appUserOutOrganization, params, handler);
	}

	/**
	 * 微信支付 alipayWeixinRequest
	 * @param handler
	 * @param orderName
	 *            订单名称
	 * @param orderSerial
	 *            订单号
	 * @param type
	 */
	public static void alipayWeixinRequest(CustomResponseHandler handler,
			String orderName, String orderSerial, String type) {
		RequestParams params = new RequestParams();
		params.put("order_name", orderName);
		params.put("order_serial", orderSerial);//20150611161644000019
		params.put("type", type);//支付方式  0快捷支付  1网银
		post(URLs.alipayWeixinRequest, params, handler);
	}
	
	
	/**
	 * 微信  接口同上   支付方式
	 * 
	 * @param handler
	 * @param orderName
	 * @param orderSerial
	 * @param type
	 * @param paytype
	 * @param person_id
	 */
	public static void alipayWeixinRequest1(CustomResponseHandler handler,
			String orderName, String orderSerial, String type, String paytype, String person_id) {
		RequestParams params = new RequestParams();
		params.put("order_name", orderName);
		params.put("order_serial", orderSerial);//20150611161644000019
		params.put("type", type);//支付方式  0快捷支付  1网银
		params.put("paytype", paytype);//支付方式
		params.put("person_id", person_id);
		post(URLs.alipayWeixinRequest, params, handler);
	}
	
	/**
	 * 提交精洗单
	 * @param handler
	 * @param jsonstr
	 * @param type
	 */
	public static void appCommitElectricSpermWashing(CustomResponseHandler handler, String jsonstr, String type) {
		RequestParams params = new RequestParams();
		
		params.put("jsonstr", jsonstr);
		params.put("type", type);
		post(URLs.appCommitElectricSpermWashing, params, handler);
	}
	
	/**
	 * 退出登录
	 * @param handler
	 * @param id
	 */
	public static void appUserOutLogin(CustomResponseHandler handler, String id) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		post(URLs.appUserOutLogin, params, handler);
	}
	
	/**
	 * 根据id查询帮助
	 * @param handler
	 * @param id
	 */
	public static void queryHelpById(CustomResponseHandler handler, String id) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		post(URLs.queryHelpById, params, handler);
	}

}
