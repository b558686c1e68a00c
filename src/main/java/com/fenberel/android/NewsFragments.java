/*
 * Shows one news article as a page in a pager. newInstance stores the article's index as a string
 * argument. onCreateView wires a share dialog and starts an AsyncTask that posts an XML request,
 * parses the reply into the str_* fields, and then fills the views from them in onPostExecute. The
 * share handler reads the same str_* fields. It posts through commonfns.adapter, or hands the
 * fields to NewsPagerActivity's static fields and starts Facebook authorization there.
 * onDestroyView and onDestroy both cancel a load that has not finished.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.HttpClient;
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

public class NewsFragments extends Fragment {

	/**
	 * Kept so that onPostExecute can look up views once the background load ends.
	 */
	View root;
	async_pageload async_pageloadobj;
	/**
	 * Written by doInBackground on a worker thread and read by onPostExecute and the share
	 * handler. They stay null until a load assigns them.
	 */
	String str_title, str_auther, str_image_url, str_date,
			str_News_full;
	public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
	/**
	 * Used both for the page-load dialog, which only the selected page shows, and for the dialog
	 * shown while a share is posted.
	 */
	ProgressDialog progress;

	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * True only when this page's index equals commonfns.news_selected_position at view creation.
	 * It decides whether the load shows and dismisses a dialog.
	 */
	boolean selectedpage = false;

	/**
	 * The index is stored as a string. Every reader turns it back into a number with
	 * Integer.parseInt, which throws on non-numeric text.
	 */
	public static final NewsFragments newInstance(String message) {
		NewsFragments f = new NewsFragments();
		Bundle bdl = new Bundle(1);
		bdl.putString(EXTRA_MESSAGE, message);
		f.setArguments(bdl);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		String message = this.getArguments().getString(EXTRA_MESSAGE);

		// Configures the shared loader from commonfns before onPostExecute calls displayImage.
		imageLoader.init(commonfns.getloaderconfig(getActivity()));

		if (commonfns.news_selected_position == Integer.parseInt(message)) {
			selectedpage = true;
		}

		// A new task is made on each view creation because an AsyncTask instance can be executed
		// only once.
		async_pageloadobj = new async_pageload();
		View v = inflater.inflate(R.layout.newspageactivity, container, false);
		root = v;
		Button btn_share = (Button) root.findViewById(R.id.btn_share);
		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_confirm);
					TextView txt_dialog_text = (TextView) dialog
							.findViewById(R.id.txt_dialog_text);
					txt_dialog_text
							.setText(getString(R.string.do_you_want_to_share_this_news_));
					Button dialogCancelbutton = (Button) dialog.findViewById(R.id.btn_dialog_cancel);
					Button dialogButton = (Button) dialog
							.findViewById(R.id.btn_dialog_ok);

					dialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// The article index selects the link to share from
								// commonfns.News_Web_Url. If it throws, the empty catch leaves the
								// dialog open.
								String url = commonfns.News_Web_Url.get(
										Integer.parseInt(getArguments().getString(EXTRA_MESSAGE)))
										.toString();
								if (commonfns.adapter != null
										&& !commonfns.FenberelID.equals("")) {
									// Relaxes StrictMode to permitAll for this thread before
									// updateStory runs on the click thread, so policy checks do
									// not stop work done inside that call.
									StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
											.permitAll().build();
									StrictMode.setThreadPolicy(policy);
									// The message is the title followed by "Read more..". The
									// article body is reduced from HTML to plain text.
									// MessageListener receives the outcome.
									commonfns.adapter.updateStory(
											str_title
													+ " "
													+ "Read more..",
											str_auther,
											str_title,
											Html.fromHtml(str_News_full)
													.toString(), url,
											str_image_url, new MessageListener());
									// Shown after updateStory returns. MessageListener dismisses
									// it in both onExecute and onError.
									progress = ProgressDialog.show(
											getActivity(), "Please Wait",
											"Loading...", true);
									progress.setCancelable(true);
								} else {
									// When there is no adapter or FenberelID is empty, the story
									// is placed in NewsPagerActivity's static fields before
									// Facebook authorization starts through that class's adapter.
									NewsPagerActivity.url = url;
									NewsPagerActivity.str_title = str_title;
									NewsPagerActivity.str_auther = str_auther;
									NewsPagerActivity.str_News_full = Html.fromHtml(str_News_full).toString();
									NewsPagerActivity.str_image_url = str_image_url;
									NewsPagerActivity.adapter.authorize(
											getActivity(),
											SocialAuthAdapter.Provider.FACEBOOK);
								}
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
					});
					dialogCancelbutton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} catch (NullPointerException e) {
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// The load runs only when cd reports a connection. Otherwise the views keep their layout
		// contents.
		if ((new cd(getActivity())).isConnectingToInternet()) {
			async_pageloadobj.execute();
		}

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// cancel(true) allows the worker thread to be interrupted. After cancellation, onCancelled
		// runs instead of onPostExecute.
		if (async_pageloadobj != null
				&& async_pageloadobj.getStatus() != AsyncTask.Status.FINISHED) {
			async_pageloadobj.cancel(true);
		}

		try {
			Fragment f = this;
			// Removes this fragment from its manager in a new transaction. Any exception is
			// printed, not rethrown.
			if (f != null)
				getFragmentManager().beginTransaction().remove(f).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class async_pageload extends AsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (selectedpage) {
				progress = ProgressDialog.show(getActivity(), "Please Wait",
						"Loading...", true);
				progress.setCancelable(true);
			}

		}

		@Override
		protected Object doInBackground(Object... params) {

			String xml, line;
			xml = "";
			line = "";

			// The body is SOAP XML built by commonfns.getxml from this article's id. The id is
			// looked up in commonfns.News_id by the same index.
			HttpPost httppost = new HttpPost(
					"http://www.newsportal.example/webservice/");
			StringEntity se;

			try {
				se = new StringEntity(commonfns.getxml("1006",
						commonfns.News_id.get(
								Integer.parseInt(getArguments().getString(
										EXTRA_MESSAGE))).toString()), HTTP.UTF_8);
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type",
						"application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);

				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient
						.execute(httppost);

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				StringBuilder sb = new StringBuilder();

				// Lines are joined without separators, so line breaks from the reply are lost
				// before parsing.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
					// a cancelled load skips parsing entirely
					if (isCancelled())
						return null;
				}
				xml = sb.toString();

				XMLParser parser = new XMLParser();
				Document doc = parser.getDomElement(xml);

				// Only the first News_Detail element is read. Because of the inner catch, a
				// failure part-way keeps whichever fields were already set and leaves the rest as
				// they were.
				NodeList nl = doc.getElementsByTagName("News_Detail");

				Element e = (Element) nl.item(0);
				try {
					str_image_url = parser.getValue(e, "News_Image");
					str_title = parser.getValue(e, "News_Title");
					str_date = parser.getValue(e, "News_Date");
					str_auther = parser.getValue(e, "News_Author");
					Element p = (Element) e.getElementsByTagName(
							"News_Description").item(0);
					// The description is taken as raw text. Both the share path and the WebView
					// treat it as HTML.
					str_News_full = p.getTextContent();
				} catch (Exception e1) {
					e1.printStackTrace();
					Log.e("imgurl", e1.toString());
				}

			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result is always null. onPostExecute takes its data from the fields instead.
			return null;
		}

		// Leaving the page cancels the task, and onPostExecute is then skipped.
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (selectedpage)
				commonfns.dismissattached(progress);
		}

		@Override
		protected void onPostExecute(Object result) {
			if (!isCancelled()) {

				// The dialog exists only on the selected page, matching onPreExecute.
				if (selectedpage)
					progress.dismiss();
				try {
					super.onPostExecute(result);
					TextView txt_News_title = (TextView) root
							.findViewById(R.id.txt_news_title);
					TextView txt_full_news = (TextView) root
							.findViewById(R.id.txt_full_news);
					TextView txt_News_date = (TextView) root
							.findViewById(R.id.txt_newsdate);
					TextView txt_News_Auther = (TextView) root
							.findViewById(R.id.txt_news_authername);
					ImageView img_News_img = (ImageView) root
							.findViewById(R.id.img_news_img);

					txt_News_title.setText(str_title);
					// Wraps the article in a minimal HTML page with a justified paragraph. A
					// WebView, unlike the TextViews, renders that markup.
					String text = "<html><body><p align=\"justify\">"
							+ str_News_full + "</p> </body></html>";
					WebView wv = new WebView(getActivity());
					wv.loadData(text, "text/html", "utf-8");

					LinearLayout newsTextFull = (LinearLayout) root
							.findViewById(R.id.newsTextFull);
					// Clearing the container first keeps repeated loads from stacking WebViews.
					newsTextFull.removeAllViews();
					newsTextFull.addView(wv);

					txt_News_date.setText(str_date);
					txt_News_Auther.setText(str_auther);
					// The image loads asynchronously through the loader configured in
					// onCreateView.
					imageLoader.displayImage(str_image_url, img_News_img,
							commonfns.getdisplayoptions());

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Receives the outcome of updateStory and always dismisses the share dialog.
	 */
	private final class MessageListener implements SocialAuthListener<Integer> {

		@Override
		public void onExecute(String provider, Integer value) {
			Integer status = value;
			// 200, 201 and 204 mean the post succeeded
			if (status == 200 || status == 201 || status == 204)
				Toast.makeText(getActivity(), "Message Posted On " + provider,
						Toast.LENGTH_LONG).show();
			else {
				Toast.makeText(getActivity(),
						"Message Not Posted On" + provider, Toast.LENGTH_LONG)
						.show();
			}
			progress.dismiss();
		}

		@Override
		public void onError(SocialAuthError e) {

			Toast.makeText(getActivity(), "Error: please try later",
					Toast.LENGTH_SHORT).show();
			progress.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also cancels here, for the case where the fragment is destroyed while the load is still
		// running.
		if (async_pageloadobj != null
				&& async_pageloadobj.getStatus() != AsyncTask.Status.FINISHED) {
			async_pageloadobj.cancel(true);
		}
	}
}
