package com.cyveto.besticd.ref;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the rows of the Chapter table. Tapping a row opens SubChapters and passes that chapter's
 * ID as "ChapterId".
 */
public class FirstChapters extends ActionBarActivity
{
	//Set the database name, table name etc.
	private static final String DB_NAME = "ICD2013.sqlite";


	//handling the database on the first activity. This activity will contain all the chapters
	private SQLiteDatabase database;
	private static final String TABLE_NAME = "ICD10CM2013WE";

	// column names
	private static final String CODE_ID = "name";
	private static final String CODE_DESC = "desc";
	private ArrayList<String> icdcodes;
	private ListView mListView;

	//for adapter
	private List<icdclass> listManyItems;
	/**
	 * Created in popWithAdapter. The search watcher dereferences it, so it must exist before any
	 * text is typed.
	 */
	mListAdapter adapter;
	private icdclass singleItem;

	//The following is to test the toast via flow of the app. Try to keep a track of the arguments
	private String toast_message;


	//Used below for holding the ID of the tapped chapter
	private String chapterId;

	//Edit text box for Search
	EditText inputSearch;
	

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_chapters);

		// Click event for single list row
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setTextFilterEnabled(true);

		// Must exist before popWithAdapter, because the adapter is built on this list and
		// popDBForAdapter fills it.
		listManyItems = new ArrayList<icdclass>();
		// Runs before the TextWatcher is attached, so adapter is already set when the first
		// keystroke arrives.
		popWithAdapter();
	//This is for the search feature.
				inputSearch = (EditText) findViewById(R.id.inputSearch);
		        inputSearch.addTextChangedListener(new TextWatcher() {
		             
		            @Override
		            public void onTextChanged(CharSequence s, int start, int before,
		                    int count) {
		            	
		                System.out.println("Text ["+s+"]"); 
		                   
		                // Every change passes the whole current text to mListAdapter's filter, not
		                // just the typed characters.
		                FirstChapters.this.adapter.getFilter().filter(s.toString());

		                FirstChapters.this.adapter.notifyDataSetChanged();
		                 }
		             
		            @Override
		            public void beforeTextChanged(CharSequence s, int start, int count,
		                    int after) {}
		             
		            @Override
		            public void afterTextChanged(Editable s) {}
		        }); 
	}


	private void popWithAdapter()
	{
		//This is by using the custom adapter backed by listManyItems.
		singleItem = new icdclass("", "", "");
		// Built before popDBForAdapter fills listManyItems, and set on the ListView only after the
		// fill.
		adapter = new mListAdapter(this, listManyItems, 1, "");
		popDBForAdapter();
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int position, long index)
			{
				System.out.println("onClick "+arg0.toString());

				// The row is read back from the adapter by position, not from listManyItems.
				singleItem = (icdclass) adapter.getItem(position);
				// Overwrites any toast_message received from the caller. The chapter code is then
				// shown and sent on.
				toast_message = singleItem.getIcdCode();

				// The chapter's ID is sent as the "ChapterId" extra.
				chapterId = singleItem.getIcdID();

				showToast();
				showSubChapters();
			}
		});

	}
	

	/**
	 * Opens its own connection and closes it at the end. The query aliases keep the column order
	 * (range, description, ID) that getString(0..2) relies on.
	 */
	private void popDBForAdapter()
	{
		//initiate connection
		ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
		database = dbOpenHelper.openDataBase();

		String query;
		String mName, mDescription, icdID;

		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			// When there are no extras, toast_message stays null and the log line prints "null
			// toast".
			toast_message = extras.getString("toast_message");
		}

		Log.i(getClass().toString(), toast_message + " toast");

		query = "select ChapterRange as Code, ChapterDesc as Desc, ChapterID as ID from Chapter";
		Cursor friendCursor = database.rawQuery(query, null);
		// On an empty table moveToFirst leaves the cursor after the last row, so nothing is added.
		friendCursor.moveToFirst();
		if (friendCursor.isAfterLast() == false)
		{
			do
			{
				mName = friendCursor.getString(0);
				mDescription = friendCursor.getString(1);
				icdID = friendCursor.getString(2);


				listManyItems.add(new icdclass(mName, mDescription, icdID));


			} while (friendCursor.moveToNext());
		}
		friendCursor.close();
		database.close();

	}

	/**
	 * fillChapters needs database to be open first. setUpList then replaces whatever adapter the
	 * ListView had.
	 */
	private void popDBList()
	{
		//initiate connection
		ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
		database = dbOpenHelper.openDataBase();
		//for just selecting the Chapters from the database
		fillChapters();
		setUpList();
	}
	private void setUpList()
	{

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, icdcodes);
		mListView = (ListView) findViewById(R.id.listview);
		// Assign adapter to ListView
		mListView.setAdapter(adapter);
		mListView.setFastScrollEnabled(true);
	}

	//below is the method to fill the ArrayList icdcodes
	private void fillChapters()
	{
		String query;
		String mName, mDescription;

		// Takes root rows only and skips the 'noname' placeholder. Columns 0 and 1 become "<name>
		// - <desc>".
		query = "Select * FROM ICD10CM2013WE WHERE rootbool='1' and name <> 'noname'";
		Cursor friendCursor = database.rawQuery(query, null);
		icdcodes = new ArrayList<String>();
		friendCursor.moveToFirst();
		if (friendCursor.isAfterLast() == false)
		{
			do
			{
				mName = friendCursor.getString(0);
				mDescription = friendCursor.getString(1);
				icdcodes.add(mName + " - " + mDescription);





			} while (friendCursor.moveToNext());
		}
		friendCursor.close();
	}

	//fills the list from a fixed ArrayList
	private void popList()
	{
		ArrayList<String> mItems = new ArrayList<String>();

		mItems.add("A00-A09 Intestinal infectious diseases");
		mItems.add("A15-A19 Tuberculosis");
		mItems.add("A20-A28 Certain zoonotic bacterial diseases");
		mItems.add("A30-A49 Other bacterial diseases");
		mItems.add("A50-A64 Infections with a predominantly sexual mode of transmission");
		mItems.add("A65-A69 Other spirochaetal diseases");
		mItems.add("A70-A74 Other diseases caused by chlamydiae");
		mItems.add("A75-A79 Rickettsioses");
		mItems.add("A80-A89 Viral infections of the central nervous system");
		mItems.add("A90-A99 Arthropod-borne viral fevers and viral haemorrhagic fevers");
		mItems.add("B00-B09 Viral infections characterized by skin and mucous membrane lesions");
		mItems.add("B15-B19 Viral hepatitis");
		mItems.add("B20-B24 Human immunodeficiency virus [HIV] disease");
		mItems.add("B25-B34 Other viral diseases");
		mItems.add("B35-B49 Mycoses");
		mItems.add("B50-B64 Protozoal diseases");
		mItems.add("B65-B83 Helminthiases");
		mItems.add("B85-B89 Pediculosis, acariasis and other infestations");
		mItems.add("B90-B94 Sequelae of infectious and parasitic diseases");
		mItems.add("B95-B98 Bacterial, viral and other infectious agents");
		mItems.add("B99-B99 Other infectious diseases");

		// This is a plain String sort, so rows are ordered by their leading code range.
		Collections.sort(mItems);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mItems);
		mListView = (ListView) findViewById(R.id.listview);
		// Assign adapter to ListView
		mListView.setAdapter(adapter);
		mListView.setFastScrollEnabled(true);

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.first_chapters, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();


		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings)
		{
			return true;
		}

		// The searches over all ICD-10 and all ICD-9 codes are SubChapters' classes 4 and 11.
		if (id == R.id.action_search10 || id == R.id.action_search9)
		{
			startActivity(new Intent(this, SubChapters.class).putExtra("CallingClass", id == R.id.action_search10 ? 4 : 11));
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	private void showToast()
	{
		Toast toast = Toast.makeText(this , toast_message, Toast.LENGTH_LONG);
		toast.show();
	}




	/**
	 * The extra keys must match what the started activity reads. icddiagnosis reads "ChapterId".
	 */
	private void goToActivity(Class<? extends Activity> activityClass)
	{
		Intent newActivity = new Intent(this, activityClass);
		//the toast message is passed using the putExtra, this is to maintain the workflow
		newActivity.putExtra("toast_message", toast_message);
		newActivity.putExtra("ChapterId", chapterId);

		Log.i(getClass().toString(), toast_message + " goToActivity " + chapterId);
		startActivity(newActivity);
	}

	//handles the onClick event of a chapter row
	public void showSubChapters()
	{
		goToActivity(SubChapters.class);
	}

}
