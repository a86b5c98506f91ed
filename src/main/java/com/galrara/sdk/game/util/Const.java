/*
 * Holds the SDK's shared constants: the request timeout, the service endpoints, the request and
 * JSON key names, the status and return codes, the payment type and channel tags, and the screen
 * orientation values. Nothing here is computed; each member is a public static final String or int
 * compile-time constant. Several values repeat under different names, and some look alike but
 * differ only in letter case. Key lookups are exact, so a caller must pick the constant that
 * matches the field it reads. DialogUtil uses some of these names as Intent extra keys when it
 * hands stored login values to FirstLoginActivity.
 */
package com.galrara.sdk.game.util;

public class Const {
	
	//公共标识
	public static final String TAG = "TCGameSdk";
	
	//http请求超时的时间
	public static final int TC_TIMEOUT = 5000;
	
	//email绑定的状态码
	public static final String TC_BIND_PHONE_CODE = "14";
	/**
	 * The phone, email, both and neither bind states are string codes rather than ints, so callers
	 * must compare them with equals. The four values are distinct, so a reply code maps to at most
	 * one of these states.
	 */
	public static final String TC_BIND_EMAIL_CODE = "15";
	public static final String TC_BIND_ALL_CODE = "13";
	public static final String TC_BIND_NONE_CODE = "12";
	//未绑定账号处于元活跃状态
	public static final String TC_BIND_ACCOUNT_INACTIVITY = "126";
	
	//email绑定是否拥有方式的状态码
	public static final String TC_BIND_WAY_HAS = "1";
	/**
	 * These bind-way codes reuse digits that appear elsewhere: "1" also equals
	 * TC_UNAVAILABLE_TCCASH_CODE, and "0" also equals TC_SUPPORT_TCCASH_CODE and TC_CODE_ZERO. The
	 * field a value was read from, not the value itself, decides what it means.
	 */
	public static final String TC_BIND_WAY_NONE = "0";
	public static final String TC_BIND_ACCOUNT_NOEXIST = "3";
	
	//网络异常提示的资源名
	public static final String TC_ERROR_NETWORK_ANOMALY = "tc_network_anomaly"; 
	
