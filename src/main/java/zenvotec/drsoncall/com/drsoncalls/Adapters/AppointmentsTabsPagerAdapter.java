/*
 * Supplies the three appointment lists to a pager by position: 0 is active, 1 is scheduled and any
 * other position is completed, with a title for each. FragmentStatePagerAdapter builds each page
 * from getItem when the pager needs it.
 */
package zenvotec.drsoncall.com.drsoncalls.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import zenvotec.drsoncall.com.drsoncalls.Fragments.ActiveAppointmentsFragment;
import zenvotec.drsoncall.com.drsoncalls.Fragments.CompletedAppointmentsFragment;
import zenvotec.drsoncall.com.drsoncalls.Fragments.ScheduleAppointmentsFragment;

/**
 * Three pages of the Appointments tab: active, scheduled, completed.
 */
public class AppointmentsTabsPagerAdapter extends FragmentStatePagerAdapter {

    public AppointmentsTabsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ActiveAppointmentsFragment();
            case 1:
                return new ScheduleAppointmentsFragment();
            default:
                return new CompletedAppointmentsFragment();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases handled in getItem and getPageTitle.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Active";
            case 1:
                return "Scheduled";
            case 2:
                return "Completed";
        }
        // Positions outside 0 to 2 have no title.
        return null;
    }
}
