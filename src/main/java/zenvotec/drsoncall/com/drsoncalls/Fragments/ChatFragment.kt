/*
 * Lists chat partners by loading a user list from a REST service with Retrofit, then merging in
 * each user's QuickBlox chat dialog data (last message, unread count, last sent time) and sorting
 * by most recent message. onCreateView builds the views and adapter and starts fetchDoctorList. On
 * a successful response that fetch calls receiveChatList, which fills the adapter. The onlineUsers
 * field is shared state: the response replaces it, the merge changes its records in place, and the
 * row click handler reads it by position. The host activity must implement
 * OnFragmentInteractionListener, or onAttach throws.
 */
package zenvotec.drsoncall.com.drsoncalls.Fragments

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quickblox.chat.QBRestChatService
import com.quickblox.chat.model.QBChatDialog
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.core.request.QBRequestGetBuilder
import java.text.SimpleDateFormat
import java.util.Date
import org.ocpsoft.prettytime.PrettyTime
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zenvotec.drsoncall.com.drsoncalls.Activities.ChatActivity
import zenvotec.drsoncall.com.drsoncalls.Adapters.ChatListAdapter
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.OnlineUsers
import zenvotec.drsoncall.com.drsoncalls.Apis.OnlineUsersListDetails
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ChatFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Starts as an empty placeholder until the response replaces it. The click handler indexes its
     * records by adapter position, so the record order must match the rows shown.
     */
    private var onlineUsers = OnlineUsers()
    private var listener: OnFragmentInteractionListener? = null

    private var recyclerView: RecyclerView? = null
    var pd: ProgressDialog? = null
    var textViewNoChats: TextView? = null
    private var mAdapter: ChatListAdapter? = null
    private var notificationList: ArrayList<QBChatDialog>? = null




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view=inflater.inflate(R.layout.fragment_chat, container, false)

        // The dialog must exist before fetchDoctorList calls show on it, which is why this runs
        // before the fetch.
        manageProgressDialog()


        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view_chat)
        textViewNoChats = view.findViewById<TextView>(R.id.textViewNoChats)

        val layoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = layoutManager

        val onClickListener = object : RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                println("is it working fine");
                val intent = Intent(activity, ChatActivity::class.java)

                // Positions refer to onlineUsers.data.records. receiveChatList writes the sorted
                // list back into that field before it updates the adapter, so row order and record
                // order agree.
                println("chat fragment pain = " + onlineUsers.data.records[position].quickblox_id)
                intent.putExtra("receipent_id", onlineUsers.data.records[position].quickblox_id)
                intent.putExtra("doc_id", onlineUsers.data.records[position].user_id)
                startActivity(intent)
            }
        }

        // The adapter is created before the fetch starts, so updateData in receiveChatList always
        // has a target.
        mAdapter = ChatListAdapter(onClickListener, context)
        recyclerView?.adapter = mAdapter
        fetchDoctorList()
        return view
    }

    fun manageProgressDialog() {
        pd = ProgressDialog(context)
        pd?.setMessage("Please wait...")
    }

   fun interface RecyclerViewClickListener {
        fun onClick(view: View, position: Int)
    }

    private fun fetchDoctorList() {
        pd?.show()
        val service =  ApiClient.getClient().create(ApiInterface::class.java)
        // The second argument is the user id stored in SharedPreferences under KEY_USER_ID.
        val call = service.get_online_users("3",SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID))

        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks back on the main thread, where touching views is allowed.
        call.enqueue(object : Callback<OnlineUsers> {
            override fun onResponse(call: Call<OnlineUsers>, response: Response<OnlineUsers>) {
                println("Success here onlineUsers")
                pd?.dismiss()

                Log.e(ContentValues.TAG,response.message())
                // body() is null for non-2xx responses; the empty state is shown then.
                if (response.body() == null) {
                    textViewNoChats?.visibility = View.VISIBLE
                    return
                }
                Log.e(ContentValues.TAG,response.body().message)

                // From here on, receiveChatList and the click handler work on this response
                // object.
                onlineUsers = response.body()

                // Only a non-empty record list returns early. Missing data or zero records show
                // the empty state, and receiveChatList still runs so the adapter gets the fetched
                // dialogs.
                if (onlineUsers.data != null) {
                    if (onlineUsers.data.records.size != 0) {
                        receiveChatList()
                        return
                    }
                }
                textViewNoChats?.visibility = View.VISIBLE

                receiveChatList()

            }

            override fun onFailure(call: Call<OnlineUsers>, t: Throwable) {
                textViewNoChats?.visibility = View.VISIBLE
                pd?.dismiss()

                println("Error occureed");
                Log.e(ContentValues.TAG, t.toString())
            }
        })

    }

    private fun receiveChatList() {
        println("receiveChatList called");
        var requestBuilder = QBRequestGetBuilder()
        // At most 100 dialogs are requested, so users whose dialogs fall outside that page keep no
        // message data.
        requestBuilder.limit = 100

        QBRestChatService.getChatDialogs(null, requestBuilder).performAsync(object : QBEntityCallback<ArrayList<QBChatDialog>> {
            override fun onSuccess(result: ArrayList<QBChatDialog>, params: Bundle) {
                var totalEntries = params.getInt("total_entries")
                Log.wtf("chat list is here","" + result)
                // Each record is matched against every dialog, so a record in several dialogs
                // keeps the values of the last dialog that matches. Missing data or records count as
                // none. An empty list gives the range 0..-1, so the loop does not run.
                for (i in 0..((onlineUsers.data?.records?.size ?: 0) - 1)) {
                    for (y in 0..(result.size - 1)) {
                        // Only the first two occupants are compared, so this assumes one-to-one
                        // dialogs; a dialog with one occupant is compared on that one. The ids are
                        // turned into Int text so they can be compared with the string
                        // quickblox_id.
                        if (onlineUsers.data?.records?.get(i)?.quickblox_id.equals(result[y].occupants[0].toInt().toString()) || onlineUsers.data?.records?.get(i)?.quickblox_id.equals(result[y].occupants.getOrNull(1)?.toInt()?.toString())) {
                            // A null last message becomes "". The unread count is copied only when
                            // it is positive, so a zero count leaves the record's existing value
                            // in place.
                            if (result[y].lastMessage != null) {
                                onlineUsers.data?.records?.get(i)?.lastMessage = result[y].lastMessage
                                if (result[y].unreadMessageCount > 0) {
                                    onlineUsers.data?.records?.get(i)?.unreadMessageCount = result[y].unreadMessageCount
                                }
                            } else {
                                onlineUsers.data?.records?.get(i)?.lastMessage = ""
                            }


                            // Zero means the dialog has no sent message. In that case the display
                            // text is set to "" and lastMessageSentDateLong is left unchanged.
                            if (result[y].lastMessageDateSent.toInt() != 0) {
                                var format = SimpleDateFormat("yyyy-MM-dd HH:mm")

                                // The sent time is in seconds, and Date expects milliseconds. For
                                // example, 1_700_000_000 becomes 1_700_000_000_000.
                                var date = result[y].lastMessageDateSent * 1000
                                println("result.get(y).lastMessageDateSent = " + result[y].lastMessageDateSent);
                                var date2 = Date(date)
                                // PrettyTime turns the Date into relative text measured from now,
                                // for display.
                                val p = PrettyTime()
                                val formatted = p.format(date2)

                                onlineUsers.data?.records?.get(i)?.lastMessageSentDate = formatted
                                onlineUsers.data?.records?.get(i)?.lastMessageSentDateLong = date2
                            } else {
                                onlineUsers.data?.records?.get(i)?.lastMessageSentDate = ""
                            }

                        }

                    }
                }
                // The copy is sorted newest first by lastMessageSentDateLong. Lists of zero or one
                // element skip the sort.
                var list = onlineUsers.data?.records?.toMutableList()
                if(list != null)
                if(list.size > 1)
                    list.sortByDescending { it.lastMessageSentDateLong }

                print("list = list " +list)
                // Writing the sorted copy back keeps the click handler's position lookup aligned
                // with what the adapter shows.
                onlineUsers.data?.records = list


                // The adapter receives both the raw dialogs and the merged user records.
                mAdapter?.updateData(result, onlineUsers)
                recyclerView?.adapter = mAdapter

            }

            // Errors are ignored, so the adapter keeps whatever data it already had.
            override fun onError(responseException: QBResponseException) {
            }
        })

    }

    /**
     * Forwards to the host activity. listener is null after onDetach, so the call does nothing
     * then.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement the listener fails at once with a
        // RuntimeException.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    interface MyInterface {
        fun onLocationMeasured(location: Location)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ChatFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                ChatFragment().apply {
                    // These strings are stored in the fragment arguments and read into param1 and
                    // param2 in onCreate.
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
