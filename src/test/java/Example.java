import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.fragment.UserActionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import us.zoom.androidlib.app.ZMActivity;

@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void j4UserActions() {
        ConfMgr conf = ConfMgr.getInstance();
        conf.startMeeting(1);
        conf.addUser(1, "Host").host = true;
        conf.addUser(2, "Ann").raiseHand = true;
        ZMActivity activity = Robolectric.buildActivity(ZMActivity.class).setup().get();

        UserActionDialog.showUserActions(activity.getSupportFragmentManager(), 2);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.custom)).getChildAt(0);
        System.out.println("J4 actions for Ann:");
        int mute = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String label = ((TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(us.zoom.videomeetings.R.id.txtLabel)).getText().toString();
            System.out.println("  " + label);
            mute = label.equals("Mute") ? i : mute;
        }
        list.performItemClick(null, mute, mute);
        System.out.println("J4 after tapping Mute the engine got: " + conf.getCommands());
        conf.endMeeting();
    }
}
