/*
 * Each test builds an AppActivity, calls handlers by name and checks three outputs: the latest
 * dialog the store stub showed, the values the Lua bridge stub logged under its own tag, and
 * messages logged under the tag "zkf". Every call drains the main looper, so any dialog or Lua
 * callback queued there has happened before the assertions run.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

// The game's side: an AppActivity created, then the Lua side's calls through AppInterface.callFunction.
@RunWith(RobolectricTestRunner.class)
public class AppInterfaceTest {
    /**
     * Role report template for SendUserInfo: the %s fills role_id, so "42" gives a role the SDK
     * stub accepts and "" gives one it refuses.
     */
    private static final String USER = "{\"dateType\":\"levelUp\",\"server_id\":\"7\",\"server_name\":\"S7\","
            + "\"role_id\":\"%s\",\"role_name\":\"Hero\",\"role_level\":\"12\",\"gold\":\"300\",\"vip\":\"2\","
            + "\"power_value\":\"4500\",\"roleLevelMTime\":\"1700000000\"}";

    private AppActivity activity;

    @Before
    public void setUp() {
        // setup() runs onCreate, which is where the activity registers with AppInterface.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Always passes an empty arg2, then idles the main looper so that anything the handler queued
     * there has run before the caller checks it.
     */
    private String call(String functionName, String arg1) throws Exception {
        String result = AppInterface.callFunction(functionName, arg1, "");
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /** What reached Lua: the values handed to the Lua global function. */
    private static List<String> lua() {
        List<String> values = new ArrayList<String>();
        // The bridge stub logs each Lua call as the function name, a space and the JSON value, so
        // each entry reads "onJavaCallback {...}".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            values.add(item.msg);
        }
        return values;
    }

    private static String logged(String tag) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        // Only the newest message counts, and null means nothing was logged under the tag.
        return items.isEmpty() ? null : items.get(items.size() - 1).msg;
    }

    private static AlertDialog store(String type) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The store stub titles its dialog with the FunctionType name, so this confirms which
        // store opened.
        assertEquals(type, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void theGameActivityJoinsAndCallsReachTheHandlerNamed() throws Exception {
        assertSame(activity, AppInterface.getActivity());
        assertEquals("", call("SelectSever", "{}"));
        // OpenGMStore returns null to Lua yet still opens the store.
        assertNull(call("OpenGMStore", ""));
        store("GMStore");
    }

    private void topUpReachesLua(String functionName, String type) throws Exception {
        call(functionName, "");
        // Opening the store sends nothing to Lua; only the top-up click does.
        assertTrue(lua().isEmpty());
        // The store stub adds a positive button only when it is given a listener, so this click
        // reaches the handler's top-up callback.
        store(type).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[onJavaCallback {\"functionName\":\"open_play_view\",\"arg1\":\"\",\"arg2\":\"\"}]",
                lua().toString());
    }

    @Test
    public void gmStoreTopUpReachesLua() throws Exception {
        topUpReachesLua("OpenGMStore", "GMStore");
    }

    @Test
    public void resourcesStoreOpensWithoutTopUp() throws Exception {
        call("OpenResourcesStore", "");
        AlertDialog dialog = store("ResourcesStore");
        // Without a listener the stub adds no top-up button, so either a missing or a hidden
        // positive button passes.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE) == null
                || dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() != View.VISIBLE);
        assertTrue(lua().isEmpty());
    }

    @Test
    public void superDiscountTopUpReachesLua() throws Exception {
        topUpReachesLua("OpenSuperDiscount", "SuperDiscount");
    }

    @Test
    public void selectServerAnswersWhetherItCanBeEntered() throws Exception {
        call("SelectSever", "{\"server_id\":\"7\",\"server_name\":\"S7\"}");
        call("SelectSever", "{\"server_id\":\"\",\"server_name\":\"none\"}");
        // Server id "7" can be entered and an empty id cannot, following the SDK stub's rule, and
        // the answers arrive in call order.
        assertEquals("[onJavaCallback {\"functionName\":\"select_server\",\"arg1\":\"\",\"arg2\":\"true\"}, "
                + "onJavaCallback {\"functionName\":\"select_server\",\"arg1\":\"\",\"arg2\":\"false\"}]",
                lua().toString());
    }

    @Test
    public void sendUserInfoReportsTheRole() throws Exception {
        call("SendUserInfo", String.format(USER, "42"));
        // experience=1 is not in USER, so the handler supplies it, while describe and partyName
        // are set to empty strings rather than left null.
        assertEquals("角色上报成功service_id=7 service_name=S7 role_type=levelUp role_id=42 role_name=Hero"
                + " role_level=12 describe= money=300 experience=1 vip=2 partyName= role_time=1700000000"
                + " power_value=4500", logged("zkf"));
        call("SendUserInfo", String.format(USER, ""));
        // An empty role_id makes the SDK stub take its failure path, so the logged message reports
        // failure instead of the role.
        assertTrue(logged("zkf").startsWith("角色上报失败no role id"));
    }

    @Test
    public void badOrIncompleteJsonReportsNothing() throws Exception {
        call("SelectSever", "not json");
        call("SelectSever", "{\"server_id\":\"7\"}");
        call("SendUserInfo", String.format(USER, "42").replace("\"vip\"", "\"viplevel\""));
        // Unparsable JSON, a missing server_name and a renamed vip key must each leave both
        // outputs empty.
        assertTrue(lua().isEmpty());
        assertNull(logged("zkf"));
    }
}
