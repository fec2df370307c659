/*
 * Feeds a RecyclerView of a patient's appointments, laid out as current rows, then concierge rows,
 * then scheduled rows. It turns taps on each row's buttons into network calls that lead to a
 * payment, chat or video screen. updateData swaps in the two server responses and redraws.
 * getItemCount and onBindViewHolder both map a flat position onto the three lists by subtracting
 * the sizes of the lists before it. The chat button runs chat_appointment, then chat_amount_call,
 * then either a payment screen or get_online_users followed by ChatActivity, while the call button
 * runs check_call_status, then a payment screen or VideoActivity. One ProgressDialog and the last
 * chatAmountCall and callApi bodies live on the adapter and are shared by every holder.
 */
package zenvotec.drsoncall.com.drsoncalls.Adapters

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import java.sql.DriverManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Activities.ChatActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.PaymentActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.PayuPaymentActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.SubscribersRemainingInfoActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.VideoActivity
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.CurrentAppointments.CurrentAppointmentsApi
import zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.ScheduledAppointments.ScheduledAppointments
import zenvotec.drsoncall.com.drsoncalls.Apis.CallApis.CallApi
import zenvotec.drsoncall.com.drsoncalls.Apis.ChatApis.ChatAmountCall
import zenvotec.drsoncall.com.drsoncalls.Apis.OnlineUsers
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R
import zenvotec.drsoncall.com.drsoncalls.Apis.ChatApis.ChatApptCall

/**
 * mListener receives whole-row taps, and context is used for the dialog, shared preferences and
 * starting screens. The payment and info flows cast context to Activity for
 * startActivityForResult, so any other Context throws ClassCastException there.
 */
