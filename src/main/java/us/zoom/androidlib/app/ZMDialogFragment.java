package us.zoom.androidlib.app;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's fragments, shown either as a dialog or inside a screen.
 */
public class ZMDialogFragment extends DialogFragment {

    /**
     * False while a fragment with that tag is already in the manager.
     */
    public static boolean shouldShow(@NonNull FragmentManager fragmentManager, @NonNull String tag,
            @Nullable Bundle args) {
        return fragmentManager.findFragmentByTag(tag) == null;
    }

    /**
     * Closes this fragment: a dialog is dismissed, a fragment in a screen is removed. With
     * finishActivity true the hosting activity finishes as well.
     */
    public void finishFragment(boolean finishActivity) {
        FragmentActivity activity = getActivity();
        if (getShowsDialog()) {
            dismissAllowingStateLoss();
        } else if (!finishActivity && isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (finishActivity && activity != null) {
            activity.finish();
        }
    }
}
