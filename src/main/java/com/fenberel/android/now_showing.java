/*
 * Shows a screen of films now in theaters and a list of districts, with a sliding side menu for
 * navigation and a popup for social login and logout. Each list is first bound from XML cached in
 * SharedPreferences, then refreshed by a SOAP POST in a background task, which writes the new XML
 * back to the cache. Menu clicks only set the flags noaction or isintent, and the menu's close
 * listener reads them to decide where to go. The user's identity lives in the static fields of
 * commonfns, mirrored in the "fenberel" preferences, and login state is taken from whether
 * FenberelID is non-empty.
 */
package com.fenberel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.HTTP;
import org.brickred.socialauth.Profile;
import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import quickaction.metro.matinee.ActionItem;
import quickaction.metro.matinee.QuickAction;

/**
 * The activity owns every piece of state shared by its inner tasks and listeners, which reach it
 * through now_showing.this.
 */
public class now_showing extends Activity {

	/**
	 * Items picked in this menu only record a destination and close it. The onClosed listener then
	 * performs the navigation, so it happens after the slide-out animation ends.
	 */
	SlidingMenu menu;

	/**
	 * lv1 holds the movie list and lv2 the district list. The two tab buttons keep exactly one of
	 * them visible.
	 */
	ListView lv1, lv2;
	/**
	 * Set to true by menu items that open a separate activity. onClosed starts gotopage and resets
	 * this to false, so the launch happens once.
	 */
	Boolean isintent = false;
	Intent gotopage;
	/**
	 * Task handles are kept so onDestroy can cancel whichever one is still running.
	 */
	get_movies get_moviesobj;
	get_palces get_palcesobj;

	/**
	 * Action ids passed to QuickAction. The item click handler compares actionId against
	 * login_quick, and any other id opens the profile.
	 */
	private static final int login_quick = 1;
	ImageView login;
	private static final int my_prof = 2;
	QuickAction quickAction;
	/**
	 * Shown by Events while the profile is fetched and dismissed by ProfileDataListener on success
	 * or error. It is created in ResponseListener.onComplete, which must run before Events.
	 */
	ProgressDialog mDialog;
	/**
	 * Its ResponseListener receives the outcome of the login dialog. On success the same instance
	 * is copied into commonfns.adapter.
	 */
	SocialAuthAdapter adapter;
	String providerName;
	matineelogin matineeloginobj;

	/**
	 * Preferences holding raw XML responses under "Movies_Now_In_Theater", "District_List" and
	 * "covernews", which are read back as the offline first view.
	 */
	SharedPreferences metrdata;
	String covernews;
	boolean status;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The "fenberel" preferences store fb_id, mail_id, FenberelID, fb_name, first_name, last_name
	 * and prof_img for the logged-in user.
	 */
	SharedPreferences jsondata;
	/**
	 * A value of false means a menu item chose a page of MainActivity. onClosed then finishes this
	 * activity and shows that page, and sets this back to true.
	 */
	Boolean noaction = true;

