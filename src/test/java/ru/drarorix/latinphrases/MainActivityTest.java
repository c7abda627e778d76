/*
 * Drives MainActivity through drawer taps, menu clicks, the search field and long presses, then
 * checks titles, headers, list contents, toasts and the clipboard. Each test builds and sets up a
 * fresh activity and drains the main looper first. The tests also read and change static state on
 * MainActivity (mydb, items, current_find, the count arrays). The expected numbers come from the
 * bundled phrase database; for example, Letter_A holds three phrases.
 */
package ru.drarorix.latinphrases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		// setup() takes the activity through create, start, resume and visible; idle() then runs
		// posted work, so the first section (history.html) is loaded.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
	}

	@Test
	public void startShowsHistoryAndKeepsTheDatabaseCopy() {
		assertEquals("file:///android_asset/history.html", loadedUrl());
		assertEquals(activity.getString(R.string.title_section1), title());

		// One row is deleted from the copied database and a second activity is built. If
		// createDataBase copied the asset again, section 3 (letter A) would read 3 phrases instead
		// of 2.
		SQLiteDatabase db = MainActivity.mydb.getWritableDatabase();
		db.execSQL("DELETE FROM Letter_A WHERE Latin = ?", new Object[] { "Alea jacta est" });
		Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity.ReadPhrases(3);
		assertEquals(2, MainActivity.items.length);
	}

	@Test
	public void drawerHidesMenuWhileOpenAndShowsTheTappedSection() {
		DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		View drawer = activity.findViewById(R.id.navigation_drawer);
		// letter_mass has 24 entries and the first is padding, so the drawer lists 23 rows.
		assertEquals(23, drawerList().getCount());

		// Row p is section p+1, so row 1 opens section 2, the rules page.
		tapDrawerRow(1);
		assertEquals("file:///android_asset/rules.html", loadedUrl());

		drawerLayout.openDrawer(drawer);
		settle(drawerLayout, drawer, true);
		// While the drawer is open, onCreateOptionsMenu adds no items, so the menu stays empty.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(0, menu.size());

		// Row 4 is section 5 (letter C), and its header ends with the phrase count, 4.
		tapDrawerRow(4);
		settle(drawerLayout, drawer, false);
		assertEquals("Буква C", title());
		assertEquals("Фразы на букву C - 4", header());
	}

	@Test
	public void letterListShowsItsTableSortedInTheRomanFont() {
		// Row 2 is section 3 (letter A), which has 3 phrases; the assertion on position 2 checks
		// the last row of the sorted order.
		tapDrawerRow(2);
		assertEquals("Фразы на букву A - 3", header());
		ListView list = contentList(R.id.listViewmain);
		assertEquals(3, list.getCount());
		TextView latin = (TextView) list.getChildAt(0).findViewById(R.id.tvPhrasePos1);
		TextView russian = (TextView) list.getChildAt(0).findViewById(R.id.tvPhrasePos2);
		assertEquals("Alea jacta est", latin.getText().toString());
		assertEquals("Жребий брошен", russian.getText().toString());
		assertEquals("fonts/roman_style.ttf",
				shadowOf(russian.getTypeface()).getFontDescription().getFamilyName());
		assertEquals("Ars longa, vita brevis", item(list, 2));

		tapDrawerRow(3);
		assertEquals("Фразы на букву B - 2", header());
		assertEquals(2, contentList(R.id.listViewmain).getCount());
	}

	@Test
	public void longPressOnALetterRowCopiesThePhrase() {
		tapDrawerRow(2);
		// A long press copies the Latin and Russian texts joined by " - ".
		longPress(contentList(R.id.listViewmain), 1);
		assertEquals("Amicus Plato, sed magis amica veritas - Платон мне друг, но истина дороже",
				clipboardText());
		assertEquals("Фраза скопирована в буфер обмена", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchFindsTheWordInLatinOrRussianAndCopiesAResult() {
		clickMenu(R.id.action_search);
		assertEquals("Поиск", title());

		// The match ignores case, so "MAGIST" finds magistra, magister and similar forms; the
		// count appears in both a toast and the header.
		find("MAGIST");
		ListView results = contentList(R.id.listViewSearch);
		assertEquals(3, results.getCount());
		assertEquals("Historia est magistra vitae", item(results, 0));
		assertEquals("Usus est optimus magister", item(results, 2));
		assertEquals("Найдено фраз: 3", ShadowToast.getTextOfLatestToast());
		assertEquals("Найдено фраз: 3", header(R.id.search_header));

		// A Cyrillic word is matched against the Russian column.
		find("ЖИЗН");
		assertEquals(3, results.getCount());
		assertEquals("Non scholae, sed vitae discimus", item(results, 2));

		longPress(results, 1);
		assertEquals("Historia est magistra vitae - История — учительница жизни", clipboardText());

		SQLiteDatabase db = MainActivity.mydb.getWritableDatabase();
		// 1501 inserted rows must all come back, so a result list of that size is not cut short.
		for (int i = 0; i < 1501; i++) {
			db.execSQL("INSERT INTO Letter_A (Latin, Russian) VALUES (?, ?)", new Object[] { "Ave " + i, "Привет" });
		}
		find("ave");
		assertEquals(1501, results.getCount());
	}

	@Test
	public void searchRefusesEmptyAndRepeatedWordsAndEmptiesTheListOnNoMatch() {
		clickMenu(R.id.action_search);
		// An empty word is refused with a toast, and current_find stays empty.
		find("");
		assertEquals("Введите слово для поиска!", ShadowToast.getTextOfLatestToast());
		assertEquals("", MainActivity.current_find);

		find("Veritas");
		assertEquals(2, contentList(R.id.listViewSearch).getCount());
		// Repeat detection ignores case: "veritas" counts as the same word as "Veritas".
		find("veritas");
		assertEquals("Поиск по фразе /veritas/ уже произведен!", ShadowToast.getTextOfLatestToast());

		// A search with no match sets the header to zero and removes the list's adapter.
		find("qwerty");
		assertEquals("По Вашему запросу ничего не найдено", ShadowToast.getTextOfLatestToast());
		assertEquals("Найдено фраз: 0", header(R.id.search_header));
		assertNull(contentList(R.id.listViewSearch).getAdapter());

		// Clear empties the field, and the same word then runs again instead of being refused as a
		// repeat.
		activity.findViewById(R.id.buttonClear).performClick();
		assertEquals("", ((EditText) activity.findViewById(R.id.editTextInput)).getText().toString());
		find("qwerty");
		assertEquals("По Вашему запросу ничего не найдено", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsItsPage() {
		clickMenu(R.id.action_about);
		assertEquals("О программе", title());
		TextView page = (TextView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
		assertEquals(activity.getString(R.string.about_text), page.getText().toString());
	}

	@Test
	public void likeOpensTheStorePage() {
		shadowOf(activity).clickMenuItem(R.id.action_like);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.example.latinphrases", intent.getDataString());
	}

	@Test
	public void backReturnsToHistoryFromSearchAndFinishesElsewhere() {
		clickMenu(R.id.action_search);
		activity.onBackPressed();
		idle();
		assertEquals("file:///android_asset/history.html", loadedUrl());
		assertFalse(activity.isFinishing());

		tapDrawerRow(5);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adBannerFollowsTheActivityLifecycle() {
		assertTrue(activity.findViewById(R.id.adViewmain) instanceof com.google.android.gms.ads.AdView);
		// The test passes as long as no lifecycle step throws while the banner is in the layout.
		controller.pause().resume().pause().stop().destroy();
	}

	@Test
	public void phraseCountsAreSummedOncePerCall() {
		MainActivity.Get_All_Phrases_Count();
		MainActivity.Get_All_Phrases_Count();
		assertEquals(53, (int) MainActivity.Massive_All_Count);
		assertEquals(3, (int) MainActivity.Massive_Letter_Count[0]);
		assertEquals(3, (int) MainActivity.Massive_Letter_Count[20]);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void clickMenu(int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	private ListView drawerList() {
		return (ListView) activity.findViewById(R.id.navigation_drawer);
	}

	private void tapDrawerRow(int row) {
		// The click goes through performItemClick with a null view, and the id equals the row.
		drawerList().performItemClick(null, row, row);
		idle();
	}

	private void settle(DrawerLayout drawerLayout, View drawer, boolean open) {
		// The drawer animates, so the looper advances in 16 ms frames and computeScroll runs after
		// each one. There are at most 60 frames (about 0.96 s) before the open or closed state is
		// asserted.
		for (int i = 0; i < 60 && drawerLayout.isDrawerOpen(drawer) != open; i++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			drawerLayout.computeScroll();
		}
		assertEquals(open, drawerLayout.isDrawerOpen(drawer));
		idle();
	}

	private String title() {
		return activity.getActionBar().getTitle().toString();
	}

	private String loadedUrl() {
		return shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	private String header() {
		return header(R.id.lv_header);
	}

	private String header(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private ListView contentList(int id) {
		return (ListView) activity.findViewById(id);
	}

	private static String item(ListView list, int position) {
		return ((Phrase_Item) list.getItemAtPosition(position)).item_latin_text;
	}

	private void longPress(ListView list, int position) {
		// The long-click listener is called directly with a null row view, so it must take
		// everything it needs from the position.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
	}

	private void find(String word) {
		EditText field = (EditText) activity.findViewById(R.id.editTextInput);
		field.setText(word);
		// Setting the focus makes getCurrentFocus return the field while the find button's click
		// runs.
		shadowOf(activity).setCurrentFocus(field);
		activity.findViewById(R.id.buttonFind).performClick();
		idle();
	}

	private String clipboardText() {
		ClipboardManager clipboard = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Only the first item of the primary clip is read.
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

}
