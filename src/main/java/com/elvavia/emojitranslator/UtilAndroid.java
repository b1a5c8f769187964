package com.elvavia.emojitranslator;

import android.content.Context;
import android.content.pm.PackageManager;

public class UtilAndroid {

    /**
     * The version name of the app's manifest, as the package manager reports it.
     */
    public String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
