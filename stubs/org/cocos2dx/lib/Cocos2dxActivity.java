// Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt): no GL view and no GL
// thread, so GL-thread tasks run on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("Cocos2dxActivity", "engine stand-in started: " + getClass().getName());
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
