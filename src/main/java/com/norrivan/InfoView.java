/*
 * Runs a reader inside a ViewAnimator that flips between five full-screen children: a loading
 * panel, a cover, a chapter list, a page panel (header bar, hidden search bar and WebView) and an
 * about panel. Items added through addItem or populate are kept in the items list at the same
 * indexes as the XList rows, so a row index picks the matching Item. Selecting a row runs
 * itemSelected, which stops sound and speech and then shows the cover or about panel for the
 * ':cover' and ':about' markers, or loads any other URL into the WebView. After each page finishes
 * loading, a script and a stylesheet are injected, and the page calls back into Java through the
 * 'Ext' and 'AOSound' bridges for speech and sound.
 */
package com.norrivan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.norrivan.ui.Animations;
import com.norrivan.ui.BusyDialog;
import com.norrivan.ui.Buttons;
import com.norrivan.ui.Gradients;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.kaminggi.pahlawanpahlawanbangsa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * UI class that represents reader view.
 */
public class InfoView extends ViewAnimator implements XList.ListSelectionListener {

	/**
	 * getName is the text shown as the XList row; getURL is either a page to load or one of the
	 * ':cover' and ':about' markers that itemSelected tests.
	 */
	public interface Item {

		String getName();
		String getTitle();
		String getURL();
		void setName(String name);
		void setTitle(String title);
		void setURL(String url);

	}

	/**
	 * Fields start as empty strings rather than null, so itemSelected can call equals on getURL
	 * even for an item whose URL was never set.
	 */
	public static class DefaultItem implements Item {

		private String name = "";
		private String title = "";
		private String url = "";

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getTitle() {
			return title;
		}

		@Override
		public String getURL() {
			return url;
		}

		@Override
		public void setURL(String url) {
			this.url = url;
		}

		@Override
		public void setName(String name) {
			this.name = name;
		}

		@Override
		public void setTitle(String title) {
			this.title = title;
		}

	}

	/**
	 * Exposed to page script as 'AOSound'; each method wraps one MediaPlayer call in a catch-all,
	 * so a call made in the wrong player state only prints a stack trace and returns a default (0
	 * or false) instead of throwing into the page.
	 */
	private static class AOSound {

		/**
		 * One player is reused for every sound and load resets it first, so at most one sound
		 * plays at a time.
		 */
		private MediaPlayer mp = new MediaPlayer();
		private Context cx;

		public AOSound(Context ctx) {
			cx = ctx;
		}

