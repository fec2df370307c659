/*
 * Loads and shows one doctor's bookable slots through a chain of Retrofit calls. onCreate calls
 * fetchVirtualLocation, which shows a progress dialog; both of its callbacks go on to
 * fetchSchedule. fetchSchedule fills the doctor header, parses the schedule with readAvailability
 * and calls showDates. The parsed days live in three parallel lists (dates, startTimes, endTimes)
 * plus bookedByDate, keyed by the same yyyy-MM-dd strings. showSlots runs for the first day and on
 * each spinner choice, setting slots, bookedSlots and selectedPosition, which openBookAppointment
 * reads to check a tapped slot and pass everything on.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zenvotec.drsoncall.com.drsoncalls.Adapters.TimeSlotsAdapter
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.DoctorScheduleCall.DoctorScheduleApi
import zenvotec.drsoncall.com.drsoncalls.Apis.DoctorScheduleCall.DoctorScheduleAvailability
import zenvotec.drsoncall.com.drsoncalls.Apis.VirtualLocation.VirtualLocationApi
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.DateUtility
import zenvotec.drsoncall.com.drsoncalls.Helper.PicassoTrustAll
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * Shows a doctor's available days and their 15-minute slots (extra "doctor_id"). Booked slots,
 * and today's slots already past, cannot be chosen; a free slot opens BookAppointmentActivity.
 *
 * Schedule read from doctor/doctors_schedule: for each index i, all_dates[i] is a day
 * (yyyy-MM-dd), date_time_data[i] holds that day's start and end time (e.g. "09:00 AM - 05:00 PM",
 * or with its own date), app_availability[i] == 0 marks a day off, and booked_appointment_data[i]
 * lists the appointments booked that day (app_date_time holds the time, optionally with its date).
 */
class DoctorAvailabilityActivity : AppCompatActivity() {

    var imageViewDoctor: ImageView? = null
    var textViewDoctorName: TextView? = null
    var textViewNoSlots: TextView? = null
    var spinnerDates: Spinner? = null
    var recyclerView: RecyclerView? = null
    var mAdapter: TimeSlotsAdapter? = null
    var pd: ProgressDialog? = null

    var doctor_id = ""
    var location_id = ""
    var doctor_name = ""
    var profile_pic = ""
    /**
     * dates, startTimes and endTimes are parallel: readAvailability adds to all three together, so
     * index i of each describes the same day and a spinner position indexes all of them.
     */
    var dates = ArrayList<String>()
    var startTimes = ArrayList<String>()
    var endTimes = ArrayList<String>()
    /**
     * Booked start times per day, in the "hh:mm a" form of slotTimes, so they compare equal to the
     * generated slot strings.
     */
    var bookedByDate = HashMap<String, ArrayList<String>>()
    /**
     * State of the day now shown: its slots, its booked times and its spinner position;
     * openBookAppointment reads all three.
     */
    var slots = ArrayList<String>()
    var bookedSlots = ArrayList<String>()
    var selectedPosition = 0

