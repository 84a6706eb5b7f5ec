/*
 * Inflates every layout the generated data-binding mapper knows and checks each against its
 * generated binding class. Layout ids come from the R.layout fields by reflection. Each is
 * inflated into a detached FrameLayout, its class name is compared with the camel-cased layout
 * name, and every public field of the abstract binding must be filled.
 */
package com.elvator.chat.sdk.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.elvator.chat.sdk.ChatApplication
import com.elvator.chat.sdk.DataBinderMapperImpl
import com.elvator.chat.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
class LayoutBindingTest {

    @Test
    fun everyMapperLayoutInflatesToItsBindingWithAllViews() {
        val context = RuntimeEnvironment.getApplication()
        ChatApplication.init(context) // the SDK's views read it, as after a host's SDK init
        val inflater = LayoutInflater.from(context)
        val mapper = DataBinderMapperImpl()
        // getLayoutId gives 0 for a tag the mapper doesn't know, so only layouts that have a
        // binding remain.
        val layouts = R.layout::class.java.fields.filter { mapper.getLayoutId("layout/${it.name}_0") != 0 }
        // The count is pinned, so adding or dropping a bound layout means updating this number.
        assertEquals(67, layouts.size)
        for (layout in layouts) {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout.getInt(null), FrameLayout(context), false)
            // Underscores split the name and each piece is capitalised, e.g. foo_bar_baz becomes
            // FooBarBaz and the expected class FooBarBazBindingImpl.
            val name = layout.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) }
            assertEquals(layout.name, "${name}BindingImpl", binding.javaClass.simpleName)
            // every view and included binding the class declares is found in the layout
            binding.javaClass.superclass.declaredFields.filter { Modifier.isPublic(it.modifiers) }.forEach {
                // The superclass is the abstract binding whose public fields hold the views with
                // ids and the included bindings; a null one means the layout lacks a view the
                // class expects.
                assertNotNull("${layout.name}.${it.name}", it.get(binding))
            }
            binding.executePendingBindings()
            // The binding must be registered on its root view so getBinding finds the same object
            // again.
            assertEquals(binding, DataBindingUtil.getBinding<ViewDataBinding>(binding.root))
        }
    }
}
