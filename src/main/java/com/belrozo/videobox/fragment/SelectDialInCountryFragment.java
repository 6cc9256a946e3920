/*
 * Turns a serializable list of country items into a multiple-choice list of country names, each
 * row checked as its item's flag says. The countries field and the list rows share indices. onDone
 * relies on this when it compares each row's current check with the item's starting flag. The
 * result intent holds two lists: the codes newly checked and the codes newly unchecked; countries
 * left unchanged are in neither.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.utils.CountryNameUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * Country picker shown in SimpleActivity: every given country with a check the user can toggle.
 * Done returns, for request code 1, the countries checked and unchecked against the given list.
 */
public class SelectDialInCountryFragment extends Fragment {
    /**
     * Keys of the result intent; the caller reads the added and removed code lists under them.
     */
    public static final String RESULT_ARG_ADD_DIALIN_COUNTRIES = "RESULT_ARG_ADD_DIALIN_COUNTRIES";
    public static final String RESULT_ARG_MINUS_DIALIN_COUNTRIES = "RESULT_ARG_MINUS_DIALIN_COUNTRIES";
    private static final String ARG_COUNTRIES = "countries";
    /**
     * SimpleActivity.show passes this code, so the caller fragment receives the result under
     * request code 1.
     */
    static final int REQUEST_CODE = 1;

    @NonNull
    private List<DialInCountryItem> countries = new ArrayList<>();
    @Nullable
    private ListView listView;

    /** A country code and whether it starts checked. */
    public static class DialInCountryItem implements Serializable {
        @NonNull
        final String countryId;
        final boolean checked;

        public DialInCountryItem(@NonNull String countryId, boolean checked) {
            this.countryId = countryId;
            this.checked = checked;
        }
    }

    /**
     * selected is the caller's current list; each item's check already tells whether it is in it.
     */
    public static void show(@NonNull Fragment fragment, @Nullable ArrayList<DialInCountryItem> countries,
            @NonNull List<String> selected) {
        Bundle args = new Bundle();
        // A null list is stored as it is; onCreateView then keeps the empty default.
        args.putSerializable(ARG_COUNTRIES, countries);
        SimpleActivity.show(fragment, SelectDialInCountryFragment.class.getName(), args,
                REQUEST_CODE, 0, true, 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_select_dialin_country, container, false);
        Bundle args = getArguments();
        if (args != null && args.getSerializable(ARG_COUNTRIES) != null) {
            // The cast is unchecked: the bundle holds whatever list show put in.
            countries = (List<DialInCountryItem>) args.getSerializable(ARG_COUNTRIES);
        }
        List<String> names = new ArrayList<>();
        for (DialInCountryItem item : countries) {
            names.add(CountryNameUtils.getCountryName(item.countryId));
        }
        listView = view.findViewById(R.id.listCountries);
        // Multiple choice has to be set before setItemChecked, which leaves rows unchecked in the
        // default choice mode.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(),
                android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < countries.size(); i++) {
            listView.setItemChecked(i, countries.get(i).checked);
        }
        view.findViewById(R.id.btnDone).setOnClickListener(v -> onDone());
        return view;
    }

    private void onDone() {
        FragmentActivity activity = getActivity();
        // No result is set when the fragment is detached or its view was never built.
        if (activity == null || listView == null) {
            return;
        }
        ArrayList<String> added = new ArrayList<>();
        ArrayList<String> removed = new ArrayList<>();
        for (int i = 0; i < countries.size(); i++) {
            String countryId = countries.get(i).countryId;
            boolean wasSelected = countries.get(i).checked;
            // For example, A starts checked and B unchecked; the user unchecks A and checks B, so
            // added is [B] and removed is [A].
            if (listView.isItemChecked(i) && !wasSelected) {
                added.add(countryId);
            } else if (!listView.isItemChecked(i) && wasSelected) {
                removed.add(countryId);
            }
        }
        Intent data = new Intent();
        // Both lists are put in the intent even when they are empty.
        data.putStringArrayListExtra(RESULT_ARG_ADD_DIALIN_COUNTRIES, added);
        data.putStringArrayListExtra(RESULT_ARG_MINUS_DIALIN_COUNTRIES, removed);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
