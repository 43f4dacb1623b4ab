/*
 * Keeps one current screen and, after each step, replaces it with whatever activity that step
 * started, built from the started intent so its extras carry over. A single run can therefore walk
 * from chapters down to a detail screen. The toast record is cleared before each step, so each
 * printout shows only that step's toast.
 */
package com.cyveto.besticd.ref;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's host: starts FirstChapters as the launcher would, then carries out each step of
 * -Dsteps (separated by ";") on the screen in front: a number taps that row, "@Title" picks that
 * options-menu item, anything else is typed into the search box. Not a test; surefire's default
 * includes leave it out. Run: mvn -q test -Dtest=Launch -Dsteps="..."
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    private Activity screen;

    @Test
    public void run()
    {
        screen = Screens.launch();
        show("start");
        // Without the property the empty string splits into one empty step, which is skipped, so
        // only the start screen is printed.
        for (String step : System.getProperty("steps", "").split(";"))
        {
            step = step.trim();
            if (step.isEmpty())
            {
                continue;
            }
            ShadowToast.reset();
            // Only all-digit steps are taps; "A00" or "12a" is typed into the search box.
            if (step.matches("\\d+"))
            {
                Screens.tap(screen, Integer.parseInt(step));
            }
            else if (step.startsWith("@"))
            {
                pick(step.substring(1));
            }
            else
            {
                Screens.type(screen, step);
            }
            // getNextStartedActivity takes the intent off Robolectric's queue, so a start is
            // followed once and not again on a later step.
            Intent started = shadowOf(screen).getNextStartedActivity();
            if (started != null)
            {
                screen = Robolectric.buildActivity(activityClass(started), started).setup().get();
            }
            show(step);
        }
    }

    private void pick(String title)
    {
        RoboMenu menu = new RoboMenu(screen);
        // The menu is inflated fresh through the screen's own onCreateOptionsMenu, so titles match
        // the screen's menu resource.
        screen.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++)
        {
            MenuItem item = menu.getItem(i);
            // String.valueOf turns a missing title into "null", so equals never meets a null.
            if (title.equals(String.valueOf(item.getTitle())))
            {
                screen.onOptionsItemSelected(item);
                Screens.settle();
                return;
            }
        }
        // An unknown title ends the whole run with this exception.
        throw new IllegalArgumentException("No menu item titled " + title);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent)
    {
        try
        {
            // The class is found by the component's class name; the cast is unchecked.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private void show(String step)
    {
        Screens.settle();
        StringBuilder out = new StringBuilder("\n> " + step + "\n== " + screen.getClass().getSimpleName() + "\n");
        for (String row : Screens.rows(screen))
        {
            // Extra lines of a multi-line row get a deeper indent so they stay visibly under their
            // row.
            out.append("  ").append(row.replace("\n", "\n    ")).append('\n');
        }
        if (ShadowToast.getLatestToast() != null)
        {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.print(out);
    }
}
