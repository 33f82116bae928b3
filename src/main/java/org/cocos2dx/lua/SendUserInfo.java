/*
 * Reports the player's role data to the SDK on the UI thread. The ten fields of the JSON argument
 * are copied into a GameInfor, with fixed values for fields the script doesn't send, and passed to
 * setData. The outcome is only logged, and the handler returns an empty string before the report
 * completes.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.presenter.SuperHelper;

import org.json.JSONException;
import org.json.JSONObject;

class SendUserInfo implements IHandler{
    public String handle(AppInterface thisObj, String functionName, final String arg, String arg2) throws Exception{
        thisObj._activity.runOnUiThread(new Runnable(){
            public void run() {
                JSONObject json_obj;
                try {
                    json_obj = new JSONObject( arg );
                    Log.e( "json_obj_SendUserInfo=", json_obj.toString() );

                    // Every key is required: getString throws JSONException on a missing key,
                    // which ends the report before setData with only a stack trace printed.
                    final String dateType = json_obj.getString("dateType");//角色类型
                    final String serverId = json_obj.getString("server_id");
                    final String serverName = json_obj.getString("server_name");
                    final String roleId = json_obj.getString("role_id");
                    final String roleName = json_obj.getString("role_name");
                    final String roleLevel = json_obj.getString("role_level");
                    final String gold = json_obj.getString("gold");
                    final String vip = json_obj.getString("vip");
                    final String power_value = json_obj.getString("power_value");//战力值
                    final String roleLevelMTime = json_obj.getString("roleLevelMTime");//作为角色时间上报

                    GameInfor gameInfor = new GameInfor();
                    // The script's dateType field is what fills the role type.
                    gameInfor.setRole_type(dateType);
                    gameInfor.setService_name(serverName);
                    gameInfor.setService_id(serverId);
                    gameInfor.setRole_id(roleId);
                    gameInfor.setRole_name(roleName);
                    gameInfor.setRole_level(roleLevel);
                    // Description, experience and party name are fixed here as empty, "1" and
                    // empty, whatever the script sends.
                    gameInfor.setDescribe("");
                    gameInfor.setMoney(gold);
                    gameInfor.setExperience("1");
                    gameInfor.setVip(vip);
                    gameInfor.setPartyName("");
                    gameInfor.setRole_time(roleLevelMTime);
                    gameInfor.setPower_value(power_value);

                    // The listener has two failure methods and one success method. All three only
                    // log the SDK's message, so neither outcome reaches the script.
                    SuperHelper.geApi().setData(gameInfor, new GameInforListen() {
                        @Override
                        public void defeat(String s) {
                            Log.e( "zkf","角色上报失败" + s);
                        }

                        @Override
                        public void game_info_success(String s) {
                            Log.e( "zkf","角色上报成功" + s);
                        }

                        @Override
                        public void game_info_defeat(String s) {
                            Log.e( "zkf","角色上报失败" + s);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return "";
    }
}
