/*
 * Binds one list to a RecyclerView in a single layout mode, fixed by the type constructor
 * argument. getItemViewType reports that mode for every row, so onCreateViewHolder, the ViewHolder
 * and onBindViewHolder all branch on the same value. The home and edit-group modes cast each item
 * to UserGroup, and the purse-selection mode casts it to String. Clicks, deletes, renames and drag
 * starts go to an optional ItemListener along with the bound position. In edit mode the adapter
 * itself reorders the list when a row's top icon is tapped.
 */
package com.zallaro.bitan.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zallaro.bitan.R
import com.zallaro.bitan.bean.UserGroup
import com.zallaro.bitan.widget.recyclerview.ItemTouchHelperAdapter

import java.util.ArrayList
import java.util.Collections

/**
 * When reordering is used, list must be mutable at runtime, because both move methods swap its
 * elements in place through Collections.swap.
 */
class GroupRecAdapter<T>(var context: Context, var list: List<T>, var type: Int) : RecyclerView.Adapter<GroupRecAdapter.ViewHolder>(), ItemTouchHelperAdapter {

    /**
     * Stays null until setOnClicklisten is called, and every callback is skipped while it is null.
     */
    private var listener: ItemListener? = null

    val viewType: Int
        get() = type


    override fun onItemMove(fromPosition: Int?, toPosition: Int?) {
        // Exchanges only the two slots and sends no notification; both positions must be non-null
        // and in range, or the !! or the swap throws.
        Collections.swap(list, fromPosition!!, toPosition!!)
    }

    // Moves the item at the given position to index 1 by successive swaps.
    private fun onItemMove(position: Int?) {
        // Position 0 takes one swap with index 1. Position 4 swaps (4,3), (3,2) and (2,1), so the
        // item lands at 1 and former items 1 to 3 shift down by one. Position 1 runs neither loop.
        if (position!! < 1) {
            for (i in position until 1) {
                Collections.swap(list, i, i + 1)
            }
        } else {
            for (i in position downTo 2) {
                Collections.swap(list, i, i - 1)
            }
        }
    }

    interface ItemListener {
        fun itemClick(position: Int)

        fun deleteItem(position: Int)

        fun resetName(position: Int)

        fun longDrag(viewHolder: ViewHolder)
    }

    fun addItem(item: T) {
        // Builds a fresh ArrayList holding the old items plus the new one and assigns it to list,
        // leaving the previous list object unchanged.
        val newList = ArrayList<T>()
        newList.addAll(list)
        newList.add(item)
        notifyDataSetChanged()
        list = newList
    }

    /**
     * Unknown types inflate the same layout as SELECT_PURSE, but their holder looks up no views.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val viewHolder: ViewHolder
        when (viewType) {
            HOME_FRAGEMT -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_rec_group, parent, false)
                viewHolder = ViewHolder(view, viewType)
            }
            EDIT_GROUP -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_rec_edit_group, parent, false)
                viewHolder = ViewHolder(view, viewType)
            }
            SELECT_PURSE -> {
                val view = LayoutInflater.from(context).inflate(R.layout.dialog_text, parent, false)
                viewHolder = ViewHolder(view, viewType)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.dialog_text, parent, false)
                viewHolder = ViewHolder(view, viewType)
            }
        }
        return viewHolder
    }

    fun setOnClicklisten(listener: ItemListener) {
        this.listener = listener
    }

    fun getItem(position: Int): T {
        return list[position]
    }

    override fun getItemCount(): Int {
        return list.size
    }


    /**
     * Every row reports the same type, so each adapter creates all its holders from one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return type
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        when (type) {
            HOME_FRAGEMT -> {
                val group = list[position] as UserGroup
                if (holder != null) {
                    holder.name.text = group.groupName
                    holder.itemView.setOnClickListener {
                        if (listener != null) {
                            listener!!.itemClick(position)
                        }
                    }
                }
            }
            EDIT_GROUP -> {
                val group = list[position] as UserGroup
                if (holder != null) {
                    holder.name.text = group.groupName
                    // The first row is locked only when its userGroupId is 0. Its delete, top and
                    // drag icons are hidden, and the rename text says it cannot be edited.
                    if (position == 0 && group.userGroupId == 0) {
                        holder.delete!!.visibility = View.GONE
                        holder.top!!.visibility = View.GONE
                        holder.image!!.visibility = View.GONE
                        holder.resetName!!.text = context.getString(R.string.non_editable)
                    } else {
                        holder.delete!!.visibility = View.VISIBLE
                        holder.top!!.visibility = View.VISIBLE
                        holder.image!!.visibility = View.VISIBLE
                        holder.resetName!!.text = context.getString(R.string.activity_atr_group_reset_name)
                        holder.delete!!.setOnClickListener {
                            if (listener != null) {
                                listener!!.deleteItem(position)
                            }
                        }
                        holder.top!!.setOnClickListener {
                            // Animates the row to index 1 and reorders the backing list to match.
                            // It then rebinds rows 1 through position (start 1, count position),
                            // so their click lambdas, which captured old positions, receive
                            // current indexes.
                            notifyItemMoved(position, 1)
                            onItemMove(position)
                            notifyItemRangeChanged(1, position)
                        }
                        holder.image!!.setOnLongClickListener {
                            if (listener != null) {
                                listener!!.longDrag(holder)
                            }
                            // Returning true marks the long press as consumed.
                            true
                        }

                        holder.resetName!!.setOnClickListener {
                            listener?.resetName(position)
                        }
                    }
                }

            }
            SELECT_PURSE -> {
                val text = list[position] as String
                // Only this branch returns early on a null holder; the other branches guard with
                // an if.
                if (holder == null) return
                val textView = holder.name
                if (textView != null) textView.text = text
                holder!!.name!!.setOnClickListener {
                    if (listener != null) {
                        listener!!.itemClick(position)
                    }
                }
            }
            else -> {
            }
        }
    }


    /**
     * Only the views for the given viewType are looked up. The other lateinit fields stay unset
     * and throw if read, and for an unknown type none are set.
     */
    class ViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
        lateinit var name: TextView
        lateinit var resetName: TextView
        lateinit var delete: ImageView
        lateinit var image: ImageView
        lateinit var top: ImageView

        init {
            when (viewType) {
                HOME_FRAGEMT -> name = view.findViewById(R.id.tv_name)
                EDIT_GROUP -> {
                    name = view.findViewById(R.id.tv_name)
                    resetName = view.findViewById(R.id.tv_reset)
                    delete = view.findViewById(R.id.iv_delect)
                    image = view.findViewById(R.id.iv_image)
                    top = view.findViewById(R.id.iv_top)
                }
                SELECT_PURSE -> name = view.findViewById(R.id.text)
            }
        }
    }

    /**
     * Mode values passed in as type and returned from getItemViewType; each selects a layout, a
     * set of looked-up views and a binding branch.
     */
    companion object {
        const val HOME_FRAGEMT = 0
        const val EDIT_GROUP = 1
        const val SELECT_PURSE = 2
    }
}
