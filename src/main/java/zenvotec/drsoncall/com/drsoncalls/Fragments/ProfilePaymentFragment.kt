package zenvotec.drsoncall.com.drsoncalls.Fragments

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import zenvotec.drsoncall.com.drsoncalls.R

/**
 * The Payment page of the profile. The profile holds no card: cards are entered on the payment
 * screen each time, so this page only says so.
 */
class ProfilePaymentFragment : Fragment() {
    /**
     * Set only while attached. Nothing here reads it except onButtonPressed.
     */
    private var listener: OnFragmentInteractionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A fixed layout with no data to load, so nothing else is set up.
        return inflater.inflate(R.layout.fragment_profile_payment, container, false)
    }

    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the listener, or attaching throws.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        // Drops the activity reference once detached.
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
}
