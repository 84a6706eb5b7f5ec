package com.elvator.chat.sdk.common.view.rich

import android.text.Editable
import android.text.Html
import com.elvator.chat.sdk.common.listener.ImgClickBackListener
import org.xml.sax.XMLReader

/**
 * Tag handler for Html.fromHtml in rich messages. The message tags Html does not know
 * (<text>, <file>, <video>) carry no displayable text of their own and are left out.
 */
class MyTagHandler(listener: ImgClickBackListener?) : Html.TagHandler {
    /**
     * output is never changed, so tags handed here add no spans or text of their own.
     */
    override fun handleTag(opening: Boolean, tag: String?, output: Editable?, xmlReader: XMLReader?) {}
}
