/*
 * Shows a user's treatment-note records in a RecyclerView and opens the full note for a row on
 * demand. The caller passes a UserTreatmentNotesApi response to updateData. getItemCount and
 * onBindViewHolder then read its data list: each row shows purpose as both title and description,
 * and the appointment date-time as the date. Each holder's button can open the full note: it reads
 * the stored user id and the row's app_id, calls treatmentnote_api through Retrofit, and starts
 * TreatmentNoteActivity with the returned data. All holders share the adapter's single
 * ProgressDialog, and a tap elsewhere on a row goes to the ChatFragment listener with the row's
 * position.
 */
package zenvotec.drsoncall.com.drsoncalls.Adapters

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.quickblox.chat.model.QBChatDialog

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Activities.TreatmentNoteActivity
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.TreatmentNoteApi.TreatmentNoteApi
import zenvotec.drsoncall.com.drsoncalls.Apis.UserTreatmentNotesApi.UserTreatmentNotesApi
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * The constructor's mListener is only a parameter; init copies it into the nullable field of the
 * same name, which onCreateViewHolder then hands to each holder.
 */
class TreatmentNotesListAdapter(mListener: ChatFragment.RecyclerViewClickListener, private val context: Context) : RecyclerView.Adapter<TreatmentNotesListAdapter.MyViewHolder>() {


    private var mListener: ChatFragment.RecyclerViewClickListener? = null
    private var chatlist :ArrayList<QBChatDialog>? = null
    private var treatmentNotesApi: UserTreatmentNotesApi? = null
    /**
     * Created once in init and reused for the requests of every holder, so the adapter owns a
     * single "Please wait..." dialog.
     */
    private var pd: ProgressDialog?= null




    /**
     * Builds the dialog without showing it; init calls this before any holder exists, so pd is set
     * before treatmentApi can reach it.
     */
    fun manageProgressDialog(){
        pd = ProgressDialog(context)
        pd!!.setMessage("Please wait...")

    }

