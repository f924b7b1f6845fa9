/*
 * Shows a paged list of the logged-in user's personal style entries and lets the user add new ones
 * through a dialog with an image upload. baseSetContentView inflates the layout into the base
 * frame and fills the action bar settings only if none exist yet. It then runs initActionBar,
 * onFindViews, onSetListener and onIninData in that order. onFindViews attaches a UserFcAdapter
 * and loads page one; the dialog's onOk reloads page one. onActivityResult takes the chosen image
 * path, previews it in the open dialog and uploads it, handing the returned image url back to the
 * dialog. UserFcBaen parses every response with Gson.
 */
package com.rentalix.terminal.ui.user.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.utils.Util;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseListActivity;
import com.cysario.utils.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class UserFcActivity extends BaseListActivity {

  private ListView user_jz_list;
  /**
   * Replaced by a new dialog on every tap of the add button; onActivityResult needs it to be
   * non-null before it can preview or upload an image.
   */
  private UserAddFcDialog mDialog;
  private ArrayList<FcData> list;
  /**
   * Holds the most recently parsed list response and is replaced on each load.
   */
  private UserFcBaen baen;

  @Override
  public void baseSetContentView(int layoutID) {
    mFrameLayout = (FrameLayout) findViewById(R.id.base_frameLayout);
    LayoutInflater inflater =
        (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View layout = inflater.inflate(R.layout.user_testimonials, null);
    // 将其布局显示在父类布局中间
    mFrameLayout.addView(layout);
    // 判断是否赋初值
    if (mAcitonBavVar == null) {
      // Filled only when no settings exist yet, so values already present are not overwritten.
      mAcitonBavVar = new BaseActivity.AcitonBavVar();
      mAcitonBavVar.titlename = "个人风采";
      // 左边按钮是否显示
      mAcitonBavVar.leftBtnVisibility = View.VISIBLE;
      mAcitonBavVar.leftBtnlistener = null;
      mAcitonBavVar.rightBtnVisibility = View.GONE;
      mAcitonBavVar.rightBtnlistener = null;
      // 显示方式
      mAcitonBavVar.rightUpdateBtnVisibility = View.VISIBLE;
      // Each tap builds a fresh dialog; its onOk reloads from page one, so the adapter is cleared
      // and refilled and the new entry is listed.
      mAcitonBavVar.rightUpdateBtnlistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          mDialog = new UserAddFcDialog(mContext);
          mDialog.setCoallBack(new UserAddFcDialog.UserAddFcDialogCoallBack() {

            @Override
            public void onOk() {
              loadData(1);
            }
          });
          mDialog.showDialog();
        }
      };
    }
    list = new ArrayList<FcData>();
    initActionBar();
    // 将所有控件初始化
    onFindViews();
    onSetListener();
    // 赋初始值
    onIninData();
    mActionBar.setRightUpdateBtnName("添加");
  }

  @Override
  protected void onFindViews() {
    user_jz_list = (ListView) findViewById(R.id.user_jz_list);
    // The adapter must exist before loadData, which clears it and appends to it.
    mAdapter = new UserFcAdapter(mContext);
    user_jz_list.setAdapter(mAdapter);
    loadData(1);
  }

  @Override
  protected void loadData(int loadType) {
    // 获取第一页，并且清空适配器数据
    if (loadType == 1) {
      mPageindex = 1;
      mAdapter.deleteItem();
    } else {
      // 下一页
      mPageindex++;
    }
    CustomResponseHandler handler =
        new CustomResponseHandler(mContext, true) {

          @Override
          public void onRefreshData(String content) {
            baen = new UserFcBaen();
            baen.explainJson(content, mContext);
            if (baen.type == 2) {
              Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG).show();
            } else if (baen.type == 1) {
              mAdapter.addItem(baen.data);
            }
          }
        };
    HttpClient.appUserStyleList(handler, AppContext.getInstance().user.id,
        mPageindex);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    String filPath = null;
    // 结果码为确定时
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 1:
          filPath = getPhotopath();
          break;
        case 2:
          Uri uri = data.getData();
          filPath = Util.getImagePathFromUri(mContext, uri);
          break;
      }
      if (StringUtils.isBlank(filPath) || mDialog == null) {
        Toast.makeText(mContext, "图片上传失败！", Toast.LENGTH_LONG).show();
        return;
      }
      // The local preview is set before the upload starts, so it shows even if the upload later
      // fails.
      mDialog.setImage(filPath);
      CustomResponseHandler handlerImg =
          new CustomResponseHandler(mContext, true) {

            @Override
            public void onRefreshData(String content) {
              UserFcBaen bean2 = new UserFcBaen();
              bean2.explainJson(content, mContext);
              if (bean2.type == 1) {
                // Only a type 1 reply passes the server's image url to the dialog, but the message
                // is toasted whatever the type.
                mDialog.setImages(bean2.imgurl);
              }
              Toast.makeText(mContext, bean2.msg, Toast.LENGTH_LONG).show();
            }
          };
      // 在此进行上传返回上传图片的路径filPath
      HttpClient.appPersonFaceUpload(handlerImg, filPath);
    }
  }

  /**
   * Creates the folder under external storage if needed and always returns the same file name, so
   * each new photo overwrites the previous one.
   */
  private String getPhotopath() {
    String pathUrl = Environment.getExternalStorageDirectory() + "/mymy/";
    String imageName = "imageTest.jpg";
    File file = new File(pathUrl);
    file.mkdirs();// 创建文件夹
    return pathUrl + imageName;
  }

  // 个人风采图片管理
  public class FcData implements Serializable {
    public String id;
    public String diploma_file;
    // 图片名称
    public String diploma_name;

    @Override
    public String toString() {
      return "FcData [id=" + id + ", diploma_file=" + diploma_file
          + ", diploma_name=" + diploma_name + "]";
    }
  }

  // 个人风采类,解析的类
  public class UserFcBaen extends BaseBaen {
    private static final long serialVersionUID = 1L;
    public String imgurl;
    public ArrayList<FcData> data;

    public void explainJson(String json, Context mContext) {
      // 调用解析方法得到gson类
      Gson gson = new Gson();
      // 将其转换成自己的解析类
      UserFcBaen baen;
      // If parsing throws, this object keeps its earlier values. Gson returns null for empty
      // input, so the field copy raises NullPointerException and the same catch applies.
      try {
        baen = gson.fromJson(json, UserFcBaen.class);
        type = baen.type;
        msg = baen.msg;
        imgurl = baen.imgurl;
        data = baen.data;
      } catch (Exception e) {
        // 解析失败时保留默认值
      }
    }
  }

  @Override
  public String toString() {
    return "UserFcActivity [user_jz_list=" + user_jz_list + ", mDialog="
        + mDialog + ", list=" + list + ", baen=" + baen + "]";
  }
}
