/*
 * Requests permissions through a fragment with no view. init adds the fragment with commitNow, so
 * it is attached before requestPermission launches the request. The result goes to the listener,
 * and then the fragment removes itself.
 */
package com.elvator.chat.sdk.common.tools.permission

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * A fragment without a view that requests permissions for its activity and hands the listener
 * whether all were granted.
 */
class PermissionFragment : Fragment() {

    private var listener: ((Boolean) -> Unit)? = null

    private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        listener?.invoke(result.values.all { it })
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    fun requestPermission(vararg permissions: String) {
        launcher.launch(arrayOf(*permissions))
    }

    companion object {
        fun init(activity: FragmentActivity, listener: (Boolean) -> Unit): PermissionFragment {
            val fragment = PermissionFragment()
            fragment.listener = listener
            activity.supportFragmentManager.beginTransaction().add(fragment, "StarPermissionFragment").commitNow()
            return fragment
        }
    }
}
