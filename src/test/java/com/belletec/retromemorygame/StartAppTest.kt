/*
 * Finds the launcher activity the way Android does, from the package's launch intent, starts it,
 * prints its title and visible texts, and checks that it is LoginActivity whose login button turns
 * on once the password holds any text.
 */
package com.belletec.retromemorygame

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starts the app as Android does, from the launcher entry of its manifest, and prints its screen. */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {

    @Test
    fun launcherOpensSignInWithLoginDisabledUntilPasswordHasText() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Loading the class by name ties the test to the manifest rather than to a fixed activity.
        val launcher = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        println(activity.title)
        texts(activity.findViewById(android.R.id.content)).forEach(::println)

        assertEquals(LoginActivity::class.java, activity.javaClass)
        val login = activity.findViewById<Button>(R.id.button_login_)
        assertFalse(login.isEnabled)
        // One character is enough to enable login.
        activity.findViewById<EditText>(R.id.edit_password_).setText("p")
        assertTrue(login.isEnabled)
    }

    /**
     * Walks the visible tree depth first: a hidden view drops its whole subtree, and a TextView,
     * including buttons and edit fields, gives its text or else its hint.
     */
    private fun texts(view: View): List<CharSequence> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" })
        else -> emptyList()
    }
}
