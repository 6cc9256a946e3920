package us.zoom.androidlib.widget;

/**
 * One row of a menu: the action it stands for, its label and its icon (an ICON_ code; 0 or less
 * for none).
 */
public class ZMSimpleMenuItem {
    public static final int ICON_COPY = 1;
    public static final int ICON_STAR = 2;
    public static final int ICON_UNSTAR = 3;
    public static final int ICON_SAVE_IMAGE = 4;
    public static final int ICON_SAVE_EMOJI = 5;
    public static final int ICON_UNREAD = 6;
    public static final int ICON_READ = 7;
    public static final int ICON_EDIT = 8;
    public static final int ICON_SHARE = 9;
    public static final int ICON_JOIN_MEETING = 10;
    public static final int ICON_ADD_COMMENTS_MESSAGE = 11;
    public static final int ICON_PIN = 12;
    public static final int ICON_UNPIN = 13;

    private final int action;
    private final String label;
    private final int icon;

    public ZMSimpleMenuItem(int icon, String label, int action) {
        this.icon = icon;
        this.label = label;
        this.action = action;
    }

    /**
     * The icon is kept only when showIcon is true.
     */
    public ZMSimpleMenuItem(int action, String label, boolean showIcon, int icon) {
        this(showIcon ? icon : 0, label, action);
    }

    public int getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public int getIcon() {
        return icon;
    }
}
