/*
 * Shows a tappable list of either countries or one country's currencies and returns the user's
 * choice to the caller. The mode and country code arrive as the "mode" and "cc" intent extras, set
 * by the two startActivityForResult helpers. The country list is parsed from JSON cached in shared
 * preferences. In currency mode the country whose code matches "cc" supplies the currency set.
 * Tapping a row sets RESULT_OK with the chosen country code or currency in the "value" extra and
 * closes the activity.
 */
package com.app.rtt.profile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.Constants;
import com.app.rtt.viewer.R;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public class CountryActivity extends AppCompatActivity {
    private final String Tag="CountryActivity";

    private SharedPreferences preferences;
    private CountryAdapter adapter;
    private Toolbar toolbar;
    /**
     * Values sent in the "mode" extra; they also decide what the inner adapter shows and returns.
     */
    public static final int COUNTRY_MODE =1;
    public static final int CURRENCY_MODE =2;

    private RecyclerView recyclerView;
    private ArrayList<Country> countryArrayList;
    private int mode;
    private String countryCode="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.v(Tag,"Start activity",true);
        Commons.initLocale(this);
        setContentView(R.layout.country_activity_layout);
        preferences= PreferenceManager.getDefaultSharedPreferences(this);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CountryActivity.this.finish();
            }
        });

        recyclerView=findViewById(R.id.country_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        Intent intent=getIntent();
        if(intent!=null){
            // A missing "mode" extra falls back to country selection.
            mode=intent.getIntExtra("mode", COUNTRY_MODE);
            // Can be null, and equalsIgnoreCase(null) is false, so no country then matches in
            // currency mode.
            countryCode=intent.getStringExtra("cc");
        }

        // Reads the JSON cached under Constants.COUNTRY_LIST; a missing or empty entry leaves an
        // empty list.
        String countryRequest=preferences.getString(Constants.COUNTRY_LIST,"");
        if(countryRequest!=null && countryRequest.length()!=0)
            countryArrayList= Country.getAllCountryFromJson(countryRequest);
        if(countryArrayList==null)
            countryArrayList=new ArrayList<>();
        if(mode!= COUNTRY_MODE){
            Set<String> currencies=null;
            for(Country country:countryArrayList){
                // The match ignores case, so "cc" = "de" selects a country coded "DE"; the first
                // match wins.
                if(country.getCode().equalsIgnoreCase(countryCode)){
                    currencies=country.getAvailableCurrencies();
                    break;
                }
            }
            // Without a matching country no adapter is created, and the list stays empty.
            if(currencies!=null){
                Logger.v(Tag,"Mode:  Select currency. Currency list size = "+currencies.size(), true);
                adapter=new CountryAdapter(currencies);
            }

        } else {
            Logger.v(Tag,"Mode:  Select country. Country list size = "+countryArrayList.size(), true);
            adapter=new CountryAdapter(countryArrayList);
        }
        recyclerView.setAdapter(adapter);
        // The default result is RESULT_CANCELED, so leaving through the back key or the toolbar
        // arrow reports a cancel; only a tapped row replaces it.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title follows the mode and is set again on every resume.
        if(mode== COUNTRY_MODE)
            toolbar.setTitle(R.string.select_country);
        else
            toolbar.setTitle(R.string.select_currency);
    }

    /**
     * The caller receives the choice in onActivityResult under its requestCode, with the selection
     * in the "value" extra.
     */
    public static void startActivityForResult(Activity context,int mode,String countryCode, int requestCode){
        Intent intent=new Intent(context,CountryActivity.class);
        intent.putExtra("mode",mode);
        intent.putExtra("cc",countryCode);
        context.startActivityForResult(intent,requestCode);
    }

    public static void startActivityForResult(Fragment context,int mode,String countryCode, int requestCode){
        Intent intent=new Intent(context.getContext(),CountryActivity.class);
        intent.putExtra("mode",mode);
        intent.putExtra("cc",countryCode);
        context.startActivityForResult(intent,requestCode);
    }

    /**
     * Each constructor fills exactly one list and sets its own mode, which is separate from the
     * activity's mode field.
     */
    private class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ModelViewHolder>{

        private ArrayList<Country> countryArrayList;
        private ArrayList<String> currencyList;
        private int mode;
        private View view;



        @NonNull
        @Override
        public ModelViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.friend_item_layout,viewGroup,false);
            return new ModelViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ModelViewHolder modelViewHolder, int i) {
            if(mode== COUNTRY_MODE){
                modelViewHolder.nameText.setText(countryArrayList.get(i).getCountry());
            } else {
                modelViewHolder.nameText.setText(currencyList.get(i));
            }

        }

        @Override
        public int getItemCount() {
            // Counts whichever list the constructor filled.
            if(countryArrayList!=null)
                return countryArrayList.size();
            return currencyList.size();
        }

        public CountryAdapter(ArrayList<Country> countries) {
            countryArrayList = countries;
            mode= COUNTRY_MODE;
        }

        /**
         * Copies the currencies into a list that ends up sorted in natural String order, so the
         * rows don't follow the HashSet's iteration order.
         */
        public CountryAdapter(Set<String> currencies) {
            currencyList=new ArrayList<>();
            for(String currency:currencies){
                currencyList.add(currency);
                Collections.sort(currencyList);
            }
            mode= CURRENCY_MODE;
        }

        public class ModelViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText;
            private final CardView cardView;
            private final CheckBox checkBox;
            private final ImageView icon;

            public ModelViewHolder(@NonNull View itemView) {
                super(itemView);
                nameText=itemView.findViewById(R.id.name_text);
                cardView=itemView.findViewById(R.id.tracker_recycle);
                checkBox=itemView.findViewById(R.id.check_item);
                icon=itemView.findViewById(R.id.icon_image);
                // GONE removes the checkbox from the layout, while INVISIBLE keeps the icon's
                // space so the names stay aligned.
                checkBox.setVisibility(View.GONE);
                icon.setVisibility(View.INVISIBLE);
                cardView.setOnClickListener((view)->{
                    // Skips taps that arrive while the row has no adapter position, for example
                    // during a layout change.
                    int position=this.getAdapterPosition();
                    if(position==RecyclerView.NO_POSITION)
                        return;
                    Intent intent=new Intent();
                    // In country mode the country code is returned, not the displayed name.
                    String selectedValue=mode== COUNTRY_MODE?countryArrayList.get(position).getCode():currencyList.get(position);
                    intent.putExtra("value",selectedValue);
                    // setResult and finish act on the enclosing CountryActivity.
                    setResult(RESULT_OK,intent);
                    finish();
                });
            }


        }
    }
}
