/*
 * Application subclass that adds nothing to the default startup.
 */
package com.selredor.beat.hb.scanner.prank;

import android.app.Application;

public class HeartApplication extends Application{

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
