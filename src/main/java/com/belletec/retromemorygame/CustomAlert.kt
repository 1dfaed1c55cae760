/*
 * Builds and shows a modal dialog from the signed_in_as_dialog layout that displays a user's
 * display name and email.
 */
package com.belletec.retromemorygame

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.Button
import android.widget.TextView

/**
 * Custom alerts
 */
class CustomAlert {
    fun showDialog(activity: Activity?, displayName: String?, userEmail: String?) {
        // The activity must be non-null because the dialog is created from it. A null name or
        // email just leaves that text view blank.
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps cannot close the dialog, so the yes button is its only way
        // out.
        dialog.setCancelable(false)
        dialog.setTitle("Currently logged in as")
        dialog.setContentView(R.layout.signed_in_as_dialog)
        val text_displayName = dialog.findViewById<TextView>(R.id.text_display_name)
        val text_userEmail = dialog.findViewById<TextView>(R.id.text_useremail)
        text_displayName.text = displayName
        text_userEmail.text = userEmail
        val yesBtn = dialog.findViewById<Button>(R.id.yesBtn)
        yesBtn.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
