/*
 * Drives LoginActivity through Robolectric: each test fills fields by id, clicks, runs the main
 * looper so Task listeners and toasts fire, then checks toasts, view visibility and which activity
 * was started next. Accounts and the signed-in user persist for the whole run, so every test makes
 * fresh emails.
 */
package com.belletec.retromemorygame

import android.view.View
import android.widget.EditText
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    // Built without onStart, which opens MainActivity for an account signed in by an earlier test.
    private val activity = Robolectric.buildActivity(LoginActivity::class.java).create().get()

    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        // Listeners of the completed Tasks are posted to the main looper, so nothing they do is
        // visible until it is idled.
        idle()
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call sees the next start, and
     * null means none is left.
     */
    private fun nextStarted() = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun signInOpensMainActivity() {
        val email = signedUpAccount()
        // A second sign-up makes the other account current, so the email check below only passes
        // if signing in with the first account switched the current user back.
        signedUpAccount()
        type(R.id.edit_email_address_, email)
        type(R.id.edit_password_, "secret1")
        click(R.id.button_login_)
        assertEquals(MainActivity::class.java.name, nextStarted())
        assertEquals(email, Firebase.auth.currentUser!!.email)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun signInMistakesToastAndHideProgress() {
        // The email is left empty, so the password alone must be refused.
        type(R.id.edit_password_, "secret1")
        click(R.id.button_login_)
        assertEquals(activity.getString(R.string.make_sure), ShadowToast.getTextOfLatestToast())

        type(R.id.edit_email_address_, signedUpAccount())
        type(R.id.edit_password_, "wrong1")
        click(R.id.button_login_)
        assertEquals(activity.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar_).visibility)
        // Neither failed attempt may open another screen.
        assertEquals(null, nextStarted())
    }

    @Test
    fun signedInUserSkipsSignIn() {
        signedUpAccount()
        // setup runs onStart, which finds the account just signed up and goes straight to
        // MainActivity.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
    }

    @Test
    fun signUpAndGuestButtons() {
        click(R.id.button_signup_)
        assertEquals(SignupActivity::class.java.name, nextStarted())
        click(R.id.button_skip_signup)
        val guest = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, guest.component!!.className)
        // The guest intent carries the skip_loggin flag that MainActivity reads to skip the
        // signed-in greeting.
        assertTrue(guest.getBooleanExtra("skip_loggin", false))
    }

    @Test
    fun passwordReset() {
        // Switches to reset mode: the password field hides and the real reset button shows.
        click(R.id.button_forgotpassword)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.edit_password_).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.button_forgot_password_actual).visibility)

        click(R.id.button_forgot_password_actual)
        assertEquals(activity.getString(R.string.send_reset), ShadowToast.getTextOfLatestToast())

        // A fresh email has no account, so the reset fails and nothing is started.
        type(R.id.edit_email_address_, newEmail())
        click(R.id.button_forgot_password_actual)
        assertEquals(activity.getString(R.string.failed_reset), ShadowToast.getTextOfLatestToast())
        assertEquals(null, nextStarted())

        click(R.id.button_forgotpassword)
        type(R.id.edit_email_address_, signedUpAccount())
        click(R.id.button_forgot_password_actual)
        // A reset for a known account reopens LoginActivity with the password field back in view.
        assertEquals(LoginActivity::class.java.name, nextStarted())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.edit_password_).visibility)
    }
}
