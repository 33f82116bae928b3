/*
 * Tests the launcher that asks for phone state, then storage, then microphone, and then finishes
 * and starts the game through the action "android.intent.action.AppActivity". The launcher keeps
 * asking while its timers run, so the full-chain test waits in real time with five-second
 * deadlines, and tearDown cancels the timers. The other tests feed denials straight into
 * onRequestPermissionsResult. A denied phone-state or storage permission brings up a dialog that
 * names it and whose negative button opens the app's settings page, while a denied microphone does
 * not stop the chain.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class RequestPermisionActivityTest {
    private Application app;
    private RequestPermisionActivity launcher;
    /**
     * Kept by deny() so that a test can later drive the same launcher through its lifecycle.
     */
    private ActivityController<RequestPermisionActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With activity checking on, starting an intent that no activity resolves throws, which is
        // why setUp registers the two system screens.
        shadowOf(app).checkActivities(true);
        // The system screens this app's intents go to: the permission request and the app's settings.
        system(app.getPackageManager().getPermissionControllerPackageName(), new IntentFilter("android.content.pm.action.REQUEST_PERMISSIONS"));
        IntentFilter details = new IntentFilter("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The settings intent carries a package: URI, so its filter needs that data scheme to
        // match.
        details.addDataScheme("package");
        system("com.android.settings", details);
    }

    private void system(String pkg, IntentFilter filter) {
        // Implicit intents resolve only to activities whose filter includes the default category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName screen = new ComponentName(pkg, pkg + ".Screen");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(screen);
        pm.addIntentFilterForActivity(screen, filter);
    }

    @After
    public void tearDown() {
        // Every test sets launcher, and stopping its timers keeps them from running on into later
        // tests.
        if (launcher.mTimer_CheckPhoneState != null) launcher.mTimer_CheckPhoneState.cancel();
        if (launcher.mTimer_CheckStorage != null) launcher.mTimer_CheckStorage.cancel();
    }

    @Test
    public void startAsksEachPermissionThenRunsIntoTheGameActivity() throws Exception {
        launcher = Robolectric.buildActivity(RequestPermisionActivity.class).setup().get();
        String[] asked = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO };
        for (String permission : asked) {
            // The user grants each permission while the launcher keeps asking for it.
            long deadline = System.currentTimeMillis() + 5000;
            // Each request names one permission, so waiting until the newest request asks for the
            // expected one also checks the order phone, storage, microphone.
            while (!permission.equals(shadowOf(launcher).getLastRequestedPermission().requestedPermissions[0])) {
                assertTrue("not asked for " + permission, System.currentTimeMillis() < deadline);
                Thread.sleep(20);
            }
            shadowOf(app).grantPermissions(permission);
        }
        long deadline = System.currentTimeMillis() + 5000;
        while (!launcher.isFinishing()) {
            assertTrue("launcher did not finish", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
        // Skip any other started intents until reaching the one with the game's action.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        while (!"android.intent.action.AppActivity".equals(started.getAction())) {
            started = shadowOf(launcher).getNextStartedActivity();
        }
        ComponentName game = started.resolveActivity(app.getPackageManager());
        assertEquals(AppActivity.class.getName(), game.getClassName());

        // Starting the game with that same intent registers it with AppInterface, as the
        // launcher's hand-off would.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, started).setup().get();
        assertEquals(activity, AppInterface.getActivity());
    }

    @Test
    public void aDeniedPermissionIsNamedAndItsButtonOpensTheSettings() {
        deny(Manifest.permission.READ_PHONE_STATE, "设备信息权限");
        // With phone state now granted, a new launcher moves on, and denying storage must name the
        // storage permission instead.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        deny(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储空间权限");
    }

    @Test
    public void aDeniedMicrophoneStillRunsIntoTheGameActivity() {
        // Only the microphone remains ungranted, so the result below is the last step of the
        // chain.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launcher = Robolectric.buildActivity(RequestPermisionActivity.class).setup().get();
        launcher.onRequestPermissionsResult(1, new String[] { Manifest.permission.RECORD_AUDIO },
                new int[] { PackageManager.PERMISSION_DENIED });
        assertTrue(launcher.isFinishing());
        assertEquals("android.intent.action.AppActivity", shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void grantedInTheSettingsTheChainGoesOnWhenTheUserComesBack() {
        deny(Manifest.permission.READ_PHONE_STATE, "设备信息权限");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        // Coming back from the settings page runs restart and resume, where the launcher must
        // check again and, with all three permissions granted, finish.
        controller.pause().stop().restart().start().resume();
        assertTrue(launcher.isFinishing());
    }

    private void deny(String permission, String name) {
        controller = Robolectric.buildActivity(RequestPermisionActivity.class).setup();
        launcher = controller.get();
        launcher.onRequestPermissionsResult(1, new String[] { permission },
                new int[] { PackageManager.PERMISSION_DENIED });
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains(name));

        // The negative button is the one that opens the settings page.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // Skips explicit intents, because the settings screen is reached through an implicit one.
        while (started.getComponent() != null) {
            started = shadowOf(launcher).getNextStartedActivity();
        }
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.getAction());
        // The data names this app's package, so settings opens this app's own details page.
        assertEquals("package:org.cocos2dx.lua", started.getDataString());
    }
}
