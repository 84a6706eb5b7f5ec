/*
 * A marker interface; it declares no methods to implement.
 */
package com.elvator.chat.sdk.common.listener

interface ImgClickBackListener
