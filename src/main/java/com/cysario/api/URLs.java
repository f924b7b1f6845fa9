/*
 * Holds the base addresses and the relative endpoint names of an HTTP API as public static String
 * fields. The class declares no methods or constructors. Each endpoint value is a bare name ending
 * in .do, with no host and no leading slash, so a full address is built by appending it to
 * SERVER_URL, whose trailing slash supplies the separator. Every field except QUERYHELPPAGELIST is
 * non-final, so its value is read at run time and any class may reassign it. Field names do not
 * always match the value they hold, and one value appears under two names.
 */
package com.cysario.api;

/**
 * Banner comments group the fields by feature area. The block after the second-app banner holds a
 * separate set of user-side endpoints. This grouping is only textual and has no effect when the
 * code runs. The class has no state besides these static fields, and every member is static, so no
 * instance is needed to read them. A reassignment to any field is seen by every later read of it
 * anywhere in the process.
 */
public class URLs {

    /**
     * 正式环境
     */
    public static String SERVER_URL = "http://app.example/";
    /**
     * Unlike SERVER_URL, this base has no trailing slash, so a path appended to it must start with
     * its own slash. For example, IMG_URL plus "/upload/a.png" yields one separator between host
     * and path, while IMG_URL plus "upload/a.png" would run the host and the path together with
     * none. Because the field is non-final, code that reassigns it changes the image base for
     * every later read, independently of SERVER_URL.
     */
    public static String IMG_URL = "http://app.example";

    /**
     * This field is static final with a string literal initializer, so it is a compile-time
     * constant. The Java compiler copies its value into every class that reads it. Changing it
     * therefore needs those readers recompiled, whereas the non-final fields are fetched from this
     * class each time they are read. Its value, queryHelpPageList.do, is distinct from
     * QUERYHELPARTICLEPAGELIST's queryHelpArticlePageList.do, so the two help-list endpoints are
     * not interchangeable.
     */
    public static final String QUERYHELPPAGELIST = "queryHelpPageList.do";

    /*****************下面是APP********************************/
    public static String QUERYARTICLE = "queryArticle.do";

    /**
     * Values carry no leading slash because SERVER_URL already ends in one. Appending this field
     * gives the base, then a single slash, then queryArticlePageList.do. Adding a leading slash
     * here would produce a double slash after the host. Dropping the trailing slash from
     * SERVER_URL would instead fuse the host and this name with no separator at all, so the two
     * must stay consistent.
     */
    public static String QUERYARTICLEPAGELIST = "queryArticlePageList.do";

    /**
     * Three distinct lookup values sit close in meaning: this one holds queryArticleById.do,
     * QUERYHELPARTICLEBYID holds queryHelpArticleById.do, and queryHelpById holds
     * queryHelpById.do. Each names a different endpoint, so choose one by its exact value rather
     * than by a similar-looking field name.
     */
    public static String QUERYARTICLEBYID = "queryArticleById.do";

    //查看用户订单
    public static String appOrderElectricDetail = "appOrderElectricDetail.do";

    //app 修改价格初始化
    public static String appOrderElectricModifyPrice = "appOrderElectricModifyPrice.do";
    //	  new appOrderElectricModifyPriceInit
    public static String appOrderElectricModifyPriceInit = "appOrderElectricModifyPriceInit.do";


    //app 查看设备维修详情
    public static String appDeviceCheckDetail = "appDeviceCheckDetail.do";
    //app 查看配件详情
    public static String appFittingCheckDetail = "appFittingCheckDetail.do";

    /**
     * 用户端的API
     */

    //app  用户主动接单
    public static String appUserAcceptOrderElectric = "appUserAcceptOrderElectric.do";

    //	 appUserModifyOrderElectricInit
    public static String appUserModifyOrderElectricInit = "appUserModifyOrderElectricInit.do";

    //用户地图搜索状态 app
    public static String appUserDetailInit = "appUserDetailInit.do";
    //用户维修更换记录 app
    public static String appUserSericeRecord = "appUserSericeRecord.do";

    //app  用户评价访问所有订单
    public static String appUserEvaluateByPerson = "appUserEvaluateByPerson.do";

    //用户端所有订单评价 app
    public static String appUserOrderEvaluation = "appUserOrderEvaluation.do";

    //用户修改订单  app
    public static String appUserModifyOrderElectric = "appUserModifyOrderElectric.do";

    //		app  用户主动接单 设备配件的初始化
    public static String appUserDeviceFittingInit = "appUserDeviceFittingInit.do";

