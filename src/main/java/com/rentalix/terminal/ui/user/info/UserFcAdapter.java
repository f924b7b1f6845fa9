/*
 * Binds FcData entries to list rows, each shown as a MyUserImageView1 that receives the entry's
 * file, id and object. Tapping a row opens the image full-screen in a PhotoView dialog. The row's
 * delete callback sends a delete request and, on success, removes the entry and redraws the list.
 * Rows are recycled through a ViewHolder stored as the view tag.
 */
package com.rentalix.terminal.ui.user.info;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.rentalix.terminal.R;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.URLs;
import com.cysario.base.BaseXAdapter;
import com.cysario.utils.Convert;
import com.cysario.utils.ImageManager;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

public class UserFcAdapter extends BaseXAdapter<UserFcActivity.FcData> {

  public UserFcAdapter(Context context) {
    super(context);
  }

  @Override
  public int getId(int position) {
    // The row id is simply the position, not the entry's id.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final UserFcActivity.FcData data = mListData.get(position);
    ViewHolder holder;
    // A new row is inflated only when none is recycled; either way the image, click listener and
    // callback are set again below, so a reused row always points at the entry for this position.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView =
          LayoutInflater.from(mContext).inflate(R.layout.user_fc_item, parent,
              false);
      holder.orderElectricItemView =
          (MyUserImageView1) convertView.findViewById(R.id.fc_item);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    holder.orderElectricItemView.setImage1(data.diploma_file, data.id, data);
    holder.orderElectricItemView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The full image url is URLs.IMG_URL followed by the entry's diploma_file, matching how
        // other screens build image urls.
        Dialog mDialog = new Dialog(mContext, R.style.photo_dialog);
        // 设置视图
        PhotoView photoView = new PhotoView(mContext);
        // 路径拼接，显示
        ImageManager.Load(URLs.IMG_URL + data.diploma_file, photoView);
        mDialog.setContentView(photoView, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        mDialog.show();
      }
    });
    // A new callback is created on each bind so it holds the current row's image view.
    holder.orderElectricItemView.setCallback1(new callback(
        holder.orderElectricItemView, convertView));
    return convertView;
  }

  private class ViewHolder {
    private MyUserImageView1 orderElectricItemView;
  }

  private void refresh() {
    notifyDataSetChanged();
  }

  public class callback implements MyUserImageView1.MyImageViewCallBack1 {
    private MyUserImageView1 imageView;

    public callback(MyUserImageView1 imageView, View convertView) {
      this.imageView = imageView;
      this.convertView = convertView;
    }

    private View convertView;

    @Override
    public void del(final UserFcActivity.FcData fcData) {

      CustomResponseHandler handler1 =
          new CustomResponseHandler(mContext, true) {

            @Override
            public void onRefreshData(String content) {
              JSONObject object;
              try {
                object = new JSONObject(content);
                // A type of 1 means the deletion succeeded; any other type shows the server
                // message. JSON errors are only logged, and the list stays unchanged.
                int type = object.getInt("type");
                if (type == 1) {
                  // FcData does not override equals, so only this exact object is removed.
                  mListData.remove(fcData);
                  refresh();
                } else {
                  Toast.makeText(mContext, object.getString("msg"),
                      Toast.LENGTH_LONG).show();
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          };
      HttpClient.appUserDiplomaDelete(handler1,
          Convert.strToInt(imageView.getTag().toString(), -1));
    }
  }

}
