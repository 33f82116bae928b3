/*
 * Walks the user through three runtime permissions in a fixed chain (phone state, then storage,
 * then microphone), then launches the game activity and closes itself. On Android 6.0 and up, each
 * missing permission gets its own Timer that asks for it again every 100 ms and checks whether it
 * has been granted; once it has, the timer is cancelled and the next check begins. A denial of
 * phone state or storage stops the polling, shows a dialog that leads to a settings screen, and
 * sets mCheckStopped so that onRestart starts the chain over. Below 6.0 the chain goes straight to
 * the game.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Window;

import java.util.Timer;
import java.util.TimerTask;

//android6.0+系统默认不会弹出6.0系统新增的危险权限申请对话框
//通过逻辑写代码去申请权限
public class RequestPermisionActivity extends Activity implements
        ActivityCompat.OnRequestPermissionsResultCallback {

    // 权限申请的请求码
    private static final int REQUEST_READ_PHONE_STATE = 1;
    /**
     * Same object as this, kept so the anonymous TimerTask bodies can hand the activity to
     * ActivityCompat and ContextCompat.
     */
    private RequestPermisionActivity context;

    Timer mTimer_CheckPhoneState;
    /**
     * Holds the storage poll, and later the microphone poll, since CheckAudio stores its timer
     * here too.
     */
    Timer mTimer_CheckStorage;
    /**
     * Set when a denial stops the polling; the chain starts again when the user comes back.
     */
    private boolean mCheckStopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉窗口标题

        // Set before the chain starts, because the first timer task runs with no delay and reads
        // context.
        context=this;
        CheckPhoneState();
    }

    // 从设置页面返回后重新检查权限
    @Override
    protected void onRestart() {
        // Runs when the user comes back from another activity such as a settings screen. The chain
        // restarts only after a denial set the flag, and clearing the flag first means one return
        // gives one restart.
        super.onRestart();
        if (mCheckStopped) {
            mCheckStopped = false;
            CheckPhoneState();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling both timers stops tasks that would otherwise keep requesting permissions for
        // a destroyed activity; the null checks cover steps where the permission was already held
        // and no timer was made.
        super.onDestroy();
        if (mTimer_CheckPhoneState != null) {
            mTimer_CheckPhoneState.cancel();
        }
        if (mTimer_CheckStorage != null) {
            mTimer_CheckStorage.cancel();
        }
    }

    /**
     * First step of the chain. Each step either moves on directly when the permission is held, or
     * starts a polling timer that moves on from the timer's own thread once it sees the grant.
     */
    private void CheckPhoneState() {
        Log.i("cytx","check android.permission.READ_PHONE_STATE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager
                    .PERMISSION_GRANTED) {
                Log.i("cytx","未授权,去授权 android.permission.READ_PHONE_STATE");
                mTimer_CheckPhoneState = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Log.i("cytx","check request permission result every 1s android.permission.READ_PHONE_STATE");
                        // 检测权限是否有了
                        ActivityCompat.requestPermissions(context, new String[] { Manifest.permission.READ_PHONE_STATE },REQUEST_READ_PHONE_STATE);
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager
                                .PERMISSION_GRANTED) {
                            Log.i("cytx","request permission PERMISSION_GRANTED----------------------------------------------- android.permission.READ_PHONE_STATE");
                            // Cancelling inside the task stops later ticks. CheckStorage, and
                            // everything after it, then runs on the timer thread rather than the
                            // UI thread.
                            mTimer_CheckPhoneState.cancel();
                            CheckStorage();
                        }
                        else {
                            Log.i("cytx","request permission PERMISSION not GRANTED android.permission.READ_PHONE_STATE");
                        }
                    }
                };
                // No initial delay and a 100 ms period, so the first request goes out immediately.
                mTimer_CheckPhoneState.schedule(task, 0 , 100);
            }
            else {
                // 如果这个权限被用户允许，正常持续进行接下来的业务操作。
                Log.i("cytx","已授权...android.permission.READ_PHONE_STATE");

                CheckStorage();
            }
        }
        else {
            //版本小于6.0
            Log.d("cytx","版本<=8.0");
            // Below API 23 permissions are granted at install time, so the game starts directly.
            GotoUnity();
        }
    }

    private void CheckStorage() {
        Log.i("cytx","check android.permission.WRITE_EXTERNAL_STORAGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                    .PERMISSION_GRANTED) {
                Log.i("cytx","未授权,去授权 android.permission.WRITE_EXTERNAL_STORAGE");
                mTimer_CheckStorage = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Log.i("cytx","check request permission result every 1s android.permission.WRITE_EXTERNAL_STORAGE");
                        // 检测权限是否有了
                        ActivityCompat.requestPermissions(context, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },REQUEST_READ_PHONE_STATE);
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
                                .PERMISSION_GRANTED) {
                            Log.i("cytx","request permission PERMISSION_GRANTED----------------------------------------------- android.permission.WRITE_EXTERNAL_STORAGE");
                            mTimer_CheckStorage.cancel();
                            CheckAudio();
                        }
                        else {
                            Log.i("cytx","request permission PERMISSION not GRANTED android.permission.WRITE_EXTERNAL_STORAGE");
                        }
                    }
                };
                mTimer_CheckStorage.schedule(task, 0 , 100);
            }
            else {
                // 如果这个权限被用户允许，正常持续进行接下来的业务操作。
                Log.i("cytx","已授权...android.permission.WRITE_EXTERNAL_STORAGE");
                CheckAudio();
            }
        }
        else {
            //版本小于6.0
            Log.d("cytx","版本<=8.0");
            GotoUnity();
        }
    }

    /**
     * Last step of the chain. Both a grant and a denial of the microphone lead into the game, so
     * this permission never blocks startup.
     */
    private void CheckAudio() {
        Log.i("cytx","check android.permission.RECORD_AUDIO");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager
                    .PERMISSION_GRANTED) {
                Log.i("cytx","未授权,去授权 android.permission.RECORD_AUDIO");
                // Overwriting the storage field loses nothing: the storage timer is either already
                // cancelled or was never created when this runs.
                mTimer_CheckStorage = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Log.i("cytx","check request permission result every 1s android.permission.RECORD_AUDIO");
                        // 检测权限是否有了
                        ActivityCompat.requestPermissions(context, new String[] { Manifest.permission.RECORD_AUDIO },REQUEST_READ_PHONE_STATE);
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager
                                .PERMISSION_GRANTED) {
                            Log.i("cytx","request permission PERMISSION_GRANTED----------------------------------------------- android.permission.RECORD_AUDIO");
                            mTimer_CheckStorage.cancel();
                            GotoUnity();
                        }
                        else {
                            Log.i("cytx","request permission PERMISSION not GRANTED android.permission.RECORD_AUDIO");
                        }
                    }
                };
                mTimer_CheckStorage.schedule(task, 0 , 100);
            }
            else {
                // 如果这个权限被用户允许，正常持续进行接下来的业务操作。
                Log.i("cytx","已授权...android.permission.RECORD_AUDIO");
                GotoUnity();
            }
        }
        else {
            //版本小于6.0
            Log.d("cytx","版本<=8.0");
            GotoUnity();
        }
    }

    /**
     * Shows a titled dialog naming the missing permission. Its only button opens a settings screen
     * through GotoPermissionSettings, after which onRestart can restart the chain.
     */
    private void ShowError(String strPermissionName) {
        AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(this);
        alertbBuilder.setTitle("权限申请");
        alertbBuilder.setMessage("请在设置中开启"+strPermissionName+",以正常游戏。");
        alertbBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int arg1) {
                GotoPermissionSettings();
            }
        });

        alertbBuilder.show();
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Returns early when the arrays differ in length, so the index loop below never reads past
        // either one.
        if (permissions.length != grantResults.length) {
            return;
        }

        // Each entry is handled on its own. Granted entries need nothing here, because the polling
        // task sees the grant on its next tick.
        for (int i = 0; i < grantResults.length; i++) {
            Log.d("cytx","onRequestPermissionsResult requestCode:"+requestCode+" permissions:"+permissions[i]+" grantResults:"+grantResults[i]);

            // Phone-state and storage denials stop their polling and prompt the user; a denied
            // microphone stops its polling and goes on into the game.
            if(grantResults[i] == PackageManager.PERMISSION_DENIED){//权限被拒绝
                if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                    mTimer_CheckPhoneState.cancel();
                    // Without this flag, coming back from the settings screen would not restart
                    // the chain.
                    mCheckStopped = true;
                    ShowError("设备信息权限");
                }
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    mTimer_CheckStorage.cancel();
                    mCheckStopped = true;
                    ShowError("存储空间权限");
                }
                if (permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
                    mTimer_CheckStorage.cancel();
                    GotoUnity();
                }
            }
        }
    }

    /**
     * Tries permission screens from most specific to most general. First two vendor security apps
     * are launched by package name when installed, then three vendor permission editors by
     * explicit component, each failed start falling through to the next catch, and finally the
     * system app-details page for this package.
     */
    private void GotoPermissionSettings() {
        try {
            Intent intent;
            intent = context.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
            // getLaunchIntentForPackage returns null when the package isn't installed or has no
            // launcher entry; that null is what sends control on to the next option.
            if (intent != null) {
                context.startActivity(intent);
                return;
            }
            intent = context.getPackageManager().getLaunchIntentForPackage("com.oppo.safe");
            if (intent != null) {
                context.startActivity(intent);
                return;
            }
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
            intent.putExtra("extra_pkgname", context.getPackageName());
            // startActivity throws ActivityNotFoundException when nothing matches, which moves
            // control into the catch and the next attempt.
            try {
                context.startActivity(intent);
            } catch (Exception localException) {
                intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("packageName", context.getPackageName());
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
                    try {
                        context.startActivity(intent);
                    }catch (Exception except){
                        intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // On API 9 and up this uses the app-details settings action with a package
                        // URI. The other branch covers API 8 and lower with the legacy
                        // InstalledAppDetails screen and its package-name extra.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                        }
                        // If even this start fails, the outer catch only prints the stack trace
                        // and the user stays on this activity.
                        context.startActivity(intent);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts the game activity by implicit action with the default category, then finishes this
     * one so it leaves the back stack. If startActivity throws, finish is skipped and this
     * activity stays open with nothing further scheduled.
     */
    private void GotoUnity() {
        Intent intentAppActivity = new Intent();
        intentAppActivity.setAction("android.intent.action.AppActivity");
        intentAppActivity.addCategory(Intent.CATEGORY_DEFAULT);
        try{
            startActivity(intentAppActivity);
            finish();
        } catch (Exception e) {
        }
    }
}
