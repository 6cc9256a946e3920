/*
 * Checks that MessageMenuItem keeps its label and action and takes its icon from the action:
 * action 1 gets ICON_COPY, action 99 gets -1, and the byte-argument constructor gives 0.
 */
package com.belrozo.videobox.view.mm.message;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import us.zoom.androidlib.widget.ZMSimpleMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MessageMenuItemTest {
    @Test
    public void itemCarriesTheIconOfItsActionAndTheByteOverloadNone() {
        MessageMenuItem copy = new MessageMenuItem("Copy", 1);

        assertEquals(1, copy.getAction());
        assertEquals("Copy", copy.getLabel());
        assertEquals(ZMSimpleMenuItem.ICON_COPY, copy.getIcon());
        assertEquals(-1, new MessageMenuItem("Quote", 99).getIcon()); // action without an icon
        assertEquals(0, new MessageMenuItem("Copy", 1, (byte) 0).getIcon());
    }
}