    //app  用户主动接单 设备配件的初始化
    public static String appUserDeviceFittingListInit = "appUserDeviceFittingListInit.do";


    //	/queryRegistrationInfo.do  用户协议
    public static String QUERYREGISTRATIONINFO = "queryRegistrationInfo.do";


	/*******************-----------注册------------************************/

    //发送验证码
    public static String GENERATECODE = "generateCode.do";
    /**
     * Field-name case varies across the class, mixing all-capitals, camel case and one leading
     * capital, so search by value rather than by naming pattern. Names and values can also
     * diverge. For example, appOrderElectricPageList holds appUserOrderElectricPageList.do, while
     * OrderElectricPageList holds appOrderElectricPageList.do. Another case: appUpdateUserInIt
     * holds appUpdateUserInit.do, spelled with a different capital letter.
     */
    public static String checkCode = "checkCode.do";

    //确认密码
    public static String appPersonResetPwd = "appPersonResetPwd.do";


    //设置密码
    public static String resetPwd = "resetPwd.do";

    //忘记密码
    public static String appUserForgetPwd = "appUserForgetPwd.do";

    // App 上传脸谱
    public static String appPersonFaceUpload = "appPersonFaceUpload.do";


    /**
     * Several password endpoints are separate values: generatePwd.do here, plus resetPwd.do,
     * appPersonResetPwd.do, appUserForgetPwd.do, appPersonPwdUpdate.do and appResetUserPwd.do. No
     * two of these fields share a value. Editing one therefore changes only the requests that read
     * that particular field.
     */
    public static String GENERATEPWD = "generatePwd.do";//生成密码
    /**
     * The value queryRegistrationInfo.do is held by two fields, QUERYREGISTRATIONINFO and
     * queryRegistrationInfo. Since neither is final and neither refers to the other, reassigning
     * one leaves the other unchanged. Any change to that endpoint must therefore be made to both
     * fields to keep every reader consistent.
     */
    public static String APPPERSONREGISTER = "appPersonRegister.do";//注册
	
	/*******************-----------登陆------------************************/

    //登录
    public static String APPPERSONLOGIN = "appPersonLogin.do";
    //修改密码
    public static String APPPERSONPWDUPDATE = "appPersonPwdUpdate.do";
	
	/*******************-----------关于------------************************/

    //关于
    public static String ABOUT = "about.do";
    //投诉
    public static String ADDCOMPLAINTS = "addComplaints.do";
    //帮助
    public static String QUERYHELPARTICLEPAGELIST = "queryHelpArticlePageList.do";
    //帮助详情
    public static String QUERYHELPARTICLEBYID = "queryHelpArticleById.do";
	
	/*******************-----------个人中心------------************************/

    //修改个人信息初始化
    public static String APPPERSONUPDATEINIT = "appPersonUpdateInit.do";
    //修改个人信息
    public static String APPPERSONUPDATE = "appPersonUpdate.do";
    //消息列表
    public static String appPersonMsgListInit = "appPersonMsgListInit.do";
    //积分明细
    public static String appPersonIntegraldetail = "appPersonIntegraldetail.do";
    //消费记录
    public static String appPersonConsume = "appPersonConsume.do";
    //服务历史记录
    public static String appOrderHistory = "appOrderHistory.do";
    //服务历史记录
    public static String appConsultationOrderHistory = "appConsultationOrderHistory.do";


	/*******************-----------房产业务------------************************/

    //公里内服务
    public static String appOrderElectricInit = "appOrderElectricInit.do";

    //服务品牌
    public static String appFunctionBrandInit = "appFunctionBrandInit.do";

    //选择服务用户初始化
    public static String appPersonSelectUserMap = "appPersonSelectUserMap.do";

    //查看附近用户数量 appMapStatisticsUser
    public static String appMapStatisticsUser = "appMapStatisticsUser.do";

    //提交订单
    public static String appCommitElectricOrder = "appCommitElectricOrder.do";

    //指定服务人员
    public static String appPersonSelectUserMapInit = "appPersonSelectUserMapInit.do";

    //提交指定人员服务的内容
    public static String appCommitElectricSpermWashing = "appCommitElectricSpermWashing.do";

	/*******************-----------设备签收------------************************/

    //设备签收初始化
    public static String appEquipmentSignInit = "appEquipmentSignInit.do";

    //签收服务品牌接口
    public static String appSignFunctionBrandInit = "appSignFunctionBrandInit.do";

