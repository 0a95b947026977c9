/*
 * Parses the JSON reply of a login request into a flat settings object and holds the result for
 * the rest of the client: session id, user profile, the ofserver address and port, chat limits
 * with their alert texts, and assorted index and switch values. jsonToLoginInfo reads keys one
 * after another from a single JSONObject, sets each through its setter or directly on a public
 * field, and stops at the first JSONException or NumberFormatException, returning whatever was
 * filled up to that point. The rest of the class is plain getters and setters, so values read back
 * exactly as parsed or last set.
 */
package chat.entity;

import app.chatui.ChatUiUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆返回的json解析
 */
public class SjChatLoginResultInfo implements Serializable {
	/**
	 * A fixed version id, so Java serialization does not derive one from the class shape; fields
	 * can be added without breaking deserialization of copies stored earlier.
	 */
	private static final long serialVersionUID = 1L;
	private String sessionId;
	/**
	 * annoucement holds the reply's annoucement array serialized back to JSON text, for example
	 * ["a","b"], not a parsed list; it has no getter or setter and is read and written as a field.
	 */
	public String annoucement;
	private String intro;// 签名

	private int userId;
	private String userName;
	private String email;
	private String avatar;
	private int gender;
	private int alterpwd;
	private String mobile;
	private int mobilestatus;
	private int emailstatus;
	/**
	 * accessToken, accountString, loginType, qqOpenId, wxOpenId, sinaWeiboId, renrenId and
	 * photoNum are not read from the login JSON; they hold values only if a caller sets them.
	 */
	private String accessToken;
	private String accountString;
	private int notificationInterval;
	private int xmppPort;
	private String xmppServer;
	private int partner;
	public int taskDef;
	private int loginType;
	private int customerLevel;

	private String qqOpenId;
	private String wxOpenId;
	private String sinaWeiboId;
	private String renrenId;
	private int photoNum;
	private int showid;
	private long cr_hours;
	public int min_wealth_credit;
	public int max_msglength_forlimitation;// 消息的最大长度
	public int min_sendmsg_interval;// 发消息的时间间隔
	public String repeat_sendmsg_alertmessage;// 提示信息
	public String msg_tolong_alertmessage;// 提示信息
	public String min_sendmsg_alertmessage;

	public int fly_screen_words;
	public String fly_screen_alertmessage;
	private int priv_letter_upload_switch;
	private int shall_public_talk_node;

	private String audience_pay_qq;
	private int spvswitch;
	private String discover_pay_qq;
	private int credit_level;

	/**
	 * Filled by jsonToLoginInfo from the skeyver key, not from a key named after the field.
	 */
	private int skyVersion;
	private String skey;
	private String appVersion;
	private String appUrl;
	private int client_timeout;
	private int client_retry_times;

	public int homepage_index;
	public int liveshow_index;
	public int pop_senconds;
	public int pop_times;
	public int discover_index;
	public int messagebox_index;

