/*
 * RecyclerView adapter that lists doctor search results and starts the actions each row offers.
 * Each row shows name, specialization, fee, favourite state, star rating and photo. updateData
 * swaps in a whole result set, and MyViewHolder reads it through adapterPosition when a button is
 * tapped. Booking opens the availability screen directly. Favouriting and chatting first need a
 * stored user id; without one, a sign-in/sign-up bottom dialog appears. Chat runs three requests
 * in a row: chat_appointment, then chat_amount_call, then either a payment screen or an
 * online-users lookup that opens ChatActivity. The progress dialog pd and the field chatAmountCall
 * are shared by all rows.
 */
package zenvotec.drsoncall.com.drsoncalls.Adapters

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.github.javiersantos.bottomdialogs.BottomDialog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Activities.ChatActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.DoctorAvailabilityActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.LoginActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.PaymentActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.PayuPaymentActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.SignUpActivity
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.ChatApis.ChatAmountCall
import zenvotec.drsoncall.com.drsoncalls.Apis.OnlineUsers
import zenvotec.drsoncall.com.drsoncalls.Apis.SearchApis.SearchDoctorApi
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.PicassoTrustAll
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R
import zenvotec.drsoncall.com.drsoncalls.Apis.ChatApis.ChatApptCall

/**
 * mListener receives taps on a whole row. context must be an Activity for the PayU branch of
 * openPaymentScreen, which casts it to start an activity for a result.
 */
