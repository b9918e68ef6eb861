/*
 * Hosts a three-tab translator screen (text, voice, camera) in a pager with icon tabs, and owns
 * the text-to-speech engine and audio track used for playback. onCreate builds the views through
 * init. onResume either sets up speech and picks the opening tab from the EXTRA_TRANS extra, or
 * asks for the camera permission under request code 9000. onPause and onDestroy shut speech down
 * and release audio, so the engine is rebuilt on each resume. The header's upload action sends the
 * shown tab's source text to the map and closes the screen.
 */
package jp.co.bralavel.app.pinnar.scantext;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper.FaAction;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper.FaCategory;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.map.MapActivity;
import jp.co.bralavel.app.pinnar.scantext.view.SViewPager;
import jp.co.bralavel.app.pinnar.scantext.view.Translator;

import listeners.TtsInitListener;
import model.TextValue;
import androidx.core.app.ActivityCompat;
import tasks.ExecutorTask;

public class TranslatorActivity extends PinnarBaseActivity {
	/**
	 * Only this permission is checked on resume; until it is granted, speech is not set up and no
	 * tab is chosen from the intent.
	 */
	public static final String[] cameraPermissions = { Manifest.permission.CAMERA };

	/**
	 * Builds one Translator per position for the three tabs.
	 */
	public final class TabPagerAdapter extends FragmentPagerAdapter {
		public TabPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return 3;
		}

