package us.zoom.androidlib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that shows an ellipsis where it is too long.
 */
public class ZMEllipsisTextView extends AppCompatTextView {

    public ZMEllipsisTextView(@NonNull Context context) {
        this(context, null);
    }

    public ZMEllipsisTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    /**
     * Shows text; keepEnd 0 cuts the end of a long text, any other value cuts its middle so that
     * the end stays visible.
     */
    public void setEllipsisText(@Nullable String text, int keepEnd) {
        setEllipsize(keepEnd == 0 ? TextUtils.TruncateAt.END : TextUtils.TruncateAt.MIDDLE);
        setText(text);
    }
}
