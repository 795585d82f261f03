/*
 * Base fragment that covers its content with an overlay asking the user to turn on location, and
 * hides the overlay once location is on. onActivityCreated wires the overlay into the view a
 * subclass inflated, so that layout must contain refreshInfoLayout and turn_on_location. onResume
 * checks MainActivity.isLocationEnabled each time and passes the answer to onResult, which other
 * code can also call through BooleanCallback.
 */
package com.lorrotec.analyzerwifi.fragments;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;

import com.lorrotec.analyzerwifi.BooleanCallback;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.activities.MainActivity;
import com.beldetor.util.ViewUtils;

public class LocationPromptFragment extends Fragment implements BooleanCallback {
    private View turnOnLocationButton;
    private View refreshLayout;

    @Override
    public void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);
        setupViews(getView());
    }
    public void setupViews(View v) {
        refreshLayout = v.findViewById(R.id.refreshInfoLayout);
        turnOnLocationButton = v.findViewById(R.id.turn_on_location);
        turnOnLocationButton.setOnClickListener(new LocationSettingsClickListener(this));
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getActivity().getTheme();
        theme.resolveAttribute(R.attr.loadBackground, typedValue, true);

        // Only a colour-typed theme value is applied; any other resolved type keeps the layout's
        // own background.
        if(typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            int color = typedValue.data;
            Color.argb(2550, Color.red(color), Color.green(color), Color.blue(color));
            refreshLayout.setBackgroundColor(color);
        }
    }

    @Override
    public void onResult(boolean result) {
        if(result) {
            ViewUtils.hide(refreshLayout);
        } else {
            ViewUtils.show(refreshLayout);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onResult(MainActivity.isLocationEnabled(getActivity()));
    }
}
