/*
 * Maps a list of game names to RecyclerView rows inflated from game_card. Each row's text view
 * forwards taps to the supplied listener with that row's position, and the owner maps the position
 * back to its own list.
 */
package com.belletec.retromemorygame

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class CustomGameAdapter(
    private val context: Context,
    private val gameNames: ArrayList<String>,
    private val onClickListener: OnClickListener) : RecyclerView.Adapter<CustomGameAdapter.ViewHolder>() {

        companion object {
            private const val MARGIN_SIZE = 10
            private const val TAG = "CustomGameAdapter"
        }


    /**
     * Callback for a tapped row. The position is the one the row had when it was last bound.
     */
    interface OnClickListener {
        fun onItemClicked(position: Int)
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        val text_game: TextView = itemView.findViewById(R.id.text_game)

        /**
         * Each bind sets a new click listener and replaces the old one, so a recycled view reports
         * the position it now shows.
         */
        fun bind(position: Int) {
            text_game.setOnClickListener{
                onClickListener.onItemClicked(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view:View = LayoutInflater.from(context).inflate(R.layout.game_card, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text_game.text = gameNames[position]
        holder.bind(position)
    }

    /**
     * The row count follows the list passed at construction, which the adapter keeps by reference.
     */
    override fun getItemCount(): Int {
        return gameNames.size
    }
}