    /**
     * Shown from the button's click handler when the row's note is null or empty. On API 21 and
     * later it uses the platform Material alert theme, below that the default one. The OK listener
     * is empty, so the tap only closes the dialog.
     */
    private fun showAlert() {
        val builder: AlertDialog.Builder
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder = AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
        } else {
            builder = AlertDialog.Builder(context)
        }
        builder.setTitle("Alert")
                .setMessage("No data found")
                .setPositiveButton(android.R.string.ok, object : DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface?, which: Int) {

                    }


                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
    }


    init {
        manageProgressDialog()
        this.mListener = mListener
    }

    /**
     * Replaces the whole response and redraws every row, so the old list is dropped as a whole.
     */
    fun updateData(treatmentNotesApi: UserTreatmentNotesApi) {
        this.treatmentNotesApi = treatmentNotesApi
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MyViewHolder {

        val view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_reports_layout, viewGroup, false)
        // mListener is assigned in init, before any view holder can be created, so the !! finds it
        // set.
        return MyViewHolder(view, mListener!!)
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // getItemCount returns 0 while the response or its data is null, so no row is bound in
        // that state and position stays within data's bounds.
        if (treatmentNotesApi != null) {

            if (treatmentNotesApi!!.data != null) {
                println("check here ids are")
                holder.title.setText(treatmentNotesApi!!.data.get(position).purpose)
                holder.description.setText(treatmentNotesApi!!.data.get(position).purpose)
                holder.date.setText(treatmentNotesApi!!.data.get(position).getApp_date_time())

                // Visibility is set in both branches because holders are recycled; without the
                // GONE branch a row with no note would keep VISIBLE from an earlier row or from
                // the holder's init.
                if ((treatmentNotesApi!!.data.get(position).getTreatment_note() != null) && (treatmentNotesApi!!.data.get(position).treatment_note!="")){

                    holder.addExtraNoteButton!!.setVisibility(View.VISIBLE)
                }
                else{

                    holder.addExtraNoteButton!!.setVisibility(View.GONE)
                }




            }
        }
    }

    /**
     * Returns the size of data, or 0 while no response has been given or its data is null; for
     * example, a response with 3 notes gives 3 rows.
     */
    override fun getItemCount(): Int {
        if (treatmentNotesApi != null){
            if (treatmentNotesApi!!.data !=null) {
                println("size is here")
                println(treatmentNotesApi!!.data.size)
                return treatmentNotesApi!!.data.size
            }else{
                println("was it executed")
                return 0
            }
        }else {
            println("was it executed")
            return 0
        }
    }

    /**
     * Declared inner so that the click handler and treatmentApi can reach the adapter's
     * treatmentNotesApi, pd, context and showAlert.
     */
    inner class MyViewHolder (view: View, private val mListener: ChatFragment.RecyclerViewClickListener) : RecyclerView.ViewHolder(view), View.OnClickListener {



        val description: TextView
        val title: TextView
        val date: TextView
        val addExtraNoteButton:Button

        init {
            view.setOnClickListener(this)
            description = view.findViewById<TextView>(R.id.descriptiontextViewmyreport)
            title = view.findViewById<TextView>(R.id.titletextviewmyreort)
            date = view.findViewById<TextView>(R.id.datetextViewmyreport)
            addExtraNoteButton = view.findViewById(R.id.button10) as Button
            // Starts visible; onBindViewHolder sets the real state for each row it binds.
            addExtraNoteButton!!.setVisibility(View.VISIBLE)




                addExtraNoteButton!!.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {

                        // adapterPosition is read at click time rather than captured at bind time,
                        // so the row that is clicked now is used. It can be NO_POSITION (-1)
                        // during a layout change, and get(-1) would throw.
                        if (((treatmentNotesApi!!.data.get(adapterPosition).getTreatment_note() != null) && treatmentNotesApi!!.data.get(adapterPosition).getTreatment_note()!="")){
                            // The user id is read from SharedPreferences under KEY_USER_ID at
                            // click time, so the value stored at that moment is sent.
                            treatmentApi(SharedPreferencesHandler.getString(context!!, SharedPreferencesHandler.KEY_USER_ID),treatmentNotesApi!!.data.get(adapterPosition).app_id)






                        }
                        else{
                            showAlert()

                        }




                    }

                })




        }

        /**
         * Shows the shared dialog, sends the request asynchronously and dismisses the dialog on
         * both response and failure. Only a body with status 200 and non-null data starts
         * TreatmentNoteActivity; any other outcome just closes the dialog.
         */
        fun treatmentApi(user_id: String, app_id: String) {
            pd!!.show()
            val apiService = ApiClient.getClient().create(ApiInterface::class.java)

            val call = apiService.treatmentnote_api(user_id, app_id)

            call.enqueue(object : Callback<TreatmentNoteApi> {
                override fun onResponse(call: Call<TreatmentNoteApi>, response: Response<TreatmentNoteApi>) {
                    pd!!.dismiss()

                    println("Success here in call api")
                    if (response.body() != null) {
                        if ((response.body() as TreatmentNoteApi).status == 200) {
                            println("this data here")
                            if ((response.body() as TreatmentNoteApi).data != null) {
                                var treatmentNote = (response.body() as TreatmentNoteApi).data
                                println("url = url " + treatmentNote)

                                var i = Intent(context, TreatmentNoteActivity::class.java)
                                // The note goes to the activity under the "treatmentNote" key, so
                                // the receiving side needs that same key.
                                i.putExtra("treatmentNote", treatmentNote)

                                context.startActivity(i)

                            }
                        }
                    }
                }

                override fun onFailure(call: Call<TreatmentNoteApi>, t: Throwable) {

                    pd!!.dismiss()
                    println("error in call api")
                }
            })
        }



        /**
         * A tap on the row outside the button sends the position at tap time to the listener.
         */
        override fun onClick(v: View) {
            mListener.onClick(v,adapterPosition)
        }
    }
}
