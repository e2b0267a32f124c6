/*
 * Stand-in for the maker's utility library (com.bergmannsoft), which can't be had here: the two
 * dialogs that the app calls, written from their callers.
 */
package com.bergmannsoft.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

public class AlertDialogUtils {

    /**
     * Called from socket threads, so the dialog is shown on the UI thread.
     */
    public static void showError(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }

    /**
     * A list dialog that hands the index of the picked option to the listener.
     */
    public static void showOptionsDialog(Context context, String title, List<String> options, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(options.toArray(new String[0]), listener)
                .show();
    }
}
