/*
 * Shows a RecyclerView of doctors taken from one of two server lists, and links each row's buttons
 * to network calls and screens. The adapter holds both lists, a subscriber flag, one shared
 * progress dialog and the last chat amount response. updateData and updateConciregeData replace
 * the data and redraw every row. The chat button runs a chain of Retrofit calls: book a chat,
 * fetch the chat amount, fetch online users, then open ChatActivity. Actions that need a signed-in
 * user first check the stored user id; without one they offer sign in or sign up.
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
import zenvotec.drsoncall.com.drsoncalls.Apis.ConciregeDoctorsList.ConciregeDoctorsList
import zenvotec.drsoncall.com.drsoncalls.Apis.FeaturedDoctorList
import zenvotec.drsoncall.com.drsoncalls.Apis.OnlineUsers
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.PicassoTrustAll
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R
import zenvotec.drsoncall.com.drsoncalls.Apis.ChatApis.ChatApptCall

/**
 * Adapter whose rows come from the concierge list when is_subscriber is true and that list has
 * data, and from the nested featured list otherwise. The context given here is used to build the
 * progress dialog, load images, show bottom dialogs and start activities. openPaymentScreen casts
 * it to Activity, so that path needs an Activity context. Row taps go to mListener with the row's
 * adapter position.
 */
class DoctorsListAdapter(private var mListener: ChatFragment.RecyclerViewClickListener,  var context: Context): RecyclerView.Adapter<DoctorsListAdapter.MyViewHolder>(){
    /**
     * Featured doctors response. Its rows sit one level deeper than the concierge rows, at
     * getData().getData(). The chat, favourite and booking actions read only this list, whichever
     * list is on screen.
     */
    private var featuredDoctorList: FeaturedDoctorList? = null
    /**
     * Concierge doctors response, whose getData() is the row list itself. It is shown only while
     * is_subscriber is true.
     */
    private var conciergeDoctorsList: ConciregeDoctorsList?= null
    /**
     * Chooses which list getItemCount and onBindViewHolder use. It changes only through
     * updateConciregeData.
     */
    private var is_subscriber:Boolean = false
    /**
     * One dialog shared by every row. chatAmountCall shows it, and whichever callback comes next
     * dismisses it.
     */
    private var pd:ProgressDialog? = null
    /**
     * Last chat amount body with status set. It is written in chatAmountCall's response and read
     * by openPaymentScreen, which needs a successful chatAmountCall to have run first.
     */
    private var chatAmountCall: ChatAmountCall? = null
    init{
        manageProgressDialog()
    }

    /**
     * Builds the shared "Please wait..." dialog from the adapter's context. The init block calls
     * it, so pd is never null once the adapter exists.
     */
    fun manageProgressDialog(){
        pd = ProgressDialog(context);
        (pd as ProgressDialog).setMessage("Please wait...")
    }

    /**
     * Replaces the featured data and redraws all rows. is_subscriber stays as it was, so a
     * subscriber with concierge data still sees the concierge rows.
     */
    fun updateData(featuredDoctorList: FeaturedDoctorList) {
        this.featuredDoctorList = featuredDoctorList
        notifyDataSetChanged()
    }

    /**
     * Sets the concierge data and the subscriber flag together, then redraws all rows. Because
     * getItemCount reads both values, they have to change in the same call.
     */
    fun updateConciregeData(conciergeDoctorsList: ConciregeDoctorsList, is_subscriber:Boolean) {
        this.conciergeDoctorsList = conciergeDoctorsList
        this.is_subscriber = is_subscriber
        notifyDataSetChanged()
    }

