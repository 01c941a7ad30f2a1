/*
 * A vertical panel with a gradient header title above a ListView of chapter names held in a string
 * adapter. The class keeps its own selected index, separate from the ListView's selection. Taps
 * and prev/next move that index and notify one listener, while setSelectedIndex changes it
 * silently.
 */
package com.norrivan;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrivan.ui.Gradients;

import java.util.Map;

/**
 * Chapter list panel: a title over a list of names. A tap reports isClick true; prev() and next()
 * move the selection by one, never past either end, and report isClick false.
 */
public class XList extends LinearLayout {

	public interface ListSelectionListener {
		void itemSelected(int index, boolean isClick);
	}

	private final TextView title;
	private final ListView list;
	private final ArrayAdapter<String> adapter;
	private ListSelectionListener listener;
	/**
	 * The current entry's position; setSelectedIndex stores it as given, and clear puts it back to
	 * 0.
	 */
	private int selectedIndex = 0;

	public XList(Context c) {
		super(c);
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFF6F6F6);

		title = new TextView(c);
		title.setTextSize(18);
		title.setTextColor(0xFFFFFFFF);
		title.setPadding(12, 12, 12, 12);
		title.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, Gradients.GRAY));
		addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// The subclass only recolours the platform row layout's text dark so it reads on the light
		// background.
		adapter = new ArrayAdapter<String>(c, android.R.layout.simple_list_item_1) {
			@Override
			public View getView(int position, View convertView, android.view.ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setTextColor(0xFF222222);
				return tv;
			}
		};
		list = new ListView(c);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select(position, true);
			}
		});
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Only one listener is kept; a later call replaces it, and null turns notifications off.
	 */
	public void setListSelectionListener(ListSelectionListener l) {
		listener = l;
	}

	public void add(String name) {
		adapter.add(name);
	}

	public void clear() {
		adapter.clear();
		selectedIndex = 0;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	public void prev() {
		if (selectedIndex > 0) {
			select(selectedIndex - 1, false);
		}
	}

	public void next() {
		// With an empty list getCount()-1 is -1, so nothing happens; with 4 entries and index 3,
		// nothing happens either.
		if (selectedIndex < adapter.getCount() - 1) {
			select(selectedIndex + 1, false);
		}
	}

	/**
	 * The index is stored before the listener runs, so a listener calling getSelectedIndex sees
	 * the new value.
	 */
	private void select(int index, boolean isClick) {
		selectedIndex = index;
		if (listener != null) {
			listener.itemSelected(index, isClick);
		}
	}

	public void loadXML(Map<String, Map<String, Object>> xml) {
		Map<String, Object> m = xml.get("list");
		// A list element without a title attribute leaves the header text unchanged.
		if (m != null && m.get("title") != null) {
			title.setText(m.get("title").toString());
		}
	}
}
