/*
 * Opens the GM store on the UI thread at the script's request and returns null without waiting for
 * it. When the user taps top-up inside the store, the listener switches to the GL thread and sends
 * an "open_play_view" callback with empty arguments back to the script side.
 */
package org.cocos2dx.lua;

import com.qipa.gmsupersdk.base.GMHelper;
import com.qipa.gmsupersdk.base.IGmTopupListen;
import com.qipa.gmsupersdk.constant.FunctionType;

// 打开游戏商店，商品购买入口
class OpenGMStore implements IHandler{
    public String handle(AppInterface thisObj, String functionName, String arg1, String arg2) throws Exception{
        thisObj._activity.runOnUiThread(new Runnable(){
            public void run() {
                GMHelper.geApi().openGMStore( FunctionType.GMStore, AppInterface.getActivity(), new IGmTopupListen() {
                    @Override
                    public void onTopupClick() {
                        AppInterface.getActivity().runOnGLThread(new Runnable(){
                            public void run() {
                                AppInterface.jsonCallback("open_play_view", "", "");
                            }
                        });
                    }
                });
            }
        });

        return null;
    }
}
