/*
 * Static helpers that the app's screens call to open other screens and to show a few small
 * dialogs. Most methods build an explicit Intent for one target Activity, copy their arguments
 * into extras under fixed string keys, usually set FLAG_ACTIVITY_CLEAR_TOP, and start it from the
 * given Context cast to Activity or BaseActivity. Some of them start for a result with request
 * code 100, so the caller's onActivityResult sees the outcome. The remaining methods load brands
 * into a DropDownBoxView over HTTP, confirm or place phone calls, tie an agreement dialog to a
 * CheckBox, and let the user pick a time that is written into TextViews. No state is kept between
 * calls; each method works only on its arguments.
 */
package com.rentalix.terminal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.ui.AgreementDialog;
import com.rentalix.terminal.ui.MainActivity;
import com.rentalix.terminal.ui.home.HomeSmActivity;
import com.rentalix.terminal.ui.home.OrderFormMainActivity;
import com.rentalix.terminal.ui.home.zx.ZxActivity;
import com.rentalix.terminal.ui.login.ForgotPassworActivity;
import com.rentalix.terminal.ui.login.LoginActivity;
import com.rentalix.terminal.ui.login.RegisterActivity;
import com.rentalix.terminal.ui.order.OrderCommentActivity;
import com.rentalix.terminal.ui.order.OrderCommentDetailActivity;
import com.rentalix.terminal.ui.order.OrderExpectedDoorActivity;
import com.rentalix.terminal.ui.order.OrderFenPeiDDActivity;
import com.rentalix.terminal.ui.order.OrderFenPeiYeJiActivity;
import com.rentalix.terminal.ui.order.OrderJgAddActivity;
import com.rentalix.terminal.ui.order.OrderSelectActivity;
import com.rentalix.terminal.ui.order.OrderUpdataQuoteActivity;
import com.rentalix.terminal.ui.order.OrderXdFragment;
import com.rentalix.terminal.ui.order.bjsh.OrderMoveDeliveryActivity;
import com.rentalix.terminal.ui.order.bjsh.OrderMoveDeliveryDetailActivity;
import com.rentalix.terminal.ui.order.bjsh.OrderMoveDeliveryMxDetailActivity;
import com.rentalix.terminal.ui.order.bjsh.OrderMoveDeliveryUpdateActivity;
import com.rentalix.terminal.ui.order.dqekx.OrderElectricAccessoriesDetailActivity;
import com.rentalix.terminal.ui.order.dqekx.OrderElectricActivity;
import com.rentalix.terminal.ui.order.dqekx.OrderElectricDetailActivity;
import com.rentalix.terminal.ui.order.dqekx.OrderElectricRepairDetailActivity;
import com.rentalix.terminal.ui.order.dqekx.OrderElectricUpdateActivity;
import com.rentalix.terminal.ui.order.dqqb.OrderEquipmentSignActivity;
import com.rentalix.terminal.ui.order.dqzl.OrderRentalActivity;
import com.rentalix.terminal.ui.order.dqzl.OrderRentalDetailActivity;
import com.rentalix.terminal.ui.order.dqzl.OrderRentalRepairDetailActivity;
import com.rentalix.terminal.ui.order.dqzl.OrderRentalUpdateActivity;
import com.rentalix.terminal.ui.order.missedorders.OrderCenterActivity;
import com.rentalix.terminal.ui.order.tg.OrderGroupActivity;
import com.rentalix.terminal.ui.order.tg.OrderGroupDetailActivity;
import com.rentalix.terminal.ui.order.tg.OrderGroupMxDetailActivity;
import com.rentalix.terminal.ui.order.tg.OrderGroupUpdateActivity;
import com.rentalix.terminal.ui.order.zx.OrderZxActivity;
import com.rentalix.terminal.ui.order.zx.OrderZxDetailActivity;
import com.rentalix.terminal.ui.pay.PayMainActivity;
import com.rentalix.terminal.ui.user.RegistrationAgreementActivity;
import com.rentalix.terminal.ui.user.info.UpdatePasswordActivity;
import com.rentalix.terminal.ui.user.info.UpdateSkillsDetailActivity;
import com.rentalix.terminal.ui.user.info.UserFcActivity;
import com.rentalix.terminal.ui.user.info.UserInfoActivity;
import com.rentalix.terminal.ui.user.info.UserInfoUpdateActivity;
import com.rentalix.terminal.ui.user.info.UserJzActivity;
import com.rentalix.terminal.ui.user.integral.UserIntegralActivity;
import com.rentalix.terminal.ui.user.integral.UserIntegralDetailActivity;
import com.rentalix.terminal.ui.user.msg.UserMsgActivity;
import com.rentalix.terminal.ui.user.msg.UserMsgDetailsActivity;
import com.rentalix.terminal.ui.user.orderDate.AddOrderDateActivity;
import com.rentalix.terminal.ui.user.orderDate.OrderDate;
import com.rentalix.terminal.ui.user.orderDate.OrderDateInfoListActivity;
import com.rentalix.terminal.ui.user.orderDate.OrderDateListActivity;
import com.rentalix.terminal.ui.user.orderDate.UpdateOrderDateActivity;
import com.rentalix.terminal.ui.user.performance.UserPerformanceListActivity;
import com.rentalix.terminal.ui.user.performance.UserPerformanceRecordListActivity;
import com.rentalix.terminal.ui.user.scertification.UserCertificationListActivity;
import com.rentalix.terminal.ui.user.scertification.UserCertificationSubActivity;
import com.rentalix.terminal.ui.user.scertification.UserXGBJListActivity;
import com.rentalix.terminal.ui.user.team.UserMySkilluserActivity;
import com.rentalix.terminal.ui.user.team.UserMySkilluserSetActivity;
import com.rentalix.terminal.ui.userorder.OrderListActivity;
import com.rentalix.terminal.ui.userorder.bjsh.OrderBjshDetailActivity;
import com.rentalix.terminal.ui.userorder.ckbj.OrderCkbjActivity;
import com.rentalix.terminal.ui.userorder.dqekx.OrderDqekxDetailActivity;
import com.rentalix.terminal.ui.userorder.dqzl.OrderDqzlDetailActivity;
import com.rentalix.terminal.ui.userorder.tg.OrderTgDetailActivity;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.ui.DropDownBoxView;
import com.cysario.ui.TimeSelectionDialog;
import com.cysario.ui.more.MoreActivity;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;
import com.cysario.wight.selectDate.JudgeDate;
import com.cysario.wight.selectDate.ScreenInfo;
import com.cysario.wight.selectDate.WheelMain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Holds only static methods and no fields, so callers use it without an instance and no call
 * depends on an earlier one.
 */
