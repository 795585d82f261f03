/*
 * Reuses CopyDialog's list, selection and copy steps but offers external address and location
 * fields; reported positions index into this array.
 */
package com.lorrotec.analyzerwifi.graph.dialogs;

import com.lorrotec.analyzerwifi.R;

public class ExternalCopyDialog extends CopyDialog {

    public static ExternalCopyDialog newInstance() {
        return new ExternalCopyDialog();
    }

    @Override
    public int[] getFieldIds() {
        return new int[]{
                R.string.external_ip,
                R.string.external_country,
                R.string.external_city,
                R.string.external_latitude,
                R.string.external_longitude
        };
    }
}
