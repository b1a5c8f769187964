package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' initialization status.
 */
public interface InitializationStatus {
}
