/*
 * Supplies a two-page pager: position 0 is a treatment-notes list fragment titled Treatment Notes,
 * and position 1 is a reports fragment titled Reports. FragmentStatePagerAdapter calls getItem for
 * a fresh instance whenever a page has to be built, and no arguments are passed to either fragment
 * from here.
 */
package zenvotec.drsoncall.com.drsoncalls.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.sql.DriverManager;

import zenvotec.drsoncall.com.drsoncalls.Fragments.ReportsFragment;
import zenvotec.drsoncall.com.drsoncalls.Fragments.TreatmentNotesListFragment;

public class LabTestsPagerAdapter extends FragmentStatePagerAdapter {

    public LabTestsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // DriverManager.println writes only to the JDBC log writer, if one has been set,
                // and has no effect on which fragment is returned.
                DriverManager.println("return new ActiveAppointmentsFragment();");
                return new TreatmentNotesListFragment();
            case 1:
                DriverManager.println("return new ScheduleAppointmentsFragment();");
                return new ReportsFragment();
            case 2:
                // The pager only requests positions below getCount, so while the count stays 2
                // neither this branch nor the final null is reached.
                return null;
        }
        return null;

    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Treatment Notes";
            case 1:
                return "Reports";
            case 2:
                return null;
        }
        return null;
    }


}
