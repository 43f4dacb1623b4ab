/*
 * Helpers that the tests and Launch share to act on Robolectric activities: launch, type, tap and
 * read rows. Every action ends with settle, since list contents come from filters that work on
 * background loopers and publish on the main one, and rows read earlier would be stale.
 */
package com.cyveto.besticd.ref;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** What the tests and Launch do on a screen, as a person on a phone would. */
final class Screens
{
    private Screens()
    {
    }

    /** Starts FirstChapters as the launcher would. */
    static FirstChapters launch()
    {
        FirstChapters activity = Robolectric.setupActivity(FirstChapters.class);
        settle();
        return activity;
    }

    /** Lets the filter threads finish, then delivers their results on the main thread. */
    static void settle()
    {
        // Background loopers are idled first so filter work finishes and posts its results; idling
        // the main looper last then delivers those posts.
        for (Looper looper : ShadowLooper.getAllLoopers())
        {
            if (looper != Looper.getMainLooper())
            {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list screens' list, or the detail screen's. */
    static ListView list(Activity activity)
    {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // List screens have listview, the detail screen has listvwdiag; the first id found wins.
        return list != null ? list : (ListView) activity.findViewById(R.id.listvwdiag);
    }

    /** Each row of the screen's list as its texts joined by " | ". */
    static List<String> rows(Activity activity)
    {
        ListView list = list(activity);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            // getView with no convertView builds a new row, so rows can be read without any layout
            // pass. Every child of a row is cast to TextView.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<String>();
            for (int j = 0; j < row.getChildCount(); j++)
            {
                texts.add(((TextView) row.getChildAt(j)).getText().toString());
            }
            // A row with views "A00" and "Cholera" reads "A00 | Cholera".
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    static void type(Activity activity, String text)
    {
        ((EditText) activity.findViewById(R.id.inputSearch)).setText(text);
        settle();
    }

    static void tap(Activity activity, int position)
    {
        ListView list = list(activity);
        // The listener gets a freshly built row view, with the position used as both position and
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }
}
