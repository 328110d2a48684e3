/*
 * Shows a list of countries from CamRepository and, when one is tapped, hands that country's cams
 * to the listener and closes. onCreate builds one entry per "name:shortname" string, resolves each
 * flag drawable by reflection, and sizes the list from CamListActivity.imageSize[1] and the height
 * of the activity's root layout. The static selectedIndex outlives each dialog instance. It sets
 * the initial scroll position, drives the row highlight in the adapter and chooses which country's
 * cams are fetched.
 */
package com.seldatix.earthonline.livewebcams.pro.dialog.country;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.seldatix.earthonline.livewebcams.pro.AppResources;
import com.seldatix.earthonline.livewebcams.pro.CamRepository;
import com.seldatix.earthonline.livewebcams.pro.R;
import com.seldatix.earthonline.livewebcams.pro.activity.CamListActivity;
import com.seldatix.earthonline.livewebcams.pro.dialog.PositionedAlertDialog;
import com.seldatix.earthonline.livewebcams.pro.dialog.category.CategoryDialog;
import com.seldatix.earthonline.livewebcams.pro.dialog.country.CountryItemView.CountryEntry;
import com.seldatix.earthonline.livewebcams.pro.model.CamInfo;
import com.seldatix.earthonline.livewebcams.pro.util.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class CountryDialog extends PositionedAlertDialog {

    private CountrySelectedListener listener;

    /**
     * Static, so it is shared by every CountryDialog and keeps the last chosen row after dismiss.
     * Rows match repository country indices because entries are built in getCountries order.
     */
    public static short selectedIndex = 0;

    public CountryDialog(Activity context, CountrySelectedListener listener) {
        super(context);

        this.listener = listener;
    }

    // Looks up the flag drawable id by field name; -1 if there is none.
    private int getFlagId(String name) {
        int fId = -1;
        // Any exception, such as no field named "fl_" plus the short name, leaves fId at -1. For
        // example, shortname "de" looks up the field fl_de.
        try {
            fId = AppResources.Drawables.class.getField("fl_" + name).getInt(null);
        } catch (Exception ignore) {
        }

        return fId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_dialog_layout);

        final CamRepository repo = CamRepository.getInstance();

        ListView countryListView = findViewById(R.id.cam_list_country_list_view);
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // The index is stored before the cams are fetched, because getCamsByCountry reads
                // it. The category selection goes back to its first entry so the new country does
                // not keep an old category filter.
                selectedIndex = (short) index;
                CategoryDialog.selectedIndex = 0;
                CamInfo[] cams = repo.getCamsByCountry(selectedIndex);
                listener.onCountrySelected(cams);
                dismiss();
            }
        });

        String[] countries = repo.getCountries();
        List<CountryEntry> entries = new ArrayList<>(countries.length);
        for (String country : countries) {
            // Each string must contain ":". Without one, index [1] throws
            // ArrayIndexOutOfBoundsException. For example, "Germany:de" gives the title "Germany"
            // and the flag lookup "de".
            String name = country.split(":")[0];
            String shortname = country.split(":")[1];
            entries.add(new CountryEntry(name, getFlagId(shortname)));
        }

        countryListView.setAdapter(new CountryAdapter(activity, entries));
        // Scrolls to the previously chosen country.
        countryListView.setSelection(selectedIndex);

        // The existing params object is changed in place and not set again.
        ViewGroup.LayoutParams lp = countryListView.getLayoutParams();
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait, with imageSize[1] = 300, the width is 570 px and the height is the root
            // height minus 140 sp. In landscape the factor is 2.2 (660 px) and only 50 sp is
            // subtracted.
            lp.width = (int) (CamListActivity.imageSize[1] * 1.9f);
            lp.height = activity.findViewById(R.id.cam_list_root_layout).getHeight() - DimenUtils.toPx(140, TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDisplayMetrics());
        } else {
            lp.width = (int) (CamListActivity.imageSize[1] * 2.2f);
            lp.height = activity.findViewById(R.id.cam_list_root_layout).getHeight() - DimenUtils.toPx(50, TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDisplayMetrics());
        }
    }

    /**
     * Resource id 0 is passed because getView always supplies its own row view.
     */
    private static class CountryAdapter extends ArrayAdapter<CountryEntry> {

        CountryAdapter(Context context, List<CountryEntry> entries) {
            super(context, 0, entries);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is. bind resets the text, color, typeface, icon size and
            // visibility, so no styling carries over from the row's earlier position.
            CountryItemView itemView = (CountryItemView) convertView;
            if (itemView == null)
                itemView = CountryItemView.create(parent);

            itemView.bind(getItem(position), selectedIndex == position);
            return itemView;
        }
    }

    /**
     * Receives the cams of the chosen country.
     */
    public interface CountrySelectedListener {
        void onCountrySelected(CamInfo[] filteredInfoArray);
    }
}
