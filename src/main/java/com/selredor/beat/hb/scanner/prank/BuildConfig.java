package com.selredor.beat.hb.scanner.prank;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
