// Stand-in for Google Mobile Ads' LoadAdError: the error a failed ad load answers with.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
