/*
 * Shows one review page, picked by the position string passed in its arguments. onCreateView wires
 * the share and tab buttons and, when online, starts async_pageload. That task posts an XML
 * request for the review id at this position and parses the reply into the review fields and
 * parallel critic and user lists. Its onPostExecute then fills the views and builds one clickable
 * row per entry. Sharing goes through commonfns.adapter when it is set and the commonfns ID string
 * is non-empty; otherwise the data is copied into static fields of ReviewPageViewActivity and
 * Facebook authorization starts. The str_*dialog fields must be set before share() runs.
 */
package com.fenberel.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.HTTP;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One instance per page. The str_* review fields are written by the background task and read on
 * the UI thread once onPostExecute runs.
 */
public class Fragmentreview extends Fragment {

	/**
	 * Bundle key for the page position. Every later read parses it with Integer.parseInt and uses
	 * it as an index into the commonfns lists.
	 */
	public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
	View root;
	String str_image_url;
	Display display;
	String str_title;
	String str_date;
	String str_review_full;
	int y;
	/**
	 * Set to true only when this page's position equals commonfns.review_selected_position. It
	 * gates the loading dialog so that only that one page shows it.
	 */
	boolean selectedpage = false;
	int x;
	ProgressDialog progress;
	/**
	 * Kept so that onDestroyView and onDestroy can cancel a load that is still running. It stays
	 * null when no connection was reported at creation.
	 */
	async_pageload async_pageloadobj;
	/**
	 * This and the other *dialog fields below are filled by a critic row's share button just
	 * before share() reads them.
	 */
	String str_image_urldialog;
	String str_titledialog;
	String str_datedialog;
	String str_review_fulldialog;
	LinearLayout usr_rvw_btn;
	LinearLayout critix_rvw_btn;
	/**
	 * Starts empty so the share fallback has a non-null value even before the load has set it.
	 */
	String str_review_url = "";
	String str_url_dialog;
	String Review_Author;
	String Review_Authordialog;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Wraps the position as a one-entry Bundle. For example, newInstance("3") makes the page read
	 * "3" and use index 3.
	 */
	public static final Fragmentreview newInstance(String message)
	{
		Fragmentreview f = new Fragmentreview();
		Bundle bdl = new Bundle(1);
		bdl.putString(EXTRA_MESSAGE, message);
		f.setArguments(bdl);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Needs arguments created by newInstance, and a message that parses as an int; otherwise
		// getString or parseInt throws here.
		String message = getArguments().getString(EXTRA_MESSAGE);
		if (commonfns.review_selected_position == Integer.parseInt(message)) {
			selectedpage = true;
		}

		// The loader is initialised on every onCreateView with the config from commonfns.
		imageLoader.init(commonfns.getloaderconfig(getActivity()));
		display = getActivity().getWindowManager().getDefaultDisplay();
		// x is four fifths of the screen width. For example, a width of 1080 gives 864, which
		// later sizes the user-review dialog.
		x = (display.getWidth()) * 4 / 5;
		y = (display.getHeight()) * 1 / 2;
		View v = inflater.inflate(R.layout.reviewpageactivity, container,
				false);
		root = v;

		// The page's own share button asks for confirmation first. It then shares the main review,
		// not a critic review.
		Button btn_share = (Button) root.findViewById(R.id.btn_share);
		btn_share.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				try {
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_confirm);
					TextView txt_dialog_text = (TextView) dialog
							.findViewById(R.id.txt_dialog_text);
					txt_dialog_text
							.setText(getString(R.string.do_you_want_to_share_this_review_));
					Button dialogCancelbutton = (Button) dialog
							.findViewById(R.id.btn_dialog_cancel);
					Button dialogButton = (Button) dialog
							.findViewById(R.id.btn_dialog_ok);
					dialogButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							String url;
							try {
								// Looks up the web URL at this page's index. Any exception, such
								// as a short or null list, falls back to str_review_url.
								url = commonfns.Review_Web_Url.get(
										Integer.parseInt(getArguments().getString(EXTRA_MESSAGE)))
										.toString();
								Log.e("urllllllllllllllllllllllllll", url);
							} catch (Exception e) {
								url = str_review_url;
							}
							try {
								// The first branch posts through the configured adapter. The else
								// branch stores the data in static fields and starts
								// authorization.
								if (commonfns.adapter != null
										&& !commonfns.FenberelID.equals("")) {
									// Relaxes the thread policy so the updateStory call on the UI
									// thread is not stopped by StrictMode checks.
									StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
											.permitAll().build();
									StrictMode.setThreadPolicy(policy);
									commonfns.adapter.updateStory(str_title
											+ " Read more..", Review_Author,
											str_title, Html.fromHtml(
													str_review_full).toString(),
											str_review_url, str_image_url,
											new MessageListener());
									// The progress dialog opened here is dismissed by
									// MessageListener in both its success and error callbacks.
									progress = ProgressDialog.show(
											getActivity(), "Please Wait",
											"Loading...", true);
									progress.setCancelable(true);

								} else {
									// Hands the review over through static fields of
									// ReviewPageViewActivity, to be picked up after authorization
									// completes.
									ReviewPageViewActivity.url = url;
									ReviewPageViewActivity.str_title = str_title;
									ReviewPageViewActivity.str_auther = Review_Author;
									ReviewPageViewActivity.str_News_full = Html.fromHtml(str_review_full).toString();
									ReviewPageViewActivity.str_image_url = str_image_url;
									ReviewPageViewActivity.adapter.authorize(
											getActivity(), SocialAuthAdapter.Provider.FACEBOOK);
								}
								// Both branches dismiss the dialog, but an exception thrown before
								// this line leaves it open and is only logged.
								dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
					dialogCancelbutton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} catch (NullPointerException localNullPointerException) {
				} catch (Exception e5) {
					// A NullPointerException is swallowed silently; any other exception shows a
					// short "error" toast instead.
					Toast.makeText(getActivity(), "error", 1000).show();
				}

			}
		});

		// Loads only when isConnectingToInternet reports true. Otherwise the views keep their
		// layout defaults and no task exists to cancel.
		if (new cd(getActivity()).isConnectingToInternet()) {
			// executes the pageload asynctask
			async_pageloadobj = new async_pageload();
			async_pageloadobj.execute();
		}
		// These two containers act as tabs, and the two buttons below switch which one is visible.
		final LinearLayout userrvwlinear = (LinearLayout) root
				.findViewById(R.id.userrvwlinear);
		final LinearLayout critixrvwlinear = (LinearLayout) root
				.findViewById(R.id.critixrvwlinear);
		usr_rvw_btn = (LinearLayout) root.findViewById(R.id.usr_rvw_btn);
		critix_rvw_btn = (LinearLayout) root.findViewById(R.id.critix_rvw_btn);

		// Critic tab: highlights its own button, dims the user button, and shows only the critic
		// list.
		critix_rvw_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				critix_rvw_btn.setBackgroundResource(R.drawable.blue);
				usr_rvw_btn.setBackgroundResource(R.drawable.bluelight);

				critixrvwlinear.setVisibility(View.VISIBLE);
				userrvwlinear.setVisibility(View.GONE);

			}
		});
		// User tab: the mirror of the critic tab. onPostExecute also clicks it programmatically
		// when there are no critic reviews.
		usr_rvw_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				critix_rvw_btn.setBackgroundResource(R.drawable.bluelight);
				usr_rvw_btn.setBackgroundResource(R.drawable.blue);

				critixrvwlinear.setVisibility(View.GONE);
				userrvwlinear.setVisibility(View.VISIBLE);

			}
		});
		return v;
	}

	/**
	 * Cancels an unfinished load so that onPostExecute is skipped and never touches views that are
	 * being torn down. It then removes this fragment in its own transaction.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check is needed because the task is created only when a connection was
		// reported.
		if (async_pageloadobj != null)
			if (async_pageloadobj.getStatus() != AsyncTask.Status.FINISHED) {
				async_pageloadobj.cancel(true);

			}
		// Any exception from the remove transaction is caught and logged, so view teardown
		// continues.
		try {
			Fragment fragment = this;

			if (fragment != null) {
				getFragmentManager()
						.beginTransaction()
						.remove(fragment).commit();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Cancels the load again in case onDestroy runs without a prior onDestroyView having stopped
	 * it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (async_pageloadobj != null)
			if (async_pageloadobj.getStatus() != AsyncTask.Status.FINISHED) {
				async_pageloadobj.cancel(true);

			}
	}

	/**
	 * Shares a critic review using the str_*dialog fields set by the row dialog's share button. It
	 * follows the same two branches as the page share button.
	 */
	public void share() {
		try {
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_confirm);
			TextView txt_dialog_text = (TextView) dialog
					.findViewById(R.id.txt_dialog_text);
			txt_dialog_text
					.setText(getString(R.string.do_you_want_to_share_this_review_));
			Button dialogCancelbutton = (Button) dialog
					.findViewById(R.id.btn_dialog_cancel);
			Button dialogButton = (Button) dialog
					.findViewById(R.id.btn_dialog_ok);
			dialogButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String url;
					try {
						// The URL is still looked up by this page's index. Only when that lookup
						// throws is the critic's own str_url_dialog used.
						url = commonfns.Review_Web_Url.get(
								Integer.parseInt(getArguments().getString(EXTRA_MESSAGE))).toString();

					} catch (Exception e) {
						url = str_url_dialog;
					}
					if (commonfns.adapter != null
							&& !commonfns.FenberelID.equals("")) {

						StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
								.permitAll().build();
						StrictMode.setThreadPolicy(policy);
						System.out.println("Url: " + url);
						// Posts the critic's title, author and description, but the image is the
						// page's main str_image_url.
						commonfns.adapter.updateStory(str_titledialog
								+ " Read more..", Review_Authordialog,
								str_titledialog, str_review_fulldialog, url,
								str_image_url, new MessageListener());
						progress = ProgressDialog.show(getActivity(),
								"Please Wait", "Loading...", true);
						progress.setCancelable(true);

					} else {
						ReviewPageViewActivity.url = url;
						ReviewPageViewActivity.str_title = str_titledialog;
						ReviewPageViewActivity.str_auther = Review_Authordialog;
						ReviewPageViewActivity.str_News_full = str_review_fulldialog;
						ReviewPageViewActivity.str_image_url = str_image_url;
						ReviewPageViewActivity.adapter.authorize(getActivity(),
								SocialAuthAdapter.Provider.FACEBOOK);
					}
					dialog.dismiss();

				}
			});
			dialogCancelbutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (NullPointerException localNullPointerException) {
		} catch (Exception e5) {
			Toast.makeText(getActivity(), "error", 1000).show();
		}
	}

	/**
	 * Both callbacks dismiss the progress dialog that the share paths open just before calling
	 * updateStory.
	 */
	private final class MessageListener implements
			SocialAuthListener<Integer> {
		public void onExecute(String providerName, Integer t) {
			Integer status = t;
			// Treats only status 200, 201 or 204 as posted. For example, 204 shows "Message Posted
			// On" followed by the provider name, while 400 shows the not-posted toast.
			if (status.intValue() == 200 || status.intValue() == 201
					|| status.intValue() == 204) {
				Toast.makeText(getActivity(),
						"Message Posted On " + providerName,
						Toast.LENGTH_LONG).show();
				progress.dismiss();
			} else {
				Toast.makeText(getActivity(),
						"Message Not Posted On" + providerName,
						Toast.LENGTH_LONG).show();
				progress.dismiss();
			}
		}

		public void onError(SocialAuthError e) {
			Toast.makeText(getActivity(), "Error: please try later",
					Toast.LENGTH_SHORT).show();
			progress.dismiss();
		}
	}

	/**
	 * Fetches and parses the review off the UI thread. Its lists are parallel: index i in each
	 * critic list, or in each user list, describes the same entry.
	 */
	private class async_pageload extends AsyncTask {
		ArrayList<String> User_Review_Rating;
		ArrayList<String> User_Review_Au_Img;

		ArrayList<String> User_Review_Author;
		ArrayList<String> User_Review_Date;
		ArrayList<String> User_Review_Desc;

		ArrayList<String> Cr_Review_Title;
		ArrayList<String> Cr_Review_Id;
		ArrayList<String> Cr_Review_Au_Img;
		ArrayList<String> Cr_Review_Author;
		ArrayList<String> Cr_Review_Date;
		ArrayList<String> Cr_Review_Views;
		ArrayList<String> Cr_Review_Desc;
		ArrayList<String> Cr_Review_url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (selectedpage == true) {
				progress = ProgressDialog.show(getActivity(), "Please Wait",
						"Loading...", true);
				progress.setCancelable(true);

			}
			User_Review_Rating = new ArrayList<String>();
			User_Review_Au_Img = new ArrayList<String>();
			User_Review_Author = new ArrayList<String>();
			User_Review_Date = new ArrayList<String>();
			User_Review_Desc = new ArrayList<String>();
			Cr_Review_Title = new ArrayList<String>();
			Cr_Review_Id = new ArrayList<String>();
			Cr_Review_Au_Img = new ArrayList<String>();
			Cr_Review_Author = new ArrayList<String>();
			Cr_Review_Date = new ArrayList<String>();
			Cr_Review_Views = new ArrayList<String>();
			Cr_Review_Desc = new ArrayList<String>();
			Cr_Review_url = new ArrayList<String>();
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			HttpPost httppost = new HttpPost("http://www.cinemareviews.example/webservice/");

			StringEntity se;
			try {
				// The request body comes from commonfns.getxml, with the literal "1008" and the
				// review id at this page's index.
				se = new StringEntity(commonfns.getxml("1008",
						commonfns.review_id.get(
								Integer.parseInt(getArguments().getString(
										EXTRA_MESSAGE))).toString()), HTTP.UTF_8);
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type",
						"application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);
				BasicHttpResponse httpResponse = (BasicHttpResponse) new DefaultHttpClient()
						.execute(httppost);
				BufferedReader r = new BufferedReader(new InputStreamReader(
						httpResponse.getEntity().getContent()));

				// Lines are appended without separators, so any line breaks in the reply are
				// dropped before parsing.
				StringBuilder xml = new StringBuilder();
				while (true) {
					String line = r.readLine();
					if (line == null) {
						break;
					}
					xml.append(line);

					// a cancelled load skips parsing entirely
					if (isCancelled()) {
						return null;
					}
				}

				Document doc;
				Element e;
				NodeList nl;
				XMLParser parser = new XMLParser();
				doc = parser.getDomElement(xml.toString());
				// Reads only the first Review_Detail element. If there is none, e is null and the
				// inner catch leaves the main fields at their earlier values.
				nl = doc.getElementsByTagName("Review_Detail");
				e = (Element) nl.item(0);
				try {
					str_image_url = parser.getValue(e,
							"Review_Image");
					str_title = parser.getValue(e, "Review_Title");
					str_date = parser.getValue(e, "Review_Date");
					Review_Author = parser.getValue(e,
							"Review_Author");

					NodeList description = e.getElementsByTagName("Review_Description");
					Element descriptionelement = (Element) description.item(0);
					// getTextContent returns the text of all the description's descendants joined
					// together. This string is later wrapped in HTML and shown in a WebView.
					str_review_full = descriptionelement.getTextContent();
					str_review_url = parser.getValue(e, "Review_Web_Url");
				} catch (Exception e1) {
					e1.printStackTrace();
					Log.e("imgurl", e1.toString());
				}
				// Critic entries are parsed the same way. The lists are cleared only when at least
				// one Cr_Review element exists, and the seven adds per element keep all lists the
				// same length.
				try {
					NodeList children = doc
							.getElementsByTagName("Cr_Review");
					if (children.getLength() > 0) {
						Cr_Review_Title.clear();
						Cr_Review_Au_Img.clear();
						Cr_Review_Author.clear();
						Cr_Review_Date.clear();
						Cr_Review_Views.clear();
						Cr_Review_url.clear();
						Cr_Review_Desc.clear();
						for (int i = 0; i < children.getLength(); i++) {

							e = (Element) children.item(i);
							Cr_Review_Title.add(parser.getValue(e,
									"Cr_Review_Title"));
							Cr_Review_Au_Img.add(parser.getValue(e,
									"Cr_Review_Au_Img"));
							Cr_Review_Author.add(parser.getValue(e,
									"Cr_Review_Author"));
							Cr_Review_Date.add(parser.getValue(e,
									"Cr_Review_Date"));
							Cr_Review_Views.add(parser.getValue(e,
									"Cr_Review_Views"));
							Cr_Review_Desc.add(parser.getValue(e,
									"Cr_Review_Desc"));
							Cr_Review_url.add(parser.getValue(e,
									"Cr_Review_Web_Url"));
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}

				// User entries follow the same pattern. If a getValue call throws partway through,
				// the lists can be left with different lengths.
				try {
					NodeList children = doc
							.getElementsByTagName("User_Review");
					if (children.getLength() > 0) {
						User_Review_Rating.clear();
						User_Review_Au_Img.clear();
						User_Review_Author.clear();
						User_Review_Date.clear();
						User_Review_Desc.clear();

						for (int i = 0; i < children.getLength(); i++) {

							e = (Element) children.item(i);
							User_Review_Rating.add(parser.getValue(e,
									"User_Review_Rating"));
							User_Review_Au_Img.add(parser.getValue(e,
									"User_Review_Au_Img"));
							User_Review_Author.add(parser.getValue(e,
									"User_Review_Author"));
							User_Review_Date.add(parser.getValue(e,
									"User_Review_Date"));
							User_Review_Desc.add(parser.getValue(e,
									"User_Review_Desc"));
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();

				}

			} catch (UnsupportedEncodingException e3) {
				e3.printStackTrace();
			} catch (Exception e3) {
				e3.printStackTrace();
			}

			return null;
		}

		// Leaving the page cancels the task, and onPostExecute is then skipped.
		@Override
		protected void onCancelled() {
			// The loading dialog exists only on the selected page, so only that page hands it to
			// commonfns.dismissattached.
			super.onCancelled();
			if (selectedpage == true)
				commonfns.dismissattached(progress);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Checked again so that a task cancelled late does not fill views.
			if (!isCancelled()) {
				super.onPostExecute(result);
				if (selectedpage == true)
					progress.dismiss();
				try {
					TextView txt_review_title = (TextView) root
							.findViewById(R.id.txt_review_title);
					TextView txt_full_review = (TextView) root
							.findViewById(R.id.txt_full_review);
					TextView txt_review_date = (TextView) root
							.findViewById(R.id.txt_reviewdate);
					TextView txt_review_views = (TextView) root
							.findViewById(R.id.txt_review_views);
					ImageView img_review_img = (ImageView) root
							.findViewById(R.id.img_review_img);
					txt_review_title.setText(str_title);

					// Wraps the description in justified HTML. The contents of newsTextFull are
					// cleared first, so each load leaves exactly one WebView.
					String text = "<html><body><p align=\"justify\">"
							+ str_review_full + "</p> </body></html>";
					final WebView wv = new WebView(getActivity());
					wv.loadData(text, "text/html", "utf-8");
					LinearLayout newsTextFull = (LinearLayout) root
							.findViewById(R.id.newsTextFull);
					newsTextFull.removeAllViews();
					newsTextFull.addView(wv);

					txt_review_date.setText(str_date);
					// The author name goes into the view whose id is txt_review_views.
					txt_review_views.setText(Review_Author);
					try {
						if (new cd(getActivity()).isConnectingToInternet()) {

							imageLoader.displayImage(str_image_url,
									img_review_img, commonfns
											.getdisplayoptions());
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}

					// Counts user reviews whose description is not the literal "null...". For
					// example, three entries with one "null..." give 2.
					int checkUserReview = User_Review_Desc.size();
					for (int k = 0; k < User_Review_Desc.size(); k++) {
						if (User_Review_Desc.get(k).toString()
								.equals("null...")) {
							checkUserReview--;
						}
					}
					System.out.println("user review: " + checkUserReview);
					// When there are no critic reviews and no real user reviews, the whole section
					// is hidden. When only critic reviews are missing, the code switches to the
					// user tab and disables the critic button.
					if (Cr_Review_Title.size() < 1 && checkUserReview <= 0) {
						LinearLayout critixuserlinear = (LinearLayout) root
								.findViewById(R.id.critixuserlinear);
						critixuserlinear.setVisibility(View.GONE);
					} else {
						if (Cr_Review_Title.size() < 1) {
							usr_rvw_btn.performClick();
							critix_rvw_btn.setEnabled(false);
						}
						LinearLayout critixrvwlinear = (LinearLayout) root
								.findViewById(R.id.critixrvwlinear);
						for (int i = 0; i < Cr_Review_Title.size(); i++) {

							final LinearLayout row = (LinearLayout) getActivity()
									.getLayoutInflater().inflate(
											R.layout.critix_review_row, null);

							TextView titletxt = (TextView) row
									.findViewById(R.id.titletxt);
							titletxt.setText(Cr_Review_Title.get(i).toString());

							TextView txt_author_name = (TextView) row
									.findViewById(R.id.txt_crx_author_name);
							txt_author_name.setText("Author : "
									+ Cr_Review_Author.get(i));

							TextView datetxt = (TextView) row
									.findViewById(R.id.datetxt);
							datetxt.setText(Cr_Review_Date.get(i).toString());

							TextView desctxt = (TextView) row
									.findViewById(R.id.desctxt);
							desctxt.setText(Cr_Review_Desc.get(i).toString());
							ImageView logo = (ImageView) row
									.findViewById(R.id.logo);
							imageLoader.displayImage(Cr_Review_Au_Img.get(i)
									.toString(), logo, commonfns
									.getdisplayoptions());
							// The row id stores the index i. The click listeners read it back with
							// getId() to pick the matching entries from the lists.
							row.setId(i);
							row.setOnClickListener(new OnClickListener() {
								public void onClick(View arg0) {

									final Dialog dialog = new Dialog(
											getActivity());
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.critics_dialog);

									TextView title = (TextView) dialog
											.findViewById(R.id.txt_criticis_review_title);
									title.setText("Critics Review");
									TextView view = (TextView) dialog
											.findViewById(R.id.plottxt);

									LinearLayout clayout = (LinearLayout) dialog
											.findViewById(R.id.critcsFull);

									// Set innerText
									String text = "<html><body><p align=\"justify\">"
											+ Cr_Review_Desc.get(row.getId())
											+ "</p> </body></html>";
									final WebView wv = new WebView(
											getActivity());
									wv.loadData(text, "text/html", "utf-8");
									clayout.removeAllViews();
									clayout.addView(wv);

									TextView txt_review_title = (TextView) dialog
											.findViewById(R.id.txt_review_title);
									TextView txt_review_date = (TextView) dialog
											.findViewById(R.id.txt_reviewdate);
									TextView txt_review_author = (TextView) dialog
											.findViewById(R.id.txt_review_views);
									Button btn_share = (Button) dialog
											.findViewById(R.id.btn_share);
									btn_share
											.setVisibility(LinearLayout.VISIBLE);

									txt_review_title.setText(Cr_Review_Title
											.get(row.getId()));
									txt_review_date.setText(Cr_Review_Date
											.get(row.getId()));
									txt_review_author.setText(Cr_Review_Author
											.get(row.getId()));
									btn_share
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View arg0) {
													// Copies this critic's entries into the dialog
													// fields before share() reads them.
													str_titledialog = Cr_Review_Title
															.get(row.getId());
													str_review_fulldialog = Cr_Review_Desc
															.get(row.getId())
															.toString();
													Review_Authordialog = Cr_Review_Author
															.get(row.getId());
													str_datedialog = Cr_Review_Date
															.get(row.getId());

													str_url_dialog = Cr_Review_url
															.get(row.getId());
													share();
												}
											});

									final ImageView img_review_img = (ImageView) dialog
											.findViewById(R.id.img_review_img);

									try {
										if (new cd(getActivity())
												.isConnectingToInternet()) {

											// The dialog's image is the main review image, not the
											// critic's own image.
											imageLoader
													.displayImage(
															str_image_url,
															img_review_img,
															commonfns
																	.getdisplayoptions());
										}
									} catch (Exception e2) {
										e2.printStackTrace();
									}

									dialog.show();
								}
							});

							critixrvwlinear.addView(row);
						}

						LinearLayout userrvwlinear = (LinearLayout) root
								.findViewById(R.id.userrvwlinear);

						for (int i = 0; i < User_Review_Desc.size(); i++) {
							final LinearLayout row = (LinearLayout) getActivity()
									.getLayoutInflater().inflate(
											R.layout.user_review_row, null);
							RatingBar rtbProductRating = (RatingBar) row
									.findViewById(R.id.rtbProductRating);
							try {
								// A rating that does not parse as a float, or is missing, hides
								// the rating bar instead of failing the row.
								rtbProductRating.setRating(Float
										.valueOf(User_Review_Rating.get(i)
												.toString()));
							} catch (Exception e) {
								rtbProductRating.setVisibility(View.GONE);
								e.printStackTrace();
							}
							TextView titletxt = (TextView) row
									.findViewById(R.id.titletxt);
							titletxt.setText(User_Review_Author.get(i)
									.toString());

							TextView datetxt = (TextView) row
									.findViewById(R.id.datetxt);
							datetxt.setText(User_Review_Date.get(i).toString());

							TextView desctxt = (TextView) row
									.findViewById(R.id.desctxt);
							desctxt.setText(User_Review_Desc.get(i).toString());
							ImageView logo = (ImageView) row
									.findViewById(R.id.logo);

							imageLoader.displayImage(User_Review_Au_Img.get(i)
									.toString(), logo, commonfns
									.getdisplayoptions());
							row.setId(i);
							row.setOnClickListener(new OnClickListener() {
								public void onClick(View arg0) {
									// custom dialog
									final Dialog dialog = new Dialog(
											getActivity());
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.user_dialog);
									// Sizes the dialog to x, four fifths of the screen width, with
									// a height that wraps its content.
									dialog.getWindow()
											.setLayout(x,
													LinearLayout.LayoutParams.WRAP_CONTENT);
									RatingBar rtbProductRating = (RatingBar) dialog
											.findViewById(R.id.rtbProductRating);
									try {
										rtbProductRating
												.setRating(Float
														.valueOf(User_Review_Rating
																.get(row.getId())
																.toString()));
									} catch (Exception e) {
										rtbProductRating
												.setVisibility(View.GONE);
										e.printStackTrace();
									}
									TextView titletxt = (TextView) dialog
											.findViewById(R.id.titletxt);
									titletxt.setText(User_Review_Author.get(
											row.getId()).toString());

									TextView datetxt = (TextView) dialog
											.findViewById(R.id.datetxt);
									datetxt.setText(User_Review_Date.get(
											row.getId()).toString());

									TextView desctxt = (TextView) dialog
											.findViewById(R.id.desctxt);
									desctxt.setText(User_Review_Desc.get(
											row.getId()).toString());

									ImageView logo = (ImageView) dialog
											.findViewById(R.id.logo);
									imageLoader.displayImage(User_Review_Au_Img
											.get(row.getId()).toString(), logo,
											commonfns.getdisplayoptions());

									dialog.show();
								}
							});
							// Rows whose description is "null..." are built but never added,
							// matching the count taken in checkUserReview.
							if (!User_Review_Desc.get(row.getId()).toString()
									.equals("null...")) {
								userrvwlinear.addView(row);
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
}
