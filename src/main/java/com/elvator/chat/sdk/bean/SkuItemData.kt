/*
 * Read-only record of one SKU, with price and stock nested in their own types.
 */
package com.elvator.chat.sdk.bean

/**
 * Every field is nullable and defaults to null, so partial payloads still construct.
 */
data class SkuItemData(
    val sku_id: String? = null,
    val price: GoodsPrice? = null,
    val main_image: String? = null,
    val attributes: MutableList<String>? = null,
    val name: String? = null,
    val description: String? = null,
    val stock: GoodsStock? = null,
    val created_at: Long? = null,
    val customer_jump_url: String? = null,
    val player_jump_url: String? = null,
    val images_url: String? = null
)