public class UIHelper {
    /**
     * 加载品牌列表并填充下拉框
     */
    public static void appBrandInit(int deviceType, int functionType, DropDownBoxView dropDownBoxView, Context mContext) {
        // The dropdown is changed only inside onRefreshData, which runs when this handler receives
        // the response body for the request sent at the end of the method, not while appBrandInit
        // itself is running.
        CustomResponseHandler mHandler = new CustomResponseHandler(mContext, true) {
            @Override
            public void onRefreshData(String content) {
                // The response text is turned into a map whose "type" entry says whether a brand
                // list came back; the value "1" is the only case that fills the box.
                HashMap<String, Object> json = ExplainJson.parseJson(content);
                String type = (String) json.get("type");
                // The box is cleared before the type is checked, so a reply with any type other
                // than "1" leaves it empty instead of still showing brands from an earlier call.
                dropDownBoxView.clearValue();
                if (type.equals("1")) {
                    // The "brands" list is turned back into JSON text with Gson because setData
                    // takes a string; a reply of {"type":"1","brands":[...]} passes exactly that
                    // array's JSON to the box.
                    dropDownBoxView.setData(new Gson().toJson((ArrayList) json.get("brands")));
                }
            }
        };
        // deviceType and functionType are sent unchanged to the request; the handler built above
        // is what consumes the reply.
        HttpClient.appBrandInit(mHandler, deviceType, functionType);
    }


