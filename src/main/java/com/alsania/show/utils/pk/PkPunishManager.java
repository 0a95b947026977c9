/*
 * Front for the PK punishment rule dialogs. When the punish switch is on, each show method
 * requests "/v2/ygames/punish" and, in the response callback, builds or reuses the matching dialog
 * and fills it with the parsed PKRuleData list. The manager keeps at most one instance of each of
 * the three dialogs, so dismissAll and updateRuleSelection can reach whichever ones exist. A
 * nonzero response code only shows the server message as a toast.
 */
package com.alsania.show.utils.pk;

import android.content.Context;

import com.alsania.resource.ResourceManager;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;

/**pk惩罚管理类*/
public class PkPunishManager {

    private PKCreateRuleDialog rulePanel;//规则
    private PkRuleListDialog ruleListDialog;//游戏规则
    private PKOtherRuleDialog ruleDialog;//PK规则
    /**
     * Read once when the manager is constructed. Any value other than 1 makes every show method
     * return without sending a request.
     */
    boolean punishEnabled = ResourceManager.getConstantsInt("pk.play.punish.switch")==1;//是否开启惩罚功能

    /**关闭所有弹窗*/
    public void dismissAll(){
        // Each dialog is created only by a show method, so any of them may still be null here.
        if(rulePanel!=null)
            rulePanel.dismiss();
        if(ruleListDialog!=null)
            ruleListDialog.dismiss();
        if(ruleDialog!=null)
            ruleDialog.dismiss();
    }

    /**
     * Forwards a selected rule to the list dialog and the other-rule dialog when they exist; the
     * create panel is left untouched.
     */
    public void updateRuleSelection(int ruleId,boolean system){
        if(ruleListDialog!=null)
            ruleListDialog.selectRule(ruleId, system);
        if(ruleDialog!=null)
            ruleDialog.selectRule(ruleId, system);
    }
    /**展示创建选择界面*/
    public void showRulePanel(Context context){
        // Requests the logged-in user's own list with type 1. The panel is created once and reused
        // across calls.
        if(punishEnabled){
            if(rulePanel==null)
                rulePanel = new PKCreateRuleDialog(context);
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid",AppPreferences.getLoginInfo().getUserId());
            params.put("type",1);
            ApiClient.get("/v2/ygames/punish",params).subscribe(new ResponseObserver(){
                @Override
                public void onResponseFinish(int code, String msg, BaseResponse response) {
                    if(code==0){
                        ArrayList<PKRuleData> datas =
                                response.parseList(PKRuleData.class,response.getJsonText("entities"));
                            // With exactly four entries, only the first entry's status decides:
                            // status 1 and status 3 each give a toast instead of the panel, and
                            // any other status shows it. Lists of any other length, empty ones
                            // included, go straight to the panel.
                            if(datas.size()==4)
                                if(datas.get(0).getStatus()==1)//只看第一个
                                    Utils.showToast("已提交审核，请耐心等待，PK可正常发起");
                                else if(datas.get(0).getStatus()==3)//只看第一个
                                    Utils.showToast("玩法清单审核中，请耐心等待");
                                else{
                                    rulePanel.setRuleData(datas);
                                    rulePanel.show();
                                }
                            else{
                                rulePanel.setRuleData(datas);
                                rulePanel.show();
                            }
                    }else
                        Utils.showToast(msg);
                }
            });
        }
    }

    /**展示规则列表界面*/
    public void showRuleList(Context context,boolean isMine,int uid,int chosenType,int agreeType,String uName){
        // Lists the given uid's rules with type 0. Any previous list dialog is dismissed and
        // replaced, so each response binds into a fresh view with system mode on.
        if(punishEnabled){
            HashMap<String,Object> params = new HashMap<>();
            params.put("uid",uid);
            params.put("type",0);
            ApiClient.get("/v2/ygames/punish",params).subscribe(new ResponseObserver(){
                @Override
                public void onResponseFinish(int code, String msg, BaseResponse response) {
                    if(code==0){
                        ArrayList<PKRuleData> datas =
                                response.parseList(PKRuleData.class,response.getJsonText("entities"));
                            if(ruleListDialog!=null){
                                ruleListDialog.dismiss();
                                ruleListDialog = null;
                            }
                            ruleListDialog = new PkRuleListDialog(context);
                            ruleListDialog.bindRules(datas,chosenType,uName,isMine,true);
                            ruleListDialog.show();
                    }else
                        Utils.showToast(msg);
                }
            });
        }

    }

    /**展示规则对话框*/
    public void showRuleDialog(Context context,boolean isMine,int uid,int chosenType,int agreeType,String uName,
                               int ruleid,boolean system){
        if(punishEnabled){
            HashMap<String,Object> params = new HashMap<>();
            params.put("uid",uid);
            params.put("type",0);
            ApiClient.get("/v2/ygames/punish",params).subscribe(new ResponseObserver(){
                @Override
                public void onResponseFinish(int code, String msg, BaseResponse response) {
                    if(code==0){
                        ArrayList<PKRuleData> datas =
                                response.parseList(PKRuleData.class,response.getJsonText("entities"));
                            // For the user's own view, an other-rule dialog already on screen is
                            // kept when system is true, and this response is dropped; otherwise
                            // the dialog is replaced. Other users' lists open a list dialog with
                            // mine and system both false.
                            if(isMine){
                                if(ruleDialog!=null){
                                    if(!ruleDialog.isShowing()||!system){
                                        ruleDialog.dismiss();
                                        ruleDialog = null;
                                    }
                                    else return;
                                }
                                ruleDialog = new PKOtherRuleDialog(context);
                                ruleDialog.setRules(datas,uid,agreeType,chosenType);
                                ruleDialog.show(ruleid,system);
                            }else {
                                if(ruleListDialog!=null){
                                    ruleListDialog.dismiss();
                                    ruleListDialog = null;
                                }
                                ruleListDialog = new PkRuleListDialog(context);
                                ruleListDialog.bindRules(datas,chosenType,uName,false,false);
                                ruleListDialog.show();
                            }

                    }else
                        Utils.showToast(msg);
                }
            });
        }

    }
}