		@JavascriptInterface
		public void play() {
			try {
				mp.start();
				Log.i("puts", "AOSound:play()");
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		@JavascriptInterface
		public void pause() {
			try {
				mp.pause();
				Log.i("puts", "AOSound:pause()");
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		@JavascriptInterface
		public void stop() {
			try {
				// Pause followed by seekTo(0) is used instead of MediaPlayer.stop because stop
				// would leave the player needing prepare again before play could restart it.
				mp.pause();
				mp.seekTo(0);
				Log.i("puts", "AOSound:stop()");
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		@JavascriptInterface
		public int dur() {
			int dur = 0;
			try {
				Log.i("puts", "AOSound:dur() " + mp.getDuration());
				dur = mp.getDuration();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			return dur;
		}

		@JavascriptInterface
		public int pos() {
			int pos = 0;
			try {
				Log.i("puts", "AOSound:pos() " + mp.getCurrentPosition());
				pos = mp.getCurrentPosition();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			return pos;
		}

		@JavascriptInterface
		public boolean playing() {
			boolean isPlaying = false;
			try {
				Log.i("puts", "AOSound:playing() " + mp.isPlaying());
				isPlaying = mp.isPlaying();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			return isPlaying;
		}

		@JavascriptInterface
		public void seek(int ms) {
			try {
				mp.seekTo(ms);
				Log.i("puts", "AOSound:seek(" + ms + ")");
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		@JavascriptInterface
		public void load(String fn) {
			try {
				// reset() stops the old sound and lets a new source be set, whatever the state.
				mp.reset();
				// The name from script is relative to the html_data asset folder, e.g. 'a.mp3'
				// opens 'html_data/a.mp3'.
				fn = ASSET_SUBFOLDER + fn;
				// openFd throws for an asset stored compressed in the package; the catch below
				// then leaves the player reset with no source, so later play calls only print
				// stack traces.
				AssetFileDescriptor fd = cx.getAssets().openFd(fn);
				try {
					mp.setDataSource(
							fd.getFileDescriptor(), 
							fd.getStartOffset(), 
							fd.getLength());
				} finally {
					// The descriptor may be closed as soon as setDataSource returns, and the
					// finally also closes it when setDataSource throws.
					fd.close();
				}
				// prepare is the blocking form, so load returns only once the sound is ready to
				// play or has failed.
				mp.prepare();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			Log.i("puts", "AOSound:load(" + fn + ")");
		}

	}

	// --------------------------------------------------------------------
	//
	// Google Ad Listener.
	//
	// ---------------------------------------------------------------------

	private static class DebugAdListener extends AdListener {

		public void onAdLoaded() {
			Log.i("puts", "InfoView.addAds.onAdLoaded");
		}

		/**
		 * Only logs; an error code not among the four cases falls through the switch with just the
		 * first log line.
		 */
		public void onAdFailedToLoad(int errorCode) {
			Log.i("puts", "InfoView.addAds.onAdFailedToLoad" + errorCode);
			switch (errorCode) {
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				Log.i("puts", "ERROR_CODE_INTERNAL_ERROR");
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				Log.i("puts", "ERROR_CODE_INVALID_REQUEST");
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				Log.i("puts", "ERROR_CODE_NETWORK_ERROR");
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				Log.i("puts", "ERROR_CODE_NO_FILL");
				break;
			}
		}

		public void onAdOpened() {
			Log.i("puts", "InfoView.addAds.onAdOpened");
		}

		public void onAdLeftApplication() {
			Log.i("puts", "InfoView.addAds.onAdLeftApplication");
		}

		/**
		 * Called when the user is about to return to the application after
		 * clicking on an ad.
		 */
		public void onAdClosed() {
			Log.i("puts", "InfoView.addAds.onAdClosed");
		}

	}

	/**
	 * Child indexes for setDisplayedChild; they must match the order of the addView calls near the
	 * end of the constructor.
	 */
	public static final int LOADING_VIEW = 0;
	public static final int COVER_VIEW = 1;
	public static final int LIST_VIEW = 2;
	public static final int CONTENT_VIEW = 3;
	public static final int ABOUT_VIEW = 4;
	private static final String ASSET_BASE_URL = "file:///android_asset/";
	private static final String ASSET_SUBFOLDER = "html_data/";
	private static final String JS_URL = "../js/main.js";
	private static final String CSS_URL = "../css/master.css";
	/**
	 * A javascript: URL that appends a stylesheet link to the page head; it needs a loaded
	 * document, which is why it runs from onPageFinished.
	 */
	private static final String STYLE_SCRIPT = "javascript:(function() { "
			+ "var fileref=document.createElement('link');" + "fileref.rel='stylesheet';" + "fileref.type='text/css';" + "fileref.href='" + CSS_URL + "';"
					+ "document.getElementsByTagName('head')[0].appendChild(fileref);" + "})()";
	/**
	 * Appends a script element for JS_URL. The page functions that this class calls through
	 * javascript: URLs (syn, nextutt, searchNext, searchPrev, resetSearch) must be defined either
	 * by the page or by this script.
	 */
	private static final String MASTER_SCRIPT = "javascript:(function() { "
			+ "var script=document.createElement('script');" + "script.type='text/javascript';" + "script.src='" + JS_URL + "';"
					+ "document.getElementsByTagName('head').item(0).appendChild(script);" + "})()";
	private static final String COPY_SCRIPT = "javascript:(function() { "
			+ "var p=document.getElementById('copyleft_notice');" + "if(!p){" + "p = document.createElement('p');" + "p.id = 'copyleft_notice';"
					+ "p.innerHTML = \"<center>"
			+ "<a rel='license' href='http://creativecommons.org/licenses/by-nc-nd/3.0/'>"
			+ "<img alt='Creative Commons License' style='border-width:0' src='file:///android_asset/img/cc' />" + "</a><br />"
			+ "<span style='font-size:12px;font-weight:bold;'>" + "This content is "
			+ "<a rel='license' href='http://creativecommons.org/licenses/by-nc-nd/3.0/'>" + "Creative Commons"
			+ "</a> licensed</span>" + "</center>\";" + "}else{"
			+ "p.parentNode.removeChild(p);" + "}"
			+ "document.getElementsByTagName('body')[0].appendChild(p);" + "})()";

	/**
	 * Values for localSearch that pick searchNext or searchPrev in the page; any other value does
	 * nothing.
	 */
	public static final int SEARCH_NEXT = 1;
	public static final int SEARCH_PREV = 2;

	private int titleSize = 18;
	private int titleColor = 0xFFFFFFFF;
	private int searchBarColor = 0xFF707070;

	private WebView webView;

	private XList xlist;
	private EditText searchField;
	private ImageButton backButton;
	private ImageButton nextButton;
	private ImageButton prevButton;
	private ImageButton speechButton;
	private ImageButton searchButton;

	private LinearLayout header;
	private LinearLayout searchBar;
	private LinearLayout pageView;

	private CoverView coverView;
	private AboutView aboutView;
	private BusyDialog busyDialog;

	private List<Item> items = new ArrayList<Item>();

	private AOSound jsiAOSound;
	private Drawable headerDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, Gradients.GRAY);

	/**
	 * True while read-aloud is on: the speech listener asks the page for the next utterance only
	 * while it is set, and the speech button, endsyn and quitPage change it.
	 */
	private boolean isSpeaking;
	private final SpeechSynth synth;

	@SuppressLint("NewApi")
	public InfoView(Context context) {
		super(context);

		isSpeaking = false;

		// Together with WebScript.setutt this forms a loop: the page sends text, the synth speaks
		// it, completion calls nextutt for more, and the loop ends once isSpeaking turns false.
		final SpeechSynth.SpeechListener speechListener = new SpeechSynth.SpeechListener() {
			@Override
			public void onSpeechComplete(String utterance) {
				if (isSpeaking) {
					webView.loadUrl("javascript:nextutt()");
				}
			}
		};

		this.synth = new SpeechSynth(context, speechListener);

		xlist = new XList(context);
		webView = new WebView(context);
		header = new LinearLayout(context);
		pageView = new LinearLayout(context);
		searchBar = new LinearLayout(context);
		busyDialog = new BusyDialog(context);

		header.setOrientation(LinearLayout.HORIZONTAL);
		searchBar.setOrientation(LinearLayout.HORIZONTAL);
		pageView.setOrientation(LinearLayout.VERTICAL);
		header.setPadding(0, 0, 0, 0);

		backButton = Buttons.createImageButton(context, R.drawable.book_contents);
		backButton.setOnClickListener(backButtonListener);
		header.addView(backButton);

		prevButton = Buttons.createImageButton(context, R.drawable.arrow_left);
		prevButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				prev();
			}
		});

		nextButton = Buttons.createImageButton(context, R.drawable.arrow_right);
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				next();
			}
		});

		header.addView(prevButton);
		header.addView(nextButton);

		speechButton = Buttons.createImageButton(context, R.drawable.speech);
		speechButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggling first means the branch below sees the new state: on swaps the icon and
				// starts the page's syn routine, off restores the icon and stops the synth.
				isSpeaking = !isSpeaking;

				if (isSpeaking) {
					speechButton.setImageResource(R.drawable.mute_speech);
					webView.loadUrl("javascript:syn()");
				} else {
					stopSpeaking();
				}

			}

		});

		searchButton = Buttons.createImageButton(context, R.drawable.search);
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Flips the bar between GONE and VISIBLE on each press; the page's match position
				// is reset either way.
				searchBar.setVisibility(searchBar.isShown() ? View.GONE : View.VISIBLE);
				// reset page search text indicies
				webView.loadUrl("javascript:resetSearch()");
			}
		});