	//http请求的地址
	public static final String TC_URL = "https://api.aq.gamesdk.example/mg.ashx/";
	/**
	 * Each endpoint is a full absolute address, not a path joined onto TC_URL. The login, captcha,
	 * member and pay hosts all differ, so moving one service means editing each entry that names
	 * its host.
	 */
	public static final String TC_HTTP_LOGIN_URL = "https://3g.auth.gamesdk.example/platform/Login.ashx/";
	public static final String TC_HTTP_BITMAP_VERIFICATIONCODE_URL = "https://captcha.gamesdk.example/client.ashx/";
	public static final String TC_HTTP_BIND_ACCOUNT_URL = "https://3g.member.gamesdk.example/mobile/member/UserBind";
	public static final String TC_HTTP_BIND_MOBILE_SMS_URL = "https://3g.member.gamesdk.example/Handler/MobileRegHandler.ashx/";
	public static final String TC_HTTP_BIND_MOBILE_URL = "https://3g.member.gamesdk.example/Handler/BindHandler.ashx/";
	public static final String TC_HTTP_BIND_REGISTER_URL = "https://3g.member.gamesdk.example/mobile/member/UserBindByRegister";
	/**
	 * TC_HTTP_BIND_WAY_URL and TC_HTTP_RESET_PASSWORD_URL hold the same address, but they are
	 * separate constants, so editing one leaves the other as it was.
	 */
	public static final String TC_HTTP_BIND_WAY_URL = "https://3g.member.gamesdk.example/mobile/security/Process";
	public static final String TC_HTTP_MOBILE_REGISTER_CODE_URL = "https://3g.member.gamesdk.example/mobile/member/GetRegistSmsCatpchar";
	public static final String TC_HTTP_MOBILE_REGISTER_URL = "https://3g.member.gamesdk.example/mobile/member/Register";
	public static final String TC_HTTP_RESET_PASSWORD_URL = "https://3g.member.gamesdk.example/mobile/security/Process";
	/**
	 * Every pay endpoint below begins with the text of TC_HTTP_BILLING_BASE_URL but spells it out
	 * in full rather than concatenating it. If the base changes, each entry must be updated by
	 * hand to stay in step.
	 */
	public static final String TC_HTTP_BILLING_BASE_URL = "https://pay.gamesdk.example/wireLess/";
	public static final String TC_HTTP_BANK_LIST_URL = "https://pay.gamesdk.example/wireLess/GetBankList.aspx";
	public static final String TC_HTTP_CASH_CHARGE_BY_CARD_URL = "https://pay.gamesdk.example/wireLess/CashChargeByCard.aspx";
	public static final String TC_HTTP_CHARGE_PRODUCT_LIST_URL = "https://pay.gamesdk.example/wireLess/GetChargeProductList.aspx";
	public static final String TC_HTTP_DISCOUNT_LIST_URL = "https://pay.gamesdk.example/wireLess/GetDiscountList.aspx";
	public static final String TC_HTTP_PAY_METHOD_URL = "https://pay.gamesdk.example/wireLess/GetChannelList.aspx";
	public static final String TC_HTTP_SELECT_GAME_EXCHANGE_URL = "https://pay.gamesdk.example/wireLess/GameExchange.aspx";
	public static final String TC_HTTP_SELECT_OVER_URL = "https://pay.gamesdk.example/wireLess/GetUserBalance.aspx";
	public static final String TC_HTTP_SELECT_RECORD_URL = "https://pay.gamesdk.example/wireLess/GetUserBillList.aspx";
	public static final String TC_HTTP_SUPPORT_TCCASH_URL = "https://pay.gamesdk.example/wireLess/SupportTcCash.aspx";
	public static final String TC_HTTP_USER_RECHARGE_URL = "https://pay.gamesdk.example/wireLess/UserRecharge.aspx";
	
	//页面之间传递数据的常量
	public static final String TC_EXCHANGE_PARAS = "ExchangeParas";
	
	//封装结构体的键值
	public static final String TC_FN = "fn";
	/**
	 * These four keys name the fields of the wrapped request structure. The fn and op fields take
	 * the int values listed just below.
	 */
	public static final String TC_P = "p";
	public static final String TC_TK = "tk";
	public static final String TC_OP = "op";
	
	//fn的取值
	public static final int TC_FN_100 = 100;
	public static final int TC_FN_101 = 101;
	public static final int TC_FN_200 = 200;
	public static final int TC_FN_201 = 201;
	public static final int TC_FN_202 = 202;
	public static final int TC_FN_203 = 203;
	public static final int TC_FN_301 = 301;
	public static final int TC_FN_302 = 302;
	public static final int TC_FN_303 = 303;
	
	//op的取值
	public static final int TC_OP_3 = 3;
	public static final int TC_OP_5 = 5;
	public static final int TC_OP_6 = 6;
	
	//接收到一些ID的值
	public static final String TC_UID_NAME = "uid";
	/**
	 * TC_REG_ID_NAME and TC_USER_ID are both "id", so a map or JSON object read with one of them
	 * answers to the other as well.
	 */
	public static final String TC_REG_ID_NAME = "id";
	public static final String TC_FID_NAME = "fid";
	
