// Stand-in for Crashlytics crash reporting, which no registry here serves: a plain service
// stand-in, a kit for Fabric.with that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
