package com.elvator.chat.sdk.control

import androidx.appcompat.app.AppCompatActivity
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.listener.Callback

/**
 * A camera photo is sent like a picked one.
 */
class OpenCameraListener(
    activity: AppCompatActivity,
    maxMediaSize: Int,
    control: ChatControl,
    msg: Message,
    callback: Callback,
) : OpenPhotoListener(activity, maxMediaSize, control, msg, callback)
