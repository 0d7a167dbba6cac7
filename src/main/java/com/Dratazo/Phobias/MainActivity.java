/*
 * Builds a searchable list of phobias when the activity starts. It reads records from an XML asset
 * into PhobiaDataModel objects and hands them to PhobiaListAdapter for the ListView. It also maps
 * each first letter of a name to the position of the first entry starting with it. That map
 * creates a column of letter views, and tapping a letter scrolls the list there through onClick.
 * The sort and search buttons each show or hide that letter column or the search field, and text
 * typed into the field goes to the adapter's filter. It also loads an ad banner.
 */
package com.Dratazo.Phobias;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainActivity extends Activity implements View.OnClickListener {
	RelativeLayout menu,parent,indexlayout;
	ImageButton search,sort;
	EditText searchtext;
	ListView listView;
	PhobiaListAdapter listAdapter;
	FrameLayout view_layout;
	/**
	 * Filled by parseXML, which assigns this field itself when the document starts and also
	 * returns it.
	 */
	ArrayList<PhobiaDataModel> phobias = null;
	/**
	 * Maps the first character of a name to the 1-based position of the first entry with that
	 * character. The LinkedHashMap keeps letters in the order they first occur in the list.
	 */
	Map<String, Integer> mapIndex;
	LinearLayout side_index;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		parent=(RelativeLayout)findViewById(R.id.parentlayout);
		menu=(RelativeLayout)findViewById(R.id.menu_layout);
		search=(ImageButton)findViewById(R.id.search);
		searchtext=(EditText)findViewById(R.id.searchtext);
		searchtext.setVisibility(View.GONE);
		indexlayout=(RelativeLayout)findViewById(R.id.index_layout);
		sort=(ImageButton)findViewById(R.id.sort);
		view_layout=(FrameLayout)findViewById(R.id.view_layout);

		try {

			XmlPullParserFactory pullParserFactory;

			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();

			// The asset phobialist.xml supplies every record; on a parse or read failure phobias
			// stays null.
			InputStream in_s = getApplicationContext().getAssets().open("phobialist.xml");


			try {
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
				parser.setInput(in_s, null);

				phobias = parseXML(parser);
			} finally {
				in_s.close();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		listView=(ListView)findViewById(R.id.lvExp);
		listAdapter = new PhobiaListAdapter(MainActivity.this,phobias);
		listView.setAdapter(listAdapter);
		// Must run after phobias is parsed, since it builds mapIndex from that list and the side
		// index loop below reads mapIndex.
		loadlistwithPhobias();

		//Population side menu for sorting
		side_index=(LinearLayout)findViewById(R.id.side_index);
		// Letters are added in list order, so the column is alphabetical only if the asset's
		// records are.
		ArrayList<String> indexList = new ArrayList<String>(mapIndex.keySet());
		for (String letter : indexList) {
			TextView textView = (TextView) getLayoutInflater().inflate(R.layout.side_index_item, null);
			textView.setText(letter);
			// Every letter view uses the activity's onClick, which reads the tapped view's text
			// back as the map key.
			textView.setOnClickListener(this);
			side_index.addView(textView);
		}
		// Hidden at start, so the sort button's first touch reveals it.
		side_index.setVisibility(View.GONE);

		//Sort side menu functionality
		sort.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Only ACTION_DOWN acts, and returning true consumes the gesture. Other actions
				// return false.
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if(side_index.isShown() == true) {
							side_index.setVisibility(View.GONE);
						} else {
							side_index.setVisibility(View.VISIBLE);
							// Search and the letter column are not shown together. Clearing the
							// text sends an empty constraint to the filter if a watcher is
							// attached, which restores the full list.
							searchtext.setVisibility(View.GONE);
							searchtext.setText("");
						}
						return true;
				}
				return false;
			}});

		//Search bar functionality
		search.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						if(searchtext.isShown() == true) {
							// Hides the keyboard before hiding the field. Clearing the text
							// afterwards resets the filter to the full list.
							imm.hideSoftInputFromWindow(searchtext.getWindowToken(), 0);
							searchtext.setVisibility(View.GONE);
							searchtext.setText("");
						} else {
							searchtext.setVisibility(View.VISIBLE);
							searchtext.requestFocus();
							imm.showSoftInput(searchtext, InputMethodManager.SHOW_IMPLICIT);
							// Each text change passes the whole current text to the adapter's
							// filter, which runs asynchronously.
							searchtext.addTextChangedListener(new TextWatcher() {
								@Override
								public void onTextChanged(CharSequence cs, int start, int before, int count) {
									listAdapter.getFilter().filter(cs);
								}
								@Override
								public void beforeTextChanged(CharSequence s, int start, int count,
															  int after) {
								}
								@Override
								public void afterTextChanged(Editable s) {
								}
							});
						}
						return true;
				}

				return false;
			}
		});

		//Load Ad banner
		AdView adView = (AdView)this.findViewById(R.id.adView);
		// Builds an ad request with test devices registered and loads it into the banner view.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.build();
		adView.loadAd(adRequest);
	}

	//Function to populate side menu for sorting
	private void loadlistwithPhobias() {
		mapIndex = new LinkedHashMap<String, Integer>();
		for (PhobiaDataModel phobia : phobias) {
			// The key is the name's first character, so case matters: "a" and "A" would be
			// separate letters.
			String key = phobia.name.substring(0, 1);
			// Only the first entry per letter is stored. For example, with "Acrophobia",
			// "Agoraphobia", "Bathophobia", A maps to 1 and B maps to 3.
			if (mapIndex.get(key) == null)
				mapIndex.put(key, phobias.indexOf(phobia) + 1);
		}
	}

	//Side menu items click functionality
	@Override
	public void onClick(View v) {
		TextView selectedindex = (TextView) v;
		// Subtracts 1 to get back a 0-based position, so tapping B in the example selects row 2.
		listView.setSelection(mapIndex.get(selectedindex.getText())-1);
	}

	//Parser xml file
	private ArrayList<PhobiaDataModel> parseXML(XmlPullParser parser) throws XmlPullParserException,IOException {
		// Holds the record being built. It stays null until the first record tag, so data tags
		// that appear before any record are ignored.
		PhobiaDataModel phobia = null;

		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name;
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					phobias = new ArrayList<PhobiaDataModel>();
					break;

				case XmlPullParser.START_TAG:
					name = parser.getName();
					// data1, data2 and data3 fill number, name and details. Other tags inside a
					// record are skipped.
					if (name.equals("record")) {
						phobia = new PhobiaDataModel();
					} else if (phobia != null)  {
						if (name.equals("data1")) {
							// nextText reads the element's text and leaves the parser on that
							// element's end tag. That end tag is then passed over by next()
							// without matching record.
							phobia.number = parser.nextText();
						} else if (name.equals("data2")) {
							phobia.name = parser.nextText();
						} else if (name.equals("data3")) {
							phobia.details = parser.nextText();
						}
					}
					break;

				case XmlPullParser.END_TAG:
					name = parser.getName();
					// A record is added only when its end tag arrives, matched without regard to
					// case. Its start tag is matched exactly.
					if (name.equalsIgnoreCase("record") && phobia != null) {
						phobias.add(phobia);
					}

					break;

				default:
					break;
			}

			// The loop ends at END_DOCUMENT, and parse errors propagate to onCreate.
			eventType = parser.next();
		}
		return phobias;
	}
}
