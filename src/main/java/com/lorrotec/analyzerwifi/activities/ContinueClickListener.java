/*
 * Click handler for the continue button that asks the held StartPrivilegeNeedActivity to request
 * its permission; it neither sets a result nor finishes the activity.
 */
package com.lorrotec.analyzerwifi.activities;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {
    final StartPrivilegeNeedActivity activity;

    ContinueClickListener(StartPrivilegeNeedActivity startPrivilegeNeedActivity) {
        this.activity = startPrivilegeNeedActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.requestPermission();
    }
}
