// Stand-in for Umeng's Huawei push channel (org.android.agoo.huawei; not served by any registry). The vendor's push
// service runs only on that vendor's phones: elsewhere registering is skipped.
package org.android.agoo.huawei;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Context context) {
        // This stub only logs, even on Huawei phones; Umeng's channel registers there.
        Log.i("HuaWeiRegister", Build.MANUFACTURER.equalsIgnoreCase("HUAWEI") ? "register " + context.getPackageName() : "not a Huawei phone: skipped");
    }
}
