package com.norrivan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

/**
 * Speaks one utterance at a time through TextToSpeech and tells the listener, on the main thread,
 * when it is done. A stopped utterance is not reported.
 */
public class SpeechSynth {

	public interface SpeechListener {
		void onSpeechComplete(String utterance);
	}

	private final TextToSpeech tts;
	private final Handler main = new Handler(Looper.getMainLooper());

	public SpeechSynth(Context context, final SpeechListener listener) {
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				Log.i("puts", "SpeechSynth.onInit " + status);
			}
		});
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
			}

			@Override
			public void onDone(final String utteranceId) {
				// Progress callbacks come on a binder thread.
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onSpeechComplete(utteranceId);
					}
				});
			}

			@Override
			public void onError(String utteranceId) {
				Log.e("puts", "SpeechSynth.onError " + utteranceId);
			}
		});
	}

	/**
	 * The text is its own utterance id, so the listener gets it back when it is done.
	 */
	public void speak(String text) {
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
	}

	public void stop() {
		tts.stop();
	}
}
