package us.zoom.androidlib.app;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of every screen of the app; the manifest gives it a MaterialComponents theme.
 */
public class ZMActivity extends FragmentActivity {
}
