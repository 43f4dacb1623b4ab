/*
 * Shows the details of one diagnosis code as a two-line list under a banner ad. onCreate reads the
 * CallingFrom extra and picks a loader. The ICD-10 path looks up the ChapterId code in
 * ICD10CM2013WE and then appends its mapped ICD-9 codes. The ICD-9 path looks up the code in
 * icd9lookup and then appends its mapped ICD-10 codes. Both loaders open the database and fill the
 * shared listHash through the shared item field. Each runs its mapping step while the connection
 * is still open, closes it, and then binds listHash to the list view through setUpList.
 */
package com.cyveto.besticd.ref;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class icddiagnosis extends ActionBarActivity
{
    //handling the database for the diagnosis details
    private SQLiteDatabase database;

    //Set the database name, table name etc.
    private static final String DB_NAME = "ICD2013.sqlite";

    //Message passed along the flow of the app
    private String toast_message;
    final List<icdclass> listManyItems = new ArrayList<icdclass>();
    private ListView mListView;
    /**
     * Collects the ICD-10 detail sections as single strings, each with its label inline, alongside
     * listHash; only popDBForAdapter adds to it.
     */
    private ArrayList<String> icddiagdetails;
    /**
     * Code taken from the ChapterId extra; it stays null when the intent carries no extras, and
     * the queries then bind it as the text "null", which matches no row.
     */
    private String dbChapterID;

    /**
     * Rows for the list view; each map holds the keys line1 and line2, which setUpList binds to
     * the two text views of diag_twolines.
     */
    ArrayList<HashMap<String, String>> listHash;
    /**
     * Last row built; the loaders and both mapping methods reassign it for every row they add, and
     * the mapping loops log its current value.
     */
    HashMap<String, String> item;
    private SimpleAdapter sa;
    // Banner ad view
    private AdView adView;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icddiagnosis);

        // Must run after setContentView, because it adds the banner to linearLayoutDiag from that
        // layout.
        showAdIcd();

        // Defaults to the ICD-10 loader when the intent has no extras at all.
        int callingFrom = 1;

        Bundle extras = getIntent().getExtras();
        if(extras !=null)
        {
            // When extras exist but lack CallingFrom, getInt returns 0, so neither loader below
            // runs and the list gets no adapter; only the values 1 and 2 load anything.
            callingFrom = extras.getInt("CallingFrom");
        }

        //calls adapter on the conditions where ICD10 version of data is to be loaded or icd9.
        if(callingFrom == 1)
        {
            popDBForAdapter();
        }

        if(callingFrom == 2)
        {
            popDBFor9Adapter();
        }



    }

    private void showAdIcd()
    {
        // AdView and load ad request.
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AD_UNIT_ID);

        LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayoutDiag);
        layout.addView(adView);

        // Requests from devices registered as test devices, including the emulator, receive test
        // ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .build();
        adView.loadAd(adRequest);
    }
    //icd9 to icd10 table - I9I10MAP
    //icd10 to icd9 table - I10I9MAP
    private void popDBFor9Adapter()
    {

        //Establish the connection
        ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
        // The connection stays open until after setUpIcd10Map, which queries the same database
        // field.
        database = dbOpenHelper.openDataBase();

        //read the code passed by the calling activity
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            dbChapterID = extras.getString("ChapterId");
        }

        Log.i(getClass().toString(), toast_message + " *** 9 Diagnosis Query*** " + dbChapterID);

        //Below is the query to set the diagnostic text
        String query = "SELECT icd9_code_id,description FROM icd9lookup where icd9_code_id=?";

        String mName, mDescription;
        // Binding the code as a parameter keeps it out of the SQL text; String.valueOf turns a
        // null code into the literal "null".
        Cursor friendCursor = database.rawQuery(query, new String[] { String.valueOf(dbChapterID) });

        //Fill the arraylist for it to use
        icddiagdetails = new ArrayList<String>();
        listHash = new ArrayList<HashMap<String, String>>();

        // A code without a row leaves the list empty.
        if (friendCursor.moveToFirst())
        {
            // Only the first matching row is used; its code and description form the heading row
            // of the list.
            mName = friendCursor.getString(0);
            mDescription = friendCursor.getString(1);
            item = new HashMap<String, String>();
            item.put("line1", "ICD 9 Code : Description");
            item.put("line2", mName + " : " + mDescription);
            listHash.add(item);
            //calling the below function to show the list from the icd 10 segment.
            setUpIcd10Map();
        }
        friendCursor.close();
        database.close();
        // Runs even when nothing matched, so an empty list is still bound to the view.
        setUpList();
    }
    private void setUpIcd10Map()
    {

        // Padded copy used as the map key: a one-character code such as "5" is looked up as "50",
        // while longer codes pass unchanged.
        String dbChapterIDot = dbChapterID;

        if (dbChapterID.length() == 1) {
            //adding zero to make it two characters
            dbChapterIDot = dbChapterID + "0";
        }

        // smartQuery finds every ICD-10 code mapped to this ICD-9 code; mapQuery is filled inside
        // the loop for the per-code lookup.
        String mapQuery = "", smartQuery = "select ICD10 FROM I9I10MAP where ICD9 =?";

        Log.i(getClass().toString(), smartQuery + " *** icd 10 full Query *** ");
        // Relies on the connection opened by popDBFor9Adapter, which calls this method before
        // closing it.
        Cursor fCursor = database.rawQuery(smartQuery, new String[] { dbChapterIDot });
        Log.i(getClass().toString(), "Column returned : " + fCursor.getColumnCount() + " Count " + fCursor.getCount());
        fCursor.moveToFirst();


        if (fCursor.isAfterLast() == false)
        {
            do
            {
                Log.i(getClass().toString(), item.toString() + " In Item ");
                String strGetICD10 = fCursor.getString(0);
                // Inserts a dot after the third character to match the name format in
                // ICD10CM2013WE, so "E1165" becomes "E11.65"; a value shorter than three
                // characters makes substring throw.
                String strGetICD10withDot = strGetICD10.substring(0,3) + "." + strGetICD10.substring(3,strGetICD10.length());
                mapQuery = "Select * from ICD10CM2013WE where name=?";

                // Each mapped ICD-10 code gets its own lookup; a code with no matching row adds
                // nothing to the list.
                Cursor mapCursor = database.rawQuery(mapQuery, new String[] { strGetICD10withDot });
                Log.i(getClass().toString(), mapQuery + " --- MAP Column returned : " + mapCursor.getColumnCount() + " Count " + mapCursor.getCount());
                mapCursor.moveToFirst();

                if(mapCursor.isAfterLast() == false)
                {
                    do
                    {

                        item = new HashMap<String, String>();
                        item.put("line1", "ICD10 : ");
                        // Columns 0 and 1 of ICD10CM2013WE hold the code and its description, as
                        // in popDBForAdapter.
                        item.put("line2", mapCursor.getString(0) + " : " + mapCursor.getString(1));
                        listHash.add(item);
                    }while (mapCursor.moveToNext());
                }
                // Closed on every pass so that no cursor from the per-code lookups stays open.
                mapCursor.close();


            } while (fCursor.moveToNext());
        }
        fCursor.close();

    }

    private void popDBForAdapter()
    {

        //Establish the connection
        ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
        database = dbOpenHelper.openDataBase();

        //read the code passed by the calling activity
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            dbChapterID = extras.getString("ChapterId");
        }

        Log.i(getClass().toString(), toast_message + " ***Diagnosis Query*** " + dbChapterID);

        //Below is the query to set the diagnostic text
        String query = "Select * from ICD10CM2013WE where name=?";

        String mName, mDescription;
        // Unlike the ICD-9 path, this matches the code with its dot, in the same form the name
        // column stores.
        Cursor friendCursor = database.rawQuery(query, new String[] { String.valueOf(dbChapterID) });

        //Fill the arraylist for it to use
        icddiagdetails = new ArrayList<String>();
        listHash = new ArrayList<HashMap<String, String>>();

        // A code without a row leaves the list empty.
        if (friendCursor.moveToFirst())
        {
                mName = friendCursor.getString(0);
                // The sequence "mmh" is removed from the code and turned into a space in the
                // description, while the note columns below turn it into a line break.
                mName = mName.replace("mmh","");
                mDescription = friendCursor.getString(1);
                mDescription = mDescription.replace("mmh"," ");
            //This is added to list
            if(mDescription.length() > 1) {

                icddiagdetails.add(mName + " : " + mDescription);
                item = new HashMap<String, String>();
                item.put("line1", "ICD 10 Code : Description");
                item.put("line2", mName + " : " + mDescription);
                listHash.add(item);
            }

                // Columns are read by position from select *, so columns 3 to 12 of ICD10CM2013WE
                // must keep this order for each label to match its text.
                String mInclusionTerm = friendCursor.getString(3);
                mInclusionTerm = mInclusionTerm.replace("mmh", "\n");
            if(mInclusionTerm.length() > 1) {
                icddiagdetails.add(mInclusionTerm);
                item = new HashMap<String, String>();
                item.put("line1", "Incl.: ");
                item.put("line2", mInclusionTerm);
                listHash.add(item);
            }

            //Seven Characters Notes
                String mSevenChrNote = friendCursor.getString(4);
                mSevenChrNote = mSevenChrNote.replace("mmh", "\n");
            if(mSevenChrNote.length()>1) {
                // Each list entry keeps its label in line1 and the text in line2, while
                // icddiagdetails stores both in one string.
                icddiagdetails.add("SevenChrNote : " + mSevenChrNote);
                item = new HashMap<String, String>();
                item.put("line1", "SevenChrNote :");
                item.put("line2", mSevenChrNote);
                listHash.add(item);
            }
                String mIncludes = friendCursor.getString(5);
                mIncludes = mIncludes.replace("mmh", "\n");
            if(mIncludes.length()>1) {

                icddiagdetails.add("Includes : " + mIncludes);
                item = new HashMap<String, String>();
                item.put("line1", "Includes : ");
                item.put("line2", mIncludes);
                listHash.add(item);
            }
                String mExcludes1 = friendCursor.getString(6);
                mExcludes1 = mExcludes1.replace("mmh", "\n");
            if(mExcludes1.length()>1) {

                icddiagdetails.add("Excl.1: " + mExcludes1);
                item = new HashMap<String, String>();
                item.put("line1", "Excl.1: ");
                item.put("line2", mExcludes1);
                listHash.add(item);
            }
                String mExcludes2 = friendCursor.getString(7);
                mExcludes2 = mExcludes2.replace("mmh", "\n");
            if(mExcludes2.length() > 1) {
                icddiagdetails.add("Excl.2: " + mExcludes2);
                item = new HashMap<String, String>();
                item.put("line1", "Excl.2: ");
                item.put("line2", mExcludes2);
                listHash.add(item);
            }

                String mCodeFirst = friendCursor.getString(8);
                mCodeFirst = mCodeFirst.replace("mmh", "\n");
            if(mCodeFirst.length() >1) {
                icddiagdetails.add("Code First : " + mCodeFirst);
                item = new HashMap<String, String>();
                item.put("line1", "Code First : ");
                item.put("line2", mCodeFirst);
                listHash.add(item);
            }

                String mUseAdditionalCode = friendCursor.getString(9);
                mUseAdditionalCode = mUseAdditionalCode.replace("mmh", "\n");
            if(mUseAdditionalCode.length() >1 ) {
                icddiagdetails.add("Use Additional Code : " + mUseAdditionalCode);
                item = new HashMap<String, String>();
                item.put("line1", "Use Additional Code : ");
                item.put("line2", mUseAdditionalCode);
                listHash.add(item);
            }

                String mCodeAlso = friendCursor.getString(10);
                mCodeAlso = mCodeAlso.replace("mmh", "\n");
            if(mCodeAlso.length() >1) {
                icddiagdetails.add("Code Also : " + mCodeAlso);
                item = new HashMap<String, String>();
                item.put("line1", "Code Also : ");
                item.put("line2", mCodeAlso);
                listHash.add(item);
            }

                String mNotes = friendCursor.getString(11);
                mNotes = mNotes.replace("mmh", "\n");
            if( mNotes.length() >1) {
                icddiagdetails.add("Notes : " + mNotes);
                item = new HashMap<String, String>();
                item.put("line1", "Notes : ");
                item.put("line2", mNotes);
                listHash.add(item);
            }

                String mInstruction = friendCursor.getString(12);
                mInstruction = mInstruction.replace("mmh", "\n");
            if(mInstruction.length()>1 ) {
                icddiagdetails.add("Instruction : " + mInstruction);
                item = new HashMap<String, String>();
                item.put("line1", "Instruction : ");
                item.put("line2", mInstruction);
                listHash.add(item);
            }
            //Append the mapped ICD-9 codes
            setUpIcd9Map();
        }
        friendCursor.close();
        // Closed only after setUpIcd9Map, which still queries this connection.
        database.close();

        setUpList();
    }
    private void setUpIcd9Map()
    {
        // The map stores ICD-10 codes without the dot, so "E11.65" is looked up as "E1165".
        String dbChapterIDot = dbChapterID.replace(".","");
        String mapQuery, smartQuery = "select ICD9 FROM I10I9MAP where ICD10 =?";

        Log.i(getClass().toString(), smartQuery + " *** icd 9 full Query *** ");
        Cursor fCursor = database.rawQuery(smartQuery, new String[] { dbChapterIDot });
        Log.i(getClass().toString(), "Column returned : " + fCursor.getColumnCount() + " Count " + fCursor.getCount());
        fCursor.moveToFirst();


        if (fCursor.isAfterLast() == false)
        {
            do
            {
                Log.i(getClass().toString(), item.toString() + " In Item ");
                // strip leading zeros, keeping a single "0"
                String strGetICD9 = fCursor.getString(0).replaceFirst("^0+(?!$)", "");

                // The zero-stripped code is matched, so "0389" is looked up as "389" and "000" as
                // "0"; only rows with icd9_code_version 12 are returned.
                mapQuery = "Select icd9_code_id,description from icd9lookup where icd9_code_id=? and icd9_code_version=12";

                Cursor mapCursor = database.rawQuery(mapQuery, new String[] { strGetICD9 });
                Log.i(getClass().toString(), mapQuery + " --- MAP Column returned : " + mapCursor.getColumnCount() + " Count " + mapCursor.getCount());
                mapCursor.moveToFirst();

                if(mapCursor.isAfterLast() == false)
                {
                    do
                    {

                        item = new HashMap<String, String>();
                        item.put("line1", "ICD9 : ");
                        // Each matching icd9lookup row becomes one list entry showing its code and
                        // description.
                        item.put("line2", mapCursor.getString(0) + " : " + mapCursor.getString(1));
                        listHash.add(item);
                    }while (mapCursor.moveToNext());
                }
                mapCursor.close();


            } while (fCursor.moveToNext());
        }
        fCursor.close();

    }
    /**
     * Builds a new adapter on every call; listHash must already be filled, because the adapter
     * shows the list it is given.
     */
    private void setUpList()
    {
        sa = new SimpleAdapter(this, listHash, R.layout.diag_twolines, new String[] { "line1","line2" },
                new int[] {R.id.line_a, R.id.line_b});
        mListView = (ListView)findViewById(R.id.listvwdiag);
        // Assign adapter to ListView
        mListView.setAdapter(sa);
        mListView.setFastScrollEnabled(true);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.icddiagnosis, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // adView is null only if onCreate never reached showAdIcd.
        if (adView != null)
        {
            adView.resume();
        }
    }

    @Override
    public void onPause()
    {
        // Pauses the banner before the activity itself pauses, the reverse of the order used in
        // onResume.
        if (adView != null)
        {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null)
        {
            // Releases the banner before the activity itself is destroyed.
            adView.destroy();
        }
        super.onDestroy();
    }
}
