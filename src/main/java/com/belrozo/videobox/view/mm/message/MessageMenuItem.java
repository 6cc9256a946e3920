/*
 * A menu item for message actions; its two-argument constructor chooses an icon from the action
 * code through iconOf. The public three-argument constructor ignores its byte argument and passes
 * 0 first and the action third to the superclass, with no icon lookup. The private char
 * constructor exists only so that the two-argument form can reach the superclass call that takes
 * an icon.
 */
package com.belrozo.videobox.view.mm.message;

import us.zoom.androidlib.widget.ZMSimpleMenuItem;

public final class MessageMenuItem extends ZMSimpleMenuItem {

    public MessageMenuItem(String label, int action) {
        this(label, action, '\0');
    }

    public MessageMenuItem(String label, int action, byte overloadTag) {
        super(0, label, action);
    }

    private MessageMenuItem(String label, int action, char iconMarker) {
        super(action, label, true, iconOf(action));
    }

    /**
     * Maps action codes to ZMSimpleMenuItem icon constants. Codes 1, 13 and 17 share the copy
     * icon, 4 and 20 share the share icon, and any code not listed returns -1.
     */
    private static int iconOf(final int action) {
        switch (action) {
            case 1:
            case 13:
            case 17:
                return ZMSimpleMenuItem.ICON_COPY;
            case 15:
                return ZMSimpleMenuItem.ICON_STAR;
            case 16:
                return ZMSimpleMenuItem.ICON_UNSTAR;
            case 11:
                return ZMSimpleMenuItem.ICON_SAVE_IMAGE;
            case 6:
                return ZMSimpleMenuItem.ICON_SAVE_EMOJI;
            case 9:
                return ZMSimpleMenuItem.ICON_UNREAD;
            case 10:
                return ZMSimpleMenuItem.ICON_READ;
            case 8:
                return ZMSimpleMenuItem.ICON_EDIT;
            case 4:
                return ZMSimpleMenuItem.ICON_SHARE;
            case 12:
                return ZMSimpleMenuItem.ICON_JOIN_MEETING;
            case 21:
                return ZMSimpleMenuItem.ICON_ADD_COMMENTS_MESSAGE;
            case 20:
                return ZMSimpleMenuItem.ICON_SHARE;
            case 27:
                return ZMSimpleMenuItem.ICON_PIN;
            case 28:
                return ZMSimpleMenuItem.ICON_UNPIN;
            default:
                return -1;
        }
    }
}
