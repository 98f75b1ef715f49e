package com.cz.xfqc_exp;

public class URLS {
	

   /**
    * Written in full, so the xfqc.host property has no effect on this address or the next one.
    */
   public static final String PAY_ZHIFUBAO_URL = "https://pay.example/paishenghuo/phone/aliPay_getzfb.action";//支付宝获取
   public static final String WEIXIN_NOTIFY_URL = "https://pay.example/paishenghuo/phone/wx_getwx.action";//微信获取
   /**
    * The path segment that follows the host in every address built from HOST.
    */
   public static final String SERVICENAME = "xfqc_v2";
   /**
    * It is appended only to GET_PARAM, directly after SERVICENAME, so a non-empty value would
    * change that one address and no other.
    */
   public static final String PORT = "";//端口
  /**
   * Read once from the xfqc.host system property when the class loads, with a fixed fallback when
   * the property is unset. It must stay declared above the constants that use it, because static
   * fields initialize in textual order and a constant above it would embed "null" as the host. The
   * addresses are computed at load, so assigning HOST later leaves them unchanged; HOST is not a
   * compile-time constant, so the addresses are not inlined into callers.
   */
  public static String HOST = System.getProperty("xfqc.host", "203.0.113.10");//调用时如需传递参数决定参数url的前半段
  
 //公共模块

  public static final String GET_PARAM = "https://" + HOST + "/" + SERVICENAME + PORT + "/phone/param_getParam.action";//获取所需要的公共参数
  //登录模块
  public static final String URL_LOGIN = "https://" + HOST + "/" + SERVICENAME + "/phone/user/user_login.action";
  /**
   * In this group only the SMS code address sits directly under /phone/; the rest use
   * /phone/user/.
   */
  public static final String UPDATA_USER = "https://" + HOST + "/" + SERVICENAME + "/phone/user/user_update.action";
  public static final String REGISTER_VERTIFY = "https://" + HOST + "/" + SERVICENAME + "/phone/user/user_verifyPhone.action";
  public static final String REGISTER = "https://" + HOST + "/" + SERVICENAME + "/phone/user/user_register.action";
  public static final String URL_GETRANDOM = "https://" + HOST + "/" + SERVICENAME + "/phone/sms_get.action";
  public static final String FIND_PASSWORD = "https://" + HOST + "/" + SERVICENAME + "/phone/user/user_findpassword.action";

  //首页模块
  public static final String GETALL_OPENCITY_LIST = "https://" + HOST + "/" + SERVICENAME + "/phone/city_open_list.action";
  /**
   * Only GET_USER_RESIDENT in this group lives under /phone/user/. Saving and deleting a resident
   * address use the userResident_ prefix, while listing uses resident_list.
   */
  public static final String GET_COMMUNITY_LIST = "https://" + HOST + "/" + SERVICENAME + "/phone/community_list.action";
  public static final String SAVE_ADDRESS = "https://" + HOST + "/" + SERVICENAME + "/phone/userResident_save.action";
  public static final String GET_USER_RESIDENT = "https://" + HOST + "/" + SERVICENAME + "/phone/user/user_homeList.action";
  public static final String SET_USER_RESIDENT_LIST = "https://" + HOST + "/" + SERVICENAME + "/phone/resident_list.action";
  public static final String DEL_USER_RESIDENT_LIST = "https://" + HOST + "/" + SERVICENAME + "/phone/userResident_delete.action";
  public static final String GET_LUNBO = "https://" + HOST + "/" + SERVICENAME + "/phone/lunboPic_list.action";

  // 我的模块
  public static final String GET_MY_INFO_NUMBER = "https://" + HOST + "/" + SERVICENAME + "/phone/user/user_number.action";
  /**
   * Sits directly under /phone/ with a user_ prefix, unlike GET_MY_INFO_NUMBER and UPDATE_PWD,
   * which use the /phone/user/ folder.
   */
  public static final String BIND_PHONE = "https://" + HOST + "/" + SERVICENAME + "/phone/user_bindPhone.action";
  public static final String SEND_CHAT = "https://" + HOST + "/" + SERVICENAME + "/phone/consult_save.action";
  public static final String FEED_BACK = "https://" + HOST + "/" + SERVICENAME + "/phone/feedBack_save.action";
  public static final String UPDATE_PWD = "https://" + HOST + "/" + SERVICENAME + "/phone/user/user_changePassword.action";
  public static final String GET_MESSAGE_DETAIL = "https://" + HOST + "/" + SERVICENAME + "/phone/message_get.action";
  public static final String GET_CHAT_LIST = "https://" + HOST + "/" + SERVICENAME + "/phone/consult_get.action";
  /**
   * Differs from the other addresses: it has no /phone/ segment and no .action suffix.
   */
  public static final String UP_LOAD_FILE = "https://" + HOST + "/" + SERVICENAME + "/uploadFile";



