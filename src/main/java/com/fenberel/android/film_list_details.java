/*
 * Shows the films of one category, whose key arrives as the "selectedcat" extra, on a screen with
 * a left sliding menu. getfilmlists first draws the list from XML cached in the "metrdata"
 * preferences under that key. It then posts a SOAP request in the background, caches the reply
 * under the same key, and redraws the list only if the cached text changed.
 * getcoverpicnewsfromcache fills the menu's news rows and two featured pictures from XML cached
 * under "covernews". Menu clicks only record a destination in gotopage/isintent or noaction and
 * then close the menu; the onClosed listener does the navigation once the menu has shut.
 */
package com.fenberel.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class film_list_details extends Activity {
/**
 * Parallel lists: index i in both comes from the same Movie element, and a tapped row's position
 * is used as the index into Movie_Id. getfilmlists.doInBackground fills them and its onPostExecute
 * reads them.
 */
ArrayList Movie_Name, Movie_Id;

/**
 * Holds cached XML replies: one string per category key (the value of selcat) and one under
 * "covernews".
 */
SharedPreferences metrdata;

/**
 * Destination chosen in the side menu; the onClosed listener starts it only while isintent is
 * true.
 */
Intent gotopage;

getfilmlists getfilmlistsobj;

/**
 * Static, so one value is shared by every instance of this screen; each onCreate overwrites both.
 */
static String selcat;
static Drawable newdvdimage;

// *******sliding menu
SlidingMenu menu;
private GestureDetector mGestureDetector;
// ***************

private static float sideIndexX;
private static float sideIndexY;
private int indexListSize;
private int sideIndexHeight;
private ArrayList<Object[]> indexList = null;

/**
 * Pending-navigation flags for the menu's onClosed listener: isintent true means start gotopage,
 * and noaction false means return to a MainActivity pager page. Each flag is reset before it is
 * acted on, so a later close does nothing.
 */
boolean isintent = false;
/**
 * Cached news XML, read from metrdata by getcoverpicnewsfromcache.
 */
String covernews;
boolean noaction = true;

// ************

protected ImageLoader imageLoader = ImageLoader.getInstance();

@SuppressLint("NewApi")
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	int currentapiVersion = android.os.Build.VERSION.SDK_INT;
	// The Holo full-screen theme exists only from Honeycomb on, so older devices keep the theme
	// they already have.
	if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
	}
	// Must come before setContentView, because the platform refuses window features requested
	// after the content is set.
	requestWindowFeature(Window.FEATURE_NO_TITLE);

	setContentView(R.layout.film_list_details);

	getfilmlistsobj = new getfilmlists();

	metrdata = getSharedPreferences("metrdata", MODE_PRIVATE);

	Movie_Id = new ArrayList();
	Movie_Name = new ArrayList();

	// ***************Getting data from previous page
	Intent seldata = getIntent();

	// Assumes the launching Intent carries extras with "selectedcat"; without extras getExtras
	// returns null and the next line throws.
	Bundle data = seldata.getExtras();

	// One key drives the cache lookup, the request body and the heading.
	selcat = data.getString("selectedcat");

	newdvdimage = getResources().getDrawable(R.drawable.newdvdnew);
	// **************

	TextView filmyear = (TextView) this.findViewById(R.id.filmyear);
	// Converts the category key to a heading, e.g. "intheatre" becomes "In Theaters".
	filmyear.setText(getTitle(selcat));

	// ********************* Sliding menu coding
	menu = new SlidingMenu(this);
	menu.setMode(SlidingMenu.LEFT);

	// use SlidingMenu.TOUCHMODE_FULLSCREEN to allow slide on entire screen
	menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

	menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
	menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
	menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
	menu.setFadeDegree(0.70f);
	menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
	menu.setMenu(R.layout.slidingmenu);

	// Navigation waits for the menu to close: click handlers set a flag and toggle, and this
	// callback acts on the flag. With noaction false, MainActivity is brought to the front, its
	// pager moves to the page the clicked item stored in commonfns.currentitem, and this screen
	// finishes. Example: profilemenu sets currentitem to 2, so the pager opens page 2.
	menu.setOnClosedListener(new OnClosedListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onClosed() {
			if (noaction == false) {
				noaction = true;
				startActivity(new Intent(film_list_details.this,
						MainActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				MainActivity.pager.setCurrentItem(commonfns.currentitem);
				finish();

			}

			// Checked separately from noaction; each menu handler sets only one of the two flags
			// per click.
			if (isintent == true) {
				isintent = false;
				startActivity(gotopage);

			}
		}
	});
	// ***********Common Buttons in Side menu
	Button show_time_btn_sldng = (Button) menu
			.findViewById(R.id.nw_showing_btn_sldng);
	show_time_btn_sldng.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			isintent = true;
			gotopage = new Intent(film_list_details.this, now_showing.class);
			menu.toggle();

		}
	});

	// Tapping this view only closes the menu and leaves no pending navigation.
	menu.findViewById(R.id.slidingclick).setOnClickListener(
			new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					menu.toggle();

				}
			});

	LinearLayout homemenu = (LinearLayout) menu.findViewById(R.id.homemenu);
	// The home, videos, profile and film list entries choose MainActivity pages 0, 1, 2 and 3
	// through commonfns.currentitem.
	homemenu.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			noaction = false;
			commonfns.currentitem = 0;
			menu.toggle();

		}
	});

	Button talk_btn_sldng = (Button) menu.findViewById(R.id.talk_btn_sldng);
	talk_btn_sldng.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			isintent = true;
			gotopage = new Intent(film_list_details.this, talkpage.class);
			menu.toggle();

		}
	});

	ImageView aboutus = (ImageView) menu.findViewById(R.id.aboutus);
	aboutus.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			isintent = true;
			gotopage = new Intent(film_list_details.this, about.class);
			menu.toggle();
		}
	});

	LinearLayout videosmenu = (LinearLayout) menu.findViewById(R.id.videosmenu);
	videosmenu.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			noaction = false;
			// Also sets commonfns.videorefreshchk before returning to page 1.
			commonfns.videorefreshchk = true;
			commonfns.currentitem = 1;
			menu.toggle();

		}
	});

	LinearLayout postreviewmenu = (LinearLayout) menu
			.findViewById(R.id.postreviewmenu);
	// Closes the menu without setting any flag, so nothing opens afterwards.
	postreviewmenu.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {

			menu.toggle();

		}
	});

	LinearLayout profilemenu = (LinearLayout) menu
			.findViewById(R.id.profilemenu);
	profilemenu.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			noaction = false;
			commonfns.currentitem = 2;
			menu.toggle();

		}
	});

	LinearLayout filmlistmenu = (LinearLayout) menu
			.findViewById(R.id.filmlistmenu);
	filmlistmenu.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			noaction = false;
			commonfns.currentitem = 3;
			menu.toggle();

		}
	});

	Button newsbtn_sldng = (Button) menu.findViewById(R.id.newsbtn_sldng);
	newsbtn_sldng.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			isintent = true;
			gotopage = new Intent(film_list_details.this, NewsmoreActivity.class);
			menu.toggle();
		}
	});

	Button reviewbtn_sldng = (Button) menu.findViewById(R.id.reviewbtn_sldng);
	reviewbtn_sldng.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			isintent = true;
			gotopage = new Intent(film_list_details.this, ReviewActivity.class);
			menu.toggle();
		}
	});

	Button actorbtn_sldng = (Button) menu.findViewById(R.id.actorbtn_sldng);
	actorbtn_sldng.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The actor and actress buttons open the same photospage and differ only in the
			// "whose" extra.
			isintent = true;
			gotopage = new Intent(film_list_details.this, photospage.class);
			Bundle data = new Bundle();
			data.putString("whose", "actor");
			gotopage.putExtras(data);
			menu.toggle();
		}
	});

	Button actressbtn_sldng = (Button) menu.findViewById(R.id.actressbtn_sldng);
	actressbtn_sldng.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			isintent = true;
			gotopage = new Intent(film_list_details.this, photospage.class);
			Bundle data = new Bundle();
			data.putString("whose", "actress");
			gotopage.putExtras(data);
			menu.toggle();
		}
	});

	findViewById(R.id.BtnSlide).setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			menu.toggle();
		}
	});

	// ********************* Sliding menu coding ENDS

	ImageLoader.getInstance().init(commonfns.getloaderconfig(this));

	// execute runs onPreExecute at once on this thread, so the cached list is drawn before
	// onCreate returns; the image loader was initialised just above, before either task can
	// display images.
	getfilmlistsobj.execute();

	// Fills the side menu from cached news only and makes no network request.
	new getcoverpicnewsfromcache().execute();

	// *****NO NETWORK TOAST
	cd cd = new cd(this);
	// Only warns; both tasks still run and fall back to cached data.
	if (cd.isConnectingToInternet() == false) {
		Toast.makeText(film_list_details.this, "No Network", 2000).show();
	}
	// ****
}

