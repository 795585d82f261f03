/*
 * Screen that obtains the coarse location permission for MainActivity, which starts it for a
 * result and closes itself unless it gets RESULT_OK. Each resume re-checks the permission: once
 * granted, or below Android M, it finishes with RESULT_OK; otherwise it shows either a request
 * button or, when the system will no longer show its dialog, a button leading to settings. A
 * stored first-run flag tells the never-asked case from the blocked one.
 */
package com.lorrotec.analyzerwifi.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorrotec.analyzerwifi.R;

public class StartPrivilegeNeedActivity extends AppThemedActivity {

	private SharedPreferences prefs;
	private Button proceedButton;
	private TextView subcaption;
	private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};

	public static void start(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, StartPrivilegeNeedActivity.class), requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privilege_need);

		// Holds the firstrun2 flag; it reads true until a request is made and is set back to true
		// once the permission is granted.
		prefs = getSharedPreferences("fisrtRunPref", MODE_PRIVATE);

		subcaption = (TextView) findViewById(R.id.subcaption);
		final View closeButton = findViewById(R.id.close);
		closeButton.setOnClickListener(new CancelClickListener(this));

		proceedButton = (Button) findViewById(R.id.proceed);

	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshPermissionState();
	}

	/**
	 * shouldShowRequestPermissionRationale is false both before the first request and after the
	 * user blocks the dialog, so the first-run flag decides between these: first run shows the
	 * request, later runs show the settings route.
	 */
	public void refreshPermissionState() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
			if (permissionState == PackageManager.PERMISSION_GRANTED) {
				setFirstRun(true);
				finishGranted();
			} else {
				boolean firstRun = isFirstRun();
				boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);
				if (showRationale || firstRun) {
					showPrivilegeRequest();
				} else {
					showBlockedCaption();
				}
			}
		} else {
			setFirstRun(true);
			finishGranted();
		}
	}

	private void showPrivilegeRequest() {
		String text = getString(R.string.privilege_subcaption);
		Spanned result = Html.fromHtml(text);
		subcaption.setText(result);
		proceedButton.setText(R.string.assign_privileges);
		proceedButton.setOnClickListener(new ContinueClickListener(this));
	}

	private void showBlockedCaption() {
		String text = getString(R.string.privilege_subcaption_blocked);
		Spanned result = Html.fromHtml(text);
		subcaption.setText(result);
		proceedButton.setText(R.string.open_settings);
		proceedButton.setOnClickListener(new OpenSettingsClickListener(this));

	}

	public void requestPermission() {
		int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
		if (permissionState == PackageManager.PERMISSION_GRANTED) {
			setFirstRun(true);
			finishGranted();
		} else {
			boolean firstRun = isFirstRun();
			boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);
			// Cleared before the request so that, if the user then blocks the dialog, the next
			// check shows the settings caption.
			setFirstRun(false);
			if (showRationale || firstRun) {
				ActivityCompat.requestPermissions(this, permissions, 25);
			}
		}

	}

	/**
	 * Leaving by any other path gives the caller RESULT_CANCELED by default.
	 */
	private void finishGranted() {
		setResult(RESULT_OK);
		finish();
	}

	private boolean isFirstRun() {
		return prefs.getBoolean("firstrun2", true);
	}

	private void setFirstRun(boolean newValue) {
		prefs.edit().putBoolean("firstrun2", newValue).apply();
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {
			// 25 matches requestPermissions above; re-checking covers grant and denial alike.
			case 25: {
				refreshPermissionState();
				break;

			}
		}

	}
}