	//获取数据所定义的标识
	public static final String TC_USER_ID = "id";	// 用户Id
	public static final String TC_USER_FR = "fr";	// 渠道
	public static final String TC_USER_LT = "lt";	// 登录类型
	public static final String TC_USER_PC = "pc";	// 平台号
	public static final String TC_USER_PW = "pw";	// 登录密码
	public static final String TC_USER_SR = "sr";	// 注册方式
	public static final String TC_USER_NP = "np";	
	public static final String TC_USER_IM = "im";	// 唯一id
	public static final String TC_USER_SC = "sc";	// SCValue
	public static final String TC_USER_SN = "sn";	// ServerNO
	public static final String TC_USER_AT = "at"; // AT
	public static final String TC_USER_CA = "ca";	// 网络协议
	public static final String TC_USER_CP = "cp";	// cp
	public static final String TC_USER_PD = "pd";
	public static final String TC_USER_SRC = "src";
	/**
	 * TC_USER_SHOW starts with a capital letter while the other user keys are lower case. Lookups
	 * on string keys are case-sensitive, so the capital S is part of the key.
	 */
	public static final String TC_USER_SHOW = "Show";	// 玩家账号(用于显示)
	public static final String TC_UNIQUE_ID = "tc_unique_id";	// 唯一id
	//充值code键
	public static final String TC_USER_RECHARGE_CODE = "tc_user_recharge_code";
	//优惠券code键
	public static final String TC_DISCOUNTS_CODE = "tc_dicounts_code";
	//天客币code键
	public static final String TC_CASH_CODE = "tc_cash_code";
	
	//请求的版本的标识
	public static final String TC_VERSION = "version";
	//请求的服务标识
	public static final String TC_SERVICE_NO = "serverNo";
	/**
	 * TC_SERVICE_NO is "serverNo", TC_SERVICE_CODE is "servicecode", and TC_SERVER_NO further down
	 * is "ServerNO". These three are different keys and cannot stand in for one another.
	 */
	public static final String TC_SERVICE_CODE = "servicecode";
	//请求的sign标识
	public static final String TC_SIGN = "sign";
	
	//签名校验
	public static final String TC_SIGNEX = "signex";
	
	//账号初始化
	public static final String TC_TICKET = "ticket";

	//请求的操作类型标识(网络请求所定义的标识)
	public static final String TC_TYPE = "type";
	
	//请求参数编码
	public static final String TC_HEARD_FCQ = "FCQ";
	//响应结果解码
	public static final String TC_HEARD_FCR = "FCR";
	
	//对应上面的标识的注册
	public static final String TC_FCR_CODE = "code";
	/**
	 * TC_FCR_CODE has the same value as TC_CODE ("code"), so either one reads the same field.
	 */
	public static final String TC_FCR_LK = "lk";
	public static final String TC_FCR_BK = "bk";
	
	public static final int TC_TYPE_REC_VALUE = 1;
	
	//上次的服务的类型
	public static final String TC_LAST_SC = "lastScValue";
	
	//第一次运行的activity
	public static final String TC_FIRST_ACTIVITY = "FirstActivity";
	
	//自动登录的标识
	public static final String TC_AUTO_LOGIN = "AutoLogin";
	
	//json解析请求通用返回数据的内置的Tag标签
	public static final String TC_CODE = "code";
	/**
	 * These tags are capitalised, unlike TC_CODE, and must match the response field names exactly.
	 * TC_RESCOM_RETURNOBJECT and TC_REGISTER_RETURN_OBJECT both hold "ReturnObject".
	 */
	public static final String TC_STATUS = "Status";
	public static final String TC_RESCOM_RETURNOBJECT = "ReturnObject";
	public static final String TC_RESCOM_RETURNSTRING = "ReturnString";
	public static final String TC_RESCOM_ISSUCCESS = "IsSuccess";
	
	//http请求返回的值常量
	public static final String TC_START_HTML = "<html>";
	public static final String TC_END_HTML = "</html>";
	
	//xml解析中设定的文件路径
	public static final String TC_DEFAULT_SP = "galrara_sdk";
	
	//xml解析tag标识常量
	public static final String TC_VISITOR_ID = "cd";
	
	//cancel request flag
	public static final String JUMP_FLAG = "jump_key";
	
	//游客绑定标志
	public static final String TC_VISITOR_BIND = "visitor_bind";
	
	//是否已经发起邮箱激活
	public static final String TC_IS_BAND_EMAIL = "isBandEmail";
	
