/*
 * Click handler for the cancel button of StartPrivilegeNeedActivity: it sets RESULT_CANCELED and
 * then finishes the activity, so the caller receives a cancelled result.
 */
package com.lorrotec.analyzerwifi.activities;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final StartPrivilegeNeedActivity activity;

    CancelClickListener(StartPrivilegeNeedActivity startPrivilegeNeedActivity) {
        this.activity = startPrivilegeNeedActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