/**
 * Returns the heading for the three known category keys and the key itself for anything else, e.g.
 * "classics" stays "classics". Throws if selcat is null.
 */
private CharSequence getTitle(String selcat) {
	String movietype = selcat;

	if (movietype.equals("comingsoon")) {
		movietype = "Coming Soon";
	} else if (movietype.equals("intheatre")) {
		movietype = "In Theaters";
	} else if (movietype.equals("newdvd")) {
		movietype = "New On DVD";
	}

	return movietype;
}

// ********Cancel the list task if it is still running
public void onDestroy() {
	super.onDestroy();
	// cancel(true) may interrupt the worker, and the read loop in doInBackground also checks
	// isCancelled after each line.
	if (getfilmlistsobj != null
			&& getfilmlistsobj.getStatus() != AsyncTask.Status.FINISHED)
		getfilmlistsobj.cancel(true);

}

// ****************** Menu and Back buttons
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back is always reported as handled, even when it is passed on to super; every other key, the
	// menu key included, returns what super returns.
	boolean result = true;

	if (keyCode == KeyEvent.KEYCODE_MENU) {
		menu.toggle();
	}

	// Back first closes an open menu; the key is passed to super only when the menu is already
	// shut.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		if (menu.isMenuShowing()) {
			menu.toggle();
		} else
			super.onKeyDown(keyCode, event);

	} else {
		result = super.onKeyDown(keyCode, event);
	}

	return result;
}