	//标示书否支持天客币支付
	public static final String TC_NOSUPPORT_TCCASH = "6001";
	/**
	 * TC_SUPPORT_TCCASH and TC_NOSUPPORT_TCCASH are reply codes. The three codes below form a
	 * separate set of states: "0", "1" and "-1". The last of these is the text "-1", not a
	 * negative number, so it is compared as a string.
	 */
	public static final String TC_SUPPORT_TCCASH = "6000";
	public static final String TC_SUPPORT_TCCASH_CODE = "0";
	public static final String TC_UNAVAILABLE_TCCASH_CODE = "1";
	public static final String TC_NEEDREQUEST_TCCASH_CODE = "-1";
	
	//正确返回的标签
	public static final String TC_RET_CODE = "RetCode";
	public static final String TC_RET_VALUE = "RetValue";
	public static final String TC_RET_ROWS = "Rows";
	public static final String TC_RET_ROWNO = "RowNo";
	public static final String TC_RET_BK = "RetBk";
	
	//错误的返回的标签
	public static final String TC_RET_SUCCESS = "32000";
	public static final String TC_RET_FAILURE_6110 = "6110";	// 最后一页
	public static final String TC_RET_FAILURE_6111 = "6111";	// 无记录
	public static final String TC_RET_FAILURE_6503 = "6503";	// CBOS服务异常
	
	//账单请求的密钥
	public static final String TC_USER_BILL_KEY_VALUE = "YOUR_BILL_KEY";

	//json解析网游数据需要解析标签
	public static final String TC_PRODUCT_NO = "ProdectNo";
	public static final String TC_PRODUCT_LABEL = "Label";
	public static final String TC_PRODUCT_NAME = "ProductName";
	public static final String TC_MONEY = "Money";
	public static final String TC_MAX_MONEY = "MaxMoney";
	public static final String TC_MIN_MONEY = "MinMoney";
	/**
	 * TC_DISCOUNT is lower case while the other product tags are capitalised, and each must match
	 * its field name exactly.
	 */
	public static final String TC_DISCOUNT = "discount";
	
	//json解析点卡数据需要解析标签
	public static final String TC_BANK_ID = "BankID";
	public static final String TC_BANK_NAME = "BankName";
	public static final String TC_BANK_TYPE = "BankType";
	public static final String TC_BANK_TYPE_DESC = "BankTypeDesc";
	public static final String TC_BANK_URL="BankURL";
	
	//点卡的卡号与密码
	public static final String TC_CARD_NO = "CardNO";
	public static final String TC_CARD_PWD = "CardPWD";
	
	//json直接成功返回的数据解析
	public static final String TC_SERVER_NO = "ServerNO";
	public static final String TC_EVENT_NO = "eventNo";
	
	//json解析其他Tag
	public static final String TC_TRADE_DT = "TradeDT";
	public static final String TC_TRANS_ID = "TransID";
	
	//0次数据的代表参数
	public static final String TC_CODE_ZERO = "0";
	//value为空时候的代表参数
	public static final String TC_NONE = "None";
	
	public static final String TC_USER_HEADR_C = "C";
	public static final String TC_USER_HEADR_R = "R";
	
	//是否需要游客登录的标识
	public static final String TC_IS_NEED_VISITOR = "isNeedVisitor";
	
	//记录游戏充值状态标识
	public static final String TC_REDIRECT_TYPE = "RedirectType";
	public static final String TC_INVITE_FRIENDS_MARK = "InviteFriendsMark";
	
	/**
	 * DialogUtil.showReLogin uses "SCValue" as the Intent extra name for the stored sc value. It
	 * passes the ServerNO, sr and at values to FirstLoginActivity under their constants in the
	 * same way.
	 */
	public static final String TC_USER_SC_VALUE = "SCValue";
	
	//网络协议标识
	public static final String TC_USER_CA_VALUE = "agree";
		
	//登录的LT值及sn默认值
	public static final int TC_USER_LT_ACCOUNT = 0;
	public static final int TC_USER_LT_VISITOR = 5;
	public static final int TC_USER_SN_VALUE = 1;	
	
