/*
 * Final class that declares no fields or methods.
 */
package com.beldetor.resources;

public final class ResourceIds {
}
