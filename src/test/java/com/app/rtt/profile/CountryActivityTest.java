/*
 * Robolectric tests for the country and currency picker and for Country's parsing helpers. Each
 * screen test stores LIST under COUNTRY_LIST and launches CountryActivity through its own
 * startActivityForResult, so the real intent extras are used. It then reads the RecyclerView rows
 * and taps one to check the "value" in the result intent. The last two tests call Country's static
 * helpers directly. They pin the error text for each server code and the rules for keeping or
 * dropping list entries.
 */
package com.app.rtt.profile;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.viewer.Constants;
import com.app.rtt.viewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountryActivityTest
{
    /**
     * A header element with result 1000 comes first, then two countries. RU lists its currencies
     * out of order so that sorting can be seen.
     */
    private static final String LIST = "[{\"result\":1000},"
            + "{\"code\":\"RU\",\"country\":\"Russia\",\"defvlt\":\"RUB\",\"vlt\":[\"USD\",\"RUB\",\"EUR\"]},"
            + "{\"code\":\"KZ\",\"country\":\"Kazakhstan\",\"defvlt\":\"KZT\",\"vlt\":[\"KZT\"]}]";

    /** Starts CountryActivity with the intent that startActivityForResult builds. */
    private CountryActivity start(int mode, String countryCode)
    {
        // commit() rather than apply(), so the list is stored before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Constants.COUNTRY_LIST, LIST).commit();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CountryActivity.startActivityForResult(caller, mode, countryCode, 1);
        // The bare caller only records the start request. Its intent is taken from the shadow and
        // used to build the real activity.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CountryActivity.class, intent).setup().get();
    }

    private static List<String> rows(CountryActivity activity)
    {
        RecyclerView list = activity.findViewById(R.id.country_recycle);
        List<String> names = new ArrayList<>();
        // This walks the laid-out child views, which for this short list are all its rows.
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name_text)).getText().toString());
        return names;
    }

    private static String pick(CountryActivity activity, int row)
    {
        RecyclerView list = activity.findViewById(R.id.country_recycle);
        // The tap goes to the tracker_recycle view inside the row, not to the row itself.
        list.getChildAt(row).findViewById(R.id.tracker_recycle).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result must be OK, and the activity finishing, before "value" is read.
        return shadowOf(activity).getResultIntent().getStringExtra("value");
    }

    @Test
    public void countryModeListsCountriesAndReturnsTheTappedCode()
    {
        CountryActivity activity = start(CountryActivity.COUNTRY_MODE, "");
        assertEquals(List.of("Russia", "Kazakhstan"), rows(activity));
        assertEquals("KZ", pick(activity, 1));
    }

    @Test
    public void currencyModeListsTheCountrysCurrenciesSorted()
    {
        // The lower-case "ru" still finds RU, and its currencies come back sorted: EUR, RUB, USD.
        CountryActivity activity = start(CountryActivity.CURRENCY_MODE, "ru");
        assertEquals(List.of("EUR", "RUB", "USD"), rows(activity));
        assertEquals("RUB", pick(activity, 1));
        // A country code that is not in the list gives an empty list, not an error.
        assertTrue(rows(start(CountryActivity.CURRENCY_MODE, "XX")).isEmpty());
    }

    @Test
    public void backReturnsCanceled()
    {
        CountryActivity activity = start(CountryActivity.COUNTRY_MODE, "");
        // Leaving with back must finish the activity with RESULT_CANCELED.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void changeCurrencyErrorsByServerCode()
    {
        Activity context = Robolectric.buildActivity(Activity.class).get();
        assertEquals("No answer from the server", Country.getChangeVltError(context, 0));
        assertEquals("The currency was not changed: wrong request (error 1003)", Country.getChangeVltError(context, 1003));
        assertEquals("The currency was not changed: not logged in (error 1010)", Country.getChangeVltError(context, 1010));
        assertEquals("The currency was not changed: it is not available for your country (error 1024)", Country.getChangeVltError(context, 1024));
        // 0 means no answer at all. A code without its own message, such as 1001, gives an empty
        // string.
        assertEquals("", Country.getChangeVltError(context, 1001));
    }

    @Test
    public void countryListParsingRules()
    {
        // LIST.indexOf('{', 2) finds the start of the second object, so this is LIST with the
        // header's result changed to 1003. A non-1000 header yields no countries at all.
        assertTrue(Country.getAllCountryFromJson("[{\"result\":1003}," + LIST.substring(LIST.indexOf('{', 2))).isEmpty());
        List<Country> countries = Country.getAllCountryFromJson("[{\"result\":1000},"
                + "{\"code\":\"RU\",\"country\":\"Russia\",\"vlt\":[\"RUB\"]},"
                + "{\"code\":\"KZ\",\"country\":\"Kazakhstan\",\"defvlt\":\"KZT\",\"vlt\":[]}]");
        // RU has no defvlt and is dropped. KZ is kept, and its empty vlt array gives an empty
        // currency set.
        assertEquals(1, countries.size());
        assertEquals("KZ", countries.get(0).getCode());
        assertTrue(countries.get(0).getAvailableCurrencies().isEmpty());

        // A lone header that carries defvlt and vlt itself is read as one country with an empty
        // code. The duplicate RUB collapses in the set.
        List<Country> single = Country.getAllCountryFromJson("[{\"result\":1000,\"defvlt\":\"RUB\",\"vlt\":[\"RUB\",\"USD\",\"RUB\"]}]");
        assertEquals(1, single.size());
        assertEquals("", single.get(0).getCode());
        assertEquals("RUB", single.get(0).getDefaultCurrency());
        assertEquals(Set.of("RUB", "USD"), single.get(0).getAvailableCurrencies());
    }
}
