/*
 * Shows the eight file-type labels as a single-choice list through SelectListFragment, hosted in
 * SimpleActivity. Types are 1-based and rows are 0-based, so the checked row is fileType - 1 and a
 * tap returns position + 1.
 */
package com.belrozo.videobox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;

import us.zoom.videomeetings.R;

/**
 * Picks one of the chat-search file types 1 (all) to 8 (other); returns it under
 * "selectedFileType" for request code 5.
 */
public class FileTypeSelectFragment extends SelectListFragment {
    private static final String ARG_FILE_TYPE = "fileType";
    /** The labels of file types 1 to 8. */
    private static final int[] FILE_TYPE_LABELS = {
            R.string.zm_lbl_filters_file_type_all_type_212356,
            R.string.zm_lbl_filters_file_type_image_212356,
            R.string.zm_lbl_filters_file_type_video_212356,
            R.string.zm_lbl_filters_file_type_document_212356,
            R.string.zm_lbl_filters_file_type_presentation_212356,
            R.string.zm_lbl_filters_file_type_spreadsheet_212356,
            R.string.zm_lbl_filters_file_type_whiteboard_212356,
            R.string.zm_lbl_filters_file_type_other_212356};

    /**
     * Opens the picker for the result of fragment, with fileType checked.
     */
    public static void show(@Nullable Fragment fragment, int fileType) {
        Bundle args = new Bundle();
        args.putInt(ARG_FILE_TYPE, fileType);
        // With a null fragment, SimpleActivity.show returns without opening anything.
        SimpleActivity.show(fragment, FileTypeSelectFragment.class.getName(), args, 5, 3, false, 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // For example, fileType 3 checks row 2, the video label; a fileType of 0 gives -1, so no
        // row is checked.
        return createListView(inflater, container, R.string.zm_lbl_filters_file_type,
                labelAdapter(getStrings(FILE_TYPE_LABELS)), requireArguments().getInt(ARG_FILE_TYPE) - 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping row 0 returns 1 (all types) and row 7 returns 8 (other). finishWithResult then
        // closes the hosting screen.
        finishWithResult(new Intent().putExtra("selectedFileType", position + 1));
    }
}
