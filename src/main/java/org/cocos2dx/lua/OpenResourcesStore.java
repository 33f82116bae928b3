/*
 * Opens the resources store on the UI thread and returns null at once.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.qipa.gmsupersdk.base.GMHelper;
import com.qipa.gmsupersdk.constant.FunctionType;

// 打开资源商店，商品购买入口
class OpenResourcesStore implements IHandler{
    public String handle(AppInterface thisObj, String functionName, String arg1, String arg2) throws Exception{
        thisObj._activity.runOnUiThread(new Runnable(){
            public void run() {
                // The null listener means no top-up callback ever goes back to the script here,
                // unlike the other two store handlers.
                GMHelper.geApi().openGMStore( FunctionType.ResourcesStore, AppInterface.getActivity(), null);
                Log.i("ResourcesStore", "ResourcesStore");
            }
        });

        return null;
    }
}
