/*
 * Lets the user pick a value for one tracking field, either one of its predefined values or a
 * custom typed value, and returns that choice to TrackFieldOptionActivity. show() passes the
 * TrackingFieldInfo as an argument. onViewCreated splits its predefined values into trackValues,
 * marks the current value, and decides whether to show the custom-value panel or the add-value
 * entry. selectedValue holds the current choice; list taps, taps on the custom panel and the
 * add/edit dialog each update it, set or clear the flags in trackValues and refresh the adapter.
 * Back sends selectedValue as the result and finishes the activity.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.TrackFieldOptionActivity;
import com.belrozo.videobox.ptapp.TrackingFieldInfo;
import com.belrozo.videobox.ptapp.dataitem.TrackValueItem;
import com.belrozo.videobox.view.adapter.TrackFieldAdapter;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class TrackFieldValueFragment extends ZMDialogFragment
    implements View.OnClickListener, TrackFieldAdapter.OnItemClickListener {
  /**
   * Holds the predefined values in split order with their selection flags; the same list is handed
   * to the adapter again after every change.
   */
  @NonNull private List<TrackValueItem> trackValues = new ArrayList<>();

  private View addValueView;

  private View inputPanel;

  private ImageView selectedImage;

  private TextView valueText;

  private TextView editButton;

  /**
   * Holds the value returned on Back; it starts as the field's current value and may be null or
   * empty when none is set.
   */
  private String selectedValue;

  private TrackFieldAdapter adapter;

  public static void show(@NonNull ZMActivity zmActivity, TrackingFieldInfo item) {
    TrackFieldValueFragment fragment = new TrackFieldValueFragment();
    Bundle args = new Bundle();
    args.putParcelable("ARG_SELECT_TRACK_FIELD_ITEM", item);
    fragment.setArguments(args);
    zmActivity
        .getSupportFragmentManager()
        .beginTransaction()
        .add(android.R.id.content, fragment, TrackFieldValueFragment.class.getName())
        .commit();
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.zm_track_field_value_item_option, null);
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Bundle arguments = getArguments();
    // Without arguments or a field item, the method stops before any view lookup, so no listeners
    // or adapter are set.
    if (arguments == null) return;
    TrackingFieldInfo selectItem = arguments.getParcelable("ARG_SELECT_TRACK_FIELD_ITEM");
    if (selectItem == null) return;
    addValueView = view.findViewById(R.id.txtAddValue);
    inputPanel = view.findViewById(R.id.zmInputValuePanel);
    selectedImage = view.findViewById(R.id.imgSelected);
    valueText = view.findViewById(R.id.txtTrackValue);
    editButton = view.findViewById(R.id.btnEdit);
    RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
    ImageButton btnBack = view.findViewById(R.id.btnBack);

    TextView txtTitle = view.findViewById(R.id.txtTitle);
    TextView txtTrackField = view.findViewById(R.id.txtTrackField);
    String trackingField = ZmStringUtils.safeString(selectItem.getTrackingField());
    if (txtTitle != null) {
      txtTitle.setText(trackingField);
    }
    if (txtTrackField != null) {
      txtTrackField.setText(trackingField);
    }
    String trackingValue = selectItem.getTrackingValue();
    String trackingMtValue = selectItem.getTrackingMtValue();
    boolean isPredefinedValue = false;
    selectedValue = trackingMtValue;
    int count = 0;
    if (!ZmStringUtils.isEmptyOrNull(trackingValue)) {
      // The predefined values are joined by "^^^".
      String[] predefinedValues = trackingValue.split("\\^\\^\\^");
      if (predefinedValues.length > 0) {
        count = predefinedValues.length;
        for (int i = 0; i < predefinedValues.length; i++) {
          TrackValueItem item = new TrackValueItem();
          item.setmTrackValue(predefinedValues[i]);
          // Matching uses exact string equality, so a value that differs only in case or spacing
          // counts as custom.
          if (!ZmStringUtils.isEmptyOrNull(trackingMtValue)
              && trackingMtValue.equals(predefinedValues[i])) {
            isPredefinedValue = true;
            item.setmSelect(true);
          } else {
            item.setmSelect(false);
          }
          trackValues.add(item);
        }
      }
    }
    // A current value that is not among the predefined ones is shown in the custom panel.
    // Otherwise the add-value entry appears only while there are fewer than 100 predefined values;
    // with 100 or more and no custom value, updateViews is not called and these views keep their
    // layout state.
    if (!isPredefinedValue && !ZmStringUtils.isEmptyOrNull(trackingMtValue)) {
      updateViews(true, trackingMtValue);
    } else {
      if (count < 100) {
        updateViews(false, "");
      }
    }
    // onClick tells these four views apart by id.
    btnBack.setOnClickListener(this);
    editButton.setOnClickListener(this);
    inputPanel.setOnClickListener(this);
    addValueView.setOnClickListener(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    boolean isScreenReaderOn =
        ZmAccessibilityUtils.isSpokenFeedbackEnabled(getContext());
    adapter = new TrackFieldAdapter(isScreenReaderOn);
    if (isScreenReaderOn) {
      recyclerView.setItemAnimator(null);
      adapter.setHasStableIds(true);
    }
    recyclerView.setAdapter(adapter);
    adapter.setmOnItemClickListener(this);
    // The shared trackValues list is passed in, so later flag changes appear after another
    // setItems call.
    adapter.setItems(trackValues);
  }

  /**
   * With show true, displays the custom panel with content, its check icon and its edit button,
   * and hides the add entry; with false it does the reverse and leaves the text as it was.
   */
  private void updateViews(boolean show, String content) {
    addValueView.setVisibility(show ? View.GONE : View.VISIBLE);
    inputPanel.setVisibility(show ? View.VISIBLE : View.GONE);
    selectedImage.setVisibility(show ? View.VISIBLE : View.GONE);
    if (show) {
      valueText.setText(content);
    }
    editButton.setVisibility(show ? View.VISIBLE : View.GONE);
  }


  @Override
  public void onClick(@NonNull View v) {
    int id = v.getId();
    if (id == R.id.btnBack) {
      FragmentActivity activity = getActivity();
      if (activity instanceof TrackFieldOptionActivity) {
        Intent intent = new Intent();
        // The extra is a plain string and is null when the field had no value and nothing was
        // chosen.
        intent.putExtra("RESULT_SELECT_TRACK_FIELD_ITEM", selectedValue);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
      }
    } else if (id == R.id.btnEdit) {
      // Edit pre-fills the dialog with the custom value shown; add starts empty.
      showAddValueDialog(valueText.getText().toString());
    } else if (id == R.id.zmInputValuePanel) {
      selectTypedValue();
    } else if (id == R.id.txtAddValue) {
      showAddValueDialog("");
    }
  }

  private void selectTypedValue() {
    // Acts only when nothing is chosen or the chosen value differs from the panel text, so tapping
    // a custom value that is already chosen does nothing.
    if (ZmStringUtils.isEmptyOrNull(selectedValue)
        || !selectedValue.equals(valueText.getText().toString())) {
      selectedImage.setVisibility(View.VISIBLE);
      selectedValue = valueText.getText().toString();
      // Choosing the custom value clears every predefined flag, so no list row stays marked.
      for (TrackValueItem item : trackValues) {
        item.setmSelect(false);
      }
      adapter.setItems(trackValues);
      updateContentDescription(true);
    }
  }

  private void showAddValueDialog(String defaultValue) {
    FragmentActivity activity = getActivity();
    if (activity == null) return;
    ZMAlertDialog alertDialog;
    View contentView =
        LayoutInflater.from(activity).inflate(R.layout.zm_add_value_layout, null, false);
    EditText editText = contentView.findViewById(R.id.edtValue);
    editText.setText(defaultValue);
    // Puts the cursor at the end of the pre-filled text.
    editText.setSelection(editText.getText().toString().length());
    ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(activity);
    builder.setView(contentView);
    builder.setNegativeButton(
        R.string.zm_btn_cancel,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(@NonNull DialogInterface dialog, int which) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
              ZmKeyboardUtils.closeSoftKeyboard(activity, editText);
            }
          }
        });

    builder.setPositiveButton(
        R.string.zm_btn_done,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
              ZmKeyboardUtils.closeSoftKeyboard(activity, editText);
              String newValue = editText.getText().toString();
              // Done shows the custom panel with the new text, as updateViews(true, ...) would,
              // makes that text the chosen value and clears every list flag.
              addValueView.setVisibility(View.GONE);
              inputPanel.setVisibility(View.VISIBLE);
              selectedImage.setVisibility(View.VISIBLE);
              valueText.setText(newValue);
              editButton.setVisibility(View.VISIBLE);
              selectedValue = newValue;
              for (TrackValueItem item : trackValues) {
                item.setmSelect(false);
              }
              adapter.setItems(trackValues);
              updateContentDescription(true);
            }
          }
        });
    alertDialog = builder.create();
    alertDialog.show();

    // The button is looked up after show(), and each use checks it for null.
    Button btnPositive = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
    if (btnPositive != null) {
      // At first, whether it is enabled depends only on whether the pre-filled text is empty; the
      // watcher below takes over after the first edit.
      btnPositive.setEnabled(!ZmStringUtils.isEmptyOrNull(defaultValue));
    }

    editText.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}

          @Override
          public void afterTextChanged(Editable s) {
            if (s == null || ZmStringUtils.isEmptyOrNull(s.toString())) {
              if (btnPositive != null) {
                btnPositive.setEnabled(false);
              }
              return;
            }
            // Text equal to a predefined value disables Done; for example, with rows a and b,
            // typing "b" disables it and "bc" enables it.
            boolean isContains = false;
            for (TrackValueItem item : trackValues) {
              if (item.getmTrackValue().equals(s.toString())) {
                isContains = true;
                break;
              }
            }
            if (btnPositive != null) {
              if (!isContains) {
                btnPositive.setEnabled(true);
              } else {
                btnPositive.setEnabled(false);
              }
            }
          }
        });
  }

  /**
   * Builds the description from the selected or unselected text followed by the custom value; it
   * is announced only on selection and only while a screen reader is on.
   */
  private void updateContentDescription(boolean isSelect) {
    if (valueText == null || inputPanel == null) {
      return;
    }
    String selectMessage =
        (isSelect
                ? getString(R.string.zm_accessibility_icon_item_selected_19247)
                : getString(R.string.zm_accessibility_icon_item_unselected_151495))
            + valueText.getText().toString();
    inputPanel.setContentDescription(selectMessage);
    Context context = getContext();
    if (isSelect) {
      if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(context)) {
        ZmAccessibilityUtils.announceForAccessibilityCompat(inputPanel, selectMessage);
      }
    }
  }

  @Override
  public final void onItemClick(View view, int position) {
    // Out-of-range positions and taps on the row already selected are ignored.
    if (position >= trackValues.size()) {
      return;
    }
    TrackValueItem item = trackValues.get(position);
    if (item.ismSelect()) {
      return;
    }
    item.setmSelect(true);
    // INVISIBLE hides the custom check mark but keeps its space; the custom panel is marked
    // unselected without an announcement.
    selectedImage.setVisibility(View.INVISIBLE);
    updateContentDescription(false);
    selectedValue = item.getmTrackValue();
    Context context = getContext();
    if (view != null) {
      if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(context)) {
        // The item was just marked, so the announcement always uses the selected text.
        String selectMessage =
            item.ismSelect()
                ? context.getString(R.string.zm_accessibility_icon_item_selected_19247)
                : context.getString(R.string.zm_accessibility_icon_item_unselected_151495);
        ZmAccessibilityUtils.announceForAccessibilityCompat(
            view, item.getmTrackValue() + selectMessage);
      }
    }
    // Every other row is cleared, so the tapped row is the only one marked before the adapter gets
    // the list again.
    int i = 0;
    while (i < trackValues.size()) {
      if (i != position) {
        trackValues.get(i).setmSelect(false);
      }
      i++;
    }
    adapter.setItems(trackValues);
  }
}
