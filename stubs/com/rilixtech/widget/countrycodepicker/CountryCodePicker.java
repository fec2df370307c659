/*
 * Stand-in for com.rilixtech.widget.countrycodepicker.CountryCodePicker (the CountryCodePicker
 * library, not served by any registry here). Shows the selected country's phone code; a click opens
 * a plain list of countries, and picking one selects it and tells the OnCountryChangeListener. It
 * starts on the device's country when that is in its list. The list is a short one.
 */
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

public class CountryCodePicker extends AppCompatTextView {
    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }

    /**
     * This stub offers only these 22 countries, while the library's picker lists the full set of
     * world countries, so a user from any other country cannot pick their code here.
     */
    private static final Country[] COUNTRIES = {
            new Country("AF", "Afghanistan", "93"),
            new Country("AU", "Australia", "61"),
            new Country("BH", "Bahrain", "973"),
            new Country("BD", "Bangladesh", "880"),
            new Country("CA", "Canada", "1"),
            new Country("CN", "China", "86"),
            new Country("FR", "France", "33"),
            new Country("DE", "Germany", "49"),
            new Country("IN", "India", "91"),
            new Country("KW", "Kuwait", "965"),
            new Country("MY", "Malaysia", "60"),
            new Country("NP", "Nepal", "977"),
            new Country("OM", "Oman", "968"),
            new Country("PK", "Pakistan", "92"),
            new Country("QA", "Qatar", "974"),
            new Country("SA", "Saudi Arabia", "966"),
            new Country("SG", "Singapore", "65"),
            new Country("ZA", "South Africa", "27"),
            new Country("LK", "Sri Lanka", "94"),
            new Country("AE", "United Arab Emirates", "971"),
            new Country("GB", "United Kingdom", "44"),
            new Country("US", "United States", "1"),
    };

    private Country selectedCountry = COUNTRIES[0];
    private OnCountryChangeListener onCountryChangeListener;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library, which reads its ccp_ XML attributes such as a default country, this stub
     * reads nothing from attrs: it starts on the device locale's country when listed, otherwise on
     * Afghanistan.
     */
    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (Country country : COUNTRIES) {
            if (country.getIso().equals(Locale.getDefault().getCountry())) {
                selectedCountry = country;
            }
        }
        setText("+" + selectedCountry.getPhoneCode());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountries();
            }
        });
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        onCountryChangeListener = listener;
    }

    private void showCountries() {
        String[] names = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            names[i] = COUNTRIES[i].getName() + " (+" + COUNTRIES[i].getPhoneCode() + ")";
        }
        new AlertDialog.Builder(getContext())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedCountry = COUNTRIES[which];
                        setText("+" + selectedCountry.getPhoneCode());
                        if (onCountryChangeListener != null) {
                            onCountryChangeListener.onCountrySelected(selectedCountry);
                        }
                    }
                })
                .show();
    }
}
