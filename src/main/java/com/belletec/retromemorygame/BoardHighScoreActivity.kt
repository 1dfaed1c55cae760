/*
 * Shows one board's high scores. The activity reads the score list and the board name from the
 * intent that launched it, sorts the scores by their numeric value, and hands the sorted copy to
 * HighScoreAdapter for display in a vertical list.
 */
package com.belletec.retromemorygame

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belletec.retromemorygame.models.Scores

class BoardHighScoreActivity :AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var textBoardName: TextView
    private lateinit var adapter: HighScoreAdapter
    private var highScores: ArrayList<Scores>? = null
    private var gameName: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_board_high_score)


        // Either extra may be missing. A null score list leaves the sorted list empty, so the
        // screen then shows only the board name.
        highScores =  intent.getParcelableArrayListExtra("highscores")
        gameName = intent.getStringExtra("gameName")

        textBoardName = findViewById(R.id.textBoardName)
        textBoardName.setText(gameName)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(true)


        /**
         * Sort the scores in ascending order of their number
         */
        var list: ArrayList<Scores>? = arrayListOf()
        highScores?.let {
            // Scores are stored as strings and parsed as doubles here. Text that does not parse
            // becomes null, and sortedBy places nulls first, so "12", "x", "3.5" end up in the
            // order "x", "3.5", "12".
            it.sortedBy { scoreRecord ->
                scoreRecord.score?.toDoubleOrNull()
            }.let {
                // Copying into a new ArrayList leaves the list from the intent in its received
                // order and gives the adapter the type it requires.
                list = ArrayList(it)
            }
        }
        list?.let {
            adapter = HighScoreAdapter(this@BoardHighScoreActivity, it)
        }

        recyclerView.adapter = adapter
    }


}
