/*
 * Fills a RecyclerView of doctor rows from one of two loaded responses: a clinic doctor list or a
 * concierge doctor list. getItemCount counts the concierge list when the subscriber flag is set
 * and that list is loaded, and otherwise counts the clinic list. Binding writes name,
 * specialisation, fee, favourite heart, a five-star rating and a Picasso photo into holders
 * inflated from doctor_list_layout. Each holder's buttons act on the clinic doctor at its current
 * adapter position: marking a favourite, opening availability, or starting chat. Chat runs as a
 * chain of three Retrofit calls: book the chat appointment, fetch the chat amount, then fetch
 * online users to find the doctor's QuickBlox id and open ChatActivity.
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

import androidx.constraintlayout.widget.ConstraintLayout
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
import zenvotec.drsoncall.com.drsoncalls.Apis.ClinicDoctors.ClinicDoctorsApi
import zenvotec.drsoncall.com.drsoncalls.Apis.ConciregeDoctorsList.ConciregeDoctorsList
import zenvotec.drsoncall.com.drsoncalls.Apis.OnlineUsers
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.PicassoTrustAll
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R
import zenvotec.drsoncall.com.drsoncalls.Apis.ChatApis.ChatApptCall

/**
 * Holds one ChatFragment click listener for row taps and uses context to build dialogs and start
 * activities; openPaymentScreen also casts it to Activity.
 */
