// Stand-in for Umeng's vivo push channel (org.android.agoo.vivo; not served by any registry). The vendor's push
// service runs only on that vendor's phones: elsewhere registering is skipped.
package org.android.agoo.vivo;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class VivoRegister {
    public static void register(Context context) {
        // This stub only logs, even on vivo phones; Umeng's channel registers there.
        Log.i("VivoRegister", Build.MANUFACTURER.equalsIgnoreCase("vivo") ? "register " + context.getPackageName() : "not a vivo phone: skipped");
    }
}
