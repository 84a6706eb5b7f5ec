/*
 * Turns TextWatcher into one callback: only onTextChanged is passed on, with the text and its
 * start, before and count packed into an EditTextBean, while the before and after hooks do
 * nothing.
 */
package com.elvator.chat.sdk.common.tools

import android.text.Editable
import android.text.TextWatcher
import com.elvator.chat.sdk.common.bean.EditTextBean

class OnTextChangedWatcher(private val onTextChanged: (EditTextBean) -> Unit) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onTextChanged(EditTextBean(s, start, before, count))
    }

    override fun afterTextChanged(s: Editable?) {}
}
