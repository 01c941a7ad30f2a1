/*
 * Launcher activity that puts one InfoView on screen and, on a later main-thread turn, reads the
 * bundled book XML into a map of attributes by element name plus a list of chapter items. It then
 * hands these to the view in order: loadXML, populate, addAds, optional disableTTS, then
 * setChapter(0). The menu key toggles the view's menu bar, and other keys get the default
 * handling.
 */
package com.norrivan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Launcher activity. Shows one InfoView and fills it from assets/book.xml.
 */
public class Main extends Activity {

	public static final boolean SHOW_SPLASH = true;
	public static final boolean SHOW_ABOUT = true;
	/**
	 * When false, the speech button is taken out through disableTTS once the book is loaded.
	 */
	public static final boolean SHOW_TTS = true;
	// Placeholder: no real ad unit.
	public static final String AD_UNIT_ID = "ad-unit-placeholder";

	private InfoView infoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		infoView = new InfoView(this);
		setContentView(infoView);

		// The loading panel shows until the book is read.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Map<String, Map<String, Object>> xml = new HashMap<String, Map<String, Object>>();
				List<InfoView.Item> items = new ArrayList<InfoView.Item>();
				// A failed or partial parse is only logged; the view is still loaded with whatever
				// maps and items were collected before the failure, possibly none.
				try {
					readBook(xml, items);
				} catch (Exception e) {
					Log.e("puts", "book.xml: " + e);
				}
				infoView.loadXML(xml);
				infoView.populate(items);
				infoView.addAds(AD_UNIT_ID);
				if (!SHOW_TTS) {
					infoView.disableTTS();
				}
				infoView.setChapter(0);
			}
		});
	}

	/**
	 * Each element's attributes become the map of its name; each item element becomes a list entry.
	 */
	private void readBook(Map<String, Map<String, Object>> xml, List<InfoView.Item> items) throws Exception {
		// The asset stream is closed in finally whether parsing completes or throws.
		InputStream in = getAssets().open("book.xml");
		try {
			XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
			p.setInput(in, "UTF-8");
			// Only start tags are used; text, end tags and other events are skipped until
			// END_DOCUMENT.
			for (int t = p.getEventType(); t != XmlPullParser.END_DOCUMENT; t = p.next()) {
				if (t != XmlPullParser.START_TAG) {
					continue;
				}
				Map<String, Object> attrs = new HashMap<String, Object>();
				for (int i = 0; i < p.getAttributeCount(); i++) {
					attrs.put(p.getAttributeName(i), p.getAttributeValue(i));
				}
				// Example: <item name="1. A" url="a.html"/> becomes a DefaultItem with a null
				// title, while <cover title="T"/> becomes xml["cover"] = {title=T}. A repeated
				// non-item element name replaces the earlier map.
				if (p.getName().equals("item")) {
					InfoView.DefaultItem it = new InfoView.DefaultItem();
					it.setName((String) attrs.get("name"));
					it.setTitle((String) attrs.get("title"));
					it.setURL((String) attrs.get("url"));
					items.add(it);
				} else {
					xml.put(p.getName(), attrs);
				}
			}
		} finally {
			in.close();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks the menu key as handled here instead of passing it on.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			infoView.toggleMenubar();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
