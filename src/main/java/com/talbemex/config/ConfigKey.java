/*
 * Holds the names of configuration entries as String constants, so code that reads a setting
 * refers to one shared constant instead of retyping the key text. Each constant's value is the
 * dotted key itself, never the setting's value, and the class has no state or methods. The
 * constants are grouped by area: upload paths and filters, SMS and mail sending, site values used
 * in mail content, idle-session extension, paging and login limits, static-resource versions,
 * error mail, WeChat, management-side settings and the ZQFC entries.
 */
package com.talbemex.config;

/*
 * 配置项键名的常数类。
 * 各常数都是String字符串。
 */
public class ConfigKey {

	// 文件路径。
	public static final String FILE_ROOT_PATH_BINARY = "file.root.path.binary";
	public static final String FILE_ROOT_PATH_IMAGE = "file.root.path.image";
	/**
	 * Include lists are split by upload kind, but the exclude key below has no binary or image
	 * segment and names a single setting of its own.
	 */
	public static final String FILTERING_UPLOAD_BINARY_INCLUDEEXTENSIONS = "filtering.upload.binary.includeExtensions";
	public static final String FILTERING_UPLOAD_IMAGE_INCLUDEEXTENSIONS = "filtering.upload.image.includeExtensions";
	public static final String FILTERING_EXCLUDEEXTENSIONS = "filtering.excludeExtensions";
	/**
	 * This key shares the "filtering." first segment with the three upload filter keys above.
	 */
	public static final String FILTERING_STATIC_RESOURCES_EXTENSIONS = "filtering.static.resources.extensions";
	/**
	 * The key text puts camelCase segments, "imageDataStore" and "baseURL", into the dotted form,
	 * and the constant's underscores do not show where the dots or capitals fall, so copy the
	 * string exactly as written.
	 */
	public static final String IMAGEDATASTORE_BASEURL = "imageDataStore.baseURL";
	public static final String FILE_SIZE_LIMIT = "file.size.limit";

	// 引入静态html基本连接地址。
	public static final String INCLUDE_STATIC_HTML_BASEURL = "include.static.html.baseURL";

	// 语音短信账号。
	public static final String SEND_VOICE_SMS_ACCOUNT = "send.voice.sms.account";
	/**
	 * Voice and text SMS each get their own account and password key pair; this class holds only
	 * the key names.
	 */
	public static final String SEND_VOICE_SMS_PASSWORD = "send.voice.sms.password";

	// 文本短信账号。
	public static final String SEND_TEXT_SMS_ACCOUNT = "send.text.sms.account";
	public static final String SEND_TEXT_SMS_PASSWORD = "send.text.sms.password";

	// 存储短信历史信息。
	public static final String SAVE_SMS_HISTORY = "save.sms.history";
	public static final String SAVE_SMS_HISTORY_LEVEL = "save.sms.history.level";

	// 短信发送者签名。
	public static final String SMS_SENDER_SIGNATURE = "sms.sender.signature";
	// 短信验证码最大限制。
	public static final String SMS_VERIFY_CODE_LIMIT = "sms.verify.code.limit";

	// 邮件发送的模板访问道路
	public static final String MAIL_TEMPLATE_PATH = "mail.template.path";

	// 邮件模板配置。
	public static final String SEND_MAIL_TEMPLATE_MAILBOX_VALIDATE = "send.mail.template.mailbox.validate";
	public static final String SEND_MAIL_TEMPLATE_LOGIN_PASSWORD_RESET = "send.mail.template.login.password.reset";
	/**
	 * The key text splits "reset.login" into two segments, although the constant name runs
	 * RESETLOGIN together.
	 */
	public static final String SEND_MAIL_TEMPLATE_GOTO_RESETLOGIN_PASSWORD = "send.mail.template.goto.reset.login.password";
	public static final String SEND_MAIL_TEMPLATE_PAY_PASSWORD_RESET = "send.mail.template.pay.password.reset";
	public static final String SEND_MAIL_TEMPLATE_ENTERPRISE_AUDIT = "send.mail.template.enterprise.audit";

	// 邮件主题配置。
	public static final String SEND_MAIL_SUBJECT_MAILBOX_VALIDATE= "send.mail.subject.mailbox.validate";
	/**
	 * Subject keys reuse the template keys' suffixes; for example, "mailbox.validate" appears
	 * after both "send.mail.template." and "send.mail.subject.".
	 */
	public static final String SEND_MAIL_SUBJECT_LOGIN_PASSWORD_RESET = "send.mail.subject.login.password.reset";
	public static final String SEND_MAIL_SUBJECT_PAY_PASSWORD_RESET = "send.mail.subject.pay.password.reset";
	public static final String SEND_MAIL_SUBJECT_ENTERPRISE_AUDIT = "send.mail.subject.enterprise.audit";

	//收件人
	public static final String SEND_MAIL_RECEIVER_ENTERPRISE_AUDIT = "send.mail.receiver.enterprise.audit";

	//邮件内容中常用的变量
	// 网站名称。
	public static final String SITE_NAME = "site.name";
	// 网站域名。
	public static final String SITE_DOMAIN_NAME = "site.domain.name";
	/**
	 * Despite its "send.mail." prefix, this key is grouped with the site values used inside mail
	 * content.
	 */
	public static final String SEND_MAIL_EFFECTIVE_TIME = "send.mail.effective.time";
	// 网站电话
	public static final String SITE_TEL = "site.tel";

