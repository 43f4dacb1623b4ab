/*
 * Drives icddiagnosis directly with the two extras that SubChapters sends: CallingFrom 1 reads
 * ChapterId as an ICD-10 code and 2 as an ICD-9 code. The detail list shows a heading row, then
 * the code's sections, then the mapped code of the other revision; an unknown code gives an empty
 * list.
 */
package com.cyveto.besticd.ref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IcdDiagnosisTest
{
    private static icddiagnosis show(int callingFrom, String code)
    {
        Intent intent = new Intent().putExtra("CallingFrom", callingFrom).putExtra("ChapterId", code);
        // setup takes the activity through create, start and resume, so the list and banner exist
        // when the activity is returned.
        return Robolectric.buildActivity(icddiagnosis.class, intent).setup().get();
    }

    @Test
    public void icd10DetailShowsFilledSectionsThenMappedIcd9WithBannerBelow()
    {
        icddiagnosis activity = show(1, "R51");
        // R51 gives four rows: heading, inclusions, Excludes1 and mapped ICD-9. A section with
        // several lines stays one row, with newlines inside its text.
        assertEquals(Arrays.asList("ICD 10 Code : Description | R51 : Headache",
                "Incl.:  | Facial pain NOS",
                "Excl.1:  | atypical face pain (G50.1)\nmigraine and other headache syndromes (G43-G44)"
                        + "\ntrigeminal neuralgia (G50.0)",
                "ICD9 :  | 7840 : Headache"), Screens.rows(activity));

        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.linearLayoutDiag);
        // The list is the layout's first child and the AdView its second, so the banner sits below
        // the list.
        assertEquals(R.id.listvwdiag, layout.getChildAt(0).getId());
        assertTrue(layout.getChildAt(1) instanceof AdView);
    }

    @Test
    public void icd9DetailShowsCodeThenMappedIcd10()
    {
        assertEquals(Arrays.asList("ICD 9 Code : Description | 20 : Typhoid fever",
                "ICD10 :  | A01.00 : Typhoid fever, unspecified"), Screens.rows(show(2, "20")));
    }

    @Test
    public void codeWithoutRowShowsEmptyList()
    {
        // Codes without a row leave the list empty instead of failing in onCreate, for both
        // revisions.
        assertEquals(0, Screens.rows(show(1, "Z99.9")).size());
        assertEquals(0, Screens.rows(show(2, "99999")).size());
    }

    @Test
    public void optionsMenuInflatesAndSettingsDoesNothing()
    {
        icddiagnosis activity = show(1, "A00.0");
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }
}
