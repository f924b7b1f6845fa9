/*
 * Android screen that lets the current user edit their profile. onIninData parses a JSON string
 * from the launching intent's "content" extra, fills the bank and skill drop-downs and the form,
 * and keeps ids in view tags. It attaches the submit listener only after the whole parse succeeds.
 * The area field opens a cascade dialog over the province, city, district and street fields, whose
 * text and tags submitData reads later. Image results come back through onActivityResult, are
 * uploaded, and the returned path is kept in imgurls. submitData validates the form, packs it into
 * a UserInfo, serializes it with Gson and posts it through HttpClient.appUpdateUser.
 */
package com.rentalix.terminal.ui.user.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.utils.Util;
import com.rentalix.terminal.wight.CityCascadeDailog;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.URLs;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.ui.DropDownBoxView;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.ImageManager;
import com.cysario.utils.PopMenu;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;
import com.cysario.wight.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑用户信息
 *
 */
public class UserInfoUpdateActivity extends BaseActivity {
	/**
	 * Avatar view, shown from URLs.IMG_URL plus the stored relative path; tapping it opens the
	 * picture menu.
	 */
	private RoundImageView userinfo_icon_riv;
	private EditText userinfo_nickname_edit ;//昵称
	private EditText userinfo_name_edit;//姓
	private EditText userinfo_surname_edit;//名
	/**
	 * Checked in onIninData when move_type is "120"; submitData turns the checked state back into
	 * move_type "120".
	 */
	private CheckBox userinfo_skillstype_dq_cbox;
	/**
	 * Checked in onIninData when skill_type is "121"; submitData turns the checked state back into
	 * user_type "121".
	 */
	private CheckBox userinfo_skillstype_bj_cbox;
	private EditText userinfo_card_edit;
	private EditText userinfo_qq_edit;
	private EditText userinfo_city_edit;
	/**
	 * District field; its tag holds the area id, and submitData calls getTag().toString() on it,
	 * so a tag must be set before submit.
	 */
	private EditText register_second_area;
	private EditText userinfo_site_edit;
	private EditText userinfo_address_edit;
	private DropDownBoxView userinfo_skills_downbox;
	private EditText userinfo_alipay_edit;
	private EditText userinfo_openbank_no_edit;
	private EditText userinfo_openbank_name_edit;
	/**
	 * Bank card type drop-down; submitData treats a blank tag or "-1" as no card type chosen.
	 */
	private DropDownBoxView userinfo_openbank_downbox;
	private Button userinfo_submit_btn;
	/**
	 * Relative face image path, first from the profile and then from each successful upload; sent
	 * as UserInfo.face on submit.
	 */
	private String imgurls;
	
