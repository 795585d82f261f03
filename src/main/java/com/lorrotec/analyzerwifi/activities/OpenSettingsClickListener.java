package com.lorrotec.analyzerwifi.activities;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Settings button of the blocked privilege prompt. It opens this app's page in the system settings.
 */
class OpenSettingsClickListener implements View.OnClickListener {
    final StartPrivilegeNeedActivity activity;

    OpenSettingsClickListener(StartPrivilegeNeedActivity startPrivilegeNeedActivity) {
        this.activity = startPrivilegeNeedActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + this.activity.getPackageName()));
        this.activity.startActivity(intent);
    }
}
