/*
 * Copies the named asset into the app's database path on first use and opens that file read-write.
 * The file's existence is the only sign that the copy was made, so a failed copy deletes its
 * partial file and the next openDataBase copies again.
 */
package com.cyveto.besticd.ref;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the database shipped in the app's assets. The first call copies it to the app's database
 * path; later calls open that copy.
 */
public class ExternalDbOpenHelper
{
	private final Context context;
	private final String dbName;

	public ExternalDbOpenHelper(Context context, String dbName)
	{
		this.context = context;
		this.dbName = dbName;
	}

	public SQLiteDatabase openDataBase()
	{
		File dbFile = context.getDatabasePath(dbName);
		if (!dbFile.exists())
		{
			copyDataBase(dbFile);
		}
		// The copy is never refreshed from the assets, so changes written through this handle
		// remain for later opens.
		return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	private void copyDataBase(File dbFile)
	{
		// The databases folder may not exist before any database is created; mkdirs' result is
		// ignored, and a folder that is still missing surfaces as an IOException from the
		// FileOutputStream below.
		dbFile.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open(dbName);
			 OutputStream out = new FileOutputStream(dbFile))
		{
			byte[] buffer = new byte[8192];
			int length;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((length = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, length);
			}
		}
		catch (IOException e)
		{
			dbFile.delete();
			throw new RuntimeException("Could not copy " + dbName + " from the assets", e);
		}
	}
}
