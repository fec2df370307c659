/*
 * Shows a patient's completed appointments in a RecyclerView, one row per entry in the
 * previous_appointment list of the response given to updateData. Each row shows the doctor name,
 * purpose and date, and a tap on the row is passed to the ChatFragment listener with its adapter
 * position. The prescription button is shown, and acts, only when the stored country code equals
 * "+1" ignoring case; it then opens MedicationHistoryActivity. The treatment note button checks
 * the row's treatment_note, fetches the note through Retrofit while a shared ProgressDialog is
 * shown, and opens TreatmentNoteActivity with the returned string.
 */
package zenvotec.drsoncall.com.drsoncalls.Adapters

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Activities.MedicationHistoryActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.PaymentActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.TreatmentNoteActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.VideoActivity
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.CompletedAppointmentsResponse
import zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.PreviousAppointmentsDetails
import zenvotec.drsoncall.com.drsoncalls.Apis.CallApis.CallApi
import zenvotec.drsoncall.com.drsoncalls.Apis.TreatmentNoteApi.TreatmentNoteApi
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class CompletedAppointmentAdapter(private val mListener: ChatFragment.RecyclerViewClickListener, context: Context) : RecyclerView.Adapter<CompletedAppointmentAdapter.MyViewHolder>() {

    /**
     * Stays null until updateData is called; while it or its data is null, getItemCount returns 0,
     * so no rows are bound.
     */
    private var completedAppointmentsResponse: CompletedAppointmentsResponse? = null
    private val ctx: Context = context
    /**
     * One dialog shared by every row; manageProgressDialog creates it from init, treatmentApi
     * shows it before each request, and both Retrofit callbacks dismiss it.
     */
    private var pd: ProgressDialog? = null
    /**
     * Tells the user a row has no treatment note, used when treatment_note is null or empty; from
     * API 21 on it uses the Material alert theme.
     */
    private fun showAlert() {
        val builder: AlertDialog.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            builder = AlertDialog.Builder(ctx, android.R.style.Theme_Material_Dialog_Alert)
        } else {
            builder = AlertDialog.Builder(ctx)
        }
        builder.setTitle("Alert")
               .setMessage("No data found")
               .setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { dialog, which ->
               })
        .setIcon(android.R.drawable.ic_dialog_alert)
        .show()

    }

    init {
        manageProgressDialog()
    }

    /**
     * Builds a new dialog on ctx and stores it in pd; a later call replaces the reference that pd
     * holds.
     */
    fun manageProgressDialog() {
        pd = ProgressDialog(ctx)
        pd?.setMessage("Please wait...")
    }

    /**
     * Replaces the whole data set and rebinds every row; passing null empties the list, because
     * getItemCount then returns 0.
     */
    fun updateData(completedAppointmentsResponse: CompletedAppointmentsResponse?) {
        this.completedAppointmentsResponse = completedAppointmentsResponse;
        notifyDataSetChanged()
    }

    /**
     * position indexes previous_appointment directly and stays in range because getItemCount
     * returns that same list's size.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (completedAppointmentsResponse != null) {
            if (completedAppointmentsResponse?.data != null) {
                if (completedAppointmentsResponse?.data!!.previous_appointment.size != 0) {
                    System.out.println("check here ids are")
                    holder.dotor_name_completed_apps.text = "Dr. "+completedAppointmentsResponse?.data!!.previous_appointment[position].doctor_name
                    holder.purpose_completed_appointments.text = completedAppointmentsResponse?.data!!.previous_appointment[position].purpose
                    holder.textViewDateCompletedApps.text = completedAppointmentsResponse?.data!!.previous_appointment[position].appointment_date
                    // Set on every bind so a recycled holder starts hidden and is shown only by
                    // the check below; INVISIBLE keeps the button's layout space.
                    holder.buttonPrescription.visibility = View.INVISIBLE
                    // Prescriptions are only offered for the "+1" country code
                    if (completedAppointmentsResponse?.data != null) {
                        if (SharedPreferencesHandler.getString(ctx, SharedPreferencesHandler.KEY_COUNTRY_CODE).equals("+1",
                                ignoreCase = true)) {
                            holder.buttonPrescription.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): MyViewHolder {
        var view = LayoutInflater.from(group.context).inflate(
            R.layout.completed_appointments_layout, group, false)
        return MyViewHolder(view, mListener)
    }

    /**
     * Returns the size of previous_appointment, so three appointments give three rows, and a null
     * response or null data gives 0.
     */
    override fun getItemCount(): Int {
        if (completedAppointmentsResponse != null) {
            if (completedAppointmentsResponse?.data != null) {
                System.out.println("completedAppointmentsResponse size is here")
                System.out.println(completedAppointmentsResponse?.data!!.previous_appointment.size)
                return completedAppointmentsResponse?.data!!.previous_appointment.size
            }
        }
        System.out.println("completedAppointmentsResponse was it executed")
        return 0
    }

    /**
     * Declared inner so its click handlers can read the adapter's response, ctx and pd.
     */
    inner class MyViewHolder(view: View, private val mListener: ChatFragment.RecyclerViewClickListener) : RecyclerView.ViewHolder(view), View.OnClickListener{

        val dotor_name_completed_apps: TextView = view.findViewById(R.id.dotor_name_completed_apps)
        val purpose_completed_appointments: TextView = view.findViewById(R.id.purpose_completed_appointments)
        val textViewDateCompletedApps: TextView = view.findViewById(R.id.textViewDateCompletedApps)
        val buttonPrescription: Button = view.findViewById(R.id.button44) //for prescription
        val buttontreatmentNote: Button = view.findViewById(R.id.buttontreatmentNote) //for treatmentNote

        init {
            // A tap anywhere on the row goes to onClick below; the two buttons take their own
            // listeners.
            view.setOnClickListener(this)
            buttonPrescription.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Repeats the country code check at click time, then sends the row's
                    // appointment_id as "app_id" and the stored user id as "patient_id".
                    if (completedAppointmentsResponse?.data != null) {
                        if (SharedPreferencesHandler.getString(ctx, SharedPreferencesHandler.KEY_COUNTRY_CODE).equals("+1",
                                ignoreCase = true)) {
                            var intent = Intent(ctx, MedicationHistoryActivity::class.java)
                            // adapterPosition is the holder's position at the moment of the click,
                            // so the extra matches the row the user tapped.
                            intent.putExtra("app_id", completedAppointmentsResponse?.data!!.previous_appointment.get(adapterPosition).appointment_id)
                            intent.putExtra("patient_id", SharedPreferencesHandler.getString(ctx, SharedPreferencesHandler.KEY_USER_ID))

                            ctx.startActivity(intent)
                        }
                    }
                }
            })
            buttontreatmentNote.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    System.out.println("treatment not here");
                    System.out.println(completedAppointmentsResponse?.data!!.previous_appointment.get(adapterPosition).treatment_note)
                    // treatment_note only decides whether to fetch; its text is not passed on,
                    // since the request uses the user id and appointment id and the activity gets
                    // the server's data field.
                    if (completedAppointmentsResponse?.data!!.previous_appointment.get(adapterPosition).treatment_note != null &&
                        completedAppointmentsResponse?.data!!.previous_appointment.get(adapterPosition).treatment_note != "") {
                        treatmentApi(SharedPreferencesHandler.getString(ctx, SharedPreferencesHandler.KEY_USER_ID), completedAppointmentsResponse?.data!!.previous_appointment.get(adapterPosition).appointment_id)

                    } else {
                        showAlert()
                    }
                }
            })
        }

        override fun onClick(view: View?) {
            // Forwards the clicked view and current position, so the listener decides what a row
            // tap does.
            mListener.onClick(view!!, adapterPosition)
        }

        /**
         * Shows pd, then creates an ApiInterface from ApiClient and enqueues treatmentnote_api
         * asynchronously; the result is handled only in the callbacks below.
         */
        fun treatmentApi(userId: String, appointmentId: String) {
            pd?.show()
            val apiService = ApiClient.getClient().create(ApiInterface::class.java)
            val treatmentNoteCall = apiService.treatmentnote_api(userId, appointmentId)
            treatmentNoteCall.enqueue(object : Callback<TreatmentNoteApi> {
                override fun onResponse(call: Call<TreatmentNoteApi>, response: Response<TreatmentNoteApi>) {
                    pd?.dismiss()
                    System.out.println("Success here in call api")
                    // The activity opens only when the body exists, status is 200 and data is
                    // non-null; in every other case the dialog is dismissed and nothing is shown.
                    if (response.body() != null) {
                        if (response.body()!!.status == 200) {
                            System.out.println("this data here")
                            if (response.body()?.data != null) {
                                val treatmentNote: String? = response.body()?.data
                                System.out.println("url = url " + treatmentNote)
                                if (treatmentNote != null) {
                                    var intent = Intent(ctx, TreatmentNoteActivity::class.java)
                                    intent.putExtra("treatmentNote", treatmentNote)
                                    ctx.startActivity(intent)
                                }
                            }
                        }

                    }
                }
                // On a network or conversion failure the dialog is dismissed and the user sees no
                // message.
                override fun onFailure(call: Call<TreatmentNoteApi>, t: Throwable) {
                    pd?.dismiss()
                    System.out.println("error in call api")
                }
                // Members of the anonymous callback; each starts its activity with no extras, and
                // the argument is not put in the intent.
                fun openPaymentScreen(value: String) {
                    val intent = Intent(ctx, PaymentActivity::class.java)
                    ctx.startActivity(intent)
                }
                fun openCallScreen(value: CallApi) {
                    val intent = Intent(ctx, VideoActivity::class.java)
                    ctx.startActivity(intent)
                }
            })
        }
    }
}
