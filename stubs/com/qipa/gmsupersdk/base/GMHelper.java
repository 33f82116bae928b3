// Stand-in for the store/payment SDK (billing is not rebuilt): a plain store screen naming its
// type, with a top-up button when a listener is given. It sells nothing and reports no payment.
package com.qipa.gmsupersdk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qipa.gmsupersdk.constant.FunctionType;

public class GMHelper {
    private static final GMHelper api = new GMHelper();

    public static GMHelper geApi() {
        return api;
    }

    public void openGMStore(FunctionType type, Activity activity, final IGmTopupListen listen) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(type.name())
                .setMessage("Store stand-in: nothing is sold here.")
                .setNegativeButton("Close", null);
        if (listen != null) {
            builder.setPositiveButton("Top up", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    listen.onTopupClick();
                }
            });
        }
        builder.show();
    }
}
