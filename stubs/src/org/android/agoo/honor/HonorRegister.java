// Stand-in for Umeng's Honor push channel (org.android.agoo.honor; not served by any registry). The vendor's push
// service runs only on that vendor's phones: elsewhere registering is skipped.
package org.android.agoo.honor;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class HonorRegister {
    public static void register(Context context) {
        // This stub only logs, even on Honor phones; Umeng's channel registers there.
        Log.i("HonorRegister", Build.MANUFACTURER.equalsIgnoreCase("HONOR") ? "register " + context.getPackageName() : "not an Honor phone: skipped");
    }
}
