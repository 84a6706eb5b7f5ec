// Stand-in for Umeng's OPPO push channel (org.android.agoo.oppo; not served by any registry). The vendor's push
// service runs only on that vendor's phones: elsewhere registering is skipped.
package org.android.agoo.oppo;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
        // This stub only logs, even on OPPO phones; Umeng's channel registers there.
        Log.i("OppoRegister", Build.MANUFACTURER.equalsIgnoreCase("OPPO") ? "register " + appKey : "not an OPPO phone: skipped");
    }
}
