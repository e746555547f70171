package com.sm.bindcore;

public final class R {
    private R() {}
}
