import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.MMSearchFilterFragment;
import com.belrozo.videobox.view.mm.MMSearchFilterParams;
import com.belrozo.videobox.view.mm.MMSelectSessionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.videomeetings.R;

/** README's start: plays the host, runs each job once and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void j6SearchFilters() {
        ZoomMessenger messenger = new ZoomMessenger("me@x", "Me");
        messenger.addBuddy("ann@x", "Ann", true);
        messenger.addGroup("g1", "Team", "me@x", "ann@x");
        messenger.getSessionById("g1").lastMessageTime = 1;
        PTApp.getInstance().setZoomMessenger(messenger);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment caller = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(caller, null).commitNow();

        MMSearchFilterFragment.launch(caller, 1, 0, null, new MMSearchFilterParams());
        SimpleActivity filters = Robolectric.buildActivity(SimpleActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        filters.findViewById(R.id.optionSearchIn).performClick();
        Intent request = shadowOf(filters).getNextStartedActivity();
        SimpleActivity picker = Robolectric.buildActivity(SimpleActivity.class, request).setup().get();
        ((ListView) picker.findViewById(R.id.listView)).performItemClick(null, 1, 1); // Team
        shadowOf(filters).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        filters.findViewById(R.id.btnApply).performClick();

        MMSearchFilterParams result = (MMSearchFilterParams) shadowOf(filters).getResultIntent()
                .getSerializableExtra("filters_serializable");
        System.out.println("J6 filters: file type " + result.getFileType() + ", search in "
                + result.getSearchInSelectedSessionId() + ", sent by " + result.getSentBySelectedJid()
                + ", when " + result.getWhenType());
    }

    @Test
    public void j7SessionRow() {
        Context context = RuntimeEnvironment.getApplication();
        ZoomMessenger messenger = new ZoomMessenger("me@x", "Me");
        ZoomBuddy bob = messenger.addBuddy("bob@x", "Bob", true);
        bob.accountStatus = 1;
        PTApp.getInstance().setZoomMessenger(messenger);
        MMSelectSessionItem item = new MMSelectSessionItem();
        item.setTitle("Bob");
        item.setAddrBookItem(IMAddrBookItem.fromZoomBuddy(bob));

        View row = item.getView(context, null, new FrameLayout(context));
        TextView title = row.findViewById(R.id.txtTitle);
        System.out.println("J7 row: " + title.getText() + ", title colour #"
                + Integer.toHexString(title.getCurrentTextColor()) + ", avatar alpha "
                + row.findViewById(R.id.avatarView).getAlpha() + ", presence shown "
                + (row.findViewById(R.id.imgPresence).getVisibility() == View.VISIBLE));
    }
}
