package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Screen that hosts one fragment, named by its class, for the result that the fragment sets.
 */
public class SimpleActivity extends ZMActivity {
    private static final String ARG_FRAGMENT_CLASS = "fragmentClass";
    private static final String ARG_FRAGMENT_ARGS = "fragmentArgs";

    /**
     * Starts this screen for the result of the caller fragment and shows fragmentClass with args.
     * animType, fullScreen and windowMode are the caller's hosting hints; this host shows every
     * fragment over its whole content.
     */
    public static void show(@Nullable Fragment fragment, @NonNull String fragmentClass,
            @Nullable Bundle args, int requestCode, int animType, boolean fullScreen, int windowMode) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(fragment.requireContext(), SimpleActivity.class);
        intent.putExtra(ARG_FRAGMENT_CLASS, fragmentClass);
        intent.putExtra(ARG_FRAGMENT_ARGS, args);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String fragmentClass = getIntent().getStringExtra(ARG_FRAGMENT_CLASS);
        if (fragmentClass == null) {
            finish();
            return;
        }
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), fragmentClass);
        fragment.setArguments(getIntent().getBundleExtra(ARG_FRAGMENT_ARGS));
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, fragmentClass)
                .commit();
    }
}