    //提交设备签收的订单
    public static String appCommitEquipmentSign = "appCommitEquipmentSign.do";
	
	/*******************-----------设备租赁------------************************/

    //设备租赁初始化
    public static String appEquipmentRentalInit = "appEquipmentRentalInit.do";

    //租赁品牌服务接口
    public static String appRentalFunctionBrandInit = "appRentalFunctionBrandInit.do";

    //提交设备租赁订单
    public static String appCommitEquipmentRental = "appCommitEquipmentRental.do";
	
	/*******************-----------集团团购------------************************/

    //集团团购初始化
    public static String appGroupPurchaseInit = "appGroupPurchaseInit.do";

    //集团团购选择品牌服务接口
    public static String appGroupFunctionBrandInit = "appGroupFunctionBrandInit.do";

    //提交集团团购订单
    public static String appCommitGroupOrder = "appCommitGroupOrder.do";
	
	/*******************-----------搬运配送------------************************/

    //搬运配送初始化
    public static String appMoveDeliveryInit = "appMoveDeliveryInit.do";

    //搬运配送的计算价格接口
    public static String appWeightDistancePackInit = "appWeightDistancePackInit.do";

    //提交搬运配送的同城订单
    public static String appCommitMoveDeliveryOrder = "appCommitMoveDeliveryOrder.do";
	
	/*******************-----------公共------------************************/

    //获取合约
    public static String queryContractAgreementByType = "queryContractAgreementByType.do";

    //服务项目支付说明contract 任务分派的订单说明书 搬运分派 rental
    public static String appServiceTypeExplain = "appServiceTypeExplain.do";

    //app 新增房产超市接口
    public static String appConsultationCommit = "appConsultationCommit.do";

    //app 房产业务初始化
    public static String appConsultationInit = "appConsultationInit.do";

    //app 机主端新订单报单列表 appOrderElectricPageList
    public static String appOrderElectricPageList = "appUserOrderElectricPageList.do";

    //appOrderRentalPagePersonList
    public static String appOrderRentalPagePersonList = "appOrderRentalPagePersonList.do";

    //appOrderSignPagePersonList
    public static String appOrderSignPagePersonList = "appOrderSignPagePersonList.do";

//	    appOrderSignDetail
    public static String appOrderSignDetail = "appOrderSignDetail.do";

    //appOrderMoveDeliveryPersonPageList
    public static String appOrderMoveDeliveryPersonPageList = "appOrderMoveDeliveryPersonPageList.do";

    //appOrderGroupPagePersonList
    public static String appOrderGroupPagePersonList = "appOrderGroupPagePersonList.do";

//	    appConsultationList
    public static String appConsultationList = "appConsultationList.do";
//	    appConsultationDetail
    public static String appConsultationDetail = "appConsultationDetail.do";


    //appPersonEvaluateOrder
    public static String appPersonEvaluateOrder = "appPersonEvaluateOrder.do";
//	    appPersonCheckEvaluateOrder
    public static String appPersonCheckEvaluateOrder = "appPersonCheckEvaluateOrder.do";


//	    appPersonComplaints 个人中心投诉
    public static String appPersonComplaints = "appPersonComplaints.do";


    //appOrderElectricPageList
    public static String OrderElectricPageList = "appOrderElectricPageList.do";

//	    用户端 新的价格分布初始化
    public static String appUserServicePriceListInit = "appUserServicePriceListInit.do";
//	    appEquipmentGroupSelectUserInit
    public static String appEquipmentGroupSelectUserInit = "appEquipmentGroupSelectUserInit.do";

//	    appEquipmentRentalSelectUserInit
    public static String appEquipmentRentalSelectUserInit = "appEquipmentRentalSelectUserInit.do";

//	    搬运分布的显示
    public static String appMoveUserServicePriceListInit = "appMoveUserServicePriceListInit.do";


// 查询服务人员数量
    public static String appLookUserNum = "appLookUserNum.do";


    //房产超市接单的服务人员
    public static String appOrderElectricSelectUser = "appOrderElectricSelectUser.do";

    //appEquipmentRentalSelectUser  租赁服务人员
    public static String appEquipmentRentalSelectUser = "appEquipmentRentalSelectUser.do";

    //appOrderMoveSelectUser
    public static String appOrderMoveSelectUser = "appOrderMoveSelectUser.do";


	/*********************-----------------第二个APP用户端的API接口------------------------********************************************/

    // 登录
    public static String APPUSERLOGIN = "appUserLogin.do";

    //重新验证用户是否登陆过了
    public static String appUserLoginState = "appUserLoginState.do";

