/*
 * Receives the emoji tapped in an EmojiFragment grid; the item may be null.
 */
package com.elvator.chat.sdk.listener

import com.elvator.chat.sdk.bean.EmojiItemBean

interface OnFaceClickListener {
    fun onFaceClick(emoji: EmojiItemBean?)
}
