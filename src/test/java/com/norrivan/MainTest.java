/*
 * Robolectric tests that drive the app through its own views and through shadowed WebView,
 * text-to-speech, media player, dialog and log objects. Each test gets a freshly started Main with
 * its looper drained. The fields cache the InfoView and, by child position, the page header,
 * WebView and chapter ListView. Assertions check which panel is shown, which URL or javascript:
 * call reached the WebView last, and what was spoken, started or logged.
 */
package com.norrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.kaminggi.pahlawanpahlawanbangsa.R;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;

/** Each test starts Main as a launch does: book.xml loaded, the cover panel shown. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * Page URLs for chapters 1 and 2; in the list order asserted below, chapter 0 is the cover and
	 * 3 is the about entry.
	 */
	private static final String PAGE_1 = "file:///android_asset/html_data/1.html";
	private static final String PAGE_2 = "file:///android_asset/html_data/2.html";

	private Main main;
	private InfoView iv;
	private ViewGroup header;
	private WebView web;
	private ListView list;

	@Before
	public void start() {
		// Robolectric's player needs media info for a source; the chime is 300 ms.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
		main = Robolectric.buildActivity(Main.class).setup().get();
		idle();
		// Child positions are fixed: in the page panel, 0 is the header, 1 the search bar and 2
		// the WebView; in the chapter panel, the ListView is child 1.
		iv = (InfoView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup page = (ViewGroup) iv.getChildAt(InfoView.CONTENT_VIEW);
		header = (ViewGroup) page.getChildAt(0);
		web = (WebView) page.getChildAt(2);
		list = (ListView) ((XList) iv.getChildAt(InfoView.LIST_VIEW)).getChildAt(1);
	}

	/**
	 * Runs each task queued on the main looper, such as the posted book load and speech
	 * completions.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ShadowWebView page() {
		return shadowOf(web);
	}

	private WebViewClient client() {
		return page().getWebViewClient();
	}

	/**
	 * Matches by the resource the current drawable was created from, so a button whose image was
	 * swapped, such as speech to mute_speech, is found only under its current image; returns null
	 * when there is no match.
	 */
	private View headerButton(int drawable) {
		for (int i = 0; i < header.getChildCount(); i++) {
			View v = header.getChildAt(i);
			if (v instanceof ImageView && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable) {
				return v;
			}
		}
		return null;
	}

	private void tapChapter(int index) {
		list.performItemClick(null, index, index);
	}

	/** Calls a method of an object the page sees under that name. */
	private Object js(String name, String method, Object... args) throws Exception {
		// Looks up the object registered under that JavaScript name and invokes the first public
		// method with that name, so overloads are not told apart.
		Object o = page().getJavascriptInterface(name);
		for (Method m : o.getClass().getMethods()) {
			if (m.getName().equals(method)) {
				m.setAccessible(true);
				return m.invoke(o, args);
			}
		}
		throw new NoSuchMethodException(method);
	}

	@Test
	public void startShowsSplashThenCover() {
		ViewGroup loading = (ViewGroup) iv.getChildAt(InfoView.LOADING_VIEW);
		assertEquals(0xFFF6F6F6, ((android.graphics.drawable.ColorDrawable) loading.getBackground()).getColor());
		assertEquals(R.drawable.logo, shadowOf(loading.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(InfoView.COVER_VIEW, iv.getDisplayedChild());
		assertEquals(0, iv.getChapter());
	}

	@Test
	public void coverShowsBookAndOpensList() {
		// The cover's first child is the centred box, title before author, as CoverView builds it.
		View cover = iv.getChildAt(InfoView.COVER_VIEW);
		ViewGroup box = (ViewGroup) ((ViewGroup) cover).getChildAt(0);
		assertEquals("Pahlawan Pahlawan Bangsa", ((TextView) box.getChildAt(0)).getText().toString());
		assertEquals("Kaminggi", ((TextView) box.getChildAt(1)).getText().toString());
		cover.performClick();
		assertEquals(InfoView.LIST_VIEW, iv.getDisplayedChild());
	}

	@Test
	public void listTapLoadsPageThenInjectsScriptAndStyle() {
		XList x = (XList) iv.getChildAt(InfoView.LIST_VIEW);
		assertEquals("Daftar Isi", ((TextView) x.getChildAt(0)).getText().toString());
		String[] names = new String[list.getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = (String) list.getItemAtPosition(i);
		}
		assertEquals(Arrays.asList("Cover", "1. Diponegoro", "2. Kartini", "About"), Arrays.asList(names));

		// Tapping index 1 shows the page panel and loads its URL; once the client reports the page
		// finished, the last loaded URL is expected to reference the stylesheet path.
		tapChapter(1);
		assertEquals(InfoView.CONTENT_VIEW, iv.getDisplayedChild());
		assertEquals(PAGE_1, page().getLastLoadedUrl());
		client().onPageFinished(web, PAGE_1);
		assertTrue(page().getLastLoadedUrl().contains("../css/master.css"));
	}

	@Test
	public void nextAndPrevShowBusyDialogUntilPageStarts() {
		tapChapter(1);
		headerButton(R.drawable.arrow_right).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(PAGE_2, page().getLastLoadedUrl());
		assertEquals(InfoView.CONTENT_VIEW, iv.getDisplayedChild());
		// The test fires the client's page-start callback itself; the busy dialog is expected to
		// close only then.
		client().onPageStarted(web, PAGE_2, null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The about and cover entries switch panel and close the dialog without a page.
		headerButton(R.drawable.arrow_right).performClick();
		assertEquals(InfoView.ABOUT_VIEW, iv.getDisplayedChild());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		tapChapter(1);
		headerButton(R.drawable.arrow_left).performClick();
		assertEquals(InfoView.COVER_VIEW, iv.getDisplayedChild());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void prevAndNextStopAtEitherEnd() {
		// At chapter 0, prev has nothing before it; at 3, the last of four, next has nothing after
		// it and the about panel stays shown.
		iv.prev();
		assertEquals(0, iv.getChapter());
		iv.setChapter(3);
		iv.next();
		assertEquals(3, iv.getChapter());
		assertEquals(InfoView.ABOUT_VIEW, iv.getDisplayedChild());
	}

	@Test
	public void nextFromListLoadsPageWithoutSwitchingPanel() {
		iv.getChildAt(InfoView.COVER_VIEW).performClick();
		// From the list panel, next moves from chapter 0 to 1: the page loads but the list panel
		// stays displayed.
		iv.next();
		assertEquals(PAGE_1, page().getLastLoadedUrl());
		assertEquals(InfoView.LIST_VIEW, iv.getDisplayedChild());
	}

	@Test
	public void contentsButtonGoesBackToListWithBlankPage() {
		tapChapter(2);
		headerButton(R.drawable.book_contents).performClick();
		assertEquals(InfoView.LIST_VIEW, iv.getDisplayedChild());
		// The WebView's last loadData content is expected to be empty after going back to the
		// list.
		assertEquals("", page().getLastLoadData().data);
	}

	@Test
	public void searchBarCallsPageSearch() {
		tapChapter(1);
		// Child 1 of the page panel is the search bar: the field, then the previous and next
		// buttons.
		ViewGroup bar = (ViewGroup) ((ViewGroup) iv.getChildAt(InfoView.CONTENT_VIEW)).getChildAt(1);
		View search = headerButton(R.drawable.search);
		search.performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("javascript:resetSearch()", page().getLastLoadedUrl());

		EditText field = (EditText) bar.getChildAt(0);
		field.setText("it's");
		// Enter searches forward; the apostrophe is expected backslash-escaped inside the quoted
		// JavaScript argument, so it's becomes it\'s.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("javascript:searchNext('it\\'s')", page().getLastLoadedUrl());
		bar.getChildAt(1).performClick();
		assertEquals("javascript:searchPrev('it\\'s')", page().getLastLoadedUrl());
		field.setText("");
		bar.getChildAt(2).performClick();
		assertEquals("javascript:searchNext('')", page().getLastLoadedUrl());

		search.performClick();
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void speechReadsPageSentenceBySentence() throws Exception {
		tapChapter(1);
		ImageButton speech = (ImageButton) headerButton(R.drawable.speech);
		// Pressing speech swaps the icon to mute and calls syn() in the page, which answers
		// through Ext.setutt with each sentence.
		speech.performClick();
		assertEquals(R.drawable.mute_speech, shadowOf(speech.getDrawable()).getCreatedFromResId());
		assertEquals("javascript:syn()", page().getLastLoadedUrl());

		// setutt speaks the text, using the text itself as the utterance id; idling delivers the
		// completion, which asks the page for nextutt().
		js("Ext", "setutt", "Prince Diponegoro was born in Yogyakarta in 1785.");
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		assertEquals("Prince Diponegoro was born in Yogyakarta in 1785.", tts.getLastSpokenText());
		idle();
		assertEquals("javascript:nextutt()", page().getLastLoadedUrl());

		// After the last sentence a finished utterance asks for no more.
		js("Ext", "setutt", "He died in Makassar in 1855.");
		js("Ext", "endsyn");
		// A marker URL is loaded last, so after idling the test can see that the final completion
		// loaded nothing more; endSpeech is expected in the log instead.
		web.loadUrl("about:blank");
		idle();
		assertEquals("about:blank", page().getLastLoadedUrl());
		assertTrue(ShadowLog.getLogsForTag("puts").stream().anyMatch(l -> l.msg.equals("endSpeech")));
	}

	@Test
	public void speechStopsOnSecondPressAndOnLeavingPage() throws Exception {
		tapChapter(1);
		ImageButton speech = (ImageButton) headerButton(R.drawable.speech);
		speech.performClick();
		js("Ext", "setutt", "One.");
		// A second press stops the engine and restores the speech icon; no nextutt() follows, so
		// after idling syn() is still the last URL.
		speech.performClick();
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		assertTrue(tts.isStopped());
		assertEquals(R.drawable.speech, shadowOf(speech.getDrawable()).getCreatedFromResId());
		idle();
		assertEquals("javascript:syn()", page().getLastLoadedUrl());

		// Speaking, then the next page: its first press starts reading again.
		speech.performClick();
		iv.next();
		assertEquals(R.drawable.speech, shadowOf(speech.getDrawable()).getCreatedFromResId());
		speech.performClick();
		assertEquals("javascript:syn()", page().getLastLoadedUrl());
	}

	@Test
	public void pageSoundPlaysAssetAndFailsQuietly() throws Exception {
		// A missing asset is expected to leave duration 0 and not playing, with no exception
		// reaching the caller.
		js("AOSound", "load", "missing.wav");
		assertEquals(0, js("AOSound", "dur"));
		assertEquals(false, js("AOSound", "playing"));

		js("AOSound", "load", "chime.wav");
		// 300 is the duration that the media info provider set in start supplies for any source.
		assertEquals(300, js("AOSound", "dur"));
		js("AOSound", "play");
		assertEquals(true, js("AOSound", "playing"));
		js("AOSound", "seek", 120);
		idle();
		assertEquals(120, js("AOSound", "pos"));
		js("AOSound", "pause");
		assertEquals(false, js("AOSound", "playing"));
		js("AOSound", "stop");
		idle();
		assertEquals(0, js("AOSound", "pos"));

		// A second load replaces the first source.
		js("AOSound", "seek", 120);
		idle();
		js("AOSound", "load", "chime.wav");
		// Loading again starts at position 0 even though the old source had been seeked to 120.
		assertEquals(0, js("AOSound", "pos"));
	}

	@Test
	public void aboutPanelShowsLinkAndGoesBack() {
		tapChapter(3);
		assertEquals(InfoView.ABOUT_VIEW, iv.getDisplayedChild());
		ViewGroup about = (ViewGroup) iv.getChildAt(InfoView.ABOUT_VIEW);
		TextView text = (TextView) about.getChildAt(1);
		assertTrue(text.getText().toString().contains("powered by"));
		// The first URL span in the about text is clicked, and the activity is expected to start
		// an ACTION_VIEW intent.
		URLSpan link = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class)[0];
		link.onClick(text);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		about.performClick();
		assertEquals(InfoView.LIST_VIEW, iv.getDisplayedChild());
	}

	@Test
	public void webLinksOpenOutsideOthersLoadInPlace() {
		// An https link is handed to another activity and the call returns true; the asset page
		// URL returns false so the WebView loads it itself, and no intent is started.
		assertTrue(client().shouldOverrideUrlLoading(web, "https://en.wikipedia.org/wiki/Kartini"));
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://en.wikipedia.org/wiki/Kartini", open.getDataString());
		assertFalse(client().shouldOverrideUrlLoading(web, PAGE_2));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void adBannerReportsNoFill() {
		ViewGroup page = (ViewGroup) iv.getChildAt(InfoView.CONTENT_VIEW);
		// The banner is expected as the page panel's last child; the load ends with no fill, and
		// that error's name is expected in the log.
		assertTrue(page.getChildAt(page.getChildCount() - 1) instanceof AdView);
		assertTrue(ShadowLog.getLogsForTag("puts").stream().anyMatch(l -> l.msg.equals("ERROR_CODE_NO_FILL")));
	}

	@Test
	public void menuKeyTogglesHeader() {
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.GONE, header.getVisibility());
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, header.getVisibility());
	}

	@Test
	public void disableTTSRemovesSpeechButton() {
		// Only the speech button goes away; the search button is checked to remain.
		iv.disableTTS();
		assertNull(headerButton(R.drawable.speech));
		assertTrue(headerButton(R.drawable.search) != null);
	}

	@Test
	public void readingPositionIsRestored() {
		// setChapter(2) loads chapter 2's page, and prev then loads chapter 1's; setPageScrollY is
		// expected to scroll through a javascript: URL.
		iv.setChapter(2);
		assertEquals(2, iv.getChapter());
		assertEquals(PAGE_2, page().getLastLoadedUrl());
		iv.prev();
		assertEquals(PAGE_1, page().getLastLoadedUrl());
		iv.setPageScrollY(240);
		assertEquals("javascript:window.scrollTo(0,240);", page().getLastLoadedUrl());
	}

	@Test
	public void listCallsKeepItemsAndListParallel() {
		// After clearItems the list is empty; addItem and populate both append, so b lands at
		// index 1 behind a, and tapping index 1 loads b's URL, showing that items and list entries
		// stay aligned.
		iv.clearItems();
		assertEquals(0, list.getCount());
		InfoView.DefaultItem a = new InfoView.DefaultItem();
		a.setName("A");
		a.setURL("file:///android_asset/html_data/a.html");
		InfoView.DefaultItem b = new InfoView.DefaultItem();
		b.setName("B");
		b.setURL("file:///android_asset/html_data/b.html");
		iv.addItem(a);
		iv.populate(Arrays.<InfoView.Item>asList(b));
		assertEquals("B", list.getItemAtPosition(1));
		tapChapter(1);
		assertEquals(b.getURL(), page().getLastLoadedUrl());
	}

	@Test
	public void pagePrintIsLogged() throws Exception {
		// Text passed to Ext.print is expected verbatim under the puts log tag.
		js("Ext", "print", "hello from the page");
		assertTrue(ShadowLog.getLogsForTag("puts").stream().anyMatch(l -> l.msg.equals("hello from the page")));
	}
}