    //    用户注册页面初始化
    public static String appRegisterUserInit = "appRegisterUserInit.do";
    //    省地的初始化
    public static String appRegisterUserProvince = "appRegisterUserProvince.do";

    //    进行服务人员注册
    public static String appRegisterUser = "appRegisterUser.do";

    //主动接单的初始化
    public static String appUserAcceptOrderTime = "appUserAcceptOrderTime.do";

    //	app 主动接单 列表
    public static String appUserAcceptOrderListInit = "appUserAcceptOrderListInit.do";

    //app 主动接单修改
    public static String appUserAcceptOrderUpdate = "appUserAcceptOrderUpdate.do";

    //app 主动接单删除
    public static String appUserAcceptOrderDelete = "appUserAcceptOrderDelete.do";


    //修改个人资料
    public static String appUpdateUser = "appUpdateUser.do";

    //修改个人资料初始化
    public static String appUpdateUserInIt = "appUpdateUserInit.do";

    //修改登录密码
    public static String appResetUserPwd = "appResetUserPwd.do";

    //修改个人技能描述
    public static String appModifyUserSkillDesc = "appModifyUserSkillDesc.do";

    //初始化 修改个人的技能
    public static String appModifyUserSkillDescInit = "appModifyUserSkillDescInit.do";

    //appUserIntegraldetail 个人的积分的明细
    public static String appUserIntegraldetail = "appUserIntegraldetail.do";

    //appUserIntegralList 可以兑换的商品
    public static String appUserIntegralList = "appUserIntegralList.do";

    //app 修改证书的初始化
    public static String appUserDiplomaList = "appUserDiplomaList.do";

    //获取业务类型
    public static String appUserStyleList = "appUserStyleList.do";

    //上传证书
    public static String appUserDiploma = "appUserDiploma.do";

    //删除证书
    public static String appUserDiplomaDelete = "appUserDiplomaDelete.do";

    // app 用户视频介绍初始化
    public static String appUserVideoShow = "appUserVideoShow.do";

    //app 提交做的视频
    public static String appUserVideo = "appUserVideo.do";

    // app 用户认证初始化
    public static String appUserAttestationInit = "appUserAttestationInit.do";

    // app 用户认证初始化
    public static String appNewUserAttestationInit = "appNewUserAttestationInit.do";

    //获取业务类型 按照服务分类来
    public static String appUserAttestationTypeList = "appUserAttestationTypeList.do";

    //    更新设备
    public static String appUpdateAttestationDevice = "appUpdateAttestationDevice.do";

    //    更新服务行业
    public static String appUpdateAttestationFun = "appUpdateAttestationFun.do";

    //    更新价格 fragment
    public static String appUpdateAttestationPrice = "appUpdateAttestationPrice.do";

    //    提交价格页面 fragment
    public static String appSubmitAttestationPrice = "appSubmitAttestationPrice.do";

    //    增加服务
    public static String appUserAttestationAdd = "appUserAttestationAdd.do";

    //    realy submit yanzhen
    public static String appUserSubmitAttestationData = "appUserSubmitAttestationData.do";

    //    增删 用户设备
    public static String appUserAttestationDelete = "appUserAttestationDelete.do";