    /**
     * Asks for confirmation before dialing, unlike callTel further down, which dials at once; the
     * two names differ only in the case of the first letter.
     */
    public static void CallTel(final Context ac, final String tel) {
        AlertDialog.Builder progressDialog = new AlertDialog.Builder(ac);
        progressDialog.setMessage("是否拨打此电话？");
        progressDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The number is checked only when the user presses confirm, so the
                        // question is shown even for an empty number and the user then gets a long
                        // toast instead of a call.
                        if (StringUtils.isEmpty(tel)) {
                            Toast.makeText(ac, "电话号码异常", Toast.LENGTH_LONG).show();
                        } else {
                            // ACTION_CALL places the call directly instead of opening the dialer,
                            // which Android allows only when the app holds the CALL_PHONE
                            // permission; tel is appended as given, spaces included.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                            ac.startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                });

        // The neutral button serves as cancel and only closes the dialog, so nothing is dialed.
        progressDialog.setNeutralButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });
        progressDialog.show();
    }


    /**
     * 显示注册界面
     */
    public static void showRegisterAc(Context ac) {
        // FLAG_ACTIVITY_CLEAR_TOP means that if the target Activity is already in the task, the
        // Activities above it are removed and it is brought to the front instead of a second copy
        // being stacked on top; the same flag is used by most methods here.
        Intent intent = new Intent(ac, RegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A BaseActivity caller starts the screen through its startLeftActivity with false; any
        // other caller must be an Activity, or the cast in the else branch throws
        // ClassCastException.
        if (ac instanceof BaseActivity) {
            BaseActivity acd = (BaseActivity) ac;
            acd.startLeftActivity(intent, false);
        } else {
            ((Activity) ac).startActivity(intent);
        }
    }


    /**
     * 显示登陆框并关闭当前界面
     */
    public static void showLoginAc(Context ac) {
        // Unlike the other navigation helpers, this one also finishes the calling Activity right
        // after starting login, so Back from the login screen does not return to it.
        Intent intent = new Intent(ac, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
        ((Activity) ac).finish();

    }


    /**
     * 显示首页
     */
    public static void showMaiAc(Context ac) {
        // Opens the main screen with no extras; the overload below adds a "flag" string.
        Intent intent = new Intent(ac, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * Same as the plain overload, plus a "flag" extra whose value is passed through unchanged for
     * MainActivity to read.
     */
    public static void showMaiAc(Context ac, String flag) {
        Intent intent = new Intent(ac, MainActivity.class);
        intent.putExtra("flag", flag);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }


    /**
     * 个人业绩
     */
    public static void showUserPerformanceAc(Context ac) {
        // Opens the personal performance list with no extras.
        Intent intent = new Intent(ac, UserPerformanceListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 显示更多界面
     */

    public static void showMoreAc(Context ac, int  userid) {
        // Besides the given userid, MoreActivity always receives "userType" set to the constant 2
        // from this helper.
        Intent intent = new Intent(ac, MoreActivity.class);
        intent.putExtra("userid",userid);
        intent.putExtra("userType", 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 我的信息
     */
    public static void showUserInfoAc(Context ac, int userid) {
        // The user id goes in as an int extra under "userid"; the receiving screen must read it as
        // an int.
        Intent intent = new Intent(ac, UserInfoActivity.class);
        intent.putExtra("userid", userid);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 现信息编辑
     */
    public static void showUserInfoUpdateAc(Context ac, String content) {
        // content is passed as a single string extra, so any structured data must already be
        // serialized by the caller.
        Intent intent = new Intent(ac, UserInfoUpdateActivity.class);
        intent.putExtra("content", content);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 我的帮手设置
     */
    public static void showUserMy(Context ac, String content) {
        // Same pattern as the info editor: the whole payload travels as one "content" string.
        Intent intent = new Intent(ac, UserMySkilluserSetActivity.class);
        intent.putExtra("content", content);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 注册条款界面
     */
    public static void showRegistrationAgreementAc(Context ac) {
        Intent intent = new Intent(ac, RegistrationAgreementActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 务日程列表界面
     */
    public static void showOrderDateListAc(Context ac) {
        // Opens the schedule list with no extras.
        Intent intent = new Intent(ac, OrderDateListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 务日程添加界面
     */
    public static void showAddOrderDateAc(Context ac) {
        // Opens the schedule add screen with no extras; the edit screen is opened by
        // showUpdateOrderDateInfoAc with a serialized OrderDate.
        Intent intent = new Intent(ac, AddOrderDateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 组申请
     */
    public static void showTeamApplicationAc(Context ac) {
        // Opens UserMySkilluserActivity, which differs from UserMySkilluserSetActivity opened by
        // showUserMy.
        Intent intent = new Intent(ac, UserMySkilluserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);

    }

    /**
     * 务日程列表信息界面
     */
    public static void showOrderDateListInfoAc(Context ac) {
        // Opens the schedule info list with no extras.
        Intent intent = new Intent(ac, OrderDateInfoListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 修改密码
     */
    public static void showUpdatePwdAc(Context ac) {
        // Opens the password change screen with no extras.
        Intent intent = new Intent(ac, UpdatePasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 忘记密码
     */
    public static void showForgotPassworAc(Context ac) {
        // Opens the forgot-password screen; the class name is used as it stands.
        Intent intent = new Intent(ac, ForgotPassworActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 我的技能用户看到的
     */
    public static void showUpdateSkillsAc(Context ac) {
        // Opens the skills detail screen with no extras.
        Intent intent = new Intent(ac, UpdateSkillsDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 个人业绩记录列表
     */
    public static void showUserPerformanceRecordAc(Context ac) {
        // Opens the performance record list, which differs from UserPerformanceListActivity opened
        // by showUserPerformanceAc.
        Intent intent = new Intent(ac, UserPerformanceRecordListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 发单更新订单及零配件订单
     */
    public static void showOrderGroupAc(Context ac, int  userid) {
        // This overload adds the "userid" int extra; the one below starts the same screen without
        // that key at all.
        Intent intent = new Intent(ac, OrderGroupActivity.class);
        intent.putExtra("userid",userid);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }
    /**
     * 发单更新订单及零配件订单
     */
    public static void showOrderGroupAc(Context ac) {
        // No "userid" extra is put here, so the receiving screen gets whatever default it uses for
        // a missing key.
        Intent intent = new Intent(ac, OrderGroupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 显示消息详情
     */
    public static void showUserMsgDetailsAc(Context ac, int id, int state, int tid) {
        // Three int extras "id", "state" and "tid" are passed; all three are ints, so the receiver
        // must read them with int getters.
        Intent intent = new Intent(ac, UserMsgDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", id);
        intent.putExtra("state", state);
        intent.putExtra("tid", tid);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 显示消息列表
     */
    public static void showUserMsgAc(Context ac) {
        Intent intent = new Intent(ac, UserMsgActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 电器快修及电器安装修改订单
     */
    public static void showOrderElectricUpdateAc(Context ac, int id, int orderId, int mModuleType) {
        // Starts through BaseActivity.startLeftActivity with no fallback, so the caller must be a
        // BaseActivity or the cast throws ClassCastException; id, orderId and mModuleType travel
        // as ints.
        Intent intent = new Intent(ac, OrderElectricUpdateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", id);
        intent.putExtra("orderId", orderId);
        intent.putExtra("mModuleType", mModuleType);
        ((BaseActivity) ac).startLeftActivity(intent, false);
    }


    /**
     * 显示订单修改界面
     */
    public static void showOrderGroupUpdateAc(Context ac, String id, String orderId) {
        // Here "id" and "orderId" are strings, while some other helpers put the same key names as
        // ints; Intent extras are typed, so reading a string extra with getIntExtra yields the
        // default value.
        Intent intent = new Intent(ac, OrderGroupUpdateActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("orderId", orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 显示明细列表
     */
    public static void showOrderGroupMxDetailAc(Context ac, String id, String orderId) {
        // Same two string extras as the update screen, sent to the detail list instead.
        Intent intent = new Intent(ac, OrderGroupMxDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("orderId", orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }


    /**
     * 电器拖改修改订单
     */
    public static void showOrderRentalUpdateAc(Context ac, int id, int orderId, boolean isQb) {
        // Requires a BaseActivity caller like showOrderElectricUpdateAc; id and orderId are ints
        // and "isQb" is a boolean.
        Intent intent = new Intent(ac, OrderRentalUpdateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", id);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isQb", isQb);
        ((BaseActivity) ac).startLeftActivity(intent, false);
    }


    /**
     * 积分详情
     */
    public static void showIntegralDetailsAc(Context ac, int source) {
        // Also started through BaseActivity.startLeftActivity, so the caller must be a
        // BaseActivity; "source" is an int.
        Intent intent = new Intent(ac, UserIntegralDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("source", source);
        ((BaseActivity) ac).startLeftActivity(intent, false);
    }

    /**
     * 积分列表页面
     */
    public static void showIntegralAc(Context ac) {
        // Opens the points list with no extras.
        Intent intent = new Intent(ac, UserIntegralActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 认证列表
     */
    public static void showCertificationListAc(Context ac) {
        // Opens the certification list with no extras.
        Intent intent = new Intent(ac, UserCertificationListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }


    /**
     * 认证列表
     */
    public static void showxgbjListAc(Context ac) {
        // Opens UserXGBJListActivity even though its doc comment repeats the one above; it is a
        // different screen from UserCertificationListActivity.
        Intent intent = new Intent(ac, UserXGBJListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }


    /**
     * 认证子项
     */
    public static void showCertificationSubAc(Context ac) {
        // Opens the certification sub-item screen with no extras.
        Intent intent = new Intent(ac, UserCertificationSubActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }


    /**
     * 发单电器快修及电器安装
     */
    public static void showOrderElectricAc(Context ac, boolean isekx) {
        // The key here is "isekx" in lower case, while the detail helpers use "isEkx"; keys are
        // case-sensitive, so each screen must read the spelling it is sent.
        Intent intent = new Intent(ac, OrderElectricActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isekx", isekx);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * Same as the overload above plus the "userid" int extra.
     */
    public static void showOrderElectricAc(Context ac, int  userid, boolean isekx) {
        Intent intent = new Intent(ac, OrderElectricActivity.class);
        intent.putExtra("userid",userid);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isekx", isekx);
        ((Activity) ac).startActivity(intent);
    }


    /**
     * 发单电器拖改
     */
    public static void showOrderRentalAc(Context ac) {
        // Opens the rental form with no extras; the overload below adds "userid".
        Intent intent = new Intent(ac, OrderRentalActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }
    /**
     * 发单电器拖改
     */
    public static void showOrderRentalAc(Context ac , int  userid) {
        // Same screen as above with the user id added as an int extra.
        Intent intent = new Intent(ac, OrderRentalActivity.class);
        intent.putExtra("userid",userid);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }


    /**
     * 发单电器拖改
     */
    public static void showOrderEquipmentSignAc(Context ac) {
        // Opens the equipment sign screen with no extras; the overload below adds "userid".
        Intent intent = new Intent(ac, OrderEquipmentSignActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 发单电器拖改
     */
    public static void showOrderEquipmentSignAc(Context ac, int userid) {
        // Same screen as above with the user id added as an int extra.
        Intent intent = new Intent(ac, OrderEquipmentSignActivity.class);
        intent.putExtra("userid",userid);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 错单中心
     */
    public static void showOrderCenterAc(Context ac) {
        // Opens the order center with no extras.
        Intent intent = new Intent(ac, OrderCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }


    /**
     * 电器快修及电器安装详情界面
     */
    public static void showOrderElectricDetailAc(Context ac, int source, String orderId, boolean isEkx) {
        // This overload sends "source" and is started without a result; the overload below sends
        // "userid" and "status" instead and waits for a result.
        Intent intent = new Intent(ac, OrderElectricDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("source", source);
        intent.putExtra("isEkx", isEkx);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }


    /**
     * 电器快修及电器安装详情界面
     */
    public static void showOrderElectricDetailAc(Context ac, String orderId, int userid, boolean isEkx, String status) {
        // Started for a result with request code 100, so the calling Activity's onActivityResult
        // is called when the detail screen finishes; no "source" extra is set here.
        Intent intent = new Intent(ac, OrderElectricDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("userid", userid);
        intent.putExtra("isEkx", isEkx);
        intent.putExtra("status", status);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivityForResult(intent, 100);
    }

    /**
     * 发单更新订单及零配件订单详情界面
     */
    public static void showOrderGroupDetailAc(Context ac, int source, String orderId) {
        // orderId is a string and "source" an int; the overload below replaces "source" with
        // "userid".
        Intent intent = new Intent(ac, OrderGroupDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("source", source);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 发单更新订单及零配件订单详情界面
     */
    public static void showOrderGroupDetailAc(Context ac, String orderId, int  userid) {
        // Sends "orderId" and "userid" only, with no "source" extra.
        Intent intent = new Intent(ac, OrderGroupDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("userid",userid);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }



    /**
     * 更新订单及零配件订单详情界面
     */
    public static void showOrderGroupDetailAc1(Context ac, String orderId, int  userid) {
        // Builds the same Intent as showOrderGroupDetailAc(Context, String, int): same target,
        // keys and flag.
        Intent intent = new Intent(ac, OrderGroupDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("userid",userid);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }


    /**
     * 报价订单移机
     */
    public static void showOrderMoveDeliveryAc(Context ac, String orderId) {
        // With an orderId this opens the move-delivery form; the overloads further down open it
        // without one or with a user id.
        Intent intent = new Intent(ac, OrderMoveDeliveryActivity.class);
        intent.putExtra("orderId", orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }


    /**
     * 电器拖改报价
     */
    public static void showOrderRentalUpdataQuoteAc(Context ac, String orderId) {
        // Opens OrderExpectedDoorActivity, not OrderUpdataQuoteActivity, with only "orderId".
        Intent intent = new Intent(ac, OrderExpectedDoorActivity.class);
        intent.putExtra("orderId", orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }


    /**
     * 电器拖改报价
     */
    public static void showOrderRentalUpdataQuoteAc(Context ac, String orderId, int isFx) {
        // Same target as above plus an int "isFx"; the quote update helpers use the different key
        // "is_fx".
        Intent intent = new Intent(ac, OrderExpectedDoorActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isFx", isFx);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }


    /**产品更新详情
     * @param ac
     * @param orderId
     */
    public static void showOrderMoveDeliveryDetailAc(Context ac, int source, String orderId) {
        // Sends "source" and is started without a result; the overload below sends "userid" and
        // "status" and waits for one.
        Intent intent = new Intent(ac, OrderMoveDeliveryDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("source", source);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }


    /**产品更新详情
     * @param ac
     * @param orderId
     */
    public static void showOrderMoveDeliveryDetailAc(Context ac, String orderId, int userid,String status) {
        // Started for a result with request code 100 so the caller can refresh after the detail
        // screen closes.
        Intent intent = new Intent(ac, OrderMoveDeliveryDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("userid", userid);
        intent.putExtra("status", status);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivityForResult(intent,100);
    }
    /**电器快修维修详情
     * @param ac
     * @param id
     */
    public static void showOrderElectricRepairDetailAc(Context ac, String id) {
        // Only the record id is passed, as a string under "id".
        Intent intent = new Intent(ac, OrderElectricRepairDetailActivity.class);
        intent.putExtra("id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**电器拖改 维修详情
     *
     */
    public static void showOrderRentalRepairDetailAc(Context ac, String id, String orderId, boolean isQb) {
        // Passes the record id, the order id and the "isQb" flag; ids travel as strings here.
        Intent intent = new Intent(ac, OrderRentalRepairDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isQb", isQb);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }


    /**产品拖改详情
     * @param ac
     * @param id
     */
    public static void showOrderMoveDeliveryUpdateAc(Context ac, String id, String orderId) {
        // Started for a result with request code 100, so the calling Activity learns when editing
        // finishes.
        Intent intent = new Intent(ac, OrderMoveDeliveryUpdateActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("orderId", orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivityForResult(intent,100);
    }

    /**产品拖改查看明细详情
     * @param ac
     * @param id
     */
    public static void showOrderMoveDeliveryMxDetailAc(Context ac, String id, String orderId) {
        // Same extras as the update screen but started without a result.
        Intent intent = new Intent(ac, OrderMoveDeliveryMxDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("orderId", orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 咨询订单
     */
    public static void showOrderZxAc(Context ac) {
        // Opens the consultation order screen with no extras.
        Intent intent = new Intent(ac, OrderZxActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }
    /**
     * 咨询订单
     */
    public static void showOrderZxAc(Context ac, int  userid) {
        // Same screen as above with the user id added as an int extra.
        Intent intent = new Intent(ac, OrderZxActivity.class);
        intent.putExtra("userid",userid);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    public static void showOrderJgAc(Context ac) {
        // Starts the class named by OrderXdFragment as an explicit Intent target with no extras.
        Intent intent = new Intent(ac, OrderXdFragment.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    public static void showOrderJgAddAc(Context ac) {
        // Opens the add screen with no extras.
        Intent intent = new Intent(ac, OrderJgAddActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }
    /**
     * 产品拖改订单
     */
    public static void showOrderMoveDeliveryAc(Context ac) {
        // No extras at all; compare the overloads that add "orderId" or "userid".
        Intent intent = new Intent(ac, OrderMoveDeliveryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 产品拖改订单
     */
    public static void showOrderMoveDeliveryAc(Context ac, int userid) {
        // Adds the user id as an int under "userid".
        Intent intent = new Intent(ac, OrderMoveDeliveryActivity.class);
        intent.putExtra("userid",userid);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 电器拖改零配件申请详情界面
     */
    public static void showOrderElectricAccessoriesDetailAc(Context ac, String id, boolean isQb) {
        // Identifies the record by a single "id" string; the overload below sends three separate
        // ids instead and no "id".
        Intent intent = new Intent(ac, OrderElectricAccessoriesDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isQb", isQb);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 电器拖改零配件申请详情界面
     */
    public static void showOrderElectricAccessoriesDetailAc(Context ac,String orderrental_id,String devicebasic_id,String orderId, boolean isQb) {
        // The record is identified by "orderrental_id", "devicebasic_id" and "orderId" together,
        // so the receiving screen must handle both this set of keys and the single "id" of the
        // overload above.
        Intent intent = new Intent(ac, OrderElectricAccessoriesDetailActivity.class);
        intent.putExtra("orderrental_id", orderrental_id);
        intent.putExtra("devicebasic_id", devicebasic_id);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isQb", isQb);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }




    /**
     * 电器拖改订单详情界面
     */
    public static void showOrderRentalDetailAc(Context ac, int source, String orderId, boolean isQb) {
        // Sends "source"; the overload below swaps it for "userid" with the same "orderId" and
        // "isQb".
        Intent intent = new Intent(ac, OrderRentalDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isQb", isQb);
        intent.putExtra("source", source);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 电器拖改订单详情界面
     */
    public static void showOrderRentalDetailAc(Context ac, String orderId, boolean isQb, int userid) {
        // Same target and flag as above; the only difference is "userid" in place of "source".
        Intent intent = new Intent(ac, OrderRentalDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("userid", userid);
        intent.putExtra("isQb", isQb);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }


    /**
     * 报价订单评论
     */
    public static void showOrderCommentAc(Context ac, String orderId) {
        // Started for a result with request code 100 so the caller can reload once a comment is
        // submitted.
        Intent intent = new Intent(ac, OrderCommentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivityForResult(intent, 100);
    }


    /**
     * 咨询订单详情
     */
    public static void showOrderZxDetailAc(Context ac, String orderId) {
        // Opens the consultation detail with only "orderId"; the two-argument versions further
        // down add "userid".
        Intent intent = new Intent(ac, OrderZxDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 评论详情
     */
    public static void showOrderCommenDetailtAc(Context ac, String orderId) {
        // Started for a result with request code 100, like the comment form.
        Intent intent = new Intent(ac, OrderCommentDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivityForResult(intent, 100);
    }


    /**
     * 报价更新
     */
    public static void showOrderUpdateQuoteAc(Context ac, String orderId, int pro_type) {
        // Started for a result with request code 100; the overload below adds "is_fx" but is
        // started without a result.
        Intent intent = new Intent(ac, OrderUpdataQuoteActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("pro_type", pro_type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivityForResult(intent, 100);
    }

    /**
     * 报价更新
     */
    public static void showOrderUpdateQuoteAc(Context ac, String orderId, int pro_type, int is_fx) {
        // Unlike the three-argument overload, the caller gets no onActivityResult from this one.
        Intent intent = new Intent(ac, OrderUpdataQuoteActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("pro_type", pro_type);
        intent.putExtra("is_fx", is_fx);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }


    /**
     * 小微分配业绩
     */
    public static void showFenPeiYeJiAc(Context ac, String orderId, String order_no, String orderMoney) {
        // The amount goes in as a string under "orderMoney", so any number formatting happens in
        // the caller.
        Intent intent = new Intent(ac, OrderFenPeiYeJiActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("order_no", order_no);
        intent.putExtra("orderMoney", orderMoney);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivityForResult(intent, 100);
    }


    /**
     * 在线支付
     */
    public static void showOnlinePaymentAc(Context ac, String orderno, int orderType, int feeType, int source, String appoint_skilluser) {
        // Started for a result with request code 100 so the caller can act on the payment outcome;
        // appoint_skilluser is always added here, unlike the overload at the end.
        Intent intent = new Intent(ac, PayMainActivity.class);
        intent.putExtra("orderno", orderno);
        intent.putExtra("orderType", orderType);
        intent.putExtra("feeType", feeType);
        intent.putExtra("source", source);
        intent.putExtra("appoint_skilluser", appoint_skilluser);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivityForResult(intent, 100);
    }


    /**
     * 分配订单
     */
    public static void showFenPeiDDAc(Context ac, String orderId) {
        // Opens the order assignment screen with only "orderId".
        Intent intent = new Intent(ac, OrderFenPeiDDActivity.class);
        intent.putExtra("orderId", orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 选择订单
     */
    public static void showOrderSelectAc(Context ac, String orderId) {
        // Opens the order selection screen with only "orderId".
        Intent intent = new Intent(ac, OrderSelectActivity.class);
        intent.putExtra("orderId", orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 显示订单日程详情
     */
    public static void showUpdateOrderDateInfoAc(Context ac, OrderDate orderDate) {
        Intent intent = new Intent(ac, UpdateOrderDateActivity.class);
        // The whole OrderDate is stored in a Bundle under "info" through putSerializable, which
        // only accepts Serializable values, and the bundle's entries are then copied into the
        // intent extras.
        Bundle b = new Bundle();
        b.putSerializable("info", orderDate);
        intent.putExtras(b);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 显示订单主界面
     */
    public static void showOrderFormMainAc(Context ac, int type) {
        // No FLAG_ACTIVITY_CLEAR_TOP is set here or in the helpers down to showZxMainAc, so each
        // call stacks a new instance of the screen; the type goes under "ORDER_FORM_TYPE".
        Intent intent = new Intent(ac, OrderFormMainActivity.class);
        intent.putExtra("ORDER_FORM_TYPE", type);
        ((Activity) ac).startActivity(intent);
    }

    public static void showUserJzAc(Context ac) {
        // Plain start with no extras or flags.
        Intent intent = new Intent(ac, UserJzActivity.class);
        ((Activity) ac).startActivity(intent);
    }

    public static void showUserVideo(Context ac) {
        // Opens UserFcActivity with no extras or flags.
        Intent intent = new Intent(ac, UserFcActivity.class);
        ((Activity) ac).startActivity(intent);
    }

    public static void showHomeSmAc(Context ac, int id) {
        // The id goes in as an int under "id", with no flags.
        Intent intent = new Intent(ac, HomeSmActivity.class);
        intent.putExtra("id", id);
        ((Activity) ac).startActivity(intent);
    }


    /** 拨打电话
     */
    public static void callTel(final Context ac, String tel) {
        // Dials immediately with no confirmation; spaces are removed first, so "12 34 56" becomes
        // "123456", and tel must not be null because replace is called on it.
        String tels = tel.replace(" ", "");
        // If only blanks remain after stripping, nothing happens and no error is shown.
        if (!StringUtils.isBlank(tels)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tels));
            ((Activity) ac).startActivity(intent);
        }
    }

    /**
     * 咨询首界面
     */
    public static void showZxMainAc(Context ac) {
        Intent intent = new Intent(ac, ZxActivity.class);
        ((Activity) ac).startActivity(intent);
    }


    /**
     * 显示协议
     */
    public static void showHomeAgreementAc(final Context ac, int id, final CheckBox checkBox) {
        // The id is handed to AgreementDialog; the callback below is what connects the user's
        // choice back to the CheckBox.
        AgreementDialog dialog = new AgreementDialog(ac, id);

        dialog.setAgreementDialogCoallBack(new AgreementDialog.AgreementDialogCoallBack() {
            @Override
            public void onAgr() {
                // Agreeing ticks the box, so the caller's form sees it as accepted.
                checkBox.setChecked(true);
            }

            @Override
            public void oncancel() {
                // Cancelling clears the box even if it was ticked before, so a refusal always
                // revokes an earlier acceptance.
                checkBox.setChecked(false);
            }
        });
        dialog.showDialog();
    }


    public static void showTimeSelectionDialog(final Activity activity, final TextView textView, boolean hasSelectTime) {
        // hasSelectTime is passed straight to TimeSelectionDialog; this helper only handles the
        // returned string.
        final TimeSelectionDialog dialog = new TimeSelectionDialog(activity, hasSelectTime);
        dialog.setCoallBack(new TimeSelectionDialog.TimeSelectionCoallBack() {
            @Override
            public void onComplete(String time) {
                // A blank result keeps the dialog open and shows an error tip, so the user must
                // pick again or close it another way.
                if (StringUtils.isBlank(time)) {
                    Tip.showTips(activity, R.drawable.tips_toast_error, "请选择正确的时间");
                } else {
                    // The chosen time text is written as returned, with no reformatting, and only
                    // then is the dialog dismissed.
                    textView.setText(time);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }


    /*** 时间拾取器
     * @param activity
     * @param hour
     * @param minute
     */
    public static void selectDate(final Activity activity, final TextView hour, final TextView minute) {
        // The picker starts at the hour and minute in calendar, which holds the current time
        // unless str passes the HH:mm check below.
        Calendar calendar = Calendar.getInstance();
        String str = "";

        // Inflated with a null parent because the view is attached later through setView on the
        // AlertDialog.
        View timepickerview = LayoutInflater.from(activity).inflate(R.layout.timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(activity);
        // The WheelMain built on this view supplies the selected values read in the confirm
        // handler.
        final WheelMain wheelMain = new WheelMain(timepickerview, true);
        wheelMain.screenheight = screenInfo.getHeight();
        // Parsing is tried only when JudgeDate accepts str for the same "HH:mm" pattern used
        // below.
        if (JudgeDate.isDate(str, "HH:mm")) {
            try {
                // Parsing "HH:mm" sets the date part to the epoch day, but only HOUR_OF_DAY and
                // MINUTE are read afterwards, so the date does not matter.
                calendar.setTime(new SimpleDateFormat("HH:mm")
                        .parse(str));
            } catch (ParseException e) {
                // On a parse failure the stack trace is printed and the current time stays as the
                // start value.
                e.printStackTrace();
            }
        }
        // HOUR_OF_DAY is in 0 to 23, so 3 pm gives 15 rather than 3.
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);

        // The wheels are initialized with these values before the dialog is built and shown.
        wheelMain.initDateTimePicker(h, m);
        new AlertDialog.Builder(activity)
                .setView(timepickerview)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // getTime returns a map keyed "h" and "m", which fill the hour and
                            // minute views; if it throws ParseException, neither view is changed.
                            HashMap<String, String> map = wheelMain.getTime();

                            hour.setText(map.get("h"));
                            minute.setText(map.get("m"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    // Cancel does nothing beyond the automatic close that AlertDialog applies to
                    // its buttons.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }


    /**列表
     * @param ac
     */
    public static void showOrderListAc(Context ac, int moduleType, int uid) {
        // Sets "moduleType" and "uid" with no flags, so a new list screen is stacked on each call.
        Intent intent = new Intent(ac, OrderListActivity.class);
        intent.putExtra("moduleType", moduleType);
        intent.putExtra("uid", uid);
        ((Activity) ac).startActivity(intent);
    }


    /**
     * 显示电器快修电器安装订单界面
     */
    public static void showOrderDqekxDetailAc(Context ac, String orderId, int uid, boolean isEkx) {
        // Sends the same extras as showOrderDqekxDetailAc1 below but to OrderDqekxDetailActivity;
        // the user id is under "uid" here.
        Intent intent = new Intent(ac, OrderDqekxDetailActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isEkx", isEkx);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 显示电器快修电器安装订单界面
     */
    public static void showOrderDqekxDetailAc1(Context ac, String orderId, int uid, boolean isEkx) {
        // Targets OrderElectricDetailActivity with the user id under "uid", while
        // showOrderElectricDetailAc sends the same screen "userid", so that screen may receive
        // either key.
        Intent intent = new Intent(ac, OrderElectricDetailActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isEkx", isEkx);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }


    /**
     * 显示电器拖改订单界面
     */
    public static void showOrderDqqbDetailAc(Context ac, String orderId, boolean isQb, int uid) {
        // Opens OrderDqzlDetailActivity with "uid", "orderId" and "isQb".
        Intent intent = new Intent(ac, OrderDqzlDetailActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isQb", isQb);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 显示报价订单界面
     */
    public static void showOrderBjshDetailAc(Context ac, String orderId, int uid) {
        // Opens OrderBjshDetailActivity with "uid" and "orderId".
        Intent intent = new Intent(ac, OrderBjshDetailActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("orderId", orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 显示跪改订单界面
     */
    public static void showOrderTgDetailAc(Context ac, String orderId, int uid) {
        // Opens OrderTgDetailActivity with "uid" and "orderId".
        Intent intent = new Intent(ac, OrderTgDetailActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("orderId", orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }


    /**
     * 显示咨询订单详情界面
     */
    public static void showOrderUserZxDetailAc(Context ac, String orderId, int uid) {
        // The uid parameter is stored under "userid", not "uid"; this Intent is identical to the
        // one built by showOrderZxDetailAc(Context, String, int).
        Intent intent = new Intent(ac, OrderZxDetailActivity.class);
        intent.putExtra("userid", uid);
        intent.putExtra("orderId", orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }

    /**
     * 显示结算订单界面
     */
    public static void showOrderCkbjActivity(Context ac, String order_id, int moduleType) {
        // The order id goes under "order_id" rather than "orderId", and the screen is started for
        // a result with request code 100.
        Intent intent = new Intent(ac, OrderCkbjActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("moduleType", moduleType);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivityForResult(intent, 100);
    }

    /**
     * Unlike the other showOnlinePaymentAc, this one adds no "source" and starts without a result,
     * so the caller gets no onActivityResult.
     */
    public static void showOnlinePaymentAc(Context ac, String orderno, int orderType, int feeType, String placeorderUser, String appoint_skilluser) {
        // Adds "placeorderUser", which the other payment overload does not send.
        Intent intent = new Intent(ac, PayMainActivity.class);
        intent.putExtra("orderno", orderno);
        intent.putExtra("orderType", orderType);
        intent.putExtra("feeType", feeType);
        intent.putExtra("placeorderUser", placeorderUser);
        // The literal is on the left, so a null appoint_skilluser does not throw: null is put as
        // the extra, "1" leaves the key absent, and any other value such as "5" is put as given.
        if (!"1".equals(appoint_skilluser)) {
            intent.putExtra("appoint_skilluser", appoint_skilluser);
        }
        // Same flag as the other helpers; the payment screen is started with a plain
        // startActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }


    /**
     * 显示咨询订单详情界面
     */
    public static void showOrderZxDetailAc(Context ac, String orderId, int uid) {
        // Same target, keys and flag as showOrderUserZxDetailAc, with uid stored under "userid".
        Intent intent = new Intent(ac, OrderZxDetailActivity.class);
        intent.putExtra("userid", uid);
        intent.putExtra("orderId", orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) ac).startActivity(intent);
    }


}
