/*
 * Gives a PictureSelection pick an activity of its own, so that permission prompts and pick
 * results have somewhere to land. The caller stores the selection with setPictureSelection and
 * then calls start. onCreate binds the selection to this activity and opens the camera or the
 * album, chosen by the intent's type extra. Permission answers go to the selection's
 * onRequestPermissionsResult listener. Activity results go to its onActivityResult.
 */
package com.star.sdk.picselection.permission

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.star.sdk.picselection.pic.PictureSelection

/**
 * Runs the camera (type 0) or album (type 1) pick of a PictureSelection in an activity of its own
 * and hands every permission and activity result back to it; it closes after the first result.
 */
class ApplyPermissionActivity : AppCompatActivity() {
    companion object {
        /**
         * The selection lives in a static field, so it must be set before start. It stays
         * reachable after this activity finishes, until the next set replaces it.
         */
        @SuppressLint("StaticFieldLeak")
        private var pictureSelection: PictureSelection? = null

        fun setPictureSelection(selection: PictureSelection) {
            pictureSelection = selection
        }

        fun start(context: Context?, type: Int) {
            context ?: return
            val intent = Intent(context, ApplyPermissionActivity::class.java).putExtra("type", type)
            // A context that is not an activity, such as the application, cannot start an activity
            // without a new task, so the flag is added only then.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no stored selection there is nothing to run, so the activity closes at once.
        val selection = pictureSelection ?: return finish()
        selection.setAct(this)
        selection.isActivityOpen = false
        // Only 0 opens the camera; 1 or any other value opens the album.
        if (intent.getIntExtra("type", 0) == 0) {
            selection.openCamera(selection.getPicOnResultCallbackListener())
        } else {
            selection.openPhoto(this, selection.getPicOnResultCallbackListener())
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        pictureSelection?.onRequestPermissionsResult?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        pictureSelection?.onActivityResult(requestCode, resultCode, data)
        finish()
    }
}
