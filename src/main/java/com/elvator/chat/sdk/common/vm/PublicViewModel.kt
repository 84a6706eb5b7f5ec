/*
 * An empty ViewModel with no state or methods of its own.
 */
package com.elvator.chat.sdk.common.vm

import androidx.lifecycle.ViewModel

class PublicViewModel : ViewModel()
