// Stand-in for the StartApp ad SDK's ad: shows no ad. Its constructor runs before onCreate and keeps nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void onResume() {
    }

    public void onBackPressed() {
    }
}
