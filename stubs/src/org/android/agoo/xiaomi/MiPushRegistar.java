// Stand-in for Umeng's Xiaomi push channel (org.android.agoo.xiaomi; not served by any registry). The vendor's push
// service runs only on that vendor's phones: elsewhere registering is skipped.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey, boolean international) {
        // This stub only logs, even on Xiaomi phones; Umeng's channel registers there.
        Log.i("MiPushRegistar", Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") ? "register " + appId : "not a Xiaomi phone: skipped");
    }
}
