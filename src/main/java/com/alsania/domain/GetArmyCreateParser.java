/*
 * Parses an army group page response into a HashMap: the connect flag and status, then, for status
 * code 0 with a data object, bean lists for masses, contributions, members and occupied anchors,
 * two occupy counts, a TeamPersonBean and a member count. parseResponseToHashMap forwards
 * mResponse to the static parseEmoji. It builds each list by walking its JSON array in order and
 * copying fields into a new bean. Callers read results by key, so the map keys are the contract
 * with them.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.TeamContributionBean;
import com.alsania.show.bean.TeamMassListBean;
import com.alsania.show.bean.TeamMemberListBean;
import com.alsania.show.bean.TeamPersonBean;
import com.alsania.show.bean.TeamProtectAnchorBean;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetArmyCreateParser extends ResponseParser {

    public GetArmyCreateParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseEmoji(mResponse);
        }
        return null;
    }

    /**
     * Returns null for a missing status object or any JSONException, and only connect 1 for the
     * literal "fail". statuscode must parse as an integer, or NumberFormatException escapes.
     */
    public static HashMap<Object, Object>parseEmoji(String response) {
        HashMap<Object, Object> answerMap = new HashMap<Object, Object>();
        if (response.equals("fail")) {
            answerMap.put("connect", 1);
        } else {
            answerMap.put("connect", 0);
            try {
                JSONObject js = new JSONObject(response);
                JSONObject status = js.optJSONObject(STATUS_KEY);
                if(status==null){
                    return null;
                }
                int statuscode = Integer.parseInt(status.optString("statuscode"));
                String message = status.optString("message");
                answerMap.put(ApiEndpoints.statusCodeKey, Integer.valueOf(statuscode));
                answerMap.put(ApiEndpoints.messageKey, message);
                // Nonzero status codes leave the map with just connect, status code and message.
                if (statuscode == 0) {
                    JSONObject data = js.optJSONObject(DATA_KEY);
                    if(data!=null){
                        JSONArray mMassList=data.optJSONArray("masslist");
                        // Each list is put in the map only when its array exists and has at least
                        // one element, so an empty list never appears: callers must treat a
                        // missing key as empty.
                        if(mMassList!= null && mMassList.length()>0){
                            ArrayList<TeamMassListBean> mMassLists=new ArrayList<>();
                            // Beans keep the array order, so the first array element becomes index
                            // 0 of the list.
                            for (int i=0;i<mMassList.length();i++){
                                // Each array element must be a JSON object; for any other element
                                // optJSONObject returns null, and the setters below would then
                                // throw NullPointerException, which the JSONException catch does
                                // not cover.
                                JSONObject mObject=mMassList.optJSONObject(i);
                                TeamMassListBean mBean=new TeamMassListBean();
                                // In every bean below, missing string keys give the empty string
                                // and missing int keys give 0.
                                mBean.setAvatar(mObject.optString("avatar"));
                                // massDate is read as a long and passed to setMassData.
                                mBean.setMassData(mObject.optLong("massDate"));
                                mBean.setNickName(mObject.optString("nickName"));
                                mBean.setRoomID(mObject.optInt("roomId"));
                                mMassLists.add(mBean);
                            }
                            answerMap.put("masslist",mMassLists);
                        }
                        JSONArray mcontributionlist=data.optJSONArray("contributionlist");
                        if(mcontributionlist!= null && mcontributionlist.length()>0){
                            ArrayList<TeamContributionBean> mContributionBeans=new ArrayList<>();
                            for (int i=0;i<mcontributionlist.length();i++){
                                JSONObject mObject=mcontributionlist.optJSONObject(i);
                                TeamContributionBean mBean=new TeamContributionBean();
                                mBean.setUid(mObject.optInt("uid"));
                                mBean.setRank(mObject.optInt("rank"));
                                // The contribution total comes from the key spelled
                                // "toltalContribution", read as an int here, whereas the member
                                // list reads the same key as a string.
                                mBean.setTotalContribution(mObject.optInt("toltalContribution"));
                                mBean.setAvatar(mObject.optString("avatar"));
                                mBean.setNormalImage(mObject.optString("normalImage"));
                                mBean.setNickName(mObject.optString("nickName"));
                                mContributionBeans.add(mBean);
                            }
                            answerMap.put("contributionlist",mContributionBeans);
                        }
                        JSONArray mMemberList=data.optJSONArray("memberList");
                        if(mMemberList!= null && mMemberList.length()>0){
                            ArrayList<TeamMemberListBean> mListBeans=new ArrayList<>();
                            for (int i=0;i<mMemberList.length();i++){
                                JSONObject mObject=mMemberList.optJSONObject(i);
                                TeamMemberListBean mBean=new TeamMemberListBean();
                                mBean.setUid(mObject.optInt("uid"));
                                mBean.setArmyRole(mObject.optInt("armyRole"));
                                // grade and the contribution total are kept as strings in member
                                // beans.
                                mBean.setGrade(mObject.optString("grade"));
                                mBean.setAvatar(mObject.optString("avatar"));
                                mBean.setNickName(mObject.optString("nickName"));
                                mBean.setMemberLevel(mObject.optInt("memberLevel"));
                                mBean.setNormalImage(mObject.optString("normalImage"));
                                mBean.setToltalContribution(mObject.optString("toltalContribution"));
                                mListBeans.add(mBean);
                            }
                            answerMap.put("memberList",mListBeans);
                        }
                        // Unlike the lists, the two occupy counts are always put once data exists,
                        // defaulting to 0.
                        answerMap.put("lastWeekOccupyNum", data.optInt("lastWeekOccupyNum", 0));
                        answerMap.put("nowOccupyNum", data.optInt("nowOccupyNum", 0));
                        // Entries of occupyRankList are stored under "occupyList", and conValue
                        // fills each bean's total contribution.
                        JSONArray mOccupyList = data.optJSONArray("occupyRankList");
                        if(mOccupyList!= null && mOccupyList.length()>0){
                            ArrayList<TeamProtectAnchorBean> mAnchorBeans=new ArrayList<>();
                            for (int i=0;i<mOccupyList.length();i++){
                                JSONObject mObject=mOccupyList.optJSONObject(i);
                                TeamProtectAnchorBean mBean=new TeamProtectAnchorBean();
                                // This array uses lowercase "roomid" and "nickname", unlike the
                                // "roomId" and "nickName" keys of the mass list.
                                mBean.setRoomId(mObject.optInt("roomid"));
                                mBean.setNickName(mObject.optString("nickname"));
                                mBean.setLevelUrl(mObject.optString("levelUrl"));
                                // liveStatus defaults explicitly to 0, the same as optInt's own
                                // default.
                                mBean.setLiveStatus(mObject.optInt("liveStatus", 0));
                                mBean.setOccupyStatus(mObject.optInt("occupyStatus"));
                                mBean.setToltalContribution(mObject.optInt("conValue"));
                                mBean.setAvatar(mObject.optString("avatar"));
                                mBean.setSn(mObject.optInt("sn"));
                                mAnchorBeans.add(mBean);
                            }
                            answerMap.put("occupyList",mAnchorBeans);
                        }
                        // The team person bean is always added when data exists; a missing
                        // armyGroupInfo is replaced by an empty JSONObject, so every field falls
                        // back to 0 or the empty string instead of throwing.
                        TeamPersonBean mPersonBean=new TeamPersonBean();
                        JSONObject mTeamPersonObject=data.optJSONObject("armyGroupInfo");
                        if(mTeamPersonObject==null){
                            mTeamPersonObject=new JSONObject();
                        }
                        mPersonBean.setAnnouncement(mTeamPersonObject.optString("announcement"));
                        mPersonBean.setLevel(mTeamPersonObject.optInt("level"));
                        mPersonBean.setArmyIcon(mTeamPersonObject.optString("armyIcon"));
                        mPersonBean.setBadge(mTeamPersonObject.optString("badge"));
                        mPersonBean.setApplyNum(mTeamPersonObject.optInt("applyNum"));
                        mPersonBean.setArmyRole(mTeamPersonObject.optInt("armyRole"));
                        mPersonBean.setArmyName(mTeamPersonObject.optString("armyName"));
                        mPersonBean.setCreateArmyUserName(mTeamPersonObject.optString("createArmyUserName"));
                        mPersonBean.setShowArmyGroupId(mTeamPersonObject.optInt("showArmyGroupId"));
                        mPersonBean.setContainPerson(mTeamPersonObject.optInt("containPerson"));
                        mPersonBean.setTotalPerson(mTeamPersonObject.optInt("totalPerson"));
                        mPersonBean.setTotalSignIn(mTeamPersonObject.optInt("totalSignIn"));
                        mPersonBean.setArmyGroupId(mTeamPersonObject.optInt("armyGroupId"));
                        mPersonBean.setUserStatus(mTeamPersonObject.optInt("userStatus"));
                        mPersonBean.setIsSign(mTeamPersonObject.optInt("isSign"));
                        mPersonBean.setIsApply(mTeamPersonObject.optInt("isApply"));
                        mPersonBean.setShowBadge(mTeamPersonObject.optInt("showBadge"));
                        mPersonBean.setArmyManagerTotalNum(mTeamPersonObject.optInt("armyManagerTotalNum"));
                        mPersonBean.setArmyMemberTotalNum(mTeamPersonObject.optInt("armyMemberTotalNum"));
                        answerMap.put("teamperson", mPersonBean);
                        // memberCount is read from data itself, not from armyGroupInfo, and
                        // defaults to 0.
                        answerMap.put("memberCount", data.optInt("memberCount"));
                    }
                }

            } catch (JSONException e) {
                // Returning null here drops the connect and status entries already placed in the
                // map.
                e.printStackTrace();
                return null;
            }
        }
        return answerMap;
    }
}
