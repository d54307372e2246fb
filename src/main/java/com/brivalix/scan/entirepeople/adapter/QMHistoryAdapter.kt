/*
 * Binds History records into item_history_scan rows: the picture through Glide, the result text,
 * the time and a checkbox. The adapter works on the caller's own list, so additions or removals
 * show only after the caller notifies it. Checkbox clicks flip the record's isSelected in place,
 * so the selection lives in the caller's list. Row clicks and checkbox clicks then go out through
 * two optional listener interfaces.
 */
package com.brivalix.scan.entirepeople.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.bean.History
import com.bumptech.glide.Glide

/** The history grid: picture, text and time of each record; a checkbox each while editing. */
class QMHistoryAdapter(private val context: Context, private val list: MutableList<History>) :
    RecyclerView.Adapter<QMHistoryAdapter.Holder>() {

    /** false while the list is being edited */
    var canEdit = true
    /**
     * Both listeners are optional; while one is unset, its clicks do nothing more than the
     * checkbox's own toggle.
     */
    private var onItemClickListener: OnItemClickListener? = null
    private var onCheckBoxClickListener: OnCheckBoxClickListener? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_history)
        val content: TextView = view.findViewById(R.id.tv_history_content)
        val time: TextView = view.findViewById(R.id.tv_history_time)
        val checkBox: CheckBox = view.findViewById(R.id.cb_history)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_history_scan, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val history = list[position]
        // A recycled row may still hold an earlier picture, but it is hidden while the record has
        // no URL.
        if (history.imageUrl == null) {
            holder.image.visibility = View.GONE
        } else {
            holder.image.visibility = View.VISIBLE
            Glide.with(context).load(history.imageUrl).into(holder.image)
        }
        holder.content.text = history.result
        holder.time.text = history.time
        // canEdit is read only here, at bind time, so after changing it the caller must rebind the
        // rows (for example with notifyDataSetChanged) before the checkboxes appear or hide.
        holder.checkBox.visibility = if (canEdit) View.GONE else View.VISIBLE
        // A null isSelected counts as unselected: the box shows unchecked and the first click
        // turns it into true.
        holder.checkBox.isChecked = history.isSelected == true
        holder.checkBox.setOnClickListener {
            history.isSelected = history.isSelected != true
            // The position is read at click time rather than captured at bind time, so it stays
            // right after items move without a rebind.
            onCheckBoxClickListener?.onItemClick(holder.adapterPosition, holder.checkBox)
        }
        // Both listeners are set again on every bind, so a recycled holder reports only the record
        // it currently shows.
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, holder.adapterPosition) }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun setOnCheckBoxClickListener(listener: OnCheckBoxClickListener) {
        onCheckBoxClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface OnCheckBoxClickListener {
        fun onItemClick(position: Int, checkBox: CheckBox)
    }
}
