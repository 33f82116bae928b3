// Stand-in for the channel/sign-in SDK (not rebuilt, no server): it answers from the GameInfor it
// is given. A server with no id may not be entered; a role with no id is not reported.
package com.supersdk.presenter;

import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.listen.CanEnterListen;
import com.supersdk.common.listen.GameInforListen;

public class SuperHelper {
    private static final SuperHelper api = new SuperHelper();

    public static SuperHelper geApi() {
        return api;
    }

    public void canEnter(GameInfor gameInfor, CanEnterListen listen) {
        listen.canEnterListen(!isEmpty(gameInfor.getService_id()));
    }

    public void setData(GameInfor gameInfor, GameInforListen listen) {
        if (isEmpty(gameInfor.getRole_id())) {
            listen.game_info_defeat("no role id: " + gameInfor);
        } else {
            listen.game_info_success(gameInfor.toString());
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
