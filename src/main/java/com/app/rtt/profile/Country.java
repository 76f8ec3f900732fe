/*
 * Stores one country's code, name, default currency and set of allowed currencies, and turns the
 * server's JSON answers into such objects. The server sends a JSON array whose first object
 * carries an integer "result". getAllCountryFromJson checks that code through getRequestResult and
 * then hands each later array element to fromJson. When the array has only that first element, a
 * single nameless country is built from its own "defvlt" and "vlt" fields instead.
 * getChangeVltError separately maps error codes from a currency change to localized messages.
 */
package com.app.rtt.profile;

import android.content.Context;

import com.app.rtt.viewer.R;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Country {
    private static final String Tag="Country";

    private String code;
    private String country;
    private String defaultCurrency;
    /**
     * Held as a set, so a currency listed twice under "vlt" is kept once; fromJson adds to this
     * instance directly.
     */
    private Set<String> availableCurrencies;

    public Country(String code, String country, String defaultCurrency, Set<String> availableCurrencies) {
        this.code = code;
        this.country = country;
        this.defaultCurrency = defaultCurrency;
        this.availableCurrencies = availableCurrencies;
    }

    /**
     * Fields start as empty strings and an empty, mutable set rather than null, so callers such as
     * CountryActivity can call getCode().equalsIgnoreCase without a null check.
     */
    public Country() {
        code="";
        country="";
        defaultCurrency="";
        availableCurrencies=new HashSet<>();
    }

    /**
     * Exact, case-sensitive lookup in the set.
     */
    public boolean isCurrencyAvailable(String currency){
        return availableCurrencies.contains(currency);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDefaultCurrency() {
        return defaultCurrency;
    }

    public void setDefaultCurrency(String defaultCurrency) {
        this.defaultCurrency = defaultCurrency;
    }

    /**
     * Returns the stored set itself, so changes made through it change this country.
     */
    public Set<String> getAvailableCurrencies() {
        return availableCurrencies;
    }

    public void setAvailableCurrencies(Set<String> availableCurrencies) {
        this.availableCurrencies = availableCurrencies;
    }

    /**
     * Reads "result" from the first object of the array; null or blank input, a non-array text or
     * a missing key all give 0.
     */
    public static int getRequestResult(String json){
        if(json==null || json.trim().length()==0)
            return 0;
        int returnedCode=0;
        try {
            JSONArray jsonArray=new JSONArray(json);
            JSONObject jsonObject=jsonArray.getJSONObject(0);
            returnedCode=jsonObject.getInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnedCode;
    }

    public static ArrayList<Country> getAllCountryFromJson(String json){
        ArrayList<Country> countries=new ArrayList<>();
        Logger.v(Tag,"Parsing country list request from json",false);
        if(json==null || json.trim().length()==0){
            Logger.v(Tag,"Parsing country list request error. Request is empty or null", false);
            return countries;
        }
        try {
            int result=getRequestResult(json);
            // Only 1000 counts as success; any other code, including the 0 from a parse failure,
            // is logged and an empty list is returned.
            if(result==1000){
                JSONArray mainJsonArray=new JSONArray(json);
                int objectCount;
                if(mainJsonArray.length()>1){
                    //first element holds the request result
                    objectCount=0;
                    // Starts at index 1 to skip the result header; for [{"result":1000},{A},{B}]
                    // elements A and B are parsed.
                    for(int i=1; i<mainJsonArray.length(); i++){
                        String countryJson=mainJsonArray.getString(i);
                        Country country=fromJson(countryJson);
                        // Incomplete entries come back null and are dropped, so the list can be
                        // shorter than the array length minus one.
                        if(country!=null){
                            objectCount++;
                            countries.add(country);
                        }
                    }
                } else {
                    //init dataset for single country
                    JSONObject jsonObject=new JSONArray(json).getJSONObject(0);
                    String defaultCurrency=jsonObject.getString("defvlt");
                    JSONArray vltJson=jsonObject.getJSONArray("vlt");
                    Set<String> currencies=new HashSet<>();
                    for(int k=0;k<vltJson.length(); k++){
                        String currency=vltJson.getString(k);
                        currencies.add(currency);
                    }
                    Country country=new Country();
                    country.setDefaultCurrency(defaultCurrency);
                    country.setAvailableCurrencies(currencies);
                    objectCount=0;
                    countries.add(country);
                }
                Logger.v(Tag,"Parsing country list request completed. Count of country "+objectCount,false);
            } else {
                Logger.v(Tag,"Parsing country list request error. Request error code "+result, false);
            }
        } catch (JSONException e) {
            // Countries added before the failing element stay in the returned list.
            e.printStackTrace();
            Logger.v(Tag,"Parsing country list request error. Json error "+e.getMessage(), false);
        }
        return countries;
    }

    /**
     * Returns null for blank or malformed input and for any object missing one of "code",
     * "country", "defvlt" or "vlt".
     */
    public static Country fromJson(String json){
        if(json==null || json.trim().length()==0){
            return null;
        }
        Country country=new Country();
        boolean isAllDataPresent=true;
        try {
            JSONObject jsonObject=new JSONObject(json);

            // isNull is true for both an absent key and an explicit JSON null, and either one
            // marks the object incomplete while the other keys are still read.
            if(!jsonObject.isNull("code")) {
                String code = jsonObject.getString("code");
                country.setCode(code);
            } else
                isAllDataPresent=false;

            if(!jsonObject.isNull("country")) {
                String countryName = jsonObject.getString("country");
                country.setCountry(countryName);
            } else
                isAllDataPresent=false;

            if(!jsonObject.isNull("defvlt")) {
                String defaultCurrency = jsonObject.getString("defvlt");
                country.setDefaultCurrency(defaultCurrency);
            } else
                isAllDataPresent=false;

            // A "vlt" value that is not an array makes getJSONArray throw, which ends in the catch
            // and a null result.
            if(!jsonObject.isNull("vlt")) {
                JSONArray availableCurrenciesJson = jsonObject.getJSONArray("vlt");
                if (availableCurrenciesJson != null) {
                    for (int i=0; i<availableCurrenciesJson.length(); i++) {
                        String currency = availableCurrenciesJson.getString(i);
                        country.availableCurrencies.add(currency);
                    }
                }
            } else
                isAllDataPresent=false;

            // For example, an object with "code", "country" and "defvlt" but no "vlt" is logged as
            // a failure and yields null.
            if(isAllDataPresent){
                Logger.v(Tag,"Converting json data of country request for country "+country.country+" was completed",false);
                return country;
            }
            Logger.v(Tag,"Converting json data of country request for country failure. Not all data present",false);
        } catch (JSONException e){
            Logger.v(Tag,"Error of converting json data of country request",false);
        }
        return null;
    }

    /**
     * Codes 1003, 1010 and 1024 pass the code itself as a format argument to their message, code 0
     * uses a message without it, and any other code yields an empty string.
     */
    public static String getChangeVltError(Context context, int error){
        String err="";
        switch (error){
            case 0:
                err=context.getString(R.string.change_vlt_error_0);
                break;
            case 1003:
                err=context.getString(R.string.change_vlt_error_1003, String.valueOf(error));
                break;
            case 1010:
                err=context.getString(R.string.change_vlt_error_1010, String.valueOf(error));
                break;
            case 1024:
                err=context.getString(R.string.change_vlt_error_1024, String.valueOf(error));
                break;
            default:
                break;
        }
        return err;
    }
}
