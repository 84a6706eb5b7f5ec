/*
 * Holds one help-center question entry, which can nest child entries, and passes it between
 * Android components as a Parcelable. The parcel constructor reads values in exactly the order
 * writeToParcel writes them, so the two must change together. toFormat copies the question into a
 * missing name. fileList splits the attachments into two groups by attachment type.
 */
package com.elvator.chat.sdk.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 常见问题
 */
data class FaqBean(
    val content: String? = null,
    var id: Int? = null,
    var name: String? = null,
    var children: ArrayList<FaqBean>? = null,
    val answer: String? = null,  // 回答
    val category_id: Int? = null, // 分类id
    val question: String? = null, // 标题
    val main_id: String? = null, // 帮助中心id
    val record_status: Int? = null,
    val is_have: Int? = null, // 是否有问题
    val is_faq: Int? = null, //是否为常见问题
    val category_str: String? = null, //分类名称
    val style: String? = null,  //富文本样式
    val attachments: List<FaqFileItem>? = null, // 附件列表
) : Parcelable {
    // children, style and attachments are not parcelled
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        null,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()
    ) {
    }

    /**
     * The write order must match the secondary constructor's read order field for field. Nullable
     * Ints go through writeValue so that a null survives the round trip and readValue can cast it
     * back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeString(answer)
        parcel.writeValue(category_id)
        parcel.writeString(question)
        parcel.writeString(main_id)
        parcel.writeValue(record_status)
        parcel.writeValue(is_have)
        parcel.writeValue(is_faq)
        parcel.writeString(category_str)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR when it rebuilds instances. newArray only
     * allocates slots that start as null.
     */
    companion object CREATOR : Parcelable.Creator<FaqBean> {
        override fun createFromParcel(parcel: Parcel): FaqBean {
            return FaqBean(parcel)
        }

        override fun newArray(size: Int): Array<FaqBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Sets name only when it is null, so a name that is already set is kept even if question
     * differs.
     */
    fun toFormat() {
        if (this.name == null) this.name = question
    }

    //获取文件列表
    val fileList: Pair<List<FaqFileItem>?, List<FaqFileItem>?> get() {
        // The result stays (null, null) when attachments is null, while an empty list gives two
        // empty lists.
        var target: Pair<List<FaqFileItem>?, List<FaqFileItem>?> = Pair(null, null)
        this.attachments?.let { data ->
            val list1 = data.filter { it.attachment_type == 2 }
            val list2 = data.filter { it.attachment_type != 2 }
            target = Pair(list1, list2)
        }
        return target
    }
}
