import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.MMAlertDialog;
import com.belrozo.videobox.view.mm.message.FontStyleUtils;
import com.belrozo.videobox.view.mm.message.MessageMenuItem;
import com.google.protobuf.TextFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** README's start: plays the host, runs each job once and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    // Each issue adds its job below as one more short @Test method.

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void j10MessageRichText() throws Exception {
        ZoomMessenger messenger = new ZoomMessenger("me@chat", "Me");
        messenger.setFontStyleVersion(1);
        PTApp.getInstance().setZoomMessenger(messenger);
        ArrayList<IMProtos.FontStyleItem> files = new ArrayList<>();
        FontStyleUtils.addFileItems(files, List.of(tmp.newFile("plan.txt").getPath()), null, 21);
        SpannableString typed = new SpannableString("Hi team, see the plan");
        typed.setSpan(new StyleSpan(Typeface.BOLD), 3, 7, 0);

        IMProtos.FontStyle style = FontStyleUtils.extractFontStyle(typed, files);
        System.out.println("J10 extracted: " + TextFormat.shortDebugString(style));
        Spanned shown = (Spanned) FontStyleUtils.applyFontStyle(typed.toString(), style);
        StyleSpan bold = shown.getSpans(0, shown.length(), StyleSpan.class)[0];
        System.out.println("J10 applied: style " + bold.getStyle() + " on \""
                + shown.subSequence(shown.getSpanStart(bold), shown.getSpanEnd(bold)) + "\"");
    }

    @Test
    public void j11MessageMenuItem() {
        MessageMenuItem item = new MessageMenuItem("Copy", 1);
        System.out.println("J11 item: action " + item.getAction() + ", label " + item.getLabel()
                + ", icon " + item.getIcon());
    }

    @Test
    public void j12AlertDialog() {
        Context context = RuntimeEnvironment.getApplication();
        MMAlertDialog dialog = new MMAlertDialog.Builder(context)
                .setTag("leave-chat")
                .setPaddingAndListener(16, 16, 16, 16, d -> {
                    TextView text = new TextView(context);
                    text.setText("Leave this chat?");
                    return text;
                })
                .create();
        dialog.show();
        System.out.println("J12 dialog: tag " + dialog.getTag() + ", showing " + dialog.isShowing());
    }
}
