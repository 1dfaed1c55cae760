/*
 * Lets the user pick one custom game name from a list sent by the caller and returns it as an
 * activity result. The adapter reports only the tapped position, which is mapped back to the same
 * list to build the reply.
 */
package com.belletec.retromemorygame

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ChooseCustomGamesActivity :AppCompatActivity() {

    private lateinit var recyclerview: RecyclerView
    private  var customGames: ArrayList<String>? = null
    private lateinit var adapter: CustomGameAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_custom_games)

        recyclerview = findViewById(R.id.recyclerview)
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.setHasFixedSize(true)

        // The caller must send an ArrayList<String> under "customGames". A missing extra or any
        // other type makes this cast give null, and the non-null assertion below then throws.
        customGames = intent.getSerializableExtra("customGames") as? ArrayList<String>

        adapter = CustomGameAdapter(this, customGames!!, object : CustomGameAdapter.OnClickListener {
            override fun onItemClicked(position: Int) {
                val resultData = Intent()
                resultData.putExtra("EXTRA_GAME_NAME", customGames!![position])
                // The chosen name goes back under "EXTRA_GAME_NAME" with RESULT_OK, and finish()
                // returns control to the caller at once.
                setResult(Activity.RESULT_OK, resultData)
                finish()
            }
        })

        recyclerview.adapter = adapter

    }
}
