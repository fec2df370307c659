/*
 * Stand-in for com.rilixtech.widget.countrycodepicker.Country (the CountryCodePicker library, not
 * served by any registry here).
 */
package com.rilixtech.widget.countrycodepicker;

/** A country: ISO code, name and phone code (without "+"). */
public class Country {
    private final String iso;
    private final String name;
    private final String phoneCode;

    public Country(String iso, String name, String phoneCode) {
        this.iso = iso;
        this.name = name;
        this.phoneCode = phoneCode;
    }

    public String getIso() {
        return iso;
    }

    public String getName() {
        return name;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
