/*
 * Exercises the top screen against the shipped database. FirstChapters lists each chapter as range
 * and description, narrows the list by description search, toasts and opens SubChapters on a tap,
 * and carries an action bar menu with two searches and Settings. Each test launches a fresh
 * activity through Screens, which settles the filter threads before the rows are read.
 */
package com.cyveto.besticd.ref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FirstChaptersTest
{
    private static final String INFECTIOUS = "A00-B99 | Certain infectious and parasitic diseases";
    private static final String SYMPTOMS =
            "R00-R99 | Symptoms, signs and abnormal clinical and laboratory findings, not elsewhere classified";

    @Test
    public void listsEveryChapterWithRangeAndDescription()
    {
        assertEquals(Arrays.asList(INFECTIOUS, SYMPTOMS), Screens.rows(Screens.launch()));
    }

    @Test
    public void searchNarrowsByDescriptionAndEmptyBringsAllBack()
    {
        FirstChapters activity = Screens.launch();
        // The mixed case still matches SYMPTOMS, so the search ignores case.
        Screens.type(activity, "sympTOMS");
        assertEquals(Arrays.asList(SYMPTOMS), Screens.rows(activity));
        Screens.type(activity, "no such chapter");
        // The test expects a query that matches nothing to leave the previous result on screen.
        assertEquals(Arrays.asList(SYMPTOMS), Screens.rows(activity));
        Screens.type(activity, "");
        assertEquals(Arrays.asList(INFECTIOUS, SYMPTOMS), Screens.rows(activity));
    }

    @Test
    public void tapToastsRangeAndOpensChapter()
    {
        FirstChapters activity = Screens.launch();
        // Row 1 is R00-R99: the toast shows its range, and the intent carries ChapterID 18 with
        // the range as toast_message.
        Screens.tap(activity, 1);
        assertEquals("R00-R99", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // No CallingClass is sent, so SubChapters falls back to class 2 and lists the chapter's
        // categories.
        assertEquals(SubChapters.class.getName(), intent.getComponent().getClassName());
        assertEquals("18", intent.getStringExtra("ChapterId"));
        assertEquals("R00-R99", intent.getStringExtra("toast_message"));
    }

    @Test
    public void actionBarMenuInflatesAndSettingsDoesNothing()
    {
        FirstChapters activity = Screens.launch();
        assertTrue(activity.getSupportActionBar().isShowing());
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals("Search ICD-10 codes", menu.findItem(R.id.action_search10).getTitle().toString());
        assertEquals("Search ICD-9 codes", menu.findItem(R.id.action_search9).getTitle().toString());
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
        // Settings is reported as handled (true) yet starts no activity, as the next line checks.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