	public static final String WECHAT_APPID = "";
	
	//支付类型标识
	public static final String TC_PAY_TYPE_B000 = "B000";
	/**
	 * The type tags are four characters long, and each channel tag begins with one of them. For
	 * example, B002ALIPAY begins with B002, and TC_PAY_CHANNEL_WECHAT begins with B006. The first
	 * four characters of a channel tag therefore give its type.
	 */
	public static final String TC_PAY_TYPE_B001 = "B001";
	public static final String TC_PAY_TYPE_B002 = "B002";
	public static final String TC_PAY_TYPE_B003 = "B003";
	public static final String TC_PAY_TYPE_B005 = "B005";
	public static final String TC_PAY_TYPE_B006 = "B006";
	
	//支付渠道标识
	public static final String TC_B002ALIPAY = "B002ALIPAY";
	public static final String TC_B002ALIPAYSDK = "B002ALIPAYSDK";
	public static final String TC_B003TCCARD = "B003TCCARD";
	public static final String TC_B005TCCASH = "B005TCCASH";

	/**
	 * The separator strings follow query-string syntax: TC_QUESTION, TC_EQUAL and TC_AND give the
	 * ?, = and & in a form such as ?a=1&b=2.
	 */
	public static final String TC_MINUS_SIGN = "-";
	public static final String TC_COMMA = ",";
	public static final String TC_EQUAL = "=";
	public static final String TC_AND = "&";
	public static final String TC_QUESTION = "?";
	public static final String TC_ORDER = "#";
	public static final String TC_RANGE = "~";
	public static final String TC_AES = "";
	
	public static final String TC_CONTAINS = "input type";
	public static final String TC_PAY_MONEY = "PayMoney";
	public static final String TC_PAY_TYPE = "PayType";
	
	
	public static final String TC_BEGIN_DT = "beginDT";
	public static final String TC_END_DT = "endDT";
	/**
	 * TC_BEGIN_DT_VALUE is "-01". Appended to year-month text in the form yyyy-MM, it yields the
	 * first day of that month.
	 */
	public static final String TC_BEGIN_DT_VALUE = "-01";
	public static final String TC_GET = "Get";
	public static final String TC_QUICK_REGISTER_NAME="QuickRegisterName";			//快速注册名称名称
	public static final String TC_VERSION_VALUE = "1.0";
	public static final String TC_PAGE_SIZE ="pageSize";
	public static final String TC_PAGE_BEGIN ="pageBegin";
	/**
	 * TC_BILLING_SIGN repeats the value of TC_SIGN ("sign"), so both name the same request field.
	 */
	public static final String TC_BILLING_SIGN ="sign";
	public static final String TC_BILLING_USER_ID ="userID";
	
	//充值购买数量
	public static final String TC_BUY_COUNT="buyCount";
	
	//注册返回对象的ReturnObject字段
	public static final String TC_REGISTER_RETURN_OBJECT="ReturnObject";
	//注册返回码
	public static final String TC_REGISTER_MSG="msg";
	
	public static final String TC_POST="Post";
	public static final String TC_TOTAL = "total";
	/**
	 * TC_EMAIL and TC_PHONE are full words, while TC_MOBILE below uses the short key "mb". They
	 * name separate fields.
	 */
	public static final String TC_EMAIL = "email";
	public static final String TC_PHONE = "phone";
	
	public static final String TC_MOBILE = "mb";
	
	public static final String TC_PAY_CHANNEL_WECHAT="B006WXPAY";
	public static final String TC_SCREEN_ORIENTATION="ScreenOrientation";//横竖屏
	/**
	 * The orientation values run consecutively from 0. An int outside 0 to 2 matches none of them.
	 */
	public static final int TC_SCREEN_ORIENTATION_PORTRAIT=0;//竖屏
	public static final int TC_SCREEN_ORIENTATION_LANDSCAPE=1;//横屏
	public static final int TC_SCREEN_ORIENTATION_AUTO=2;//自动
	
}
