/*
 * Reads server-delivered configuration through one lazily created DefaultResourceProvider. Single
 * values are fetched by encoding a small JSON query that names a table ("res"), a match condition
 * ("cons") and a column ("property"), then casting the provider's result to the wanted type. Whole
 * tables are read from the provider's data-list maps and converted row by row into beans. Most
 * getters are thin wrappers over the "constants" table keyed by "key" with the result in "value";
 * they differ mainly in how a missing or unparsable value is defaulted. The gift builders combine
 * the categories, gifts and templates tables into ordered maps and lists. The provider, the
 * message-define map and the time fragment are static state shared by every caller.
 */
package com.alsania.resource;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.galvavik.core.util.JsonUtil;
import com.galvavik.themeservice.api.resolver.FragmentType;
import com.galvavik.themeservice.api.resolver.MessageResolver;
import com.galvavik.themeservice.api.resolver.ResolvedMessage;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsania.domain.ImpressionTag;
import com.alsania.domain.MessageDefineData;
import com.alsania.domain.Myotee;
import com.alsania.domain.PKARInfo;
import com.alsania.domain.fansclub.FansClubIconResource;
import com.alsania.domain.gift.GiftTpBean;
import com.alsania.net.PortalConfig;

import gift.bean.SJChatGiftBean;
import gift.bean.SJChatGiftTpBean;
import gift.bean.SJChatGiftTplsBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;

public class ResourceManager {
	/**
	 * File name handed to FileUtil.getObject by getMessageDefineMap; the deserialized map is
	 * cached in mMessageDefineMap.
	 */
	private static String path = "YJLiveShowMessageDefineData.txt";
	/**
	 * Filled on first use by getProvider and reused by every lookup in this class, including the
	 * MessageResolver built in getResolveMessages.
	 */
	private static DefaultResourceProvider provider;
	private static HashMap<String, MessageDefineData> mMessageDefineMap;
	/**
	 * Shared time fragment: updateFragment creates it on the first call and replaces its style and
	 * type on every call, so readers see whatever the latest refresh set.
	 */
	public static ResolvedMessage.Fragment mTimeFragment;

	//定义本地需要区分对待的资源GIFT相关名称，与后台资源保持一致
	public static final String GIFT = "gifts";//礼物资源
	public static final String GIFT_CATEGORIES = "giftCategories";//礼物列表tab分类
	public static final String GIFT_SEND_SIZES = "giftSendSizes";//礼物赠送的数目的膨胀因子倍数
	public static final String GIFT_TEMPLATES = "giftTemplatesPlus";//礼物赠送数目列表

	/**
	 * Not a server table name: the gift list builders add this key after the server categories,
	 * with an empty list.
	 */
	public static final String BACKPACK = "背包";//礼物列表背包特殊模块

	//其他资源名称
	public static final String PRELOADS = "preloads";//图片预加载
	public static final String GAME_RESOURCES = "gameResources";//游戏及其资源
	public static final String FANS_CLUB = "fans";//粉丝团资源
	public static final String ANCHOR_GRADE_LIST = "shallUserGrades";//神豪等级列表
	public static final String TREASURE_BOXES = "treasureBoxes";//宝箱资源

	/**
	 * Same guard-then-cast pattern as getResourceInt, but the result is cast to float, so a stored
	 * value of another type (for example a String) throws ClassCastException to the caller.
	 * getConstantsFloat relies on that exception to fall back to string parsing.
	 */
	private static float getResourceFloat(String res, String consKey, Object consValue, String property) {
		//属性不存在，返回-1
		if (consValue instanceof Integer && (int) consValue < 0) {
			return -1;
		}
		if (consValue instanceof String && TextUtils.isEmpty((String) consValue)) {
			return -1;
		}
		Object resObj = getResourceObj(res, consKey, consValue, property);
		return resObj != null ? (float) resObj : -1;
	}

	/**
	 * A negative Integer or an empty String condition value is treated as "no such row" and
	 * returns -1 without querying; a null result also gives -1. The result must be an Integer or
	 * the cast throws ClassCastException, which escapes because getResourceObj only catches
	 * exceptions from the lookup itself. Example: ("pcServers", "serverName", "of_server1",
	 * "opPort") returns that row's opPort value, or -1 when nothing matches.
	 */
	public static int getResourceInt(String res, String consKey, Object consValue, String property) {
		//属性不存在，返回-1
		if (consValue instanceof Integer && (int) consValue < 0) {
			return -1;
		}
		if (consValue instanceof String && TextUtils.isEmpty((String) consValue)) {
			return -1;
		}
		Object resObj = getResourceObj(res, consKey, consValue, property);
		return resObj != null ? (int) resObj : -1;
	}

	/**
	 * String variant: the same guards return "" instead of -1, so the string getters below yield
	 * "" rather than null for a missing key. A non-String result throws ClassCastException.
	 */
	public static String getResourceString(String res, String consKey, Object consValue, String property) {
		//属性不存在，返回空串
		if (consValue instanceof Integer && (int) consValue < 0) {
			return "";
		}
		if (consValue instanceof String && TextUtils.isEmpty((String) consValue)) {
			return "";
		}
		Object resObj = getResourceObj(res, consKey, consValue, property);
		return resObj != null ? (String) resObj : "";
	}