class SearchAdapter(
        private var mListener: ChatFragment.RecyclerViewClickListener
        ,
        var context: Context
) :
        RecyclerView.Adapter<SearchAdapter.MyViewHolder>() {


    /**
     * Stays null until updateData is called; while it or its data is null, getItemCount returns 0
     * and no rows are bound.
     */
    private var searchDoctorApi: SearchDoctorApi? = null
    /**
     * Holds the most recent chat-amount response. openPaymentScreen reads it with !!, so it must
     * be set before that method runs, which the onResponse callback does just before branching.
     */
    private var chatAmountCall: ChatAmountCall? = null
    /**
     * A single dialog for the whole adapter, so overlapping chat requests from different rows show
     * and dismiss the same instance.
     */
    private var pd: ProgressDialog? = null

    /**
     * pd is created here so it already exists before any chat button can be tapped.
     */
    init {
        manageProgressDialog()
    }

    fun manageProgressDialog() {
        pd = ProgressDialog(context);
        pd?.setMessage("Please wait...");
    }

    /**
     * Replaces the whole result set instead of merging it, and notifyDataSetChanged rebinds every
     * visible row.
     */
    fun updateData(searchDoctorApi: SearchDoctorApi) {
        this.searchDoctorApi = searchDoctorApi
        notifyDataSetChanged()
    }

    /**
     * The view-type argument is ignored because every row uses the same layout.
     */
    override fun onCreateViewHolder(group: ViewGroup, p1: Int): MyViewHolder {
        val view = LayoutInflater.from(group.context).inflate(R.layout.doctor_list_layout, group, false)
        return MyViewHolder(view, mListener)
    }

    /**
     * Binds row `position` from searchDoctorApi.data. Fields that are null print as "null" in the
     * name, because they are joined with string concatenation.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (searchDoctorApi != null && searchDoctorApi?.data != null) {
            holder.title.text = searchDoctorApi?.data?.get(position)?.first_name + " " + (searchDoctorApi?.data?.get(position)?.last_name)
            holder.specilisation.text = searchDoctorApi?.data?.get(position)?.specialization
            println("look here " + searchDoctorApi?.data?.get(position)?.fav_doc)
            println(searchDoctorApi?.data?.get(position)?.profile_pic)
            // The fee appears only when both currency code and fee are present, formatted as code,
            // a space, then the fee.
            if(searchDoctorApi?.data?.get(position)?.currency_code !=null &&  searchDoctorApi?.data?.get(position)?.service_fees!=null){
                holder.doctorRate.text = searchDoctorApi?.data?.get(position)?.currency_code + " " + (searchDoctorApi?.data?.get(position)?.service_fees)
            }

           // A fav_doc of exactly 1 shows the filled heart; any other value, including null, shows
           // the grey circle.
           if (searchDoctorApi?.data?.get(position)?.fav_doc == 1) {

                holder.imageViewHeart.setImageDrawable(context.getDrawable(R.drawable.heartfilledicon))
            } else holder.imageViewHeart.setImageResource(R.drawable.greycircle)

            // A recycled row starts from unselected stars.
            arrayOf(holder.starhomescreen, holder.starhomescreen1, holder.starhomescreen2, holder.starhomescreen3, holder.starhomescreen4).forEach { it.setImageResource(R.drawable.star_off) }
            // Rounds the doctor's rating; the !! throws if the rating is null. For example, 3.6
            // rounds to 4 and lights four stars, and 2.5 rounds to 3. A rounded value of 0 lights
            // all five stars, the same as 5, and values above 5 leave all five off.
            val rating = Math.round(searchDoctorApi?.data?.get(position)?.rating!!)
            if (rating == 1) {
                holder.starhomescreen.setImageResource(R.drawable.selectedstar)

            } else if (rating == 2) {
                holder.starhomescreen.setImageResource(R.drawable.selectedstar)
                holder.starhomescreen1.setImageResource(R.drawable.selectedstar)

            } else if (rating == 3) {
                holder.starhomescreen.setImageResource(R.drawable.selectedstar)
                holder.starhomescreen1.setImageResource(R.drawable.selectedstar)
                holder.starhomescreen2.setImageResource(R.drawable.selectedstar)

            } else if (rating == 4) {
                holder.starhomescreen.setImageResource(R.drawable.selectedstar)
                holder.starhomescreen1.setImageResource(R.drawable.selectedstar)
                holder.starhomescreen2.setImageResource(R.drawable.selectedstar)
                holder.starhomescreen3.setImageResource(R.drawable.selectedstar)

            } else if (rating == 5 || rating == 0) {
                holder.starhomescreen.setImageResource(R.drawable.selectedstar)
                holder.starhomescreen1.setImageResource(R.drawable.selectedstar)
                holder.starhomescreen2.setImageResource(R.drawable.selectedstar)
                holder.starhomescreen3.setImageResource(R.drawable.selectedstar)
                holder.starhomescreen4.setImageResource(R.drawable.selectedstar)

            }

            // The picture is fetched from the profile_pic URL through the shared PicassoTrustAll
            // instance and lands in profilePic once loaded.
            PicassoTrustAll.getInstance(context).load(searchDoctorApi?.data?.get(position)?.profile_pic).into(holder.profilePic)

        }
    }

    /**
     * The !! cannot throw here because data was checked for null in the same expression.
     */
    override fun getItemCount(): Int {
        return if (searchDoctorApi != null && searchDoctorApi?.data != null) searchDoctorApi?.data?.size!! else 0
    }


    /**
     * Declared inner so its click handlers can read the adapter's searchDoctorApi, context, pd and
     * chatAmountCall.
     */
    inner class MyViewHolder(view: View, listener: ChatFragment.RecyclerViewClickListener) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var buttonCall: Button? = null
        val doctorRate: TextView = view.findViewById(R.id.textView119)
        val title: TextView = view.findViewById(R.id.textViewName)
        val specilisation: TextView = view.findViewById(R.id.textViewQualification)
        val profilePic: ImageView = view.findViewById(R.id.imageViewProfilePic)
        val starhomescreen: ImageView = view.findViewById(R.id.starhomescreen)
        /**
         * Star order follows the field suffix, not the view id: starhomescreen1 binds id
         * starhomescreen13, and starhomescreen2 binds id starhomescreen1.
         */
        val starhomescreen1: ImageView = view.findViewById(R.id.starhomescreen13)
        val starhomescreen2: ImageView = view.findViewById(R.id.starhomescreen1)
        val starhomescreen3: ImageView = view.findViewById(R.id.starhomescreen3)
        val starhomescreen4: ImageView = view.findViewById(R.id.starhomescreen4)
        val imageViewHeart: ImageView = view.findViewById(R.id.imageViewHeart)

        val buttonBookApp: Button = view.findViewById(R.id.buttonBookApp)
        val buttonFavDoc: Button = view.findViewById(R.id.buttonFavDoc)

        val buttonChat: Button = view.findViewById(R.id.button_chat_doctor_list)


        init {
            // Assigns the adapter's mListener again with the listener that onCreateViewHolder
            // passed in, which is that same mListener.
            mListener = listener
            view.setOnClickListener(this)
            // adapterPosition is read when the click happens, so the handler uses the row's
            // position at tap time, not at bind time.
            buttonBookApp.setOnClickListener { bookAppointmentActivity(adapterPosition) }
            buttonFavDoc.setOnClickListener {
                // A user counts as signed in when the stored user id is neither null nor empty.
                // The heart turns filled immediately, without waiting for the favourite request to
                // answer.
                if (SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_USER_ID) != null && SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_USER_ID) != "") {
                    favDoc(adapterPosition)
                    imageViewHeart.setImageDrawable(context.getDrawable(R.drawable.heartfilledicon))
                } else {
                    // The negative button ("Sign in") opens LoginActivity and the positive button
                    // ("Sign up") opens SignUpActivity; the dialog offers no other choice.
                    BottomDialog.Builder(context)
                            .setTitle("Alert!")
                            .setNegativeText("Sign in")
                            .onNegative(object : BottomDialog.ButtonCallback {
                                override fun onClick(p0: BottomDialog) {
                                    val intent = Intent(context, LoginActivity::class.java)
                                    context.startActivity(intent)
                                }

                            })
                            .setContent("Please choose an option to proceed.")
                            .setPositiveText("Sign up")
                            .setPositiveBackgroundColorResource(R.color.colorPrimary)
                            .setPositiveTextColorResource(android.R.color.white)
                            .onPositive(object : BottomDialog.ButtonCallback {
                                override fun onClick(p0: BottomDialog) {
                                    val intent = Intent(context, SignUpActivity::class.java)
                                    context.startActivity(intent)
                                }

                            })
                            .show()
                }
            }


            buttonChat.setOnClickListener {
                if (SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_USER_ID) != null && SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_USER_ID) != "") {
                    // Starts the chat chain with the tapped row's doctor id; the !! throws if no
                    // search data is loaded.
                    book_chat_appointment(searchDoctorApi?.data!!.get(adapterPosition).doctor_id)
                } else {
                    BottomDialog.Builder(context)
                            .setTitle("Alert!")
                            .setNegativeText("Sign in")
                            .onNegative(object : BottomDialog.ButtonCallback {
                                override fun onClick(p0: BottomDialog) {
                                    val intent = Intent(context, LoginActivity::class.java)
                                    context.startActivity(intent)
                                }

                            })
                            .setContent("Please choose an option to proceed.")
                            .setPositiveText("Sign up")
                            .setPositiveBackgroundColorResource(R.color.colorPrimary)
                            .setPositiveTextColorResource(android.R.color.white)
                            .onPositive(object : BottomDialog.ButtonCallback {
                                override fun onClick(p0: BottomDialog) {
                                    val intent = Intent(context, SignUpActivity::class.java)
                                    context.startActivity(intent)
                                }

                            })
                            .show()
                }
            }
        }


        /**
         * Sends the user id and the doctor id to insert_fav_doc. Both callbacks are empty, so the
         * response is never read and the heart stays filled whatever the outcome.
         */
        fun favDoc(position: Int) {
            ApiClient.getClient().create(ApiInterface::class.java).insert_fav_doc(SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_USER_ID)!!, searchDoctorApi!!.data!!.get(position).doctor_id!!).enqueue(object : Callback<ChatApptCall> {
                override fun onFailure(call: Call<ChatApptCall>, t: Throwable) {

                }

                override fun onResponse(call: Call<ChatApptCall>, response: Response<ChatApptCall>) {

                }

            })

        }

        /**
         * Asks the server to create a chat appointment from the user id, the fixed "4" argument
         * and the doctor id. Retrofit calls onResponse for any HTTP reply, including error codes,
         * so any reply moves on to chatAmountCall. A network failure stops the chain silently.
         */
        fun book_chat_appointment(doctorId: String?) {

            ApiClient.getClient().create(ApiInterface::class.java).chat_appointment(SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_USER_ID)!!,"4",
                    doctorId).enqueue(object : Callback<ChatApptCall> {
                override fun onFailure(call: Call<ChatApptCall>, t: Throwable) {

                }

                override fun onResponse(call: Call<ChatApptCall>, response: Response<ChatApptCall>) {

                    // Passes the holder's current adapterPosition, not the doctor id, so the next
                    // step looks the doctor up again in searchDoctorApi.
                    chatAmountCall(adapterPosition)

                }

            })

        }

        /**
         * Shows pd and fetches the user's chat credits. The reply decides between paying first and
         * opening the chat.
         */
        fun chatAmountCall(position: Int) {
            pd?.show()
            ApiClient.getClient().create(ApiInterface::class.java).chat_amount_call(SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_USER_ID)!!
                    ).enqueue(object : Callback<ChatAmountCall> {
                override fun onFailure(call: Call<ChatAmountCall>, t: Throwable) {
                    pd?.dismiss()
                    println("error in call api")

                }

                // Continues only when the body is non-null and its status is 200. Every other
                // reply just closes the dialog.
                override fun onResponse(call: Call<ChatAmountCall>, response: Response<ChatAmountCall>) {
                    pd?.dismiss()
                    println("Success here in call api")
                    if(response?.body()!=null) {

                        // Saved in the adapter field so openPaymentScreen can read the fees,
                        // currency and payment method from it.
                        chatAmountCall=response.body() as ChatAmountCall

                        if (chatAmountCall?.status!=null&&chatAmountCall?.status == 200) {
                            println("this data here")
                            if (response.body() != null) {
                                if ((response.body() as ChatAmountCall).data != null) {
                                    // Compares remaining_credits to "0" without regard to case.
                                    // "0" leads to payment. Any other value, including a null
                                    // remaining_credits (Kotlin's nullable equals returns false),
                                    // leads to the online-user lookup.
                                    if((response.body() as ChatAmountCall).data?.remaining_credits.equals("0",true)){
                                        openPaymentScreen(searchDoctorApi?.data?.get(position)?.doctor_id!!)
                                    }
                                    else {
                                        getQuickBloxDetails(searchDoctorApi?.data?.get(position)?.doctor_id!!,position)
                                    }
                                }
                            }
                        }
                    }
                }

                // Requests online users with "3" and the user id, then opens a chat with every
                // record whose user_id matches doctor_id, ignoring case. pd was already dismissed
                // above, so its dismissals here have no visible effect.
                fun getQuickBloxDetails(doctor_id: String, position: Int) {
                    println("this pain start here "+doctor_id+" " +searchDoctorApi!!.data!!.get(position).first_name)
                    ApiClient.getClient().create(ApiInterface::class.java).get_online_users("3", SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_USER_ID)!!
                    ).enqueue(object : Callback<OnlineUsers> {
                        override fun onFailure(call: Call<OnlineUsers>, t: Throwable) {
                            pd?.dismiss()
                            println("error in call api")

                        }

                        override fun onResponse(call: Call<OnlineUsers>, response: Response<OnlineUsers>) {
                            pd?.dismiss()
                            println("Success here in call api")
                            if(response?.body()!=null) {

                                val onlineUsers=response.body() as OnlineUsers

                                if (onlineUsers?.status!=null&&onlineUsers?.status == 200) {
                                    println("this data here")
                                    if (response.body() != null) {
                                        if ((response.body() as OnlineUsers).data != null) {

                                            println(" this pain name here"+(onlineUsers.data.records as List<Any?>).indexOf(doctor_id) + " doctor_id = " + doctor_id)

                                            (onlineUsers.data.records as List<Any?>).indexOf(doctor_id)



                                            // The range 0..size-1 is empty when records is empty,
                                            // so no chat opens if the doctor is not listed. If
                                            // several records match, ChatActivity is started once
                                            // per match.
                                            for(i in 0..(onlineUsers.data.records.size-1)){

                                                if(onlineUsers.data.records.get(i).user_id.equals(doctor_id,true)){

                                                    val quickbloxId = onlineUsers.data.records.get(i).quickblox_id
                                                    val user_id = onlineUsers.data.records.get(i).user_id
                                                    openChatScreen(quickbloxId,user_id)
                                                }


                                            }

                                        }
                                    }
                                }
                            }
                        }

                    })
                    }

                // A payment_method of "3" (case-insensitive) opens PayuPaymentActivity with
                // request code 2, which needs context to be an Activity. Anything else, including
                // null, opens PaymentActivity normally. Both branches send the same extras:
                // service type "2", service name "Chat", fee, doctor id, an empty app_id and the
                // currency code.
                fun openPaymentScreen(doctorId: String) {

                    if (chatAmountCall!!.data!!.payment_method != null && chatAmountCall!!.data!!.payment_method.equals("3", true)) {
                        val intent = Intent(context, PayuPaymentActivity::class.java)
                        intent.putExtra("service_type", "2")
                        intent.putExtra("service_name", "Chat")
                        intent.putExtra("service_fees", (chatAmountCall as ChatAmountCall).data!!.service_fees)
                        intent.putExtra("doc_id", doctorId)
                        intent.putExtra("app_id", "")
                        intent.putExtra("currency_code", (chatAmountCall as ChatAmountCall).data!!.currency_code)
                        (context as Activity).startActivityForResult(intent, 2)
                    }
                    else{
                        val intent = Intent(context, PaymentActivity::class.java)
                        intent.putExtra("service_type", "2")
                        intent.putExtra("service_name", "Chat")
                        intent.putExtra("service_fees", (chatAmountCall as ChatAmountCall).data!!.service_fees)
                        intent.putExtra("doc_id", doctorId)
                        intent.putExtra("app_id", "")
                        intent.putExtra("currency_code", (chatAmountCall as ChatAmountCall).data!!.currency_code)
                        context.startActivity(intent)

                    }
                }

                // The matched record's quickblox_id goes in the "receipent_id" extra and its
                // user_id in the "doc_id" extra.
                fun openChatScreen(receipentId: String,docId:String) {


                    val intent = Intent(context,  ChatActivity::class.java)
                    println("doctor list adapter pain"+receipentId)

                    intent.putExtra("receipent_id",receipentId)

                    intent.putExtra("doc_id",docId)

                    context.startActivity(intent)
                }

            })

            }

        /**
         * Opens DoctorAvailabilityActivity with the row's doctor_id as the "doctor_id" extra; the
         * !! throws if no search data is loaded.
         */
        fun bookAppointmentActivity(position: Int) {
            val intent = Intent(context, DoctorAvailabilityActivity::class.java)
            println("doctor id here ")
            println(searchDoctorApi?.data?.get(position)?.doctor_id)
            intent.putExtra("doctor_id", searchDoctorApi?.data!!.get(position).doctor_id)
            context.startActivity(intent)
        }


        /**
         * Taps on the row outside its buttons go to mListener along with the row's current adapter
         * position.
         */
        override fun onClick(view: View) {
            mListener.onClick(view, adapterPosition)
        }

    }
}
