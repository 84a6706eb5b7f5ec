/*
 * Reports how a pick ended: a LocalMediaBean on success, or a failure type with an optional
 * description.
 */
package com.star.sdk.picselection.listener

import com.star.sdk.picselection.bean.LocalMediaBean

interface PicOnResultCallbackListener {
    fun onResult(result: LocalMediaBean?)

    fun onFailure(type: Int, desc: String?)
}