	/**
	 * Each flag becomes true after a download and parse finish without an exception, whether or
	 * not any nodes were found. A tab click and doInBackground both check it, so a list that
	 * loaded successfully is not fetched again by this instance.
	 */
	boolean placeloaded = false;
	boolean moviesloaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int currentapiVersion = Build.VERSION.SDK_INT;
		if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		}
		setContentView(R.layout.now_showing);

		metrdata = getSharedPreferences("metrdata", MODE_PRIVATE);

		// The shared image loader must be configured before getcoverpicnewsfromcache and onResume
		// call displayImage.
		imageLoader.init(commonfns.getloaderconfig(this));
		new getcoverpicnewsfromcache().execute();

		matineeloginobj = new matineelogin();
		metrdata = getSharedPreferences("metrdata", MODE_PRIVATE);
		jsondata = getSharedPreferences("fenberel", MODE_PRIVATE);
		// Restores the static user fields from preferences. An empty string means the field is
		// absent, and for FenberelID that means logged out.
		commonfns.fb_id = jsondata.getString("fb_id", "");
		commonfns.mail_id = jsondata.getString("mail_id", "");
		commonfns.FenberelID = jsondata.getString("FenberelID", "");
		commonfns.fb_name = jsondata.getString("fb_name", "");

		login = (ImageView) findViewById(R.id.login);
		adapter = new SocialAuthAdapter(new ResponseListener());
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.7f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.slidingmenu);
		Button nw_showing_btn_sldng = (Button) menu
				.findViewById(R.id.nw_showing_btn_sldng);
		nw_showing_btn_sldng.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menu.toggle();
			}
		});

		// Runs each time the menu finishes closing. A plain toggle leaves both flags at their
		// defaults and does nothing, while a menu selection has set one of them before toggling.
		menu.setOnClosedListener(new OnClosedListener() {

			@Override
			public void onClosed() {

				// Brings an existing MainActivity to the front instead of creating a new one, then
				// selects the page stored in commonfns.currentitem, for example 1 for videos. This
				// relies on MainActivity.pager already existing.
				if (noaction == false) {
					noaction = true;
					finish();
					startActivity(new Intent(now_showing.this,
							MainActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
					MainActivity.pager.setCurrentItem(commonfns.currentitem);

				}
				if (isintent == true) {
					isintent = false;
					startActivity(gotopage);
				}

			}
		});

		findViewById(R.id.BtnSlide).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menu.toggle();
			}
		});

		menu.findViewById(R.id.slidingclick).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						menu.toggle();

					}
				});

		LinearLayout homemenu = (LinearLayout) menu
				.findViewById(R.id.homemenu);
		// The MainActivity page items set currentitem to 0 for home, 1 for videos (which also sets
		// the refresh flag), 2 for profile and 3 for the film list.
		homemenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				now_showing.this.noaction = false;
				commonfns.currentitem = 0;
				menu.toggle();
			}
		});

		Button talk_btn_sldng = (Button) menu.findViewById(R.id.talk_btn_sldng);
		talk_btn_sldng.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(now_showing.this, talkpage.class);
				menu.toggle();
			}
		});

		ImageView aboutus = (ImageView) menu.findViewById(R.id.aboutus);
		aboutus.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				isintent = true;
				gotopage = new Intent(now_showing.this, about.class);
				menu.toggle();

			}
		});

		LinearLayout videosmenu = (LinearLayout) menu
				.findViewById(R.id.videosmenu);
		videosmenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				noaction = false;
				commonfns.videorefreshchk = true;
				commonfns.currentitem = 1;
				menu.toggle();
			}
		});

		LinearLayout postreviewmenu = (LinearLayout) menu
				.findViewById(R.id.postreviewmenu);
		// This item only closes the menu, with no navigation.
		postreviewmenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menu.toggle();
			}
		});

		LinearLayout profilemenu = (LinearLayout) menu
				.findViewById(R.id.profilemenu);
		profilemenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				noaction = false;
				commonfns.currentitem = 2;
				menu.toggle();
			}
		});

		LinearLayout filmlistmenu = (LinearLayout) menu
				.findViewById(R.id.filmlistmenu);
		filmlistmenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				noaction = false;
				commonfns.currentitem = 3;
				menu.toggle();
			}
		});

		Button newsbtn_sldng = (Button) menu.findViewById(R.id.newsbtn_sldng);
		newsbtn_sldng.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(now_showing.this,
						NewsmoreActivity.class);
				menu.toggle();
			}
		});

		Button reviewbtn_sldng = (Button) menu
				.findViewById(R.id.reviewbtn_sldng);
		reviewbtn_sldng.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(now_showing.this, ReviewActivity.class);
				menu.toggle();
			}
		});

		Button actorbtn_sldng = (Button) menu.findViewById(R.id.actorbtn_sldng);
		// The actor and actress items open the same photospage and differ only in the "whose"
		// extra.
		actorbtn_sldng.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(now_showing.this, photospage.class);

				Bundle data = new Bundle();
				data.putString("whose", "actor");
				gotopage.putExtras(data);

				menu.toggle();
			}
		});

		Button actressbtn_sldng = (Button) menu
				.findViewById(R.id.actressbtn_sldng);
		actressbtn_sldng.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(now_showing.this, photospage.class);
				Bundle data = new Bundle();
				data.putString("whose", "actress");
				gotopage.putExtras(data);

				menu.toggle();
			}
		});

		final EditText inputSearch = (EditText) findViewById(R.id.inputSearch);
		lv2 = (ListView) findViewById(R.id.listView2);
		lv1 = (ListView) findViewById(R.id.listView1);
		final LinearLayout movies_btn = (LinearLayout) findViewById(R.id.movies_btn);
		final LinearLayout places_btn = (LinearLayout) findViewById(R.id.places_btn);

		// The movies tab shows lv1 and the search box and hides lv2. It starts a new get_movies
		// only while moviesloaded is false, so a tab switch after a successful load reuses the
		// bound adapter.
		movies_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				lv1.setVisibility(View.VISIBLE);
				inputSearch.setVisibility(View.VISIBLE);
				lv2.setVisibility(View.GONE);
				movies_btn.setBackgroundResource(R.drawable.blue);
				places_btn.setBackgroundResource(R.drawable.violet);

				if (moviesloaded == false) {
					get_moviesobj = new get_movies();
					get_moviesobj.execute();
				}
			}
		});

		// The places tab hides the search box, because filtering is wired only to the movie
		// adapter.
		places_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				lv1.setVisibility(View.GONE);
				lv2.setVisibility(View.VISIBLE);
				inputSearch.setVisibility(View.GONE);
				movies_btn.setBackgroundResource(R.drawable.violet);
				places_btn.setBackgroundResource(R.drawable.blue);

				if (placeloaded == false) {
					get_palcesobj = new get_palces();
					get_palcesobj.execute();
				}
			}
		});

		// The movies tab is the initial view, so its load starts at once, while districts wait for
		// the first click on places.
		get_moviesobj = new get_movies();
		get_moviesobj.execute();
	}

	/**
	 * Cancels any task not yet FINISHED. AsyncTask skips onPostExecute for a cancelled task, and
	 * each download loop also checks isCancelled after every line it reads.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (matineeloginobj != null
				&& matineeloginobj.getStatus() != AsyncTask.Status.FINISHED) {
			matineeloginobj.cancel(true);
		}
		super.onDestroy();
		if (get_moviesobj != null
				&& get_moviesobj.getStatus() != AsyncTask.Status.FINISHED) {
			get_moviesobj.cancel(true);
		}
		if (get_palcesobj != null
				&& get_palcesobj.getStatus() != AsyncTask.Status.FINISHED) {
			get_palcesobj.cancel(true);
		}
	}

	/**
	 * onPreExecute shows a progress dialog and binds the cached movies right away. doInBackground
	 * downloads fresh XML into the arraylist field, and onPostExecute rebinds only if the fresh
	 * count differs from the cached count.
	 */
	public class get_movies extends AsyncTask<Object, Object, Object> {

		Document doc;
		XMLParser parser;
		/**
		 * Filled only by doInBackground. onPreExecute uses its own local list, so the two never
		 * mix.
		 */
		ArrayList<movie_search_bind> arraylist = new ArrayList<movie_search_bind>();
		ProgressDialog pd;
		/**
		 * Size of the cached list, compared with the fresh list in onPostExecute. With 12 cached
		 * and 12 downloaded, the cached adapter stays in place even if the titles differ.
		 */
		int catsize = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(now_showing.this);
			pd.setMessage("Loading Movie Details, Please Wait..");
			pd.show();

			// Cached movies go into a local list; the field collects the fresh download
			ArrayList<movie_search_bind> arraylist = new ArrayList<movie_search_bind>();

			// With nothing cached this is null, and the toString call below throws a
			// NullPointerException. The catch absorbs it, so no adapter is set and catsize stays
			// 0, which makes any non-empty download rebind.
			String lineinmemory = metrdata.getString("Movies_Now_In_Theater",
					null);
			try {
				parser = new XMLParser();
				doc = parser.getDomElement(lineinmemory.toString());

				NodeList nl = doc.getElementsByTagName("Movie_In_Theater");

				// This is reached only if parsing did not throw, so the toast shows for a cached
				// string that parsed but is shorter than 10 characters.
				if (lineinmemory.length() < 10) {
					Toast.makeText(now_showing.this, "No Data Available", Toast.LENGTH_LONG)
							.show();
				}

				if (nl.getLength() > 0) {
					for (int j = 0; j < nl.getLength(); j++) {

						Element e = (Element) nl.item(j);

						// Each movie is bound from its name, image and trimmed id, in that order
						// of constructor arguments.
						movie_search_bind wp = new movie_search_bind(parser
								.getValue(e, "Movie_Name"), parser.getValue(e,
								"Movie_Image"), parser.getValue(e, "Movie_Id")
								.toString().trim());
						arraylist.add(wp);

					}

				}

				final nw_showing_movies_Adapter adapter = new nw_showing_movies_Adapter(
						now_showing.this, arraylist);
				lv1.setAdapter(adapter);

				final EditText inputSearch = (EditText) findViewById(R.id.inputSearch);

				// Each edit filters the adapter captured when this watcher was added.
				// addTextChangedListener adds instead of replacing, so after a rebind in
				// onPostExecute both watchers run on each change.
				inputSearch.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence cs, int start,
							int before, int count) {
						// When user changed the Text
						adapter.filter(cs.toString());
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

				catsize = arraylist.size();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Object doInBackground(Object... params) {

			// This check also covers a task created before an earlier one finished, because it
			// reads the flag when the background work actually starts.
			if (moviesloaded == false) {
				try {
					// The request body is an XML envelope from commonfns.getxml, sent as UTF-8
					// with a SOAP content type.
					HttpPost httppost = new HttpPost(
							"http://www.cinema-service.example/webservice/");
					StringEntity se = new StringEntity(commonfns.getxml("1250",
							"25"), HTTP.UTF_8);
					se.setContentType("text/xml");
					httppost.setHeader("Content-Type",
							"application/soap+xml;charset=UTF-8");
					httppost.setEntity(se);
					HttpClient httpclient = new DefaultHttpClient();
					BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient
							.execute(httppost);
					BufferedReader r = new BufferedReader(
							new InputStreamReader(httpResponse.getEntity()
									.getContent()));
					StringBuilder xml = new StringBuilder();
					String line = "";

					// Lines are joined without separators, and the parser receives the XML as one
					// string. Returning null on cancel leaves moviesloaded false.
					while ((line = r.readLine()) != null) {

						xml.append(line);

						if (isCancelled()) {
							return null;
						}
					}

					parser = new XMLParser();
					doc = parser.getDomElement(xml.toString());

					NodeList nl = doc.getElementsByTagName("Movie_In_Theater");

					// The response is cached only when it contains at least one Movie_In_Theater
					// node, so an empty reply keeps the previous cache, yet moviesloaded still
					// becomes true.
					if (nl.getLength() > 0) {
						for (int j = 0; j < nl.getLength(); j++) {

							Element e = (Element) nl.item(j);

							movie_search_bind wp = new movie_search_bind(
									parser.getValue(e, "Movie_Name"), parser
											.getValue(e, "Movie_Image"), parser
											.getValue(e, "Movie_Id").toString()
											.trim());
							arraylist.add(wp);

						}

						metrdata.edit()
								.putString("Movies_Now_In_Theater",
										xml.toString()).commit();
					}

					moviesloaded = true;

				} catch (Exception e) {
					e.printStackTrace();
					// A non-null result tells onPostExecute that the request failed. A successful
					// run returns null.
					return e;
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// Everything here, including dismissing the dialog, runs only if the task was not
			// cancelled.
			if (isCancelled() == false) {
				pd.dismiss();

				// When the device reports no connection, the dialog is dismissed and the cached
				// list stays as it is, with no message.
				cd cd = new cd(now_showing.this);
				boolean connected = cd.isConnectingToInternet();

				if (connected == true) {

					try {
						// A failed request shows a toast and keeps the cached list. Otherwise the
						// fresh list replaces the adapter only when its size differs from catsize.
						if (result != null) {
							Toast.makeText(now_showing.this, "No Network ,try again", 2000).show();
						} else if (catsize != arraylist.size()) {
							final nw_showing_movies_Adapter adapter = new nw_showing_movies_Adapter(
									now_showing.this, arraylist);
							lv1.setAdapter(adapter);

							final EditText inputSearch = (EditText) findViewById(R.id.inputSearch);

							inputSearch.addTextChangedListener(new TextWatcher() {

								@Override
								public void onTextChanged(CharSequence cs,
										int start, int before, int count) {
									// When user changed the Text
									adapter.filter(cs.toString());
								}

								@Override
								public void beforeTextChanged(
										CharSequence s, int start, int count,
										int after) {

								}

								@Override
								public void afterTextChanged(Editable s) {
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * Follows the same cache-then-download pattern as get_movies for districts, but the district
	 * ids and names are kept in two lists that share the same index.
	 */
	public class get_palces extends AsyncTask<Object, Object, Object> {

		Document doc;
		XMLParser parser;
		/**
		 * District_Id and District_Name grow together, so the position of a clicked row indexes
		 * both.
		 */
		ArrayList District_Id;
		ArrayList District_Name;
		ProgressDialog pd;
		int catsize = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(now_showing.this);
			pd.setMessage("Loading Place Details, Please Wait..");
			pd.show();

			// Both lists start empty, so onPostExecute can read District_Name.size() even when the
			// cache is missing and the code below throws.
			District_Id = new ArrayList();
			District_Name = new ArrayList();

			String lineinmemory = metrdata.getString("District_List", null);
			try {
				parser = new XMLParser();
				doc = parser.getDomElement(lineinmemory.toString());

				NodeList nl = doc.getElementsByTagName("District");

				if (nl.getLength() > 0) {

					District_Id = new ArrayList();
					District_Name = new ArrayList();
					for (int j = 0; j < nl.getLength(); j++) {

						Element e = (Element) nl.item(j);

						District_Id.add(parser.getValue(e, "District_Id")
								.toString());
						District_Name.add(parser.getValue(e, "District_Name")
								.toString());

					}

				}

				lv2.setAdapter(new nw_showing_district_Adapter(
						now_showing.this, District_Name));
				// Final references to the cached lists. doInBackground later reassigns the fields
				// to new lists, and this listener keeps reading the data its rows were built from.
				final ArrayList cached_Id = District_Id, cached_Name = District_Name;
				lv2
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								Bundle data = new Bundle();
								data.putString("District_Name", cached_Name
										.get(position).toString());
								data.putString("District_Id", cached_Id.get(
										position).toString());
								data.putString("movie_already_sel",
										"movie_already_sel");

								// A cached row opens now_showing_list_all_dist with
								// "movie_already_sel" set to "movie_already_sel". A refreshed row
								// opens now_showing_district_place with "no".
								startActivity(new Intent(now_showing.this,
										now_showing_list_all_dist.class)
										.putExtras(data));

							}
						});

				catsize = District_Name.size();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Object doInBackground(Object... params) {

			if (placeloaded == false) {

				try {
					HttpPost httppost = new HttpPost(
							"http://www.cinema-service.example/webservice/");
					StringEntity se = new StringEntity(commonfns.getxml("1251",
							"25"), HTTP.UTF_8);
					se.setContentType("text/xml");
					httppost.setHeader("Content-Type",
							"application/soap+xml;charset=UTF-8");
					httppost.setEntity(se);
					HttpClient httpclient = new DefaultHttpClient();
					BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient
							.execute(httppost);
					BufferedReader r = new BufferedReader(
							new InputStreamReader(httpResponse.getEntity()
									.getContent()));
					StringBuilder xml = new StringBuilder();
					String line = "";

					while ((line = r.readLine()) != null) {

						xml.append(line);

						if (isCancelled()) {
							return null;
						}
					}

					parser = new XMLParser();
					doc = parser.getDomElement(xml.toString());

					NodeList nl = doc.getElementsByTagName("District");

					// New lists are built only when District nodes exist. Otherwise the fields
					// keep the cached lists, so their size equals catsize and onPostExecute does
					// not rebind.
					if (nl.getLength() > 0) {

						District_Id = new ArrayList();
						District_Name = new ArrayList();
						for (int j = 0; j < nl.getLength(); j++) {

							Element e = (Element) nl.item(j);

							District_Id.add(parser
									.getValue(e, "District_Id").toString());
							District_Name.add(parser.getValue(e,
									"District_Name").toString());

						}

						metrdata.edit().putString("District_List",
								xml.toString()).commit();
					}

					// Exceptions here are only printed and the result is always null, so unlike
					// get_movies there is no failure toast.
					placeloaded = true;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			if (isCancelled() == false) {
				pd.dismiss();

				cd cd = new cd(now_showing.this);
				boolean connected = cd.isConnectingToInternet();

				if (connected == true) {

					try {
						// The rebound listener reads the fields when a row is clicked, and by then
						// they hold the downloaded lists.
						if (catsize != District_Name.size()) {
							lv2.setAdapter(new nw_showing_district_Adapter(
									now_showing.this, District_Name));
							lv2
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position,
												long id) {

											Bundle data = new Bundle();
											data.putString("District_Name",
													District_Name.get(position)
															.toString());
											data.putString("District_Id",
													District_Id.get(position)
															.toString());
											data.putString(
													"movie_already_sel", "no");

											startActivity(new Intent(
													now_showing.this,
													now_showing_district_place.class)
													.putExtras(data));

										}
									});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}

	}

	/**
	 * The menu key toggles the side menu. Back closes the menu if it is open and otherwise falls
	 * through to the default handling. Both keys return true, and every other key goes to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			menu.toggle();
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menu.isMenuShowing()) {
				menu.toggle();
			} else {
				super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	// To get status of logging in

	private final class ResponseListener implements DialogListener {
		public void onComplete(Bundle values) {
			Log.d("Custom-UI", "Successful");

			commonfns.adapter = adapter;
			providerName = values.getString("provider");
			Log.d("Custom-UI", "providername = " + providerName);

			mDialog = new ProgressDialog(now_showing.this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setMessage("Loading...");

			Events(0, providerName);

		}

		public void onError(SocialAuthError error) {
			Log.d("Custom-UI", "Error");
			error.printStackTrace();

		}

		public void onCancel() {
			Log.d("Custom-UI", "Cancelled");
		}

		public void onBack() {
			Log.d("Custom-UI", "Dialog Closed by pressing Back Key");

		}
	};

	/**
	 * Only position 0 is handled. It shows mDialog, which onComplete must already have created,
	 * and asks for the profile asynchronously, with the reply going to ProfileDataListener.
	 */
	public void Events(int position, String provider) {
		switch (position) {
		case 0: {
			mDialog.show();
			adapter.getUserProfileAsync(new ProfileDataListener());
			break;
		}
		}
	}

	/**
	 * The popup is rebuilt on every resume so it matches the current login state. When logged in
	 * it has a logout item and "My profile", and when logged out it has only the login item.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		quickAction = new QuickAction(this, QuickAction.VERTICAL);
		String loginchk_quick = "login";
		if (commonfns.FenberelID.equals("") == false) {
			loginchk_quick = "logout";
		}
		ActionItem login_item = null;

		if (commonfns.FenberelID.equals("") == false) {
			login_item = new ActionItem(login_quick, loginchk_quick,
					getResources().getDrawable(R.drawable.logout));
		} else {
			login_item = new ActionItem(login_quick, loginchk_quick,
					getResources().getDrawable(R.drawable.login));
		}

		final ActionItem my_prof_item = new ActionItem(my_prof, "My profile",
				getResources().getDrawable(R.drawable.user_prof_notloged));

		quickAction.addActionItem(login_item);
		if (commonfns.FenberelID.equals("") == false) {
			quickAction.addActionItem(my_prof_item);
		}

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						quickAction.getActionItem(pos);

						// When logged in, this asks for confirmation before logging out. When
						// logged out, it starts authorization with Facebook if the device is
						// online, and otherwise shows a toast.
						if (actionId == login_quick) {

							if (commonfns.FenberelID.equals("") == false) {

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										now_showing.this);

								// set title
								alertDialogBuilder.setTitle("Logout");

								// set dialog message
								alertDialogBuilder
										.setMessage("Do you want to logout ?")
										.setCancelable(false)
										.setPositiveButton(
												"Yes",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {

														// A provider logout failure is only printed, and the
														// local session is cleared anyway.
														try {
															adapter
																	.getCurrentProvider()
																	.logout();
														} catch (Exception e) {
															System.out.println(e);
														}

														jsondata
																.edit()
																.putString(
																		"FenberelID",
																		"")
																.commit();
														commonfns.FenberelID = "";

														// Restarting the activity with its own intent runs
														// onResume again, so the popup and icon are rebuilt
														// in the logged-out state.
														Intent intent = getIntent();
														finish();
														startActivity(intent);

													}
												})
										.setNegativeButton(
												"No",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														dialog.cancel();
													}
												});

								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder
										.create();

								// show it
								alertDialog.show();

							} else {
								cd cd = new cd(now_showing.this);
								boolean connected = cd.isConnectingToInternet();

								if (connected == true) {
									Toast.makeText(now_showing.this,
											"Please Wait", 3000).show();
									adapter.authorize(now_showing.this,
											Provider.FACEBOOK);
								} else {
									Toast.makeText(now_showing.this,
											"No Network", 3000).show();
								}
							}

						} else {

							// Any action other than login opens the user profile.
							startActivity(new Intent(now_showing.this,
									user_profile_activity.class));
						}

					}
				});

		login = (ImageView) findViewById(R.id.login);
		
	// A logged-in user sees the stored profile image as the login icon, and everyone else sees the
	// default icon.
	if (commonfns.FenberelID.equals("") == false) {
			imageLoader.displayImage(jsondata.getString("prof_img", ""),
					login);
			
		} else {
			login.setImageResource(R.drawable.user_prof_icn);
		}

		login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				quickAction.show(v);
			}

		});
	}

	/**
	 * Called with the social profile after Events. It dismisses the dialog, saves the id, name,
	 * email, first and last name and image URL to preferences and commonfns, and then, if the
	 * device is online, starts matineelogin to register these with the web service.
	 */
	private final class ProfileDataListener implements
			SocialAuthListener<Profile> {
		public void onExecute(String provider, Profile t) {
			Log.d("Custom-UI", "Receiving Data");

			mDialog.dismiss();
			Profile profileMap = t;

			// FenberelID is reloaded from preferences here. matineelogin may overwrite it later
			// from the server's reply.
			commonfns.FenberelID = jsondata.getString("FenberelID", "");

			jsondata.edit().putString("fb_id", profileMap.getValidatedId())
					.commit();
			commonfns.fb_id = profileMap.getValidatedId();

			jsondata.edit().putString("fb_name", profileMap.getFullName())
					.commit();
			commonfns.fb_name = profileMap.getFullName();

			jsondata.edit().putString("mail_id", profileMap.getEmail())
					.commit();
			commonfns.mail_id = profileMap.getEmail();

			jsondata.edit().putString("first_name", profileMap.getFirstName())
					.commit();
			jsondata.edit().putString("last_name", profileMap.getLastName())
					.commit();
			jsondata.edit().putString("prof_img", profileMap.getProfileImageURL()).commit();
			cd cd = new cd(now_showing.this);
			boolean connected = cd.isConnectingToInternet();

			if (connected == true) {
				matineeloginobj = new matineelogin();
				matineeloginobj.execute();
				Toast.makeText(now_showing.this, "Logging into FilmCircle",
						2000).show();
			} else {
				Toast.makeText(now_showing.this, "No Network ,try again", 2000)
						.show();
			}

		}

		@Override
		public void onError(SocialAuthError error) {
			mDialog.dismiss();
			Toast.makeText(now_showing.this, "Error: please try later", 2000).show();
		}
	}

	/**
	 * Posts fb_id, mail_id and fb_name, built by commonfns.getloginxml, to the service. For each
	 * User element in the reply it overwrites fb_id, mail_id and FenberelID in preferences and
	 * commonfns, so with several User elements the last one wins.
	 */
	public class matineelogin extends AsyncTask<Object, Object, Object> {

		Document doc;
		XMLParser parser;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				HttpPost httppost = new HttpPost(
						"https://www.cinema-service.example/webservice/");
				StringEntity se = new StringEntity(commonfns.getloginxml(
						"1501", commonfns.fb_id, commonfns.mail_id,
						commonfns.fb_name), HTTP.UTF_8);
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type",
						"application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);
				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient
						.execute(httppost);
				BufferedReader r = new BufferedReader(new InputStreamReader(
						httpResponse.getEntity().getContent()));
				StringBuilder xml = new StringBuilder();
				String line = "";

				// Each response line is also printed. If cancelled the task returns before
				// parsing, and the saved identity is left unchanged.
				while ((line = r.readLine()) != null) {

					xml.append(line);
					System.out.println(line);
					if (isCancelled()) {
						return null;
					}
				}

				parser = new XMLParser();
				doc = parser.getDomElement(xml.toString());

				NodeList nl = doc.getElementsByTagName("User");

				if (nl.getLength() > 0) {
					for (int j = 0; j < nl.getLength(); j++) {

						Element e = (Element) nl.item(j);

						jsondata.edit().putString("fb_id",
								parser.getValue(e, "FBID")).commit();
						commonfns.fb_id = parser.getValue(e, "FBID");

						jsondata.edit().putString("mail_id",
								parser.getValue(e, "EmailID")).commit();
						commonfns.mail_id = parser.getValue(e, "EmailID");

						jsondata
								.edit()
								.putString("FenberelID",
										parser.getValue(e, "FenberelID"))
								.commit();
						commonfns.FenberelID = parser.getValue(e,
								"FenberelID");

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Rebuilds the login icon and the popup from the FenberelID set in doInBackground. Unlike
		 * onResume it always adds the profile item, and it builds the popup with the
		 * single-argument constructor.
		 */
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isCancelled() == false) {
				
				String loginchk_quick = "login";
				
				if (commonfns.FenberelID.equals("") == false) {
					
					loginchk_quick = "logout";
					imageLoader.displayImage(jsondata.getString("prof_img", ""),login);
					
				} else {
					login.setImageResource(R.drawable.user_prof_icn);
				}

				ActionItem login_item = null;
				if (commonfns.FenberelID.equals("") == false) {
					login_item = new ActionItem(login_quick, loginchk_quick,
							getResources().getDrawable(R.drawable.logout));
				} else {
					login_item = new ActionItem(login_quick, loginchk_quick,
							getResources().getDrawable(R.drawable.login));
				}

				final ActionItem my_prof_item = new ActionItem(my_prof,
						"My Profile",
						getResources()
								.getDrawable(R.drawable.user_prof_notloged));

				quickAction = new QuickAction(now_showing.this);

				quickAction.addActionItem(login_item);
				quickAction.addActionItem(my_prof_item);

				quickAction
						.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
							public void onItemClick(QuickAction source,
									int pos, int actionId) {
								quickAction.getActionItem(pos);

								if (actionId == login_quick) {

									if (commonfns.FenberelID.equals("") == false) {

										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												now_showing.this);

										// set title
										alertDialogBuilder.setTitle("Logout");

										// set dialog message
										alertDialogBuilder
												.setMessage(
														"Do you want to logout ?")
												.setCancelable(false)
												.setPositiveButton(
														"Yes",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {

																try {
																	adapter
																			.getCurrentProvider()
																			.logout();
																} catch (Exception e) {
																	System.out
																			.println(e);
																}

																jsondata
																		.edit()
																		.putString(
																				"FenberelID",
																				"")
																		.commit();
																commonfns.FenberelID = "";

																Intent intent = getIntent();
																finish();
																startActivity(intent);

															}
														})
												.setNegativeButton(
														"No",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																dialog
																		.cancel();
															}
														});

										// create alert dialog
										AlertDialog alertDialog = alertDialogBuilder
												.create();

										// show it
										alertDialog.show();

									} else {
										cd cd = new cd(now_showing.this);
										boolean connected = cd
												.isConnectingToInternet();

										if (connected == true) {
											Toast.makeText(now_showing.this,
													"Please Wait", 3000)
													.show();
											adapter.authorize(
													now_showing.this,
													Provider.FACEBOOK);
										} else {
											Toast.makeText(now_showing.this,
													"No Network", 3000).show();
										}
									}

								} else {

									startActivity(new Intent(now_showing.this,
											user_profile_activity.class));
								}

							}
						});

				login.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						quickAction.show(v);
					}

				});
			}
		}

	}

	/**
	 * Fills the side menu from cached XML under "covernews": one row per news item plus the two
	 * featured artist images. Parsing runs in the background and views are built in onPostExecute.
	 */
	public class getcoverpicnewsfromcache extends
			AsyncTask<Object, Object, Object> {

		Document doc;
		XMLParser parser;
		/**
		 * The news lists are parallel by index. news_id and News_Web_Url are passed whole to
		 * NewsPagerActivity together with the clicked position.
		 */
		ArrayList newsimage, newstitle, newsdesc, news_id, News_Web_Url, coverpics, covername;
		String Matinee_Star, Matinee_Star_Name, Matinee_Star_Id,
				Fresh_Face_Image, Fresh_Face_Id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			newsimage = new ArrayList();
			newstitle = new ArrayList();
			newsdesc = new ArrayList();
			news_id = new ArrayList();
			News_Web_Url = new ArrayList();
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {

				// The cache is only read here, never downloaded. Any parse failure is caught, and
				// the lists stay empty, so the menu shows no news rows.
				covernews = metrdata.getString("covernews", " ");

				parser = new XMLParser();
				doc = parser.getDomElement(covernews.toString());

				NodeList nl1 = doc.getElementsByTagName("F_News");

				if (nl1.getLength() > 0) {
					newsdesc.clear();
					newsimage.clear();
					newstitle.clear();

					for (int j = 0; j < nl1.getLength(); j++) {
						Element e = (Element) nl1.item(j);

						newsimage.add(parser.getValue(e, "F_News_Image"));
						newstitle.add(parser.getValue(e, "F_News_Title"));
						newsdesc.add(parser.getValue(e, "F_News_Description"));
						news_id.add(parser.getValue(e, "F_News_Id"));
						News_Web_Url.add(parser.getValue(e, "News_Web_Url"));
					}
				}

				NodeList nl11 = doc.getElementsByTagName("Matinee_Star");

				// When several Matinee_Star or Fresh_Face nodes exist, the last one's values are
				// kept. With none, the fields stay null.
				if (nl11.getLength() > 0) {
					for (int j = 0; j < nl11.getLength(); j++) {
						Element e = (Element) nl11.item(j);

						Matinee_Star = parser.getValue(e, "Matinee_Star_Image");
						Matinee_Star_Id = parser.getValue(e, "Matinee_Star_Id");
					}
				}

				NodeList nl12 = doc.getElementsByTagName("Fresh_Face");

				if (nl12.getLength() > 0) {
					for (int j = 0; j < nl12.getLength(); j++) {
						Element e = (Element) nl12.item(j);

						Fresh_Face_Image = parser.getValue(e,
								"Fresh_Face_Image");
						Fresh_Face_Id = parser.getValue(e, "Fresh_Face_Id");
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			LinearLayout newslist = (LinearLayout) menu
					.findViewById(R.id.newslinearmenu);
			// The rows are cleared first, so running this again replaces the list instead of
			// appending to it.
			newslist.removeAllViews();

			for (int i = 0; i < newstitle.size(); i++) {
				// A final copy of the loop index is needed because the click listener runs later
				// and must open the pager at this row.
				final int temp_index = i;

				RelativeLayout rowView1 = (RelativeLayout) getLayoutInflater()
						.inflate(R.layout.news_menu_row, null);

				TextView headtxt = (TextView) rowView1.findViewById(R.id.label);
				ImageView imageView1 = (ImageView) rowView1
						.findViewById(R.id.logo);

				headtxt.setText(Html.fromHtml(newstitle.get(i).toString()));
				imageLoader.displayImage(newsimage.get(i).toString(),
						imageView1, commonfns.getdisplayoptions());

				rowView1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Bundle bundle_review_id = new Bundle();
						bundle_review_id.putStringArrayList("arrray_review_id",
								news_id);
						bundle_review_id.putStringArrayList("News_Web_Url", News_Web_Url);
						bundle_review_id.putInt("pos", temp_index);

						startActivity(new Intent(now_showing.this,
								NewsPagerActivity.class)
								.putExtras(bundle_review_id));
					}
				});

				newslist.addView(rowView1);
			}

			ImageView matineestarimg = (ImageView) menu
					.findViewById(R.id.matineestarimg);
			// Like the other menu items, this only records the artist_profile intent and closes
			// the menu, and onClosed starts it with artistid set to Matinee_Star_Id.
			matineestarimg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					isintent = true;
					gotopage = new Intent(now_showing.this, artist_profile.class);
					Bundle moviedata = new Bundle();
					moviedata.putString("isphotos", "no");
					moviedata.putString("artistid", Matinee_Star_Id);
					gotopage.putExtras(moviedata);
					menu.toggle();
					
				}
			});
			imageLoader.displayImage(Matinee_Star, matineestarimg,
					commonfns.getdisplayoptions());
			
			ImageView freshfaceimg = (ImageView) menu
					.findViewById(R.id.freshfaceimg);
			// Same deferred launch as the star image, using Fresh_Face_Id as the artistid.
			freshfaceimg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					isintent = true;
					gotopage = new Intent(now_showing.this, artist_profile.class);
					Bundle moviedata = new Bundle();
					moviedata.putString("isphotos", "no");
					moviedata.putString("artistid", Fresh_Face_Id);
					gotopage.putExtras(moviedata);
					menu.toggle();
					
				}
			});
			
			imageLoader.displayImage(Fresh_Face_Image, freshfaceimg,
					commonfns.getdisplayoptions());

		}

	}

}