// ******************* end

// ************News menu after loading from Asynctask
public class getcoverpicnewsfromcache extends AsyncTask<Object, Object, Object> {
	/**
	 * The Matinee_Star and Fresh_Face fields keep the image URL and id of the last matching
	 * element.
	 */
	String Matinee_Star, Matinee_Star_Id, Matinee_Star_Name,
			Fresh_Face_Image, Fresh_Face_Id;

	ArrayList<String> newsimage, newstitle, newsdesc, news_id, News_Web_Url, coverpics,
			covername;

	XMLParser parser;
	Document doc;

	protected void onPreExecute() {
		super.onPreExecute();

		newsimage = new ArrayList<String>();
		newstitle = new ArrayList<String>();
		newsdesc = new ArrayList<String>();
		news_id = new ArrayList<String>();
		News_Web_Url = new ArrayList<String>();

	}

	/**
	 * Runs on the worker thread and only fills lists and fields; all views are touched in
	 * onPostExecute. A parse failure is printed and leaves whatever was collected up to that
	 * point.
	 */
	@Override
	protected Object doInBackground(Object... params) {

		try {
			// The default is a single space when nothing has been cached yet.
			covernews = metrdata.getString("covernews", " ");

			parser = new XMLParser();

			doc = parser.getDomElement(covernews.toString());

			// Each F_News element adds one entry to each of the five lists, so index i refers to
			// the same story in all of them.
			NodeList nl = doc.getElementsByTagName("F_News");

			if (nl.getLength() > 0) {

				newsdesc.clear();
				newsimage.clear();
				newstitle.clear();

				for (int j = 0; j < nl.getLength(); j++) {

					Element e = (Element) nl.item(j);

					newsimage.add(parser.getValue(e, "F_News_Image"));
					newstitle.add(parser.getValue(e, "F_News_Title"));
					newsdesc.add(parser.getValue(e, "F_News_Description"));
					news_id.add(parser.getValue(e, "F_News_Id"));
					News_Web_Url.add(parser.getValue(e, "News_Web_Url"));
				}

			}

			NodeList nl2 = doc.getElementsByTagName("Matinee_Star");

			if (nl2.getLength() > 0) {

				// With several Matinee_Star elements, the image and id of the last one win.
				for (int j = 0; j < nl2.getLength(); j++) {

					Element e = (Element) nl2.item(j);

					Matinee_Star = parser.getValue(e, "Matinee_Star_Image");
					Matinee_Star_Id = parser.getValue(e, "Matinee_Star_Id");

				}

			}

			NodeList nl3 = doc.getElementsByTagName("Fresh_Face");

			if (nl3.getLength() > 0) {

				for (int j = 0; j < nl3.getLength(); j++) {

					Element e = (Element) nl3.item(j);

					Fresh_Face_Image = parser.getValue(e, "Fresh_Face_Image");
					Fresh_Face_Id = parser.getValue(e, "Fresh_Face_Id");

				}

			}

		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Rebuilds the news rows from scratch so that repeated runs do not duplicate them.
	 */
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		LinearLayout newslist = (LinearLayout) menu
				.findViewById(R.id.newslinearmenu);
		newslist.removeAllViews();

		for (int i = 0; i < newstitle.size(); i++) {

			// Final copy of i for the click listener; each row launches NewsPagerActivity with the
			// full id and URL lists plus its own position, e.g. the third row passes pos 2.
			final int temp_index = i;

			RelativeLayout rowView1 = (RelativeLayout) getLayoutInflater()
					.inflate(R.layout.news_menu_row, null);

			TextView headtxt = (TextView) rowView1.findViewById(R.id.label);
			ImageView imageView1 = (ImageView) rowView1.findViewById(R.id.logo);

			// Titles are rendered as HTML, so markup and entities in the feed show as formatted
			// text.
			headtxt.setText(Html.fromHtml(newstitle.get(i).toString()));
			imageLoader.displayImage(newsimage.get(i).toString(), imageView1,
					commonfns.getdisplayoptions());

			rowView1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Bundle bundle_review_id = new Bundle();
					bundle_review_id.putStringArrayList("arrray_review_id",
							news_id);

					bundle_review_id.putStringArrayList("News_Web_Url", News_Web_Url);
					bundle_review_id.putInt("pos", temp_index);

					startActivity(new Intent(film_list_details.this,NewsPagerActivity.class)
							.putExtras(bundle_review_id));

				}
			});

