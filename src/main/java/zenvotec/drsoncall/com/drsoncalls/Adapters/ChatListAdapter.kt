/*
 * Binds the users of an OnlineUsers reply to chat_list_layout rows and passes row taps back to a
 * ChatFragment listener. updateData replaces the stored dialogs and reply, then redraws every row.
 * getItemCount and onBindViewHolder both read the reply's records, so the row count and the bound
 * rows come from one list. Each holder forwards its tap with adapterPosition.
 */
package zenvotec.drsoncall.com.drsoncalls.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quickblox.chat.model.QBChatDialog

import zenvotec.drsoncall.com.drsoncalls.Apis.OnlineUsers
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.PicassoTrustAll
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * One row per chat user in onlineUsers.data.records, in that order (ChatFragment's click handler
 * indexes the same list), with the last message, its time and the unread count that ChatFragment
 * merged in from the dialogs.
 */
class ChatListAdapter(private val mListener: ChatFragment.RecyclerViewClickListener, private val context: Context?) : RecyclerView.Adapter<ChatListAdapter.MyViewHolder>() {
    private var chatlist: ArrayList<QBChatDialog>? = null
    private var onlineUsers: OnlineUsers? = null

    /**
     * Callers pass the whole merged state each time; notifyDataSetChanged rebinds all rows rather
     * than working out what changed.
     */
    fun updateData(chatlist: ArrayList<QBChatDialog>, onlineUsers: OnlineUsers) {
        this.chatlist = chatlist
        this.onlineUsers = onlineUsers
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_list_layout, parent, false)
        return MyViewHolder(view, mListener)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // A null reply, data or records ends the bind early, leaving a recycled row showing its
        // previous user.
        val user = onlineUsers?.data?.records?.get(position) ?: return
        // A null last_name adds only a trailing space, which trim removes: first_name Sam gives
        // 'Sam'.
        holder.name.text = "${user.first_name} ${user.last_name ?: ""}".trim()
        holder.lastMessage.text = user.lastMessage ?: ""
        holder.date.text = user.lastMessageSentDate ?: ""
        // A null count becomes 0 and hides the badge; a count of 3 shows '3'.
        val unread = user.unreadMessageCount ?: 0
        holder.unreadCount.text = unread.toString()
        holder.unreadCount.visibility = if (unread > 0) View.VISIBLE else View.GONE
        if (!user.profile_pic.isNullOrEmpty()) {
            // The adapter's context is preferred; when it is null, the row's own context loads the
            // image.
            PicassoTrustAll.getInstance(context ?: holder.itemView.context).load(user.profile_pic).into(holder.profilePic)
        }
    }

    override fun getItemCount(): Int {
        return onlineUsers?.data?.records?.size ?: 0
    }

    inner class MyViewHolder(view: View, private val mListener: ChatFragment.RecyclerViewClickListener) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var name: TextView = view.findViewById(R.id.textViewChatName)
        var lastMessage: TextView = view.findViewById(R.id.textViewChatLastMessage)
        var date: TextView = view.findViewById(R.id.textViewChatDate)
        var unreadCount: TextView = view.findViewById(R.id.textViewChatUnread)
        var profilePic: ImageView = view.findViewById(R.id.imageViewChatProfile)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // adapterPosition is the index into the same records list; RecyclerView gives -1 while
            // the row is being removed.
            mListener.onClick(view, adapterPosition)
        }
    }
}