	/**
	 * Builds the query by plain concatenation, quoting every value regardless of type, so an
	 * Integer condition 5 is sent as "5". Example: ("constants", "key", "h5.mall", "value") gives
	 * {"res":"constants", "cons":{"key":"h5.mall"},"property":"value"}. Nothing is escaped, so
	 * values must not contain double quotes. Provider exceptions are printed and turned into null,
	 * which the typed callers map to their defaults.
	 */
	private static <T> Object getResourceObj(String res, String consKey, T consValue, String property) {
		StringBuilder json = new StringBuilder();
		json.append("{")
				.append("\"res\":")
				.append("\"").append(res).append("\"")
				.append(", \"cons\":")
				.append("{")
				.append("\"").append(consKey).append("\"")
				.append(":")
				.append("\"").append(consValue).append("\"")
				.append("}")
				.append(",")
				.append("\"property\":")
				.append("\"").append(property).append("\"")
				.append("}");
		Object resObj = null;
		try {
			resObj = ResourceManager.getResourceByFormat(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resObj;
	}

	/**
	 * Fetches the provider singleton once under a class lock and caches it in the static field;
	 * later calls skip the lock.
	 */
	public static DefaultResourceProvider getProvider() {
		if (provider == null) {
			synchronized (DefaultResourceProvider.class) {
				if (provider == null) {
					provider = DefaultResourceProvider.getInstance();
				}
			}
		}
		return provider;
	}

	/**
	 * Hands the query text to the provider as is; unlike getResourceObj, this method catches
	 * nothing.
	 */
	public static Object getResourceByFormat(String fmtJson) {
		return getProvider().getResource(fmtJson);
	}

	/**
	 * 获取某一个类
	 *
	 * @param clazz
	 * @param name
	 * @param <T>
	 * @return
	 */
	public static <T> List<T> getResDataList(Class<T> clazz, String name) {
		// Each row of the named table arrives from the provider's resource map as one key-value
		// map and is converted by MessageDataParse.of. A null map, a missing table and an empty
		// table all yield a new empty list rather than null, so callers can sort or iterate
		// without checks.
		Map<String, List<Map<String, Object>>> listMapSparseArray = getProvider().getResourceMap().getDataLists();
		if (listMapSparseArray == null) {
			return new ArrayList<>();
		}
		List<Map<String, Object>> list = listMapSparseArray.get(name);
		List<T> list1 = new ArrayList<>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				list1.add(MessageDataParse.of(list.get(i), clazz));
			}

		}
		return list1;
	}


