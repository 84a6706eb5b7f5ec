// Stand-in for Umeng's Meizu push channel (org.android.agoo.mezu; not served by any registry). The vendor's push
// service runs only on that vendor's phones: elsewhere registering is skipped.
package org.android.agoo.mezu;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
        // This stub only logs, even on Meizu phones; Umeng's channel registers there.
        Log.i("MeizuRegister", Build.MANUFACTURER.equalsIgnoreCase("Meizu") ? "register " + appId : "not a Meizu phone: skipped");
    }
}
