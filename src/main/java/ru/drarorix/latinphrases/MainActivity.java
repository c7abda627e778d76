/*
 * Hosts a Latin phrase reference in which a navigation drawer picks a section and each section is
 * shown by swapping one PlaceholderFragment into the container. Section numbers pass through
 * static fields: 1 and 2 show HTML pages from assets, 3 to 23 list the phrases of one letter
 * table, 50 is the about screen and 60 the search screen. The phrase arrays, adapters, database
 * helper and last search word are static too, so the activity, the fragment and its listeners all
 * read and write the same state. Phrases are read from tables named Letter_ plus a letter into
 * Phrase_Item arrays shown by PhraseAdapter, and a long press copies a phrase to the clipboard.
 */
package ru.drarorix.latinphrases;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends Activity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks {
	private AdView adViewmain;
	public static boolean first_launch = true;

	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;

	/**
	 * Used to store the last screen title. For use in
	 * {@link #restoreActionBar()}.
	 */
	private CharSequence mTitle;
	public static Context MainContext;
	/**
	 * Phrases of the letter last loaded by ReadPhrases; the main list's adapter and its long-click
	 * handler both index into it by list position.
	 */
	public static Phrase_Item[] items;

	/**
	 * Results of the last FindPhrases call, sized exactly to the match count, so it is an empty
	 * array when nothing matched.
	 */
	public static Phrase_Item[] search_items;
	/**
	 * Lowercased word of the last search performed; FindListener compares against it to refuse
	 * repeating the same search, and it is reset to empty when the search screen is created or
	 * Clear is pressed.
	 */
	public static String current_find="";
	public static PhraseAdapter adapter;

	public static PhraseAdapter search_adapter;
	/**
	 * Database helper set in onCreate; the static query methods below depend on it being set
	 * before they run.
	 */
	public static LatinDB mydb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mydb = new LatinDB(this);

		try {
			// An IOException here is turned into an Error, so the activity stops instead of
			// running without its phrase tables.
			mydb.createDataBase();
		} catch (IOException e) {

			throw new Error("Ошибка создания базы");

		}

		try {
			mydb.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}

		// The drawer fragment is declared in the layout, so it exists after setContentView; the
		// sections it opens query mydb, which is why the database is opened first.
		mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mTitle = getTitle();
		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));

		// Look up the AdView as a resource and load a request.
		adViewmain = (AdView) this.findViewById(R.id.adViewmain);
		AdRequest adRequest = new AdRequest.Builder().build();
		adViewmain.loadAd(adRequest);
	}

	@Override
	public void onPause() {
		// Each lifecycle callback forwards to the AdView; the null check covers the case where the
		// view was never assigned.
		if (adViewmain != null) {
			adViewmain.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adViewmain != null) {
			adViewmain.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		if (adViewmain != null) {
			adViewmain.resume();
		}
		super.onResume();
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// update the main content by replacing fragments
		FragmentManager fragmentManager = getFragmentManager();
		// Drawer positions start at 0 and section numbers at 1, so position 0 opens the history
		// page and position 2 opens section 3, the Letter_A table.
		fragmentManager
				.beginTransaction()
				.replace(R.id.container,
						PlaceholderFragment.newInstance(position + 1)).commit();

	}

	/**
	 * Title string resources indexed by section number; entry 0 is a filler so that index 1 is
	 * section 1.
	 */
	public static Integer[] letter_mass = { 0, R.string.title_section1,
			R.string.title_section2, R.string.title_section3,
			R.string.title_section4, R.string.title_section5,
			R.string.title_section6, R.string.title_section7,
			R.string.title_section8, R.string.title_section9,
			R.string.title_section10, R.string.title_section11,
			R.string.title_section12, R.string.title_section13,
			R.string.title_section14, R.string.title_section15,
			R.string.title_section16, R.string.title_section17,
			R.string.title_section18, R.string.title_section19,
			R.string.title_section20, R.string.title_section21,
			R.string.title_section22, R.string.title_section23, };

	/**
	 * Table suffix for each section number: indexes 0 to 2 are fillers for the non-letter sections
	 * and 3 to 23 give 21 letters, so section 3 reads Letter_A and section 23 reads Letter_V.
	 */
	public static String[] letters = { "NO", "NO", "NO", "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", };

	/**
	 * Section chosen by the latest PlaceholderFragment.newInstance call; onCreateView and
	 * onBackPressed read it rather than a fragment's arguments.
	 */
	public static Integer section_num = 1;

	/**
	 * Picks the action bar title for a section: 1 and 2 use their title as is, 50 and 60 use the
	 * about and search titles, and a letter section gets a fixed Russian prefix before its title,
	 * e.g. section 3 gives the prefix followed by title_section3.
	 */
	public void onSectionAttached(int number) {
		String letter = "Буква ";

		if (number < 3) {
			mTitle = getString(letter_mass[number]);
		} else if (number == 50) {
			mTitle = getString(R.string.action_about);
		} else if (number == 60) {
			mTitle = getString(R.string.action_search);
		} else {
			mTitle = letter.concat(getString(letter_mass[number]));
		}
	}

	/**
	 * Reapplies mTitle, which onSectionAttached updates whenever a fragment attaches.
	 */
	public void restoreActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.

			getMenuInflater().inflate(R.menu.main, menu);

			restoreActionBar();
			return true;
		}

		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// Opens the app's store listing through an ACTION_VIEW intent with a market URI.
		if (id == R.id.action_like) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.example.latinphrases"));
			startActivity(intent);
			return true;
		}

		// Search and About reuse PlaceholderFragment with the reserved section numbers 60 and 50.
		if (id == R.id.action_search) {
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager
					.beginTransaction()
					.replace(R.id.container,
							PlaceholderFragment
									.newInstance(60)).commit();
			return true;
		} else if (id == R.id.action_about) {
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager
					.beginTransaction()
					.replace(R.id.container,
							PlaceholderFragment
									.newInstance(50)).commit();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * The number goes both into the arguments, read by onAttach for the title, and into the
		 * static section_num, read by onCreateView to pick the layout, so section_num always holds
		 * the section of the most recently created fragment.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);

			section_num = sectionNumber;

			return fragment;

		}
		
		/**
		 * Views of the search screen, assigned in onCreateView for section 60 and used by the two
		 * listeners below.
		 */
		Context FragContext;
		EditText editfind;
		TextView lv_header;
		ListView listView2;
		Button btnfind, btnclear;

		/**
		 * Clearing also forgets current_find, so the same word can be searched again afterwards.
		 */
		private View.OnClickListener ClearListener = new View.OnClickListener() {
			    public void onClick(View v) { 
			    	editfind.setText("");
			    	current_find="";
			    }
			};
			
		/**
		 * The input is lowercased with the Russian locale to match how FindPhrases lowercases
		 * table text; an empty word or a repeat of current_find only shows a toast, otherwise the
		 * results list and header are refreshed, and the keyboard is hidden in every case.
		 */
		private View.OnClickListener FindListener = new View.OnClickListener() {
		    public void onClick(View v) { 
		    	
		    	Locale locale_find = new Locale("ru");
		    	String search_word;
		    	
		    	search_word=editfind.getText().toString().toLowerCase(locale_find);
		    	
		    	if (search_word.equals("")) {
		    		Toast toast = Toast.makeText(getActivity()
							.getApplicationContext(),
							"Введите слово для поиска!",
							Toast.LENGTH_LONG);
					toast.show();
		    	} else if (search_word.equals(current_find)) {
		    		Toast toast = Toast.makeText(getActivity()
							.getApplicationContext(),
							"Поиск по фразе /"+search_word+"/ уже произведен!",
							Toast.LENGTH_LONG);
					toast.show();
		    	} else {
		    		
		    		// current_find is set before searching, so pressing Find again with the same
		    		// word is refused even when nothing was found.
		    		current_find=search_word;
		    		FindPhrases(current_find);
		    		
		    		if (search_items.length==0) {
		    			Toast toast = Toast.makeText(getActivity()
								.getApplicationContext(),
								"По Вашему запросу ничего не найдено",
								Toast.LENGTH_LONG);
						toast.show();
						
						// Removing the adapter clears results left from the previous search.
						listView2.setAdapter(null);
		    			
		    		} else {
		    		
		    		search_adapter = new PhraseAdapter(getActivity()
							.getApplicationContext(), R.layout.phrase_item,
							search_items);
        	
					listView2.setAdapter(search_adapter);
	        	
	     
	        		// The listener reads search_items by position; each successful search sets a
	        		// new adapter and listener together, so both refer to the same results.
	        		listView2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	            	public boolean onItemLongClick(AdapterView<?> parent, View view,
	                    final int position, long id) {
	            		
			        String copyphrase;
			        ClipboardManager clipboard;
			        
			        // Copied text is the Latin phrase, a spaced dash, then the Russian
			        // translation.
			        copyphrase=search_items[position].item_latin_text.concat(" - "
            			+search_items[position].item_rus_text);
        		
        		clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        		ClipData clip = ClipData.newPlainText("latinphrase", copyphrase);
        		clipboard.setPrimaryClip(clip);
	            		
	            		Toast toast = Toast.makeText(getActivity()
						.getApplicationContext(),
						"Фраза скопирована в буфер обмена",
						Toast.LENGTH_LONG);
	            		toast.show();
	                                      
	                    return true;
	            	  }
	            	});    
	        	
	                      		
	        	
					Toast toast = Toast.makeText(getActivity()
							.getApplicationContext(),
							getString(R.string.finded_count)+" "+String.valueOf(search_items.length),
							Toast.LENGTH_LONG);
					toast.show();

		    		}
	                
		    		lv_header.setText(getString(R.string.finded_count)+" "+String.valueOf(search_items.length));
			                
		    	}
		    
			    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 
				                   InputMethodManager.HIDE_NOT_ALWAYS);
				
				
		    }
		};
		

		public PlaceholderFragment() {

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView;

			ActionBar actionBar = getActivity().getActionBar();
			actionBar.setDisplayShowTitleEnabled(true);

			// Layout depends on section_num: 1 and 2 load history.html and rules.html into a
			// WebView, 50 is the about page, 60 the search form, and any other number is treated
			// as a letter section.
			if (section_num == 1) {
				rootView = inflater.inflate(R.layout.fragment_info, container,
						false);
				WebView webinfo = (WebView) rootView
						.findViewById(R.id.webView1);
				webinfo.getSettings().setDefaultTextEncodingName("utf-8");
				// A transparent page lets the layout background show behind it.
				webinfo.setBackgroundColor(Color.TRANSPARENT);
				webinfo.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
				webinfo.loadUrl("file:///android_asset/history.html");

			} else if (section_num == 2) {
				rootView = inflater.inflate(R.layout.fragment_info, container,
						false);

				WebView webinfo = (WebView) rootView
						.findViewById(R.id.webView1);
				webinfo.getSettings().setDefaultTextEncodingName("utf-8");
				webinfo.setBackgroundColor(Color.TRANSPARENT);
				webinfo.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
				webinfo.loadUrl("file:///android_asset/rules.html");

			} else if (section_num == 50) {
				rootView = inflater.inflate(R.layout.fragment_about, container,
						false);

				actionBar.setTitle(getString(R.string.action_about));

			} else if (section_num == 60) {
				
				
				rootView = inflater.inflate(R.layout.search_result, container,
						false);
				
				actionBar.setTitle(getString(R.string.action_search));
				// A fresh screen shows no results, so any word may be searched again.
				current_find="";
				
				editfind=(EditText) rootView.findViewById(R.id.editTextInput);
				lv_header=(TextView) rootView.findViewById(R.id.search_header);
				listView2 = (ListView) rootView.findViewById(R.id.listViewSearch);
				
				
				btnfind = (Button) rootView.findViewById(R.id.buttonFind);
				btnfind.setOnClickListener(FindListener);
				
				btnclear = (Button) rootView.findViewById(R.id.buttonClear);
				btnclear.setOnClickListener(ClearListener);

			} else {
				rootView = inflater.inflate(R.layout.fragment_main, container,
						false);
				// ReadPhrases fills items, letter_phrases_letter and letter_phrases_count, which
				// the header and adapter below then read.
				ReadPhrases(section_num);
				
				TextView lv_header=(TextView) rootView.findViewById(R.id.lv_header);
				// For section 3 with 40 rows the header reads the header text followed by "A -
				// 40".
				lv_header.setText(getString(R.string.header_text)+" "+letter_phrases_letter+" - "+letter_phrases_count);
				
				adapter = new PhraseAdapter(getActivity()
						.getApplicationContext(), R.layout.phrase_item, items);

				ListView listView1 = (ListView) rootView
						.findViewById(R.id.listViewmain);
			
				
				listView1.setAdapter(adapter);
	        	
	        	
	        	
	             
	        	listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	            	public boolean onItemLongClick(AdapterView<?> parent, View view,
	                    final int position, long id) {
	            		
	            				
	            		
        		String copyphrase;
			    ClipboardManager clipboard;
			        
			    // Same copy format as on the search screen, taken from the letter's items array.
			    copyphrase=items[position].item_latin_text.concat(" - "
            			+items[position].item_rus_text);
        		
        		clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        		ClipData clip = ClipData.newPlainText("latinphrase", copyphrase);
        		clipboard.setPrimaryClip(clip);
	            		
	            		Toast toast = Toast.makeText(getActivity()
						.getApplicationContext(),
						"Фраза скопирована в буфер обмена",
						Toast.LENGTH_LONG);
	            		toast.show();
	                                      
	                    return true;
	            	  }
	            	});    

			}

			return rootView;
		}

		@Override
		public void onAttach(Activity activity) {
			// Runs before onCreateView and sets the activity title from the section number stored
			// in the arguments.
			super.onAttach(activity);
			((MainActivity) activity).onSectionAttached(getArguments().getInt(
					ARG_SECTION_NUMBER));
		}

	}

	public static String letter_phrases_letter = "";
	public static Integer letter_phrases_count = 0;
	
	/**
	 * Row count for each of the 21 letter tables; slot i holds the count of table Letter_ plus
	 * letters[i+3].
	 */
	public static Integer[] Massive_Letter_Count = new Integer[21];
	public static Integer Massive_All_Count=0;
	
	/**
	 * Counts the rows of every letter table and sums them into Massive_All_Count, which is reset
	 * first so repeated calls don't accumulate; slot 0 counts Letter_A and slot 20 counts
	 * Letter_V.
	 */
	public static void Get_All_Phrases_Count() {
		
		SQLiteDatabase sqdb = mydb.getWritableDatabase();
		
		Cursor cursor = null;
		
		Massive_All_Count=0;
		
		String second_part = "";
		String table_name = "";

		String first_part = "Letter_";
		
		
		for (int i=0; i<Massive_Letter_Count.length; i++) {

			second_part = letters[i+3];

			table_name = first_part.concat(second_part);

			cursor = sqdb.query(table_name, new String[] { "_id",

			"Latin", "Russian" }, null, null, null, null, null);
			
			Massive_Letter_Count[i]=cursor.getCount();
			Massive_All_Count=Massive_All_Count+Massive_Letter_Count[i];
			cursor.close();
			
		}
		
		Log.d("LOG", "All "+Massive_All_Count);


	}
	
	/**
	 * Loads one letter table into items, sorted by Latin text ascending; number is a section
	 * number, so 3 reads Letter_A. The array is sized from the cursor count and filled in cursor
	 * order, so an empty table gives an empty array and a count of 0.
	 */
	public static void ReadPhrases(int number) {

		SQLiteDatabase sqdb = mydb.getWritableDatabase();

		Cursor cursor = null;
		String second_part;
		String table_name = "";

		String first_part = "Letter_";

		second_part = letters[number];
		letter_phrases_letter = letters[number];

		table_name = first_part.concat(second_part);

		cursor = sqdb.query(table_name, new String[] { "_id",

		"Latin", "Russian" }, null, null, null, null, "Latin ASC");

		items = new Phrase_Item[cursor.getCount()];
		letter_phrases_count=cursor.getCount();

		int o = 0;

		while (cursor.moveToNext()) {
			// _id is read as a string and parsed, so a non-numeric value throws
			// NumberFormatException.
			int id = Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("_id")));
			String latin_text = cursor.getString(cursor
					.getColumnIndex("Latin"));
			String russian_text = cursor.getString(cursor
					.getColumnIndex("Russian"));

			items[o] = new Phrase_Item(id, latin_text, russian_text);

			o++;
		}

		cursor.close();

	}
	
	/**
	 * Scans all 21 letter tables row by row and keeps rows whose Latin or Russian text, lowercased
	 * with the Russian locale, contains word as a substring. Only the table text is lowercased
	 * here, so word must arrive lowercased, as FindListener does. Matching happens in Java rather
	 * than in SQL, so every row is read on each search.
	 */
	public static void FindPhrases(String word) {

		SQLiteDatabase sqdb = mydb.getWritableDatabase();

		Locale locale_find = new Locale("ru");
		
		Cursor cursor = null;
		String second_part;
		String table_name = "";

		String first_part = "Letter_";
		
		int i=0;
		
		ArrayList<Phrase_Item> temp_items;
		
		// Grows with the matches across all tables.
		temp_items = new ArrayList<Phrase_Item>();

		// Starting at 3 skips the filler entries of letters, so only real letter tables are
		// queried.
		for (i=3; i<letters.length; i++) {
		
		second_part = letters[i];
		
		table_name = first_part.concat(second_part);

		cursor = sqdb.query(table_name, new String[] { "_id",

		"Latin", "Russian" }, null, null, null, null, null);


		while (cursor.moveToNext()) {
			int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));
			String latin_text = cursor.getString(cursor.getColumnIndex("Latin"));
			String russian_text = cursor.getString(cursor.getColumnIndex("Russian"));

			if ((latin_text.toLowerCase(locale_find).contains(word)) || (russian_text.toLowerCase(locale_find).contains(word))) {
				temp_items.add(new Phrase_Item(id, latin_text, russian_text));
			}
		}
		

		cursor.close();
		
		}
		
		
		// Copied into an exact-size array. itemId becomes the result index, not the table _id.
		search_items = new Phrase_Item[temp_items.size()];
		
		for (int w=0; w<search_items.length; w++) {
			search_items[w]=new Phrase_Item(w, temp_items.get(w).item_latin_text, temp_items.get(w).item_rus_text);
		}
		
	}
	

	/**
	 * From the about or search screen Back returns to section 1; from any other section it
	 * finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		if ((section_num==50) || (section_num==60)) {
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager
					.beginTransaction()
					.replace(R.id.container,
							PlaceholderFragment
									.newInstance(1)).commit();
		} else {
			finish();
		}

	}
}
