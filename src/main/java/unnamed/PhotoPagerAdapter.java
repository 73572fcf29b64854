/*
 * Fills each ViewPager page from one entry of a text list. A page holds the shared post header,
 * the text (tap to hear it when speech is on), an overflow view with the text past the fourth
 * rendered line, a comments button, a native ad, a header image and a flow layout of user cards.
 * instantiateItem builds and binds a page, then calls loadRandomPhotos. Its request callback
 * inflates one card per returned user, fills it through the small setter helpers and opens
 * showUserMenu on tap. imageUrl is read as each page is built, so setImageUrl affects only pages
 * built after the call.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.apache.android.FragmentActivity;
import org.apmem.tools.layouts.FlowLayout;

import ru.russia.eastern.europe.video.chat.dating.girls.GirlsDatingResources;

public class PhotoPagerAdapter extends PagerAdapter {
	String postHeader;
	String imageUrl;
	LayoutInflater inflater;
	List<Text> pages = null;
	Activity activity;
	private PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);

	public PhotoPagerAdapter(LayoutInflater inflater, List<Text> pages,
			String postHeader, Activity activity) {
		this.pages = pages;
		this.postHeader = postHeader;
		this.inflater = inflater;
		this.activity = activity;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Each page's root view is also its key object, so an identity check matches them.
	 */
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return pages.size(); 
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Tab titles are one-based, e.g. position 0 gives the page label followed by " 1".
		return GirlsDatingResources.page + " " + (position + 1);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		
		
		// Inflated without a parent, and added to the container only at the end of this method.
		ScrollView container_view = (ScrollView) inflater.inflate(
				unnamed.gd.R.layout.pager_item, null);

		ImageView image = (ImageView) container_view
				.findViewById(unnamed.gd.R.id.tts_state);
		
		TextView title = (TextView) container_view
				.findViewById(unnamed.gd.R.id.post_header);

		TextView text = (TextView) container_view
				.findViewById(unnamed.gd.R.id.tts_text);
		
		TextView text_more= (TextView) container_view
				.findViewById(unnamed.gd.R.id.tts_more);

		final FlowLayout relatedLayout = (FlowLayout)container_view.findViewById(unnamed.gd.R.id.flowland);
		
		Button comments = (Button)container_view
				.findViewById(unnamed.gd.R.id.button);
		
		comments.setText(GirlsDatingResources.comments);
		
		comments.setOnClickListener(new View.OnClickListener() {
		    @Override  
		    public void onClick(View arg0) {  
		    	FragmentManager fm = activity.getFragmentManager();
		    	// position is captured per page, so each button opens comments for its own text's
		    	// id.
		    	CommentsDialogFragment commentsDialog = CommentsDialogFragment.newInstance(pages.get(position).getTextId());
		    	commentsDialog.show(fm, "comments");				
		    }  
		 });  
		
		NativeExpressAdView adView = (NativeExpressAdView) container_view.findViewById(unnamed.gd.R.id.adView);
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

		// A new ad request is made every time a page is instantiated, including when the pager
		// rebuilds a page scrolled back into range.
		adView.loadAd(adRequestBuilder.build());
		
		
		DisplayImageOptions options;
		final String ttstext = pages.get(position).getText();

		title.setText(postHeader);
		text.setText(ttstext);
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode is read at tap time, so a settings change applies without rebuilding
				// the page.
				if (TtsModeResolver.getMode(activity) == TtsSettings.TtsModeValue.TTS_ON) {
					TtsPlayer.stop();
					TtsPlayer.speak(ttstext);
				}
			}
		});
		
		// text beyond the fourth line goes to the "more" view
		text.post(new Runnable() {
			@Override
			public void run() {
				// Runs after layout, because the line count and getLayout are not ready before the
				// text has been measured.
				if (text.getLineCount() >= 4) {
					// Line indexes start at 0, so index 3 is the fourth line. For a 300-character
					// text whose fourth line ends at offset 180, the overflow view shows
					// characters 180 to 299.
					int lineEndIndex = text.getLayout().getLineEnd(3);
					// More than one character must remain. For a length of 181 with the line
					// ending at 180, the check 180 < 180 fails and the last character is not
					// moved.
					if (lineEndIndex < ttstext.length() - 1) {
						text_more.setVisibility(View.VISIBLE);
						text_more.setText(ttstext.substring(lineEndIndex));
					}
				}
			}
		});
		
		// Tapping the overflow speaks the whole text, not only the part shown in it.
		text_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TtsModeResolver.getMode(activity) == TtsSettings.TtsModeValue.TTS_ON) {
					TtsPlayer.stop();
					TtsPlayer.speak(ttstext);

				}
			}
		});

		// A resource integer picks the image display: 2 uses the default CornerTransform, 1 uses
		// CornerTransform(0, 4), and any other value uses no custom displayer. All three share
		// memory and disk caching, power-of-two downsampling and one placeholder for loading,
		// empty URI and failure.
		int roundedImages = activity.getResources().getInteger(
				unnamed.gd.R.integer.gd__settings_rounded_images);

		if (roundedImages == 2) {
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.showImageOnLoading(unnamed.gd.R.drawable.empty_6)
					.showImageForEmptyUri(unnamed.gd.R.drawable.empty_6)
					.showImageOnFail(unnamed.gd.R.drawable.empty_6).cacheOnDisk(true).considerExifParams(true)
					.displayer(new CornerTransform()).build();
		} else if (roundedImages == 1) {
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.showImageOnLoading(unnamed.gd.R.drawable.empty_6)
					.showImageForEmptyUri(unnamed.gd.R.drawable.empty_6)
					.showImageOnFail(unnamed.gd.R.drawable.empty_6).cacheOnDisk(true).considerExifParams(true)
					.displayer(new CornerTransform(0, 4)).build();
		} else {
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.showImageOnLoading(unnamed.gd.R.drawable.empty_6)
					.showImageForEmptyUri(unnamed.gd.R.drawable.empty_6)
					.showImageOnFail(unnamed.gd.R.drawable.empty_6).cacheOnDisk(true).considerExifParams(true).build();
		}

		// Every page loads the same imageUrl, which the fragment sets from its "category"
		// argument.
		ImageLoader.getInstance().displayImage(imageUrl, image, options);
		
		
		((TextView)container_view.findViewById(unnamed.gd.R.id.Also_top_sites))
			.setText(GirlsDatingResources.girls_list_1);
		
		
		// One request per instantiated page, and each callback fills only this page's layout.
		loadRandomPhotos(relatedLayout);
		
		container.addView(container_view, 0);
		// This view is the object the pager later passes to isViewFromObject and destroyItem.
		return container_view;

	}
	
	
	private void loadRandomPhotos(final FlowLayout relatedLayout) {
		// Country, gender and language come from string resources, and the photo size is fixed at
		// "180".
		RequestBuilder rb = RequestBuilder
				.create("RandPhotoUsersList")
				.param("country", activity.getString(unnamed.gd.R.string.gd_country_id))
				.param("gender", activity.getString(unnamed.gd.R.string.gd_gender_id))
				.param("language", activity.getString(unnamed.gd.R.string.gd_language_id))
				.param("photosize", "180");

		rb.executeTyped(new RequestBuilder.RequestCallback<UserListResponse>() {
			@Override
			public void onSuccess(UserListResponse usersResponse) {
				// Cleared first, so a repeated callback does not add a second set of cards.
				relatedLayout.removeAllViews();
				// When users is null the layout stays empty. onFailure does nothing, so a failed
				// request also leaves it empty.
				if (usersResponse.users != null)
					for (final UserInfo u : usersResponse.users) {
						LayoutInflater mInflater = LayoutInflater
								.from(activity);
						ViewGroup vg = (ViewGroup) mInflater.inflate(
								unnamed.gd.R.layout.fragment_users2, relatedLayout,
								false);

						ImageView image = (ImageView) vg
								.findViewById(unnamed.gd.R.id.header__author);

						TextView name = (TextView) vg
								.findViewById(unnamed.gd.R.id.name);

						TextView place = (TextView) vg
								.findViewById(unnamed.gd.R.id.place);

						TextView status = (TextView) vg
								.findViewById(unnamed.gd.R.id.status2);

						TextView details = (TextView) vg
								.findViewById(unnamed.gd.R.id.details);
						
						TextView votes_2 = (TextView) vg
								.findViewById(unnamed.gd.R.id.votes2);
						
						loadImage(image, u.avatar);

						setTextValue(name, u.authorName);

						setBadge(votes_2, u.userType, u.votes);
						
						
						// Shown as "COUNTRY/CITY" in upper case, with a city of "0" replaced by
						// "--", e.g. "fr" and "Paris" give "FR/PARIS", and "fr" and "0" give
						// "FR/--".
						setPlainText(
								place,
								(u.authorCountry.toUpperCase() + "/" + (u.authorCity
										.toUpperCase().equals("0") ? "--" : u.authorCity
										.toUpperCase())));
						
						
						setStatusDrawable(status, u.statusText, u.status);
							
						setOptionalText(details, u.details);

						
						vg.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								showUserMenu(v, u);
							}
						});
						
						relatedLayout.addView(vg);
					}
			}

			@Override
			public void onFailure(String msg) {
			}
		});
	}

	/**
	 * Hidden unless the text is non-null and not "0". When shown, it gets a leading space, e.g.
	 * "abc" displays as " abc".
	 */
	private void setOptionalText(TextView textview, String text) {
		textview.setVisibility(View.GONE);
		if ((text != null) && (!text.equals("0"))) {
			textview.setText(" " + text);
			textview.setVisibility(View.VISIBLE);
		}
	}

	public void setPlainText(TextView textview, String text) {
		textview.setText(text);
	}

	/**
	 * Type "1" or "2" always shows its own icon. The text stays blank unless votes is non-null and
	 * not "0", in which case the count is shown in a type-specific colour. Any other type shows a
	 * heart and the count only for non-zero votes, and otherwise stays hidden.
	 */
	public void setBadge(TextView textview, String userType, String votes) {
		textview.setVisibility(View.GONE);
		if (userType.equals("1")) {
			int resId = unnamed.gd.R.drawable.ic_gemma_vote;
			textview.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
			textview.setVisibility(View.VISIBLE);
			textview.setText("");

			if ((votes != null) && (!votes.equals("0"))) {
				textview.setTextColor(textview.getContext().getResources()
						.getColor(unnamed.gd.R.color.gd__votes_vip));
				textview.setText(votes);
			}
		} else if (userType.equals("2")) {
			int resId = unnamed.gd.R.drawable.ic_webcam_vote;
			textview.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
			textview.setVisibility(View.VISIBLE);
			textview.setText("");

			if ((votes != null) && (!votes.equals("0"))) {
				textview.setTextColor(textview.getContext().getResources()
						.getColor(unnamed.gd.R.color.gd__votes_cam));
				textview.setText(votes);
			}
		} else { 
			// default: votes only
			if ((votes != null) && (!votes.equals("0"))) {
				int resId = unnamed.gd.R.drawable.ic_heart;
				textview.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
				textview.setTextColor(textview.getContext().getResources()
						.getColor(unnamed.gd.R.color.gd__votes_normal));
				textview.setText(votes);
				textview.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setTextValue(TextView textview, String text) {
		textview.setText(text);
	}

	private void loadImage(ImageView image, String url) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.showImageOnLoading(unnamed.gd.R.drawable.empty_6)
				.showImageForEmptyUri(unnamed.gd.R.drawable.empty_6)
				.showImageOnFail(unnamed.gd.R.drawable.empty_6).cacheOnDisk(true).considerExifParams(true).build();
		
		ImageLoader.getInstance().displayImage(url, image, options);
	}

	/**
	 * Statuses 0 and 2 show the offline icon plus the status text when it is non-null and not "0".
	 * Statuses 1, 3, 4 and 5 show only their icon. Any other value leaves the view hidden and
	 * empty.
	 */
	private void setStatusDrawable(TextView textview, String text, int status) {
		int resId = 0;
		textview.setVisibility(View.GONE);
		textview.setText("");

		switch (status) {
		case 0:
			resId = unnamed.gd.R.drawable.ic_status_offline;
			textview.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
			if ((text != null) && (!text.equals("0"))) {
				textview.setText(text);
			}
			textview.setVisibility(View.VISIBLE);
			break;
		case 1:
			resId = unnamed.gd.R.drawable.ic_status_online;
			textview.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
			textview.setVisibility(View.VISIBLE);
			break;
		case 2:
			resId = unnamed.gd.R.drawable.ic_status_offline;
			textview.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
			if ((text != null) && (!text.equals("0"))) {
				textview.setText(text);
			}
			textview.setVisibility(View.VISIBLE);
			break;
		case 3:
			resId = unnamed.gd.R.drawable.ic_status_sleep;
			textview.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
			textview.setVisibility(View.VISIBLE);
			break;
		case 4:
			resId = unnamed.gd.R.drawable.ic_status_chat;
			textview.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
			textview.setVisibility(View.VISIBLE);
			break;
		case 5:
			resId = unnamed.gd.R.drawable.ic_status_browse;
			textview.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
			textview.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	
		/**
		 * Items are added by title alone with no ids, so the listener tells them apart by
		 * comparing each item's string form with the same labels.
		 */
		private void showUserMenu(View view, final UserInfo user) {	
		PopupMenu popup = new PopupMenu(
				view.getContext(), view);
		
		popup.getMenu().add(GirlsDatingResources.chat);
		popup.getMenu().add(GirlsDatingResources.profile);
		popup.getMenu().add(GirlsDatingResources.report_abuse);
		// Showing before setting the listener is fine, because the listener is only looked up when
		// an item is clicked.
		popup.show();
		
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {

							 // Opening chat needs the host activity to be this FragmentActivity
							 // type, otherwise the cast fails.
							 if (String.valueOf(item).equals(GirlsDatingResources.chat)) {
									((FragmentActivity) activity).openVideoChat(user);
								 
							 }
							 if (String.valueOf(item).equals(GirlsDatingResources.report_abuse)) {
									
								 	FragmentManager manager = activity.getFragmentManager(); 	
									
									// The report dialog uses the author id as its argument and the
									// author's name as its fragment tag, while the profile dialog
									// below uses a fixed tag.
									ReportDialog reportDialog = ReportDialog.newInstance(String.valueOf(user.authorId));
									
									reportDialog.show(manager, user.authorName);
									
							 
							 }
							 
							 if (String.valueOf(item).equals(GirlsDatingResources.profile)) {
									
									FragmentManager manager = activity.getFragmentManager(); 
									
									UserInfoDialog.newInstance(user)
										.show(manager,"userinfoprofile2");
								 
							 }

							// Every click is reported as handled, whichever item was chosen.
							return true; // or false to continue
						}
		});
	}

}
