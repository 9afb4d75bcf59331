// Stand-in for the StartApp ad SDK's entry point: nothing to set up, since no ad is fetched.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
    /**
     * The IDs and the returnAds flag are ignored here, while the SDK sets itself up with them.
     */
    public static void init(Context context, String developerId, String appId, boolean returnAds) {
    }
}
