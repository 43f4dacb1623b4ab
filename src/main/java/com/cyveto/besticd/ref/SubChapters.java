/*
 * Runs a searchable list for one level of the code tree. The intent's extras pick the level and
 * its parent; mListAdapter's filter fills the list from an empty query and filters again on each
 * keystroke; a tap toasts the row's code and starts the next screen. callingClass is read once in
 * onCreate and decides both what the adapter lists and where showNext goes, so the two must agree
 * on its values.
 */
package com.cyveto.besticd.ref;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * One list screen for the levels below the chapters, chosen by "CallingClass" (mListAdapter's
 * class): 2 the categories of chapter "ChapterId", 3 the codes of category "ChapterId", 4 every
 * ICD-10 code and 11 the ICD-9 codes.
 */
public class SubChapters extends ActionBarActivity
{
	mListAdapter adapter;
	private int callingClass;
	/**
	 * Starts as the received extra, then is overwritten by each tapped code, which is also passed
	 * on as the next screen's toast_message.
	 */
	private String toast_message;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_chapters);

		// FirstChapters sends no class, so a chapter tap lands on its categories.
		callingClass = getIntent().getIntExtra("CallingClass", 2);
		String chapterId = getIntent().getStringExtra("ChapterId");
		toast_message = getIntent().getStringExtra("toast_message");
		// String concatenation prints "null" for a missing extra, so this line does not throw when
		// a caller sends no toast_message or ChapterId.
		Log.i(getClass().toString(), toast_message + " toast " + chapterId);

		// The adapter's own filter fills the list: an empty search gives the whole level.
		adapter = new mListAdapter(this, new ArrayList<icdclass>(), callingClass, chapterId);
		adapter.getFilter().filter("");

		ListView mListView = (ListView) findViewById(R.id.listview);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int position, long index)
			{
				// The position indexes the filtered rows: after a search for "ELTOR" in category
				// A00, position 0 is A00.1, as SubChaptersTest checks.
				toast_message = ((icdclass) adapter.getItem(position)).getIcdCode();
				Toast.makeText(SubChapters.this, toast_message, Toast.LENGTH_LONG).show();
				showNext(toast_message);
			}
		});

		EditText inputSearch = (EditText) findViewById(R.id.inputSearch);
		inputSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Filtering runs off the main thread and publishes later, which is why the tests
				// settle the loopers after typing.
				adapter.getFilter().filter(s.toString());
				adapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	// A category opens its codes; an ICD-10 code (class 3 or 4) or an ICD-9 code (class 11) opens its detail.
	private void showNext(String code)
	{
		// Only class 2 opens another list. For example, a tap on A01 in class 2 starts SubChapters
		// with CallingClass 3 and ChapterId A01, while a tap on 10 in class 11 starts icddiagnosis
		// with CallingFrom 2.
		Intent newActivity = new Intent(this, callingClass == 2 ? SubChapters.class : icddiagnosis.class);
		newActivity.putExtra("toast_message", toast_message);
		newActivity.putExtra("ChapterId", code);
		if (callingClass == 2)
		{
			newActivity.putExtra("CallingClass", 3);
		}
		else
		{
			// icddiagnosis reads ChapterId as an ICD-9 code for 2 and as an ICD-10 code for 1;
			// every class other than 2 and 11 sends 1.
			newActivity.putExtra("CallingFrom", callingClass == 11 ? 2 : 1);
		}
		startActivity(newActivity);
	}
}
