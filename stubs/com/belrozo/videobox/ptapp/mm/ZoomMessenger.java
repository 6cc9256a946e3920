/*
 * Stand-in for the native chat engine's messenger, which is not part of this project. It holds in
 * memory what a test or the example puts in and answers from that.
 */
package com.belrozo.videobox.ptapp.mm;

public class ZoomMessenger {
    private long fontStyleVersion;

    /**
     * The version stamped on the rich-text items that messages carry.
     */
    public long getFontStyleVersion() {
        return fontStyleVersion;
    }

    public void setFontStyleVersion(long fontStyleVersion) {
        this.fontStyleVersion = fontStyleVersion;
    }
}