	/**
	 * Shows the combined area text; clicking it opens the cascade dialog instead of being edited
	 * directly.
	 */
	private EditText userinfo_area_edit;
	private EditText userinfo_prov_edit;
	private String jsonString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.user_info_update);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("修改个人信息");
	}

	@Override
	protected void onFindViews() {
		userinfo_icon_riv = (RoundImageView) findViewById(R.id.userinfo_icon_riv);
		userinfo_nickname_edit = (EditText) findViewById(R.id.userinfo_nickname_edit);
		userinfo_name_edit = (EditText) findViewById(R.id.userinfo_name_edit);
		userinfo_surname_edit = (EditText) findViewById(R.id.userinfo_surname_edit);
		userinfo_skillstype_dq_cbox = (CheckBox) findViewById(R.id.userinfo_skillstype_dq_cbox);
		userinfo_skillstype_bj_cbox = (CheckBox) findViewById(R.id.userinfo_skillstype_bj_cbox);
		userinfo_card_edit = (EditText) findViewById(R.id.userinfo_card_edit);
		userinfo_qq_edit = (EditText) findViewById(R.id.userinfo_qq_edit);
		userinfo_prov_edit = (EditText) findViewById(R.id.userinfo_prov_edit);
		userinfo_city_edit = (EditText) findViewById(R.id.userinfo_city_edit);
		register_second_area = (EditText) findViewById(R.id.register_second_area);
		userinfo_site_edit = (EditText) findViewById(R.id.userinfo_site_edit);
		userinfo_address_edit = (EditText) findViewById(R.id.userinfo_address_edit);
		userinfo_skills_downbox = (DropDownBoxView) findViewById(R.id.userinfo_skills_downbox);
		userinfo_alipay_edit = (EditText) findViewById(R.id.userinfo_alipay_edit);
		userinfo_openbank_no_edit = (EditText) findViewById(R.id.userinfo_openbank_no_edit);
		userinfo_openbank_name_edit = (EditText) findViewById(R.id.userinfo_openbank_name_edit);
		userinfo_openbank_downbox = (DropDownBoxView) findViewById(R.id.userinfo_openbank_downbox);
		userinfo_submit_btn = (Button) findViewById(R.id.userinfo_submit_btn);
		userinfo_area_edit=(EditText) findViewById(R.id.userinfo_area_edit);
	}

	@Override
	protected void onSetListener() {
		userinfo_icon_riv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopMenu menu=new PopMenu(mContext, true);
				menu.showAsDropDown(v);
			}
		});
		userinfo_area_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CityCascadeDailog ccd = new CityCascadeDailog(UserInfoUpdateActivity.this, userinfo_prov_edit,
						userinfo_city_edit, register_second_area, userinfo_site_edit, userinfo_area_edit,
                        0);
				ccd.showDailog();
			}
		});
		
	}

	@Override
	protected void onIninData() {
		jsonString =getIntent().getStringExtra("content");
		try {
			// Every getString and getJSONObject below throws JSONException on a missing key, which
			// skips the rest of setup, including the submit listener, and shows the load-failed
			// toast.
			JSONObject jsonObject = new JSONObject(jsonString);
			String banks = jsonObject.getString("banks");//银行
			String skilltypes = jsonObject.getString("skills");//定期长期技能
			String moveSkills = jsonObject.getString("move_skills");//搬家
			// These two values are read and thrown away. optString returns an empty string when a
			// key is absent, so a missing key does not end setup here.
			jsonObject.optString("skill_user_types");
			jsonObject.optString("jigouuser");
			JSONObject jObject = jsonObject.getJSONObject("user");
			userinfo_openbank_downbox.setData(banks);
			// "121" marks a regular-skill user and "120" a moving user, the same codes that
			// submitData sends back.
			String rcode = jObject.getString("skill_type");
			String moveCode = jObject.getString("move_type");
			String cardType = jObject.getString("card_type");//银行卡
			userinfo_openbank_downbox.setValue(cardType);
			//定期和搬家技能都有
			if("120".equals(moveCode)&&"121".equals(rcode)){
				ArrayList<HashMap<String, Object>> arrayList = ExplainJson.getArrayList(new JSONArray(skilltypes));
				ArrayList<HashMap<String, Object>> skillArrayList = ExplainJson.getArrayList(new JSONArray(moveSkills));
				arrayList.addAll(skillArrayList);
				Gson glientGson = new Gson(); 
				String matchSkilList = glientGson.toJson(arrayList);
				userinfo_skills_downbox.setData(matchSkilList);
			}
			//定期
			else if("121".equals(rcode)){
				userinfo_skills_downbox.setData(skilltypes);
			}
			//搬家
			else if("120".equals(moveCode)){
				userinfo_skills_downbox.setData(moveSkills);
			}
			userinfo_skills_downbox.setType(2);
			// Current skills are preselected only when both the ids and the names are present.
			if(jObject.has("skill_ids")&&jObject.has("skill_names")){
				userinfo_skills_downbox.setValue(jObject.getString("skill_ids"),jObject.getString("skill_names"));				
			}
			//判断是否有定期或搬家显示对应的选项
			if("120".equals(moveCode)){
				userinfo_skillstype_bj_cbox.setChecked(true);
			}
			if("121".equals(rcode)){
				userinfo_skillstype_dq_cbox.setChecked(true);
			}
			userinfo_name_edit.setText(jObject.getString("first_name"));
			userinfo_surname_edit.setText(jObject.getString("last_name"));
			userinfo_card_edit.setText(jObject.getString("id_card"));
			userinfo_qq_edit.setText(jObject.getString("qq"));
			// Only the visible area text is built from names; the matching ids go into the four
			// level fields' tags below.
			String string = Util.CharacterStrs(jObject.getString("provincename"),jObject.getString("cityname"),jObject.getString("areaname"),jObject.getString("streetname"));
			userinfo_area_edit.setText(string);
			String province = jObject.getString("province");
			String city = jObject.getString("city");
			String area = jObject.getString("area");
			String street = jObject.getString("street");
			// Only tags are set on these four fields. Nothing here sets their text, so they have
			// text only if the cascade dialog writes it.
			userinfo_prov_edit.setTag(province);
			userinfo_city_edit.setTag(city);
			register_second_area.setTag(area);
			userinfo_site_edit.setTag(street);
			userinfo_address_edit.setText(jObject.getString("address"));
			userinfo_alipay_edit.setText(jObject.getString("account"));
			userinfo_openbank_no_edit.setText(jObject.getString("bank"));
			userinfo_openbank_name_edit.setText(jObject.getString("open_bank"));
			userinfo_nickname_edit.setText(jObject.getString("nickname"));
			// The relative path is kept without the URL prefix, because that form is what submit
			// sends as face.
			imgurls=jObject.getString("face");
			ImageManager.Load(URLs.IMG_URL + jObject.getString("face"), userinfo_icon_riv);
			
			// Attached only after a successful parse, so a failed load leaves the button without
			// this listener.
			userinfo_submit_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					submitData();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "个人信息加载失败！", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Reads every field, validates in a fixed order, and stops at the first problem with a tip;
	 * only a fully valid form builds and sends the request.
	 */
	public void submitData(){
		// Shows the server's message; a type of 1 then opens the profile screen for the current
		// user id.
		CustomResponseHandler mHandler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String str) {
				Gson g=new Gson();
				BaseBaen baen = g.fromJson(str, BaseBaen.class);
				Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
				if (baen.type==1) {
					UIHelper.showUserInfoAc(mContext, AppContext.getInstance().user.id);// 跳转个人信息页
				}
			}
		};
		//姓
		String first_name=userinfo_name_edit.getText().toString();
		//名
		String last_name=userinfo_surname_edit.getText().toString();
		//昵称
		String nickName=userinfo_nickname_edit.getText().toString();
		//搬家
		boolean isBJType = userinfo_skillstype_bj_cbox.isChecked();
		//定期
		boolean isDqType = userinfo_skillstype_dq_cbox.isChecked();
		//身份证
		String card=userinfo_card_edit.getText().toString();
		//qq
		String qq=userinfo_qq_edit.getText().toString();
		//省
		String province = userinfo_prov_edit.getTag().toString();
		// Display names and ids are read separately: names build the address string, ids go into
		// the request.
		String prov_str = userinfo_prov_edit.getText().toString();
		String city_str = userinfo_city_edit.getText().toString();
		String area_str = register_second_area.getText().toString();
		String streetStr = userinfo_site_edit.getText().toString();
		//市
		String city = userinfo_city_edit.getTag().toString();
		//区
		String area = register_second_area.getTag().toString();
		//街道
		String street = userinfo_site_edit.getTag().toString();
		//详细地址
		String address=userinfo_address_edit.getText().toString();
		// The address sent is this combined string, not just the detailed address field, and it is
		// also what the empty check below tests.
		String addstr = Util.CharacterStrs(prov_str,city_str,area_str,streetStr,address);
		//技能
		String skill_ids=userinfo_skills_downbox.getTag().toString();
		//支付宝账户
		String account=userinfo_alipay_edit.getText().toString();
		//银行卡
		String bank=userinfo_openbank_no_edit.getText().toString();
		//开户行名称
		String open_bank=userinfo_openbank_name_edit.getText().toString();
		//银行卡类型
		String card_type = userinfo_openbank_downbox.getTag().toString();
		// The first empty field wins: surname, given name, ID card, address, skills. Nickname and
		// QQ are not checked.
		if (StringUtils.isEmpty(first_name)) {
			Tip.showInputError(mContext, userinfo_name_edit, "请输入姓！");
		}else if(StringUtils.isEmpty(last_name)){
			Tip.showInputError(mContext, userinfo_surname_edit, "请输入名！");
		}else if(StringUtils.isEmpty(card)){
			Tip.showInputError(mContext, userinfo_card_edit, "请输入身份证号码！");
		}else if(StringUtils.isEmpty(addstr)){
			Tip.showInputError(mContext, userinfo_address_edit, "请输入详细地址！");
		}else if(StringUtils.isEmpty(skill_ids)){
			Tip.showInputError(mContext, userinfo_skills_downbox, "请输入擅长技能！");
		}else{
			// check1 is true when Alipay is empty, and check2 when no card type is chosen. Only
			// both true is rejected. Example: account "" and card_type "-1" gives the warning;
			// account "x" and "-1" sends.
			boolean check1 = false;
			if(StringUtils.isEmpty(account)){
				check1= true;
			}
			boolean check2 = false;
			//有选择银行卡类型
			if(!(StringUtils.isBlank(card_type)||"-1".equals(card_type))){
				if(StringUtils.isBlank(open_bank)){
					Tip.showTips(mContext, R.drawable.tips_toast_warning, "请输入开户行名称！");
					return ;
				}else if(StringUtils.isBlank(bank)){
					Tip.showTips(mContext, R.drawable.tips_toast_warning, "请输入开户行帐号！");
					return ;
				}
			}else{
				check2 = true;
			}
			if(check1&&check2){
				Tip.showTips(mContext, R.drawable.tips_toast_warning, "请填写支付宝帐号或银行帐号！");
			}else{
				// Fields not set here stay null, and Gson leaves null fields out of the JSON by
				// default.
				UserInfo userinfos = new UserInfo();
				userinfos.first_name = first_name;
				userinfos.last_name = last_name;
				userinfos.id_card = card;//sfz
				userinfos.qq = qq;
				userinfos.province = province;
				userinfos.city = city;
				userinfos.area = area;
				userinfos.street = street;
				userinfos.address = addstr;
				userinfos.skill_ids = skill_ids;
				userinfos.account = account;
				userinfos.bank = bank;
				userinfos.card_type = card_type;//银行卡类型
				userinfos.open_bank = open_bank;//开户行名字
				userinfos.face = imgurls;
				userinfos.nickname = nickName;
				 // Each type code is set only for its checked box; with neither box checked, both
				 // stay null and are omitted.
				 if(isDqType&&isBJType){
					userinfos.user_type = "121";//定期
					userinfos.move_type = "120";//搬家
				 }else if(isDqType){
					 userinfos.user_type = "121";//定期
				 }else if(isBJType){
					 userinfos.move_type = "120";
				 }
				 int intUserID = AppContext.getInstance().user.id;
				Gson gson=new Gson();
				String jsonUserInfo = gson.toJson(userinfos);
				HttpClient.appUpdateUser(mHandler, intUserID, jsonUserInfo);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 resolves the returned Uri to a file path; code 1 uses the fixed capture
		// path; any other code leaves the path null and ends in the failure toast.
		if(resultCode == RESULT_OK){ //是否选择，没选择就不会继续
			String filPath = null;
			switch (requestCode) {
			// 如果是直接从相册获取
			case 2:
				Uri uri = data.getData();
				filPath = Util.getImagePathFromUri(mContext, uri);
				break;
			case 1:
				filPath = getPhotopath();
				break;
			default:
				break;
			}
			// Returning here also skips super.onActivityResult; every other branch reaches it.
			if (StringUtils.isBlank(filPath)) {
				Toast.makeText(mContext, "图片上传失败！", Toast.LENGTH_LONG).show();
				return;
			} else {
				// Upload reply: a type of 1 stores and shows the new image, and any other type
				// shows the server message. JSON errors are only printed.
				CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
					@Override
					public void onRefreshData(String str) {
						JSONObject jObject;
						try {
							jObject = new JSONObject(str);
							int type = jObject.getInt("type");
							if(type==1){
								// The profile is not changed yet; the new path is sent only with
								// the next submit.
								imgurls = jObject.getString("imgurl");
								ImageManager.Load(URLs.IMG_URL + jObject.getString("imgurl"), userinfo_icon_riv);
							}else{
								Toast.makeText(mContext, jObject.getString("msg"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				};
				HttpClient.appPersonFaceUpload(handler, filPath);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Always returns the same file name in the "mymy" folder under external storage, so each
	 * capture reuses one path; mkdirs only makes sure the folder exists.
	 */
	private String getPhotopath() {
		String pathUrl = Environment.getExternalStorageDirectory() + "/mymy/";
		String imageName = "imageTest.jpg";
		File file = new File(pathUrl);
		file.mkdirs();// 创建文件夹
		return pathUrl + imageName;
	}
	
	/**
	 * 封装个人信息对象
	 *
	 */
	class UserInfo{
		/**姓 */
		String first_name;
		/**区/县 */
		String area;
		String areaStr;
		String last_name;
		/**地址 */
		String address;
		/**市 */
		String city;
		String cityStr;
		/**手机号码 */
		String tel;
		String jigou_user;
		/**银行卡 */
		String bank;
		/**开户银行 */
		String open_bank = "";
		/**头像图片地址 */
		String face;
		/**身份证号*/
		String id_card;
		String type;
		/**
		 * Alipay account text from the form.
		 */
		String account;
		/**密码 */
		String password;
		/**介绍人id */
		String recommended;
		/**省 */
		String province;
		String provinceStr;
		/**qq */
		String qq;
		/**技能id多个以逗号分开 */
		String skill_ids;
		
		/**街道id */
		String street;
		String streetStr;
		/**定期用户类型（121） */
		String user_type;
		/**搬家用户类型（120） */
		String move_type;
		/**昵称*/
		String nickname;
		/**银行卡类型 */
		String card_type;
	}
	
}
