/*
 * Robolectric tests for how MMSelectSessionItem binds a session row: the avatar drawable, the
 * presence icon, the dimming of deactivated contacts, and whether a recycled row is reset when it
 * is bound to another item. Each test puts a ZoomMessenger on the PTApp singleton before building
 * rows, and tearDown removes it. resIdOf reads, through the Robolectric shadow, which drawable
 * resource an ImageView was loaded from.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class MMSelectSessionItemTest {
    /**
     * The application context is enough here because rows are inflated into a bare FrameLayout
     * parent, with no activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ZoomMessenger messenger = new ZoomMessenger("me@x", "Me");

    @After
    public void tearDown() {
        // PTApp is a process-wide singleton, so without this reset the next test would see this
        // test's messenger and buddies.
        PTApp.getInstance().setZoomMessenger(null);
    }

    private static int resIdOf(View view, int imageId) {
        // The cast throws if the id belongs to a view that is not an ImageView.
        return shadowOf(((ImageView) view.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void groupRowHidesPresenceAndShowsGroupAvatarUntilReusedForAContact() {
        PTApp.getInstance().setZoomMessenger(messenger);
        MMSelectSessionItem item = new MMSelectSessionItem();
        item.setTitle("Team");
        item.setGroup(true);

        // A null convertView makes getView inflate a new row.
        View row = item.getView(context, null, new FrameLayout(context));

        assertEquals(View.GONE, row.findViewById(R.id.imgPresence).getVisibility());
        assertEquals(R.drawable.zm_ic_avatar_group, resIdOf(row, R.id.avatarView));

        MMSelectSessionItem contact = new MMSelectSessionItem();
        contact.setTitle("Ann");
        // Passing the group row back as convertView must return that same View. The next check
        // then shows that getView replaces the group avatar rather than leaving state from the
        // previous item.
        assertEquals(row, contact.getView(context, row, new FrameLayout(context)));
        assertNotEquals(R.drawable.zm_ic_avatar_group, resIdOf(row, R.id.avatarView));
    }

    @Test
    public void deactivatedContactRowIsDimmedUntilReusedForAnActiveOne() {
        PTApp.getInstance().setZoomMessenger(messenger);
        ZoomBuddy ann = messenger.addBuddy("ann@x", "Ann", true);
        // accountStatus 1 is what makes this contact count as deactivated in this test; the
        // address-book item is built only after it is set.
        ann.accountStatus = 1;
        MMSelectSessionItem item = new MMSelectSessionItem();
        item.setTitle("Ann");
        item.setAddrBookItem(IMAddrBookItem.fromZoomBuddy(ann));

        View row = item.getView(context, null, new FrameLayout(context));
        TextView title = row.findViewById(R.id.txtTitle);
        assertEquals(0.5f, row.findViewById(R.id.avatarView).getAlpha(), 0);
        assertEquals(context.getColor(R.color.zm_buddy_name_deactivate), title.getCurrentTextColor());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgPresence).getVisibility());
        // A deactivated contact still shows a presence icon, the offline one.
        assertEquals(R.drawable.zm_presence_offline, resIdOf(row, R.id.imgPresence));

        ann.accountStatus = 0;
        item.setAddrBookItem(IMAddrBookItem.fromZoomBuddy(ann));
        // Rebinding the same row after reactivation must undo every dimming step: alpha goes from
        // 0.5 back to 1, the title goes to the normal colour and the icon goes to online.
        assertEquals(row, item.getView(context, row, new FrameLayout(context)));
        assertEquals(1f, row.findViewById(R.id.avatarView).getAlpha(), 0);
        assertEquals(context.getColor(R.color.zm_buddy_name_normal), title.getCurrentTextColor());
        assertEquals(R.drawable.zm_presence_online, resIdOf(row, R.id.imgPresence));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contactWithoutPictureGetsAVisibleDisc() {
        PTApp.getInstance().setZoomMessenger(messenger);
        MMSelectSessionItem item = new MMSelectSessionItem();
        item.setTitle("Ann");
        item.setAddrBookItem(IMAddrBookItem.fromZoomBuddy(messenger.addBuddy("ann@x", "Ann", true)));

        View avatar = item.getView(context, null, new FrameLayout(context)).findViewById(R.id.avatarView);
        // The view never goes through a parent layout pass, so it gets 40x40 bounds by hand before
        // drawing.
        avatar.layout(0, 0, 40, 40);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        avatar.draw(new Canvas(bitmap));
        // The centre pixel (20,20) of the 40x40 bitmap must be fully opaque, so an avatar without
        // a picture still paints a disc instead of staying transparent.
        assertEquals(255, Color.alpha(bitmap.getPixel(20, 20)));
    }
}
