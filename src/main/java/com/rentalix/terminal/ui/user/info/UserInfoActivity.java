/*
 * Shows the logged-in user's profile. onCreate hands the layout to baseSetContentView, and
 * onIninData requests the profile for the current user id. It keeps the raw reply in jsonString
 * and fills the text views and avatar from its "user" object. jsonString is passed unchanged to
 * the profile edit screen and to the institutions screen, and it stays null until the first reply
 * arrives. Other entries open the password, skills, resume and video screens.
 */
package com.rentalix.terminal.ui.user.info;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.utils.Util;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.URLs;
import com.cysario.base.BaseActivity;
import com.cysario.utils.ImageManager;
import com.cysario.wight.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {

  private TextView user_info_status_block1;
  private TextView register_third_name;
  private TextView register_third_card;
  private TextView register_third_qq;
  private TextView user_info_status_block;
  private TextView register_third_address;
  private TextView register_third_skills;
  private TextView register_third_zfb;
  private TextView register_third_bank;
  private TextView user_info_update_pwd;
  private TextView user_info_ms;
  private TextView user_info_jl;
  private TextView user_info_yx;
  private TextView user_info_institutions_tv;
  private TextView nickname;
  private RoundImageView roundImageView1;
  /**
   * Raw text of the last profile reply; it is forwarded as-is, so both target screens receive null
   * if opened before the reply arrives.
   */
  private String jsonString;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.baseSetContentView(R.layout.user_info);
  }

  @Override
  protected void initActionBar() {
    super.initActionBar();
    mActionBar.setTitleName("个人信息");
    mActionBar.setRightUpdateBtnVisibility(View.VISIBLE);
    mActionBar.setRightUpdateBtnListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Opens the edit screen with the stored raw reply.
        UIHelper.showUserInfoUpdateAc(UserInfoActivity.this, jsonString);
      }
    });
  }

  @Override
  protected void onFindViews() {
    register_third_name =
        (TextView) findViewById(R.id.register_third_name);
    user_info_status_block =
        (TextView) findViewById(R.id.user_info_status_block);
    user_info_status_block1 =
        (TextView) findViewById(R.id.user_info_status_block1);
    nickname = (TextView) findViewById(R.id.nickname);
    register_third_card =
        (TextView) findViewById(R.id.register_third_card);
    register_third_qq = (TextView) findViewById(R.id.register_third_qq);
    register_third_address =
        (TextView) findViewById(R.id.register_third_address);
    register_third_skills =
        (TextView) findViewById(R.id.register_third_skills);
    register_third_zfb =
        (TextView) findViewById(R.id.register_third_zfb);
    register_third_bank =
        (TextView) findViewById(R.id.register_third_bank);
    user_info_update_pwd =
        (TextView) findViewById(R.id.user_info_update_pwd);
    user_info_ms = (TextView) findViewById(R.id.user_info_ms);
    user_info_jl = (TextView) findViewById(R.id.user_info_jl);
    user_info_yx = (TextView) findViewById(R.id.user_info_yx);
    user_info_institutions_tv =
        (TextView) findViewById(R.id.user_info_institutions_tv);
    roundImageView1 =
        (RoundImageView) findViewById(R.id.roundImageView1);
    // A skilluser_type of "236" hides the institutions entry; any other value, including null,
    // shows it, since equals is called on the literal.
    if ("236".equals(AppContext.getInstance().user.skilluser_type)) {
      user_info_institutions_tv.setVisibility(View.GONE);
    } else {
      user_info_institutions_tv.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void onSetListener() {
    // Each entry only starts another screen; none of them reloads this profile on return.
    user_info_update_pwd.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        UIHelper.showUpdatePwdAc(mContext);

      }
    });
    user_info_ms.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        UIHelper.showUpdateSkillsAc(mContext);
      }
    });
    user_info_jl.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        UIHelper.showUserJzAc(mContext);
      }
    });
    user_info_yx.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        UIHelper.showUserVideo(mContext);
      }
    });

    user_info_institutions_tv.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        UIHelper.showUserMy(mContext, jsonString);
      }
    });
  }

  @Override
  protected void onIninData() {
    super.onIninData();
    CustomResponseHandler handler =
        new CustomResponseHandler(mContext, true) {

          @Override
          public void onRefreshData(String content) {
            // Saved before parsing, so even a reply that fails to parse is kept and forwarded to
            // the edit and institutions screens.
            jsonString = content;
            JSONObject object;
            try {
              object = new JSONObject(content);
              JSONObject object1 = object.getJSONObject("user");
              // An is_examine of "0" shows the second status block and hides the first; any other
              // value does the reverse.
              if (object1.getString("is_examine").equals("0")) {
                user_info_status_block.setVisibility(View.GONE);
                user_info_status_block1.setVisibility(View.VISIBLE);
              } else {
                user_info_status_block.setVisibility(View.VISIBLE);
                user_info_status_block1.setVisibility(View.GONE);
              }
              // 名字
              register_third_name.setText(Util.CharacterStrs(
                  object1.getString("last_name"),
                  object1.getString("first_name")));

              // 身份证号
              register_third_card.setText(object1.getString("id_card"));

              // qq
              register_third_qq.setText(object1.getString("qq"));

              // 地址
              register_third_address
                  .setText(Util.CharacterStrs(object1
                      .getString("provincename"), object1
                      .getString("cityname"), object1
                      .getString("areaname"), object1
                      .getString("streetname"), object1
                      .getString("address")));
              // 技能，擅长科目
              register_third_skills.setText(object1.getString("skill_names"));
              // 支付宝账号
              register_third_zfb.setText(object1.getString("account"));
              // 银行借记卡
              register_third_bank.setText(Util.CharacterStrs(
                  object1.getString("card_typename"),
                  object1.getString("open_bank"),
                  object1.getString("bank")));
              // getString throws if a key is missing, so every view after the first missing key
              // keeps its previous text while the views before it are already updated.
              nickname.setText(object1.getString("nickname"));
              // The avatar url is URLs.IMG_URL followed by the face path from the reply.
              ImageManager.Load(
                  URLs.IMG_URL + object1.getString("face"), roundImageView1);
            } catch (JSONException e) {
              // A parse error here is only logged, and nothing is shown to the user.
              e.printStackTrace();
            }
          }
        };
    HttpClient.appUpdateUserInit(handler, AppContext.getInstance().user.id);
  }
}