	/**
	 * 将登录返回的json字符串解析为登录信息，参数为null时返回null
	 */
	public static SjChatLoginResultInfo jsonToLoginInfo(String jsonString) {

		// Stays null only for a null argument; any non-null input, even text that is not JSON,
		// yields a new object.
		SjChatLoginResultInfo info = null;
		if (jsonString != null) {
			info = new SjChatLoginResultInfo();
			// A single try covers every key in order, so the first failure ends parsing: keys read
			// before it keep their values, later keys keep Java defaults, and the partly filled
			// object is still returned.
			try {
				JSONObject jsonObject = new JSONObject(
						jsonString);
				// optInt gives 0 when a key is absent or its value is not a number, so these six
				// index fields are 0 in that case rather than causing an error.
				info.homepage_index = jsonObject.optInt("homepage_index");
				info.liveshow_index = jsonObject.optInt("liveshow_index");
				info.pop_senconds = jsonObject.optInt("pop_senconds");
				info.pop_times = jsonObject.optInt("pop_times");
				// isNull is true both for a missing key and for an explicit JSON null, so either
				// case leaves annoucement null.
				if (!jsonObject.isNull("annoucement")) {
					info.annoucement = jsonObject
							.optJSONArray("annoucement").toString();
				}

				info.discover_index = jsonObject.optInt("discover_index");
				info.messagebox_index = jsonObject.optInt("messagebox_index");

				// sessionid is taken with optString, so a numeric value is stored as its decimal
				// text, e.g. 123 becomes "123".
				if (!jsonObject.isNull("sessionid")) {

					info.setSessionId(jsonObject.optString("sessionid"));
				}
				// Integer.parseInt on the optString text accepts either a JSON number or a numeric
				// string, e.g. 123 or "123". Input such as "" or "1.5" throws
				// NumberFormatException, which the catch also handles, so the fields not yet read
				// keep their defaults.
				if (!jsonObject.isNull("uid")) {

					info.setUserId(Integer.parseInt(jsonObject
							.optString("uid")));
				}

				// intro and showid have no isNull guard: a missing intro becomes the empty string
				// from optString rather than null, and a missing showid becomes 0.
				info.setIntro(jsonObject.optString("intro"));
				info.setShowid(jsonObject.optInt("showid"));
				// From here most keys sit behind an isNull guard, so a missing or null key leaves
				// the field untouched: strings stay null and numbers 0.
				if (!jsonObject.isNull("username")) {
					info.setUserName(jsonObject.optString("username"));
				}
				if (!jsonObject.isNull("email")) {
					info.setEmail(jsonObject.optString("email"));
				}
				if (!jsonObject.isNull("avatar")) {
					info.setAvatar(jsonObject.optString("avatar"));
				}
				if (!jsonObject.isNull("gender")) {
					// Worked case: with "gender":"m", parseInt throws, so sessionId, userId,
					// intro, showid, userName, email and avatar stay set while alterpwd, mobile,
					// the server fields and every later key keep their defaults.
					info.setGender(Integer.parseInt(jsonObject
							.optString("gender")));
				}
				if (!jsonObject.isNull("alterpwd")) {
					info.setAlterpwd(Integer.parseInt(jsonObject
							.optString("alterpwd")));
				}
				if (!jsonObject.isNull("mobile")) {
					info.setMobile(jsonObject
							.optString("mobile"));
				}
				if (!jsonObject.isNull("mobilestatus")) {
					info.setMobilestatus(Integer.parseInt(jsonObject
							.optString("mobilestatus")));
				}
				if (!jsonObject.isNull("emailstatus")) {
					info.setEmailstatus(Integer.parseInt(jsonObject
							.optString("emailstatus")));
				}
				if (!jsonObject.isNull("notifinterval")) {
					info.setNotificationInterval(Integer
							.parseInt(jsonObject.optString("notifinterval")));
				}
				// The port may arrive as text or as a number and parses the same way, e.g. "9000"
				// or 9000 both give 9000; no range check is done, so 0 or 70000 are stored as
				// given.
				if (!jsonObject.isNull("ofserver_port")) {
					info.setXmppPort(Integer.parseInt(jsonObject
							.optString("ofserver_port")));
				}
				if (!jsonObject.isNull("ofserver_ip")) {
					info.setXmppServer(jsonObject
							.optString("ofserver_ip"));
				}
				// skeyver is parsed only after ChatUiUtils.isNumeric accepts its text; otherwise
				// skyVersion stays 0 and parsing goes on, unlike the keys read with
				// Integer.parseInt, where bad text ends the whole parse.
				if (!jsonObject.isNull("skeyver")) {
					if (ChatUiUtils.isNumeric(jsonObject
							.optString("skeyver"))) {
						info.skyVersion = Integer.parseInt(jsonObject
								.optString("skeyver"));
					}

				}
				if (!jsonObject.isNull("skey")) {
					info.setSkey(jsonObject.optString("skey"));
				}
				if (!jsonObject.isNull("partner")) {
					info.setPartner(Integer.parseInt(jsonObject
							.optString("partner")));
				}

				if (!jsonObject.isNull("appver")) {
					info.setAppVersion(jsonObject
							.optString("appver"));
				}
				if (!jsonObject.isNull("appurl")) {
					info.setAppUrl(jsonObject.optString("appurl"));
				}
				if (!jsonObject.isNull("client_timeout")) {
					info.setClient_timeout(Integer.parseInt(jsonObject
							.optString("client_timeout")));
				}
				if (!jsonObject.isNull("client_retry_times")) {
					info.setClient_retry_times(Integer.parseInt(jsonObject
							.optString("client_retry_times")));
				}
				// taskDef, customer_level, min_wealth_credit and max_msglength_forlimitation use
				// optInt behind the guard, so a non-numeric string yields 0 instead of throwing.
				if (!jsonObject.isNull("taskDef")) {
					info.setTaskDef(jsonObject
							.optInt("taskDef"));
				}
				if (!jsonObject.isNull("cr_hours")) {
					// cr_hours is read with optLong into a long field, so values beyond the int
					// range are kept whole.
					info.setCr_hours(jsonObject.optLong("cr_hours"));
				}
				if (!jsonObject.isNull("customer_level")) {
					info.setCustomerLevel(jsonObject
							.optInt("customer_level"));
				}
				if (!jsonObject.isNull("min_wealth_credit")) {
					info.setMin_wealth_credit(jsonObject
							.optInt("min_wealth_credit"));
				}
				if (!jsonObject
						.isNull("max_msglength_forlimitation")) {
					info.setMax_msglength_forlimitation(jsonObject
							.optInt("max_msglength_forlimitation"));
				}
				// Each setter below sits outside its isNull block, so it runs whether or not the
				// key exists, giving "" for a missing string key and 0 for a missing number,
				// unlike the guarded keys above.
				if (!jsonObject.isNull("msg_tolong_alertmessage")) {
				}

				info.setMsg_tolong_alertmessage(jsonObject
						.optString("msg_tolong_alertmessage"));

				if (!jsonObject.isNull("min_sendmsg_interval")) {

				}
				// min_sendmsg_interval is 0 when missing or non-numeric; nothing here sets a
				// floor, so 0 is stored as given.
				info.setMin_sendmsg_interval(jsonObject
						.optInt("min_sendmsg_interval"));

				if (!jsonObject.isNull("min_sendmsg_alertmessage")) {

				}
				info.setMin_sendmsg_alertmessage(jsonObject
						.optString("min_sendmsg_alertmessage"));
				if (!jsonObject
						.isNull("repeat_sendmsg_alertmessage")) {

				}
				info.setRepeat_sendmsg_alertmessage(jsonObject
						.optString("repeat_sendmsg_alertmessage"));

				if (!jsonObject.isNull("fly_screen_words")) {

				}
				// A value such as "abc" yields 0 from optInt rather than ending the parse.
				info.setFly_screen_words(jsonObject
						.optInt("fly_screen_words"));

				if (!jsonObject.isNull("fly_screen_alertmessage")) {

				}
				info.setFly_screen_alertmessage(jsonObject
						.optString("fly_screen_alertmessage"));
				if (!jsonObject
						.isNull("priv_letter_upload_switch")) {

				}
				// priv_letter_upload_switch and shall_public_talk_node go through optInt, so only
				// numbers or numeric strings pass; a JSON true or false reads 0.
				info.setPriv_letter_upload_switch(jsonObject
						.optInt("priv_letter_upload_switch"));
				if (!jsonObject
						.isNull("shall_public_talk_node")) {

				}
				info.setShall_public_talk_node(jsonObject
						.optInt("shall_public_talk_node"));
				if (!jsonObject.isNull("audience_pay_qq")) {

				}
				// audience_pay_qq and discover_pay_qq are stored as strings even when the reply
				// sends numbers, e.g. 12345 becomes "12345".
				info.setAudience_pay_qq(jsonObject.optString("audience_pay_qq"));

				if (!jsonObject.isNull("discover_pay_qq")) {
				}
				info.setDiscover_pay_qq(jsonObject
						.optString("discover_pay_qq"));

				if (!jsonObject.isNull("loading")) {
				}

                // spvswitch and credit_level have no isNull check at all; missing or non-numeric
                // values become 0.
                info.setSpvswitch(jsonObject.optInt("spvswitch"));

                info.setCredit_level(jsonObject.optInt("credit_level"));

			} catch (JSONException | NumberFormatException e) {

				e.printStackTrace();
			}
		}

		return info;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getAccountString() {
		return accountString;
	}

	public int getAlterpwd() {
		return alterpwd;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getAudience_pay_qq() {
		return audience_pay_qq;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getClient_retry_times() {
		return client_retry_times;
	}

	public int getClient_timeout() {
		return client_timeout;
	}

	public long getCr_hours() {
		return cr_hours;
	}

	public int getCredit_level() {
		return credit_level;
	}

	public int getCustomerLevel() {
		return customerLevel;
	}

	public String getDiscover_pay_qq() {
		return discover_pay_qq;
	}

	public String getEmail() {
		return email;
	}

	public int getEmailstatus() {
		return emailstatus;
	}

	public String getFly_screen_alertmessage() {
		return fly_screen_alertmessage;
	}

	public int getFly_screen_words() {
		return fly_screen_words;
	}

	public int getGender() {
		return gender;
	}

	public String getIntro() {
		return intro;
	}

	public int getLoginType() {
		return loginType;
	}

	public int getMax_msglength_forlimitation() {
		return max_msglength_forlimitation;
	}

	public String getMin_sendmsg_alertmessage() {
		return min_sendmsg_alertmessage;
	}

	public int getMin_sendmsg_interval() {
		return min_sendmsg_interval;
	}

	public int getMin_wealth_credit() {
		return min_wealth_credit;
	}

	public String getMobile() {
		return mobile;
	}

	public int getMobilestatus() {
		return mobilestatus;
	}

	public String getMsg_tolong_alertmessage() {
		return msg_tolong_alertmessage;
	}

	public int getNotificationInterval() {
		return notificationInterval;
	}

	public int getPartner() {
		return partner;
	}

	public int getPhotoNum() {
		return photoNum;
	}

	public int getPriv_letter_upload_switch() {
		return priv_letter_upload_switch;
	}

	public String getQqOpenId() {
		return qqOpenId;
	}

	public String getRenrenId() {
		return renrenId;
	}

	public String getRepeat_sendmsg_alertmessage() {
		return repeat_sendmsg_alertmessage;
	}

	public String getSessionId() {
		return sessionId;
	}

	public int getShall_public_talk_node() {
		return shall_public_talk_node;
	}

	public int getShowid() {
		return showid;
	}

	public String getSinaWeiboId() {
		return sinaWeiboId;
	}

	public String getSkey() {
		return skey;
	}

	public int getSkyVersion() {
		return skyVersion;
	}

	public int getSpvswitch() {
		return spvswitch;
	}

	public int getTaskDef() {
		return taskDef;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getWxOpenId() {
		return wxOpenId;
	}

	public int getXmppPort() {
		return xmppPort;
	}

	public String getXmppServer() {
		return xmppServer;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAccountString(String accountString) {
		this.accountString = accountString;
	}

	public void setAlterpwd(int alterpwd) {
		this.alterpwd = alterpwd;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setAudience_pay_qq(String audience_pay_qq) {
		this.audience_pay_qq = audience_pay_qq;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setClient_retry_times(int client_retry_times) {
		this.client_retry_times = client_retry_times;
	}

	public void setClient_timeout(int client_timeout) {
		this.client_timeout = client_timeout;
	}

	public void setCr_hours(long cr_hours) {
		this.cr_hours = cr_hours;
	}

	public void setCredit_level(int credit_level) {
		this.credit_level = credit_level;
	}

	public void setCustomerLevel(int customerLevel) {
		this.customerLevel = customerLevel;
	}

	public void setDiscover_pay_qq(String discover_pay_qq) {
		this.discover_pay_qq = discover_pay_qq;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmailstatus(int emailstatus) {
		this.emailstatus = emailstatus;
	}

	public void setFly_screen_alertmessage(String fly_screen_alertmessage) {
		this.fly_screen_alertmessage = fly_screen_alertmessage;
	}

	public void setFly_screen_words(int fly_screen_words) {
		this.fly_screen_words = fly_screen_words;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setMax_msglength_forlimitation(int max_msglength_forlimitation) {
		this.max_msglength_forlimitation = max_msglength_forlimitation;
	}

	public void setMin_sendmsg_alertmessage(String min_sendmsg_alertmessage) {
		this.min_sendmsg_alertmessage = min_sendmsg_alertmessage;
	}

	public void setMin_sendmsg_interval(int min_sendmsg_interval) {
		this.min_sendmsg_interval = min_sendmsg_interval;
	}

	public void setMin_wealth_credit(int min_wealth_credit) {
		this.min_wealth_credit = min_wealth_credit;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMobilestatus(int mobilestatus) {
		this.mobilestatus = mobilestatus;
	}

	public void setMsg_tolong_alertmessage(String msg_tolong_alertmessage) {
		this.msg_tolong_alertmessage = msg_tolong_alertmessage;
	}

	public void setNotificationInterval(int notificationInterval) {
		this.notificationInterval = notificationInterval;
	}

	public void setPartner(int partner) {
		this.partner = partner;
	}

	public void setPhotoNum(int photoNum) {
		this.photoNum = photoNum;
	}

	public void setPriv_letter_upload_switch(int priv_letter_upload_switch) {
		this.priv_letter_upload_switch = priv_letter_upload_switch;
	}

	public void setQqOpenId(String qqOpenId) {
		this.qqOpenId = qqOpenId;
	}

	public void setRenrenId(String renrenId) {
		this.renrenId = renrenId;
	}

	public void setRepeat_sendmsg_alertmessage(
			String repeat_sendmsg_alertmessage) {
		this.repeat_sendmsg_alertmessage = repeat_sendmsg_alertmessage;
	}

	/**
	 * Accepts null or empty text; jsonToLoginInfo calls it only when sessionid is present and not
	 * JSON null.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setShall_public_talk_node(int shall_public_talk_node) {
		this.shall_public_talk_node = shall_public_talk_node;
	}

	public void setShowid(int showid) {
		this.showid = showid;
	}

	public void setSinaWeiboId(String sinaWeiboId) {
		this.sinaWeiboId = sinaWeiboId;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}

	/**
	 * jsonToLoginInfo writes skyVersion directly from skeyver, so this setter is not on the
	 * parsing path.
	 */
	public void setSkyVersion(int skyVersion) {
		this.skyVersion = skyVersion;
	}

	public void setSpvswitch(int spvswitch) {
		this.spvswitch = spvswitch;
	}

	/**
	 * taskDef is also public, so it can change without passing through this setter.
	 */
	public void setTaskDef(int taskDef) {
		this.taskDef = taskDef;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setWxOpenId(String wxOpenId) {
		this.wxOpenId = wxOpenId;
	}

	public void setXmppPort(int xmppPort) {
		this.xmppPort = xmppPort;
	}

	public void setXmppServer(String xmppServer) {
		this.xmppServer = xmppServer;
	}
}