		@NonNull
		@Override
		public Fragment getItem(int position) {
			// 0 text, 1 voice, 2 camera: the mode of each tab is its position.
			return Translator.newInstance(position);
		}
	}

	public WeakReference<? extends Fragment> fragmentRef;
    public SViewPager viewPager;
    public ImageView gifAnimeView;
	public TextView popupText;
	public HeaderView headerView;
	public TabLayout tabLayout;
	public TextToSpeech textToSpeech;
	public AudioTrack audioTrack;

	/**
	 * Returns early when an engine exists, so repeated resumes make one engine; after onPause or
	 * onDestroy nulls the field, the next call makes a fresh one.
	 */
	public void setupTextToSpeech() {
		if (textToSpeech != null) return;
		textToSpeech =
				new TextToSpeech(this, new TtsInitListener(this));
		textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {

			@Override
			public void onStart(String utteranceId) {
				// Utterance callbacks arrive off the main thread, so the loading change is posted
				// to the UI through a view.
				tabLayout.post(() -> setSpeechActive(true));
			}

			@Override
			public void onDone(String utteranceId) {
				tabLayout.post(() -> setSpeechActive(false));
			}

			@Override
			public void onError(String utteranceId) {
				tabLayout.post(() -> setSpeechActive(false));
			}
		});
		// Speech is played as media, and volume keys are pointed at the music stream so they
		// change speech volume on this screen.
		textToSpeech.setAudioAttributes(new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_MEDIA)
				.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
				.build());
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	/**
	 * Starts the frame animation only if it is stopped and stops it only if it runs, so repeated
	 * calls do nothing extra; with no drawable, only visibility changes.
	 */
	public void setAnimationVisible(boolean visible) {
		gifAnimeView.setVisibility(visible ? View.VISIBLE : View.GONE);
		AnimationDrawable anime = (AnimationDrawable) gifAnimeView.getDrawable();
		if (anime != null) {
			if (visible && !anime.isRunning()) anime.start();
			else if (!visible && anime.isRunning()) anime.stop();
		}
	}
	public void setSpeechActive(boolean active) {
		if (active) showLoading();
		else hideLoading();
	}
	/**
	 * id is a string resource; the text is set only when showing, so hiding keeps the last text.
	 */
	public void setPopupMessage(int id, boolean visible) {
		popupText.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible) popupText.setText(id);
	}
    /**
     * Stops speech and the audio track only when each is playing; neither is released here.
     */
    public void stopPlayback()
	{
		if(textToSpeech != null && textToSpeech.isSpeaking()) textToSpeech.stop();
		if(audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
			audioTrack.stop();
	}

	/**
	 * Any view attached to the window works, since only its window token is used; it returns
	 * quietly for a null view, a missing service or a detached view with no token.
	 */
	public void hidekey(View v) {
		if (v == null) return;
		InputMethodManager manager =
				(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if (manager == null) return;
		IBinder token = v.getWindowToken();
		if (token == null) return;
		manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public List<String> texts;

	/**
	 * The shown tab's text (typed, said or scanned) goes back to the map, whose keyword search
	 * takes it (MapActivity, EXTRA_SCANTEXTDATA).
	 */
	public void searchOnMap() {
		// Each Translator's mode is compared with the shown pager position, e.g. position 1 picks
		// the voice tab's text; if none matches, nothing starts.
		for (Fragment f : getSupportFragmentManager().getFragments()) {
			if (f instanceof Translator && ((Translator) f).mode == viewPager.getCurrentItem())
				startActivity(MapActivity.createIntent(this)
						.putExtra("EXTRA_SCANTEXTDATA", new TextValue(((Translator) f).sourceText)));
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	public void init() {
		// Must run before the lookups below, which read views from this layout.
		setContentView(R.layout.activity_translator);

		headerView = findViewById(R.id.headerview);

        popupText = findViewById(R.id._popup);
		tabLayout = findViewById(R.id.tabbar);
		viewPager = findViewById(R.id.tabpager);
        gifAnimeView = findViewById(R.id.gifanime);
        gifAnimeView.setVisibility(View.GONE);

        headerView.setListener(new HeaderView.HeaderListener() {
			@Override public void onFavorite() {}
			@Override public void onFavoriteSave() {}
			@Override public void onCancel() {}
			@Override public void onHelp() {}
			@Override public void onSave() {}
			@Override public void onUpload() { searchOnMap(); finish(); }
			@Override public void onArrow() {}
			@Override public void onTrimVideoNext() {}
			@Override public void onClose() {}
		});

		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.touchEnabled = false;
		// All three pages stay attached, so searchOnMap can find the shown tab's fragment among
		// the manager's fragments.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(adapter);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int pos, float fa, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int value) { }

			@Override
			public void onPageSelected(int position) {
				// Hides any keyboard left open from the text tab whenever another page is
				// selected.
				hidekey(viewPager);
				if (position == 0) {
					FirebaseAnalyticsHelper.logEvent(FaCategory.TRANS_TEXT, FaAction.TRANS_TAB_TEXT, null, null);
				} else if (position == 1) {
					FirebaseAnalyticsHelper.logEvent(FaCategory.TRANS_VOICE, FaAction.TRANS_TAB_VOICE, null, null);
				} else if (position == 2) {
					FirebaseAnalyticsHelper.logEvent(FaCategory.SCANTEXT, FaAction.HOME_SCANTEXT, null, null);
				}
			}
		});

		// Tabs are made from the adapter here, so icons are set after this call; each null check
		// guards a tab index missing from the bar.
		tabLayout.setupWithViewPager(viewPager);
		int[] icons = {
				R.drawable.ic_text,
				R.drawable.ic_sound,
				R.drawable.ic_scan,
		};
		TabLayout.Tab t0 = tabLayout.getTabAt(0);
		if (t0 != null) {
			t0.setIcon(icons[0]);
		}
		TabLayout.Tab t1 = tabLayout.getTabAt(1);
		if (t1 != null) {
			t1.setIcon(icons[1]);
		}
		TabLayout.Tab t2 = tabLayout.getTabAt(2);
		if (t2 != null) {
			t2.setIcon(icons[2]);
		}
        popupText.setVisibility(View.GONE);

		/// Ask the recognizer app for the languages it supports; the answer is handled off the main thread
		if (SpeechRecognizer.isRecognitionAvailable(this)) {
			// Sent as an ordered broadcast with an initial result of RESULT_OK; the receiver reads
			// the result extras the recognizer app filled in.
			Intent request = new Intent("android.speech.action.GET_LANGUAGE_DETAILS");
			request.setPackage("com.google.android.googlequicksearchbox");

			sendOrderedBroadcast(request, null,
					new BroadcastReceiver() {
						final static int resultCode = 0;
		
						@Override
						public void onReceive(final Context context, Intent intent) {
							final Bundle results = getResultExtras(true);
							// No supported-language list means nothing to process, so the receiver
							// returns without going async.
							if (results == null || !results.containsKey("android.speech.extra.SUPPORTED_LANGUAGES"))
								return;
							// goAsync keeps the broadcast pending after onReceive returns; the
							// PendingResult is handed to the task so it can finish it from the
							// worker thread.
							final PendingResult result = goAsync();
							// A new single-thread executor is made for each answer received.
							ExecutorService service = Executors.newSingleThreadExecutor();
							ExecutorTask r = new ExecutorTask(2, TranslatorActivity.this, results, result);
							service.submit(r);
						}
					}, null, Activity.RESULT_OK, null, null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (textToSpeech != null) {
			textToSpeech.shutdown();
			textToSpeech = null;
		}
		if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
			audioTrack.stop();
		if (audioTrack != null) {
			audioTrack.release();
			audioTrack = null;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if (textToSpeech != null) {
			textToSpeech.shutdown();
			textToSpeech = null;
		}
		if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
			audioTrack.stop();
		if (audioTrack != null) {
			audioTrack.release();
			audioTrack = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			// When a permission was denied without a rationale to show: if the camera is still
			// missing the screen closes, otherwise the app settings screen opens.
			case 9000: {
				if (PinnarBaseActivity.anyDenied(grantResults) &&
						!shouldShowRationale(permissions)) {
					if (!hasAllPermissions(cameraPermissions))
						finish();
					else openAppSettings();
				}
				if (fragmentRef != null) {
					Fragment f = fragmentRef.get();
				}
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		boolean ret = hasAllPermissions(cameraPermissions);
		if (ret) {
			setupTextToSpeech();

			Intent intent = getIntent();
			String what = intent.getStringExtra("EXTRA_TRANS");
			// The extra is removed once read, so a later resume does not switch tabs again; e.g.
			// "2" opens the camera tab, while null or any other value keeps the current tab.
			intent.removeExtra("EXTRA_TRANS");
			if ("0".equals(what)) viewPager.setCurrentItem(0);
			else if ("1".equals(what)) viewPager.setCurrentItem(1);
			else if ("2".equals(what)) viewPager.setCurrentItem(2);

		} else {
			ActivityCompat.requestPermissions(this, cameraPermissions, 9000);
		}
	}
}
