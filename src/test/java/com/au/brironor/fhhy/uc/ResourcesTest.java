/*
 * Robolectric tests that use reflection over the generated R classes to get name-to-id maps, then
 * resolve each id through the application's Resources. Each test covers one resource type and
 * checks one property, such as layout contents, string text, style attributes or raw file headers.
 * The last test checks every nested R class at once and compares each id's reported resource name
 * with its field name.
 */
package com.au.brironor.fhhy.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every id of R loads the packaged resource of its type and name. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    /**
     * Reads each public static field of the given R nested class with getInt(null), keyed by field
     * name; the LinkedHashMap keeps the order reflection returns.
     */
    private static Map<String, Integer> ids(Class<?> type) throws IllegalAccessException {
        Map<String, Integer> ids = new LinkedHashMap<>();
        for (Field f : type.getFields()) {
            ids.put(f.getName(), f.getInt(null));
        }
        return ids;
    }

    private float alphaAt(int anim, long time) {
        Animation a = AnimationUtils.loadAnimation(context, anim);
        // Start time 0 makes the time argument the elapsed milliseconds, so 0 samples the first
        // frame and 10000 is expected to lie past the animation's end.
        a.setStartTime(0);
        Transformation t = new Transformation();
        // Fills t with the transformation at that moment; only its alpha is read.
        a.getTransformation(time, t);
        return t.getAlpha();
    }

    @Test
    public void animationsFadeInAndOut() {
        assertEquals(0f, alphaAt(R.anim.alpha_in, 0), 0f);
        assertEquals(1f, alphaAt(R.anim.alpha_in, 10000), 0f);
        assertEquals(1f, alphaAt(R.anim.alpha_out, 0), 0f);
        assertEquals(0f, alphaAt(R.anim.alpha_out, 10000), 0f);
    }

    @Test
    public void colorsResolveAndWebColorsDescendInIdOrder() throws Exception {
        // Only checks that each color resolves without throwing; the values are discarded.
        for (int id : ids(R.color.class).values()) {
            res.getColor(id, null);
        }
        assertEquals(0xfff0f8ff, res.getColor(R.color.aliceblue, null));
        assertEquals(0xff000080, res.getColor(R.color.navy, null));
        assertEquals(0, res.getColor(R.color.transparent, null));
        // Starts above any possible color so the first comparison always passes.
        long previous = Long.MAX_VALUE;
        // Relies on the ids from ivory to navy being numbered consecutively, so every id in
        // between is also a color.
        for (int id = R.color.ivory; id <= R.color.navy; id++) {
            // Masking to an unsigned long keeps opaque colors from comparing as negative:
            // 0xfff0f8ff as an int is negative but becomes 4293982463 here.
            long rgb = res.getColor(id, null) & 0xffffffffL;
            assertTrue(res.getResourceEntryName(id), rgb <= previous);
            previous = rgb;
        }
    }

    @Test
    public void drawablesLoadAsBlankPlaceholders() throws Exception {
        for (Map.Entry<String, Integer> e : ids(R.drawable.class).entrySet()) {
            // Every drawable is expected to report an intrinsic width of exactly 1 pixel.
            assertEquals(e.getKey(), 1, res.getDrawable(e.getValue(), null).getIntrinsicWidth());
        }
    }

    @Test
    public void layoutsInflateWithTheirIds() throws Exception {
        // Maps each layout to the view ids it must contain.
        Map<Integer, String[]> views = new LinkedHashMap<>();
        views.put(R.layout.activity_hall_more_game, new String[] {"btn_return", "imageView1", "more_game_list"});
        views.put(R.layout.activity_hall_more_game_list_item, new String[] {"list_game_icon", "list_function_btn",
            "list_game_update_btn", "list_game_download_btn", "list_game_run_btn", "list_game_title", "list_game_text"});
        views.put(R.layout.activity_splash, new String[] {"splash_animation"});
        views.put(R.layout.lebian_dialog, new String[] {"lebian_dialog_layout", "lebian_title", "lebian_content",
            "lebian_message", "lebian_check_box_layout", "lebian_check_box", "lebian_negativeButton",
            "lebian_positiveButton"});
        views.put(R.layout.lebian_dl_notification, new String[] {"lebian_note_image", "lebian_note_progress_layout",
            "lebian_note_progress_text", "lebian_note_down_tv", "lebian_note_down_stop", "lebian_note_progress_bar",
            "lebian_note_down_type", "lebian_note_download_pb"});
        views.put(R.layout.lebian_first_start, new String[] {"lebian_firstProgressBar", "lebian_text_first"});
        views.put(R.layout.lebian_next_chapter, new String[] {"lebian_text_status", "lebian_layout_progress",
            "lebian_progressBar", "lebian_text_progress"});
        views.put(R.layout.notice, new String[] {"noticeWebView", "linearprogress", "beginanno"});
        views.put(R.layout.notification_message_pic, new String[] {"notification_img", "notification_content"});
        views.put(R.layout.progress, new String[] {"progress"});
        // Has no ids to check but must still inflate.
        views.put(R.layout.yb_pay, new String[0]);
        Map<String, Integer> ids = ids(R.id.class);
        Set<String> found = new HashSet<>();
        for (Map.Entry<Integer, String[]> e : views.entrySet()) {
            View root = LayoutInflater.from(context).inflate(e.getKey(), null);
            for (String name : e.getValue()) {
                // A name missing from R.id makes ids.get return null, and unboxing it throws
                // NullPointerException.
                assertNotNull(name, root.findViewById(ids.get(name)));
                // add returns false for a name already seen, so each id may be listed under only
                // one layout.
                assertTrue(name, found.add(name));
            }
        }
        // Together with the next check, this requires the map to cover every layout and the listed
        // names to equal the full set of R.id names.
        assertEquals(ids(R.layout.class).size(), views.size());
        assertEquals(ids.keySet(), found);
    }

    @Test
    public void rawFilesOpenAndRead() throws Exception {
        try (InputStream in = res.openRawResource(R.raw.lebian_releaseid)) {
            // Decodes with the platform default charset and requires some non-whitespace text.
            assertFalse(new String(in.readAllBytes()).trim().isEmpty());
        }
        try (InputStream in = res.openRawResource(R.raw.opening_sound)) {
            // The first four bytes must be the ASCII signature of a RIFF container.
            assertEquals("RIFF", new String(in.readNBytes(4)));
        }
    }

    @Test
    public void stringsLoad() throws Exception {
        for (Map.Entry<String, Integer> e : ids(R.string.class).entrySet()) {
            assertFalse(e.getKey(), res.getString(e.getValue()).isEmpty());
        }
    }

    @Test
    public void stylesApplyWithTheirFrameworkParent() throws Exception {
        // A style passes if it gives a value for at least one of these three framework attributes.
        int[] attrs = {android.R.attr.windowBackground, android.R.attr.textSize, android.R.attr.button};
        for (Map.Entry<String, Integer> e : ids(R.style.class).entrySet()) {
            // A fresh theme per style stops attributes of earlier styles from carrying over.
            Resources.Theme theme = res.newTheme();
            theme.applyStyle(e.getValue(), true);
            // Reads the attributes from the style resource itself; getIndexCount counts only those
            // that have a value.
            TypedArray a = theme.obtainStyledAttributes(e.getValue(), attrs);
            assertTrue(e.getKey(), a.getIndexCount() > 0);
            a.recycle();
        }
    }

    @Test
    public void everyIdNamesItsResource() throws Exception {
        for (Class<?> type : R.class.getClasses()) {
            for (Map.Entry<String, Integer> e : ids(type).entrySet()) {
                // The expected name has the form package:type/entry, where getSimpleName of
                // R.string gives "string".
                assertEquals(context.getPackageName() + ":" + type.getSimpleName() + "/" + e.getKey(),
                        res.getResourceName(e.getValue()));
            }
        }
    }
}
