package com.belrozo.videobox;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Screen that joins a meeting from a link; it hosts ConfFailedUpdateDialog, which finishes it
 * when the dialog is closed.
 */
public class JoinByURLActivity extends ZMActivity {
}
