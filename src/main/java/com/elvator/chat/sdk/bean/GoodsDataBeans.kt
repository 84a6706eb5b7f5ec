/*
 * Holds one goods or order record shown in chat and derives from it the display strings and View
 * visibility flags a list item needs. Price data may arrive as a String, a GoodsPrice or some
 * other object. getPriceData turns it into a GoodsPrice, and the price methods read through it. In
 * getFormattedPrice and getShowPrice, a sku_list with exactly one entry takes priority over that
 * price. Spec text and spec visibility follow one rule: use attributes when sku_list is null, use
 * the single SKU's attributes when there is exactly one, and show nothing otherwise.
 */
package com.elvator.chat.sdk.bean

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.View

import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.common.tools.WCommonUtil

/**
 * Every field is optional so partial payloads still build. price is a var because getPriceData
 * writes the converted GoodsPrice back into it, and items holds nested records of this same type
 * for orders.
 */
data class GoodsDataBeans(
    val sku_id:String?= null,
    val spu_id:String?= null,
    val footprint_id:String?= null,
    val name: String?= null,
    val description:String?= null,
    var price: Any?= null,
    val stock: GoodsStock?= null,
    val main_image:String?= null,
    val image_url: String?= null,
    val spu_image: String?= null,
    val spu_name: String?= null,

    val attributes:List<String>?= null,
    val created_at:Long?= 0,
    val updated_at:Long?= 0,

    val customer_jump_url:String?= null,
    val player_jump_url:String?= null,
    val images_url:String?= null,//发送过来的图片
    val sku_list: List<SkuItemData>? = null,

    //订单
    val order_id:String?= null,
    val total_amount:String?= null,
    val currency: String?= null,
    var status_text: String?= null,
    var items: List<GoodsDataBeans>? = null,
    var currency_symbol: String?= null,
    val currency_symbol_position:Int?= null, //货币位置(2:后置,其他:前置)
    val quantity: Int ?= null,
    val view_count: Int?= null,

    var render_original_price: String?= null
){
    /**
     * Returns the first SKU, or null when sku_list is null or empty.
     */
    fun getSkuItemData(): SkuItemData? {
        if(sku_list != null && sku_list.isNotEmpty()){
            return sku_list[0]
        }
        return null
    }

    /**
     * With an sku_id and more than one item, returns the matching item's status_text; a missing
     * match yields null, not this record's own status. Otherwise a non-null status on the first
     * item wins, and the fallback is status_text. Example: items=[{A,"paid"},{B,"shipped"}] and
     * sku_id "B" gives "shipped".
     */
    fun getOrderGoodsStatus(sku_id: String?= null): String? {
        if(sku_id != null && (items != null && items!!.size > 1)){
            val itemBeans = items?.find {
               it.sku_id == sku_id
            }
            return itemBeans?.status_text
        }else if(!items.isNullOrEmpty()){
            if(items!![0].status_text != null){
                return items!![0].status_text
            }
        }
        return status_text
    }

    fun getGoodsName(): String?{
        return name ?: spu_name
    }

    /**
     * created_at defaults to 0, so this returns null only when null is passed in explicitly.
     */
    fun getCreateTime(): String?{
        return if(created_at != null){
            return WCommonUtil.formatTime(created_at)
        }else null
    }

    /**
     * A String price becomes a GoodsPrice that carries only that string as currency_symbol. A null
     * price returns null.
     */
    fun getPriceData(): GoodsPrice?{
        return when(price){
            is String ->{
                GoodsPrice(
                    currency_symbol = price as String
                )
            }
            is GoodsPrice ->{
                price as GoodsPrice
            }
            else -> {
                // Other objects go through a Gson serialize/deserialize round trip into
                // GoodsPrice, and the result is stored back in price, so later calls take the
                // GoodsPrice branch.
                price?.let {
                    val gsonData = MConstant.gson.toJson(it)
                    price = MConstant.gson.fromJson(gsonData, GoodsPrice::class.java)
                    price as GoodsPrice
                }
            }
        }
    }

    //是否订单
    val isOrderData: Boolean get() {
        // A null or empty order_id means the record is plain goods.
        return !TextUtils.isEmpty(order_id)
    }

    /**
     * Hidden while sending, or when there is no status text.
     */
    fun isShowOrderStatus(isSendMsg: Boolean = false): Int{
        if(isSendMsg || TextUtils.isEmpty(status_text)){
            return View.GONE
        }
        return View.VISIBLE
    }

    /**
     * isFootprint wins over isOrder, so a footprint order still hides the spec. With neither flag,
     * an empty sku_list or one with two or more entries hides it.
     */
    fun isShowSpec(isOrder: Boolean = false, isFootprint: Boolean = false): Int{
        if(isFootprint){
            return View.GONE
        }else if(isOrder)
            return View.VISIBLE

        if(sku_list == null){
            return if(attributes?.isNotEmpty() == true){
                View.VISIBLE
            }else {
                View.GONE
            }
        }

        if(sku_list.isNotEmpty() && sku_list.size == 1){
            val skuAttr = sku_list[0].attributes
            return if(skuAttr == null || skuAttr.isEmpty()){
                View.GONE
            }else View.VISIBLE
        }else {
            return View.GONE
        }
    }

    /**
     * The price is read from info.module, not from this record, and only after the bottom price
     * has been found visible.
     */
    fun isShowOriginalPrice(info: GoodsItemUiModel): Int{
        if(isShowBottomPrice(info.isMsg, info.isOrder()) != View.VISIBLE){
            return View.GONE
        }
        val goodsPrices = info.module.getPriceData()
        return if(TextUtils.isEmpty(goodsPrices?.original_price)){
            View.GONE
        }else{
            View.VISIBLE
        }
    }

    /**
     * Visible only when the price data has no currency value; a null price counts as empty, so it
     * shows.
     */
    fun isShowTopPrice(isSendMsg: Boolean = false): Int{
        return if(isSendMsg){
            View.GONE
        }else{
            val goodsPrices = getPriceData()
            if(TextUtils.isEmpty(goodsPrices?.currency)){
                View.VISIBLE
            }else View.GONE
        }
    }

    /**
     * quantity 3 gives "x3"; null or 0 gives an empty string.
     */
    val goodsNum: String get() {
        return if(quantity != null && quantity != 0){
            "x$quantity"
        }else ""
    }

    /**
     * Example: ["Red","XL"] joins to "Red、XL".
     */
    val attributesStr: String get() {
        return if(sku_list == null){
            attributes?.joinToString("、") ?: ""
        }else{
            if(sku_list.isNotEmpty() && sku_list.size == 1){
                sku_list[0].attributes?.joinToString("、") ?: ""
            }else{
                ""
            }
        }
    }

    /**
     * Position 2 puts the symbol after the amount: original_price "99" with symbol "$" gives
     * "99$", and any other position gives "$99". With no symbol the bare amount remains.
     */
    val showOriginalPrice: String get() {
        val formatPrice = getPriceData()
        if(formatPrice != null){
            val original_price = formatPrice.original_price
            val currency_symbol_position = formatPrice.currency_symbol_position
            val currency_symbol = formatPrice.currency_symbol
            if(original_price != null){
                var str = ""
                str += (currency_symbol ?: "")
                return if(currency_symbol_position != null && currency_symbol_position == 2){
                    "$original_price$str"
                }else{
                    "$str$original_price"
                }
            }else return ""
        }else return ""
    }

    /**
     * The argument symbol and position override those taken from the price data.
     */
    fun getFormattedPrice(context: Context,
                          currencySymbol: String? = null,
                          currencySymbolPosition: Int? = null
    ): Spannable {
        val price = if(sku_list != null && sku_list.size == 1) {
            sku_list[0].price
        }else{
            getPriceData()
        }

         // Symbol order is argument, then price symbol, then currency. The amount falls back from
         // current_price to min_price.
         val finalCurrency = Pair(first = currencySymbol ?: (price?.currency_symbol  ?: currency),
             second = price?.current_price ?: price?.min_price)

        // Default position 1 puts the symbol first; only 2 moves it after the amount.
        val finalPosition = currencySymbolPosition ?: (price?.currency_symbol_position ?: currency_symbol_position) ?: 1

        val currencySymbolStr = finalCurrency.first ?: ""
        val amountStr = finalCurrency.second ?: ""
        // With no amount, even a known symbol is dropped.
        if(TextUtils.isEmpty(amountStr)) return SpannableString("")
        val fullString = if (finalPosition == 2) "$amountStr$currencySymbolStr" else "$currencySymbolStr$amountStr"
        val spannableString = SpannableString(fullString)

        // 货币符号和金额的字体大小
        val symbolSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            14f,
            context.resources.displayMetrics
        ).toInt()

        // Both spans use the same 14sp, so symbol and amount currently render at one size.
        val amountSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            14f,
            context.resources.displayMetrics
        ).toInt()

        // The amount span begins at the first occurrence of the amount text in the combined
        // string.
        val startIndex = fullString.indexOf(amountStr)
        val endIndex = startIndex + amountStr.length
        spannableString.setSpan(
            AbsoluteSizeSpan(amountSize),
            startIndex,
            endIndex,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // 设置货币符号的字体大小为14sp
        if(currencySymbolStr.isNotEmpty()) {
            // These shadow the amount's indices above and locate the symbol instead.
            val startIndex = fullString.indexOf(currencySymbolStr)
            val endIndex = startIndex + currencySymbolStr.length
            spannableString.setSpan(
                AbsoluteSizeSpan(symbolSize),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    fun getShowPrice(currencySymbol: String?, currencySymbolPosition: Int? = null): String{
        // A single SKU uses only its own symbol and position and ignores both arguments.
        if(sku_list != null && sku_list.size == 1){
            val price = sku_list[0].price
            if(TextUtils.isEmpty(price?.current_price)){
                return ""
            }else {
                // Parts are joined by a space and trimmed, so a missing symbol leaves no stray
                // space: "10" with "€" at position 2 gives "10 €".
                return if(price?.currency_symbol_position != null && price.currency_symbol_position == 2){
                    "${price.current_price ?: ""} ${price.currency_symbol ?: ""}".trim()
                }else{
                    "${price?.currency_symbol ?: ""} ${price?.current_price ?: ""}".trim()
                }
            }
        }else{

            // Fallback order is argument, price data symbol, currency, then empty.
            val currencySymbolStr = currencySymbol ?: (getPriceData()?.currency_symbol  ?: currency ?: "")

            // There is no default here; a null position, like any value other than 2, puts the
            // symbol first.
            val finalPosition = currencySymbolPosition ?: (getPriceData()?.currency_symbol_position ?: currency_symbol_position)

            // Unlike getFormattedPrice, there is no min_price fallback.
            val amountStr = getPriceData()?.current_price
            if(TextUtils.isEmpty(amountStr)) return ""
            return if (finalPosition == 2) "$amountStr $currencySymbolStr".trim() else "$currencySymbolStr $amountStr".trim()
        }
    }

    val goodsCover: String? get() {
        // The sent image comes first, then main, item and SPU images.
        return images_url ?: main_image ?: image_url ?: spu_image
    }

    /**
     * Hidden only for orders shown outside a message; every other combination shows it.
     */
    fun isShowBottomPrice(isMsg: Boolean = false, isOrder: Boolean = false): Int {
        if(isOrder && !isMsg){
            return View.GONE
        }
        return View.VISIBLE
    }
}