    //    论功行赏 获取信息
    public static String appUserAttestationList = "appUserAttestationList.do";

//	  租赁的 用户端
//    租赁的订单接单列表！
    public static String appOrderRentalPageUserList = "appOrderRentalPageUserList.do";

//  个人订单中心
    public static String appOrderCenter = "appOrderCenter.do";


//  查看单个的租赁的订单
    public static String appOrderRentalDetail = "appOrderRentalDetail.do";

//  租赁更改接单
    public static String appEquipmentRentalUserExpectTime =
            "appEquipmentRentalUserExpectTime.do";
//	appUserAcceptOrderRental
    public static String appUserAcceptOrderRental =
            "appUserAcceptOrderRental.do";
//	appUserModifyOrderRentalInit
    public static String appUserModifyOrderRentalInit =
            "appUserModifyOrderRentalInit.do";

//	appUserModifyOrderRental
    public static String appUserModifyOrderRental =
            "appUserModifyOrderRental.do";

//	技能列表  appAllotSkillList
    public static String appAllotSkillList =
            "appAllotSkillList.do";

//	  获取技能列表的人员
//	  appAllotSkillUser
    public static String appAllotSkillUser =
            "appAllotSkillUser.do";


//	appPersonModifyOrderRentalInit
    public static String appPersonModifyOrderRentalInit =
            "appPersonModifyOrderRentalInit.do";


//	app机主端签收订单的修改的选定人员的匹配
//	appPersonModifyOrderSignInit
    public static String appPersonModifyOrderSignInit =
            "appPersonModifyOrderSignInit.do";


//  取消订单的链接 consultation cancle order
//    appCancleOrder
    public static String appCancleOrder =
            "appCancleOrder.do";


//    appUserEvaluateOrder
    public static String appUserEvaluateOrder = "appUserEvaluateOrder.do";
//	    appUserCheckEvaluateOrder
    public static String appUserCheckEvaluateOrder = "appUserCheckEvaluateOrder.do";

//	app 修改订单的价格和设备
//	    appModifyOrderItem
    public static String appModifyOrderItem = "appModifyOrderItem.do";

//    用户端查看搬运订单
//	  appOrderMoveDeliveryUserPageList
    public static String appOrderMoveDeliveryUserPageList = "appOrderMoveDeliveryUserPageList.do";
//    用户端查看搬运订单的详情
//      appOrderMoveDetail
    public static String appOrderMoveDetail = "appOrderMoveDetail.do";

//    用户端查看搬运订单详情的修改初始化
//    appUserModifyOrderMoveInit
    public static String appUserModifyOrderMoveInit = "appUserModifyOrderMoveInit.do";

//    用户端修改搬运订单
    public static String appUserModifyOrderMove = "appUserModifyOrderMove.do";


//    用户端查看获取订单
    public static String appOrderGroupPageUserList = "appOrderGroupPageUserList.do";

