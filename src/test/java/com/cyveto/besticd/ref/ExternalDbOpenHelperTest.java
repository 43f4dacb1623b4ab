/*
 * Checks that the asset is copied only once. A row deleted through the first open is still gone
 * after a second helper opens the same name, so the second open reused the copy instead of copying
 * again.
 */
package com.cyveto.besticd.ref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExternalDbOpenHelperTest
{
    @Test
    public void copiesFromAssetsOnceThenReusesTheCopy()
    {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh Robolectric application starts without the copy, so the first open has to go
        // through copyDataBase.
        assertFalse(context.getDatabasePath("ICD2013.sqlite").exists());

        SQLiteDatabase database = new ExternalDbOpenHelper(context, "ICD2013.sqlite").openDataBase();
        database.execSQL("delete from Chapter where ChapterID = ?", new Object[] { 18 });
        database.close();

        database = new ExternalDbOpenHelper(context, "ICD2013.sqlite").openDataBase();
        Cursor cursor = database.rawQuery("select ChapterRange from Chapter", null);
        // The asset has two chapters, and ChapterID 18 is R00-R99; one remaining row means the
        // delete survived.
        assertEquals(1, cursor.getCount());
        cursor.close();
        database.close();
    }
}
