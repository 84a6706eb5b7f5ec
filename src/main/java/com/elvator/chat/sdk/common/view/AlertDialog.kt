/*
 * Builds a small dialog in code through chained calls. builder must run first, because it creates
 * the views and the Dialog that every other member uses. Each setter returns this. The negative
 * button stays hidden until it gets text; the positive button always shows and is empty unless
 * set.
 */
package com.elvator.chat.sdk.common.view

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A title, a message and up to two buttons; a button click runs its listener and closes the dialog.
 */
class AlertDialog(private val activity: Activity) {

    private lateinit var dialog: Dialog
    private lateinit var txtTitle: TextView
    private lateinit var txtMsg: TextView
    private lateinit var btnNeg: Button
    private lateinit var btnPos: Button

    /**
     * Like every member except builder, this throws if builder has not run yet, because the fields
     * are lateinit.
     */
    val isShowing: Boolean get() = dialog.isShowing

    fun builder(): AlertDialog {
        // 16 dp in pixels, truncated; at density 3 this is 48.
        val pad = (16 * activity.resources.displayMetrics.density).toInt()
        txtTitle = TextView(activity).apply { textSize = 17f }
        txtMsg = TextView(activity).apply { setPadding(0, pad, 0, pad) }
        btnNeg = Button(activity).apply { visibility = View.GONE }
        btnPos = Button(activity)
        val buttons = LinearLayout(activity).apply {
            // Zero width with weight 1 gives each visible button half the row. A gone negative
            // button takes no weight, so the positive button fills the row.
            addView(btnNeg, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(btnPos, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(txtTitle)
            addView(txtMsg)
            addView(buttons)
        }
        dialog = Dialog(activity).apply { setContentView(root) }
        return this
    }

    fun setCancelable(cancel: Boolean): AlertDialog {
        dialog.setCancelable(cancel)
        return this
    }

    fun setTitle(title: String): AlertDialog {
        txtTitle.text = title
        return this
    }

    fun setMsg(msg: String): AlertDialog {
        txtMsg.text = msg
        return this
    }

    fun setNegativeButton(text: String?, listener: View.OnClickListener?): AlertDialog {
        // Null text hides the button; any other text, even an empty string, shows it.
        btnNeg.visibility = if (text == null) View.GONE else View.VISIBLE
        btnNeg.text = text
        // The listener runs before dismiss. With a null listener the click only closes the dialog.
        // Calling this again replaces the earlier click handler.
        btnNeg.setOnClickListener { listener?.onClick(it); dialog.dismiss() }
        return this
    }

    fun setPositiveButton(text: String, listener: View.OnClickListener?): AlertDialog {
        btnPos.text = text
        btnPos.setOnClickListener { listener?.onClick(it); dialog.dismiss() }
        return this
    }

    fun show() {
        dialog.show()
    }
}
