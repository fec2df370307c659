/*
 * Shows each FAQ record's question in a faqs_layout row and reports taps to the listener. Until
 * updateData supplies a reply the list has no rows, and each call redraws all of them.
 */
package zenvotec.drsoncall.com.drsoncalls.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import zenvotec.drsoncall.com.drsoncalls.Apis.FAQResponse
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * One row per FAQ question; a tap is passed to the listener with the row position.
 */
class FAQsAdapter(private val mListener: ChatFragment.RecyclerViewClickListener) : RecyclerView.Adapter<FAQsAdapter.MyViewHolder>() {
    private var faqResponse: FAQResponse? = null

    /**
     * Replaces the reply as a whole; there is no partial update.
     */
    fun updateData(faqResponse: FAQResponse) {
        this.faqResponse = faqResponse
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.faqs_layout, parent, false)
        return MyViewHolder(view, mListener)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Any null link in the chain sets null text, which a TextView shows as empty.
        holder.question.text = faqResponse?.data?.records?.get(position)?.question
    }

    override fun getItemCount(): Int {
        return faqResponse?.data?.records?.size ?: 0
    }

    inner class MyViewHolder(view: View, private val mListener: ChatFragment.RecyclerViewClickListener) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var question: TextView = view.findViewById(R.id.textViewFaqQuestion)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // The position indexes data.records; it is -1 if the row is being removed.
            mListener.onClick(view, adapterPosition)
        }
    }
}
