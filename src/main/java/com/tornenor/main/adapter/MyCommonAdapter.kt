/*
 * The adapter never edits paths itself. Clicks only report adapter positions to the listener, and
 * setShowDel switches the delete badges and the add cell together by rebinding every row.
 */
package com.tornenor.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tornenor.main.R

/**
 * Grid of the pictures in paths (local paths or URLs); while deleting is on and there are fewer than
 * maxNum, an add cell follows them. A picture's position is its index in paths.
 */
class MyCommonAdapter(private val paths: List<String>, private val maxNum: Int) :
    RecyclerView.Adapter<MyCommonAdapter.PicHolder>() {

    interface OnItemClickListener {
        fun onItemDelClick(position: Int)
        fun onItemAddClick(position: Int)
        fun onItemPicClick(position: Int)
    }

    class PicHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.item_pic_image)
        val add: View = view.findViewById(R.id.item_pic_add)
        val del: View = view.findViewById(R.id.item_pic_del)
    }

    private var showDel = false
    private var listener: OnItemClickListener? = null

    /**
     * Rebinds all rows, since the item count and every badge's visibility may change.
     */
    fun setShowDel(showDel: Boolean) {
        this.showDel = showDel
        notifyDataSetChanged()
    }

    fun setOnMyClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Example: 3 paths with maxNum 9 give 4 items while deleting is on and 3 when it is off; 9
     * paths give 9 either way.
     */
    override fun getItemCount(): Int = paths.size + if (showDel && paths.size < maxNum) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PicHolder =
        PicHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pic_layout, parent, false))

    override fun onBindViewHolder(holder: PicHolder, position: Int) {
        val isAdd = position >= paths.size
        holder.add.visibility = if (isAdd) View.VISIBLE else View.GONE
        holder.del.visibility = if (showDel && !isAdd) View.VISIBLE else View.GONE
        if (isAdd) {
            // Clearing stops a recycled holder from still showing the picture it held before.
            Glide.with(holder.image).clear(holder.image)
        } else {
            Glide.with(holder.image).load(paths[position]).into(holder.image)
        }
        // isAdd is fixed at bind time, but bindingAdapterPosition is read at click time, so the
        // reported position follows later moves.
        holder.itemView.setOnClickListener {
            if (isAdd) listener?.onItemAddClick(holder.bindingAdapterPosition)
            else listener?.onItemPicClick(holder.bindingAdapterPosition)
        }
        // Set on every row; while the badge is GONE it gets no clicks.
        holder.del.setOnClickListener { listener?.onItemDelClick(holder.bindingAdapterPosition) }
    }
}
