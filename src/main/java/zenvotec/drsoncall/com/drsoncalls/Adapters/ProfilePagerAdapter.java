/*
 * Drives a three-tab profile pager with Basic, Payment and Billing pages. The host calls update
 * with the profile response and edit flags, and notifyDataSetChanged then makes the pager call
 * getItemPosition for each live fragment. getItemPosition is where the stored values are pushed
 * into the basic and billing fragments. getItem only builds empty fragments, so a page receives
 * data only from an update that follows its creation.
 */
package zenvotec.drsoncall.com.drsoncalls.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.sql.DriverManager;

import zenvotec.drsoncall.com.drsoncalls.Apis.ProfileApi.ProfileApi;
import zenvotec.drsoncall.com.drsoncalls.Fragments.ProfileBasicFragment;
import zenvotec.drsoncall.com.drsoncalls.Fragments.ProfileBillingFragment;
import zenvotec.drsoncall.com.drsoncalls.Fragments.ProfilePaymentFragment;

public class ProfilePagerAdapter extends FragmentPagerAdapter {
    private Boolean updateMode;
    private Boolean edit_basic_profile;
    private Boolean edit_billing_profile;
    private Boolean profileEditMode;
    private ProfileApi profileApi;

    public ProfilePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
    @Override
    public int getItemPosition(Object object) {
        DriverManager.println("let it execute");
        // Nothing is pushed until update has stored a non-null profileApi, and the payment
        // fragment never receives these values. The basic page gets the basic-edit flag and the
        // profile edit mode; the billing page gets updateMode, the billing-edit flag and the
        // profile edit mode.
        if (profileApi != null && object instanceof ProfileBasicFragment) {
            ((ProfileBasicFragment) object).update(profileApi,edit_basic_profile,profileEditMode);

        }
        if (profileApi != null && object instanceof ProfileBillingFragment) {
            ((ProfileBillingFragment) object).update(profileApi,updateMode,edit_billing_profile,profileEditMode);
        }

        // The inherited result is POSITION_UNCHANGED, so the pager keeps the existing fragments,
        // which refresh themselves instead of being rebuilt.
        return super.getItemPosition(object);
    }


    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ProfileBasicFragment();
            case 1:
                return new ProfilePaymentFragment();
            case 2:
                return new ProfileBillingFragment();
        }
        return null;
    }

    public void update(ProfileApi profileApi, Boolean updateMode, Boolean edit_basic_profile, Boolean edit_billing_profile,Boolean profileEditMode) {
        this.profileApi = profileApi;
        this.updateMode = updateMode;
        this.edit_basic_profile = edit_basic_profile;
        this.edit_billing_profile = edit_billing_profile;
        this.profileEditMode = profileEditMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Basic";
            case 1:
                return "Payment";
            case 2:
                return "Billing";
        }
        return null;
    }
}
