/*
 * Store choices; toString gives the label, e.g. GooglePlay prints googlePlay, not its name.
 */
package com.beldetor.resources.store;

public enum AppStore {

    GooglePlay("googlePlay"),
    SamsungApps("samsungApps"),
    Other("other");

    String label;

    AppStore(String label){
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
