/*
 * Creates a ProgressDialog with the given title and message but does not show it; callers call
 * show() themselves.
 */
package com.tortetor.app.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogBuilder {

    public static ProgressDialog build(Context context, String title, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        return dialog;
    }
}
