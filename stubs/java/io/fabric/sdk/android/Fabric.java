// Stand-in for the Fabric SDK, which no registry here serves: a plain service stand-in that
// starts nothing and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