			newslist.addView(rowView1);
		}

		ImageView matineestarimg = (ImageView) menu
				.findViewById(R.id.matineestarimg);
		// Like the menu buttons, this only stores the artist_profile destination, which opens once
		// the menu has closed.
		matineestarimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isintent = true;
				gotopage = new Intent(film_list_details.this,
						artist_profile.class);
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
		freshfaceimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isintent = true;
				gotopage = new Intent(film_list_details.this,
						artist_profile.class);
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

// **************** News menu end

// **************** Film lists

public class getfilmlists extends AsyncTask<Object, Object, Object> {

	ListView lv1;
	/**
	 * The cached XML drawn in onPreExecute; onPostExecute compares the newly cached text against
	 * it to decide whether to redraw.
	 */
	String lineinmemory;
	XMLParser parser;
	Document doc;
	ProgressDialog pd;

	/**
	 * Draws the cached list on the UI thread before any fetch. If nothing is cached under selcat,
	 * lineinmemory is null, the toString call throws into the catch, and the dialog stays up until
	 * onPostExecute dismisses it.
	 */
	protected void onPreExecute() {
		super.onPreExecute();

		pd = new ProgressDialog(film_list_details.this);
		pd.setTitle("Processing...");
		pd.setMessage("Please wait.");
		pd.setCancelable(true);
		pd.setIndeterminate(true);
		pd.show();

		ListView lv1 = (ListView) findViewById(R.id.myListView);

		lineinmemory = metrdata.getString(selcat, null);

		try {
			parser = new XMLParser();

			doc = parser.getDomElement(lineinmemory.toString());

			NodeList nl = doc.getElementsByTagName("Movie");

			if (nl.getLength() > 0) {

				// These local lists shadow the fields, so the cached list and its click listener
				// keep working while doInBackground clears and refills the fields.
				ArrayList Movie_Id = new ArrayList();
				ArrayList Movie_Name = new ArrayList();

				for (int j = 0; j < nl.getLength(); j++) {

					Element e = (Element) nl.item(j);
					String movieid = parser.getValue(e, "Movie_Id").toString()
							.trim();
					// Ids shorter than two characters are skipped together with their name, e.g.
					// "7" is dropped and "42" is kept, so both lists stay aligned.
					if (movieid.length() > 1) {
						Movie_Id.add(movieid);
						Movie_Name.add(parser.getValue(e, "Movie_Name")
								.toString().trim());
					}

				}

				System.out.println("Movie Names: " + Movie_Name);

				lv1.setAdapter(new film_list_detailsAdapter(
						film_list_details.this, Movie_Name));

				lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						Intent moviepage = new Intent(film_list_details.this,
								movie_profile.class);

						Bundle moviedata = new Bundle();
						moviedata.putString("movieid", Movie_Id.get(arg2)
								.toString());
						moviedata.putString("moviename", "loading");

						Log.e("FilmListScreen", Movie_Id.get(arg2).toString());

						moviepage.putExtras(moviedata);
						startActivity(moviepage);

					}
				});