	// 闲置会话延长
	public static final String IDLETIMEOUT_EXTENDSESSION_ENABLE = "idleTimeout.extendSession.enable";
	/**
	 * All of the idle-timeout keys share the camelCase prefix "idleTimeout.extendSession.".
	 */
	public static final String IDLETIMEOUT_EXTENDSESSION_AUTOREQUESTURL = "idleTimeout.extendSession.autoRequestURL";
	public static final String IDLETIMEOUT_EXTENDSESSION_MINIMUMINTERVAL = "idleTimeout.extendSession.minimumInterval";
	public static final String IDLETIMEOUT_EXTENDSESSION_LIMIT = "idleTimeout.extendSession.limit";
	public static final String IDLETIMEOUT_EXTENDSESSION_DEFAULTINTERVAL = "idleTimeout.extendSession.defaultInterval";

	// 每个页面的表示行
	public static final String ITEMS_PER_PAGE = "items.per.page";
	// 登录错误次数
	public static final String LOGIN_ERROR_TIMES = "login.error.times";
	// 输入错误次数限制的最小间隔时间
	public static final String LOGIN_ERROR_TIME = "login.error.time";
	// 登录错误输入将下一个状态
	public static final String LOGIN_ERROR_STATUS = "login.error.status";

	// 每天的利率算法
	public static final String DAY_INTEREST_RATE_ALGORITHM = "day.interest.rate.algorithm";

	// 默认首页
	public static final String INDEX_PAGE_URL = "index.page.url";
	public static final String INDEX_PAGE_TITLE = "index.page.title";
	// js css 增加版本号处理
	public static final String JS_VERSION = "js.version";
	public static final String CSS_VERSION = "css.version";

	// 发邮件
	public static final String MAIL_ACTIVE_SMTP = "mail.active.smtp";
	public static final String MAIL_STANDBY_SMTP = "mail.standby.smtp";
	public static final String MAIL_DEFAULT_SMTP = "mail.default.smtp";
	public static final String MAIL_MAXFILESIZE = "mail.maxFileSize";

	/**
	 * These keys use camelCase segments such as "fromAddress" and "avoidInterval", and the avoid
	 * interval has separate system and application keys.
	 */
	public static final String ERRORMAIL_FROMADDRESS = "errorMail.fromAddress";
	public static final String ERRORMAIL_NORMAL_ADDRESS = "errorMail.normal.address";
	public static final String ERRORMAIL_AVOIDINTERVAL_SYSTEM = "errorMail.avoidInterval.system";
	public static final String ERRORMAIL_AVOIDINTERVAL_APPLICATION = "errorMail.avoidInterval.application";

	//商品评价
	//商品评价限制用户ID文件
	public static final String PRODUCTS_REVIEW_LIMIT_USERID_FILE = "products.review.limit.userId.file";

	public static final String CONTRACT_PREFIX = "contract.prefix";

	//短信免打扰时间
	public static final String SMS_NOT_DISTURB_TIME = "sms.not.disturb.time";

	//新手标特殊用户
	public static final String NOVICE_FINANCE_PRODUCT_SPECIAL_USERS = "novice.finance.product.special.users";

	//微信配置
	public static final String WE_CHAT_APP_ID = "we.chat.app.id";
	public static final String WE_CHAT_SECRET = "we.chat.secret";
	//重置token信息时间差
	public static final String WE_CHAT_TOKEN_RELOAD_TIME = "we.chat.token.reload.time";

	//管理端配置
	public static final String MGT_ITEMS_PER_PAGE = "mgt.items.per.page";
	/**
	 * Both management keys are the front-end ITEMS_PER_PAGE and LOGIN_ERROR_TIMES keys with "mgt."
	 * added in front.
	 */
	public static final String MGT_LOGIN_ERROR_TIMES = "mgt.login.error.times";

	public static final String WAP_DOMAIN_NAME = "wap.domain.name";


	/**
	 * The ZQFC keys are one URL key plus three action groups: add, pub and del. Each group has a
	 * path key and numbered p keys: four for add, and one each for pub and del.
	 */
	public static final String ZQFC_URL = "zqfc.url";
	public static final String ZQFC_AJAX_ADD_PATH = "zqfc.ajax.add.path";
	public static final String ZQFC_AJAX_ADD_P1 = "zqfc.ajax.add.p1";
	public static final String ZQFC_AJAX_ADD_P2 = "zqfc.ajax.add.p2";
	public static final String ZQFC_AJAX_ADD_P3 = "zqfc.ajax.add.p3";
	public static final String ZQFC_AJAX_ADD_P4 = "zqfc.ajax.add.p4";
	public static final String ZQFC_AJAX_PUB_PATH = "zqfc.ajax.pub.path";
	public static final String ZQFC_AJAX_PUB_P1 = "zqfc.ajax.pub.p1";

	public static final String ZQFC_AJAX_DEL_PATH = "zqfc.ajax.del.path";
	public static final String ZQFC_AJAX_DEL_P1 = "zqfc.ajax.del.p1";


	/**
	 * The key text orders its segments differently from the constant name and begins with
	 * "yanyu.danbao", so searching for the constant's words in their order will not find it.
	 */
	public static final String GROUP_M_YANYU_DANBAO_ID = "yanyu.danbao.group.m.id";
	public static final String GROUP_M_YANYU_DANBAO_NAME = "yanyu.danbao.group.m.name";

	/**
	 * Both keys end in "Id" with a capital I, unlike the lowercase "id" in the WeChat and yanyu
	 * keys.
	 */
	public static final String ZQFC_YLC_ADMIN_OID_GROUP_ID = "zqfc.ylc.admin.oid.group.Id";
	public static final String ZQFC_YLC_ADMIN_OID_USER_ID = "zqfc.ylc.admin.oid.user.Id";


}
