/*
 * Setup hooks a screen implements: two initView forms and initData.
 */
package com.elvator.chat.sdk.common.base

import android.os.Bundle

interface BaseInterface {
    fun initView(savedInstanceState: Bundle?)

    fun initView()

    fun initData()
}