				// With rows drawn the dialog closes now; with none it stays up until
				// onPostExecute.
				if (lv1.getCount() < 1) {
					pd.show();

				} else
					pd.dismiss();

			}

		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Stays null on success and becomes true only when the request or the parsing throws.
		Boolean invalid = null;
		cd cd = new cd(film_list_details.this);
		if (cd.isConnectingToInternet() == false) {
			// Offline, nothing is fetched and the cached list stays as drawn; onPostExecute reads
			// this result only when online (true then means the fetch failed).
			return true;

		} else {

			try {
				HttpPost httppost = new HttpPost(
						"http://www.filmportal.example/webservice/");

				// The SOAP body comes from commonfns.getxml with the category key; the header set
				// below declares the request as application/soap+xml in UTF-8.
				StringEntity se = new StringEntity(commonfns.getxml("1016",
						selcat), HTTP.UTF_8);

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
				String line;
				// readLine drops line breaks, so the lines are joined without them; checking
				// isCancelled on each line lets a closed screen stop the read early.
				while ((line = r.readLine()) != null) {
					xml.append(line);
					if (isCancelled())
						return null;
				}

				parser = new XMLParser();

				doc = parser.getDomElement(xml.toString());

				NodeList nl = doc.getElementsByTagName("Movie");

				// Only a reply with at least one Movie replaces the lists and the cache; an empty
				// reply leaves both as they were.
				if (nl.getLength() > 0) {

					Movie_Id.clear();
					Movie_Name.clear();

					for (int j = 0; j < nl.getLength(); j++) {

						Element e = (Element) nl.item(j);
						String movieid = parser.getValue(e, "Movie_Id")
								.toString().trim();
						if (movieid.length() > 1) {
							Movie_Id.add(movieid);
							Movie_Name.add(parser.getValue(e, "Movie_Name")
									.toString().trim());
						}

					}

					// The whole raw reply is cached, so the next visit draws it in onPreExecute
					// even when offline.
					metrdata.edit().putString(selcat, xml.toString()).commit();

				}

			} catch (Exception e) {
				e.printStackTrace();
				invalid = true;
			}
			return invalid;
		}
	}

	// Closing the screen cancels the task, and onPostExecute is then skipped.
	protected void onCancelled() {
		super.onCancelled();
		// pd is otherwise dismissed only in onPreExecute or onPostExecute, and onPostExecute does
		// not run after a cancel.
		commonfns.dismissattached(pd);
	}

	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (isCancelled())
			return;

		// ********************
		try {
			pd.dismiss();
			cd cd = new cd(film_list_details.this);
			// The list is redrawn only after an online fetch that cached a reply other than the
			// one drawn. A failed or empty fetch leaves the cached list in place.
			if (cd.isConnectingToInternet() != false) {
				System.out.println("catsize:  " + Movie_Id.size());

				// When neither this fetch nor an earlier run cached anything under selcat,
				// getString returns null in the comparison below, and the throw lands in the
				// catch, leaving the screen as it is.
				if (result != null)
					Toast.makeText(film_list_details.this, "No Network", 2000).show();
				else if (!metrdata.getString(selcat, null).equals(lineinmemory)) {

					System.out.println("Movies: " + Movie_Name);

					// Same adapter and listener as in onPreExecute, but bound to the field lists
					// that doInBackground has just refilled.
					ListView lv1 = (ListView) findViewById(R.id.myListView);

					lv1.setAdapter(new film_list_detailsAdapter(
							film_list_details.this, Movie_Name));

					lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {

							Intent moviepage = new Intent(
									film_list_details.this, movie_profile.class);

							Bundle moviedata = new Bundle();
							moviedata.putString("movieid", Movie_Id.get(arg2)
									.toString());
							moviedata.putString("moviename", "loading");

							moviepage.putExtras(moviedata);
							startActivity(moviepage);

						}
					});

				}
			}
		}

		catch (Exception e) {
			e.printStackTrace();

		}
		// *****************

	}

}

// **************** Prof lists end
}
