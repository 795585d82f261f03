/*
 * Shows a toast right away and returns it, short by default or long on request. Every overload
 * ends in the String and boolean version; the int versions first resolve the text with getString.
 * Only the two-argument int form checks for a null context, and it returns null in that case.
 */
package com.beldetor.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static Toast makeToast(Context context, String msg) {
        return makeToast(context, msg, false);
    }

    public static Toast makeToast(Context context, int stringResourceId) {
        if (context == null) return null;
        return makeToast(context, stringResourceId, false);
    }

    public static Toast makeToast(Context context, int stringResourceId, boolean longToast) {
        return makeToast(context, context.getString(stringResourceId), longToast);
    }

    public static Toast makeToast(Context context, String msg, boolean longToast) {
        Toast t;
        if (longToast) {
            t = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        } else {
            t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }
        t.show();
        return t;
    }

}
