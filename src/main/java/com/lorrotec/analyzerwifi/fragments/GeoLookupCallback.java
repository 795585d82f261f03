/*
 * Turns a geolocation lookup's progress into overlay states on ExternalInfoFragment. onStart shows
 * the progress wheel, and onSuccess stores the result, hides the whole overlay and fills the
 * fields. onError shows the problem message and the retry button while geoData stays null, so
 * retry fetches again.
 */
package com.lorrotec.analyzerwifi.fragments;

import com.lorrotec.analyzerwifi.model.GeoIpResponse;
import com.beldetor.util.ViewUtils;
import com.beldetor.task.TaskListener;

class GeoLookupCallback implements TaskListener<GeoIpResponse, Exception> {
    final ExternalInfoFragment fragment;

    GeoLookupCallback(ExternalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        ViewUtils.showAll(fragment.progressView, fragment.refreshLayout);
        ViewUtils.hideAll(fragment.noConnectionView, fragment.connectionProblemView, fragment.retryButton);
    }

    @Override
    public void onSuccess(GeoIpResponse object) {
        fragment.geoData = object;
        ViewUtils.hideAll(fragment.progressView, fragment.refreshLayout, fragment.noConnectionView, fragment.connectionProblemView, fragment.retryButton);
        fragment.showGeoData();
    }

    @Override
    public void onError(Exception exception) {
        ViewUtils.showAll(fragment.connectionProblemView, fragment.retryButton, fragment.refreshLayout);
        ViewUtils.hideAll(fragment.noConnectionView, fragment.progressView);
    }
}
