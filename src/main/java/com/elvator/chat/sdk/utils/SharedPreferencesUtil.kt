/*
 * Reads and writes strings in one private preferences file. A missing key reads as null. apply()
 * updates the in-memory copy at once and writes to disk in the background, so a read made right
 * after a save already sees the new value.
 */
package com.elvator.chat.sdk.utils

import android.content.Context

object SharedPreferencesUtil {

    private const val SP_NAME = "star_chat_sdk"

    private const val GUEST_SESSION_INFO = "star_guest_session_info"

    fun getDataFromSharedPreferences(context: Context, key: String): String? {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, null)
    }

    fun saveDataToSharedPreferences(context: Context, key: String, value: String) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    fun getGuestSessionInfo(context: Context): String? = getDataFromSharedPreferences(context, GUEST_SESSION_INFO)
}
