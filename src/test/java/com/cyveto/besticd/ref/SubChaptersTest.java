/*
 * Follows the app through SubChapters at each level: from a chapter to its categories, from a
 * category to its codes, and from the ICD-10 and ICD-9 menu searches to a detail screen. A start
 * is checked through the intent the activity queued, and a screen is followed by building it from
 * that intent.
 */
package com.cyveto.besticd.ref;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubChaptersTest
{
    /** Starts the activity that the app asked for, as the phone would. */
    private static Activity follow(Activity from)
    {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The next screen is always built as SubChapters, so follow fits only starts that open
        // another list.
        Activity next = Robolectric.buildActivity(SubChapters.class, intent).setup().get();
        Screens.settle();
        return next;
    }

    private static void assertOpens(Activity from, String code, int callingFrom)
    {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(icddiagnosis.class.getName(), intent.getComponent().getClassName());
        assertEquals(code, intent.getStringExtra("ChapterId"));
        // With 0 as the default, a missing CallingFrom fails the check instead of passing.
        assertEquals(callingFrom, intent.getIntExtra("CallingFrom", 0));
    }

    /** Picks a search from FirstChapters' menu, searches and taps one of the rows found. */
    private static void assertMenuSearch(int menuItem, String text, List<String> found, int tap, int callingFrom)
    {
        FirstChapters first = Screens.launch();
        // clickMenuItem calls onOptionsItemSelected, and the search screen it starts is then built
        // by follow.
        shadowOf(first).clickMenuItem(menuItem);
        Activity search = follow(first);
        Screens.type(search, text);
        assertEquals(found, Screens.rows(search));
        Screens.tap(search, tap);
        // The tapped row's code is its text before the first space: "R50.9 | Fever, unspecified"
        // gives R50.9.
        assertOpens(search, found.get(tap).split(" ")[0], callingFrom);
    }

    @Test
    public void chapterListsItsCategoriesAndTapOpensCodes()
    {
        FirstChapters first = Screens.launch();
        // Row 0 is A00-B99; no CallingClass is sent, so the screen followed lists its categories.
        Screens.tap(first, 0);
        Activity categories = follow(first);
        assertEquals(Arrays.asList("A00 | Cholera", "A01 | Typhoid and paratyphoid fevers"),
                Screens.rows(categories));

        Screens.tap(categories, 1);
        assertEquals("A01", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(categories).getNextStartedActivity();
        assertEquals(SubChapters.class.getName(), intent.getComponent().getClassName());
        // A category tap asks for class 3, with the category code as ChapterId.
        assertEquals(3, intent.getIntExtra("CallingClass", 0));
        assertEquals("A01", intent.getStringExtra("ChapterId"));
    }

    @Test
    public void categoryListsOnlyItsCodesSearchableAndTapOpensDetail()
    {
        Intent intent = new Intent().putExtra("CallingClass", 3).putExtra("ChapterId", "A00");
        Activity codes = Robolectric.buildActivity(SubChapters.class, intent).setup().get();
        Screens.settle();
        // Class 3 lists the category row A00 followed by its codes, and nothing from A01.
        assertEquals(Arrays.asList("A00 | Cholera",
                "A00.0 | Cholera due to Vibrio cholerae 01, biovar cholerae",
                "A00.1 | Cholera due to Vibrio cholerae 01, biovar eltor",
                "A00.9 | Cholera, unspecified"), Screens.rows(codes));

        // Upper-case ELTOR finds "eltor", so this search also ignores case.
        Screens.type(codes, "ELTOR");
        assertEquals(Arrays.asList("A00.1 | Cholera due to Vibrio cholerae 01, biovar eltor"), Screens.rows(codes));
        Screens.tap(codes, 0);
        assertOpens(codes, "A00.1", 1);
    }

    @Test
    public void menuSearchesFindIcd10CodesOfEveryChapterAndIcd9Codes()
    {
        // The ICD-10 search spans chapters A and R, and tapping row 2 opens R50.9 with CallingFrom
        // 1; the ICD-9 search's row 0 opens 10 with CallingFrom 2.
        assertMenuSearch(R.id.action_search10, "unspecified", Arrays.asList("A00.9 | Cholera, unspecified",
                "A01.00 | Typhoid fever, unspecified", "R50.9 | Fever, unspecified"), 2, 1);
        assertMenuSearch(R.id.action_search9, "cholera", Arrays.asList("10 | Cholera due to vibrio cholerae",
                "11 | Cholera due to vibrio cholerae el tor", "19 | Cholera, unspecified"), 0, 2);
    }
}