class ClinicListAdapter(
    private var mListener: ChatFragment.RecyclerViewClickListener,
    var context: Context
) : RecyclerView.Adapter<ClinicListAdapter.MyViewHolder>() {
    /**
     * Clinic response; rows read the list nested at data.data. It stays null until
     * updateClinicData, and the favourite, booking and chat actions all index into it.
     */
    private var clinicDoctorsApi  : ClinicDoctorsApi? = null
    /**
     * Concierge response, read only while is_subscriber is true; null until updateConciregeData.
     */
    private var conciergeDoctorsList  : ConciregeDoctorsList? = null

    /**
     * Set only by updateConciregeData; when true and the concierge list is loaded, the concierge
     * list is counted and bound instead of the clinic one.
     */
    private var is_subscriber : Boolean = false
    /**
     * One dialog shared by every row; chatAmountCall shows it, and the callbacks of that call and
     * of getQuickBloxDetails dismiss it.
     */
    private var pd: ProgressDialog? = null
    /**
     * Last chat amount body received by any row; openPaymentScreen reads its fee, currency and
     * payment method, so chatAmountCall must have stored it first.
     */
    private var chatAmountCall: ChatAmountCall? = null
    /**
     * Called from init so that pd exists before any holder can show it.
     */
    fun manageProgressDialog(){
        pd = ProgressDialog(context).apply {
            setMessage("Please wait...")
        }
    }
    init {
        manageProgressDialog()

    }

    /**
     * Replaces the clinic response and redraws every row. is_subscriber is left as it was, so a
     * subscriber with concierge data still gets the concierge count.
     */
    fun updateClinicData(clinicDoctorsApi : ClinicDoctorsApi){
        this.clinicDoctorsApi = clinicDoctorsApi

        notifyDataSetChanged()
    }

    /**
     * Both fields are set before notifyDataSetChanged, so the redraw counts and binds with the new
     * flag.
     */
    fun updateConciregeData(conciergeDoctorsList : ConciregeDoctorsList, is_subscriber: Boolean){
        this.conciergeDoctorsList = conciergeDoctorsList
        this.is_subscriber = is_subscriber
        notifyDataSetChanged()
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; parent is still passed so
     * that the layout's params are resolved against it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.doctor_list_layout,
                parent,
                false
            ),
            mListener

        )

    }

    /**
     * Two independent branches run on the same holder: the concierge one for subscribers, then the
     * clinic one whenever clinic data is set. When both lists are loaded, the clinic values are
     * the ones written last.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (is_subscriber) {
            if (conciergeDoctorsList != null && conciergeDoctorsList!!.data != null) {
                holder.title.setText(conciergeDoctorsList!!.data.get(position).first_name + " " + conciergeDoctorsList!!.data.get(position).last_name)
                // Concierge rows show only name, rating and photo; price, heart and all action
                // buttons are hidden.
                holder.specilisation.visibility = View.GONE
                holder.doctorRate.visibility = View.GONE
                holder.imageViewHeart.visibility = View.GONE
                holder.buttonBookApp.visibility = View.GONE
                holder.buttonChat.visibility = View.GONE
                holder.buttonsLayout.visibility = View.GONE
                // A recycled row starts from unselected stars.
                arrayOf(holder.starhomescreen, holder.starhomescreen1, holder.starhomescreen2, holder.starhomescreen3, holder.starhomescreen4).forEach { it.setImageResource(R.drawable.star_off) }
                // Rounds to the nearest whole star, so 3.6 gives 4 and selects the first four
                // stars, and 2.5 gives 3. A rounded 0 selects all five stars, and any value
                // outside 0 to 5 leaves every star unselected.
                val rating = Math.round(conciergeDoctorsList!!.data.get(position).rating)
                System.out.println("rating = rating " + rating)

                if (rating == 1) {

                    holder.starhomescreen.setImageResource(R.drawable.selectedstar)
                } else if (rating == 2) {

                    holder.starhomescreen1.setImageResource(R.drawable.selectedstar)
                    holder.starhomescreen.setImageResource(R.drawable.selectedstar)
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

                PicassoTrustAll.getInstance(context)
                    .load(conciergeDoctorsList!!.data.get(position).profile_pic)
                    .into(holder.profilePic)
            }
        }

        // Binds clinic rows from the nested list at data.data; position is bounded by
        // getItemCount, which sized the clinic case from that same nested list.
        if (clinicDoctorsApi != null&&clinicDoctorsApi!!.data != null){
            holder.title.setText(clinicDoctorsApi!!.data.data.get(position).first_name + " " + clinicDoctorsApi!!.data.data.get(position).last_name)
            holder.specilisation.setText(clinicDoctorsApi!!.data.data.get(position).specialization)
            System.out.println("look here "+clinicDoctorsApi!!.data.data.get(position).fav_doc)


            System.out.println(clinicDoctorsApi!!.data.data.get(position).profile_pic)

            // The fee shows only when both parts are present; for example, currency_code "INR" and
            // service_fees "500" give "INR 500".
            if (clinicDoctorsApi!!.data.data.get(position).currency_code != null && clinicDoctorsApi!!.data.data.get(position).service_fees != null){
                holder.doctorRate.setText(clinicDoctorsApi!!.data.data.get(position).currency_code + " " + clinicDoctorsApi!!.data.data.get(position).service_fees)
            }

            // fav_doc equal to 1 draws the filled heart; any other value, 0 included, draws the
            // grey circle.
            if (clinicDoctorsApi!!.data.data.get(position).fav_doc == 1){
                holder.imageViewHeart.setImageDrawable(context.getDrawable(R.drawable.heartfilledicon))
            } else holder.imageViewHeart.setImageResource(R.drawable.greycircle)
            // A recycled row starts from unselected stars.
            arrayOf(holder.starhomescreen, holder.starhomescreen1, holder.starhomescreen2, holder.starhomescreen3, holder.starhomescreen4).forEach { it.setImageResource(R.drawable.star_off) }
            // Same rounding as the concierge branch: 1.4 rounds to 1 and selects only the first
            // star, while 0 selects all five.
            val rating = Math.round(clinicDoctorsApi!!.data.data.get(position).rating)
            System.out.println("rating = rating " + rating)

            if (rating == 1){

                holder.starhomescreen.setImageResource(R.drawable.selectedstar)
            }

            else if (rating == 2){

                holder.starhomescreen1.setImageResource(R.drawable.selectedstar)
                holder.starhomescreen.setImageResource(R.drawable.selectedstar)
            }

            else if (rating == 3){

                holder.starhomescreen.setImageResource(R.drawable.selectedstar)
                holder.starhomescreen1.setImageResource(R.drawable.selectedstar)
                holder.starhomescreen2.setImageResource(R.drawable.selectedstar)
            }

            else if (rating == 4){

                holder.starhomescreen.setImageResource(R.drawable.selectedstar)
                holder.starhomescreen1.setImageResource(R.drawable.selectedstar)
                holder.starhomescreen2.setImageResource(R.drawable.selectedstar)
                holder.starhomescreen3.setImageResource(R.drawable.selectedstar)
            }

            else if (rating == 5 || rating == 0){

                holder.starhomescreen.setImageResource(R.drawable.selectedstar)
                holder.starhomescreen1.setImageResource(R.drawable.selectedstar)
                holder.starhomescreen2.setImageResource(R.drawable.selectedstar)
                holder.starhomescreen3.setImageResource(R.drawable.selectedstar)
                holder.starhomescreen4.setImageResource(R.drawable.selectedstar)
            }

            PicassoTrustAll.getInstance(context)
                .load(clinicDoctorsApi!!.data.data.get(position).profile_pic)
                .into(holder.profilePic)

        }




    }

    /**
     * If is_subscriber is true but the concierge list is null, the count falls through to the
     * clinic count. With neither list loaded it returns 0, so no rows are bound.
     */
    override fun getItemCount(): Int {

        if (is_subscriber) {
            if (conciergeDoctorsList != null && conciergeDoctorsList!!.data != null) {
                System.out.println("concirgeNotificationList.getData().size() " + conciergeDoctorsList!!.data.size)
                return conciergeDoctorsList!!.data.size
            }
        }

        if (clinicDoctorsApi != null && clinicDoctorsApi!!.data != null && clinicDoctorsApi!!.data.data!=null) {
            return clinicDoctorsApi!!.data.data.size
        }

        return 0
    }

    /**
     * Inner so it can reach the adapter's data, context, pd and chatAmountCall. Each action looks
     * up its doctor from clinicDoctorsApi at adapterPosition when it runs, not at bind time.
     */
    inner class MyViewHolder (view: View, listener: ChatFragment.RecyclerViewClickListener) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        var onlineDot: ImageView
        var onlinetextView: TextView
        var doctorRate: TextView
        var title: TextView
        var specilisation: TextView
        var profilePic: ImageView
        var starhomescreen: ImageView
        var starhomescreen1: ImageView
        var starhomescreen2: ImageView
        var starhomescreen3: ImageView
        var starhomescreen4: ImageView
        var buttonCall: Button? = null
        var imageViewHeart: ImageView
        var buttonBookApp: Button
        var buttonFavDoc: Button
        var buttonsLayout: ConstraintLayout
        var buttonChat: Button

        init {
            // Writes into the adapter's own mListener, which all holders share; onCreateViewHolder
            // passes the same listener to every holder.
            mListener = listener
            // The whole row forwards taps to onClick below; each button registers its own
            // listener.
            view.setOnClickListener(this)
            onlineDot = view.findViewById<ImageView>(R.id.imageView35)
            onlinetextView = view.findViewById<TextView>(R.id.textView12)
            doctorRate = view.findViewById<TextView>(R.id.textView119)
            title = view.findViewById<TextView>(R.id.textViewName)
            specilisation = view.findViewById<TextView>(R.id.textViewQualification)
            profilePic = view.findViewById<ImageView>(R.id.imageViewProfilePic)
            starhomescreen = view.findViewById<ImageView>(R.id.starhomescreen)
            // The rating code fills stars in field order: starhomescreen, then starhomescreen1 to
            // starhomescreen4, whichever view ids they are found under here.
            starhomescreen1 = view.findViewById<ImageView>(R.id.starhomescreen13)
            starhomescreen2 = view.findViewById<ImageView>(R.id.starhomescreen1)
            starhomescreen3 = view.findViewById<ImageView>(R.id.starhomescreen3)
            starhomescreen4 = view.findViewById<ImageView>(R.id.starhomescreen4)
            imageViewHeart = view.findViewById<ImageView>(R.id.imageViewHeart)
            buttonBookApp = view.findViewById<Button>(R.id.buttonBookApp)
            buttonFavDoc = view.findViewById<Button>(R.id.buttonFavDoc)
            buttonsLayout = view.findViewById<ConstraintLayout>(R.id.buttonsLayout)

            buttonFavDoc.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // A null or empty stored user id counts as signed out. The dialog then offers
                    // Sign in (LoginActivity) on its negative button and Sign up (SignUpActivity)
                    // on its positive one, and nothing is marked.
                    if (SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID) == null ||
                        SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID) == ""){
                        BottomDialog.Builder(context)
                            .setTitle("Alert!")
                            .setNegativeText("Sign in")
                            .onNegative(object : BottomDialog.ButtonCallback{
                                override fun onClick(dialog: BottomDialog) {
                                    val intent  = Intent(context, LoginActivity::class.java)
                                    context.startActivity(intent)
                                }
                            })
                            .setContent("Please choose an option to proceed.")
                            .setPositiveText("Sign up")
                            .setPositiveBackgroundColorResource(R.color.colorPrimary)
                            .setPositiveTextColorResource(android.R.color.white)
                            .onPositive(object : BottomDialog.ButtonCallback{
                                override fun onClick(dialog: BottomDialog) {
                                    val intent = Intent(context, SignUpActivity::class.java)
                                    context.startActivity(intent)
                                }
                            })
                            .show()
                    } else{
                        // The heart is filled at once without waiting for favDoc's reply; the next
                        // bind redraws it from fav_doc in the unchanged clinic data.
                        favDoc(adapterPosition)
                        imageViewHeart.setImageDrawable(context.getDrawable(R.drawable.heartfilledicon))
                    }

                }
            })
            // Opens availability for this row's clinic doctor with no sign-in check, unlike the
            // favourite and chat buttons.
            buttonBookApp.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    bookAppointmentActivity(adapterPosition)
                }
            })

            buttonChat = view.findViewById<Button>(R.id.button_chat_doctor_list)
            buttonChat.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Same sign-in gate as the favourite button; the chat chain starts only when a
                    // user id is stored.
                    if (SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID) == null ||
                        SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID) == ""){
                        BottomDialog.Builder(context)
                            .setTitle("Alert!")
                            .setNegativeText("Sign in")
                            .onNegative(object : BottomDialog.ButtonCallback{
                                override fun onClick(dialog: BottomDialog) {
                                    val intent  = Intent(context, LoginActivity::class.java)
                                    context.startActivity(intent)
                                }
                            })
                            .setContent("Please choose an option to proceed.")
                            .setPositiveText("Sign up")
                            .setPositiveBackgroundColorResource(R.color.colorPrimary)
                            .setPositiveTextColorResource(android.R.color.white)
                            .onPositive(object : BottomDialog.ButtonCallback{
                                override fun onClick(dialog: BottomDialog) {
                                    val intent = Intent(context, SignUpActivity::class.java)
                                    context.startActivity(intent)
                                }
                            })
                            .show()
                    } else{
                        book_chat_appointment(clinicDoctorsApi!!.data.data.get(adapterPosition).doctor_id)
                    }

                }
            })
        }

        /**
         * adapterPosition is NO_POSITION (-1) if the row is being removed or a data change has not
         * yet been laid out.
         */
        override fun onClick(view: View) {
            mListener.onClick(view, adapterPosition)
        }

        /**
         * Posts the favourite for the stored user and this doctor. Both callbacks are empty, so
         * neither success nor failure changes the UI or the data.
         */
        fun favDoc(position: Int) {
            val apiInterface: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)
            apiInterface.insert_fav_doc(SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID),
                clinicDoctorsApi!!.data.data.get(position).doctor_id
            ).enqueue(object : Callback<ChatApptCall> {
                override fun onResponse(call: Call<ChatApptCall>, response: Response<ChatApptCall>) {

                }

                override fun onFailure(call: Call<ChatApptCall>, t: Throwable) {

                }
            })
        }

        fun bookAppointmentActivity(position: Int) {
            val intent = Intent(context, DoctorAvailabilityActivity::class.java)
            // DoctorAvailabilityActivity receives the doctor under the extra key "doctor_id".
            intent.putExtra("doctor_id", clinicDoctorsApi!!.data.data.get(position).doctor_id)
            context.startActivity(intent)
        }

        /**
         * First step of the chat chain, sending user id, the fixed "4" and doctor_id. Any HTTP
         * response, error statuses included, moves on to chatAmountCall; a network failure ends
         * the chain silently.
         */
        fun book_chat_appointment(doctor_id: String) {
            val apiInterface: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)
            apiInterface.chat_appointment(SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID),
                "4",
                doctor_id
            ).enqueue(object : Callback<ChatApptCall> {
                override fun onResponse(call: Call<ChatApptCall>, response: Response<ChatApptCall>) {
                    // Uses adapterPosition at the moment the reply arrives, not the doctor_id
                    // argument, so the next steps look the doctor up again in the clinic list.
                    chatAmountCall(adapterPosition)

                }

                override fun onFailure(call: Call<ChatApptCall>, t: Throwable) {

                }
            })
        }

        /**
         * Second step: shows pd, then fetches the user's chat amount. Status 200 with data moves
         * on to getQuickBloxDetails for the doctor at position; a null body, any other status or
         * null data stops after the dialog is dismissed.
         */
        fun chatAmountCall(position: Int) {
            pd?.show()
            val apiInterface: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)
            apiInterface.chat_amount_call(SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID)
            ).enqueue(object : Callback<ChatAmountCall> {
                override fun onResponse(call: Call<ChatAmountCall>, response: Response<ChatAmountCall>) {
                    pd?.dismiss()
                    println("Success here in call api")
                    if (response.body() != null) {
                        // Assigns the adapter-level property, not this function, since Kotlin
                        // keeps property and function names apart; openPaymentScreen later reads
                        // it.
                        chatAmountCall = response.body()
                        if (chatAmountCall!!.status == 200) {
                            println("this data here")
                            val chatAmount: ChatAmountCall? = response.body()

                            if (chatAmount!!.data != null) {

                                // Both branches open the chat lookup, whether credits remain or not
                                if (chatAmount.data.remaining_credits.equals("0", ignoreCase = true)) {
                                    getQuickBloxDetails(clinicDoctorsApi!!.data.data.get(position).doctor_id, position)

                                } else {
                                    getQuickBloxDetails(clinicDoctorsApi!!.data.data.get(position).doctor_id, position)
                                }
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<ChatAmountCall>, t: Throwable) {
                    pd?.dismiss()
                    println("error in call api")
                }
            })
        }

        /**
         * Last step: fetches online users with the fixed "3" and the stored user id, then finds
         * doctor_id's record to get its QuickBlox id. position is used only in the log line, and
         * dismissing pd again has no visible effect.
         */
        fun getQuickBloxDetails(doctor_id: String, position: Int) {

            println("this pain start here " + doctor_id + " " + clinicDoctorsApi!!.data.data.get(position).first_name)

            val apiInterface: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)
            apiInterface.get_online_users("3",
                SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID)
            ).enqueue(object : Callback<OnlineUsers> {
                override fun onResponse(call: Call<OnlineUsers>, response: Response<OnlineUsers>) {
                    pd?.dismiss()
                    println("Success here in call api")
                    if (response.body() != null) {
                        val onlineUsers: OnlineUsers? = response.body() as OnlineUsers
                        if (onlineUsers!!.status == 200) {
                            println("this data here")
                            val userResponse: OnlineUsers? = response.body()

                            if (userResponse!!.data != null) {
                                println(" this pain name here" + (userResponse.data.records as List<Any?>).indexOf(doctor_id) + " doctor_id = " + doctor_id)
                                (userResponse.data.records as List<Any?>).indexOf(doctor_id)
                                // Compares each user_id to doctor_id ignoring case and opens
                                // ChatActivity once per match. No match means no chat screen and
                                // no message, and two matches open it twice.
                                for (i in 0..userResponse.data.records.size - 1) {
                                    if (userResponse.data.records.get(i).user_id.equals(doctor_id, ignoreCase = true)) {
                                        val quickbloxId: String = userResponse.data.records.get(i).quickblox_id
                                        // Shadows the doctor_id parameter with the record's own
                                        // user_id, which may differ from it in letter case.
                                        val doctor_id: String = userResponse.data.records.get(i).user_id
                                        openChatScreen(quickbloxId, doctor_id)
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<OnlineUsers>, t: Throwable) {
                    pd?.dismiss()
                    println("error in call api")
                }
            })
        }
        /**
         * Picks the payment screen from the stored chatAmountCall. payment_method "3" (any case)
         * opens PayuPaymentActivity for a result with request code 2, which throws if context is
         * not an Activity; anything else, null included, opens PaymentActivity. Both get the same
         * extras, with app_id sent empty.
         */
        fun openPaymentScreen(doctor_id: String) {
            println("service_fees = service_fees " + chatAmountCall!!.data.service_fees)
            println(" pp " + chatAmountCall!!.data.payment_method)
            if (chatAmountCall!!.data.payment_method != null && chatAmountCall!!.data.payment_method.equals(
                    "3",
                    ignoreCase = true
                )
            ) {
                val intent = Intent(context, PayuPaymentActivity::class.java)
                intent.putExtra("service_type", "2")
                intent.putExtra("service_name", "Chat")
                intent.putExtra("service_fees", chatAmountCall!!.data.service_fees)
                intent.putExtra("doc_id", doctor_id)
                intent.putExtra("app_id", "")
                intent.putExtra("currency_code", chatAmountCall!!.data.currency_code)

                (context as Activity).startActivityForResult(intent, 2)
            } else {
                val intent = Intent(context, PaymentActivity::class.java)
                intent.putExtra("service_type", "2")
                intent.putExtra("service_name", "Chat")
                intent.putExtra("service_fees", chatAmountCall!!.data.service_fees)
                intent.putExtra("doc_id", doctor_id)
                intent.putExtra("app_id", "")
                intent.putExtra("currency_code", chatAmountCall!!.data.currency_code)
                context.startActivity(intent)
            }
        }


        /**
         * Passes the QuickBlox id under the extra key "receipent_id", spelled as written, and the
         * doctor's user id under "doc_id".
         */
        fun openChatScreen(quickbloxId: String, doc_id: String) {
            val intent = Intent(context, ChatActivity::class.java)
            println("doctor list adapter pain$quickbloxId")
            intent.putExtra("receipent_id", quickbloxId)
            intent.putExtra("doc_id", doc_id)
            context.startActivity(intent)
        }

    }

}
