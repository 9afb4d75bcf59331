// Stand-in for the Google Mobile Ads SDK class of this name: an empty request, built as the SDK builds it.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * Builds an empty request; the SDK's builder also takes options such as keywords.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
