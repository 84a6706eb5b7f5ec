/*
 * Routes permission requests and activity-for-result calls through one fragment per fragment
 * manager, found or added under a fixed tag. requestPermission answers at once when nothing is
 * missing. Otherwise it keeps the listener and asks for the missing permissions only, and the
 * system's answer goes to that listener. startActivityForResult stores a listener per request
 * code. onActivityResult removes that listener and calls it, so each result is delivered once.
 */
package com.star.sdk.picselection.permission

import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.star.sdk.picselection.listener.PicOnActivityResult

/**
 * Headless fragment that asks for permissions and starts activities for a result on behalf of
 * PictureSelection; each result goes to the listener given with its request code.
 */
class PermissionFragment : Fragment() {
    /**
     * Only the latest listener is kept, so a second request made before the first answer replaces
     * it.
     */
    private var permissionsListener: CheckRequestPermissionsListener? = null
    /**
     * Keyed by request code, so a new start with the same code replaces the earlier listener.
     */
    private val resultListeners = HashMap<Int, PicOnActivityResult>()

    fun requestPermission(permissions: Array<String>, requestCode: Int, listener: CheckRequestPermissionsListener) {
        val refused = permissions.filter {
            ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED
        }
        if (refused.isEmpty()) {
            listener.onAllPermissionOk(permissions)
            return
        }
        permissionsListener = listener
        // Only the missing subset is asked for. If all are then granted, onAllPermissionOk
        // receives that subset, not the full array given here.
        requestPermissions(refused.toTypedArray(), requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Pairs each permission with its grant result by index; the system returns both arrays in
        // the same order.
        val refused = permissions.filterIndexed { i, _ -> grantResults[i] != PackageManager.PERMISSION_GRANTED }
        if (refused.isEmpty()) permissionsListener?.onAllPermissionOk(arrayOf(*permissions))
        else permissionsListener?.onPermissionDenied(refused.toTypedArray())
    }

    fun startActivityForResult(intent: Intent, requestCode: Int, listener: PicOnActivityResult) {
        resultListeners[requestCode] = listener
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // remove both fetches and drops the listener, so a second result for this code reaches no
        // one.
        resultListeners.remove(requestCode)?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val TAG = "star_picselection_permission"

        fun init(activity: FragmentActivity): PermissionFragment = init(activity.supportFragmentManager)

        fun init(fragment: Fragment): PermissionFragment = init(fragment.childFragmentManager)

        private fun init(manager: FragmentManager): PermissionFragment =
            manager.findFragmentByTag(TAG) as? PermissionFragment ?: PermissionFragment().also {
                // commitNow attaches the fragment before init returns, so requests can be made on
                // it at once. The state-loss variant lets this run even after the host has saved
                // its state.
                manager.beginTransaction().add(it, TAG).commitNowAllowingStateLoss()
            }
    }
}
