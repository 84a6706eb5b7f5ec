/*
 * An alias, so an entry-code response parses exactly as an EntryConfigBean.
 */
package com.elvator.chat.sdk.bean

typealias EntryCodeResponseBean = EntryConfigBean
