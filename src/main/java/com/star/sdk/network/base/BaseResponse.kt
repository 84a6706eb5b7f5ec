package com.star.sdk.network.base

/**
 * Envelope of every server answer; code 20000 is success.
 */
data class BaseResponse<T>(
    val code: Int = 0,
    val msg: String? = null,
    val data: T? = null
) {
    /**
     * Only the code counts; data may still be null on success.
     */
    val isSuccess: Boolean
        get() = code == 20000
}