    /**
     * Group-purchase endpoints are spread over two sections with distinct values.
     * appGroupPurchaseInit, appGroupFunctionBrandInit, appCommitGroupOrder and
     * appOrderGroupPagePersonList sit in the first part. appOrderGroupPageUserList, this detail
     * field, appUserModifyOrderGroupInit and appUserModifyOrderGroup sit in the user-side part.
     * The two declarations after this one lack indentation, which Java ignores.
     */
    public static String appOrderGroupDetail = "appOrderGroupDetail.do";
//    app user 修改集团团购的订单详情的初始化
public static String appUserModifyOrderGroupInit = "appUserModifyOrderGroupInit.do";
//    app user 修改集团团购的订单
public static String appUserModifyOrderGroup = "appUserModifyOrderGroup.do";


//	van 订单接单列表 appOrderSignPageUserList
    public static String appOrderSignPageUserList = "appOrderSignPageUserList.do";

//app user 修改单个订单的价格设备等的内容
//appUserModifyOrderSign
    public static String appUserModifyOrderSign = "appUserModifyOrderSign.do";
//appUserModifyOrderSignInit
    public static String appUserModifyOrderSignInit = "appUserModifyOrderSignInit.do";


//appOrderSignDeviceFitting
    public static String appOrderSignDeviceFitting = "appOrderSignDeviceFitting.do";


//    app 服务项目的介绍 appConsultationConfirm
//  appConsultationConfirm
    public static String appConsultationConfirm =
            "appConsultationConfirm.do";

//app 服务人员占用时间状态的取消 appUserCancleOrder
//    appUserCancleOrder
    public static String appUserCancleOrder =
            "appUserCancleOrder.do";

//    app 服务人员更新经纬度坐标
//    appUserUpdateCoordinate
    public static String appUserUpdateCoordinate =
            "appUserUpdateCoordinate.do";

//	bindBaiduyunRelation 绑定百度参数到当前账号列表
    public static String bindBaiduyunRelation =
            "bindBaiduyunRelation.do";

//	app 消息详情
//	appPersonMsgDetailInit
    public static String appPersonMsgDetailInit =
            "appPersonMsgDetailInit.do";

//	appModelInit 机型品牌
    public static String appModelInit = "appModelInit.do";

//	uploadVideo app 拍视频
    public static String uploadVideo = "uploadVideo.do";

//  app订单状态初始化 appOrderStatus
    public static String appOrderStatus = "appOrderStatus.do";

//  app租赁 服务人员价格进行匹配
//    appUserAttestationAjaxService
    public static String appUserAttestationAjaxService = "appUserAttestationAjaxService.do";

//	    查看相关的协议
//	queryRegistrationInfo
    public static String queryRegistrationInfo = "queryRegistrationInfo.do";

//	    check addressInit 和百度支付参数共同使用
//	    alipayBefore
    public static String alipayBefore = "alipayBefore.do";
//	    alipayAfter
    public static String alipayAfter = "alipayAfter.do";
//	    alipayWeixinNotify
    public static String alipayWeixinNotify = "alipayWeixinNotify.do";

//	    查看用户的服务的详情
//	    appUserPerformance
    public static String appUserPerformance = "appUserPerformance.do";
//	   查看用户服务的详情中的某些的节点
//	    appUserPerformanceRecord
    public static String appUserPerformanceRecord = "appUserPerformanceRecord.do";

//	app 用户,机主端消息 查看数量
    public static String appLookMessageNum = "appLookMessageNum.do";
//	app 用户,机主端消息全部设置为已读
    public static String appMsgAllRead = "appMsgAllRead.do";
//	app 用户组织架构数据汇总
    public static String appOrganizationUser = "appOrganizationUser.do";
//	appCountMissOrder
    public static String appCountMissOrder = "appCountMissOrder.do";

//	appUserRefreshTypes 用户可以自己调整更新自己的认证信息
    public static String appUserRefreshTypes = "appUserRefreshTypes.do";

//	makePayrecord
    public static String makePayrecord = "makePayrecord.do";
//	app 关于与我们的的初始化
    public static String aboutAppInit = "aboutAppInit.do";
//	app 机构用户集合
    public static String appJigouUser = "appJigouUser.do";

//	app 初始化的的信息
    public static String appTeamApplicationInit = "appTeamApplicationPage.do";

//appTeamApplicationAudit 审核用户是否加入
    public static String appTeamApplicationAudit = "appTeamApplicationAudit.do";

//  appInspectionSure
    public static String appInspectionSure = "appInspectionSure.do";

//    appMachineRepair
    public static String appMachineRepair = "appMachineRepair.do";

//    appPersonOrders 个人中心查看全部的订单
    public static String appPersonOrders = "appPersonOrders.do";
//	    appReworkOrder
    public static String appReworkOrder = "appReworkOrder.do";

//  选择设备点击确定的时候 初始化更新数据库的品牌 该功能接口
//    appBrandInit
    public static String appBrandInit = "appBrandInit.do";

//	    appProvinceInit 省和地市的位置
    public static String appProvinceInit = "appProvinceInit.do";

//    等待缴费的 易联支付配置
    public static String alipayUnionpayRequest = "alipayUnionpayRequest.do";
//    alipayRequest
    public static String alipayRequest = "alipayRequest.do";
    //	    alipayUnionpayAfter
    public static String alipayUnionpayAfter = "alipayUnionpayAfter.do";

//app 用户更改业务
//    appUserDeleteSkillAuthentication
    public static String appUserDeleteSkillAuthentication = "appUserDeleteSkillAuthentication.do";

//  appUserOutOrganization
    public static String appUserOutOrganization = "appUserOutOrganization.do";


//    alipayWeixinRequest
    public static String alipayWeixinRequest = "alipayWeixinRequest.do";
//	    alipayWeixinAfter
    public static String alipayWeixinAfter = "alipayWeixinAfter.do";

    /**
     * Logging out is a separate value from APPUSERLOGIN's appUserLogin.do and appUserLoginState's
     * appUserLoginState.do. Several fields further down hold values unrelated to their names.
     * appFPYJList holds queryAppUserCouponList.do, appFPYJConfir holds
     * confirmAppUpdateUserCoupon.do, appFPDDSub holds updateAllocUserOrder.do, and appInitJg holds
     * appUserJoinOrganization.do. Likewise appTeamApplicationInit holds appTeamApplicationPage.do.
     * Look these up by value when tracing a request.
     */
    public static String appUserOutLogin = "appUserOutLogin.do";


    //帮助说明  queryHelpById.do
    public static String queryHelpById = "queryHelpById.do";

    //指派类订单列表 queryAppUserCouponList.do
    public static String appFPYJList = "queryAppUserCouponList.do";

    //提交指派类订单 updateAppUserCouponMoney.do
    public static String appFPYJSub = "updateAppUserCouponMoney.do";

    //确认指派类订单 appFPYJConfir
    public static String appFPYJConfir = "confirmAppUpdateUserCoupon.do";

    //机构用户列表 queryOrganizationUserList.do
    public static String appFPDDList = "queryOrganizationUserList.do";

    //分配用户订单 updateAllocUserOrder.do
    public static String appFPDDSub = "updateAllocUserOrder.do";


//   判断当前人员是否属于机构 appUserJoinOrganization
    public static String appInitJg = "appUserJoinOrganization.do";

}
