/*
 * Holds the license edition constant that App and ThemeHelper read.
 */
package com.lorrotec.analyzerwifi;

import com.beldetor.resources.store.LicenseType;

public final class EditionHolder {
    public static final LicenseType edition = LicenseType.FREE;
}