		// -------------------------------------------------------------------------------------
		//
		// Set Header Icons
		//
		// -------------------------------------------------------------------------------------

		final LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 17f);
		// This weight is never used; it is replaced below before the params are given to the
		// search field.
		llp.weight = 3;

		final LinearLayout.LayoutParams spp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 17f);
		spp.height = 0;

		// UI HEADER LAYOUT STRUCTURE

		final View sp = new View(context);
		sp.setVisibility(View.INVISIBLE);
		// The invisible spacer has zero height and a large weight, so it takes up the spare width
		// and pushes the speech and search buttons to the right end of the header.
		header.addView(sp, spp); // ----------------------------------- SPACER
		header.addView(speechButton); // -------------------------------- SPEECH
		header.addView(searchButton); // -------------------------------- SEARCH

		// Theme Header

		try {
			header.setBackgroundDrawable(headerDrawable);
		} catch (final Throwable e) {
			header.setBackground(headerDrawable);
		}

		searchBar.setVisibility(View.GONE);
		searchBar.setBackgroundColor(searchBarColor);

		// The weight of 0.5 lets the search field fill the width that the two fixed find buttons
		// leave over.
		llp.weight = 0.5f;

		searchField = new EditText(context);
		searchField.setSingleLine(true);
		searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent e) {
				// Only handle actual Enter key events.
				if (e != null && e.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					localSearch(SEARCH_NEXT);
				}
				// Returning false lets the default editor action handling run as well.
				return false;
			}
		});

		searchBar.addView(searchField, llp);

		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		final ImageButton lbtn = Buttons.createImageButton(context, R.drawable.find_prev, Buttons.createButtonDrawable());
		lbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				localSearch(SEARCH_PREV);
			}
		});
		lbtn.setMinimumWidth(40);
		searchBar.addView(lbtn, lp);

		final ImageButton rbtn = Buttons.createImageButton(context, R.drawable.find_next, Buttons.createButtonDrawable());
		rbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				localSearch(SEARCH_NEXT);
			}
		});
		rbtn.setMinimumWidth(40);
		searchBar.addView(rbtn, lp);

		final LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 17f);
		pageView.addView(header);
		pageView.addView(searchBar);
		// Only the WebView has a weight, so it fills the height left under the header, the search
		// bar and any banner that addAds appends.
		pageView.addView(webView, lp2);

		coverView = new CoverView(context);
		coverView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the cover moves forward to the chapter list, while the about panel below
				// goes back to it with the reverse animation.
				rAnim(InfoView.this);
				setDisplayedChild(LIST_VIEW);
			}
		});

		aboutView = new AboutView(context);
		aboutView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lAnim(InfoView.this);
				setDisplayedChild(LIST_VIEW);
			}
		});

		// ---------------------------------------------------------------------
		//
		// UI Structure
		//
		// ---------------------------------------------------------------------

		// ------------------------
		//
		// Top level data panels.
		//
		// The ViewAnimator object is
		// used to switch the full
		// screen date panel with the
		// list of chapters panel.
		//
		// ------------------------

		addView(new LoadingView(context));
		addView(coverView);
		addView(xlist);
		addView(pageView);
		addView(aboutView);

		// The loading panel stays on screen until some other call changes the displayed child.
		setDisplayedChild(LOADING_VIEW);

		// ---------------------------------------------------------------------
		//
		// API Hookups.
		//
		// ---------------------------------------------------------------------

		// Simple item linking 'covers' to 'full content view'.
		DefaultItem coverItem = new DefaultItem();
		// The cover entry is added first, so until clearItems runs, row 0 selects the cover panel.
		coverItem.setName(getResources().getString(R.string.cover)); // ----- Defaults to resources 'cover'
		coverItem.setURL(":cover"); // ------------------------------------- Hard Coded to flag refer to cover.
		addItem(coverItem);

		xlist.setListSelectionListener(this);

		final WebSettings ws = webView.getSettings();

		// Try JS Support.

		try {
			// JavaScript must be on for every javascript: URL this class loads and for both
			// bridges; a failure here is only printed.
			ws.setJavaScriptEnabled(true);
			ws.setBuiltInZoomControls(true);
			// XXX: Allow access to asset folder relative urls from script.
			ws.setAllowFileAccess(true);
			ws.setAllowContentAccess(true);
			ws.setAllowFileAccessFromFileURLs(true);
			ws.setAllowUniversalAccessFromFileURLs(true);
		} catch (final Throwable e) {
			e.printStackTrace();
		}

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A new page starting ends the busy dialog that prev and next show, and stops
				// sound and speech still tied to the previous page.
				busyDialog.dismiss();
				quitPage();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Both injections wait for the load to finish because each looks up the head of
				// the loaded document.
				webView.loadUrl(MASTER_SCRIPT);
				webView.loadUrl(STYLE_SCRIPT);
			}

			@SuppressLint("Override")
			@Override
			public boolean shouldOverrideUrlLoading(WebView v, String u) {
				// http and https links are handed to an outside viewer through ACTION_VIEW and are
				// not loaded here; any other scheme, such as file:, stays in the WebView.
				boolean handled = false;
				if (u != null && (u.startsWith("http:") || u.startsWith("https:"))) {
					v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(u)));
					handled = true;
				}
				return handled;
			}

		});

		// Page script reaches WebScript as 'Ext' and the player as 'AOSound'; only methods marked
		// @JavascriptInterface are visible to it.
		webView.addJavascriptInterface(new WebScript(), "Ext");
		jsiAOSound = new AOSound(webView.getContext());
		webView.addJavascriptInterface(jsiAOSound, "AOSound");
	}

	/**
	 * Calls from the page: setutt speaks one piece of text, endsyn reports that there is no more
	 * text and so ends the nextutt loop, and print writes to the log.
	 */
	private final class WebScript {
		@JavascriptInterface
		public void setutt(final String txt) {
			synth.speak(txt);
		}

		@JavascriptInterface
		public void endsyn() {
			Log.i("puts", "endSpeech");
			isSpeaking = false;
		}

		@JavascriptInterface
		public void print(final String txt) {
			Log.i("puts", txt);
		}
	}

	/**
	 * Runs at each page start and each item selection; the sound is rewound but stays loaded, and
	 * speech ends with the speech icon restored.
	 */
	public final void quitPage() {
		jsiAOSound.stop();
		isSpeaking = false;
		stopSpeaking();
	}

	public final void stopSpeaking() {
		speechButton.setImageResource(R.drawable.speech);
		synth.stop();
	}

	private void localSearch(int action) {

		AnUtil.hideKeyboard(searchField);
		// Escape the text so it stays inside the single-quoted script string.
		String text = searchField.getText().toString().replace("\\", "\\\\").replace("'", "\\'");

		switch (action) {
		case SEARCH_NEXT:
			// With the input a'b this loads javascript:searchNext('a\'b').
			webView.loadUrl("javascript:searchNext('" + text + "')");
			break;
		case SEARCH_PREV:
			webView.loadUrl("javascript:searchPrev('" + text + "')");
			break;
		}

	}

	/**
	 * Appends after the existing entries, including the cover entry, so items and the XList rows
	 * stay at matching indexes.
	 */
	public void populate(List<Item> data) {
		items.addAll(data);
		for (Item d : data) {
			xlist.add(d.getName());
		}
	}

	public void addItem(Item it) {
		items.add(it);
		xlist.add(it.getName());
	}

	/**
	 * This also removes the cover entry added by the constructor, so row 0 then belongs to the
	 * first item added afterwards.
	 */
	public void clearItems() {
		items.clear();
		xlist.clear();
	}

	public int getPageScrollY() {
		return webView.getScrollY();
	}

	public void setPageScrollY(int y) {
		// Scrolls by running window.scrollTo in the page instead of scrolling the WebView itself.
		webView.loadUrl("javascript:window.scrollTo(0," + y + ");");
	}

	public void prev() {
		// The dialog is dismissed by onPageStarted, or by itemSelected when the cover or about
		// panel is shown.
		busyDialog.show();
		xlist.prev();
	}

	public void next() {
		busyDialog.show();
		xlist.next();
	}

	public void toggleMenubar() {
		header.setVisibility(AnUtil.isVisible(header) ? View.GONE : View.VISIBLE);
	}

	public int getChapter() {
		return xlist.getSelectedIndex();
	}

	public void setChapter(int i) {
		// Uses isClick false and no animation, so the item's page is loaded but the displayed
		// child is not switched to CONTENT_VIEW here.
		xlist.setSelectedIndex(i);
		itemSelected(i, true, false);
	}

	@Override
	public void itemSelected(int index, boolean isClick) {
		itemSelected(index, isClick, true);
	}

	/**
	 * An abstraction of items selected in an XList.
	 */
	public void itemSelected(int index, boolean isClick, boolean anim) {
		// quitPage runs first so old sound and speech stop whatever the new item is. index must
		// lie within items or get throws IndexOutOfBoundsException. The cover animates backward
		// and every other item forward. A plain URL switches to the page panel only when isClick
		// is true, as from a direct list tap.
		quitPage();
		Item item = items.get(index);
		if (item.getURL().equals(":cover")) {
			if (anim)
				InfoView.lAnim(InfoView.this);
			busyDialog.dismiss();
			setDisplayedChild(COVER_VIEW);
		} else {
			if (anim)
				InfoView.rAnim(this);
			if (item.getURL().equals(":about")) {
				busyDialog.dismiss();
				setDisplayedChild(ABOUT_VIEW);
			} else {
				// If a list item was clicked directly.
				if (isClick)
					setDisplayedChild(CONTENT_VIEW);
				Log.i("puts", "TIME          :: " + System.currentTimeMillis());
				// Load the item's page into the web view.
				webView.loadUrl(item.getURL());
				Log.i("puts", "FINISHED      :: " + System.currentTimeMillis());
				Log.i("puts", "ITEM INDEX    :: " + index);
			}
		}
	}

	public void loadXML(Map<String, Map<String, Object>> xml) {
		// The same parsed map fills both the chapter list and the cover.
		xlist.loadXML(xml);
		coverView.loadXML(xml);
	}

	// ---------------------------------------------------------------------
	//
	// Event Knobs and Switches.
	//
	// ---------------------------------------------------------------------

	/***
	 * Handle back button press.
	 */
	private final View.OnClickListener backButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Goes back to the chapter list with the backward animation, then loads empty data so
			// the old page is no longer shown.
			busyDialog.dismiss();
			InfoView.lAnim(InfoView.this);
			setDisplayedChild(LIST_VIEW);
			// XXX: Load blank data into the current view.
			webView.loadData("", "", "");
		}
	};

	// ---------------------------------------------------------------------
	//
	// Utility Methods.
	//
	// ---------------------------------------------------------------------

	private static void lAnim(ViewAnimator v) {
		// Backward transition used when returning to the list or cover; rAnim below is the forward
		// one.
		v.setInAnimation(Animations.prevInAnimation);
		v.setOutAnimation(Animations.prevOutAnimation);
	}

	private static void rAnim(ViewAnimator v) {
		v.setInAnimation(Animations.nextInAnimation);
		v.setOutAnimation(Animations.nextOutAnimation);
	}

	// ---------------------------------------------------------------------
	//
	// User Controlled Hooks.
	//
	// ---------------------------------------------------------------------

	public void disableTTS() {
		// Only the button is removed, so speech can no longer be toggled from the header.
		header.removeView(speechButton);
		Log.i("puts", "-->---> TTS DISABLED");
	}

	@SuppressWarnings("deprecation")
	public void addAds(String id) {

		Log.i("puts", "\n\nRZ >>>>>>>>>>> Ad ID : " + id + "\n");

		try {
			// Each call appends another banner to pageView below the WebView, so ads appear only
			// on the page panel; any failure while building or requesting one is logged and the
			// page carries on without it.
			final AdView ad = new AdView(getContext());
			ad.setAdSize(AdSize.SMART_BANNER);
			ad.setAdUnitId(id);
			ad.setAdListener(new DebugAdListener());
			pageView.addView(ad);

			final AdRequest rq = new AdRequest.Builder().build();

			ad.loadAd(rq);
		} catch (Throwable t) {
			Log.e("puts", t.getMessage());
		}

	}

}