    /**
     * Finds a yyyy-MM-dd date inside a longer string.
     */
    private val dateRegex = Regex("\\d{4}-\\d{2}-\\d{2}")
    /**
     * Groups: 1 is the hour, 2 the minutes, 3 an optional AM/PM marker. Optional seconds and
     * spaces are skipped, so "9:05", "09:05:00" and "9:05pm" all match.
     */
    private val timeRegex = Regex("(\\d{1,2}):(\\d{2})(?::\\d{2})?\\s*([AaPp][Mm])?")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doctor_availability)
        supportActionBar?.title = "Doctor's Availability"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        doctor_id = intent.extras?.get("doctor_id")?.toString() ?: ""

        imageViewDoctor = findViewById(R.id.imageViewDoctorAvailability)
        textViewDoctorName = findViewById(R.id.textViewDoctorNameAvailability)
        textViewNoSlots = findViewById(R.id.textViewNoSlots)
        spinnerDates = findViewById(R.id.spinnerAvailabilityDates)
        recyclerView = findViewById(R.id.recyclerViewTimeSlots)
        // Four slots per row.
        recyclerView?.layoutManager = GridLayoutManager(this, 4)

        // The listener type comes from ChatFragment; it only receives the tapped position.
        mAdapter = TimeSlotsAdapter(object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                openBookAppointment(position)
            }
        })
        recyclerView?.adapter = mAdapter

        spinnerDates?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                showSlots(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
        // The dialog shown by fetchVirtualLocation is dismissed in both callbacks of
        // fetchSchedule, where every path of the chain ends.
        fetchVirtualLocation()
    }

    /**
     * The doctor's virtual location id, sent with the schedule request and passed on to the booking.
     */
    fun fetchVirtualLocation() {
        pd?.show()
        ApiClient.getClient().create(ApiInterface::class.java)
            .get_virtual_location(doctor_id).enqueue(object : Callback<VirtualLocationApi> {
                override fun onResponse(call: Call<VirtualLocationApi>, response: Response<VirtualLocationApi>) {
                    // Takes the first location of the reply. A missing body or an empty list
                    // leaves an empty id, and the schedule is still requested with it.
                    location_id = response.body()?.data?.location?.firstOrNull()?.location_id ?: ""
                    fetchSchedule()
                }

                override fun onFailure(call: Call<VirtualLocationApi>, t: Throwable) {
                    Log.e(ContentValues.TAG, t.toString())
                    // A failed lookup does not stop the screen: the schedule is fetched with
                    // location_id still empty.
                    fetchSchedule()
                }
            })
    }

    fun fetchSchedule() {
        ApiClient.getClient().create(ApiInterface::class.java)
            .get_doctors_schedule(doctor_id, location_id).enqueue(object : Callback<DoctorScheduleApi> {
                override fun onResponse(call: Call<DoctorScheduleApi>, response: Response<DoctorScheduleApi>) {
                    pd?.dismiss()
                    val data = response.body()?.data
                    val record = data?.records?.firstOrNull()
                    // Only the first record is used for the name and photo; without one the header
                    // stays as laid out.
                    if (record != null) {
                        doctor_name = "${record.first_name} ${record.last_name}"
                        profile_pic = record.profile_pic ?: ""
                        textViewDoctorName?.text = doctor_name
                        if (profile_pic != "") {
                            PicassoTrustAll.getInstance(this@DoctorAvailabilityActivity).load(profile_pic).into(imageViewDoctor)
                        }
                    }
                    data?.avilability?.let { readAvailability(it) }
                    // showDates runs even when the body or availability is missing, so an empty
                    // reply ends in the no-availability message.
                    showDates()
                }

                override fun onFailure(call: Call<DoctorScheduleApi>, t: Throwable) {
                    pd?.dismiss()
                    Log.e(ContentValues.TAG, t.toString())
                    // On failure no days are parsed, so showDates shows the no-availability
                    // message.
                    showDates()
                }
            })
    }

    /**
     * Fills the day lists from the index-aligned arrays of the reply. A day is kept only if its
     * entry is present, it is not marked 0 in app_availability, a date is found (inside the entry
     * first, else all_dates[i]) and at least two times parse; the first two become start and end.
     * For example, "09:00 AM - 05:00 PM" gives all_dates[i] with "09:00 AM" and "05:00 PM". The
     * lists are appended to, never cleared, so each call adds to what earlier calls left.
     */
    fun readAvailability(availability: DoctorScheduleAvailability) {
        val allDates = availability.all_dates ?: emptyList<String>()
        availability.date_time_data?.forEachIndexed { i, entry ->
            if (entry == null || availability.app_availability?.getOrNull(i) == 0) return@forEachIndexed
            val date = dateRegex.find(entry)?.value ?: allDates.getOrNull(i) ?: return@forEachIndexed
            val times = slotTimes(entry)
            if (times.size < 2) return@forEachIndexed
            dates.add(date)
            startTimes.add(times[0])
            endTimes.add(times[1])
        }
        // Each booking keeps only the first time in app_date_time. Its day comes from a date in
        // that text, else from all_dates at the same index, and bookings with neither are dropped.
        availability.booked_appointment_data?.forEachIndexed { i, booked ->
            booked?.forEach { appointment ->
                val dateTime = appointment?.app_date_time ?: return@forEach
                val time = slotTimes(dateTime).firstOrNull() ?: return@forEach
                val date = dateRegex.find(dateTime)?.value ?: allDates.getOrNull(i) ?: return@forEach
                bookedByDate.getOrPut(date) { ArrayList() }.add(time)
            }
        }
    }

    /**
     * Every time in the text, in the slot format of DateUtility ("hh:mm a", e.g. "09:15 AM").
     */
    fun slotTimes(text: String): List<String> {
        // Each match is turned into a 24-hour value and reformatted, so "5:30 pm" gives "05:30
        // PM", and "12:10 AM" becomes hour 0 and prints "12:10 AM". A time without a marker is
        // read as 24-hour, so "17:00" gives "05:00 PM". Results keep text order, and text with no
        // time gives an empty list.
        val format = SimpleDateFormat("hh:mm a", Locale.US)
        return timeRegex.findAll(text).map { match ->
            var hour = match.groupValues[1].toInt()
            val amPm = match.groupValues[3].uppercase()
            if (amPm == "PM" && hour < 12) hour += 12
            if (amPm == "AM" && hour == 12) hour = 0
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, match.groupValues[2].toInt())
            format.format(calendar.time)
        }.toList()
    }

    fun showDates() {
        // Without any usable day the spinner gets no adapter and no slots are shown.
        if (dates.isEmpty()) {
            textViewNoSlots?.text = "No availability for this doctor."
            textViewNoSlots?.visibility = View.VISIBLE
            return
        }
        spinnerDates?.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, dates)
        // The first day is shown at once.
        showSlots(0)
    }

    /**
     * position must index the day lists; callers pass a spinner position, or 0 after showDates has
     * checked that dates is not empty.
     */
    fun showSlots(position: Int) {
        // A fresh DateUtility each time: it keeps appending to its own list.
        slots = DateUtility().displayTimeSlots(startTimes[position], endTimes[position], dates[position])
        // A day with no bookings gets an empty list rather than null, so the contains check in
        // openBookAppointment still works.
        bookedSlots = bookedByDate[dates[position]] ?: ArrayList()
        selectedPosition = position
        mAdapter?.updateData(slots, dates[position], todayDate(), bookedSlots)
        textViewNoSlots?.text = "No time slots on this day."
        // The message is set every time but shown only when the day yields no slots.
        textViewNoSlots?.visibility = if (slots.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Refuses a tap outside the current slot list, on a booked slot, or on a slot of today whose
     * time has passed. Otherwise it opens booking with the day's times, all slots, the bookings
     * and the tapped index.
     */
    fun openBookAppointment(position: Int) {
        if (position < 0 || position >= slots.size) return
        val date = dates[selectedPosition]
        val slot = slots[position]
        // The slot is parsed with its spaces removed, e.g. "09:15 AM" as "09:15AM" with hh:mma. A
        // slot on any other day is never past here; on today, 09:15 AM counts as past from just
        // after 09:15.
        val isPast = date == todayDate() &&
                LocalTime.now().isAfter(LocalTime.parse(slot.replace("\\s+".toRegex(), ""), DateTimeFormatter.ofPattern("hh:mma", Locale.US)))
        if (isPast || bookedSlots.contains(slot)) {
            Toast.makeText(this, "This time slot is not available.", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(this, BookAppointmentActivity::class.java)
        intent.putExtra("start_time", startTimes[selectedPosition])
        intent.putExtra("end_time", endTimes[selectedPosition])
        intent.putExtra("profile_pic", profile_pic)
        intent.putExtra("doctor_name", doctor_name)
        intent.putExtra("slots", slots)
        intent.putExtra("bookedSlots", bookedSlots)
        intent.putExtra("app_date", date)
        intent.putExtra("selected_position", position)
        intent.putExtra("location_id", location_id)
        intent.putExtra("doctor_id", doctor_id)
        startActivity(intent)
    }

    /**
     * Device date in the default time zone, in the same yyyy-MM-dd form as dates, so the two
     * compare as text.
     */
    fun todayDate(): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().time)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action-bar up arrow behaves like the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
