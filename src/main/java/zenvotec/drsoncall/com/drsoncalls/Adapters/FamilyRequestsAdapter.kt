/*
 * Lists pending family-member requests in a RecyclerView and lets the user accept or reject each
 * one through the server. The hosting activity supplies the fetched FamilyMemberListApi through
 * updateData. Binding and the item count both read its getData list, so the list shows no rows
 * until data arrives. Each row's accept and reject buttons pass the row position to acceptMember
 * or rejectMember. These send the current user id and that member's id, show a progress dialog
 * during the call, and ask FamilyRequestsActivity to fetch the requests again once the server
 * answers.
 */
package zenvotec.drsoncall.com.drsoncalls.Adapters

import android.app.ProgressDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quickblox.chat.model.QBChatDialog

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Activities.FamilyRequestsActivity
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.FamilyMemberListApi.FamilyMemberListApi
import zenvotec.drsoncall.com.drsoncalls.Apis.FamilyMemberListApi.FamilyMemberListApiResponse
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.PicassoTrustAll
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R
import zenvotec.drsoncall.com.drsoncalls.Apis.ProfileApi.EditBasicProfile

/**
 * mListener is handed to every view holder for whole-row clicks, while familyRequestsActivity is
 * only used to trigger a refetch after an accept or reject call gets a response.
 */
class FamilyRequestsAdapter(private val mListener: ChatFragment.RecyclerViewClickListener, private var context: Context, private val familyRequestsActivity: FamilyRequestsActivity) : RecyclerView.Adapter<FamilyRequestsAdapter.MyViewHolder>() {
    /**
     * Stays null until updateData runs; acceptMember and rejectMember dereference it with !!, so
     * they need updateData to have been called first.
     */
    private var familyMemberListApi: FamilyMemberListApi? = null
    private var pd: ProgressDialog? = null
    private lateinit var chatlist: ArrayList<QBChatDialog>

    init {
        manageProgressDialog()
    }


    /**
     * Builds the dialog without showing it; acceptMember and rejectMember each replace pd with a
     * new dialog before showing it.
     */
    fun manageProgressDialog() {
        pd = ProgressDialog(context)
        pd!!.setMessage("Please wait...")
    }

    fun acceptMember(position: Int) {
        pd = ProgressDialog(context)
        pd!!.setMessage("Please wait...")
        pd!!.show()
        val ai = ApiClient.getClient().create<ApiInterface>(ApiInterface::class.java)
        // The position indexes the same getData list used in onBindViewHolder, so tapping accept
        // on row 2 sends getData()[2].member_id.
        val call = ai.accept_family_member(SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID), familyMemberListApi!!.getData()[position].member_id)
        call.enqueue(object : Callback<EditBasicProfile> {
            // Runs for any HTTP response, error status codes included, because the response body
            // and code are not checked before dismissing and refetching.
            override fun onResponse(call: Call<EditBasicProfile>, response: Response<EditBasicProfile>) {

                println("success in acceptMember api")
                pd!!.dismiss()
                familyRequestsActivity.fetchFamilyRequests()

            }

            // Reached on network or conversion failure; no refetch happens here, so the list keeps
            // showing the same requests.
            override fun onFailure(call: Call<EditBasicProfile>, t: Throwable) {
                pd!!.dismiss()
                println("error in call api")
            }
        })
    }


    fun rejectMember(position: Int) {
        pd = ProgressDialog(context)
        pd!!.setMessage("Please wait...")
        pd!!.show()
        val ai = ApiClient.getClient().create<ApiInterface>(ApiInterface::class.java)
        val user_id = SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID)
        println("user_id = $user_id position = $position and"
                + familyMemberListApi!!.getData()[position].member_id)
        // Mirrors acceptMember but calls the reject endpoint with the same user id and member id
        // pairing.
        val call = ai.reject_family_member(user_id, familyMemberListApi!!.getData()[position].member_id)
        call.enqueue(object : Callback<EditBasicProfile> {
            override fun onResponse(call: Call<EditBasicProfile>, response: Response<EditBasicProfile>) {
                println("success in rejectMember api")
                pd!!.dismiss()
                familyRequestsActivity.fetchFamilyRequests()

            }

            override fun onFailure(call: Call<EditBasicProfile>, t: Throwable) {
                pd!!.dismiss()
                println("error in call api")
            }
        })
    }

    /**
     * Also replaces the stored context, which later ProgressDialog and Picasso calls use;
     * notifyDataSetChanged then rebinds every visible row against the new list.
     */
    fun updateData(familyMemberListApi:FamilyMemberListApi,context: Context){
        this.familyMemberListApi = familyMemberListApi
        this.context = context
        notifyDataSetChanged()

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.family_members_layout, parent, false)

        return MyViewHolder(view, mListener)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Without data the holder is left as inflated, though getItemCount returns 0 in that case
        // so no rows are bound.
        if (familyMemberListApi != null && familyMemberListApi!!.getData() != null) {
            println("check here ids are")
            holder.title.text = familyMemberListApi!!.getData()[position].first_name


            // A missing or empty picture URL goes to the else branch instead of being handed to
            // Picasso.
            if (familyMemberListApi!!.getData()[position].profile_pic != null && familyMemberListApi!!.getData()[position].profile_pic != ""
                    && !familyMemberListApi!!.getData()[position].profile_pic.isEmpty()) {
                println(familyMemberListApi!!.getData()[position].profile_pic)
                PicassoTrustAll.getInstance(context).load(familyMemberListApi!!.getData()[position].profile_pic).into(holder.imageView)
            } else {
                // Cancelling and clearing matters because holders are recycled: without it a row
                // could keep, or later receive, the previous member's picture.
                PicassoTrustAll.getInstance(context).cancelRequest(holder.imageView)
                holder.imageView.setImageDrawable(null)
            }
        }
    }




    override fun getItemCount(): Int {
        // Returns 0 whenever the API object or its data list is null, which keeps onBindViewHolder
        // from ever being asked for a position in that state.
        return if (familyMemberListApi != null && familyMemberListApi!!.getData() != null) {
            println("size is here")
            println(familyMemberListApi!!.getData().size)
            familyMemberListApi!!.getData().size
        } else {
            println("was it executed")
            0
        }
    }

    /**
     * Declared inner so the button listeners can call the adapter's acceptMember and rejectMember
     * directly.
     */
    inner class MyViewHolder(view: View, private val mListener: ChatFragment.RecyclerViewClickListener) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var title: TextView
        lateinit var date: TextView
        lateinit var description: TextView
        var imageView: ImageView
        var accept: Button
        var reject: Button


        init {
            view.setOnClickListener(this)
            imageView = view.findViewById(R.id.imageViewMember)
            title = view.findViewById(R.id.titletextviewmyreort)
            accept = view.findViewById(R.id.buttonacceptfamilymember)
            reject = view.findViewById(R.id.buttonrejectfamilymember)
            // Both buttons are forced visible whenever a holder is created, regardless of the
            // row's data.
            accept.visibility = View.VISIBLE
            reject.visibility = View.VISIBLE
            accept.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // adapterPosition is NO_POSITION while the holder is being removed or the data
                    // changed before the next layout, so such taps are ignored rather than
                    // indexing the list.
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) acceptMember(position)

                }
            })

            reject.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) rejectMember(position)

                }
            })

        }

        /**
         * Unlike the button listeners, this forwards adapterPosition without checking it, so the
         * listener can receive NO_POSITION.
         */
        override fun onClick(view: View) {
            mListener.onClick(view, adapterPosition)
        }
    }
}
