/*
 * Binds a BlueRxMedicationPrescribed reply to list rows. updateData swaps in the whole reply and
 * redraws, getItemCount reads the size of its data, and each row shows one medicine's name, a
 * combined quantity/days/refills line, its instruction and its notes. The tap listener given to
 * the adapter is passed to every view holder, which reports the tapped row's position.
 */
package zenvotec.drsoncall.com.drsoncalls.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import zenvotec.drsoncall.com.drsoncalls.Apis.BlueRxMedicationPrescribed.BlueRxMedicationPrescribed
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * One row per medicine prescribed for the appointment; a tap is passed to the listener.
 */
class BlueRxMedicationPrescribedAdapter(private val mListener: ChatFragment.RecyclerViewClickListener) : RecyclerView.Adapter<BlueRxMedicationPrescribedAdapter.MyViewHolder>() {
    private var medicationList: BlueRxMedicationPrescribed? = null

    fun updateData(medicationList: BlueRxMedicationPrescribed) {
        this.medicationList = medicationList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.blue_rx_medication_layout, parent, false)
        return MyViewHolder(view, mListener)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Returns without binding when the reply or its data is missing.
        val medicine = medicationList?.data?.get(position) ?: return
        holder.drugName.text = medicine.drug_name
        // Null fields print as nothing: quantity 10, days 5 and no refill count read "Quantity: 10
        // Days: 5   Refills: ".
        holder.details.text = "Quantity: ${medicine.medicine_quantity ?: ""}   Days: ${medicine.medication_days ?: ""}   Refills: ${medicine.num_of_refills ?: ""}"
        holder.instruction.text = medicine.medicine_instruction
        holder.notes.text = medicine.medication_notes
    }

    override fun getItemCount(): Int {
        // Zero rows until updateData has supplied a reply with data.
        return medicationList?.data?.size ?: 0
    }

    inner class MyViewHolder(view: View, private val mListener: ChatFragment.RecyclerViewClickListener) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var drugName: TextView = view.findViewById(R.id.textViewDrugName)
        var details: TextView = view.findViewById(R.id.textViewDrugDetails)
        var instruction: TextView = view.findViewById(R.id.textViewDrugInstruction)
        var notes: TextView = view.findViewById(R.id.textViewDrugNotes)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // adapterPosition is RecyclerView.NO_POSITION (-1) if the row is no longer bound to an
            // item when tapped.
            mListener.onClick(view, adapterPosition)
        }
    }
}