    /**
     * Each row inflates doctor_list_layout without attaching it to the parent, because
     * RecyclerView attaches it. The holder gets the click listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DoctorsListAdapter.MyViewHolder {
        var v: View = LayoutInflater.from(parent.context).inflate(R.layout.doctor_list_layout, parent,false)
        return MyViewHolder(v, mListener)
    }
    /**
     * Fills a row in two passes. The concierge pass runs only for subscribers. The featured pass
     * runs whenever the featured data is non-null, so if both lists are set the featured values
     * overwrite the title and stars. The position comes from getItemCount, which counts the
     * concierge list when it is in use.
     */
    override fun onBindViewHolder(holder: DoctorsListAdapter.MyViewHolder, position: Int) {

            if(is_subscriber){
                // The concierge data can still be null before updateConciregeData supplies a list.
                // In that case this pass draws nothing.
                if (conciergeDoctorsList!=null && conciergeDoctorsList!!.getData()!=null) {
                    holder.title.text =  conciergeDoctorsList!!.getData()!!.get(position).getFirst_name()+" "+conciergeDoctorsList!!.getData()!!.get(position).getLast_name()
                    // The concierge row shows only the name, stars and picture. The
                    // specialisation, rate, heart, buttons and button layout are all hidden.
                    holder.specilisation.setVisibility(View.GONE)
                    holder.doctorRate.setVisibility(View.GONE)
                    holder.imageViewHeart.setVisibility(View.GONE)
                    holder.buttonBookApp.setVisibility(View.GONE)
                    holder.buttonChat.setVisibility(View.GONE)
                    holder.buttonsLayout.setVisibility(View.GONE)
                    // A recycled row starts from unselected stars.
                    arrayOf(holder.starhomescreen, holder.starhomescreen1, holder.starhomescreen2, holder.starhomescreen3, holder.starhomescreen4).forEach { it.setImageResource(R.drawable.star_off) }
                    // Math.round rounds to the nearest whole number, with halves going up. For
                    // example, 3.6 and 3.5 both become 4, so four stars are filled. Results above
                    // 5 or below 0 match no branch and keep all stars off.
                    var rating=Math.round(conciergeDoctorsList!!.getData()!!.get(position).getRating())
                    println("rating = rating $rating")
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

                    } else if (rating == 5) {
                        holder.starhomescreen.setImageResource(R.drawable.selectedstar)
                        holder.starhomescreen1.setImageResource(R.drawable.selectedstar)
                        holder.starhomescreen2.setImageResource(R.drawable.selectedstar)
                        holder.starhomescreen3.setImageResource(R.drawable.selectedstar)
                        holder.starhomescreen4.setImageResource(R.drawable.selectedstar)
                    }
                    else if (rating==0) {
                        holder.starhomescreen.setImageResource(R.drawable.selectedstar)
                        holder.starhomescreen1.setImageResource(R.drawable.selectedstar)
                        holder.starhomescreen2.setImageResource(R.drawable.selectedstar)
                        holder.starhomescreen3.setImageResource(R.drawable.selectedstar)
                        holder.starhomescreen4.setImageResource(R.drawable.selectedstar)
                    }
                    // Loads the doctor's profile_pic value into profilePic through the
                    // PicassoTrustAll instance.
                    PicassoTrustAll.getInstance(context).load( conciergeDoctorsList!!.getData()!!.get(position).getProfile_pic()).into(holder.profilePic)
                }
            }
            // This check covers only the outer getData(). The inner getData() is dereferenced with
            // !! on every line below.
            if (featuredDoctorList!=null && featuredDoctorList!!.getData()!=null) {
                holder.title.text = featuredDoctorList!!.getData()!!.getData()!!.get(position).getFirst_name()+" "+featuredDoctorList!!.getData()!!.getData()!!.get(position).getLast_name()
                holder.specilisation.text = featuredDoctorList!!.getData()!!.getData()!!.get(position).getSpecialization()
                println("look here "+featuredDoctorList!!.getData()!!.getData()!!.get(position).getFav_doc())
                println(featuredDoctorList!!.getData()!!.getData()!!.get(position).getProfile_pic())
                // The rate text is set only when both the currency code and the fee are present.
                // Otherwise doctorRate keeps the text it already had.
                if(featuredDoctorList!!.getData()!!.getData()!!.get(position).getCurrency_code()!= null && featuredDoctorList!!.getData()!!.getData()!!.get(position).getService_fees()!=null) {
                    holder.doctorRate.text = (featuredDoctorList!!.getData()!!.getData()!!.get(position).getCurrency_code()+" "+
                            featuredDoctorList!!.getData()!!.getData()!!.get(position).getService_fees() )
                }
                // A fav_doc value of exactly 1 shows the filled heart, and any other value shows
                // the grey circle. Setting one or the other on every bind replaces whatever a
                // recycled row showed before.
                if (featuredDoctorList!!.getData()!!.getData()!!.get(position).getFav_doc() == 1) {
                    holder.imageViewHeart.setImageDrawable(context.getDrawable(R.drawable.heartfilledicon));

                } else holder.imageViewHeart.setImageResource(R.drawable.greycircle)
                // A recycled row starts from unselected stars.
                arrayOf(holder.starhomescreen, holder.starhomescreen1, holder.starhomescreen2, holder.starhomescreen3, holder.starhomescreen4).forEach { it.setImageResource(R.drawable.star_off) }
                // Same rounding as the concierge pass. For example, 1.4 rounds to 1 and fills only
                // the first star.
                var rating=Math.round(featuredDoctorList!!.getData()!!.getData()!!.get(position).getRating())
                println("rating = rating $rating")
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

                } else if (rating == 5) {
                    holder.starhomescreen.setImageResource(R.drawable.selectedstar)
                    holder.starhomescreen1.setImageResource(R.drawable.selectedstar)
                    holder.starhomescreen2.setImageResource(R.drawable.selectedstar)
                    holder.starhomescreen3.setImageResource(R.drawable.selectedstar)
                    holder.starhomescreen4.setImageResource(R.drawable.selectedstar)
                }
                else if (rating==0) {
                    holder.starhomescreen.setImageResource(R.drawable.selectedstar)
                    holder.starhomescreen1.setImageResource(R.drawable.selectedstar)
                    holder.starhomescreen2.setImageResource(R.drawable.selectedstar)
                    holder.starhomescreen3.setImageResource(R.drawable.selectedstar)
                    holder.starhomescreen4.setImageResource(R.drawable.selectedstar)
                }
                // Loads the profile picture the same way as the concierge pass.
                PicassoTrustAll.getInstance(context).load(featuredDoctorList!!.getData()!!.getData()!!.get(position).getProfile_pic()).into(holder.profilePic)
            }

    }

    /**
     * For a subscriber with concierge data, returns the concierge size. Otherwise returns the
     * featured size when all three featured levels are non-null, and 0 in every other case, which
     * gives an empty list.
     */
    override fun getItemCount(): Int {
        if(is_subscriber) {
            if(conciergeDoctorsList!=null && conciergeDoctorsList!!.getData()!=null) {
                println("concirgeNotificationList.getData().size() " + conciergeDoctorsList!!.getData()!!.size)
                return conciergeDoctorsList!!.getData()!!.size
            }
        }
        if (featuredDoctorList!=null && featuredDoctorList!!.getData()!=null && featuredDoctorList!!.getData()!!.getData()!=null) {
            return featuredDoctorList!!.getData()!!.getData()!!.size
        }
        return 0
    }
    /**
     * Holder for one row. It is an inner class, so its handlers read the adapter's context, lists,
     * pd and chatAmountCall directly. The row itself is its own click listener and forwards taps
     * to mListener.
     */
    inner class MyViewHolder(v:View, listener: ChatFragment.RecyclerViewClickListener):RecyclerView.ViewHolder(v),View.OnClickListener{
        lateinit var onlineDot: ImageView
        var buttonCall: Button? = null
        lateinit var onlinetextView: TextView
        lateinit var doctorRate: TextView
        lateinit var title: TextView
        lateinit var specilisation: TextView
        lateinit var profilePic: ImageView
        lateinit var starhomescreen: ImageView
        lateinit var starhomescreen1: ImageView
        lateinit var starhomescreen2: ImageView
        lateinit var starhomescreen3: ImageView
        lateinit var starhomescreen4: ImageView
        lateinit var imageViewHeart: ImageView
        lateinit var buttonBookApp: Button
        lateinit var buttonFavDoc: Button
        lateinit var buttonsLayout: ConstraintLayout
        lateinit var buttonChat: Button
        init{
            // Writes the holder's listener back into the adapter's mListener field. Since every
            // holder is built with the adapter's own mListener, the value stays the same.
            mListener= listener
            v.setOnClickListener(this)
            onlineDot= (v.findViewById(R.id.imageView35))
            onlinetextView = (v.findViewById(R.id.textView12))
            doctorRate= v.findViewById(R.id.textView119)
            title = v.findViewById(R.id.textViewName)
            specilisation= v.findViewById(R.id.textViewQualification)
            profilePic = v.findViewById(R.id.imageViewProfilePic)
            // The field names and the layout ids do not match one to one. For example,
            // starhomescreen1 is bound to starhomescreen13 and starhomescreen2 to starhomescreen1.
            // The star filling in onBindViewHolder follows the field order, not the ids.
            starhomescreen = v.findViewById(R.id.starhomescreen);
            starhomescreen1 = v.findViewById(R.id.starhomescreen13);
            starhomescreen2 = v.findViewById(R.id.starhomescreen1);
            starhomescreen3 = v.findViewById(R.id.starhomescreen3);
            starhomescreen4 = v.findViewById(R.id.starhomescreen4);
            imageViewHeart = v.findViewById(R.id.imageViewHeart);
            buttonBookApp= v.findViewById(R.id.buttonBookApp);
            buttonFavDoc= v.findViewById(R.id.buttonFavDoc);
            buttonsLayout = v.findViewById(R.id.buttonsLayout);
            // The favourite button needs a stored user id. With one, it sends the favourite
            // request and fills the heart at once, without waiting for the server's answer.
            buttonFavDoc.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                  // A user id that is null or empty counts as signed out.
                  if(SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID)!=null && !SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID).equals("")) {
                      favDoc(adapterPosition)
                      imageViewHeart.setImageDrawable(context.getDrawable(R.drawable.heartfilledicon));
                  }
                    else{
                      // Signed-out users get a bottom dialog. Its negative button starts
                      // LoginActivity and its positive button starts SignUpActivity, and both
                      // start from the adapter's context.
                      BottomDialog.Builder(context)
                        .setTitle("Alert!")
                        .setNegativeText("Sign in")
                        .onNegative(object : BottomDialog.ButtonCallback {
                            override fun onClick(bottomDialog: BottomDialog) {
                                val intent = Intent(context, LoginActivity::class.java);
                                context.startActivity(intent)
                            }
                        })
                        .setContent("Please choose an option to proceed.")
                        .setPositiveText("Sign up")
                        .setPositiveBackgroundColorResource(R.color.colorPrimary)
                        .setPositiveTextColorResource(android.R.color.white)
                        .onPositive(object : BottomDialog.ButtonCallback {
                            override fun onClick(bottomDialog: BottomDialog) {
                                val intent = Intent(context, SignUpActivity::class.java);
                                context.startActivity(intent)
                            }
                        })
                        .show()
                    }
                }
            })

            // Opens the doctor's availability screen for the tapped row.
            buttonBookApp.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    bookAppointmentActivity(adapterPosition)
                }
            })
            // The chat button is found after the other listeners are set. It starts the booking,
            // amount, online users and chat chain for a signed-in user, and shows the same sign-in
            // dialog otherwise.
            buttonChat = v.findViewById(R.id.button_chat_doctor_list);
            buttonChat.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if(SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID)!=null && !SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID).equals("")) {
                        // The doctor id is read from the featured list at the row's current
                        // adapter position, even when the concierge list is on screen.
                        book_chat_appointment(featuredDoctorList!!.getData()!!.getData()!!.get(adapterPosition).getDoctor_id())

                    }
                    else{
                        BottomDialog.Builder(context)
                            .setTitle("Alert!")
                            .setNegativeText("Sign in")
                            .onNegative(object : BottomDialog.ButtonCallback {
                                override fun onClick(bottomDialog: BottomDialog) {
                                    val intent = Intent(context, LoginActivity::class.java);
                                    context.startActivity(intent)
                                }
                            })
                            .setContent("Please choose an option to proceed.")
                            .setPositiveText("Sign up")
                            .setPositiveBackgroundColorResource(R.color.colorPrimary)
                            .setPositiveTextColorResource(android.R.color.white)
                            .onPositive(object : BottomDialog.ButtonCallback {
                                override fun onClick(bottomDialog: BottomDialog) {
                                    val intent = Intent(context, SignUpActivity::class.java);
                                    context.startActivity(intent)
                                }
                            })
                            .show()
                    }
                }
            })
        }

        /**
         * Sends the stored user id and the featured doctor's id at position to insert_fav_doc. The
         * request is queued on Retrofit and both callbacks ignore the result, so a failure leaves
         * the filled heart in place.
         */
        fun favDoc(position:Int){
            val apiInterface = ApiClient.getClient().create(ApiInterface::class.java);
            val call = apiInterface.insert_fav_doc(SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID),featuredDoctorList!!.getData()!!.getData()!!.get(position).getDoctor_id())
            call.enqueue(object : Callback<ChatApptCall> {
                override fun onResponse(call: Call<ChatApptCall>, response: Response<ChatApptCall>) {

                }
                override fun onFailure(call: Call<ChatApptCall>, t: Throwable) {
                }
            })
        }

        /**
         * Books a chat with the stored user id, the fixed value "4" and doc_id. Any HTTP response
         * moves on to chatAmountCall, whatever its status or body. Only a transport failure stops
         * the chain.
         */
        fun book_chat_appointment(doc_id:String){
            val apiInterface = ApiClient.getClient().create(ApiInterface::class.java);
            val call = apiInterface.chat_appointment(SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID), "4", doc_id)
            call.enqueue(object : Callback<ChatApptCall> {
                override fun onResponse(call: Call<ChatApptCall>, response: Response<ChatApptCall>) {
                    // adapterPosition is read when the response arrives, not when the button was
                    // tapped.
                    chatAmountCall(adapterPosition)
                }
                override fun onFailure(call: Call<ChatApptCall>, t: Throwable) {
                }
            })
        }

        /**
         * Shows the dialog, then asks for the user's chat amount. A body with status 200 and
         * non-null data is stored in the adapter's chatAmountCall field and leads to
         * getQuickBloxDetails. A null body or any other status ends the chain with the dialog
         * dismissed.
         */
        fun chatAmountCall(position:Int){
            pd?.show()
            val apiInterface = ApiClient.getClient().create(ApiInterface::class.java);
            val call: Call<ChatAmountCall> = apiInterface.chat_amount_call(SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID))
            call.enqueue(object : Callback<ChatAmountCall> {
                override fun onResponse(call: Call<ChatAmountCall>, response: Response<ChatAmountCall>) {
                    pd?.dismiss()
                    println("Success here in call api")
                    if(response.body()!=null) {
                        // The body is stored before its status is checked, so a non-200 body still
                        // replaces the earlier one.
                        chatAmountCall =  response.body() as ChatAmountCall
                        if(chatAmountCall!!.getStatus() == 200){
                            println("this data here")
                            if((response.body() as ChatAmountCall).getData()!=null){
                                // Both branches call getQuickBloxDetails with the same arguments,
                                // so the remaining credits value does not change which path is
                                // taken.
                                if((response.body() as ChatAmountCall).getData()!!.getRemaining_credits().equals("0", true)){

                                    getQuickBloxDetails((featuredDoctorList!!.getData()!!.getData()!!.get(position).doctor_id), position)
                                }
                                else{
                                    getQuickBloxDetails(featuredDoctorList!!.getData()!!.getData()!!.get(position).doctor_id,position)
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
         * Fetches online users for the stored user id, using the fixed value "3". It then scans
         * the records for a user_id equal to doctor_id, ignoring case, and opens a chat for each
         * match. No match opens nothing, and two matches would start ChatActivity twice. The first
         * line looks up the featured row at position, so that position has to be valid there.
         */
        fun getQuickBloxDetails(doctor_id:String, position: Int){
            println("this pain start here "+doctor_id+" "+featuredDoctorList!!.getData()!!.getData()!!.get(position).first_name)
            val apiInterface = ApiClient.getClient().create(ApiInterface::class.java);
            val call: Call<OnlineUsers> = apiInterface.get_online_users("3", SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID))
            call.enqueue(object : Callback<OnlineUsers> {
                override fun onResponse(call: Call<OnlineUsers>, response: Response<OnlineUsers>) {
                    // Dismisses the dialog that chatAmountCall showed, whether or not a match
                    // turns up.
                    pd?.dismiss()
                    println("Success here in call api")
                    if(response.body()!=null) {
                        var onlineUsers =  response.body() as OnlineUsers
                        if(onlineUsers.getStatus() == 200){
                            println("this data here")
                            if((response.body() as OnlineUsers).getData()!=null){
                                println( " this pain name here"+(((response.body() as OnlineUsers).getData()!!.records as List<Any?>).indexOf(doctor_id))+" doctor_id = "+doctor_id)
                                ((response.body() as OnlineUsers).getData()!!.records as List<Any?>).indexOf(doctor_id)
                                for(i in (response.body() as OnlineUsers).getData()!!.records.indices){
                                    // Case-insensitive match. For example, a record with user_id
                                    // "ab12" matches doctor_id "AB12".
                                    if((response.body() as OnlineUsers).getData()!!.records.get(i).user_id.equals(doctor_id,true)){
                                        val quickblox_id = (response.body() as OnlineUsers).getData()!!.records.get(i).quickblox_id
                                        val user_id = (response.body() as OnlineUsers).getData()!!.records.get(i).user_id
                                        // The record's quickblox_id becomes ChatActivity's
                                        // receipent_id, and its user_id becomes doc_id.
                                        openChatScreen(quickblox_id, user_id)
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
         * Chooses a payment screen from the stored chatAmountCall data, which must be non-null. A
         * payment_method of "3", ignoring case, opens PayuPaymentActivity for a result with
         * request code 2, and the result goes back to the Activity behind context. Any other
         * value, including null, starts PaymentActivity normally. Both screens get the same
         * extras: service type "2", name "Chat", the fee, doc_id, an empty app_id and the currency
         * code.
         */
        fun openPaymentScreen(doc_id: String){
            println("service_fees = service_fees "+chatAmountCall!!.getData().service_fees)
            println(" pp "+chatAmountCall!!.getData().payment_method)
            if(chatAmountCall!!.getData().payment_method!=null && chatAmountCall!!.getData().payment_method.equals("3",true)) {
                val intent = Intent(context, PayuPaymentActivity::class.java)
                intent.putExtra("service_type", "2")
                intent.putExtra("service_name", "Chat")
                intent.putExtra("service_fees", chatAmountCall!!.getData().service_fees)
                intent.putExtra("doc_id", doc_id)
                intent.putExtra("app_id", "")
                intent.putExtra("currency_code", chatAmountCall!!.getData().currency_code)
                (context as Activity).startActivityForResult(intent, 2)
            }
            else{
                val intent = Intent(context, PaymentActivity::class.java)
                intent.putExtra("service_type", "2")
                intent.putExtra("service_name", "Chat")
                intent.putExtra("service_fees", chatAmountCall!!.getData().service_fees)
                intent.putExtra("doc_id", doc_id)
                intent.putExtra("app_id", "")
                intent.putExtra("currency_code", chatAmountCall!!.getData().currency_code)
                context.startActivity(intent)
            }
        }

        /**
         * Starts ChatActivity with the chat recipient id and the doctor's id as extras, using the
         * adapter's context.
         */
        fun openChatScreen(receipent_id: String, doc_id:String){
            val intent = Intent(context, ChatActivity::class.java);
            println("doctor list adapter pain"+receipent_id)
            intent.putExtra("receipent_id", receipent_id)
            intent.putExtra("doc_id", doc_id)
            context.startActivity(intent)
        }

        /**
         * Passes the featured doctor's id at position to DoctorAvailabilityActivity under the key
         * doctor_id.
         */
        fun bookAppointmentActivity(position: Int){
            val intent = Intent(context, DoctorAvailabilityActivity::class.java);
            intent.putExtra("doctor_id", featuredDoctorList!!.getData()!!.getData()!!.get(position).getDoctor_id())
            context.startActivity(intent)
        }

        /**
         * A tap on the row outside its buttons goes to the listener with the current adapter
         * position. The view is asserted non-null.
         */
        override fun onClick(view: View?) {
            mListener.onClick(view!!,adapterPosition)
        }
    }
}
