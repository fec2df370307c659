/*
 * Lists scheduled appointments in a RecyclerView and turns taps on each row's two buttons into
 * server requests and screen launches. updateData stores the whole response. Binding, the item
 * count and every click handler read its scheduled_appointment list, and the handlers look up the
 * row by adapterPosition when tapped. The call button either opens an info screen for service type
 * "3" rows or asks check_call_status, then opens payment or a video call. The chat button posts
 * chat_appointment, then chat_amount_call, and then opens payment or finds the doctor in
 * get_online_users to open chat. All holders share one ProgressDialog and the adapter fields
 * holding the last callApi and chatAmountCall responses.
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
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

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
import zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.ScheduledAppointments.ScheduledAppointments
import zenvotec.drsoncall.com.drsoncalls.Apis.CallApis.CallApi
import zenvotec.drsoncall.com.drsoncalls.Apis.ChatApis.ChatAmountCall
import zenvotec.drsoncall.com.drsoncalls.Apis.OnlineUsers
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R
import zenvotec.drsoncall.com.drsoncalls.Apis.ChatApis.ChatApptCall

/**
 * context must be an Activity, because the payment and info screens are started through a cast to
 * Activity. mListener is handed to every holder for whole-row taps.
 */
class ScheduledAppointmentAdapter(
    private val mListener: ChatFragment.RecyclerViewClickListener,
    private val context: Context
) : RecyclerView.Adapter<ScheduledAppointmentAdapter.MyViewHolder>() {
    /**
     * Stays null until updateData. While it or its data is null, getItemCount returns 0, so no row
     * is bound or clicked.
     */
    private var scheduledAppointments: ScheduledAppointments? = null
    /**
     * Assigned only when a check_call_status response has a body, just before the inner
     * openPaymentScreen reads it. Reading it before any such response would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var callApi: CallApi

    /**
     * A single dialog for the whole adapter. chatAmountCall and callApi show it, and their
     * callbacks dismiss it on both success and failure.
     */
    private var pd: ProgressDialog? = null
    /**
     * Holds the last chat_amount_call body. In the chat openPaymentScreen, the bare name
     * chatAmountCall resolves to this property, not to the holder method of the same name.
     */
    private lateinit var chatAmountCall: ChatAmountCall

    init {
        // Runs at construction, so pd is non-null before any holder reaches pd!!.
        manageProgressDialog()
    }

    /**
     * Each call builds a new dialog and replaces pd. Later callbacks then dismiss only the new
     * one.
     */
    fun manageProgressDialog()
    {
        pd = ProgressDialog(context)
        pd!!.setMessage("Please wait...")
    }

    /**
     * Replaces the whole dataset and redraws every row without diffing. Callbacks still in flight
     * index this new list with the position they captured.
     */
    fun updateData(scheduledAppointments: ScheduledAppointments)
    {
        this.scheduledAppointments=scheduledAppointments
        notifyDataSetChanged()
    }

    // Inflates the item layout and creates the view holder for the list
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself; passing parent
        // still gives the item its layout params.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.scheduled_appointment_layout, parent, false)

        return MyViewHolder(itemView, mListener)
    }

    /**
     * Sets the "Pay" label and the subscription status on their own branches; a recycled holder
     * first gets the layout's label and an empty status back.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (scheduledAppointments != null &&   scheduledAppointments!!.getData()!= null) {
            System.out.println("check here ids are")
            // Only the name gets the "Dr. " prefix; time, purpose and date are shown as the server
            // sends them.
            holder.dotor_name_schedule_apps.setText("Dr. "+scheduledAppointments!!.getData().getScheduled_appointment().get(position).getDoctor_name())
            holder.textViewTimeScheduledApps.setText(scheduledAppointments!!.getData().getScheduled_appointment().get(position).getAppointment_time())
            holder.purpose_schedule_appointments.setText(scheduledAppointments!!.getData().getScheduled_appointment().get(position).getPurpose())
            holder.datescheduledapps.setText(scheduledAppointments!!.getData().getScheduled_appointment().get(position).getAppointment_date())
            holder.buttonCallScheduledApp.setText("Call")
            holder.statusActiveAppointments.setText("")
            // Worked cases: payment_status 0 with service "2" shows "Pay". payment_status 1 keeps
            // "Call". Service "3" keeps "Call" whatever the payment status and also gets the
            // status line. The click handler never reads this label; it decides by service type
            // and the server's payment_status.
            if(scheduledAppointments!!.getData().getScheduled_appointment().get(position).getPayment_status() !=1 && !scheduledAppointments!!.getData().getScheduled_appointment().get(position).getService_type().equals("3", ignoreCase = true))
            {
                holder.buttonCallScheduledApp.setText("Pay")
            }
            if(scheduledAppointments!!.getData().getScheduled_appointment().get(position).getService_type().equals("3", ignoreCase = true))
                holder.statusActiveAppointments.setText("Status : Subscription")

        }
    }

    /**
     * Returns the size of the same list that onBindViewHolder indexes, so positions 0 until size-1
     * are the only ones bound.
     */
    override fun getItemCount(): Int {
        if (scheduledAppointments != null &&   scheduledAppointments!!.getData()!= null) {
            System.out.println("size is here")
            System.out.println(  scheduledAppointments!!.getData().getScheduled_appointment().size)
            return  scheduledAppointments!!.getData().getScheduled_appointment().size

        }
        System.out.println("was it executed")

        return 0
    }

    /**
     * Inner, so each holder reads the adapter's list, context, pd and stored responses directly.
     */
    inner class MyViewHolder(
        view: View,
        private val mListener: ChatFragment.RecyclerViewClickListener
    ) : RecyclerView.ViewHolder(view), View.OnClickListener {
        lateinit var dotor_name_schedule_apps: TextView
        lateinit var purpose_schedule_appointments: TextView
        lateinit var textViewTimeScheduledApps: TextView
        lateinit var datescheduledapps: TextView
        lateinit var statusActiveAppointments: TextView
        lateinit var buttonCallScheduledApp: Button
        lateinit var buttonChatScheduledApp: Button
        var buttonCallPay: ImageView? = null

        /**
         * adapterPosition is read at tap time and reflects the current list. It can be
         * RecyclerView.NO_POSITION (-1) when the holder has no position, so the listener gets that
         * value too.
         */
        override fun onClick(view: View) {
            mListener.onClick(view, adapterPosition)
        }

        init {
            // The two buttons set their own listeners below, so taps on them are handled there and
            // do not reach this row handler.
            view.setOnClickListener(this)

            dotor_name_schedule_apps = view.findViewById(R.id.dotor_name_schedule_apps)
            purpose_schedule_appointments = view.findViewById(R.id.purpose_schedule_appointments)
            textViewTimeScheduledApps = view.findViewById(R.id.textViewTimeScheduledApps)
            datescheduledapps = view.findViewById(R.id.datescheduledapps)
            statusActiveAppointments = view.findViewById(R.id.statusActiveAppointments)
            buttonCallScheduledApp = view.findViewById(R.id.button25)
            buttonChatScheduledApp = view.findViewById(R.id.button26)


                // The position is read when tapped and carried through the whole chat request
                // chain.
                buttonChatScheduledApp.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {

                        book_chat_appointment(adapterPosition)

                        }

                })

            // Three outcomes. A service "3" row with no symptoms opens the info screen. A service
            // "3" row with symptoms only shows a toast. Every other row goes to callActivity and
            // check_call_status.
            buttonCallScheduledApp.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Subscription appointments without symptoms go to the info screen instead of a call
                    if (scheduledAppointments!!.data.scheduled_appointment.get(adapterPosition).getService_type().equals("3", ignoreCase = true)) {
                        if (scheduledAppointments!!.data.scheduled_appointment.get(adapterPosition).getComplains_symptoms() == null) {
                            // Started for result with request code 2, so the outcome returns to
                            // the host Activity's onActivityResult, not to this adapter. Both the
                            // appointment id and the concierge id are passed.
                            var intent = Intent(context, SubscribersRemainingInfoActivity::class.java)
                            intent.putExtra(
                                "app_id",
                                scheduledAppointments!!.data.scheduled_appointment.get(adapterPosition).getAppointment_id()
                            )
                            intent.putExtra("concierge_app_id", scheduledAppointments!!.data.scheduled_appointment.get(adapterPosition).getConcierge_app_id())
                            (context as Activity).startActivityForResult(intent, 2)
                        } else {
                            Toast.makeText(view.context, "Please make call on specified time only.", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                            callActivity(adapterPosition)

                    }
                }

            })
        }

        /**
         * Posts chat_appointment with the stored user id, the fixed "4" and the row's doctor id.
         * The response body is ignored. Retrofit calls onResponse for any HTTP reply, error codes
         * included, so every reply moves on to chatAmountCall.
         */
        fun book_chat_appointment(i: Int) {
            var doctor_id = scheduledAppointments!!.data.scheduled_appointment!![i].doctor_id
            var api = ApiClient.getClient()!!.create(ApiInterface::class.java)
            var call = api.chat_appointment(
                SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID),
                "4",
                doctor_id
            )
            call.enqueue(object : Callback<ChatApptCall> {
                override fun onResponse(call: Call<ChatApptCall>, response: Response<ChatApptCall>) {
                    // Passes i, the position that was tapped.
                    chatAmountCall(i)
                }

                // Failure is silent; the dialog has not been shown yet at this point, so there is
                // nothing to dismiss.
                override fun onFailure(call: Call<ChatApptCall>, t: Throwable) {

                }
            })
        }

        /**
         * Shows the dialog and fetches the user's chat amount. A body with status 200 and data
         * either opens payment or looks up the doctor for chat. A null body, another status or
         * null data dismisses the dialog and opens nothing.
         */
        fun chatAmountCall(position:Int) {
            pd!!.show()
            var api = ApiClient.getClient()!!.create(ApiInterface::class.java)
            var call = api.chat_amount_call(
                SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID)
            )
            call.enqueue(object : Callback<ChatAmountCall> {
                override fun onResponse(call: Call<ChatAmountCall>, response: Response<ChatAmountCall>) {
                    // Dismissed before any check, so every response path closes the dialog.
                    pd!!.dismiss()
                    System.out.println("Success here in call api")
                    if (response.body() != null) {
                        // Stored on the adapter because openPaymentScreen takes only the doctor id
                        // and reads method, fees and currency from this field.
                        this@ScheduledAppointmentAdapter.chatAmountCall = response.body() as ChatAmountCall
                        if (this@ScheduledAppointmentAdapter.chatAmountCall.getStatus() == 200) {

                            System.out.println("this data here")
                            var body = response.body() as ChatAmountCall
                            if (body.getData() != null) {

                                // Exact string match. "0" opens payment, while "5" goes to the
                                // chat lookup; "0.0" would also go to the chat lookup.
                                if (body.getData().getRemaining_credits().equals("0", ignoreCase = true)) {
                                    openPaymentScreen(scheduledAppointments!!.data.scheduled_appointment.get(position).getDoctor_id())

                                } else {
                                    getQuickBloxDetails(scheduledAppointments!!.data.scheduled_appointment.get(position).getDoctor_id(), position)
                                }


                            }


                        }

                    }

                }

                // Requests get_online_users with "3" and the stored user id, then scans the
                // records for a user_id equal to doctor_id, ignoring case. No match opens nothing.
                // Each match opens its own chat screen.
                fun getQuickBloxDetails(doctor_id: String, i: Int) {

                    var api = ApiClient.getClient()!!.create(ApiInterface::class.java)
                    var call = api.get_online_users(
                        "3",
                        SharedPreferencesHandler.getString(
                            context,
                            SharedPreferencesHandler.KEY_USER_ID
                        )
                    )
                    call.enqueue(object : Callback<OnlineUsers> {
                        override fun onResponse(call: Call<OnlineUsers>, response: Response<OnlineUsers>) {
                            pd!!.dismiss()
                            System.out.println("Success here in call api")
                            if (response.body() != null) {
                                var onlineUsers = response.body() as OnlineUsers
                                if (onlineUsers.getStatus() == 200) {

                                    System.out.println("this data here")
                                    var body = response.body() as OnlineUsers
                                    if (body.getData() != null) {
                                        System.out.println(
                                            " this pain name here" + ((body.getData()
                                                .getRecords() as List<Any?>).indexOf(
                                                doctor_id
                                            ).toString() + " doctor_id = " + doctor_id)
                                        )
                                        (body.getData().getRecords() as List<Any?>).indexOf(
                                            doctor_id
                                        )
                                        // Example: records with user_id "12" and "7" and doctor_id
                                        // "7" open chat with record 1's quickblox_id.
                                        for (i in 0 until body.getData().getRecords().size) {
                                            if (body.getData().getRecords().get(
                                                    i
                                                ).getUser_id()
                                                    .equals(doctor_id, ignoreCase = true)
                                            ) {
                                                var quickblox_id = body.getData().getRecords().get(
                                                    i
                                                ).getQuickblox_id()
                                                var docID = body.getData().getRecords().get(
                                                    i
                                                ).getUser_id()
                                                openChatScreen(quickblox_id, docID)
                                            }
                                        }
                                    }


                                }

                            }

                        }

                        // On failure only the dialog is closed; no screen opens.
                        override fun onFailure(call: Call<OnlineUsers>, e: Throwable) {
                            pd!!.dismiss()
                            System.out.println("error in call api")
                        }
                    })
                }

                // payment_method "3" opens PayuPaymentActivity with the server's fee and currency.
                // Any other value, null included, opens PaymentActivity with the fixed fee string
                // "45" and no currency. Both branches send service_type "2", service_name "Chat"
                // and an empty app_id, and start with request code 2.
                fun openPaymentScreen(doc_id: String) {
                    if (chatAmountCall.getData().getPayment_method() != null && chatAmountCall.getData().getPayment_method()!!.equals("3", ignoreCase = true)) {
                        val intent = Intent(context, PayuPaymentActivity::class.java)
                        intent.putExtra("service_type", "2")
                        intent.putExtra("service_name", "Chat")
                        intent.putExtra("service_fees", chatAmountCall.getData().service_fees)
                        intent.putExtra("doc_id", doc_id)
                        intent.putExtra("app_id", "")
                        intent.putExtra("currency_code", chatAmountCall.getData().currency_code)
                        (context as Activity).startActivityForResult(intent, 2)
                    } else {
                        val intent = Intent(context, PaymentActivity::class.java)
                        intent.putExtra("service_type", "2")
                        intent.putExtra("service_name", "Chat")
                        intent.putExtra("service_fees", "45")
                        intent.putExtra("doc_id", doc_id)
                        intent.putExtra("app_id", "")
                        (context as Activity).startActivityForResult(intent, 2)
                    }
                }

                // Started with plain startActivity, so no result comes back. Extra keys are
                // matched literally by the receiving screen, so keep spellings such as
                // receipent_id as they are.
                fun openChatScreen(quickBloxId: String, docId: String) {
                    val intent = Intent(context, ChatActivity::class.java)
                    println("doctor list adapter pain$quickBloxId")
                    intent.putExtra("receipent_id", quickBloxId)
                    intent.putExtra("doc_id", docId)
                    context.startActivity(intent)
                }

                // On failure only the dialog is closed; the chat booking made earlier is not
                // undone here.
                override fun onFailure(call: Call<ChatAmountCall>, e: Throwable) {
                    pd!!.dismiss()
                    System.out.println("error in call api")
                }
            })
        }


        /**
         * Takes the name, doctor id and appointment id from row i, plus the stored user id as
         * patient id, and hands them to callApi.
         */
        fun callActivity(i:Int) {
            var doctor_name = scheduledAppointments!!.data.scheduled_appointment!![i].doctor_name
            System.out.println("this name here = " + doctor_name)
            callApi(
                doctor_name,
                scheduledAppointments!!.data.scheduled_appointment!!.get(i).doctor_id,
                SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID),
                scheduledAppointments!!.data.scheduled_appointment!!.get(i).appointment_id
            )
        }

        /**
         * The server's payment_status of 0 leads to payment. Any other value, including one other
         * than 1, opens the video call directly.
         */
        fun callApi(
            name: String,
            doctor_id: String,
            patient_id: String,
            app_id: String
        ) {
            System.out.println("doctor_id = $doctor_id patinet_id = $patient_id app_id $app_id")
            // Shown here; both callbacks below dismiss it.
            pd!!.show()
            var api = ApiClient.getClient()!!.create(ApiInterface::class.java)
            var call = api.check_call_status(app_id, doctor_id, patient_id)
            call!!.enqueue(object : Callback<CallApi> {
                override fun onResponse(call: Call<CallApi>, response: Response<CallApi>) {
                    pd!!.dismiss()
                    System.out.println("Success here in call api")
                    if (response.body() != null) {
                        // Saved on the adapter so the inner openPaymentScreen can read fees,
                        // method and contact details. It is set only when a body exists.
                        this@ScheduledAppointmentAdapter.callApi = response.body() as CallApi
                        if (this@ScheduledAppointmentAdapter.callApi.getStatus() == 200) {
                            System.out.println("this data here")
                            var body = response.body() as CallApi
                            if (body.getData() != null) {
                                if (body.getData().getPayment_status() == 0) {
                                    openPaymentScreen(name, doctor_id)
                                } else {
                                    // The response is passed as a parameter here, though it is the
                                    // same object just stored in the field.
                                    openCallScreen(name, this@ScheduledAppointmentAdapter.callApi, app_id)
                                }
                            }
                        }
                    }
                }

                // Both branches send the same extras from the stored call response; only the
                // payment_method "3" branch adds currency_code. Unlike the chat path, service_type
                // and fees come from the server. opponentId is the first doctor_quickblox_details
                // entry parsed to Int, so "12345" becomes 12345. An empty list or a non-numeric id
                // throws inside this callback.
                fun openPaymentScreen(
                    name: String,
                    doctor_id: String?
                ) {
                    if (this@ScheduledAppointmentAdapter.callApi.getData().getPayment_method() != null && this@ScheduledAppointmentAdapter.callApi.getData().getPayment_method()!!.equals("3", ignoreCase = true)) {
                        System.out.println(" in if ")
                        var intent = Intent(context, PayuPaymentActivity::class.java)
                        intent.putExtra(
                            "service_type",
                            this@ScheduledAppointmentAdapter.callApi.getData().getService_type()
                        )
                        intent.putExtra(
                            "service_name",
                            this@ScheduledAppointmentAdapter.callApi.getData().getService_name()
                        )
                        intent.putExtra(
                            "service_fees",
                            this@ScheduledAppointmentAdapter.callApi.getData().getService_fees()
                        )
                        intent.putExtra("doc_id", doctor_id)
                        intent.putExtra("name", name)
                        intent.putExtra(
                            "country_code",
                            this@ScheduledAppointmentAdapter.callApi.getData().getCountry_code()
                        )
                        intent.putExtra("phone", this@ScheduledAppointmentAdapter.callApi.getData().getPhone())
                        // The app_id argument, the tapped row's appointment.
                        intent.putExtra("app_id", app_id)
                        intent.putExtra("incmoing_call", false)
                        intent.putExtra(
                            "currency_code",
                            this@ScheduledAppointmentAdapter.callApi.getData().getCurrency_code()
                        )


                        intent.putExtra(
                            "opponentId",
                            Integer.parseInt(this@ScheduledAppointmentAdapter.callApi.getData().getDoctor_quickblox_details().get(0).getQuickblox_id().toString())
                        )


                        (context as Activity).startActivityForResult(intent, 2)
                    } else {
                        var intent = Intent(context, PaymentActivity::class.java)
                        intent.putExtra(
                            "service_type",
                            this@ScheduledAppointmentAdapter.callApi.getData().getService_type()
                        )
                        intent.putExtra(
                            "service_name",
                            this@ScheduledAppointmentAdapter.callApi.getData().getService_name()
                        )
                        intent.putExtra(
                            "service_fees",
                            this@ScheduledAppointmentAdapter.callApi.getData().getService_fees()
                        )
                        intent.putExtra("doc_id", doctor_id)
                        intent.putExtra("name", name)
                        intent.putExtra(
                            "country_code",
                            this@ScheduledAppointmentAdapter.callApi.getData().getCountry_code()
                        )
                        intent.putExtra("phone", this@ScheduledAppointmentAdapter.callApi.getData().getPhone())
                        intent.putExtra("app_id", app_id)
                        intent.putExtra("incmoing_call", false)


                        intent.putExtra(
                            "opponentId",
                            Integer.parseInt(this@ScheduledAppointmentAdapter.callApi.getData().getDoctor_quickblox_details().get(0).getQuickblox_id().toString())
                        )


                        (context as Activity).startActivityForResult(intent, 2)
                    }
                }

                // Opens the video screen with plain startActivity. incmoing_call false marks the
                // call as outgoing, and opponentId is parsed from the same first entry as in the
                // payment path.
                fun openCallScreen(
                    name: String,
                    api: CallApi,
                    app_id: String
                ) {
                    var intent = Intent(context, VideoActivity::class.java)
                    intent.putExtra("country_code", api.getData().getCountry_code())
                    intent.putExtra("phone", api.getData().getPhone());
                    intent.putExtra("incmoing_call", false);
                    intent.putExtra("app_id", app_id);
                    intent.putExtra("name", name);
                    intent.putExtra(
                        "opponentId",
                        Integer.parseInt(api.getData().getDoctor_quickblox_details().get(0).getQuickblox_id().toString())
                    )
                    context.startActivity(intent);
                }

                // On failure only the dialog is closed; neither payment nor the call screen opens.
                override fun onFailure(call: Call<CallApi>, e: Throwable) {
                    pd!!.dismiss()
                    System.out.println("error in call api")
                }

            })
        }

    }

}
