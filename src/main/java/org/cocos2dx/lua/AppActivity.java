/*
 * Hands the created activity to AppInterface, so handlers reached from Lua can show dialogs over
 * it.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

// 游戏主界面，由RequestPermisionActivity在权限申请完成后启动
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInterface.init(this);
    }
}