	/**
	 * Same lookup as getResDataList, but each row is serialized to JSON with fastjson and parsed
	 * back into clazz, so field mapping follows fastjson's rules rather than MessageDataParse's.
	 */
	public static <T> List<T> getResDataListNew(Class<T> clazz, String name) {
		Map<String, List<Map<String, Object>>> listMapSparseArray = getProvider().getResourceMap().getDataLists();
		if (listMapSparseArray == null) {
			return new ArrayList<>();
		}
		List<Map<String, Object>> list = listMapSparseArray.get(name);
		List<T> list1 = new ArrayList<>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				list1.add(JSON.parseObject(JSON.toJSONString(list.get(i)), clazz));
			}

		}
		return list1;
	}


	/**
	 * 获取某一个类, 数据来自PCServer
	 *
	 * @param clazz
	 * @param name
	 * @param <T>
	 * @return
	 */

	public static <T> List<T> getPCResDataList(Class<T> clazz, String name) {
		// Like getResDataList, but reads the provider's PC resource map instead of the main one,
		// with the same empty-list result when the map or table is absent.
		Map<String, List<Map<String, Object>>> listMapSparseArray = getProvider().getPcResourceMap().getDataLists();
		if (listMapSparseArray == null) {
			return new ArrayList<>();
		}
		List<Map<String, Object>> list = listMapSparseArray.get(name);
		List<T> list1 = new ArrayList<>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				list1.add(MessageDataParse.of(list.get(i), clazz));
			}
		}
		return list1;
	}


	/**
	 * 这个链接解读成一个资源map.
	 *
	 * @param json
	 * @param types
	 * @return
	 */
	public static List<ResolvedMessage> getResolveMessages(String json, String types) {
		// Each call builds a fresh resolver bound to the shared provider. Input without a
		// top-level "templates" key gives an empty list; otherwise the parsed map and the types
		// string are passed to resolve unchanged.
		MessageResolver resolver = new MessageResolver();
		resolver.setResourceProvider(getProvider());
		Map mapData = JsonUtil.fromJson(json, Map.class);
		if (mapData.containsKey("templates")) {
			return resolver.resolve(mapData, types);
		} else {
			return new ArrayList();
		}
	}


	public static HashMap<String, MessageDefineData> getMessageDefineMap() {
		// Reloads from the file on every call while the cache is null or empty, so an empty result
		// is retried each time rather than kept.
		if (mMessageDefineMap == null || mMessageDefineMap.size() == 0) {
			mMessageDefineMap = (HashMap<String, MessageDefineData>) FileUtil.getObject(path);
		}
		return mMessageDefineMap;
	}

	public static String getLunboInterval() {
		return getResourceString("constants", "key", "homepage.rotate.milliseconds", "value");
	}

	public static int getFirstUserDisplay() {
		// Returns -1 for both a missing constant and a non-integer one, so callers cannot tell
		// those cases apart; the countdown-seconds and service uid getters follow the same
		// convention.
		String firstUserAnchor = getResourceString("constants", "key", "pk.first.user.display", "value");
		if (!TextUtils.isEmpty(firstUserAnchor)) {
			try {
				return Integer.parseInt(firstUserAnchor);
			} catch (Exception e) {
				return -1;
			}
		} else {
			return -1;
		}
	}

	public static boolean getFirstUserCountDownEnable() {
		// Enabled only when the value parses to exactly 1; "0", "2", "true", a missing key or a
		// non-numeric value all give false.
		String countDownEnable = getResourceString("constants", "key", "pk.first.user.choose.enable", "value");
		if (!TextUtils.isEmpty(countDownEnable)) {
			try {
				int i = Integer.parseInt(countDownEnable);
				return i == 1;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	public static int getFirstUserCountDownSeconds() {
		String countDownSeconds = getResourceString("constants", "key", "pk.first.user.choose.seconds", "value");
		if (!TextUtils.isEmpty(countDownSeconds)) {
			try {
				return Integer.parseInt(countDownSeconds);
			} catch (Exception e) {
				return -1;
			}
		} else {
			return -1;
		}
	}


	public static ArrayList<PKARInfo> getPKARList() {
		try {
			ArrayList<PKARInfo> ar_list = null;
			// Comma-separated gift ids: "12,34" gives two entries, each with its url and name
			// taken from the gifts row with that giftid. Returns null when the constant is empty.
			// It also returns null when any id fails to parse, because one catch covers the whole
			// loop and the entries already built are discarded. split does not trim, so " 34"
			// fails to parse.
			String punish = getResourceString("constants", "key", "pk.punish.gift.ids", "value");
			if (!TextUtils.isEmpty(punish)) {

				String[] ids = punish.split(",");
				if (ids != null && ids.length > 0) {
					ar_list = new ArrayList<PKARInfo>();
					for (int i = 0; i < ids.length; i++) {
						PKARInfo info = new PKARInfo();
						int giftId = Integer.parseInt(ids[i]);
						info.setGiftid(giftId);
						info.setUrl(getGiftUtl(giftId + ""));
						// giftId is passed as an Integer here and as a String in getGiftUtl; both
						// are quoted the same way in the query text.
						info.setName(getResourceString("gifts", "giftid", giftId, "name"));
						ar_list.add(info);
					}

				}

			}
			return ar_list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	public static HashMap<String, String> getPKEvaluateData() {
		String evaluate = getResourceString("constants", "key", "pk.score.description.content", "value");
		// A new Jackson mapper on each call reads the constant as a JSON object into a HashMap;
		// any Throwable during parsing returns null.
		ObjectMapper mapper = new ObjectMapper();
		try {
			return mapper.readValue(evaluate, HashMap.class);
		} catch (Throwable e) {
			return null;
		}
	}

	public static String getGiftUtl(String id) {
		return getResourceString("gifts", "giftid", id, "url");
	}

	public static boolean getPerformanceMonitorsEnable() {
		String property = getResourceString("constants", "key", "PerformanceMonitors", "value");
		// Only the exact lowercase string "true" enables this; "1" or "TRUE" do not.
		return "true".equals(property);
	}

	public static String getServiceCenterNickname() {
		return getResourceString("constants", "key", "user.customer.service.nickname", "value");
	}

	public static int getServiceCenterMinUid() {
		String minUidStr = getResourceString("constants", "key", "user.customer.service.uid.min", "value");
		if (!TextUtils.isEmpty(minUidStr)) {
			try {
				return Integer.parseInt(minUidStr);
			} catch (Exception e) {
				return -1;
			}
		} else {
			return -1;
		}
	}

	public static int getServiceCenterMaxUid() {
		String maxUidStr = getResourceString("constants", "key", "user.customer.service.uid.max", "value");
		if (!TextUtils.isEmpty(maxUidStr)) {
			try {
				return Integer.parseInt(maxUidStr);
			} catch (Exception e) {
				return -1;
			}
		} else {
			return -1;
		}
	}

	public static String getServiceCenterAvatar() {
		return getResourceString("constants", "key", "user.customer.service.avatar", "value");
	}

	public static String getH5UrlPattern() {
		return getConstantsString("strict.url.pattern");
	}

	public static boolean getUseNewGuard() {
		// The h5 switch getters in this group treat only the exact string "1" as on; a missing key
		// reads as "" and so as off.
		String property = getConstantsString("user.profile.guard.h5");
		return "1".equals(property);
	}

	public static String getGuardNewUrl() {
		return getConstantsString("h5.guard.myConfig");
	}

	public static String getRoomGuardNewUrl() {
		return getConstantsString("h5.guard.guardRoom");
	}

	public static boolean getUseNewVip() {
		String property = getConstantsString("user.profile.vip.h5");
		return "1".equals(property);
	}

	public static String getVIPUrl() {
		return getConstantsString("h5.personal.myVip");
	}

	public static boolean getUseNewStore() {
		String property = getConstantsString("h5.mall.available");
		return "1".equals(property);
	}

	public static String getStoreUrl() {
		return getConstantsString("h5.mall");
	}

	public static boolean getNewAuthenticationEnable() {
		String property = getConstantsString("realNameId.enabled");
		return "1".equals(property);
	}

	public static String getNewAuthentication() {
		return getResourceString("constants", "key", "h5.personal.realNameId", "value");
	}

	public static String getBindPhoneUrl() {
		return getConstantsString("bind.mobile.url");
	}

	public static int getHeadlineCornMarkId() {
		return getConstantsInt("headline.cornmark.id");
	}

	public static String getSafesUrls() {
		return getResourceString("constants", "key", "web.security.domain.names", "value");
	}

	public static String getPKTypeIcon(int type) {
		// The key is built by suffixing the type, so type 2 reads "pk.grade.icon.new.2";
		// getPkLimitTypeIcon uses the ".limit." form.
		return getResourceString("constants", "key", "pk.grade.icon.new." + type, "value");
	}

	public static String getPkLimitTypeIcon(int type) {
		return getResourceString("constants", "key", "pk.grade.icon.new.limit." + type, "value");
	}

	public static int getSaturation() {
		return getConstantsInt("saturation_type");
	}


	public static String getRoomPcOfIp() {
		// Reads the opServerIp column of the pcServers row whose serverName is "of_server1".
		// getRoomPcOfPort reads opPort from the same row as an int and returns -1 when the row is
		// absent.
		return getResourceString("pcServers", "serverName", "of_server1", "opServerIp");
	}


	public static int getRoomPcOfPort() {
		return getResourceInt("pcServers", "serverName", "of_server1", "opPort");

	}

	public static boolean getPreLoadEnable() {
		String property = getResourceString("constants", "key", "system.pre.load.enable", "value");
		// Default-on: anything except the exact string "false", a missing key ("") included,
		// enables preloading. The next two switches are default-off and need "true".
		return !"false".equals(property);
	}

	public static boolean getPreLoad4GEnable() {
		String property = getResourceString("constants", "key", "system.pre.load.4g.enable", "value");
		return "true".equals(property);
	}

	public static boolean getPreLoadEnterRoom() {
		String property = getResourceString("constants", "key", "system.pre.load.enter.room", "value");
		return "true".equals(property);
	}

	public static int getPreLoadMaxPerDay() {
		String s = getResourceString("constants", "key", "system.pre.load.max.per.day", "value");
		// Returns 0 when the key is missing; a non-numeric value is not caught here, so
		// NumberFormatException reaches the caller.
		return StringUtils.isEmpty(s) ? 0 : Integer.parseInt(s);
	}

	public static int getLimitCreditLevel() {
		return getConstantsInt("hall.rank.limit.credit.level");
	}

	public static String getStarUrl(int grade) {
		// A negative grade short-circuits to "" inside getResourceString; other grades select a
		// row by its grade column.
		return getResourceString("shallUserGrades", "grade", grade, "ext1Image");
	}

	public static String getWealthName(int grade) {
		return getResourceString("userGrades", "grade", grade, "note");
	}

	public static String getWealthUrl(int grade) {
		return getResourceString("userGrades", "grade", grade, "highlightImage");
	}

	public static String h5ReChargeUrl() {
		String hallRecharge = getConstantsString("user.app.pay.h5");
		return hallRecharge;
	}

	/** Room keys (constant "sud.game.no.scroll.rooms", comma-separated) whose pager stays still while the user plays. */
	public static List<String> getSUDNoScrollList() {
		String rooms = getConstantsString("sud.game.no.scroll.rooms");
		// Arrays.asList returns a fixed-size view, so callers cannot add or remove entries. Parts
		// are not trimmed, so "a, b" yields "a" and " b".
		return TextUtils.isEmpty(rooms) ? new ArrayList<String>() : java.util.Arrays.asList(rooms.split(","));
	}

	public static boolean isOpenAudioOutsidePk() {
		// getConstantsInt yields -1 for a missing key, so these flags are on only when the stored
		// value is 1.
		int property = getConstantsInt("audio.inter.room.pk");
		return property == 1;
	}

	public static boolean isAudioChatEnable() {
		int property = getConstantsInt("audio.chat.enabled");
		return property == 1;
	}

	public static boolean isBeiziAdvertEnable() {
		int property = getConstantsInt("user.login.advert.beizi.enabled");
		return property == 1;
	}

	public static String getTreasureBoxesTitle1() {
		return getResourceString("constants", "key", "treasurebox.item.name.1", "value");
	}

	public static String getTreasureBoxesTitle2() {
		return getResourceString("constants", "key", "treasurebox.item.name.2", "value");
	}

	public static String getMultiPkTime() {
		return getConstantsString("pk.matching.multiple.time.switch");
	}

	public static String getMultiPkNote() {
		return getConstantsString("pk.matching.multiple.description");
	}

	public static String getLimitPKEndTime() {
		return getConstantsString("pk.government.end.time");
	}

	public static String getLimitPkStartTime() {
		return getConstantsString("pk.government.start.time");
	}

	public static boolean getUserNewVehicle() {
		String property = getConstantsString("user.profile.vehicle.h5");
		return "1".equals(property);
	}

	public static String getVehicleUrl() {
		return getConstantsString("h5.vehicle.self");
	}

	/**
	 * pk主页链接
	 *
	 * @return
	 */
	public static String getPKMobileBaseUrl() {
		String pkMobileBaseUrl = "";
		// The remote tag "remoteTest" selects the ".test" base url key; any other tag reads the
		// plain key.
		if (PortalConfig.getRemoteTag().equals("remoteTest")) {
			pkMobileBaseUrl = getResourceString("constants", "key", "pk.mobile.base.url.test", "value");
		} else {
			pkMobileBaseUrl = getResourceString("constants", "key", "pk.mobile.base.url", "value");
		}
		return pkMobileBaseUrl;
	}

	/**
	 * 举报类型
	 *
	 * @return
	 */
	public static String getReportType() {
		return getResourceString("constants", "key", "user.offence.reporting.list", "value");
	}


	public static String getTrafficCardH5Url() {
		return getResourceString("constants", "key", "flow.card.jump.url", "value");
	}

	public static String getAnchorStarH5Url() {
		return getResourceString("constants", "key", "star.anchor.jump.url", "value");
	}

	public static String getUserStarH5Url() {
		return getResourceString("constants", "key", "user.nobles.jump.url", "value");
	}

	public static String getUserTaskH5Url() {
		return getResourceString("constants", "key", "task.center.jump.url", "value");
	}

	public static String getHostRoomUrl() {
		return getResourceString("constants", "key", "host.room.program.jump.url", "value");
	}

	public static String getCylaRaHatUrl() {
		return getResourceString("constants", "key", "h5.hat.game.info.url", "value");
	}

	public static String getGiftExhibitionH5Url() {
		return getResourceString("constants", "key", "gift.exhibition.info.url", "value");
	}

	public static String getPKWinningStreakUrl(int maxRecord) {
		// A maxRecord of 250 is capped to 100, and "{winTimes}" in the template becomes "100".
		// Values at or below 100, zero and negatives included, are inserted unchanged. A missing
		// template is "" and stays "".
		String url = getResourceString("constants", "key", "pk.winTimes.url", "value");
		// 大于100的统一为100
		if (maxRecord > 100) {
			maxRecord = 100;
		}
		return url.replace("{winTimes}", "" + maxRecord);
	}

	public static String getChunhuangPKWinningStreakUrl(int maxRecord) {
		// Same cap and placeholder handling as getPKWinningStreakUrl, but reads the videopk
		// template.
		String url = getResourceString("constants", "key", "videopk.winTimes.url", "value");
		// 大于100的统一为100
		if (maxRecord > 100) {
			maxRecord = 100;
		}
		return url.replace("{winTimes}", "" + maxRecord);
	}


	public static ArrayList<SJChatGiftTplsBean> getSJGiftTplsListData() {
		ArrayList<SJChatGiftTplsBean> tplsList = new ArrayList<>();
		// Templates are sorted ascending by count before conversion, so counts 99, 1, 10 come out
		// as 1, 10, 99.
		List<ResourceGiftTemplateInfo> templateInfos = getResDataList(ResourceGiftTemplateInfo.class, GIFT_TEMPLATES);
		Collections.sort(templateInfos, new Comparator<ResourceGiftTemplateInfo>() {
			@Override
			public int compare(ResourceGiftTemplateInfo o1, ResourceGiftTemplateInfo o2) {
				return o1.getCount() - o2.getCount();
			}
		});
		for (ResourceGiftTemplateInfo giftTemplateInfo : templateInfos) {
			SJChatGiftTplsBean tplsBean = new SJChatGiftTplsBean();
			// Each template becomes a bean carrying its count, template id, icon url and note;
			// this method filters nothing.
			tplsBean.count = giftTemplateInfo.getCount();
			tplsBean.gifttpl_id = giftTemplateInfo.getTplId();
			tplsBean.icon = giftTemplateInfo.getUrl();
			tplsBean.note = giftTemplateInfo.getNote();
			tplsList.add(tplsBean);
		}
		return tplsList;
	}

	/**
	 * 礼物数目列表，去掉第一个数目为0的项
	 *
	 * @return
	 */
	public static ArrayList<SJChatGiftTplsBean> getGiftTplsListRemoveZeroData() {
		ArrayList<SJChatGiftTplsBean> tplsList = new ArrayList<>();
		List<ResourceGiftTemplateInfo> templateInfos = getResDataList(ResourceGiftTemplateInfo.class, GIFT_TEMPLATES);
		Collections.sort(templateInfos, new Comparator<ResourceGiftTemplateInfo>() {
			@Override
			public int compare(ResourceGiftTemplateInfo o1, ResourceGiftTemplateInfo o2) {
				return o1.getCount() - o2.getCount();
			}
		});
		for (ResourceGiftTemplateInfo giftTemplateInfo : templateInfos) {
			SJChatGiftTplsBean tplsBean = new SJChatGiftTplsBean();
			tplsBean.count = giftTemplateInfo.getCount();
			tplsBean.gifttpl_id = giftTemplateInfo.getTplId();
			tplsBean.icon = giftTemplateInfo.getUrl();
			tplsBean.note = giftTemplateInfo.getNote();
			tplsList.add(tplsBean);
		}
		// After the ascending sort, a zero-count template sits near the front. Only the first zero
		// found is removed, and the method returns at once: counts 0, 1, 10 give 1, 10, while 0,
		// 0, 5 keep one 0.
		if (tplsList.size() > 0) {
			for (int i = 0; i < tplsList.size(); i++) {
				SJChatGiftTplsBean tplsBean = tplsList.get(i);
				if (tplsBean.count == 0) {
					tplsList.remove(tplsBean);
					return tplsList;
				}
			}
		}
		return tplsList;
	}


	public static LinkedHashMap<String, ArrayList<SJChatGiftBean>> getSJGiftListData() {
		LinkedHashMap<String, ArrayList<SJChatGiftBean>> dataMap = new LinkedHashMap<>();
		// cateMap maps category id to tab name, so each gift's numeric category can be turned into
		// the key of its list in dataMap.
		SparseArray<String> cateMap = new SparseArray<>();
		//礼物-分类
		List<ResourceGiftCategoryInfo> categoryInfos = getResDataList(ResourceGiftCategoryInfo.class, GIFT_CATEGORIES);
		//排序
		Collections.sort(categoryInfos, new Comparator<ResourceGiftCategoryInfo>() {
			@Override
			public int compare(ResourceGiftCategoryInfo o1, ResourceGiftCategoryInfo o2) {
				return o1.getDisplayOrder() - o2.getDisplayOrder();
			}
		});
		// Disabled categories (status 0) get no tab and no id entry, so their gifts are dropped
		// below. Inserting in sorted order makes the LinkedHashMap's tab order follow
		// displayOrder, and categories with the same name share one list.
		for (ResourceGiftCategoryInfo giftCategoryInfo : categoryInfos) {
			if (giftCategoryInfo.getStatus() == 0) {
				continue;
			}
			String name = giftCategoryInfo.getName();
			int id = giftCategoryInfo.getCategoryId();
			cateMap.put(id, name);
			dataMap.put(name, new ArrayList<>());
		}
		// The backpack key is added after the server categories are inserted, and its list starts
		// empty.
		dataMap.put(BACKPACK, new ArrayList<>());

		//礼物-具体数据
		List<ResourceGiftInfo> giftInfos = getResDataList(ResourceGiftInfo.class, GIFT);
		//排序
		Collections.sort(giftInfos, new Comparator<ResourceGiftInfo>() {
			@Override
			public int compare(ResourceGiftInfo o1, ResourceGiftInfo o2) {
				// Gifts are ordered by displayOrder, then price, then gift id. Two gifts at order
				// 1 priced 10 and 5 put the 5 first; equal order and equal price fall back to the
				// lower id.
				int displayOrderCompare = o1.getDisplayOrder() - o2.getDisplayOrder();
				return displayOrderCompare != 0 ? displayOrderCompare
						: (!Objects.equals(o1.getPrice(), o2.getPrice()) ? o1.getPrice() - o2.getPrice()
						: o1.getGiftid() - o2.getGiftid());
			}
		});

		for (ResourceGiftInfo giftInfo : giftInfos) {
			//跳过下架和测试礼物
			if (giftInfo.getStatus() == 0 || giftInfo.getIsTest() > 0) {
				continue;
			}
			SJChatGiftBean giftBean = new SJChatGiftBean();
			giftBean.setGiftNum(0);
			giftBean.setId(String.valueOf(giftInfo.getGiftid()));
			giftBean.setName(giftInfo.getName());
			giftBean.setNote(giftInfo.getNote());
			giftBean.setPic_url(giftInfo.getUrl());
			giftBean.setPrice(String.valueOf(giftInfo.getPrice()));
			giftBean.setState(giftInfo.getStatus());
			giftBean.setType(giftInfo.getSubcategory());
			giftBean.setViewUrl(giftInfo.getViewUrl());
			giftBean.setOriginalUrl(giftInfo.getOriginalUrl());
			giftBean.setBannerTemplateId(giftInfo.getBannerTemplateId());
			giftBean.setCategory(giftInfo.getCategory());
			giftBean.setDisplayOrder(giftInfo.getDisplayOrder());
			// Only categories enabled above resolve here. Gifts were sorted before being
			// distributed, so each tab list keeps that order within its category.
			String category = cateMap.get(giftInfo.getCategory());
			//如果该礼物无此分类则不需附加
			if (category == null) {
				continue;
			}
			ArrayList<SJChatGiftBean> giftList = dataMap.get(category);
			giftList.add(giftBean);
		}
		return dataMap;
	}


	/**
	 * Same structure as getSJGiftListData, except no gift is skipped for its status or test flag;
	 * only gifts in disabled or unknown categories are left out.
	 */
	public static LinkedHashMap<String, ArrayList<SJChatGiftBean>> getAllSJGiftListData() {
		LinkedHashMap<String, ArrayList<SJChatGiftBean>> dataMap = new LinkedHashMap<>();
		SparseArray<String> cateMap = new SparseArray<>();
		//礼物-分类
		List<ResourceGiftCategoryInfo> categoryInfos = getResDataList(ResourceGiftCategoryInfo.class, GIFT_CATEGORIES);
		//排序
		Collections.sort(categoryInfos, new Comparator<ResourceGiftCategoryInfo>() {
			@Override
			public int compare(ResourceGiftCategoryInfo o1, ResourceGiftCategoryInfo o2) {
				return o1.getDisplayOrder() - o2.getDisplayOrder();
			}
		});
		for (ResourceGiftCategoryInfo giftCategoryInfo : categoryInfos) {
			if (giftCategoryInfo.getStatus() == 0) {
				continue;
			}
			String name = giftCategoryInfo.getName();
			int id = giftCategoryInfo.getCategoryId();
			cateMap.put(id, name);
			dataMap.put(name, new ArrayList<>());
		}
		dataMap.put(BACKPACK, new ArrayList<>());

		//礼物-具体数据
		List<ResourceGiftInfo> giftInfos = getResDataList(ResourceGiftInfo.class, GIFT);
		//排序
		Collections.sort(giftInfos, new Comparator<ResourceGiftInfo>() {
			@Override
			public int compare(ResourceGiftInfo o1, ResourceGiftInfo o2) {
				int displayOrderCompare = o1.getDisplayOrder() - o2.getDisplayOrder();
				return displayOrderCompare != 0 ? displayOrderCompare
						: (!Objects.equals(o1.getPrice(), o2.getPrice()) ? o1.getPrice() - o2.getPrice()
						: o1.getGiftid() - o2.getGiftid());
			}
		});

		for (ResourceGiftInfo giftInfo : giftInfos) {
			SJChatGiftBean giftBean = new SJChatGiftBean();
			giftBean.setGiftNum(0);
			giftBean.setId(String.valueOf(giftInfo.getGiftid()));
			giftBean.setName(giftInfo.getName());
			giftBean.setNote(giftInfo.getNote());
			giftBean.setPic_url(giftInfo.getUrl());
			giftBean.setPrice(String.valueOf(giftInfo.getPrice()));
			giftBean.setState(giftInfo.getStatus());
			giftBean.setType(giftInfo.getSubcategory());
			giftBean.setViewUrl(giftInfo.getViewUrl());
			giftBean.setOriginalUrl(giftInfo.getOriginalUrl());
			giftBean.setBannerTemplateId(giftInfo.getBannerTemplateId());
			giftBean.setCategory(giftInfo.getCategory());
			giftBean.setDisplayOrder(giftInfo.getDisplayOrder());
			String category = cateMap.get(giftInfo.getCategory());
			//如果该礼物无此分类则不需附加
			if (category == null) {
				continue;
			}
			ArrayList<SJChatGiftBean> giftList = dataMap.get(category);
			giftList.add(giftBean);
		}
		return dataMap;
	}

	/**
	 * Scans the whole gifts table once, so the result follows table order rather than the order of
	 * ids. Ids not in the table are ignored, a repeated id still yields one bean per matching row,
	 * and status, test flag and category are not checked.
	 */
	public static ArrayList<SJChatGiftBean> getGiftBeanByIds(List<Integer> ids) {
		ArrayList<SJChatGiftBean> giftList = new ArrayList<>();
		for (ResourceGiftInfo giftInfo : getResDataList(ResourceGiftInfo.class, GIFT)) {
			if (ids.contains(giftInfo.getGiftid())) {
				SJChatGiftBean giftBean = new SJChatGiftBean();
				giftBean.setGiftNum(0);
				giftBean.setId(String.valueOf(giftInfo.getGiftid()));
				giftBean.setName(giftInfo.getName());
				giftBean.setNote(giftInfo.getNote());
				giftBean.setPic_url(giftInfo.getUrl());
				giftBean.setPrice(String.valueOf(giftInfo.getPrice()));
				giftBean.setState(giftInfo.getStatus());
				giftBean.setType(giftInfo.getSubcategory());
				giftBean.setViewUrl(giftInfo.getViewUrl());
				giftBean.setOriginalUrl(giftInfo.getOriginalUrl());
				giftBean.setBannerTemplateId(giftInfo.getBannerTemplateId());
				giftBean.setDisplayOrder(giftInfo.getDisplayOrder());
				giftBean.setCategory(giftInfo.getCategory());
				giftList.add(giftBean);
			}
		}
		return giftList;
	}


	public static List<SJChatGiftTpBean> getChatGiftSendSizes() {
		// These two getters read the giftSendSizes table into two different bean types, and each
		// call parses the rows again.
		return getResDataList(SJChatGiftTpBean.class, GIFT_SEND_SIZES);
	}

	public static List<GiftTpBean> getGiftSendSizes() {
		return getResDataList(GiftTpBean.class, GIFT_SEND_SIZES);
	}

	public static List<ResourceGiftCategoryInfo> getSJGiftTabListData() {
		// Unlike the gift list builders, this returns every category in table order, disabled ones
		// included.
		return getResDataList(ResourceGiftCategoryInfo.class, GIFT_CATEGORIES);
	}


	public static boolean getSpaceCourseState() {
		String recharge = getResourceString("constants", "key", "space.track.enabled", "value");
		return "1".equals(recharge);
	}

	public static String getCocosCreatorGameUrl() {
		return getConstantsString("game.h5.url");
	}

	public static String getCocosCreatorGameHallUrl() {
		return getConstantsString("gameHall.h5.url");
	}

	public static String getClothUrl() {
		return getConstantsString("h5.personal.clothes");
	}

	public static long getVideoMaxDuration() {
		// The constant is in seconds and is converted to milliseconds, so "30" gives 30000; a
		// missing value defaults to 120000 ms. A non-numeric value throws NumberFormatException to
		// the caller.
		String duration = getConstantsString("video.max.duration");
		if (!TextUtils.isEmpty(duration)) {
			return Long.parseLong(duration) * 1000;
		} else {
			return 120000;
		}
	}

	/**
	 * A missing key returns -1 from getResourceFloat, not 0. The result is 0 only when the
	 * fallback string is empty or unparsable.
	 */
	public static float getConstantsFloat(String key) {
		float constant = 0;
		try {//服务端的constant表存的float类型的数，默认是这种方法获取数据
			constant = getResourceFloat("constants", "key", key, "value");
		} catch (ClassCastException e) {//但由于前期将constant表里的float数据当作字符串处理，所以这里还是做兼容处理
			e.printStackTrace();
			try {
				String constString = getConstantsString(key);
				if (!TextUtils.isEmpty(constString)) {
					constant = Float.parseFloat(constString);
				}
			} catch (NumberFormatException ee) {
				ee.printStackTrace();
			}
		}
		return constant;
	}

	/**
	 * 从constant表获取通用性资源
	 *
	 * @param key 键名
	 * @return 值
	 */
	public static String getConstantsString(String key) {
		return getResourceString("constants", "key", key, "value");
	}

	/**
	 * 从constant表获取通用资源,返回int类型
	 *
	 * @param key 键名
	 * @return 值
	 */
	public static int getConstantsInt(String key) {
		// As in getConstantsFloat, a missing key yields -1 through getResourceInt. The result is 0
		// only when a string-stored value is empty or not an integer.
		int constant = 0;
		try {
			constant = getResourceInt("constants", "key", key, "value");
		} catch (ClassCastException e) {//值以字符串存储时，按字符串解析做兼容处理
			e.printStackTrace();
			try {
				String constString = getConstantsString(key);
				if (!TextUtils.isEmpty(constString)) {
					constant = Integer.parseInt(constString);
				}
			} catch (NumberFormatException ee) {
				ee.printStackTrace();
			}
		}
		return constant;
	}


	public static String showCenterRule() {
		return getConstantsString("c.position.rule.url");
	}

	public static String showCenterRun() {
		return getConstantsString("c.position.run.url");
	}

	public static int getFanListMoneyLimit() {
		return getConstantsInt("room.rank.show.spend.money");
	}

	public static String getEmojiJsonUrl() {
		return getResourceString("constants", "key", "enmojiJsonUrl", "value");
	}


	public static List<ImpressionTag> getAllImpressionTag() {
		return ResourceManager.getResDataList(ImpressionTag.class, "impressionTagDef");
	}

	public static String getLKLALIChannel() {
		String lklAliChannels = getConstantsString("pay.ali.lkl.channels");
		return lklAliChannels;
	}

	public static String getGameBoxBubble() {
		return getResourceString("constants", "key", "play.box.bubble.before.show.seconds", "value");
	}

	public static Myotee getPCResData(int resId) {
		// Re-reads the PC "res" table on every call and scans it in order. Returns the first
		// element whose id equals resId, or null when none matches or the table is absent.
		List<Myotee> mMyotees = ResourceManager.getPCResDataList(Myotee.class, "res");
		Myotee mMyotee;
		if (mMyotees != null && mMyotees.size() > 0) {
			for (int i = 0; i < mMyotees.size(); i++) {
				mMyotee = mMyotees.get(i);
				if (resId == mMyotee.getId()) {
					return mMyotees.get(i);
				}
			}
		}
		return null;
	}

	public static String getNewArmyUrl(int type) {
		return getResourceString("constants", "key", "army.group.bg.index." + type, "value");
	}

	public static String getCornerMarkUrl(int cornerGrade) {
		return getResourceString("constants", "key", "cornMark." + cornerGrade, "value");
	}

	public static String getBubbleNotGetTip() {
		return getResourceString("constants", "key", "bubble.not.obtained.message", "value");
	}

	public static String getBubbleBgUrl(String bgId) {
		// bgId is used directly as the constants key, so the caller supplies the full key name;
		// getPublicMsgBgUrl does the same with grade.
		return getResourceString("constants", "key", bgId, "value");
	}

	public static String getPublicMsgBgUrl(String grade) {
		return getResourceString("constants", "key", grade, "value");
	}

	public static String getAvatarStyle() {
		return getResourceString("constants", "key", "avatar.person.detail.style", "value");
	}

	public static int getHallRecommendFrequencyMinutes() {
		String frequency = getResourceString("constants", "key", "tips.recommend.anchor.frequency.time", "value");
		// Returns 0 when the key is missing. Integer.valueOf is unboxed here, and a non-numeric
		// value throws NumberFormatException to the caller; the start-time getter below behaves
		// the same way.
		return TextUtils.isEmpty(frequency) ? 0 : Integer.valueOf(frequency);
	}


	public static int getHallRecommendStartTimeSeconds() {
		String startTime = getResourceString("constants", "key", "tips.recommend.anchor.start.time", "value");
		return TextUtils.isEmpty(startTime) ? 0 : Integer.valueOf(startTime);
	}

	public static String getWorkloadDes() {
		return getResourceString("constants", "key", "digitization.task.create.workload.desc", "value");
	}


	public static List<FansClubIconResource> getFansClubIconResources() {
		// Rows go through the fastjson round trip of getResDataListNew rather than
		// MessageDataParse.
		return getResDataListNew(FansClubIconResource.class, "fans");
	}

	/**
	 * Reloads the fans table on every call; the overload below takes a list the caller has already
	 * loaded. Edits apply to the value returned by FansClubIconResource.copy for the first entry
	 * whose number equals albumLevel, not to the list element. With isActivity, "_activity" goes
	 * before the first ".png" of the icon and the first ".9.png" of each backdrop: "lv3.png"
	 * becomes "lv3_activity.png" and "bg.9.png" becomes "bg_activity.9.png".
	 */
	public static FansClubIconResource getFansClubIconResourcesByLevel(int albumLevel, boolean isActivity) {
		List<FansClubIconResource> list = getFansClubIconResources();
		if (list == null || list.isEmpty()) {
			return null;
		}
		FansClubIconResource fans = null;
		for (FansClubIconResource fc : list) {
			if (fc.getNumber() == albumLevel) {
				fans = FansClubIconResource.copy(fc);
				break;
			}
		}
		if (isActivity) {
			int pos = fans.getIcon().indexOf(".png");
			fans.setIcon(fans.getIcon().substring(0, pos) + "_activity.png");
			pos = fans.getBackdropAndDef().indexOf(".9.png");
			fans.setBackdropAndDef(fans.getBackdropAndDef().substring(0, pos) + "_activity.9.png");
			pos = fans.getBackdropAndList().indexOf(".9.png");
			fans.setBackdropAndList(fans.getBackdropAndList().substring(0, pos) + "_activity.9.png");
			pos = fans.getBackdropAndPub().indexOf(".9.png");
			fans.setBackdropAndPub(fans.getBackdropAndPub().substring(0, pos) + "_activity.9.png");
		}
		return fans;
	}

	/**
	 * Same matching and renaming as the single-argument overload, using the caller's list instead
	 * of reloading the table.
	 */
	public static FansClubIconResource getFansClubIconResourcesByLevel(List<FansClubIconResource> list, int albumLevel,
			boolean isActivity) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		FansClubIconResource fans = null;
		for (FansClubIconResource fc : list) {
			if (fc.getNumber() == albumLevel) {
				fans = FansClubIconResource.copy(fc);
				break;
			}
		}
		if (isActivity) {
			int pos = fans.getIcon().indexOf(".png");
			fans.setIcon(fans.getIcon().substring(0, pos) + "_activity.png");
			pos = fans.getBackdropAndDef().indexOf(".9.png");
			fans.setBackdropAndDef(fans.getBackdropAndDef().substring(0, pos) + "_activity.9.png");
			pos = fans.getBackdropAndList().indexOf(".9.png");
			fans.setBackdropAndList(fans.getBackdropAndList().substring(0, pos) + "_activity.9.png");
			pos = fans.getBackdropAndPub().indexOf(".9.png");
			fans.setBackdropAndPub(fans.getBackdropAndPub().substring(0, pos) + "_activity.9.png");
		}
		return fans;
	}


	/**
	 * 获取粉丝团聊天 默认徽章数字外链
	 *
	 * @return
	 */
	public static String getFansAnchorDefaultNumberIcon() {
		return getConstantsString("fans.anchor.default.number.icon");
	}

	public static String getFansUserDefaultNumberIcon() {
		return getConstantsString("fans.user.default.number.icon");
	}


	/**
	 * 用白色主题的timeStyle样式刷新时间片段
	 */
	public static void updateFragment() {
		// The shared fragment is created once; later calls refresh the same instance, so anyone
		// holding the reference sees the new style.
		if (mTimeFragment == null) {
			mTimeFragment = new ResolvedMessage.Fragment();
		}
		List<TimeStyle> timestyle = ResourceManager.getResDataList(TimeStyle.class, "styles");
		Map<String, Object> timeMap = null;
		if (timestyle != null) {
			// The loop does not break, so when several styles are named "timeStyle" with theme
			// "white", the last one wins. With no match, timeMap stays null and the fragment's
			// style is set to null.
			for (TimeStyle ts : timestyle) {
				if (ts.getName().equals("timeStyle") && ts.getTheme().equals("white")) {
					try {
						// A reflection failure is printed and leaves timeMap unchanged: null, or
						// the map of an earlier match.
						timeMap = objectToMap(ts);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
		mTimeFragment.setStyle(timeMap);
		mTimeFragment.setType(FragmentType.of("Text"));
	}

	/**
	 * 实体转map
	 *
	 * @param object
	 * @return
	 * @throws IllegalAccessException
	 */
	public static Map<String, Object> objectToMap(Object object) throws IllegalAccessException {
		// Reads only the fields declared on the object's runtime class, so inherited fields are
		// left out while the class's static fields are included. Keys are the Java field names and
		// values are the raw field values, nulls included.
		Map<String, Object> objectMap = new HashMap<>();
		for (Field field : object.getClass().getDeclaredFields()) {
			field.setAccessible(true);
			Object fieldObject = field.get(object);
			objectMap.put(field.getName(), fieldObject);
		}
		return objectMap;
	}
}
