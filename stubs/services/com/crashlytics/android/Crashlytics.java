// Stand-in for Crashlytics, which no registry here serves: a kit to hand to the stand-in Fabric;
// it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
