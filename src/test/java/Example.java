import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ApproveOrBlockRegionsOptionActivity;
import com.belrozo.videobox.TrackFieldOptionActivity;
import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.ptapp.TrackingFieldInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import us.zoom.videomeetings.R;

/** README's start: plays the host of each job with a little sample data and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Example {

    private static Activity start(Class<? extends Activity> screen, String extra, android.os.Parcelable item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, item);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts of a list's rows. */
    private static String rows(Activity activity, int listId) {
        ViewGroup list = activity.findViewById(listId);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.txtTitle)).getText()).append("; ");
        }
        return names.toString();
    }

    @Test
    public void j1TrackFieldValue() {
        Activity activity = start(TrackFieldOptionActivity.class, TrackFieldOptionActivity.ARG_TRACKING_FIELD,
                new TrackingFieldInfo("Department", "Sales^^^Support^^^Marketing", "Support"));
        System.out.println("J1 values: " + rows(activity, R.id.recyclerView));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        activity.findViewById(R.id.btnBack).performClick();
        System.out.println("J1 picked Marketing, returns: "
                + shadowOf(activity).getResultIntent().getStringExtra("RESULT_SELECT_TRACK_FIELD_ITEM"));
    }

    @Test
    public void j2Regions() {
        Activity activity = start(ApproveOrBlockRegionsOptionActivity.class,
                ApproveOrBlockRegionsOptionActivity.ARG_REGIONS_ITEM,
                new ApproveOrBlockRegionsOptionParcelItem(1, new ArrayList<>(Arrays.asList("FR", "JP")),
                        "US", Arrays.asList("US", "DE", "FR", "JP")));
        System.out.println("J2 types: " + rows(activity, R.id.lvSelectType));
        System.out.println("J2 denied: " + rows(activity, R.id.rvSelectCountry));
        Intent picked = new Intent()
                .putStringArrayListExtra("RESULT_ARG_ADD_DIALIN_COUNTRIES", new ArrayList<>(Arrays.asList("DE")))
                .putStringArrayListExtra("RESULT_ARG_MINUS_DIALIN_COUNTRIES", new ArrayList<>(Arrays.asList("JP")));
        activity.findViewById(R.id.txtEditCountry).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, picked);
        activity.findViewById(R.id.btnBack).performClick();
        ApproveOrBlockRegionsOptionParcelItem item = shadowOf(activity).getResultIntent()
                .getParcelableExtra("RESULT_SELECT_REGIONS_ITEM");
        System.out.println("J2 picker added DE, removed JP; returns type " + item.getmSelectedType()
                + " countries " + item.getmSelectedCountries());
    }
}
