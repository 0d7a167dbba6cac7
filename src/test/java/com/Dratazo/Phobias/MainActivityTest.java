/*
 * Checks MainActivity's phobia list against the bundled XML asset, and checks how the search and
 * sort buttons behave. Each test reads the adapter's current items through names(). Filtering
 * finishes asynchronously, so every check after a query change waits in awaitNames, which sleeps
 * and drains the main looper until the list matches or time runs out.
 */
package com.Dratazo.Phobias;

import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	/**
	 * JUnit makes a new instance per test method, so each test starts with a freshly set-up
	 * activity and its full, unfiltered list.
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void listShowsEachRecordInOrderWithItsImageColour() throws Exception {
		String xml = new String(Files.readAllBytes(Paths.get("src/main/assets/phobialist.xml")), "UTF-8");
		// Lazy groups stop each capture at the first closing tag, and only whitespace may separate
		// the two elements; any other pairing is not counted as a record.
		Matcher record = Pattern.compile("<data2>(.*?)</data2>\\s*<data3>(.*?)</data3>").matcher(xml);
		ListView list = activity.listView;
		int row = 0;
		// row pairs the n-th match with adapter position n, so the list must keep file order.
		for (; record.find(); row++) {
			View view = list.getAdapter().getView(row, null, list);
			assertEquals(record.group(1), text(view, R.id.lblListHeader));
			assertEquals("Fear of " + record.group(2), text(view, R.id.lblListDetail));
			// The drawable is looked up by the lower-cased name, and its pixel at (1,1) must equal
			// the row's solid background colour.
			int image = activity.getResources().getIdentifier(record.group(1).toLowerCase(), "drawable", activity.getPackageName());
			assertEquals(BitmapFactory.decodeResource(activity.getResources(), image).getPixel(1, 1),
					((ColorDrawable) view.getBackground()).getColor());
		}
		// After the loop, row holds the record count, which rules out extra rows in the list.
		assertEquals(row, list.getCount());
	}

	@Test
	public void searchMatchesNameOrDetailsInAnyCaseOnceAndSecondTouchRestoresAll() throws Exception {
		List<String> all = names();
		// Only ACTION_DOWN is sent, so the test relies on the button acting on a lone press.
		touch(activity.search);
		assertEquals(View.VISIBLE, activity.searchtext.getVisibility());
		// Thalassophobia holds "th" in its name alone, Astraphobia in its details alone, Thanatophobia in both.
		List<String> matches = List.of("Astraphobia", "Nyctophobia", "Thalassophobia", "Thanatophobia");
		// Upper-case "TH" must still match lower-case text; the expected names are in list order.
		activity.searchtext.setText("TH");
		assertEquals(matches, awaitNames(matches));

		// A second touch must hide and clear the box and bring back every name in its first order.
		touch(activity.search);
		assertEquals(View.GONE, activity.searchtext.getVisibility());
		assertEquals("", activity.searchtext.getText().toString());
		assertEquals(all, awaitNames(all));
	}

	@Test
	public void sortShowsFirstLettersClosesSearchJumpsAndHidesOnSecondTouch() throws Exception {
		List<String> all = names();
		touch(activity.search);
		activity.searchtext.setText("dogs");
		awaitNames(List.of("Cynophobia"));

		// Sorting while a search is open must also close it and drop the filter.
		touch(activity.sort);
		assertEquals(View.GONE, activity.searchtext.getVisibility());
		assertEquals("", activity.searchtext.getText().toString());
		assertEquals(all, awaitNames(all));
		StringBuilder letters = new StringBuilder();
		for (int i = 0; i < activity.side_index.getChildCount(); i++)
			letters.append(((TextView) activity.side_index.getChildAt(i)).getText());
		// One entry per distinct first letter, in alphabetical order.
		assertEquals("ACGHMNOT", letters.toString());

		// Child 2 is "G" in "ACGHMNOT"; clicking it must scroll the list so the first name that
		// starts with that letter is on top.
		activity.side_index.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(all.indexOf("Glossophobia"), activity.listView.getFirstVisiblePosition());

		// isShown is false when the view or any of its ancestors is not visible.
		touch(activity.sort);
		assertFalse(activity.side_index.isShown());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void touch(View button) {
		// Down time, event time and coordinates are all zero, and no ACTION_UP follows.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/**
	 * Reflects the adapter's current, possibly filtered, contents.
	 */
	private List<String> names() {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < activity.listView.getCount(); i++)
			names.add(((PhobiaDataModel) activity.listView.getItemAtPosition(i)).name);
		return names;
	}

	/** The filter runs on its own thread, then publishes on the main looper: waits up to 5 s for the list. */
	private List<String> awaitNames(List<String> expected) throws InterruptedException {
		// 500 tries of 10 ms each makes 5 s. The loop stops at the first match; otherwise the last
		// list seen is returned, so the caller's assertion shows what was actually displayed.
		for (int tries = 0; tries < 500 && !names().equals(expected); tries++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return names();
	}
}
