/*
 * Asks the SDK whether the chosen server may be entered, and reports the answer to the script
 * asynchronously. The JSON argument's server_id and server_name go into a GameInfor passed to
 * canEnter. Its listener stores the result and sends "select_server" on the GL thread with "true"
 * or "false" as the third argument.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.listen.CanEnterListen;
import com.supersdk.presenter.SuperHelper;

import org.json.JSONException;
import org.json.JSONObject;

class SelectSever implements IHandler{

    /**
     * Last canEnter answer as the text "true" or "false". It stays null until the first answer
     * arrives, and being static it is shared by every instance.
     */
    public static String is_InGame;

    public String handle(AppInterface thisObj, String functionName, final String arg, String arg2) throws Exception{
        thisObj._activity.runOnUiThread(new Runnable(){
            public void run() {
                Log.e( "SelectSever============", "IN" );
                JSONObject json_obj;
                try {
                    // A malformed argument or a missing key throws JSONException, which is only
                    // printed, so no select_server callback is sent for that call.
                    json_obj = new JSONObject( arg );
                    final String server_id = json_obj.getString("server_id");
                    final String server_name = json_obj.getString("server_name");
                    //先走canEnter，返回结果是否可以进入然后进行下一步操作
                    GameInfor gameInfor = new GameInfor();
                    gameInfor.setService_name(server_name);
                    gameInfor.setService_id(server_id);
                    Log.e( "server_id============", server_name );

                    //选区回调
                    SuperHelper.geApi().canEnter(gameInfor, new CanEnterListen() {
                        @Override
                        public void canEnterListen(boolean canEnter) {
                            is_InGame = canEnter + "";
                            Log.e( "SelectSever============", is_InGame );
                            AppInterface.getActivity().runOnGLThread(new Runnable(){
                                public void run() {
                                    AppInterface.jsonCallback( "select_server", "", canEnter + "" );
                                }
                            });
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Returns an empty string at once; the real answer arrives later through the callback.
        return "";
    }
}