  //物流公司模块
    public static final String GET_AREA = "https://" + HOST + "/" + SERVICENAME + "/phone/city_getArea.action";
    public static final String GET_FOOD_ORDER_DETAIL = "https://" + HOST + "/" + SERVICENAME + "/phone/foodOrder_get.action";
    public static final String FOOD_SHOP_ORDER_AGREE_OR_REFUSE = "https://" + HOST + "/" + SERVICENAME + "/phone/foodOrder_operate.action";
    public static final String PEISONG_NUM = "https://" + HOST + "/" + SERVICENAME + "/phone/senderHis_list.action";
    /**
     * Has the same path as QIANG_GOODS_ORDER, so both constants address one endpoint.
     */
    public static final String ROB_FOODS_ORDER_LIST = "https://" + HOST + "/" + SERVICENAME + "/phone/senderGood_accept.action";
    /**
     * These lists fetch orders still open to accept; the accepted counterparts are
     * GET_ROB_GOODS_ORDER_LIST and GET_ROB_FOODS_ORDER_LIST.
     */
    public static final String GET_FOODS_ORDER_LIST = "https://" + HOST + "/" + SERVICENAME + "/phone/senderFood_listAcceptable.action";
    public static final String GET_GOODS_ORDER_LIST = "https://" + HOST + "/" + SERVICENAME + "/phone/senderGood_listAcceptable.action";
    public static final String GET_GOODS_ORDER_DETAILS = "https://" + HOST + "/" + SERVICENAME + "/phone/user/goodorder_get.action";
    public static final String GET_GOODS_OK = "https://" + HOST + "/" + SERVICENAME + "/phone/sender/goodOrder_arrived.action";
    public static final String MONEY_HISTORY = "https://" + HOST + "/" + SERVICENAME + "/phone/balanceDetail_list.action";
    /**
     * Lives under /phone/sender/, while UPDATE_USER_INFO uses the same file name directly under
     * /phone/, so the two are separate addresses.
     */
    public static final String URL_CHANGE_NICKNAME_OR_HEADER = "https://" + HOST + "/" + SERVICENAME + "/phone/sender/sender_save.action";
    public static final String GET_BANK_CARD_LIST = "https://" + HOST + "/" + SERVICENAME + "/phone/bankCard_list.action";
    public static final String GET_BANK_CARD_DETAILS = "https://" + HOST + "/" + SERVICENAME + "/phone/bankcard_get.action";
    public static final String GET_BANK_LIST = "https://" + HOST + "/" + SERVICENAME + "/phone/bank_list.action";
    public static final String DETELE_MY_BANK_CARD = "https://" + HOST + "/" + SERVICENAME + "/phone/bankCard_delete.action";
    public static final String SAVE_BANK_CARD_DETAILS = "https://" + HOST + "/" + SERVICENAME + "/phone/bankCard_save.action";
    public static final String GET_WITHDRAW_LIST = "https://" + HOST + "/" + SERVICENAME + "/phone/withdraw_list.action";
    public static final String APPLY_FOR_WITHDRAW = "https://" + HOST + "/" + SERVICENAME + "/phone/withdraw_save.action";
    /**
     * Sender account actions from here through VERIFY_PAY_PWD share the sender_ prefix directly
     * under /phone/, apart from GET_MESSAGE_LIST, which uses user_.
     */
    public static final String GET_RANDOM_CODE = "https://" + HOST + "/" + SERVICENAME + "/phone/sender_getCode.action";
    public static final String USER_REGISTER = "https://" + HOST + "/" + SERVICENAME + "/phone/sender_register.action";
    public static final String USER_LOGIN = "https://" + HOST + "/" + SERVICENAME + "/phone/sender_login.action";
    public static final String USER_FIND_PWD_BY_PHONE = "https://" + HOST + "/" + SERVICENAME + "/phone/sender_findPwd.action";
    public static final String USER_ALTER_PWD = "https://" + HOST + "/" + SERVICENAME + "/phone/sender_changePwd.action";
    public static final String UPDATE_USER_INFO = "https://" + HOST + "/" + SERVICENAME + "/phone/sender_save.action";
    public static final String JIANZI_USER_RENZHENG = "https://" + HOST + "/" + SERVICENAME + "/phone/sender_messConfirm.action";
    public static final String REFRESH_USER = "https://" + HOST + "/" + SERVICENAME + "/phone/sender_getSenderInfo.action";
    public static final String GET_MESSAGE_LIST = "https://" + HOST + "/" + SERVICENAME + "/phone/user_getUserMessage.action";
    /**
     * The pay-password flow spans setting, updating, answering the security question, setting a
     * new password after the answer, and verification.
     */
    public static final String SET_USER_PAY_PWD = "https://" + HOST + "/" + SERVICENAME + "/phone/sender_setPayPassword.action";
    public static final String UPDATE_USER_PAY_PWD = "https://" + HOST + "/" + SERVICENAME + "/phone/sender_updateNewPayPassword.action";
    public static final String VERIFY_USER_PAY_PWD_ANSWER = "https://" + HOST + "/" + SERVICENAME + "/phone/sender_answer.action";
    public static final String VERIFY_USER_ANSWER_UPDATE_PAY_PWD = "https://" + HOST + "/" + SERVICENAME + "/phone/sender_setNewPayPassword.action";
    public static final String VERIFY_PAY_PWD = "https://" + HOST + "/" + SERVICENAME + "/phone/sender_verifyPayPwd.action";
    public static final String ORDER_DETAIL_GET = "https://" + HOST + "/" + SERVICENAME + "/phone/goodOrder_getOrderInfo.action";
    /**
     * Same path as ROB_FOODS_ORDER_LIST.
     */
    public static final String QIANG_GOODS_ORDER = "https://" + HOST + "/" + SERVICENAME + "/phone/senderGood_accept.action";
    public static final String ORDER_OPR = "https://" + HOST + "/" + SERVICENAME + "/phone/goodOrder_operToOrder.action";
    /**
     * Uses the accepted suffix rather than listAcceptable, so it returns orders already taken
     * instead of open ones.
     */
    public static final String GET_ROB_GOODS_ORDER_LIST = "https://" + HOST + "/" + SERVICENAME + "/phone/senderGood_accepted.action";
    public static final String GET_ROB_FOODS_ORDER_LIST = "https://" + HOST + "/" + SERVICENAME + "/phone/senderFood_accepted.action";

}
