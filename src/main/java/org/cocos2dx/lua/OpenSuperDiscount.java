/*
 * Opens the super-discount store on the UI thread and returns null at once. A top-up tap inside it
 * is forwarded on the GL thread to the script as "open_play_view" with empty arguments, as the GM
 * store handler does.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.qipa.gmsupersdk.base.GMHelper;
import com.qipa.gmsupersdk.base.IGmTopupListen;
import com.qipa.gmsupersdk.constant.FunctionType;

class OpenSuperDiscount implements IHandler {
    public String handle(AppInterface thisObj, String functionName, String arg1, String arg2) throws Exception {
        thisObj._activity.runOnUiThread(new Runnable() {
            public void run() {
                GMHelper.geApi().openGMStore(FunctionType.SuperDiscount, AppInterface.getActivity(), new IGmTopupListen() {
                    @Override
                    public void onTopupClick() {
                        AppInterface.getActivity().runOnGLThread(new Runnable() {
                            public void run() {
                                AppInterface.jsonCallback("open_play_view", "", "");
                            }
                        });
                    }
                });
                // Logs under the resources-store tag and text, so in the log this line looks the
                // same as that handler's.
                Log.i("ResourcesStore", "ResourcesStore");
            }
        });

        return null;
    }
}
