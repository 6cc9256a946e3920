/*
 * Tests FontStyleUtils in both directions. extractFontStyle turns StyleSpan and StrikethroughSpan
 * ranges, plus any file items passed in, into an IMProtos.FontStyle. applyFontStyle turns those
 * items back into spans. addFileItems appends one item per existing file, with its type, size and
 * position. The helpers build items with inclusive ends and print spans as sorted
 * "kind[start,end)" strings, so the assertions don't depend on span order. The test images are
 * real files that ImageIO writes into a temporary folder.
 */
package com.belrozo.videobox.view.mm.message;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import us.zoom.androidlib.utils.ZmUIUtils;

@RunWith(RobolectricTestRunner.class)
public class FontStyleUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static IMProtos.FontStyleItem item(long type, int start, int end) {
        // Item ends are inclusive: the bold span [0,5) is stored as item(1,0,4).
        return IMProtos.FontStyleItem.newBuilder().setType(type).setStartpos(start).setEndpos(end).build();
    }

    private static Spanned apply(String text, IMProtos.FontStyleItem... items) {
        return (Spanned) FontStyleUtils.applyFontStyle(text,
                IMProtos.FontStyle.newBuilder().addAllItem(List.of(items)).build());
    }

    /** Every span as "kind[start,end)", sorted; StyleSpans as style1 (bold), style2, style3. */
    private static List<String> spans(Spanned s) {
        List<String> out = new ArrayList<>();
        // Object.class makes getSpans return every span, whatever its kind.
        for (Object span : s.getSpans(0, s.length(), Object.class)) {
            String kind = span instanceof StyleSpan ? "style" + ((StyleSpan) span).getStyle()
                    : span.getClass().getSimpleName();
            out.add(kind + "[" + s.getSpanStart(span) + "," + s.getSpanEnd(span) + ")");
        }
        Collections.sort(out);
        return out;
    }

    /** A real 3x2 image file. */
    private String image(String name, String format) throws IOException {
        File file = tmp.newFile(name);
        // The image is 3 pixels wide and 2 high; later checks expect exactly that size.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), format, file);
        return file.getPath();
    }

    @Test
    public void boldTextAndAnImageGoIntoOneFontStyleAndBackOnScreen() throws IOException {
        ZoomMessenger messenger = new ZoomMessenger("me@chat", "Me");
        // Items made while this messenger is installed carry version 7.
        messenger.setFontStyleVersion(7);
        PTApp.getInstance().setZoomMessenger(messenger);
        String png = image("a.png", "png");
        ArrayList<IMProtos.FontStyleItem> files = new ArrayList<>();
        // The single png goes in the first list, the second list is null, and position 11 is the
        // length of "hello world".
        FontStyleUtils.addFileItems(files, List.of(png), null, 11);
        SpannableString text = new SpannableString("hello world");
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);

        // The file items passed in are appended after the items extracted from spans.
        IMProtos.FontStyle style = FontStyleUtils.extractFontStyle(text, files);

        IMProtos.FontStyleItem file = files.get(0);
        // Worked case: bold [0,5) becomes type 1 from 0 to 4 (exclusive end 5 minus one), stamped
        // with version 7.
        assertEquals(List.of(item(1, 0, 4).toBuilder().setVersion(7).build(), file), style.getItemList());
        // The file item records the path, version 7 and the file's size in bytes.
        assertEquals(List.of(png, 7L, new File(png).length()),
                List.of(file.getFilePath(), file.getVersion(), file.getFileSize()));
        // the file item gets no span of its own
        assertEquals(List.of("style1[0,5)"), spans((Spanned) FontStyleUtils.applyFontStyle("hello world", style)));
    }

    @Test
    public void applySkipsItemsOutsideTheTextAndReadsEndAsInclusive() {
        // Trace for "abcdef" (length 6): starts of -1 and 6, an end before its start, and an end
        // of 7 past the text are dropped, and type 0 makes no span. (1,1,3) gives bold [1,4).
        // (4,4,6) would end at 7 and is cut.
        Spanned s = apply("abcdef", item(1, -1, 2), item(1, 3, 2), item(1, 6, 6), item(1, 2, 7),
                item(0, 0, 1), item(1, 1, 3), item(4, 4, 6));
        // an end at the text's length is cut to it
        assertEquals(List.of("StrikethroughSpan[4,6)", "style1[1,4)"), spans(s));
    }

    @Test
    public void bulletLinesAfterABlankLineKeepTheirPlace() {
        // In "ab\n\ncd" the lines start at 0, 3 (blank) and 4. Bullets mark the first character of
        // the two non-blank lines, [0,1) and [4,5); the blank line does not shift "cd" off offset
        // 4.
        assertEquals(List.of("BulletSpan[0,1)", "BulletSpan[4,5)"), spans(apply("ab\n\ncd", item(8, 0, 5))));
    }

    @Test
    public void unknownTypeShowsTheQuestionPlaceholderAndFileTypesNothing() {
        Spanned s = apply("a?b", item(5, 1, 1), item(1048576L, 0, 0), item(1099511627776L, 2, 2));

        // Only the type-5 item at 1..1 yields a span, an ImageSpan over the "?" at [1,2). The
        // items at 0 and 2 yield nothing; 1048576 is also the type the later test expects for a
        // jpg file.
        assertEquals(List.of("ImageSpan[1,2)"), spans(s));
        int px = ZmUIUtils.dip2px(RuntimeEnvironment.getApplication(), 20);
        // The placeholder drawable is a 20dp square, converted to pixels the way the code under
        // test does it.
        assertEquals(new Rect(0, 0, px, px), s.getSpans(0, 3, ImageSpan.class)[0].getDrawable().getBounds());
    }

    @Test
    public void extractThenApplyKeepsBoldItalicAndStrikeRanges() {
        SpannableString text = new SpannableString("bold italic strike");
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        text.setSpan(new StyleSpan(Typeface.ITALIC), 5, 11, 0);
        text.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 2, 7, 0);
        text.setSpan(new StrikethroughSpan(), 12, 18, 0);
        text.setSpan(new StyleSpan(Typeface.NORMAL), 0, 18, 0); // no FontStyle type: dropped

        Spanned back = (Spanned) FontStyleUtils.applyFontStyle(text.toString(),
                FontStyleUtils.extractFontStyle(text, null));

        // Extract then apply keeps each range, and the overlapping bold-italic range stays its own
        // style3 span instead of merging with bold or italic.
        assertEquals(List.of("StrikethroughSpan[12,18)", "style1[0,4)", "style2[5,11)", "style3[2,7)"),
                spans(back));
    }

    @Test
    public void fileItemsTakeTheImageTypeOfTheirFile() throws IOException {
        ArrayList<IMProtos.FontStyleItem> items = new ArrayList<>();
        // Three real images in gif, png and jpg format and an empty .txt go in the first list,
        // starting at position 0.
        FontStyleUtils.addFileItems(items, List.of(image("a.gif", "gif"), image("b.png", "png"),
                image("c.jpg", "jpg"), tmp.newFile("d.txt").getPath()), null, 0);

        // The expected types, in order, for the gif, png, jpg and txt files.
        long[] types = {16777216L, 8388608L, 1048576L, 33554432L};
        IMProtos.zImageSize size = IMProtos.zImageSize.newBuilder().setCx(3).setCy(2).build();
        for (int i = 0; i < 4; i++) {
            IMProtos.FontStyleItem it = items.get(i);
            assertEquals(types[i], it.getType());
            // Only the three images carry a size, read from the file as 3 by 2; the text file has
            // no image size.
            assertEquals(i < 3 ? size : null, it.hasImageSize() ? it.getImageSize() : null);
        }
    }

    @Test
    public void fileItemsTakeOnePositionEachAndSkipMissingFiles() throws IOException {
        ArrayList<IMProtos.FontStyleItem> items = new ArrayList<>();
        String png = image("a.png", "png");
        String txt = tmp.newFile("b.txt").getPath();
        FontStyleUtils.addFileItems(items, null,
                List.of(png, new File(tmp.getRoot(), "gone.png").getPath(), txt), 5);

        // The missing gone.png is skipped and takes no position. So the png gets 5-5 and the txt
        // 6-6, one position each with start equal to end, and both get the type the previous test
        // expects for the .txt file.
        List<String> got = new ArrayList<>();
        for (IMProtos.FontStyleItem it : items) {
            got.add(it.getType() + " " + it.getFilePath() + " " + it.getStartpos() + "-" + it.getEndpos());
        }
        // entries of the second list are plain files, never typed as images
        assertEquals(List.of("33554432 " + png + " 5-5", "33554432 " + txt + " 6-6"), got);
    }
}
