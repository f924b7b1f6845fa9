/*
 * Shows one order's detail screen for either of two order kinds, picked by the isEkx intent extra.
 * onIninData requests the detail over HTTP, Gson parses it into OrderElectricDetailBean, and
 * refreshUI fills the text views, inflates one row per entry in electrics, sums the fee totals and
 * calls resetBtn to choose which action buttons are visible for the current status. The button
 * handlers open dialogs or other screens, or call server endpoints. On success they change fields
 * of data.basic in place and call refreshUI again, so the screen updates without a second detail
 * request. The handlers read the shared data, orderId, order_no and orderPrice fields, and data,
 * order_no and orderPrice are only set once a detail response has been rendered.
 */
package com.rentalix.terminal.ui.userorder.dqekx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.ui.order.DropDown;
import com.rentalix.terminal.ui.userorder.OrderBasic;
import com.rentalix.terminal.ui.userorder.OrderBcpzDiaog;
import com.rentalix.terminal.ui.userorder.OrderCancelDiaog;
import com.rentalix.terminal.ui.userorder.OrderCommentDialog;
import com.rentalix.terminal.ui.userorder.OrderTstksqDialog;
import com.rentalix.terminal.utils.Util;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.ui.DropDownBoxView;
import com.cysario.utils.Convert;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.LogUtil;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;
import com.cysario.wight.CustomScrollView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Everything the handlers need is kept in fields: data is replaced by each detail response,
 * orderId comes from the intent, and order_no and orderPrice are rewritten by every refreshUI
 * call.
 */
