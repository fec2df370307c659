/*
 * Lists the members of a FamilyMemberListApi reply in family_members_layout rows, with name and
 * photo, and reports taps to the listener. updateData supplies both the reply and the context used
 * for image loading, then redraws every row; until it is called the count is zero. Each holder
 * hides the row's accept and reject buttons when it is created.
 */
package zenvotec.drsoncall.com.drsoncalls.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import zenvotec.drsoncall.com.drsoncalls.Apis.FamilyMemberListApi.FamilyMemberListApi
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.PicassoTrustAll
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * The accepted family members, one row each (same row as FamilyRequestsAdapter, without the
 * accept/reject buttons); a tap is passed to the listener with the row position.
 */
class FamilyMembersAdapter(private val mListener: ChatFragment.RecyclerViewClickListener) : RecyclerView.Adapter<FamilyMembersAdapter.MyViewHolder>() {
    private var familyMemberListApi: FamilyMemberListApi? = null
    /**
     * Set only through updateData; while null, image loading falls back to the row view's context.
     */
    private var context: Context? = null

    fun updateData(familyMemberListApi: FamilyMemberListApi, context: Context) {
        this.familyMemberListApi = familyMemberListApi
        this.context = context
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.family_members_layout, parent, false)
        return MyViewHolder(view, mListener)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // A null reply or data ends the bind without touching the recycled row.
        val member = familyMemberListApi?.data?.get(position) ?: return
        // With last_name null, first_name Sam gives 'Sam ' and trim leaves 'Sam'.
        holder.title.text = "${member.first_name} ${member.last_name ?: ""}".trim()
        if (!member.profile_pic.isNullOrEmpty()) {
            PicassoTrustAll.getInstance(context ?: holder.itemView.context).load(member.profile_pic).into(holder.imageView)
        }
    }

    override fun getItemCount(): Int {
        return familyMemberListApi?.data?.size ?: 0
    }

    inner class MyViewHolder(view: View, private val mListener: ChatFragment.RecyclerViewClickListener) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var title: TextView = view.findViewById(R.id.titletextviewmyreort)
        var imageView: ImageView = view.findViewById(R.id.imageViewMember)

        init {
            view.setOnClickListener(this)
            // Done in init, so each holder hides the buttons once and they stay hidden across
            // every rebind.
            view.findViewById<Button>(R.id.buttonacceptfamilymember).visibility = View.GONE
            view.findViewById<Button>(R.id.buttonrejectfamilymember).visibility = View.GONE
        }

        override fun onClick(view: View) {
            // The position indexes the reply's data list; it is -1 while the row is being removed.
            mListener.onClick(view, adapterPosition)
        }
    }
}
