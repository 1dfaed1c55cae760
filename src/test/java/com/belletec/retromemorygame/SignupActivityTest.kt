/*
 * Tests SignupActivity with Robolectric: a completed sign-up opens MainActivity and leaves the new
 * account signed in with a users document holding its display name, while each rejected form shows
 * its own toast, hides the progress bar and opens nothing. signUp fills all four fields and
 * clicks, then idles the main looper so Task listeners and toasts run.
 */
package com.belletec.retromemorygame

import android.view.View
import android.widget.EditText
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignupActivityTest {

    private val activity = Robolectric.buildActivity(SignupActivity::class.java).setup().get()

    /**
     * confirm defaults to password so matching passwords need not be repeated.
     */
    private fun signUp(name: String, email: String, password: String, confirm: String = password) {
        activity.findViewById<EditText>(R.id.edit_display_name).setText(name)
        activity.findViewById<EditText>(R.id.edit_email_address).setText(email)
        activity.findViewById<EditText>(R.id.edit_password).setText(password)
        activity.findViewById<EditText>(R.id.edit_confirm_passowrd).setText(confirm)
        activity.findViewById<View>(R.id.button_signup).performClick()
        idle()
    }

    private fun nextStarted() = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun signUpMakesSignedInAccountWithItsDisplayName() {
        assertFalse(activity.findViewById<View>(R.id.button_signup).isEnabled)
        // Two sign-ups on one screen check that the button still works afterward and that each new
        // account becomes the current user.
        for (name in listOf("Ada", "Bob")) {
            signUp(name, newEmail(), "secret1")
            assertEquals(MainActivity::class.java.name, nextStarted())
            val users = Firebase.firestore.collection("users")
            // The Tasks here are already complete, so result can be read without a listener.
            val document = users.document(Firebase.auth.currentUser!!.uid).get().result
            assertEquals(name, document.getString("displayName"))
        }
        assertTrue(activity.findViewById<View>(R.id.button_signup).isEnabled)
    }

    @Test
    fun signUpMistakesToastAndHideProgress() {
        val taken = signedUpAccount()
        val mistakes = listOf(
            listOf(" ", newEmail(), "secret1", "secret1") to "Make sure all fields are filled in!",
            listOf("Ada", newEmail(), "short", "short") to "Please make sure that that passwords are 6 characters or more",
            listOf("Ada", newEmail(), "secret1", "secret2") to "Passwords are different, please enter the same password!",
            listOf("Ada", taken, "secret1", "secret1") to "Failed to create account.")
        // A name of one space counts as empty; "short" has five characters, under six; the last
        // row reuses an email that already has an account.
        for ((fields, message) in mistakes) {
            signUp(fields[0], fields[1], fields[2], fields[3])
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
            assertEquals(null, nextStarted())
        }
    }

    @Test
    fun loginButtonOpensLoginActivity() {
        activity.findViewById<View>(R.id.button_login).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted())
    }
}
