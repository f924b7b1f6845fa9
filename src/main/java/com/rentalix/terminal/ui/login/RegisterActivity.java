/*
 * Runs a three-step sign-up screen that swaps between three panels of one layout, with currtSet
 * recording which panel is showing. Step one checks the phone number, password, optional referrer
 * number and agreement box, and asks the server to send and then verify an SMS code. Step two
 * gathers profile, region, skill, payment and avatar data into a UserInfo, which is sent as JSON;
 * this uses the lists fetched once by initData. Step three shows the saved profile and moves on
 * through a dialog. The countdown thread and the SMS observer feed the code button and code field
 * from outside the UI thread's own flow.
 */
package com.rentalix.terminal.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.utils.FileUtil;
import com.rentalix.terminal.wight.CityCascadeDailog;
import com.cysario.Config;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.URLs;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.entity.TerUser;
import com.cysario.ui.DropDownBoxView;
import com.cysario.utils.AppManager;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.ImageManager;
import com.cysario.utils.LogUtil;
import com.cysario.utils.PopMenu;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;
import com.cysario.wight.RoundImageView;
import com.cysario.wight.TipsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Step fields and the three view holders live on the activity, so every listener and server
 * callback reads and writes the same state.
 */
public class RegisterActivity extends BaseActivity {

