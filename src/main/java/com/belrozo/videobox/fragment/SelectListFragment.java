package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Base of the search filters' pickers: a title over a list of which one row is picked. A pick
 * goes back as the hosting screen's result, and the screen closes.
 */
public abstract class SelectListFragment extends ZMDialogFragment implements AdapterView.OnItemClickListener {

    /**
     * The picker's view: title over rows from adapter, the row at checked shown as chosen (-1:
     * none); a tap calls onItemClick.
     */
    @NonNull
    protected View createListView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @StringRes int title, @NonNull ListAdapter adapter, int checked) {
        View view = inflater.inflate(R.layout.zm_select_list_fragment, container, false);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(title);
        ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        listView.setOnItemClickListener(this);
        return view;
    }

    /**
     * Rows that show one label each with a check mark.
     */
    @NonNull
    protected ListAdapter labelAdapter(@NonNull List<String> labels) {
        return new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, labels);
    }

    @NonNull
    protected List<String> getStrings(@NonNull int[] ids) {
        List<String> strings = new ArrayList<>();
        for (int id : ids) {
            strings.add(getString(id));
        }
        return strings;
    }

    protected void finishWithResult(@NonNull Intent data) {
        requireActivity().setResult(Activity.RESULT_OK, data);
        finishFragment(true);
    }
}