class ActiveAppointmentAdapter(
    private var mListener: ChatFragment.RecyclerViewClickListener,
    private val context: Context
) : RecyclerView.Adapter<ActiveAppointmentAdapter.MyViewHolder>() {

    /**
     * Holds both the current_appointment and concierge_appointment lists. It stays null until
     * updateData, and a null response or null data counts as zero rows in every size calculation.
     */
    private var currentAppointmentsApi: CurrentAppointmentsApi? = null
    /**
     * Last check_call_status body, written in callApi's onResponse and read afterwards by that
     * callback's openPaymentScreen and openCallScreen.
     */
    private var callApi: CallApi? = null
    /**
     * Source of the scheduled rows, which come after every current and concierge row.
     */
    private var scheduledAppointments: ScheduledAppointments? = null
    /**
     * Last chat_amount_call body. It is stored whenever a body arrives, before its status is
     * checked, and openPaymentScreen(doc_id) reads the payment method, fees and currency from it.
     */
    private var chatAmountCall: ChatAmountCall? = null
    /**
     * One dialog shared by all rows. chatAmountCall and callApi show it, and their callbacks, plus
     * getQuickBloxDetails, dismiss it.
     */
    private var pd: ProgressDialog? = null

    init {
        manageProgressDialog()
    }

    /**
     * Runs from init, so pd exists before any tap can reach the pd!! calls in the holder.
     */
    fun manageProgressDialog() {
        pd = ProgressDialog(context)
        pd!!.setMessage("Please wait...")
    }

    /**
     * Either argument may be null, which drops that section's rows. notifyDataSetChanged rebinds
     * every row and recomputes the count, with no per-item diff.
     */
    fun updateData(
        currentAppointmentsApi: CurrentAppointmentsApi?,
        scheduledAppointments: ScheduledAppointments?
    ) {
        this.currentAppointmentsApi = currentAppointmentsApi
        this.scheduledAppointments = scheduledAppointments
        notifyDataSetChanged()
    }

    /**
     * Every row uses active_appointment_layout, since there is a single view type, and each holder
     * gets the adapter's listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.active_appointment_layout, parent, false)

        return MyViewHolder(itemView, mListener)
    }

    /**
     * Each section's block overwrites the texts set by the block before it, so a row ends up
     * showing data only from the list its position falls in. For example, with 2 current, 1
     * concierge and 2 scheduled rows, position 1 is current_appointment[1], position 2 is
     * concierge_appointment[0] and position 4 is scheduled_appointment[1].
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        //set data to views here
        // rows are ordered: current appointments, then concierge appointments, then scheduled appointments
        // A recycled holder starts again from the layout's label, empty status, and shown chat button and date.
        holder.buttonCallActiveApp.text = "Call"
        holder.statusActiveAppointments.text = ""
        holder.buttonChatActiveApp.visibility = View.VISIBLE
        holder.dateactiveapps.visibility = View.VISIBLE
        // Count of current rows, and so the first concierge position. It stays 0 when there is no
        // current response.
        var size = 0
        if (currentAppointmentsApi != null && currentAppointmentsApi!!.data != null) {

            // Positions past the current list skip this block and are filled by the concierge or
            // scheduled block below.
            if (currentAppointmentsApi!!.data.current_appointment.size > position) {
                println("check here ids are now " + currentAppointmentsApi!!.data.current_appointment[position].payment_status)
                holder.dotor_name_active_apps.text =
                    "Dr. " + currentAppointmentsApi!!.data.current_appointment[position].doctor_name
                holder.textViewtimeactive_app.text =
                    currentAppointmentsApi!!.data.current_appointment[position].appointment_time
                holder.purpose_active_appointments.text =
                    currentAppointmentsApi!!.data.current_appointment[position].purpose

                println(
                    "find this position = " + position + " " + currentAppointmentsApi!!.data.current_appointment[position].payment_status
                )
                holder.dateactiveapps.text =
                    currentAppointmentsApi!!.data.current_appointment[position].appointment_date

                // Unpaid rows show "Pay", except service type "3", which is labelled as a
                // subscription.
                if (currentAppointmentsApi!!.data.current_appointment[position].payment_status != 1) {
                    if (!currentAppointmentsApi!!.data.current_appointment[position].service_type.equals(
                            "3",
                            ignoreCase = true
                        )
                    ) {
                        holder.buttonCallActiveApp.text = "Pay"
                    }
                }

                // Service type "3" gets the subscription status whatever its payment status, while
                // other types keep the empty status set at the top.
                if (currentAppointmentsApi!!.data.current_appointment[position].service_type.equals(
                        "3",
                        ignoreCase = true
                    )
                ) {
                    holder.statusActiveAppointments.text = "Status : Subscription"
                }
            }


            // Set outside the guard above so it holds for every position, including concierge and
            // scheduled ones.
            size = currentAppointmentsApi!!.data.current_appointment.size
            println("size = size " + size + " pos = " + position)
        }
        if (currentAppointmentsApi != null && currentAppointmentsApi!!.data != null) {
            // Concierge rows follow the current rows, so the index into concierge_appointment is
            // position - size.
            if (position >= size && (currentAppointmentsApi!!.data.concierge_appointment.size > (position - size)) && currentAppointmentsApi!!.data.concierge_appointment.size != 0) {

                // Concierge rows carry only appointment_date_time, which fills both the time and
                // the date views.
                holder.dotor_name_active_apps.text = "Doctor will be assigned soon"
                holder.statusActiveAppointments.text = "Status : Subscription"
                holder.textViewtimeactive_app.text =
                    currentAppointmentsApi!!.data.concierge_appointment[position - size].appointment_date_time
                holder.purpose_active_appointments.text =
                    currentAppointmentsApi!!.data.concierge_appointment[position - size].reason_of_call
                holder.dateactiveapps.text =
                    currentAppointmentsApi!!.data.concierge_appointment[position - size].appointment_date_time
                // Concierge rows have no doctor assigned yet, so the chat button is hidden.
                holder.buttonChatActiveApp.visibility = View.INVISIBLE
            }
        }
        // Scheduled rows start after every current and concierge row. For example, 2 current and 1
        // concierge rows give size2 = 3, so position 3 maps to scheduled_appointment[0]. A missing
        // current response counts as no rows.
        var size2 = size + (currentAppointmentsApi?.data?.concierge_appointment?.size ?: 0)
        // There is no upper bound check here, because positions only range up to getItemCount,
        // which ends at size2 plus the scheduled count.
        if (scheduledAppointments != null && scheduledAppointments!!.data != null) {
            if (position >= size2) {
                println("size here = " + size2)
                println("position here = " + position)
                holder.dotor_name_active_apps.text =
                    "Dr. " + scheduledAppointments!!.data.scheduled_appointment[position - size2].doctor_name
                holder.textViewtimeactive_app.text =
                    scheduledAppointments!!.data.scheduled_appointment[position - size2].appointment_time
                holder.purpose_active_appointments.text =
                    scheduledAppointments!!.data.scheduled_appointment[position - size2].purpose

                DriverManager.println("find this position = $position")

                // A scheduled row hides its date when that date matches the first current
                // appointment's date, compared case-insensitively.
                if ((currentAppointmentsApi?.data?.current_appointment?.size ?: 0) != 0 &&
                    scheduledAppointments!!.data.scheduled_appointment[position - size2].appointment_date.equals(
                        currentAppointmentsApi!!.data.current_appointment[0].appointment_date,
                        ignoreCase = true
                    )
                ) {
                    holder.dateactiveapps.visibility = View.GONE
                } else {
                    holder.dateactiveapps.text =
                        scheduledAppointments!!.data.scheduled_appointment[position - size2].appointment_date
                }

                // Every scheduled row shows a pending status in a fixed pink colour and a Pay
                // label, whatever the server returned.
                holder.statusActiveAppointments.text = "Status : Pending"
                holder.buttonCallActiveApp.text = "Pay"
                holder.statusActiveAppointments.setTextColor(Color.parseColor("#FFD81B60"))

            }
        }

    }

    /**
     * Adds the three list sizes, each counted as 0 when its response or data is null. For example,
     * 2 current, 1 concierge and 3 scheduled rows give 6 rows.
     */
    override fun getItemCount(): Int {
        var size = 0
        if (currentAppointmentsApi != null && currentAppointmentsApi!!.data != null) {
            size = currentAppointmentsApi!!.data.current_appointment.size
        }
        if (currentAppointmentsApi != null && currentAppointmentsApi!!.data != null) {
            size += currentAppointmentsApi!!.data.concierge_appointment.size
        }
        if (scheduledAppointments != null && scheduledAppointments!!.data != null) {
            size += scheduledAppointments!!.data.scheduled_appointment.size
        }
        println("was it executed")
        println("find size here")
        println(size)
        return size
    }

    /**
     * Inner class, so it reads the adapter's responses, pd and context directly. A whole-row tap
     * is forwarded to mListener, and the two buttons start the chat and call flows for the row's
     * position at tap time.
     */
    inner class MyViewHolder(
        itemView: View,
        private val mListener: ChatFragment.RecyclerViewClickListener
    ) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * All views are lateinit and are assigned in init from the row layout before any listener
         * can fire.
         */
        lateinit var dotor_name_active_apps: TextView
        lateinit var purpose_active_appointments: TextView
        lateinit var statusActiveAppointments: TextView
        lateinit var dateactiveapps: TextView
        lateinit var textViewtimeactive_app: TextView
        lateinit var buttonCallActiveApp: Button
        lateinit var buttonChatActiveApp: Button
        lateinit var buttonCallPay: ImageView

        init {
            // Registers this holder for whole-row taps. The two buttons below consume their own
            // taps through separate listeners.
            itemView.setOnClickListener(this)
            dotor_name_active_apps = itemView.findViewById<View>(R.id.dotor_name_active_apps) as TextView
            purpose_active_appointments = itemView.findViewById<View>(R.id.purpose_active_appointments) as TextView
            statusActiveAppointments = itemView.findViewById<View>(R.id.statusActiveAppointments) as TextView
            dateactiveapps = itemView.findViewById<View>(R.id.dateactiveapps) as TextView
            textViewtimeactive_app = itemView.findViewById<View>(R.id.textViewtimeactive_app) as TextView
            buttonCallActiveApp = itemView.findViewById<View>(R.id.buttonCallActiveApp) as Button
            buttonChatActiveApp = itemView.findViewById<View>(R.id.button27) as Button
            buttonCallPay = itemView.findViewById<View>(R.id.imageView106) as ImageView

            buttonChatActiveApp.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // adapterPosition is read when the tap happens, so it follows the row's
                    // current place after updateData.
                    book_chat_appointment(adapterPosition)
                }


            })

            buttonCallActiveApp.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    callActivity(adapterPosition)
                }


            })
        }

        /**
         * Finds the doctor for the row and books a chat appointment, passing the user id from
         * shared preferences, "4" and the doctor id. docId starts empty. Current rows read
         * current_appointment, and positions at or past the current count read
         * scheduled_appointment at position minus the current and concierge counts. For example, 2
         * current and 1 concierge rows map position 3 to scheduled_appointment[0].
         */
        fun book_chat_appointment(position: Int) {
            var docId: String? = ""
            if (currentAppointmentsApi != null) {
                if (currentAppointmentsApi!!.data != null) {
                    if (currentAppointmentsApi!!.data.current_appointment.size > position) {
                        docId = currentAppointmentsApi!!.data.current_appointment.get(
                            position
                        ).doctor_id
                    }
                }
            }
            if (scheduledAppointments != null) {
                if (scheduledAppointments!!.data != null) {
                    // Checked after the current branch, so when it applies it replaces any doctor
                    // id taken from the current list.
                    if (position >= (currentAppointmentsApi?.data?.current_appointment?.size ?: 0)) {
                        docId = scheduledAppointments!!.data.scheduled_appointment.get(
                            position - (currentAppointmentsApi?.data?.current_appointment?.size ?: 0) - (currentAppointmentsApi?.data?.concierge_appointment?.size ?: 0)
                        ).doctor_id
                    }
                }
            }

            // A fresh Retrofit service is created from ApiClient.getClient() for each request, and
            // the holder's other network methods do the same.
            val apiInterface =
                ApiClient.getClient()
                    .create(ApiInterface::class.java)

            apiInterface.chat_appointment(
                SharedPreferencesHandler.getString(
                    context,
                    SharedPreferencesHandler.KEY_USER_ID
                ),
                "4", docId
            ).enqueue(object : Callback<ChatApptCall> {
                override fun onResponse(call: Call<ChatApptCall>, response: Response<ChatApptCall>) {
                    // The chat booking result is not inspected. Any response, success or error,
                    // moves on to the credit check for the tapped row. A network failure does
                    // nothing and shows no message.
                    chatAmountCall(position)
                }

                override fun onFailure(call: Call<ChatApptCall>, t: Throwable) {

                }
            })


        }

        /**
         * Shows the wait dialog and asks the server for the user's chat credits. With status 200
         * and data, remaining_credits of "0" leads to the chat payment screen for the row's
         * doctor, and any other value leads to getQuickBloxDetails, which opens the chat. A null
         * body, a non-200 status or null data only dismisses the dialog.
         */
        fun chatAmountCall(adapterPosition: Int) {
            pd!!.show()
            val apiInterface =
                ApiClient.getClient()
                    .create(ApiInterface::class.java)

            apiInterface.chat_amount_call(
                SharedPreferencesHandler.getString(
                    context,
                    SharedPreferencesHandler.KEY_USER_ID
                )
            ).enqueue(object : Callback<ChatAmountCall> {
                override fun onResponse(call: Call<ChatAmountCall>, response: Response<ChatAmountCall>) {
                    pd!!.dismiss()
                    println("Success here in call api")
                    if (response.body() != null) {
                        // Saved on the adapter before the status check so
                        // openPaymentScreen(doc_id) can read the payment method, fees and currency
                        // from it.
                        chatAmountCall = response.body() as ChatAmountCall
                        if (chatAmountCall!!.status == 200) {
                            println("this data here")
                            // This local shadows the adapter field for the rest of this block and
                            // refers to the same body.
                            val chatAmountCall = response.body() as ChatAmountCall
                            if (chatAmountCall.data != null) {
                                // Credits arrive as text, so only the exact string "0" counts as
                                // having no credit left.
                                if (chatAmountCall.data.remaining_credits.equals("0", ignoreCase = true)) {
                                    // The row is split into current and scheduled the same way as
                                    // in book_chat_appointment, using the same position
                                    // arithmetic.
                                    if (currentAppointmentsApi != null && currentAppointmentsApi!!.data != null && currentAppointmentsApi!!.data.current_appointment.size > adapterPosition) {
                                        openPaymentScreen(currentAppointmentsApi!!.data.current_appointment.get(adapterPosition).doctor_id)
                                    }

                                    if (scheduledAppointments != null && scheduledAppointments!!.data != null) {
                                        if (adapterPosition >= (currentAppointmentsApi?.data?.current_appointment?.size ?: 0)) {
                                            openPaymentScreen(scheduledAppointments!!.data.scheduled_appointment.get(adapterPosition - (currentAppointmentsApi?.data?.current_appointment?.size ?: 0) - (currentAppointmentsApi?.data?.concierge_appointment?.size ?: 0)).doctor_id)
                                        }
                                    }

                                } else {
                                    // With credit left, the chat goes ahead for the same doctor
                                    // the payment branch would have used.
                                    if (currentAppointmentsApi != null && currentAppointmentsApi!!.data != null && currentAppointmentsApi!!.data.current_appointment.size > adapterPosition) {
                                        getQuickBloxDetails(currentAppointmentsApi!!.data.current_appointment.get(adapterPosition).doctor_id, adapterPosition)
                                    }
                                    if (scheduledAppointments != null && scheduledAppointments!!.data != null) {
                                        if (adapterPosition >= (currentAppointmentsApi?.data?.current_appointment?.size ?: 0)) {
                                            getQuickBloxDetails(scheduledAppointments!!.data.scheduled_appointment.get(adapterPosition - (currentAppointmentsApi?.data?.current_appointment?.size ?: 0) - (currentAppointmentsApi?.data?.concierge_appointment?.size ?: 0)).doctor_id, adapterPosition)
                                        }
                                    }

                                }
                            }
                        }
                    }
                }

                // A network failure closes the dialog and shows the user nothing.
                override fun onFailure(call: Call<ChatAmountCall>, t: Throwable) {
                    pd!!.dismiss()
                    println("error in call api")
                }
            })
        }

        /**
         * Fetches online users, passing "3" and the user id, then scans the records for a user_id
         * equal to doctor_id, ignoring case. Each matching record opens ChatActivity with its
         * quickblox_id, so duplicate records for one doctor start the screen more than once, and
         * no match opens nothing.
         */
        private fun getQuickBloxDetails(doctor_id: String?, adapterPosition: Int) {
            val apiInterface =
                ApiClient.getClient()
                    .create(ApiInterface::class.java)

            apiInterface.get_online_users(
                "3",
                SharedPreferencesHandler.getString(
                    context,
                    SharedPreferencesHandler.KEY_USER_ID
                )
            ).enqueue(object : Callback<OnlineUsers> {
                override fun onResponse(call: Call<OnlineUsers>, response: Response<OnlineUsers>) {
                    // The dialog was already dismissed by chatAmountCall's response before this
                    // request began.
                    pd!!.dismiss()
                    println("Success here in call api")
                    if (response.body() != null) {
                        val onlineUsers = response.body() as OnlineUsers
                        if (onlineUsers.status == 200) {
                            println("this data here")
                            if (onlineUsers.data != null) {
                                println(" this pain name here" + (onlineUsers.data.records as List<Any?>).indexOf(doctor_id) + " doctor_id = " + doctor_id)
                                (onlineUsers.data.records as List<Any?>).indexOf(doctor_id)
                                // Compares user_id with the doctor id as strings, so the id must
                                // match the appointment's doctor_id text exactly apart from case.
                                for (i in 0 until onlineUsers.data.records.size) {
                                    if (onlineUsers.data.records[i].user_id.equals(doctor_id, true)) {
                                        val recepient_id = onlineUsers.data.records[i].quickblox_id
                                        val doc_id = onlineUsers.data.records[i].user_id
                                        openChatScreen(recepient_id, doc_id)
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<OnlineUsers>, t: Throwable) {
                    pd!!.dismiss()
                    println("error in call api")
                }
            })
        }

        /**
         * Reads the adapter's last chatAmountCall. A payment_method of "3" opens
         * PayuPaymentActivity with a currency code, and any other method opens PaymentActivity
         * without one. Both carry service type "2", the name "Chat", the row's doctor and an empty
         * app_id, and use request code 2 so the result returns to the hosting Activity's
         * onActivityResult.
         */
        private fun openPaymentScreen(doc_id: String?) {
            if (chatAmountCall!!.data.payment_method != null && chatAmountCall!!.data.payment_method.equals(
                    "3",
                    ignoreCase = true
                )
            ) {
                val payment = Intent(context, PayuPaymentActivity::class.java)
                payment.putExtra("service_type", "2")
                payment.putExtra("service_name", "Chat")
                payment.putExtra("service_fees", chatAmountCall!!.data.service_fees)
                payment.putExtra("doc_id", doc_id)
                payment.putExtra("app_id", "")
                payment.putExtra("currency_code", chatAmountCall!!.data.currency_code)
                (context as Activity).startActivityForResult(payment, 2)
            } else {
                val payment = Intent(context, PaymentActivity::class.java)
                payment.putExtra("service_type", "2")
                payment.putExtra("service_name", "Chat")
                payment.putExtra("service_fees", chatAmountCall!!.data.service_fees)
                payment.putExtra("doc_id", doc_id)
                payment.putExtra("app_id", "")

                (context as Activity).startActivityForResult(payment, 2)
            }
        }

        /**
         * The extra key is spelled "receipent_id", and ChatActivity must read it with that exact
         * spelling. The screen is started without expecting a result.
         */
        private fun openChatScreen(recepient_id: String?, doc_id: String?) {
            val i = Intent(context, ChatActivity::class.java)
            println("doctor list adapter pain$recepient_id")
            i.putExtra("receipent_id", recepient_id)
            i.putExtra("doc_id", doc_id)
            context.startActivity(i)
        }

        /**
         * Only current rows can start a call, and concierge or scheduled positions get the toast
         * instead. For example, with 2 current rows a tap at position 2 shows the toast. A current
         * row with service type "3" and null complains_symptoms first opens
         * SubscribersRemainingInfoActivity with its appointment and concierge ids, and every other
         * current row goes to callApi.
         */
        fun callActivity(adapterPosition: Int) {
            // The safe-call size check comes first, and && stops before the !! on the next line
            // when there is no current data.
            if ((currentAppointmentsApi?.data?.current_appointment?.size ?: 0) != 0 &&
                adapterPosition < currentAppointmentsApi!!.data.current_appointment.size
            ) {
                var name: String? =
                    currentAppointmentsApi!!.data.current_appointment.get(adapterPosition).doctor_name

                if (currentAppointmentsApi!!.data.current_appointment.get(adapterPosition).service_type.equals(
                        "3",
                        ignoreCase = true
                    )
                ) {
                    if (currentAppointmentsApi!!.data.current_appointment.get(
                            adapterPosition
                        ).complains_symptoms == null
                    ) {
                        val intent = Intent(
                            context,
                            SubscribersRemainingInfoActivity::class.java
                        )
                        intent.putExtra(
                            "app_id",
                            currentAppointmentsApi!!.data.current_appointment.get(
                                adapterPosition
                            ).appointment_id
                        )
                        intent.putExtra(
                            "concierge_app_id",
                            currentAppointmentsApi!!.data.current_appointment.get(
                                adapterPosition
                            ).concierge_app_id
                        )
                        (context as Activity).startActivityForResult(intent, 2)
                    } else {
                        callApi(name, currentAppointmentsApi!!.data.current_appointment.get(adapterPosition).doctor_id,
                            SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID), currentAppointmentsApi!!.data.current_appointment.get(adapterPosition).appointment_id)
                    }
                } else {
                    println("this name here = " + name)
                    callApi(name, currentAppointmentsApi!!.data.current_appointment.get(adapterPosition).doctor_id, SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID), currentAppointmentsApi!!.data.current_appointment.get(adapterPosition).appointment_id)
                }

            } else {

                Toast.makeText(
                    context,
                    "Please wait for doctor to confirm appointment.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        /**
         * Shows the dialog and asks the server whether this appointment can be called now. With
         * status 200 and data, payment_status 0 on any service type other than "3" leads to a
         * payment screen, and everything else opens the video call. A null body, a non-200 status,
         * null data or a network failure only dismisses the dialog.
         */
        fun callApi(name: String?, doctor_id: String?, user_id: String?, app_id: String?) {
            pd!!.show()
            val apiInterface =
                ApiClient.getClient()
                    .create(ApiInterface::class.java)

            apiInterface.check_call_status(app_id, doctor_id, user_id).enqueue(object :
                Callback<CallApi> {
                override fun onResponse(call: Call<CallApi>, response: Response<CallApi>) {
                    pd!!.dismiss()
                    println("Success here in call api")
                    if (response.body() != null) {
                        callApi = response.body() as CallApi
                        if (callApi!!.status == 200) {
                            println("this data here")
                            val callApi = response.body() as CallApi
                            if (callApi.data != null) {
                                // Only a payment_status of 0 counts as unpaid here, so any other
                                // value goes straight to the call screen.
                                if (callApi.data.payment_status == 0 && !callApi.data.service_type.equals("3", ignoreCase = true)) {
                                    openPaymentScreen(name, doctor_id)

                                } else {
                                    openCallScreen(name, this@ActiveAppointmentAdapter.callApi!!, app_id)
                                }
                            }
                        }
                    }
                }

                // Chooses the payment screen from callApi's payment_method, with "3" leading to
                // PayuPaymentActivity and anything else to PaymentActivity. Both get the service
                // details, the user's contact data, app_id, an outgoing flag and the doctor's
                // QuickBlox id, and only the Payu screen also gets currency_code.
                private fun openPaymentScreen(name: String?, doctor_id: String?) {
                    println("callApi.getData().getPayment_method() = " +
                            callApi!!.data.payment_method + " " + callApi!!.data.currency_code)
                    if (callApi!!.data.payment_method != null &&
                        callApi!!.data.payment_method.equals("3", ignoreCase = true)
                    ) {
                        println(" in if ")
                        val payment = Intent(context, PayuPaymentActivity::class.java)
                        payment.putExtra("service_type", callApi!!.data.service_type)
                        payment.putExtra("service_name", callApi!!.data.service_name)
                        payment.putExtra("service_fees", callApi!!.data.service_fees)
                        payment.putExtra("doc_id", doctor_id)
                        payment.putExtra("name", name)
                        payment.putExtra("country_code", callApi!!.data.country_code)
                        payment.putExtra("phone", callApi!!.data.phone)
                        // The app_id of the tapped row, as sent to check_call_status.
                        payment.putExtra("app_id", app_id)
                        payment.putExtra("incmoing_call", false)
                        payment.putExtra("currency_code", callApi!!.data.currency_code)
                        DriverManager.println("callApi.getData().getDoctor_quickblox_details() " + callApi!!.data.doctor_quickblox_details)
                        // Only the first QuickBlox record is used. Its id is parsed to Int, so an
                        // empty list or a non-numeric id throws.
                        payment.putExtra("opponentId", callApi!!.data.doctor_quickblox_details[0].quickblox_id.toInt())
                        (context as Activity).startActivityForResult(payment, 2)
                    } else {
                        println(" in else ")
                        val payment = Intent(context, PaymentActivity::class.java)
                        payment.putExtra("service_type", callApi!!.data.service_type)
                        payment.putExtra("service_name", callApi!!.data.service_name)
                        payment.putExtra("service_fees", callApi!!.data.service_fees)
                        payment.putExtra("doc_id", doctor_id)
                        payment.putExtra("name", name)
                        payment.putExtra("country_code", callApi!!.data.country_code)
                        payment.putExtra("phone", callApi!!.data.phone)
                        payment.putExtra("app_id", app_id)
                        payment.putExtra("incmoing_call", false)
                        // Uses the same first-record Int parse as the Payu branch, so the same
                        // empty or non-numeric input throws here.
                        payment.putExtra("opponentId", callApi!!.data.doctor_quickblox_details[0].quickblox_id.toInt())
                        (context as Activity).startActivityForResult(payment, 2)
                    }
                }

                // The callApi parameter shadows the adapter field. It starts VideoActivity as an
                // outgoing call to the first QuickBlox id in the doctor's details, parsed to Int,
                // and expects no result.
                private fun openCallScreen(name: String?, callApi: CallApi, app_id: String?) {
                    println("app_id = app_id here  $app_id")
                    val video = Intent(context, VideoActivity::class.java)
                    video.putExtra("country_code", callApi.data.country_code)
                    video.putExtra("phone", callApi.data.phone)
                    video.putExtra("incmoing_call", false)
                    video.putExtra("app_id", app_id)
                    video.putExtra("name", name)
                    video.putExtra(
                        "opponentId",
                        callApi.data.doctor_quickblox_details[0].quickblox_id.toInt()
                    )
                    context.startActivity(video)
                }

                // A network failure closes the dialog and shows the user nothing.
                override fun onFailure(call: Call<CallApi>, t: Throwable) {
                    pd!!.dismiss()
                    println("error in call api")
                }
            })
        }


        /**
         * Whole-row taps go to ChatFragment's listener with the row's position at tap time.
         */
        override fun onClick(view: View) {
            mListener.onClick(view, adapterPosition)
        }

    }
}
