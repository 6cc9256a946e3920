/*
 * Builds alert dialogs through a builder that only records settings until create() applies them to
 * a new dialog in a fixed order. A custom title view wins over a title resource, and an adapter
 * wins over a plain content view, so each pair shows at most one. A string resource of zero leaves
 * its part out. List rows go into a ListView made at create time, and a tap on a row reports its
 * position and closes the dialog.
 */
package us.zoom.androidlib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * The app's alert dialog: a title or title view, a message, a content view or a list, and up to
 * two buttons.
 */
public class ZMAlertDialog extends AlertDialog {

    /**
     * Protected, so code outside this package that is not a subclass gets instances through
     * Builder.
     */
    protected ZMAlertDialog(@NonNull Context context) {
        super(context);
    }

    public static class Builder {
        @NonNull
        private final Context context;
        /**
         * Zero, the default, means no title; it is used only when titleView is null.
         */
        @StringRes
        private int title;
        @Nullable
        private View titleView;
        @Nullable
        private CharSequence message;
        @Nullable
        private View view;
        @Nullable
        private ListAdapter adapter;
        @Nullable
        private DialogInterface.OnClickListener adapterListener;
        /**
         * Minus one keeps the ListView's own divider height; zero or more replaces it, so 0 leaves
         * no divider height.
         */
        private int listDividerHeight = -1;
        /**
         * Zero means no positive button; the text is looked up from the context in create().
         */
        @StringRes
        private int positiveText;
        @Nullable
        private DialogInterface.OnClickListener positiveListener;
        /**
         * Zero means no negative button, as with positiveText.
         */
        @StringRes
        private int negativeText;
        @Nullable
        private DialogInterface.OnClickListener negativeListener;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setTitle(@StringRes int title) {
            this.title = title;
            return this;
        }

        /**
         * Shown in place of the title.
         */
        public Builder setTitleView(@Nullable View titleView) {
            this.titleView = titleView;
            return this;
        }

        public Builder setMessage(@Nullable CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setView(@Nullable View view) {
            this.view = view;
            return this;
        }

        /**
         * Shows the adapter's rows as a list; a tap reports the row's position and closes the
         * dialog.
         */
        public Builder setAdapter(@Nullable ListAdapter adapter,
                @Nullable DialogInterface.OnClickListener listener) {
            // A null adapter makes create() fall back to the view given to setView, if any.
            this.adapter = adapter;
            this.adapterListener = listener;
            return this;
        }

        public Builder setListDividerHeight(int height) {
            this.listDividerHeight = height;
            return this;
        }

        public Builder setPositiveButton(@StringRes int text,
                @Nullable DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int text,
                @Nullable DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        @NonNull
        public ZMAlertDialog create() {
            // Each call makes a new dialog from the builder's current settings, so one builder can
            // create several.
            final ZMAlertDialog dialog = new ZMAlertDialog(context);
            // The custom title goes first; a title resource is ignored when both are set.
            if (titleView != null) {
                dialog.setCustomTitle(titleView);
            } else if (title != 0) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            // The list takes the place of any view from setView, so only one of them becomes the
            // content.
            if (adapter != null) {
                ListView listView = new ListView(context);
                listView.setAdapter(adapter);
                if (listDividerHeight >= 0) {
                    listView.setDividerHeight(listDividerHeight);
                }
                // adapterListener is read from the builder when a row is tapped, not when create()
                // runs, so a later setAdapter on this builder changes it. The dialog closes after
                // every tap, with or without a listener. Example: tapping the third row calls
                // onClick(dialog, 2).
                listView.setOnItemClickListener((parent, itemView, position, id) -> {
                    if (adapterListener != null) {
                        adapterListener.onClick(dialog, position);
                    }
                    dialog.dismiss();
                });
                dialog.setView(listView);
            } else if (view != null) {
                dialog.setView(view);
            }
            // Button texts are resolved here, so the strings match the context's resources at
            // create time.
            if (positiveText != 0) {
                dialog.setButton(BUTTON_POSITIVE, context.getString(positiveText), positiveListener);
            }
            if (negativeText != 0) {
                dialog.setButton(BUTTON_NEGATIVE, context.getString(negativeText), negativeListener);
            }
            return dialog;
        }
    }
}
