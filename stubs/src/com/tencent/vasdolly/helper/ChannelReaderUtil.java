// Stand-in for VasDolly's ChannelReaderUtil (not served by any registry): the distribution channel written into the
// installed APK, read here from the APK's zip comment; null when there is none.
package com.tencent.vasdolly.helper;

import android.content.Context;
import java.io.IOException;
import java.util.zip.ZipFile;

public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            // Here the whole zip comment is the channel; VasDolly also reads channels from the APK
            // signing block.
            return comment == null || comment.isEmpty() ? null : comment;
        } catch (IOException e) {
            return null;
        }
    }
}
