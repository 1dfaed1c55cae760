/*
 * Maps a list of Scores records to RecyclerView rows inflated from score_card. Each row shows the
 * record's user name and score text in the order the list already has, so any sorting must happen
 * before the list is passed in.
 */
package com.belletec.retromemorygame

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belletec.retromemorygame.models.Scores

class HighScoreAdapter(
    private val context: Context,
    private val scores: ArrayList<Scores>) : RecyclerView.Adapter<HighScoreAdapter.ViewHolder>() {

        companion object {
            private const val MARGIN_SIZE = 10
            private const val TAG = "HighScoreAdapter"
        }

    interface OnClickListener {
        fun onItemClicked(position: Int)
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        val text_user: TextView = itemView.findViewById(R.id.text_user)
        val text_score: TextView = itemView.findViewById(R.id.text_score)

        fun bind(position: Int) {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view:View = LayoutInflater.from(context).inflate(R.layout.score_card, parent, false)
        return ViewHolder(view)
    }

    /**
     * The score is shown as its raw stored string with no number formatting. A null user name or
     * score leaves that field blank.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text_user.text = scores[position].userName
        holder.text_score.text = scores[position].score
        holder.bind(position)
    }

    /**
     * The count follows the list passed at construction, which the adapter holds by reference and
     * never changes itself.
     */
    override fun getItemCount(): Int {
        return scores.size
    }
}
