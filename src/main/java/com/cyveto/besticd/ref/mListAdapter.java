/*
 * Backs a list view of ICD entries and can replace its rows with the results of a database search.
 * The list view reads rows from the current list through getCount, getItem and getView. getFilter
 * hands out one shared filter. Its performFiltering opens the external database, runs a query
 * picked by the calling-class number and turns each row into an entry. Its publishResults swaps a
 * non-empty result into the adapter and asks the view to redraw.
 */
package com.cyveto.besticd.ref;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class mListAdapter extends BaseAdapter{
	
	private Context context;
	private List<icdclass> listManyItems;
	/**
	 * Rebuilt on every search; after publishing, the same list object becomes listManyItems.
	 */
	List<icdclass> listSearchedItems;
	private SQLiteDatabase database;
	private static final String DB_NAME="ICD2013.sqlite";
	// selects which table the filter searches (1 chapters, 2 categories, 3 and 4 codes, 11 ICD-9 lookup)
	private int callingClass;
	/**
	 * For class 2 this is matched exactly against the chapter ID; for class 3 it becomes a code
	 * prefix.
	 */
	private String paramQuery;
	private final static String TABLE_NAME = "ICD10CM2013WE";
	private IcdFilter icdFilter;
	public mListAdapter(Context pContext,List<icdclass> pListManyItems,int pClass,String pQuery)
	{
		this.context=pContext;
		this.listManyItems=pListManyItems;
		this.callingClass=pClass;
		this.paramQuery=pQuery;
	}
	
	@Override
	public int getCount() {
		return listManyItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listManyItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so the same id can name a different entry after a search
		// replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		
		icdclass entry=listManyItems.get(position);
		
		// Recycled rows are reused as they are and only have their two texts reset; a row is
		// inflated only when the view has none to offer.
		if(convertView==null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.listmanylayout,null);
		}
		
		TextView tvIcdCode=(TextView) convertView.findViewById(R.id.firstLine);
		tvIcdCode.setText(entry.getIcdCode());
		
		TextView tvIcdDesc=(TextView) convertView.findViewById(R.id.secondLine);
		tvIcdDesc.setText(entry.getIcdWithDesc());

		return convertView;
	}
	
	/**
	 * Created on first use, so every later call returns the same filter object.
	 */
	public Filter getFilter() {
	    if (icdFilter == null)
	         icdFilter = new IcdFilter();
	      
	      return icdFilter;
	}
	
	private class IcdFilter extends Filter {
		 @Override
	      protected FilterResults performFiltering(CharSequence constraint) {
	        
	         FilterResults results = new FilterResults();

	         List<icdclass> nIcdList = popWithSearchString(constraint.toString());
	          
	         Log.i(this.getClass().toString(), "in filter " + nIcdList.size());
	         results.values = nIcdList;
	         results.count = nIcdList.size();
	          
	         return results;
	      }

	      private List<icdclass> popWithSearchString(String searchString) {
	    	  
	    	  String name,desc,icdID;
	    	  
	    	  // A fresh list per search keeps results already handed to publishResults from being
	    	  // changed by the next search.
	    	  listSearchedItems=new ArrayList<icdclass>();
	    	  ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(context, DB_NAME);
	    		database = dbOpenHelper.openDataBase();
	    		
	    		Cursor friendCursor;
	    		String query="";
	    		String[] queryArgs=null;
	    		
	    		Log.i(this.getClass().toString(), "Search Str " + searchString + " Class " + callingClass);
	    		
	    		if(callingClass == 1)
	    		{	
	    			query="select ChapterRange as Code, ChapterDesc as Desc, ChapterID as ID from Chapter" + " where ChapterDesc" + " like ?" + " COLLATE NOCASE";
	    			queryArgs=new String[] { "%" + searchString + "%" };
	    			// An empty search drops the LIKE clause and returns every chapter; otherwise a
	    			// search of "heart" becomes "%heart%" and matches anywhere in the description,
	    			// in any case.
	    			if (searchString.length() == 0)
	    			{
	    				query="select ChapterRange as Code, ChapterDesc as Desc, ChapterID as ID from Chapter";
	    				queryArgs=null;
	    			}
	    		}
	    		
	    		if(callingClass == 2)
	    		{	
	    			query="select DiagCategoryID as Code, DiagCategoryDesc as Desc, ChapterID from DiagCategory" + " where ChapterId=?" + " and DiagCategoryDesc" + " like ?" + " COLLATE NOCASE";
	    			queryArgs=new String[] { paramQuery, "%" + searchString + "%" };
	    			
	    			if (searchString.length() == 0)
	    			{
	    				query="select DiagCategoryID as Code, DiagCategoryDesc as Desc, ChapterID from DiagCategory" + " where ChapterId=?";
	    				queryArgs=new String[] { paramQuery };
	    			}
	    		}
	    		
	    		if(callingClass == 3)
	    		{	
	    			query="Select name,desc,rootbool from " + TABLE_NAME + " Where name Like ?" + " and desc Like ? COLLATE NOCASE" ;
	    			// With paramQuery "A0" and search "fever", the arguments are "A0%" and
	    			// "%fever%": the name must start with A0 and the description must contain
	    			// fever.
	    			queryArgs=new String[] { paramQuery + "%", "%" + searchString + "%" };
	    			if (searchString.length() == 0)
	    			{
	    				query="Select name,desc,rootbool from " + TABLE_NAME + " Where name Like ?";
	    				queryArgs=new String[] { paramQuery + "%" };
	    			}
	    		}
	    		
	    		if(callingClass == 4)
	    		{	
	    			query="Select name,desc,rootbool from " + TABLE_NAME + " Where desc Like ? COLLATE NOCASE";
	    			queryArgs=new String[] { "%" + searchString + "%" };
	    		}
	    		
	    		if(callingClass == 11)
	    		{	
	    			query="SELECT icd9_code_id name,description desc,icd9_code_version FROM icd9lookup where description" + " like ? and icd9_code_version=12 COLLATE NOCASE";
	    			queryArgs=new String[] { "%" + searchString + "%" };
	    		}
	    		
	    		Log.i(this.getClass().toString(), "Finished Query " + query);
	    		
	    		// The user's text reaches SQLite only as bound ? arguments, never spliced into the
	    		// SQL string.
	    		friendCursor= database.rawQuery(query,queryArgs);
	    		
	    		// moveToFirst followed by the isAfterLast check skips the loop when no row
	    		// matched; otherwise the do-while reads every row.
	    		friendCursor.moveToFirst();
				if (!(friendCursor.isAfterLast())) 
				{
					do
					{
						name = friendCursor.getString(0);
						
						desc = friendCursor.getString(1);
						
						// The third column means something different per query: the chapter ID,
						// rootbool or the code version, all stored as the entry's ID.
						icdID = friendCursor.getString(2);
						
						listSearchedItems.add(new icdclass(name,desc,icdID));
						
					}
					while (friendCursor.moveToNext());
				}
				// Each search opens its own helper and database, so both are closed here before
				// returning.
				friendCursor.close();
				database.close();
				return listSearchedItems;
	      }
	      
	      @SuppressWarnings("unchecked")
	      @Override
	      protected void publishResults(CharSequence constraint, FilterResults results) {
	          
	         // With no matches the previous list is kept and the view is only told its data is
	         // invalid; otherwise the search result replaces the list.
	         if (results.count == 0){
	        
	            notifyDataSetInvalidated();
	         }
	         else {

	      
	            listManyItems = (List<icdclass>) results.values;
	            notifyDataSetChanged();
	         }
	      }
	   }


	
}
