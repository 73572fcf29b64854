/*
 * Shows a tabbed pager of text pages parsed from the "gdTexts" JSON argument and reads page text
 * aloud when text-to-speech mode is on. onCreateView parses the texts and hands them to
 * PhotoPagerAdapter, links the tabs to the pager, keeps the first text as the greeting and reads
 * the current speech mode. Selecting a page reads the mode again and speaks that page's text.
 * speakGreetingOnce depends on ttsState, which onCreateView sets, and onStop halts any speech.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GirlsDatingFragment extends BaseFragment {

	public static Activity hostActivity;
	public static Context appContext;
	/**
	 * Null until onCreateView runs, so a speakGreetingOnce call before then speaks nothing.
	 */
	public TtsSettings.TtsModeValue ttsState;

	String greeting = "Привет";
	/**
	 * Set only after the greeting has actually been spoken, so while speech is off, later calls
	 * can still speak it once the mode turns on.
	 */
	private boolean greeted = false;

	@Override
	public void speakGreetingOnce() {
		super.speakGreetingOnce();
		if (!greeted) {
			if (ttsState == TtsSettings.TtsModeValue.TTS_ON) {
				// Stopping first cuts off any text still playing, so the greeting does not queue
				// behind it.
				TtsPlayer.stop();
				TtsPlayer.speak(greeting);
				greeted = true;
			}
		}
	}

	@Override
	public boolean isSpeechEnabled() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View v = inflater.inflate(unnamed.gd.R.layout.fragment_gd_new,
				container, false);
		TabLayout tabLayout = (TabLayout) v
				.findViewById(unnamed.gd.R.id.tabs);
		TextsResponse tr = new JsonMapper().parse(
				getArguments().getString("gdTexts"), TextsResponse.class);

		// Keeps this instance across configuration changes, so greeted and ttsState survive a
		// rotation while the view is rebuilt.
		setRetainInstance(true);

		// Static references, replaced each time the view is built; the activity's is released
		// with the view, and the context is the application's, which outlives any activity.
		hostActivity = getActivity();
		appContext = getActivity().getApplicationContext();

		final List<Text> texts = tr.getTexts();

		PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter(
				getActivity().getLayoutInflater(), texts,
				getArguments().getString("postHeader"), getActivity());

		photoPagerAdapter.setImageUrl(getArguments().getString("category"));

		ViewPager viewPager = (ViewPager) v
				.findViewById(unnamed.gd.R.id.photo_pager);

		viewPager.setAdapter(photoPagerAdapter);

		tabLayout.setupWithViewPager(viewPager);

		// The first page's text replaces the default greeting, so the greeting matches the page
		// shown first.
		greeting = texts.get(0).getText();
		ttsState = TtsModeResolver.getMode(getActivity()
				.getBaseContext());
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				// Read again on every selection, so a change in speech settings takes effect
				// without rebuilding the view.
				ttsState = TtsModeResolver.getMode(getActivity()
						.getBaseContext());

				if (ttsState == TtsSettings.TtsModeValue.TTS_ON) {
					TtsPlayer.stop();
					TtsPlayer.speak(texts.get(position).getText());
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
		});

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle("");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		hostActivity = null;
	}

	@Override
	public void onStop() {
		super.onStop();
		TtsPlayer.stop();
	}

}
