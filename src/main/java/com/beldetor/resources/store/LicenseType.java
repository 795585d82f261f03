/*
 * Two license kinds, paid and free, with no attached behavior.
 */
package com.beldetor.resources.store;

public enum LicenseType {

    PAID,FREE

}
