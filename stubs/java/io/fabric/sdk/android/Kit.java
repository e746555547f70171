// Stand-in for Fabric's kit type, which no registry here serves: a plain service stand-in.
package io.fabric.sdk.android;

public abstract class Kit {
}
