package com.google.android.gms.security;

import android.content.Context;

/**
 * Stand-in for Google Play services' ProviderInstaller. There are no Play services here, so the
 * platform's security provider stays as it is.
 */
public class ProviderInstaller {

    public static void installIfNeeded(Context context) {
    }
}
