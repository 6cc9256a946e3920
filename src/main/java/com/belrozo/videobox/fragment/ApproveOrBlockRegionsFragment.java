/*
 * Lets the user choose whether meeting regions are unrestricted, an allow list or a deny list, and
 * edit the countries of the chosen list type. show() passes the option item as an argument.
 * onCreateView reads it, with saved state taking precedence, builds the three type rows and the
 * country list, and keeps one working list per list type in allowCountries and denyCountries, with
 * selectedCountries pointing at the one in use. The edit button opens the country picker, and
 * onActivityResult merges the picker's result into the current list. Only Back writes the type and
 * countries into the item and returns it to ApproveOrBlockRegionsOptionActivity as its result.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ApproveOrBlockRegionsOptionActivity;
import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.ptapp.CustomDCInfo;
import com.belrozo.videobox.utils.CountryNameUtils;
import com.belrozo.videobox.utils.meeting.MeetingUtil;
import com.belrozo.videobox.view.adapter.SelectTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmStatusBarUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public class ApproveOrBlockRegionsFragment extends ZMDialogFragment
    implements View.OnClickListener, SelectTypeAdapter.OnItemClickListener {
  @Nullable private RecyclerView selectTypeList;

  @Nullable private SelectTypeAdapter selectTypeAdapter;

  @Nullable private View countryPanel;

  @Nullable private RecyclerView countryList;

  /**
   * Keeps the list object it is given rather than a copy, so edits made to selectedCountries show
   * once setCountries is called.
   */
  @Nullable private RegionAdapter countryAdapter;

  @Nullable private View editCountryButton;

  // -1: not set, 0: allowed list, 1: denied list
  private int selectedType = -1;

  /**
   * allowCountries and denyCountries are separate lists, neither of them the item's own.
   * selectedCountries is the one of the current type, so an edit through it shows in that list.
   */
  @NonNull private List<String> allowCountries = new ArrayList<>();

  @NonNull private List<String> denyCountries = new ArrayList<>();

  @NonNull private List<String> selectedCountries = new ArrayList<>();

  /**
   * Replaced in onCreateView by the argument or the saved copy, and null if that bundle lacks the
   * key; its fields change only when Back is pressed.
   */
  @Nullable private ApproveOrBlockRegionsOptionParcelItem parcelItem = new ApproveOrBlockRegionsOptionParcelItem();

  /**
   * Holds the three type rows, whose index is the selection type plus one: row 0 is none (-1), row
   * 1 is allow (0) and row 2 is deny (1).
   */
  @NonNull private List<CustomDCInfo> selectTypeInfos = new ArrayList<>();

  /**
   * Adds the fragment over the activity's content view, tagged with the class name; the item
   * travels under "ARG_REGIONS_ITEM", the same key that onSaveInstanceState writes, so a restore
   * reads it the same way.
   */
  public static void show(
      @NonNull ZMActivity activity, @NonNull ApproveOrBlockRegionsOptionParcelItem item) {
    ApproveOrBlockRegionsFragment fragment = new ApproveOrBlockRegionsFragment();
    Bundle args = new Bundle();
    args.putParcelable("ARG_REGIONS_ITEM", item);
    fragment.setArguments(args);
    activity.getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, fragment, ApproveOrBlockRegionsFragment.class.getName())
        .commit();
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    FragmentActivity activity = getActivity();
    if (activity == null) {
      return null;
    }
    // The status bar is tinted white only outside dark mode, so the second argument is always true
    // here.
    if (!CountryNameUtils.isDarkMode()) {
      ZmStatusBarUtils.renderStatueBar(activity, !CountryNameUtils.isDarkMode(),
          us.zoom.androidlib.R.color.zm_white);
    }
    View view = inflater.inflate(R.layout.zm_fragment_approve_block, container, false);
    selectTypeList = view.findViewById(R.id.lvSelectType);
    countryPanel = view.findViewById(R.id.llSelectCountryPanel);
    countryList = view.findViewById(R.id.rvSelectCountry);
    editCountryButton = view.findViewById(R.id.txtEditCountry);

    view.findViewById(R.id.btnBack).setOnClickListener(this);
    // While region settings are locked, neither the edit button nor the type rows get a listener,
    // so only Back responds.
    if (editCountryButton != null && !MeetingUtil.isRegionSettingLocked()) {
      editCountryButton.setOnClickListener(this);
    }
    Bundle arguments = getArguments();
    if (arguments != null) {
      parcelItem = arguments.getParcelable("ARG_REGIONS_ITEM");
    }
    // Saved state wins over arguments. The saved item holds the type and countries shown when the
    // state was saved.
    if (savedInstanceState != null) {
      parcelItem = savedInstanceState.getParcelable("ARG_REGIONS_ITEM");
    }
    // With no item, selectedType stays -1 and the country panel setup below is skipped.
    if (parcelItem != null) {
      selectedType = parcelItem.getmSelectedType();
    }
    if (selectTypeList != null) {
      CustomDCInfo item;

      // The row order fixes the mapping used by onItemClick: row n stands for type n - 1, so each
      // row is marked selected when selectedType equals its index minus one.
      item = new CustomDCInfo("", getString(R.string.zm_lbl_repeat_never_in_list));
      item.setSelect(selectedType == -1);
      selectTypeInfos.add(item);

      item = new CustomDCInfo("", getString(R.string.zm_lbl_allow_country_188709));
      item.setSelect(selectedType == 0);
      selectTypeInfos.add(item);

      item = new CustomDCInfo("", getString(R.string.zm_lbl_deny_country_188709));
      item.setSelect(selectedType == 1);
      selectTypeInfos.add(item);

      selectTypeList.setLayoutManager(new LinearLayoutManager(activity));
      boolean isScreenReaderOn = ZmAccessibilityUtils.isSpokenFeedbackEnabled(activity);
      selectTypeAdapter = new SelectTypeAdapter(isScreenReaderOn);
      if (selectTypeInfos.size() > 0) {
        selectTypeAdapter.setItems(selectTypeInfos);
      }
      if (isScreenReaderOn) {
        selectTypeList.setItemAnimator(null);
        selectTypeAdapter.setHasStableIds(true);
      }
      selectTypeList.setAdapter(selectTypeAdapter);
      if (!MeetingUtil.isRegionSettingLocked()) {
        selectTypeAdapter.setmOnItemClickListener(this);
      }
    }
    // Without these views or an item, the type rows still work, but countryAdapter stays null and
    // later list updates are skipped.
    if (countryPanel == null || countryList == null
        || parcelItem == null) {
      return view;
    }
    countryList.setLayoutManager(new LinearLayoutManager(activity));
    List<String> selectedList = parcelItem.getmSelectedCountries();
    List<String> list = new ArrayList<>();
    list.add(parcelItem.getmDefaultRegions());
    // An empty or missing stored selection falls back to a one-element list; for example, no
    // stored countries and default region "X" give ["X"].
    if (selectedList == null || selectedList.size() == 0) {
      selectedList = list;
    }
    // The copy means picker edits change only this working list; the item receives it on Back.
    selectedList = new ArrayList<>(selectedList);
    selectedCountries = selectedList;
    // The list of the type not in use starts as just the default region. With type -1, both types
    // start from a copy of the selection list.
    if (selectedType == 0) {
      allowCountries = selectedList;
      denyCountries = list;
    } else if (selectedType == 1) {
      denyCountries = selectedList;
      allowCountries = list;
    } else {
      allowCountries = selectedList;
      denyCountries = new ArrayList<>(selectedList);
    }
    countryAdapter = new RegionAdapter(activity, selectedCountries);
    countryList.setAdapter(countryAdapter);
    // Type -1 hides the panel, but both lists are still prepared, so switching type later has
    // something to show.
    if (selectedType == -1) {
      countryPanel.setVisibility(View.GONE);
    } else {
      countryPanel.setVisibility(View.VISIBLE);
    }
    return view;
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // If there is no item, null is stored, and onCreateView then skips the country setup.
    ApproveOrBlockRegionsOptionParcelItem item = parcelItem;
    // A copy with the type and list shown now; the item itself changes only on Back.
    if (item != null) {
      // For type -1 the item's own countries are saved unchanged; otherwise a copy of the current
      // working list is saved.
      item = new ApproveOrBlockRegionsOptionParcelItem(selectedType,
          selectedType == -1 ? item.getmSelectedCountries() : new ArrayList<>(selectedCountries),
          item.getmDefaultRegions(), item.getmAllCountries());
    }
    outState.putParcelable("ARG_REGIONS_ITEM", item);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the country picker's request code with an OK result and data is handled.
    if (requestCode == SelectDialInCountryFragment.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
      // Removals run before additions, and additions skip countries already present; for example,
      // with [X, Y], removed [Y] and added [X, Z], the list becomes [X, Z].
      ArrayList<String> addCountries =
          data.getStringArrayListExtra("RESULT_ARG_ADD_DIALIN_COUNTRIES");
      ArrayList<String> removeCountries =
          data.getStringArrayListExtra("RESULT_ARG_MINUS_DIALIN_COUNTRIES");
      // This is the same object as selectedCountries, so the edits also reach whichever type list
      // it points at.
      List<String> countries = selectedCountries;
      if (removeCountries != null && !removeCountries.isEmpty()) {
        for (String country : removeCountries) {
          countries.remove(country);
        }
      }
      if (addCountries != null && !addCountries.isEmpty()) {
        for (String country : addCountries) {
          if (!countries.contains(country)) {
            countries.add(country);
          }
        }
      }
      selectedCountries = countries;
      if (selectedType == 0) {
        allowCountries = countries;
      } else {
        denyCountries = countries;
      }
      // setCountries also calls notifyDataSetChanged, so every row is redrawn.
      if (countryAdapter != null) {
        countryAdapter.setCountries(selectedCountries);
      }
    }
  }

  @Override
  public void onClick(@Nullable View v) {
    if (v == null) {
      return;
    }
    int id = v.getId();
    if (id == R.id.btnBack) {
      FragmentActivity activity = getActivity();
      // A result is returned only when the host is ApproveOrBlockRegionsOptionActivity; otherwise
      // Back does nothing.
      if (activity instanceof ApproveOrBlockRegionsOptionActivity) {
        if (parcelItem != null) {
          parcelItem.setmSelectedType(selectedType);
          // Choosing none leaves the item's stored countries as they were instead of replacing
          // them.
          if (selectedType != -1) {
            parcelItem.setmSelectedCountries(selectedCountries);
          }
        }
        Intent intent = new Intent();
        intent.putExtra("RESULT_SELECT_REGIONS_ITEM", parcelItem);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
      }
      return;
    }
    if (id == R.id.txtEditCountry) {
      // The picker gets every country from the item, each flagged when it is in the current list,
      // together with the current list itself.
      SelectDialInCountryFragment.show(this, buildCountryItems(selectedCountries), selectedCountries);
    }
  }

  @Nullable
  private ArrayList<SelectDialInCountryFragment.DialInCountryItem> buildCountryItems(@NonNull List<String> selected) {
    if (parcelItem == null) {
      return null;
    }
    ArrayList<SelectDialInCountryFragment.DialInCountryItem> countryItems = new ArrayList<>();
    List<String> allCountries = parcelItem.getmAllCountries();
    if (allCountries != null && !allCountries.isEmpty()) {
      for (String country : allCountries) {
        SelectDialInCountryFragment.DialInCountryItem dialInCountryItem =
            new SelectDialInCountryFragment.DialInCountryItem(country, selected.contains(country));
        countryItems.add(dialInCountryItem);
      }
    }
    return countryItems;
  }

  @Override
  public final void onItemClick(View view, int position) {
    // Positions past the row count are ignored, and tapping the row already selected changes
    // nothing.
    if (position > selectTypeInfos.size()) {
      return;
    }
    if (position == selectedType + 1) {
      return;
    }
    // Only the tapped row stays marked; the whole row list is then handed to the adapter again to
    // redraw it.
    int i = 0;
    while (i < selectTypeInfos.size()) {
      if (i == position) {
        selectTypeInfos.get(i).setSelect(true);
      } else {
        selectTypeInfos.get(i).setSelect(false);
      }
      i++;
    }
    // List positions are the selection types shifted by one.
    selectedType = position - 1;
    if (selectTypeAdapter != null) {
      selectTypeAdapter.setItems(selectTypeInfos);
    }
    CustomDCInfo item = selectTypeInfos.get(position);
    Context context = getContext();
    if (view != null) {
      // The row was just marked, so the announcement reads its name followed by the selected text.
      if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(context)) {
        String typeTxt =
            item.isSelect()
                ? context.getString(
                    R.string.zm_accessibility_icon_item_selected_19247)
                : context.getString(
                    R.string.zm_accessibility_icon_item_unselected_151495);
        ZmAccessibilityUtils.announceForAccessibilityCompat(
            view, item.getName() + typeTxt);
      }
    }
    if (countryPanel == null) {
      return;
    }
    // Choosing none hides the panel but keeps both working lists, so switching back shows them
    // again.
    if (selectedType == -1) {
      countryPanel.setVisibility(View.GONE);
      return;
    }
    if (countryList == null) {
      return;
    }
    countryPanel.setVisibility(View.VISIBLE);
    // Shows the stored list for the new type.
    if (selectedType == 0) {
      selectedCountries = allowCountries;
    } else if (selectedType == 1) {
      selectedCountries = denyCountries;
    }
    if (countryAdapter != null) {
      countryAdapter.setCountries(selectedCountries);
    }
  }

  /**
   * Shows country ids by name through CountryNameUtils; callers must call setCountries after
   * switching to another list object.
   */
  public static final class RegionAdapter extends RecyclerView.Adapter {
    private List<String> countries;

    public RegionAdapter(@NonNull Context context, @NonNull List<String> countries) {
      this.countries = countries;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new RegionViewHolder(
          LayoutInflater.from(parent.getContext())
              .inflate(
                  R.layout.zm_item_data_region,
                  parent,
                  false));
    }

    public final void setCountries(@NonNull List<String> countries) {
      this.countries = countries;
      notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
      // A null list counts as zero rows.
      return countries == null ? 0 : countries.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      RegionViewHolder itemViewHolder = (RegionViewHolder) holder;
      // The check icon is hidden on every row; the name is set only for non-empty ids.
      itemViewHolder.checkIcon.setVisibility(View.GONE);
      String countryId = countries.get(position);
      if (!ZmStringUtils.isEmptyOrNull(countryId)) {
        String name = CountryNameUtils.getCountryName(countryId);
        itemViewHolder.nameText.setText(name);
      }
    }

    @Override
    public final long getItemId(int position) {
      // Row ids are simply the positions.
      return position;
    }

    public final class RegionViewHolder extends RecyclerView.ViewHolder {
      TextView nameText;

      ImageView checkIcon;

      public RegionViewHolder(View view) {
        super(view);
        this.nameText = view.findViewById(R.id.txtTitle);
        this.checkIcon = view.findViewById(R.id.imgSelected);
      }
    }
  }
}