public class OrderDqekxDetailActivity extends BaseActivity {
    private RelativeLayout tgf_layout;
    private TextView order_tgfy_text;
    /**
     * Parsed detail response. Callbacks change its basic fields directly as a local copy of the
     * server state before re-rendering.
     */
    private OrderElectricDetailBean data;
    private LinearLayout bxxx_layout;//维修信息内容
    private Button order_ckbj_btn;
    private Button order_qx_btn;//OrderCancelDiaog
    private Button order_wqsc_btn;//OrderTstksqDialog
    private Button order_zszf_btn;
    private Button order_ckpj_btn;
    private Button order_ljpj_btn;//弹出框窗口OrderCommentDialog
    private Button order_bcpz_btn;//弹出框OrderBcpzDiaog
    private TextView order_num;//编号
    private TextView order_ddzt;//订单状态order_status
    private TextView order_tjsj;//提交时间placeorder_time
    private TextView order_yjsm;//预约说明 expect_time
    private TextView order_ycsm_tv;//预约时间appoint_time
    private TextView order_jnr;//技能人appoint_skilluser
    private TextView order_lxfs;//联系方式appoint_skillusertel
    private TextView order_name_tv;//联系人placeorder_user
    private TextView order_phone_tv;//联系电话placeorder_usertel
    private TextView order_address_tv;//上门地址
    private TextView order_zffs_tv;//支付方式
    //费用信息
    private TextView order_ddje;//订单金额
    private TextView order_tgfy;//台工费用
    private TextView order_pjfy;//配件费用
    private TextView order_zjfy;//追加费用
    private TextView order_fffy;//返费金额
    private Button order_wysm_btn;//完毕上门
    private Button order_bx_btn;//报修
    private Button order_xgdd_btn;//修改订单
    private Button order_qrxg_btn;//确认修改
    /**
     * Copied from data.basic.order_no in refreshUI and passed to the complaint dialog.
     */
    private String order_no;
    /**
     * Caller's user id from the "uid" extra, 0 when absent. It is passed to the complaint and
     * comment dialogs and to the detail screen opened after a repair request.
     */
    private int mUid;
    private Dialog mDialog;
    private View mView;
    private ArrayList<DropDown> items;
    /**
     * Order id as a string from the "orderId" extra. Dialogs that take an int get it through
     * Convert.strToInt with -1 as the default.
     */
    private String orderId;
    /**
     * Chooses the title, the last argument of the detail query, and the 3-or-7 code passed to the
     * quote and edit screens.
     */
    private boolean isEkx;
    /**
     * Fee total computed in refreshUI and passed as text to the complaint dialog.
     */
    private Double orderPrice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "uid" extra gives 0 and a missing "isEkx" extra gives true, so by default the
        // screen behaves as the first order kind.
        mUid=getIntent().getIntExtra("uid", 0);
        isEkx=getIntent().getBooleanExtra("isEkx", true);
        mAcitonBavVar=new AcitonBavVar();
        if (isEkx) {
            mAcitonBavVar.titlename="电器E快修订单";
        }else {
            mAcitonBavVar.titlename="上门精洗订单";
        }
        mAcitonBavVar.rightUpdateBtnVisibility=View.GONE;
        mAcitonBavVar.rightBtnVisibility=View.GONE;
        // The title and the two hidden right-hand buttons are set on mAcitonBavVar before
        // baseSetContentView, which takes the layout.
        baseSetContentView(R.layout.order_dqekx_detail);
    }

    @Override
    protected void onFindViews() {
        tgf_layout=(RelativeLayout) findViewById(R.id.tgf_layout);
        order_tgfy_text=(TextView) findViewById(R.id.order_tgfy_text);
        order_num=(TextView) findViewById(R.id.order_num);
        order_ddzt=(TextView) findViewById(R.id.order_ddzt);
        order_tjsj=(TextView) findViewById(R.id.order_tjsj);
        order_yjsm=(TextView) findViewById(R.id.order_yjsm);
        order_ycsm_tv=(TextView) findViewById(R.id.order_ycsm_tv);
        order_jnr=(TextView) findViewById(R.id.order_jnr);
        order_lxfs=(TextView) findViewById(R.id.order_lxfs);
        //费用信息
        order_ddje=(TextView) findViewById(R.id.order_ddje);
        order_tgfy=(TextView) findViewById(R.id.order_tgfy);
        order_pjfy=(TextView) findViewById(R.id.order_pjfy);
        order_zjfy=(TextView) findViewById(R.id.order_zjfy);
        order_fffy=(TextView) findViewById(R.id.order_fffy);
        //维修信息
        bxxx_layout=(LinearLayout) findViewById(R.id.bxxx_layout);
        //联系人信息
        order_name_tv=(TextView) findViewById(R.id.order_name_tv);
        order_address_tv=(TextView) findViewById(R.id.order_address_tv);
        order_phone_tv=(TextView) findViewById(R.id.order_phone_tv);
        order_zffs_tv=(TextView) findViewById(R.id.order_zffs_tv);
        //按钮
        order_ckbj_btn=(Button) findViewById(R.id.order_ckbj_btn);
        order_qx_btn=(Button) findViewById(R.id.order_qx_btn);
        order_wqsc_btn=(Button) findViewById(R.id.order_wqsc_btn);
        order_zszf_btn=(Button) findViewById(R.id.order_zszf_btn);
        order_ckpj_btn=(Button) findViewById(R.id.order_ckpj_btn);
        order_ljpj_btn=(Button) findViewById(R.id.order_ljpj_btn);
        order_bcpz_btn=(Button) findViewById(R.id.order_bcpz_btn);
        order_bx_btn=(Button) findViewById(R.id.order_bx_btn);
        order_wysm_btn=(Button) findViewById(R.id.order_wysm_btn);
        order_xgdd_btn=(Button) findViewById(R.id.order_xgdd_btn);
        order_qrxg_btn=(Button) findViewById(R.id.order_qrxg_btn);
    }

    @Override
    protected void onSetListener() {
        /**
         * 查看报价
         */
        order_ckbj_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same isEkx split as in showUpdateDailog: 3 for one order kind, 7 for the
                // other.
                UIHelper.showOrderCkbjActivity(mContext,orderId,isEkx?3:7);
            }
        });
        /**
         * 取消订单，成功后状态改为已取消
         */
        order_qx_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If orderId does not parse, -1 is handed to the dialog.
                int id=Convert.strToInt(orderId, -1);
                final OrderCancelDiaog diaog=new OrderCancelDiaog(mContext, id, 3);
                diaog.setOrderCancelDiaogCoallBack(new OrderCancelDiaog.OrderCancelDiaogCoallBack() {
                    @Override
                    public void orderCanceOk() {
                        // After a successful cancel the status is set locally to "142". In
                        // resetBtn that hides the cancel and pay buttons, unless the
                        // unpaid-deposit branch applies.
                        data.basic.order_statusid="142";//已取消
                        data.basic.order_status="已取消";
                        refreshUI();
                    }
                });
                diaog.showDialog();
            }
        });
        /**
         * 我要申诉：弹出投诉问题框
         */
        order_wqsc_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id=Convert.strToInt(orderId, -1);
                // orderPrice is concatenated with "" to pass the computed total as text.
                OrderTstksqDialog  dialog=new OrderTstksqDialog(mContext, id, order_no, orderPrice+"", mUid);
                dialog.showDialog();
            }
        });
        /**
         * 立即支付
         * paydeposit_state为0时支付订金，否则支付尾款
         */
        order_zszf_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fee type starts at 2. For example, paydeposit_state 0 on type 1 gives 1, and
                // paydeposit_state 0 on type 2 is forced back to 2 by the second check.
                int feeType=2;
                if (data.basic.paydeposit_state==0) {
                    feeType=1;
                }
                if (data.basic.type==2) {
                    feeType=2;//意向单 直接显示尾款
                }
                UIHelper.showOnlinePaymentAc(mContext, orderId, 3, feeType, data.basic.placeorder_userid,"1");
            }
        });
        /**
         * 查看评价：订单评价详情
         */
        order_ckpj_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showOrderCommenDetailtAc(mContext, orderId);
            }
        });
        /**
         * 立即评价：orderCommentDialog 弹出框
         * 评论提交后订单变为结单
         */
        order_ljpj_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id=Convert.strToInt(orderId, -1);
                OrderCommentDialog dialog=new OrderCommentDialog(mContext, id, mUid);
                dialog.showDialog();
                dialog.setOrderCommentDialogCoallBack(new OrderCommentDialog.OrderCommentDialogCoallBack() {
                    @Override
                    public void onCompleteComment() {
                        // Once the comment is submitted, status "141" makes resetBtn show the
                        // view-comment, save-voucher and repair buttons.
                        data.basic.order_statusid="141";//结单
                        data.basic.order_status="结单";
                        refreshUI();//刷新界面
                    }
                });
            }
        });

        order_bcpz_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveDailog();
            }
        });
        order_bx_btn.setOnClickListener(new View.OnClickListener() {//报修
            @Override
            public void onClick(View v) {
                bx();
            }
        });
        order_wysm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wysm();
            }
        });
        order_xgdd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xgdd();
            }
        });
        order_qrxg_btn.setOnClickListener(new View.OnClickListener() {//确认修改
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
                builder.setMessage("是否确认修改此次订单？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirm-edit request runs only from the dialog's positive button.
                        // The neutral button just closes the dialog.
                        qrxg();//完成修改接口
                        dialog.dismiss();
                    }
                });
                builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }
    /**
     * 报修
     */
    private void bx() {
        // Sends orderId to appReworkOrder. A response whose type is not 1 shows its msg as an
        // error tip and leaves this screen unchanged.
        CustomResponseHandler handler=new CustomResponseHandler(mContext, true) {
            @Override
            public void onRefreshData(String content) {
                ExplainJson eJson=ExplainJson.jsonToHashMap(content);
                if (eJson.getIntVar("type")==1) {
                    // On success the server returns a new order, and its detail is opened with the
                    // new id. This screen keeps its own orderId and order_no.
                    String newOrderId=eJson.getIntVar("order_id")+"";
                    UIHelper.showOrderDqekxDetailAc(mContext, newOrderId, mUid,isEkx);//返回的订单ID
                }else {
                    Tip.showTips(mContext, R.drawable.tips_toast_error, eJson.getStrVar("msg"));
                }
            }
        };
        HttpClient.appReworkOrder(handler, orderId);
    }
    /**
     * 弹出框OrderBcpzDiaog
     */
    private void showSaveDailog() {
        // Reads data.basic.order_no, so it needs a rendered detail response. The dialog also gets
        // the scroll view that holds the order content.
        OrderBcpzDiaog diaog=new OrderBcpzDiaog(mContext, (CustomScrollView) findViewById(R.id.order_electric_tdtg_scrollView), data.basic.order_no);
        diaog.show();
    }

    @Override
    protected void onIninData() {
        // Each response builds a new bean. A type of 2 only shows the server msg, and a response
        // without basic leaves the screen as it was.
        CustomResponseHandler handler=new CustomResponseHandler(mContext, true) {
            @Override
            public void onRefreshData(String content) {
            data=new OrderElectricDetailBean();
            data.explainJson(content, mContext);
            if (data.type==2) {
                Toast.makeText(mContext, data.msg, Toast.LENGTH_LONG).show();
            }else if (data.basic!=null) {
                refreshUI();
            }
            }
        };
        // orderId must be set here before either request is sent, because the handlers and every
        // button read this field later.
        orderId=getIntent().getExtras().getString("orderId");
        //电器E快修与上门精洗按不同类型查询详情
        if (isEkx) {
            HttpClient.appOrderElectricDetail(handler, orderId, 1, 126);
        }else {
            HttpClient.appOrderElectricDetail(handler, orderId, 1, 1000);
        }
    }
    /*
     * 刷新界面
     */
    public void refreshUI() {
        // The totals start from the order-level fields, each parsed with 0 as the fallback for
        // unparseable text. For example, deposit_money "100", device_fitmoney "20", cost_add "5",
        // cost_return "0", deposit_add "10" and deposit_return "3" give 100, 20, 15 and 3 before
        // the rows are added.
        Double han_fu_danyingshou_fee=Convert.getDecimal(Convert.strToDouble(data.basic.deposit_money, 0));
        Double han_fu_shijishou_fee=Convert.getDecimal(Convert.strToDouble(data.basic.device_fitmoney, 0));//费用信息
        Double zhuijiafeiyong=Convert.getDecimal(Convert.strToDouble(data.basic.cost_add, 0));
        Double tuikuanfeiyong=Convert.getDecimal(Convert.strToDouble(data.basic.cost_return, 0));
        zhuijiafeiyong+=Convert.getDecimal(Convert.strToDouble(data.basic.deposit_add, 0));//追加订金
        tuikuanfeiyong+=Convert.getDecimal(Convert.strToDouble(data.basic.deposit_return, 0));//返还订金;
        // Old rows are removed first, so repeated refreshUI calls after local status changes don't
        // duplicate the item list.
        bxxx_layout.removeAllViews();
          for (OrderElectricDetailBean.Electrics e : data.electrics) {
              View importView=LayoutInflater.from(mContext).inflate(R.layout.order_dqekx_detail_tdtg_item, null);
              final TextView order_electric_item_sb=(TextView) importView.findViewById(R.id.order_electric_item_sb);
              TextView order_electric_item_fwlx=(TextView) importView.findViewById(R.id.order_electric_item_fwlx);
              TextView order_electric_item_ts=(TextView) importView.findViewById(R.id.order_electric_item_ts);//台数
              TextView order_electric_item_tgf=(TextView) importView.findViewById(R.id.order_electric_item_tgf);//台工费
              TextView order_electric_item_pjfy=(TextView) importView.findViewById(R.id.order_electric_item_pjfy);//配件费用
              TextView order_electric_item_bz=(TextView) importView.findViewById(R.id.order_electric_item_bz);//备注

              // A final copy of the loop variable is needed so the anonymous click listener can
              // capture it.
              final OrderElectricDetailBean.Electrics electrics=e;
              order_electric_item_sb.setOnClickListener(new View.OnClickListener() {//报修多次维修信息
                @Override
                public void onClick(View v) {
                    // Each row opens the repair detail for its own item id.
                    UIHelper.showOrderElectricRepairDetailAc(mContext, electrics.id);//传递当前维修订单的id
                }
            });
              String sbvar="";//设备信息名称 functions
              // The device label joins device, functions, brand and model with "/".
              sbvar=Util.CharacterStr("/", electrics.device,electrics.functions,electrics.brand,electrics.model);
              order_electric_item_sb.setText(sbvar);
              order_electric_item_fwlx.setText(electrics.servicetype);//服务方式
              order_electric_item_ts.setText(electrics.stations);//台数
              order_electric_item_tgf.setText(Util.moneyStr(electrics.fees));//tgf
              order_electric_item_pjfy.setText(Util.moneyStr(electrics.device_fitmoney));//配件费用
              order_electric_item_bz.setText(electrics.remark);
              
              //计算费用
              Double price=Convert.getDecimal(Convert.strToDouble(electrics.device_fitmoney, 0));
              Double add=Convert.getDecimal(Convert.strToDouble(electrics.cost_add, 0));
              Double return_price=Convert.getDecimal(Convert.strToDouble(electrics.cost_return, 0));
              // Each row's parts fee, added cost and returned cost go into the running totals.
              // Continuing the example, one row with "30", "2" and "1" brings the totals to 100,
              // 50, 17 and 4.
              han_fu_shijishou_fee=han_fu_shijishou_fee+price;
              zhuijiafeiyong=zhuijiafeiyong+add;
              tuikuanfeiyong=tuikuanfeiyong+return_price;
              bxxx_layout.addView(importView);
              
          }
          //计算后填入到相对应的位置
          orderPrice=han_fu_danyingshou_fee+han_fu_shijishou_fee+zhuijiafeiyong-tuikuanfeiyong;
          order_no=data.basic.order_no;//订单编号
          order_num.setText(order_no);
          order_ddzt.setText(data.basic.order_status);//订单状态order_status
          order_tjsj.setText(data.basic.placeorder_time);//提交时间placeorder_time
          order_ycsm_tv.setText(data.basic.appoint_time);//预约时间appoint_time
          order_yjsm.setText(data.basic.expect_time);//预约说明 expect_time
          order_jnr.setText(data.basic.appoint_skilluser);//技能人appoint_skilluser
          order_lxfs.setText(data.basic.appoint_skillusertel);//联系方式appoint_skillusertel
          order_name_tv.setText(data.basic.placeorder_user);//联系人placeorder_user
          order_phone_tv.setText(data.basic.placeorder_usertel);//联系电话placeorder_usertel
          order_address_tv.setText(data.basic.order_address);//上门地址
          order_zffs_tv.setText(data.basic.pay_mode);
        //填入费用信息
          order_ddje.setText(Util.moneyStr(orderPrice));//订单金额
          // The labelled labour-fee field shows the deposit_money total, and the parts field shows
          // the order-level plus row-level parts total.
          order_tgfy.setText(Util.moneyStr(han_fu_danyingshou_fee));//台工费用
          order_pjfy.setText(Util.moneyStr(han_fu_shijishou_fee));//配件费用
          order_zjfy.setText(Util.moneyStr(zhuijiafeiyong));//追加费用
          order_fffy.setText(Util.moneyStr(tuikuanfeiyong));//返费金额
          // Buttons are recomputed after every render, because the local status changes feed into
          // resetBtn through refreshUI.
          resetBtn();//刷新按钮
    }
    /**
     * 刷新按钮
     */
    private void resetBtn() {
        // Every button resetBtn shows later is hidden first, so a status change never leaves a
        // button from the previous status visible.
        order_ckbj_btn.setVisibility(View.GONE);
        order_qx_btn.setVisibility(View.GONE);//取消订单显示
        order_zszf_btn.setVisibility(View.GONE);//立即支付
        order_wqsc_btn.setVisibility(View.GONE);
        order_ckpj_btn.setVisibility(View.GONE);
        order_ljpj_btn.setVisibility(View.GONE);
        order_bcpz_btn.setVisibility(View.GONE);
        order_wysm_btn.setVisibility(View.GONE);
        order_xgdd_btn.setVisibility(View.GONE);
        order_qrxg_btn.setVisibility(View.GONE);
        // The status is compared as a string, so the ids "137" to "142" must match the server's
        // text exactly.
        String orderStatusid=data.basic.order_statusid;
        // An unpaid deposit on a type 1 order overrides every status: only cancel and pay are
        // shown, and the modify_sure check at the end is skipped.
        if (data.basic.paydeposit_state==0&&data.basic.type==1) {//没有支付订金
            order_qx_btn.setVisibility(View.VISIBLE);//取消订单显示
            order_zszf_btn.setVisibility(View.VISIBLE);//立即支付
        }else {
            if(orderStatusid.equals("142")){//已取消
                order_qx_btn.setVisibility(View.GONE);//取消订单显示
                order_zszf_btn.setVisibility(View.GONE);//立即支付
            }else if (orderStatusid.equals("137")) {
                order_qx_btn.setVisibility(View.VISIBLE);//取消订单显示
                // With no technician assigned the user can view quotes. Once one is assigned the
                // complaint button shows instead.
                if (StringUtils.isBlank(data.basic.appoint_skilluser)) {//预约技能人为空
                    order_ckbj_btn.setVisibility(View.VISIBLE);
                }else {
                    order_wqsc_btn.setVisibility(View.VISIBLE);//我要申诉
                }
            }
            else if(orderStatusid.equals("138")){
                // The finish-visit button is shown only when is_choice_own is 1 and the logged-in
                // user's id, as text, equals submit_user_id.
                if (data.basic.is_choice_own==1&&String.valueOf(AppContext.getInstance().user.id).equals(data.basic.submit_user_id)) {//当前用户为订单提交人
                    order_wysm_btn.setVisibility(View.VISIBLE);//完毕上门
                }
                order_wqsc_btn.setVisibility(View.VISIBLE);//我要申诉
            }
            else if(orderStatusid.equals("139")){//实施完成
                // For example, status "139" with is_choice_own 1, the submitter logged in and
                // modify_sure 0 shows edit and confirm-edit. The pay button set below is then
                // hidden again by the final modify_sure check.
                if (data.basic.is_choice_own==1&&String.valueOf(AppContext.getInstance().user.id).equals(data.basic.submit_user_id)&&data.basic.modify_sure==0) {//当前用户为订单提交人
                    order_xgdd_btn.setVisibility(View.VISIBLE);//修改订单
                    order_qrxg_btn.setVisibility(View.VISIBLE);//确认修改
                }
                order_zszf_btn.setVisibility(View.VISIBLE);//立即支付
                if (data.basic.is_choice_own==0) {
                    order_wqsc_btn.setVisibility(View.VISIBLE);//我要申诉
                }
            }
            else if(orderStatusid.equals("140")){
                order_ljpj_btn.setVisibility(View.VISIBLE);//立即评价
            }
            else if(orderStatusid.equals("141")){//结单
                order_ckpj_btn.setVisibility(View.VISIBLE);//查看评价
                order_bcpz_btn.setVisibility(View.VISIBLE);//保存凭证
                order_bx_btn.setVisibility(View.VISIBLE);//报修
            }
            // This applies after every status branch: until the edit is confirmed, pay stays
            // hidden even where a branch above turned it on.
            if (data.basic.modify_sure==0) {//未确认修改
                order_zszf_btn.setVisibility(View.GONE);//立即支付
            }
        }
    }
    /**
     * 完毕上门
     */
    private void wysm() {
        // Sends the logged-in user's id and orderId. The server msg is shown whatever the result.
        CustomResponseHandler handler=new CustomResponseHandler(mContext, true) {
            @Override
            public void onRefreshData(String content) {
                ExplainJson explainJson=ExplainJson.jsonToHashMap(content);
                Toast.makeText(mContext, explainJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
                if (explainJson.getIntVar("type")==1) {
                    // On success the order moves locally to "139" with modify_sure 0, so resetBtn
                    // offers edit and confirm-edit to the submitter and keeps pay hidden.
                    data.basic.modify_sure=0;
                    data.basic.order_statusid="139";//实施完成
                    data.basic.order_status="实施完成";
                    refreshUI();
                }
            }
        };
        HttpClient.appUserAcceptOrderElectric(handler, AppContext.getInstance().user.id, orderId);
    }
    /**
     * 修改订单
     */
    private void xgdd() {
        // Fetches the editable item list. On success it is stored in items before the picker
        // dialog opens, because showUpdateDailog reads that field.
        CustomResponseHandler handler=new CustomResponseHandler(mContext, true) {
            @Override
            public void onRefreshData(String content) {
                ExplainJson explainJson=ExplainJson.jsonToHashMap(content);
                if (explainJson.getIntVar("type")==1) {
                    HashMap<String, Object> map=ExplainJson.parseJson(content);
                    // The "items" entry of the parsed map is cast without a check to a DropDown
                    // list.
                    items=(ArrayList<DropDown>) map.get("items");
                    showUpdateDailog();//弹出框信息
                }else {
                    Toast.makeText(mContext, explainJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
                }
            }
        };
        HttpClient.appModifyOrderItem(handler, orderId);
    }
    /**
     * On success modify_sure becomes 1, so the next resetBtn no longer hides the pay button and
     * stops offering edit and confirm-edit.
     */
    private void qrxg(){//确认修改成功后，支付按钮能够显示
        CustomResponseHandler handler=new CustomResponseHandler(mContext, true) {
            @Override
            public void onRefreshData(String content) {
                ExplainJson explainJson=ExplainJson.jsonToHashMap(content);
                Toast.makeText(mContext, explainJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
                if (explainJson.getIntVar("type")==1) {
                    data.basic.modify_sure=1;//可以支付
                    refreshUI();
                }
            }
        };
        HttpClient.makePayrecord(handler, orderId);//完成修改接口
    }
    /**
     * 修改订单
     * 显示选择电器的弹出框
     */
    private void showUpdateDailog() {
        // Each call builds a new dialog and overwrites mDialog and mView, which the button
        // listeners below use to dismiss.
        mView=LayoutInflater.from(mContext).inflate(R.layout.order_electric_update_dailog, null);
        mDialog=new Dialog(mContext, R.style.alert_dialog);
        mDialog.setContentView(mView);
        final Button btn_yes=(Button) mView.findViewById(R.id.comfrim);
        Button btn_no=(Button) mView.findViewById(R.id.close);
        final DropDownBoxView boxView=(DropDownBoxView) mView.findViewById(R.id.order_electric_update_type);
        // items is turned back into JSON because DropDownBoxView takes its entries as a JSON
        // string.
        boxView.setData(new Gson().toJson(items));
        boxView.setHint("请选择电器");
        btn_yes.setOnClickListener(new View.OnClickListener() {//跳转到修改界面
            @Override
            public void onClick(View v) {
                // The chosen entry is read from the box's tag as text. A missing tag turns into
                // "null", which fails to parse and gives the -1 default, so the user is asked to
                // choose.
                if (Convert.strToInt(boxView.getTag()+"", -1)==-1) {
                    Toast.makeText(mContext, "请选择需要修改的内容", Toast.LENGTH_LONG).show();
                    return;
                }else {
                    LogUtil.d("dddddddddd", boxView.getTag().toString());
                    if (isEkx) {
                        // The picked item id and the order id are both passed as ints, with -1
                        // when parsing fails.
                        UIHelper.showOrderElectricUpdateAc(mContext, Convert.strToInt(boxView.getTag().toString(), -1), Convert.strToInt(orderId, -1),3);//电器E快修单
                    }else {
                        UIHelper.showOrderElectricUpdateAc(mContext, Convert.strToInt(boxView.getTag().toString(), -1), Convert.strToInt(orderId, -1),7);//精洗单
                    }
                    // The dialog closes only after a valid selection. An empty choice leaves it
                    // open after the toast.
                    mDialog.dismiss();
                }
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {//关闭
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        //指定窗口的属性,包括位置信息,宽高等.
            Window dialogWindow=mDialog.getWindow();
            // mContext is cast to Activity to reach its WindowManager, so this only works while
            // mContext is an Activity.
            WindowManager m=((Activity) mContext).getWindowManager();
            Display d=m.getDefaultDisplay();  // 获取屏幕宽、高用
            WindowManager.LayoutParams lp=dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // The size is taken from the default display in pixels. For example, on a 1080 by 1920
            // screen the dialog gets a height of 768 and a width of 864.
            lp.height=(int) (d.getHeight()*0.4); // 高度设置为屏幕的0.4
            lp.width=(int) (d.getWidth()*0.8); // 宽度设置为屏幕的0.8
            dialogWindow.setAttributes(lp);
            mDialog.show();
    }
    
    /**
     * 订单服务详情的实体类
     * 
     */
    public class OrderElectricDetailBean extends BaseBaen {
        
        private static final long serialVersionUID=1L;
        public OrderBasic basic;
        public ArrayList<Electrics> electrics;
        
        /**
         * Gson parses into a new bean, and then type, msg, basic and electrics are copied onto
         * this one. If parsing throws, the error is logged and toasted and these fields keep their
         * previous values, which are null on a fresh bean.
         */
        public void explainJson(String json, Context context) {
            Gson gson=new Gson();
            try {
                OrderElectricDetailBean baen=gson.fromJson(json, OrderElectricDetailBean.class);
                type=baen.type;
                msg=baen.msg;
                basic=baen.basic;
                electrics=baen.electrics;
            } catch (Exception e) {
                LogUtil.d("HelpDetailsBaen", e.toString());
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
        
        /**
         * 订单中电器维修信息的实体类
         * 
         */
        public class Electrics {
            /**
             * Every field is a string as received. refreshUI parses the money fields with 0 as the
             * fallback and passes id to the repair-detail screen.
             */
            public String id;
            public String device;
            public String functions;
            public String brand;//品牌
            public String model;//型号
            public String servicetype;//服务方式
            /**
             * Shown through Util.moneyStr in the row's labour-fee view, but not added to any
             * total.
             */
            public String fees;
            public String device_fitmoney;//配件费用
            public String cost_add;//追加费用
            public String cost_return;//返还费用
            public String stations;//台数
            public String remark;//备注
        }
    }
}
