// Stand-in for Umeng push's UMessage (com.umeng.message; the served 6.0.1 lacks UPushRegisterCallback): a push message,
// read from its JSON form (string fields by name, "extra" an object of strings).
package com.umeng.message.entity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONObject;

public class UMessage {
    public String message_id, msg_id, task_id, display_type, after_open, title, text, custom, url, deeplink, activity;
    public JSONObject raw;
    public Map<String, String> extra;

    public UMessage(JSONObject json) throws IllegalAccessException {
        raw = json;
        for (Field f : UMessage.class.getFields()) {
            if (f.getType() == String.class) {
                f.set(this, json.optString(f.getName(), null));
            }
        }
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<>();
            for (Iterator<String> keys = extraJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extraJson.optString(key));
            }
        }
    }
}
