/*
 * Runs MainActivity against the in-memory Firebase objects: a greeting dialog for a signed-in
 * user, none for a guest, a game picked in the real chooser becoming the current game, and the
 * high-score board for a game. Intents recorded from startActivityForResult are handed back with
 * receiveResult so onActivityResult sees the matching request code. Firestore documents outlive
 * each test, so game lists are checked with containsAll rather than equality.
 */
package com.belletec.retromemorygame

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val games = Firebase.firestore.collection("games")

    private fun start(intent: Intent = Intent()): Activity {
        // setup takes the activity through create, start and resume; the idle after it lets the
        // users document lookup open its dialog.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun click(activity: Activity, id: Int): Intent {
        activity.findViewById<View>(id).performClick()
        idle()
        return shadowOf(activity).nextStartedActivity
    }

    private fun rowTexts(activity: Activity, id: Int): List<String> {
        val rows = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Reads only the rows the RecyclerView has laid out as children, in screen order.
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    @Test
    fun signedInUserSeesWhoIsLoggedIn() {
        val email = signedUpAccount()
        val users = Firebase.firestore.collection("users")
        // The profile must exist before start, since onCreate reads it once.
        users.document(Firebase.auth.currentUser!!.uid).set(hashMapOf("displayName" to "Ada"))
        start()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Ada", dialog.findViewById<TextView>(R.id.text_display_name).text.toString())
        assertEquals(email, dialog.findViewById<TextView>(R.id.text_useremail).text.toString())
        // The dialog's yes button must dismiss it.
        dialog.findViewById<View>(R.id.yesBtn).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun guestSeesNoDialog() {
        signedUpAccount()
        start(Intent().putExtra("skip_loggin", true))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun chosenCustomGameBecomesCurrentGame() {
        // Only the document ids reach MainActivity; the pairs field is not read there.
        games.document("Animals").set(hashMapOf("pairs" to "8"))
        games.document("Flags").set(hashMapOf("pairs" to "12"))
        val main = start()
        val chooserIntent = click(main, R.id.button_custom_games)
        val names = chooserIntent.getSerializableExtra("customGames") as ArrayList<*>
        assertTrue(names.containsAll(listOf("Animals", "Flags")))

        val chooser = Robolectric.buildActivity(ChooseCustomGamesActivity::class.java, chooserIntent).setup().get()
        idle()
        // Picks the row by the name's index in the extra, which holds as long as the chooser shows
        // names in that order.
        chooser.findViewById<RecyclerView>(R.id.recyclerview).getChildAt(names.indexOf("Flags")).performClick()
        assertTrue(chooser.isFinishing)
        // Hands the chooser's result intent back as if the system returned it, so the title and
        // the high-score button update.
        shadowOf(main).receiveResult(chooserIntent, Activity.RESULT_OK, shadowOf(chooser).resultIntent)
        assertEquals("Flags", main.findViewById<TextView>(R.id.text_game_name).text.toString())
        assertTrue(main.findViewById<View>(R.id.button_high_scores).isEnabled)
    }

    @Test
    fun highScoreBoardListsLowestScoreFirst() {
        val scores = games.document("Fruits").collection("scores")
        // Scores are text: sorted by number the board reads Bob 9, Ada 12, Cy 30, while a text
        // sort would give 12, 30, 9, so the assertions below tell the two apart.
        for ((user, score) in listOf("Ada" to "12", "Bob" to "9", "Cy" to "30")) {
            scores.document(user).set(hashMapOf("userName" to user, "score" to score))
        }
        // As a guest, so no greeting dialog opens.
        val main = start(Intent().putExtra("skip_loggin", true))
        val chooserIntent = click(main, R.id.button_custom_games)
        // A hand-built result replaces a visit to the chooser; the chooser intent is still needed
        // to match the request code.
        shadowOf(main).receiveResult(chooserIntent, Activity.RESULT_OK, Intent().putExtra("EXTRA_GAME_NAME", "Fruits"))

        val board = Robolectric.buildActivity(BoardHighScoreActivity::class.java, click(main, R.id.button_high_scores)).setup().get()
        idle()
        assertEquals("Fruits", board.findViewById<TextView>(R.id.textBoardName).text.toString())
        assertEquals(listOf("9", "12", "30"), rowTexts(board, R.id.text_score))
        assertEquals(listOf("Bob", "Ada", "Cy"), rowTexts(board, R.id.text_user))
    }
}
