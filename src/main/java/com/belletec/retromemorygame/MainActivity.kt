/*
 * Home screen: a signed-in user who did not arrive as a guest gets a dialog with the displayName
 * from their users document and their email. The custom-games button passes the ids of the games
 * collection to the chooser for a result, and onActivityResult keeps the chosen name in gameName,
 * shows it and enables the high-score button. That button loads the chosen game's scores into
 * Scores and opens the board, so a game must be chosen before it does anything.
 */
package com.belletec.retromemorygame

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belletec.retromemorygame.models.Scores
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

class MainActivity : AppCompatActivity() {

    private lateinit var textGameName: TextView
    private lateinit var buttonCustomGames: Button
    private lateinit var buttonHighScores: Button
    private var gameName: String? = null
    private val db = Firebase.firestore

    companion object {
        /**
         * Matched in onActivityResult so that only the chooser's result can set gameName.
         */
        private const val CHOOSE_GAME_REQUEST_CODE = 248
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        textGameName = findViewById(R.id.text_game_name)
        buttonCustomGames = findViewById(R.id.button_custom_games)
        buttonHighScores = findViewById(R.id.button_high_scores)

        // A guest skipped the login, so there is nobody to show as logged in.
        val skipLogin = intent.getBooleanExtra("skip_loggin", false)
        val user = Firebase.auth.currentUser
        if (!skipLogin && user != null) {
            db.collection("users").document(user.uid).get()
                .addOnSuccessListener { document ->
                    CustomAlert().showDialog(this, document.getString("displayName"), user.email)
                }
        }

        buttonCustomGames.setOnClickListener {
            db.collection("games").get()
                .addOnSuccessListener { result ->
                    val intent = Intent(this, ChooseCustomGamesActivity::class.java)
                    // Wrapped in ArrayList so the list of names is stored as a Serializable extra.
                    intent.putExtra("customGames", ArrayList(result.documents.map { it.id }))
                    startActivityForResult(intent, CHOOSE_GAME_REQUEST_CODE)
                }
        }

        buttonHighScores.setOnClickListener {
            // Ignores the click until a game has been chosen.
            val name = gameName ?: return@setOnClickListener
            db.collection("games").document(name).collection("scores").get()
                .addOnSuccessListener { result ->
                    val highScores = ArrayList(result.documents.map {
                        Scores(it.getString("userName"), it.getString("score"))
                    })
                    val intent = Intent(this, BoardHighScoreActivity::class.java)
                    // Scores is Parcelable, so the rows travel as a parcelable list, in the order
                    // the query returned them.
                    intent.putParcelableArrayListExtra("highscores", highScores)
                    intent.putExtra("gameName", name)
                    startActivity(intent)
                }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CHOOSE_GAME_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Null data or a missing extra leaves gameName null, which blanks the title and
            // disables the high-score button.
            gameName = data?.getStringExtra("EXTRA_GAME_NAME")
            textGameName.text = gameName
            buttonHighScores.isEnabled = gameName != null
        }
    }
}
