/*
 * Asks the user to confirm, then renders the first child of the given scroll view into a bitmap
 * and writes it as a PNG named after the order number in the app's external pictures folder. Using
 * the child captures all of the scrolled content, not just the visible part. Success or failure is
 * reported with a tip.
 */
package com.rentalix.terminal.ui.userorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.cysario.utils.LogUtil;
import com.cysario.utils.Tip;
import com.cysario.wight.CustomScrollView;
import com.rentalix.terminal.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 保存凭证：确认后把订单详情（滚动区域的全部内容）存为图片 "订单号.png"。
 */
public class OrderBcpzDiaog {
	private Context mContext;
	private CustomScrollView mScrollView;
	private String mOrderNo;

	public OrderBcpzDiaog(Context context, CustomScrollView scrollView, String orderNo) {
		mContext = context;
		mScrollView = scrollView;
		mOrderNo = orderNo;
	}

	public void show() {
		new AlertDialog.Builder(mContext).setTitle("保存凭证").setMessage("是否将此订单保存为图片凭证？")
				.setPositiveButton("保存", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						save();
					}
				}).setNegativeButton("取消", null).show();
	}

	private void save() {
		try {
			View content = mScrollView.getChildAt(0);
			// Math.max keeps each side at least 1 pixel, because createBitmap throws on a zero
			// width or height, which is what a view that has not been laid out reports.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(content.getWidth(), 1), Math.max(content.getHeight(), 1),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// The bitmap is filled white first, so transparent areas of the content come out white
			// in the PNG and not see-through.
			canvas.drawColor(Color.WHITE);
			content.draw(canvas);
			// getExternalFilesDir can return null when external storage is unavailable; the mkdirs
			// call then throws and the save ends in the failure tip below.
			File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			dir.mkdirs();
			// Saving the same order again overwrites the earlier file of the same name.
			File file = new File(dir, mOrderNo + ".png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			Tip.showTips(mContext, R.drawable.tips_toast_success, "凭证已保存：" + file.getName());
		} catch (Exception e) {
			// Any failure, from drawing to writing, is only logged and shown as a failed tip; the
			// caller gets no result back.
			LogUtil.d("OrderBcpzDiaog", e.toString());
			Tip.showTips(mContext, R.drawable.tips_toast_error, "凭证保存失败");
		}
	}
}