	private FirstViewHolder mFirstViewHolder;
	private SecondViewHolder mSecondViewHolder;
	private ThirdViewHolder mThirdViewHolder;
	private Button send_msg;
	/**
	 * Server-side path of the uploaded avatar; it stays null until an upload succeeds, and
	 * SecondSub refuses to register while it is null.
	 */
	private String imgurls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.login_register_main);

	};

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("注册");
	}

	@Override
	protected void onFindViews() {
		// Step one is built before the init request goes out, so the first panel is usable while
		// the skill and bank lists are still loading.
		initFirst();
		initData();

	}

	/** Empty until the init answer arrives, so step two opens with empty lists rather than crashing. */
	private ExplainJson initDataJson = ExplainJson.jsonToHashMap("{}");

	/**
	 * Requests the registration lists; the parsed answer replaces initDataJson, whose "skills",
	 * "move_skills" and "banks" entries step two reads when it is first built or when a skill-type
	 * box changes.
	 */
	private void initData() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
			public void onRefreshData(final String content) {
				initDataJson = ExplainJson.jsonToHashMap(content);
			};
		};

		HttpClient.appRegisterUserInit(handler);

	}

	/**
	 * 0 before any panel is set up, then 1, 2 or 3 for the panel on screen; each initX method
	 * returns early when its own number is already set, and onKeyDown uses 3 to tell the last
	 * panel apart.
	 */
	private int currtSet = 0;
	private String tel = "";
	private String password = "";
	private String recommended = "";

	/**
	 * The holder is filled only once, so the listeners and the SMS observer are registered a
	 * single time even if the method runs again.
	 */
	private void initFirst() {
		if (currtSet == 1)
			return;
		currtSet = 1;
		findViewById(R.id.login_register_first_viwe).setVisibility(View.VISIBLE);
		findViewById(R.id.login_register_second_viwe).setVisibility(View.GONE);
		findViewById(R.id.login_register_third_viwe).setVisibility(View.GONE);
		if (mFirstViewHolder == null) {
			mFirstViewHolder = new FirstViewHolder();
			mFirstViewHolder.register_first_tel_edit = (EditText) findViewById(R.id.register_first_tel_edit);
			mFirstViewHolder.register_first_code_edit = (EditText) findViewById(R.id.register_first_code_edit);
			mFirstViewHolder.register_first_psw_edit = (EditText) findViewById(R.id.register_first_psw_edit);
			mFirstViewHolder.register_first_totel_edit = (EditText) findViewById(R.id.register_first_totel_edit);
			mFirstViewHolder.register_first_code_btn = (Button) findViewById(R.id.register_first_code_btn);
			mFirstViewHolder.register_first_next_btn = (Button) findViewById(R.id.register_first_next_btn);
			send_msg = (Button) mFirstViewHolder.register_first_code_btn;
			mFirstViewHolder.register_first_cbox = (CheckBox) findViewById(R.id.register_first_cbox);
			mFirstViewHolder.register_first_agreement_tv = (TextView) findViewById(R.id.register_first_agreement_tv);
			mFirstViewHolder.register_first_agreement_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UIHelper.showHomeAgreementAc(mContext, 15, mFirstViewHolder.register_first_cbox);
				}
			});
			mFirstViewHolder.msg_tv = (TextView) findViewById(R.id.msg_tv);
			mFirstViewHolder.register_first_code_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LoadCode();
				}
			});
			mFirstViewHolder.register_first_next_btn.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("ShowToast")
				@Override
				public void onClick(View view) {
					// Checks run in a fixed order and stop at the first failure: phone, code,
					// password, referrer format, referrer different from own number, agreement
					// box.
					if (StringUtils.isEmpty(mFirstViewHolder.register_first_tel_edit.getText().toString())) {// 手机号码为空
						Tip.showInputError(mContext, mFirstViewHolder.register_first_tel_edit, "请输入手机码！");
						return;
					} else if (StringUtils.isEmpty(mFirstViewHolder.register_first_code_edit.getText().toString())) {// 验证码为空
						Tip.showInputError(mContext, mFirstViewHolder.register_first_code_edit, "请输入验证码！");
						return;
					} else if (StringUtils.isEmpty(mFirstViewHolder.register_first_psw_edit.getText().toString())) {
						Tip.showInputError(mContext, mFirstViewHolder.register_first_psw_edit, "请输入密码！");
						return;
					}
					// The referrer number is optional; it is checked against isMobile only when
					// something was typed.
					if (!StringUtils.isEmpty(mFirstViewHolder.register_first_totel_edit.getText().toString())) {
						if (!isMobile(mFirstViewHolder.register_first_totel_edit.getText().toString())) {
							Tip.showInputError(mContext, mFirstViewHolder.register_first_totel_edit, "手机号码格式不正确！");
							return;
						}
					}
					if (!StringUtils.isEmpty(mFirstViewHolder.register_first_totel_edit.getText().toString()) && mFirstViewHolder.register_first_tel_edit.getText().toString().equals(mFirstViewHolder.register_first_totel_edit.getText().toString())) {// 推荐人手机号和自己的手机号一样
						Tip.showInputError(mContext, mFirstViewHolder.register_first_totel_edit, "推荐手机号不能和注册手机号一样！");
						return;
					}
					if (!mFirstViewHolder.register_first_cbox.isChecked()){
						TipsToast.makeText_2(mContext, "请阅读注册协议", 1).show();
						return;
					}
					// These fields must be copied before checkCode runs, because checkCode sends
					// the field tel, and SecondSub later puts tel, password and recommended into
					// the UserInfo.
					tel = mFirstViewHolder.register_first_tel_edit.getText().toString();
					password = mFirstViewHolder.register_first_psw_edit.getText().toString();
					recommended = mFirstViewHolder.register_first_totel_edit.getText().toString();
					checkCode(mFirstViewHolder.register_first_code_edit.getText().toString());
				}
			});
			// The observer watches the whole SMS provider tree (the true flag includes child URIs)
			// and writes any recognised code into the code field; it is posted on a Handler made
			// here, on the UI thread.
			SmsContent content = new SmsContent(this, new Handler(), mFirstViewHolder.register_first_code_edit);
			// 注册短信变化监听
			getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
		}
	}

	/**
	 * Accepts exactly 11 characters: a prefix of 13x, 15x other than 154, or 18x, followed by
	 * eight digits. For example 13812345678 matches through 13[0-9], while 15412345678 and
	 * 17012345678 fail because 154 is excluded and no 17 branch exists.
	 */
	public static boolean isMobile(String mobiles) {
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * Uses its own local tel, read straight from the field, so asking for a code does not change
	 * the tel field used by checkCode and the final request.
	 */
	private void LoadCode() {
		String tel = mFirstViewHolder.register_first_tel_edit.getText().toString();
		if (StringUtils.isEmpty(tel)) {// 手机号码为空
			Tip.showInputError(mContext, mFirstViewHolder.register_first_tel_edit, "请输入手机码！");
			return;
		} else if (!isMobile(tel)) {
			Tip.showInputError(mContext, mFirstViewHolder.register_first_tel_edit, "手机号码格式不正确！");
			return;
		}
		// The message line is shown as soon as the request is sent, before the server answers.
		mFirstViewHolder.msg_tv.setVisibility(View.VISIBLE);
		CustomResponseHandler headhandler = new CustomResponseHandler(mContext, false) {
			@Override
			public void onRefreshData(String content) {
				ExplainJson eJson = ExplainJson.jsonToHashMap(content);
				// A type of 1 means the code was sent and starts the 120-second countdown on the
				// button; any other type shows the server's msg and leaves the button clickable.
				final int type = eJson.getIntVar("type");
				if (type == 1) {
					CodeThreadTime codeThreadTime = new CodeThreadTime();
					codeThreadTime.start();
				} else {
					Toast.makeText(mContext, eJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
				}

			}

		};
		HttpClient.generateCode(headhandler, tel, 2, 1);
	}

	/** The server checks the code; only a code it accepts opens step two. */
	private void checkCode(String code) {
		CustomResponseHandler handler = new CustomResponseHandler(mContext, false) {
			@Override
			public void onRefreshData(String content) {
				if (ExplainJson.jsonToHashMap(content).getIntVar("type") == 1) {
					initSecond();
				} else {
					Tip.showInputError(mContext, mFirstViewHolder.register_first_code_edit, "验证码错误！");
				}
			}
		};
		HttpClient.checkCode(handler, tel, code, 1);
	}

	/**
	 * Counts down from 120 once a second and reports through mHandler, since only the UI thread
	 * may touch the button.
	 */
	private class CodeThreadTime extends Thread {
		int threadTime = 120;

		public void run() {
			super.run();
			// The count drops before each sleep, so the first message after one second carries 119
			// and the last one, about 120 seconds in, carries 0. An interrupt skips that tick's
			// message but the count has already dropped.
			while (threadTime > 0) {
				threadTime--;
				try {
					sleep(1000);
					Message message = new Message();
					message.what = 4;
					message.arg1 = threadTime;
					mHandler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
			// The closing message 5 is sent once, after the loop ends, and gives the button back
			// its click.
			Message message = new Message();
			message.what = 5;
			mHandler.sendMessage(message);
		}

	}

	/**
	 * Created when the activity is constructed on the UI thread, so messages from CodeThreadTime
	 * are handled there. Message 4 shows the seconds left and blocks clicks; message 5 restores
	 * the button with its retry label.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4:
				send_msg.setClickable(false);
				send_msg.setText(msg.arg1 + "秒");
				break;
			case 5:
				send_msg.setClickable(true);
				send_msg.setText("重新获取");
				break;
			}
		}
	};

	/**
	 * Every RESULT_OK result is handled as a new avatar photo, whatever requestCode it carries;
	 * the image is turned into a file path and uploaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// the camera writes to PopMenu's photo file and hands back no data
			if (data == null)
				data = new Intent().setData(Uri.fromFile(new java.io.File(Environment.getExternalStorageDirectory() + "/mymy/imageTest.jpg")));
			Uri uri = data.getData();
			ContentResolver cr = getContentResolver();
			// A thumbnail Bitmap in the "data" extra is used as is; without one, the image is read
			// from the URI.
			Bitmap cameraBitmap = data.getParcelableExtra("data");
			if (cameraBitmap == null) {
				try {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					opt.inPurgeable = true;
					opt.inInputShareable = true;
					// inSampleSize 2 halves each side, so a 4000x3000 photo decodes to 2000x1500,
					// a quarter of the pixels, in the 2-byte RGB_565 format.
					opt.inSampleSize = 2;// 取出二分之一的图片,2的n次方
					cameraBitmap = BitmapFactory.decodeStream(cr.openInputStream(uri), null, opt);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Without a URI the bitmap is first saved to the media store so that FileUtil.getPath
			// has a content URI to resolve.
			if (uri == null) {
				uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), cameraBitmap, null, null));
			}
			String filPath = FileUtil.getPath(mContext, uri);
			CustomResponseHandler headerHandler = new CustomResponseHandler(mContext, true) {
				@Override
				public void onRefreshData(String content) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(content);
						final int type = jsonObject.getInt("type");
						// On type 1 the returned imgurl is kept for the registration request and
						// loaded into step two's avatar view; otherwise the server's msg is shown
						// and imgurls keeps its earlier value.
						if (type == 1) {
							imgurls = jsonObject.getString("imgurl");
							ImageManager.Load(URLs.IMG_URL + jsonObject.getString("imgurl"), mSecondViewHolder.roundImageView1);
						} else {
							Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			HttpClient.appPersonFaceUpload(headerHandler, filPath);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Refills the organisation drop-down: the old entries are cleared when the answer arrives, and
	 * new ones are set only when type is 1, so a failed answer leaves the list empty. skill_type
	 * is -1, 120 or 121, depending on the boxes ticked.
	 */
	public void getUser(int skill_type) {
		CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				ExplainJson json = ExplainJson.jsonToHashMap(content);
				mSecondViewHolder.jg_user.clearValue();
				if (json.getIntVar("type") == 1) {
					mSecondViewHolder.jg_user.setData(json.getStrVar("user"));
				}
			};
		};

		HttpClient.appJigouUser(handler, skill_type);
	}

	/**
	 * Runs only after the server accepts the code; the holder and its listeners are created on the
	 * first visit only.
	 */
	private void initSecond() {
		if (currtSet == 2)
			return;
		currtSet = 2;
		findViewById(R.id.login_register_first_viwe).setVisibility(View.GONE);
		findViewById(R.id.login_register_second_viwe).setVisibility(View.VISIBLE);
		findViewById(R.id.login_register_third_viwe).setVisibility(View.GONE);
		if (mSecondViewHolder == null) {
			mSecondViewHolder = new SecondViewHolder();
			mSecondViewHolder.register_second_x = (EditText) findViewById(R.id.register_second_x);
			mSecondViewHolder.register_second_m = (EditText) findViewById(R.id.register_second_m);
			mSecondViewHolder.register_second_dq_cbox = (CheckBox) findViewById(R.id.register_second_dq_cbox);
			mSecondViewHolder.register_second_bj_cbox = (CheckBox) findViewById(R.id.register_second_bj_cbox);
			// Each box's listener chooses by the state of the other box, not by its own isChecked:
			// if the other box is ticked, both skill lists are merged and the organisation list is
			// fetched with -1.
			mSecondViewHolder.register_second_dq_cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (mSecondViewHolder.register_second_bj_cbox.isChecked()) {
						try {
							getUser(-1);
							String skills = initDataJson.getStrVar("skills");
							// The two JSON arrays are turned into map lists, joined and written
							// back out as one JSON array with Gson, the form setData accepts. A
							// malformed array is caught and leaves the skill list as it was.
							ArrayList<HashMap<String, Object>> skillsMap = ExplainJson.getArrayList(new JSONArray(skills));
							String moveSkills = initDataJson.getStrVar("move_skills");
							ArrayList<HashMap<String, Object>> moveSkillsMap = ExplainJson.getArrayList(new JSONArray(moveSkills));
							skillsMap.addAll(moveSkillsMap);
							String str = new Gson().toJson(skillsMap);
							mSecondViewHolder.register_second_skills.setData(str);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// Only this box counts here, so the organisation list uses 121 and the
						// skill list uses the "skills" entry alone.
						getUser(121);
						mSecondViewHolder.register_second_skills.setData(initDataJson.getStrVar("skills"));
					}
				}
			});
			mSecondViewHolder.register_second_bj_cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (mSecondViewHolder.register_second_dq_cbox.isChecked()) {
						try {
							getUser(-1);
							String skills = initDataJson.getStrVar("skills");
							ArrayList<HashMap<String, Object>> skillsMap = ExplainJson.getArrayList(new JSONArray(skills));
							String moveSkills = initDataJson.getStrVar("move_skills");
							ArrayList<HashMap<String, Object>> moveSkillsMap = ExplainJson.getArrayList(new JSONArray(moveSkills));
							skillsMap.addAll(moveSkillsMap);
							String str = new Gson().toJson(skillsMap);
							mSecondViewHolder.register_second_skills.setData(str);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// The other single-box case uses 120 and the "move_skills" entry.
						getUser(120);
						mSecondViewHolder.register_second_skills.setData(initDataJson.getStrVar("move_skills"));
					}

				}
			});
			mSecondViewHolder.jg_user = (DropDownBoxView) findViewById(R.id.jg_user);
			mSecondViewHolder.jg_user.setHint("请选择加入的机构");
			mSecondViewHolder.jg_user.setOpenSearch(true);
			mSecondViewHolder.register_second_card = (EditText) findViewById(R.id.register_second_card);
			mSecondViewHolder.register_second_qq = (EditText) findViewById(R.id.register_second_qq);
			mSecondViewHolder.register_second_prov = (EditText) findViewById(R.id.register_second_prov);
			mSecondViewHolder.register_second_city = (EditText) findViewById(R.id.register_second_city);
			mSecondViewHolder.register_second_area = (EditText) findViewById(R.id.register_second_area);
			mSecondViewHolder.register_second_site = (EditText) findViewById(R.id.register_second_site);
			mSecondViewHolder.register_second_address = (EditText) findViewById(R.id.register_second_address);

			mSecondViewHolder.register_second_skills = (DropDownBoxView) findViewById(R.id.register_second_skills);
			mSecondViewHolder.register_second_skills.setHint("请选择擅长技能");
			mSecondViewHolder.register_second_skills.setType(2);

			mSecondViewHolder.register_second_zfb = (EditText) findViewById(R.id.register_second_zfb);
			mSecondViewHolder.register_second_bank_num = (EditText) findViewById(R.id.register_second_bank_num);
			mSecondViewHolder.register_second_khyh = (EditText) findViewById(R.id.register_second_khyh);

			mSecondViewHolder.register_second_bank_type = (DropDownBoxView) findViewById(R.id.register_second_bank_type);
			mSecondViewHolder.register_second_bank_type.setType(1);
			// The bank list is read from initDataJson once, when the holder is first built, so it
			// holds whatever the init answer had supplied by then.
			mSecondViewHolder.register_second_bank_type.setData(initDataJson.getStrVar("banks"));

			mSecondViewHolder.register_second_sub = (Button) findViewById(R.id.register_second_sub);
			mSecondViewHolder.register_second_all_cascade = (EditText) findViewById(R.id.register_second_all_cascade);
			mSecondViewHolder.roundImageView1 = (RoundImageView) findViewById(R.id.roundImageView1);
			mSecondViewHolder.roundImageView1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// Opens the photo menu; its result comes back through onActivityResult, which
					// uploads the image and sets imgurls.
					PopMenu menu = new PopMenu(mContext, true);
					menu.showAsDropDown(v);
				}
			});
			mSecondViewHolder.register_second_all_cascade.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The region dialog fills the four region fields and the combined field;
					// SecondSub reads each field's tag as the region id and its text as the region
					// name.
					CityCascadeDailog cascadeDailog = new CityCascadeDailog(RegisterActivity.this, mSecondViewHolder.register_second_prov, mSecondViewHolder.register_second_city, mSecondViewHolder.register_second_area, mSecondViewHolder.register_second_site, mSecondViewHolder.register_second_all_cascade, 0);
					cascadeDailog.showDailog();
				}
			});
			mSecondViewHolder.register_second_sub.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SecondSub();
				}

			});

		}
	}

	/**
	 * Reads every step-two input, validates it, and sends a UserInfo as JSON; a successful answer
	 * stores the new user and opens step three.
	 */
	private void SecondSub() {
		String register_second_x = mSecondViewHolder.register_second_x.getText().toString();
		String register_second_m = mSecondViewHolder.register_second_m.getText().toString();
		String register_second_type = "";
		String move_type = "-1";
		// Box mapping: both ticked gives type 121 and move type 120; only register_second_dq_cbox
		// gives 121 and -1; only register_second_bj_cbox gives -1 and 120; none leaves the type
		// empty and the move type at -1.
		if (mSecondViewHolder.register_second_dq_cbox.isChecked() && mSecondViewHolder.register_second_bj_cbox.isChecked()) {
			register_second_type = "121";
			move_type = "120";
		} else if (mSecondViewHolder.register_second_dq_cbox.isChecked()) {
			register_second_type = "121";
			move_type = "-1";
		} else if (mSecondViewHolder.register_second_bj_cbox.isChecked()) {
			register_second_type = "-1";
			move_type = "120";
		}
		String register_second_card = mSecondViewHolder.register_second_card.getText().toString();
		String register_second_qq = mSecondViewHolder.register_second_qq.getText().toString();
		// String.valueOf turns a missing tag into the text "null", so an unpicked region or bank
		// sends that text, not an empty value.
		String register_second_prov = String.valueOf(mSecondViewHolder.register_second_prov.getTag());
		String register_second_prov_t = mSecondViewHolder.register_second_prov.getText().toString();
		String register_second_city_t = mSecondViewHolder.register_second_city.getText().toString();
		String register_second_area_t = mSecondViewHolder.register_second_area.getText().toString();
		String register_second_site_t = mSecondViewHolder.register_second_site.getText().toString();
		String register_second_city = String.valueOf(mSecondViewHolder.register_second_city.getTag());
		String register_second_area = String.valueOf(mSecondViewHolder.register_second_area.getTag());
		String register_second_site = String.valueOf(mSecondViewHolder.register_second_site.getTag());
		// The full address is the four region names joined with the typed detail, for example
		// province, city, district and street names followed directly by the street address.
		String register_second_address = register_second_prov_t + register_second_city_t + register_second_area_t + register_second_site_t + mSecondViewHolder.register_second_address.getText().toString();
		String register_second_skills = "";
		if (mSecondViewHolder.register_second_skills.getTag() != null) {
			register_second_skills = mSecondViewHolder.register_second_skills.getTag().toString();
		}
		String register_second_zfb = mSecondViewHolder.register_second_zfb.getText().toString();
		String register_second_bank_num = mSecondViewHolder.register_second_bank_num.getText().toString();
		String register_second_khyh = mSecondViewHolder.register_second_khyh.getText().toString();
		String register_second_bank_type = String.valueOf(mSecondViewHolder.register_second_bank_type.getTag());
		// Required fields are checked one at a time in this order, and the first missing one stops
		// the submit: register_second_m, register_second_x, skill type, ID number, skills.
		if (StringUtils.isEmpty(register_second_m)) {
			Tip.showInputError(mContext, mSecondViewHolder.register_second_m, "请输入姓！");
			return;
		} else if (StringUtils.isEmpty(register_second_x)) {
			Tip.showInputError(mContext, mSecondViewHolder.register_second_x, "请输入名！");
			return;
		} else if (StringUtils.isEmptyNOT(register_second_type)) {
			Toast.makeText(mContext, "请选择技能人类型！", Toast.LENGTH_LONG).show();
			return;
		} else if (StringUtils.isEmpty(register_second_card)) {
			Tip.showInputError(mContext, mSecondViewHolder.register_second_card, "请输入身份证号码！");
			return;
		} else if (StringUtils.isEmpty(register_second_skills)) {
			Toast.makeText(mContext, "请输入擅长技能！", Toast.LENGTH_LONG).show();
			return;
		}

		// The bank type, opening bank and account number are required only when
		// register_second_zfb is empty; once that field is filled, the bank fields may be left
		// blank.
		if (StringUtils.isEmpty(register_second_zfb)) {
			if (StringUtils.isBlank(register_second_bank_type)) {
				Tip.showTips(mContext, R.drawable.tips_toast_error, "请选择银行类型!");
				return;
			}
			if (StringUtils.isBlank(register_second_khyh)) {
				Tip.showInputError(mContext, mSecondViewHolder.register_second_khyh, "请输入开户银行！");
				return;
			}
			if (StringUtils.isBlank(register_second_bank_num)) {
				Tip.showInputError(mContext, mSecondViewHolder.register_second_bank_num, "请输入银行帐号！");
				return;
			}
		}

		// A missing avatar stops the submit and opens the photo menu at once through a simulated
		// click on the avatar view.
		if (imgurls == null) {
			Toast.makeText(mContext, "请上传头像！", Toast.LENGTH_LONG).show();
			mSecondViewHolder.roundImageView1.performClick();
			return;
		} else {
			final UserInfo userInfo = new UserInfo();
			userInfo.first_name = register_second_x;
			userInfo.last_name = register_second_m;
			// Copied to the skill_type field so that step three's buttons and onKeyDown can pass
			// it to Config.skill_type.
			skill_type = register_second_type;
			userInfo.skill_type = skill_type;
			userInfo.move_type = move_type;
			userInfo.id_card = register_second_card;
			userInfo.qq = register_second_qq;
			userInfo.province = register_second_prov;
			userInfo.city = register_second_city;
			userInfo.area = register_second_area;
			userInfo.street = register_second_site;
			userInfo.provinceStr = register_second_prov_t;
			userInfo.cityStr = register_second_city_t;
			userInfo.areaStr = register_second_area_t;
			userInfo.streetStr = register_second_site_t;
			userInfo.address = register_second_address;
			userInfo.skill_ids = register_second_skills;
			userInfo.account = register_second_zfb;
			userInfo.bank = register_second_bank_num;
			userInfo.card_type = register_second_bank_type;
			userInfo.open_bank = register_second_khyh;
			userInfo.tel = tel;
			userInfo.skill_text = mSecondViewHolder.register_second_skills.getViewText();
			userInfo.password = password;
			userInfo.recommended = recommended;
			userInfo.face = imgurls;
			userInfo.card_type_text = mSecondViewHolder.register_second_bank_type.getViewText();
			userInfo.longitude = String.valueOf(AppContext.getInstance().lng);
			userInfo.latitude = String.valueOf(AppContext.getInstance().lat);
			// The organisation is read from the drop-down's tag, so no selection sends the text
			// "null".
			userInfo.jigou_user = String.valueOf(mSecondViewHolder.jg_user.getTag());
			CustomResponseHandler mHandler = new CustomResponseHandler(mContext, true) {
				@Override
				public void onRefreshData(String content) {
					RegisterBaen bean = new RegisterBaen();
					bean.explainJson(content, mContext);
					final int type = bean.type;
					if (type == 1) {
						// The new user becomes the app's current user and is marked not yet
						// attested with "0" before the summary panel opens.
						AppContext.getInstance().user = bean.data;
						AppContext.getInstance().user.is_attestation = "0";
						initThird(userInfo);
					} else {
						Toast.makeText(mContext, bean.msg, Toast.LENGTH_LONG).show();
					}
				}
			};
			HttpClient.appRegisterUser(mHandler, new Gson().toJson(userInfo));
		}
	}

	private String skill_type;

	/**
	 * Shows a read-only summary of the UserInfo just sent; the action bar's left button is hidden,
	 * so leaving goes through the dialog or the back key.
	 */
	private void initThird(final UserInfo userInfo) {
		if (currtSet == 3)
			return;
		currtSet = 3;
		findViewById(R.id.login_register_first_viwe).setVisibility(View.GONE);
		findViewById(R.id.login_register_second_viwe).setVisibility(View.GONE);
		findViewById(R.id.login_register_third_viwe).setVisibility(View.VISIBLE);
		if (mThirdViewHolder == null) {
			mActionBar.setLeftBtnVisibility(View.GONE);
			mThirdViewHolder = new ThirdViewHolder();
			mThirdViewHolder.register_third_name = (TextView) findViewById(R.id.register_third_name);
			mThirdViewHolder.register_third_card = (TextView) findViewById(R.id.register_third_card);
			mThirdViewHolder.register_third_qq = (TextView) findViewById(R.id.register_third_qq);
			mThirdViewHolder.register_third_address = (TextView) findViewById(R.id.register_third_address);
			mThirdViewHolder.register_third_skills = (TextView) findViewById(R.id.register_third_skills);
			mThirdViewHolder.register_third_zfb = (TextView) findViewById(R.id.register_third_zfb);
			mThirdViewHolder.register_third_bank = (TextView) findViewById(R.id.register_third_bank);
			mThirdViewHolder.register_third_sub = (Button) findViewById(R.id.register_third_sub);
			mThirdViewHolder.roundImageView1 = (RoundImageView) findViewById(R.id.roundImageView2);
			ImageManager.Load(URLs.IMG_URL + imgurls, mThirdViewHolder.roundImageView1);
			mThirdViewHolder.register_third_name.setText(userInfo.first_name + userInfo.last_name);
			mThirdViewHolder.register_third_card.setText(userInfo.id_card);
			mThirdViewHolder.register_third_qq.setText(userInfo.qq);
			// Region names come first, then a line break, then the stored address, which begins
			// with those same names.
			mThirdViewHolder.register_third_address.setText(userInfo.provinceStr + userInfo.cityStr + userInfo.areaStr + userInfo.streetStr + "\n" + userInfo.address);
			mThirdViewHolder.register_third_skills.setText(userInfo.skill_text);
			mThirdViewHolder.register_third_zfb.setText(userInfo.account);
			mThirdViewHolder.register_third_bank.setText(userInfo.card_type_text + " " + userInfo.open_bank + "\n" + userInfo.bank);
			// Each of the three dialog choices sets Config.skill_type, opens its target screen
			// (skill certification, profile editing or the main screen) and closes this activity.
			mThirdViewHolder.register_third_sub.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("恭喜您，成为托付宝成员，需认证技能才能接单，是否现在前往认证？");
					builder.setPositiveButton("去认证", new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							UIHelper.showCertificationListAc(mContext);
							Config.skill_type = skill_type;
							AppManager.getAppManager().finishActivity();
							dialog.dismiss();
						}
					});
					builder.setNeutralButton("去完善资料", new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							final int userid = AppContext.getInstance().user.id;
							UIHelper.showUserInfoAc(mContext, userid);
							Config.skill_type = skill_type;
							AppManager.getAppManager().finishActivity();
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("进入首页", new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							UIHelper.showMaiAc(mContext);
							Config.skill_type = skill_type;
							AppManager.getAppManager().finishActivity();
							dialog.dismiss();
						}
					});
					builder.show();
				}
			});
		}
	}

	class FirstViewHolder {
		EditText register_first_tel_edit, register_first_code_edit, register_first_psw_edit, register_first_totel_edit;
		Button register_first_code_btn, register_first_next_btn;

		CheckBox register_first_cbox;
		TextView register_first_agreement_tv;
		TextView msg_tv;
	}

	class SecondViewHolder {
		EditText register_second_x, register_second_m;
		RoundImageView roundImageView1;
		CheckBox register_second_dq_cbox, register_second_bj_cbox;
		DropDownBoxView jg_user;
		EditText register_second_card, register_second_qq;
		EditText register_second_prov, register_second_city, register_second_area, register_second_site, register_second_address;
		DropDownBoxView register_second_skills;
		EditText register_second_zfb, register_second_bank_num, register_second_khyh;
		DropDownBoxView register_second_bank_type;
		Button register_second_sub;
		EditText register_second_all_cascade;
	}

	class ThirdViewHolder {
		TextView register_third_name, register_third_card, register_third_qq, register_third_address, register_third_skills, register_third_zfb, register_third_bank;
		Button register_third_sub;
		RoundImageView roundImageView1;
	}

	class types {
		String id, name;
	}

	/**
	 * Response wrapper whose data carries the registered user; SecondSub reads type, msg and data
	 * from it.
	 */
	public class RegisterBaen extends BaseBaen {
		private static final long serialVersionUID = 1L;
		public TerUser data;

		/**
		 * Gson parses into a second instance, and its fields are copied onto this one; a parse
		 * error is swallowed, so the fields keep their earlier values.
		 */
		@SuppressWarnings("unused")
		public void explainJson(String json, Context context) {
			Gson gson = new Gson();
			try {
				RegisterBaen baen = gson.fromJson(json, RegisterBaen.class);
				type = baen.type;
				msg = baen.msg;
				data = baen.data;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Serialised with Gson as the registration body, so the field names are the JSON keys; fields
	 * never assigned, such as user_type, are left null.
	 */
	class UserInfo {
		String first_name, last_name, user_type,

		skill_type, move_type, id_card, qq,

		province, city, area, street, address,

		skill_ids,

		account, bank, card_type, open_bank = "",

		tel, skill_text,

		provinceStr, cityStr, areaStr, streetStr,

		password, recommended, face,

		longitude, latitude, card_type_text,

		jigou_user;
	}

	/**
	 * Fills the code field from the newest unread inbox message whenever the SMS provider reports
	 * a change.
	 */
	public class SmsContent extends ContentObserver {

		private Activity activity = null;
		private String smsContent = "";
		private EditText verifyText = null;

		public static final String SMS_URI_INBOX = "content://sms/inbox";

		public SmsContent(Activity activity, Handler handler, EditText verifyText) {
			super(handler);
			this.activity = activity;
			this.verifyText = verifyText;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			LogUtil.d("RegisterSms", "sms onChange");
			Cursor cursor = null;
			// 读取收件箱中的未读短信
			cursor = activity.managedQuery(Uri.parse(SMS_URI_INBOX), new String[] { "_id", "address", "body", "read" }, "read=?", new String[] { "0" }, "date desc");
			if (cursor != null) {
				cursor.moveToFirst();
				if (cursor.moveToFirst()) {

					String smsbody = cursor.getString(cursor.getColumnIndex("body"));
					// Only a body containing the marker text is used; all other messages are
					// ignored.
					if (smsbody.contains("sms-sender.example")) {
						LogUtil.d("RegisterSms", "smsbody matched");
						String regEx = "[^0-9]";
						Pattern p = Pattern.compile(regEx);
						Matcher m = p.matcher(smsbody.toString());
						// Every non-digit is removed, then the last remaining digit is dropped: a
						// body holding digits 123456 and 7 elsewhere becomes 1234567, then 123456.
						smsContent = m.replaceAll("").trim().toString();
						smsContent = smsContent.substring(0, smsContent.length() - 1);
						verifyText.setText(smsContent);
					}
				}
			}
		}
	}

	/**
	 * Before step three, back shows a confirm dialog and returns true so the key is consumed. On
	 * step three it opens the main screen, sets Config.skill_type, closes the activity and still
	 * passes the key on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currtSet != 3) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("确定放弃注册吗？");
				builder.setPositiveButton("放弃", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppManager.getAppManager().finishActivity();
						dialog.dismiss();
					}
				});
				builder.setNeutralButton("继续", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
				return true;
			}
			UIHelper.showMaiAc(mContext);
			Config.skill_type = skill_type;
			AppManager.getAppManager().finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

}
