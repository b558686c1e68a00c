/*
 * Builds a videos tab as a support-library Fragment with a dedicated video image, a strip of fresh
 * videos and five switchable panels of video rows. Each list is posted for as XML with Apache
 * HttpClient (content type application/soap+xml) and parsed with XMLParser into parallel lists.
 * The first call of setMenuVisibility with true starts a chain of AsyncTasks that mixes cached and
 * live data: tdysmatinidedctdvideo_fromcache, tdysmatinidedctdvideo, freshvideos_cache (which also
 * starts freshvideos when online), trailerndpromos_cache, then trailerndpromos. Three lists are
 * cached in the "metrdata" SharedPreferences and in matching String fields, and each of those
 * downloads compares its response with the field before storing and redrawing. The songs, news,
 * most-viewed and interviews lists load only when their button is clicked, guarded by Boolean
 * flags, and every row opens video_player with its video code and title.
 */
package com.fenberel.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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

public class videospage extends Fragment {

	Bundle mybundle;
	/**
	 * Inflated tab layout, kept so every task can find its panel container and loading bar by id
	 * when it reaches onPostExecute on the main thread.
	 */
	ViewGroup root;
	/**
	 * Assigned in onCreateView. Each cache task reads it on its worker thread, and each caching
	 * download commits its new response to it.
	 */
	SharedPreferences metrdata;
	/**
	 * Task instances created once in onCreateView. The load chain executes
	 * tdysmatinidedctdvideoobj and freshvideosobj, and the Trailers button replaces
	 * trailerndpromosobj with a new instance before running it. All of them are cancelled in
	 * onDestroyView and onDestroy.
	 */
	freshvideos freshvideosobj;
	trailerndpromos trailerndpromosobj;
	tdysmatinidedctdvideo tdysmatinidedctdvideoobj;
	/**
	 * loadingshow covers the dedicated image and the fresh strip; loadingshowbottom covers the
	 * five panel lists. Each task shows one of them in onPreExecute and sets it INVISIBLE in
	 * onPostExecute, which keeps its space in the layout so the content does not shift.
	 */
	LinearLayout loadingshow, loadingshowbottom;
	LinearLayout videoslinear;
	/**
	 * Raw XML read from the cache by the matching cache task. The download for the same list
	 * compares its response with this value, so the cache task has to run first for the comparison
	 * to mean "unchanged since last time".
	 */
	String freshvideo, trailerndpromo, matinidedctdvideo;
	/**
	 * Panel tasks, created anew by the button click that starts a download, because one AsyncTask
	 * instance can execute only once. They stay null until their first click.
	 */
	Video_Songs_List Video_Songs_Listobj;
	Video_interviews Video_interviewsobj;
	Video_most_viewed Video_most_viewedobj;
	Video_news_List Video_news_Listobj;
	/**
	 * True until the load chain has been started once for this fragment instance.
	 */
	boolean videoloadcheck = true;
	String scrolltxt;
	/**
	 * Per-list flags, set when that list's download starts; after that its button only switches
	 * panels, until a failed download clears the flag again. freshchk instead marks that cached
	 * fresh rows are on screen.
	 */
	Boolean trailerschk = false, songschk = false, newschk = false,
			mostviewedchk = false, interviewschk = false, freshchk = false;
	/**
	 * Shared image loader singleton, configured in onCreateView. Rows and the dedicated image load
	 * their pictures through it asynchronously, so drawing a row does not wait for its picture.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Records which tab this is under the "tab" key before the superclass writes its own state
	 * into the same bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

		outState.putString("tab", "videospage");

		super.onSaveInstanceState(outState);
	}

	public static Fragment newInstance() {
		return new videospage();
	}

	/**
	 * Cancels, with thread interruption, each field-held task that has not finished. AsyncTask
	 * then calls onCancelled instead of onPostExecute, so a cancelled task does not build rows for
	 * a view that is being torn down.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// A null field means the task was never created; for the panel tasks that is the case
		// until their button is first clicked online.
		if (freshvideosobj != null
				&& freshvideosobj.getStatus() != Status.FINISHED) {
			freshvideosobj.cancel(true);
		}

		if (tdysmatinidedctdvideoobj != null
				&& tdysmatinidedctdvideoobj.getStatus() != Status.FINISHED) {
			tdysmatinidedctdvideoobj.cancel(true);
		}

		if (Video_Songs_Listobj != null
				&& Video_Songs_Listobj.getStatus() != Status.FINISHED) {
			Video_Songs_Listobj.cancel(true);
		}

		if (trailerndpromosobj != null
				&& trailerndpromosobj.getStatus() != Status.FINISHED) {
			trailerndpromosobj.cancel(true);
		}

		if (Video_news_Listobj != null
				&& Video_news_Listobj.getStatus() != Status.FINISHED) {
			Video_news_Listobj.cancel(true);
		}

		if (Video_most_viewedobj != null
				&& Video_most_viewedobj.getStatus() != Status.FINISHED) {
			Video_most_viewedobj.cancel(true);
		}

		if (Video_interviewsobj != null
				&& Video_interviewsobj.getStatus() != Status.FINISHED) {
			Video_interviewsobj.cancel(true);
		}

	}

	/**
	 * Same cancellation pass as onDestroyView. Running it a second time changes nothing, because
	 * cancel on a task that is already cancelled returns false, and a finished task is skipped by
	 * the status test.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (freshvideosobj != null
				&& freshvideosobj.getStatus() != Status.FINISHED) {
			freshvideosobj.cancel(true);
		}

		if (tdysmatinidedctdvideoobj != null
				&& tdysmatinidedctdvideoobj.getStatus() != Status.FINISHED) {
			tdysmatinidedctdvideoobj.cancel(true);
		}

		if (Video_Songs_Listobj != null
				&& Video_Songs_Listobj.getStatus() != Status.FINISHED) {
			Video_Songs_Listobj.cancel(true);
		}

		if (trailerndpromosobj != null
				&& trailerndpromosobj.getStatus() != Status.FINISHED) {
			trailerndpromosobj.cancel(true);
		}

		if (Video_news_Listobj != null
				&& Video_news_Listobj.getStatus() != Status.FINISHED) {
			Video_news_Listobj.cancel(true);
		}

		if (Video_most_viewedobj != null
				&& Video_most_viewedobj.getStatus() != Status.FINISHED) {
			Video_most_viewedobj.cancel(true);
		}

		if (Video_interviewsobj != null
				&& Video_interviewsobj.getStatus() != Status.FINISHED) {
			Video_interviewsobj.cancel(true);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * Inflates the tab, creates the three chain tasks and wires the navigation and panel buttons.
	 * Nothing is loaded here; loading starts from setMenuVisibility, and the panel lists wait for
	 * their buttons.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout params on the layout's root tag are not applied
		// by this call; the fragment machinery attaches the returned view itself.
		root = (ViewGroup) inflater.inflate(R.layout.videostab, null);
		mybundle = savedInstanceState;

		// The cached XML is kept in this file under "freshvideo",
		// "trailerndpromo" and "matinidedctdvideo".
		metrdata = getActivity().getSharedPreferences("metrdata", Context.MODE_PRIVATE);

		// Created before any task can reference them. tdysmatinidedctdvideo_fromcache executes the
		// second one and freshvideos_cache the third, each from its onPostExecute.
		trailerndpromosobj = new trailerndpromos();
		tdysmatinidedctdvideoobj = new tdysmatinidedctdvideo();
		freshvideosobj = new freshvideos();

		loadingshow = (LinearLayout) root.findViewById(R.id.loadingshow);
		loadingshowbottom = (LinearLayout) root
				.findViewById(R.id.loadingshowbottom);
		
		// Has to run before any task calls displayImage, and every such call comes from a task
		// started after this view exists.
		imageLoader.init(commonfns.getloaderconfig(getActivity()));

		LinearLayout homebtn = (LinearLayout) root.findViewById(R.id.homebtn);
		// Each navigation button stores the target page index in commonfns.currentitem and moves
		// MainActivity.pager to that same index, keeping the two in step: 0 for home, 2 for
		// profile and 3 for the film list.
		homebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				commonfns.currentitem = 0;
				MainActivity.pager.setCurrentItem(0);
			}
		});

		LinearLayout profilebtn = (LinearLayout) root
				.findViewById(R.id.profilebtn);
		profilebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				commonfns.currentitem = 2;
				MainActivity.pager.setCurrentItem(2);
			}
		});

		LinearLayout filmlistbtn = (LinearLayout) root
				.findViewById(R.id.filmlistbtn);
		filmlistbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				commonfns.currentitem = 3;
				MainActivity.pager.setCurrentItem(3);
			}
		});

		// The five panel containers. Each button handler below makes its own container VISIBLE and
		// sets the other four GONE, so they take no space.
		final ScrollView trailerScroll = (ScrollView) root
				.findViewById(R.id.trailerScroll);
		final ScrollView videosongsScroll = (ScrollView) root
				.findViewById(R.id.videosongsScroll);
		final ScrollView video_newsScroll = (ScrollView) root
				.findViewById(R.id.video_newsScroll);
		final ScrollView mostviewedScroll = (ScrollView) root
				.findViewById(R.id.mostviewedScroll);
		final ScrollView interviewsScroll = (ScrollView) root
				.findViewById(R.id.interviewsScroll);

		// The panel buttons. The button of the panel just shown gets the blue background and the
		// other four the violet one.
		final LinearLayout Trailersbtn = (LinearLayout) root
				.findViewById(R.id.Trailersbtn);
		final LinearLayout videosongsbtn = (LinearLayout) root
				.findViewById(R.id.Songsbtn);
		final LinearLayout video_news_btn = (LinearLayout) root
				.findViewById(R.id.video_news_btn);
		final LinearLayout most_viewed_btn = (LinearLayout) root
				.findViewById(R.id.most_viewed_btn);
		final LinearLayout interviewsbtn = (LinearLayout) root
				.findViewById(R.id.interviewsbtn);

		interviewsbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// interviewschk is set when the download starts, so further clicks only switch
				// panels. A download that fails clears it again, so the next click retries; an
				// empty response keeps it, because the loop simply adds no rows.
				if (!interviewschk) {
					// Connectivity is checked before the flag is set, so an offline click shows
					// the toast, leaves the flag false, and still switches to the empty panel; the
					// next click can start the download.
					if (new cd(getActivity()).isConnectingToInternet()) {
						interviewschk = true;
						Video_interviewsobj = new Video_interviews();
						Video_interviewsobj.execute();
					} else {
						Toast.makeText(getActivity(), "No Network", 2000)
								.show();
					}
				}
				// The panel switches at once, without waiting for the download. Its rows appear
				// when Video_interviews reaches onPostExecute.
				interviewsScroll.setVisibility(View.VISIBLE);
				mostviewedScroll.setVisibility(View.GONE);
				videosongsScroll.setVisibility(View.GONE);
				trailerScroll.setVisibility(View.GONE);
				video_newsScroll.setVisibility(View.GONE);

				interviewsbtn.setBackgroundResource(R.drawable.blue);
				most_viewed_btn.setBackgroundResource(R.drawable.violet);
				Trailersbtn.setBackgroundResource(R.drawable.violet);
				videosongsbtn.setBackgroundResource(R.drawable.violet);
				video_news_btn.setBackgroundResource(R.drawable.violet);

			}
		});

		most_viewed_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same rule as the interviews button: one download at a time with mostviewedchk,
				// then panel switching only.
				if (!mostviewedchk) {
					if (new cd(getActivity()).isConnectingToInternet()) {
						mostviewedchk = true;
						Video_most_viewedobj = new Video_most_viewed();
						Video_most_viewedobj.execute();
					} else {
						Toast.makeText(getActivity(), "No Network", 2000)
								.show();
					}
				}
				mostviewedScroll.setVisibility(View.VISIBLE);
				videosongsScroll.setVisibility(View.GONE);
				trailerScroll.setVisibility(View.GONE);
				video_newsScroll.setVisibility(View.GONE);
				interviewsScroll.setVisibility(View.GONE);

				most_viewed_btn.setBackgroundResource(R.drawable.blue);
				Trailersbtn.setBackgroundResource(R.drawable.violet);
				videosongsbtn.setBackgroundResource(R.drawable.violet);
				video_news_btn.setBackgroundResource(R.drawable.violet);
				interviewsbtn.setBackgroundResource(R.drawable.violet);

			}
		});

		video_news_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same guarded start as the interviews button, with newschk and a new
				// Video_news_List.
				if (!newschk) {
					if (new cd(getActivity()).isConnectingToInternet()) {
						newschk = true;
						Video_news_Listobj = new Video_news_List();
						Video_news_Listobj.execute();
					} else {
						Toast.makeText(getActivity(), "No Network", 2000)
								.show();
					}
				}
				video_newsScroll.setVisibility(View.VISIBLE);
				videosongsScroll.setVisibility(View.GONE);
				trailerScroll.setVisibility(View.GONE);
				mostviewedScroll.setVisibility(View.GONE);
				interviewsScroll.setVisibility(View.GONE);

				video_news_btn.setBackgroundResource(R.drawable.blue);
				Trailersbtn.setBackgroundResource(R.drawable.violet);
				videosongsbtn.setBackgroundResource(R.drawable.violet);
				most_viewed_btn.setBackgroundResource(R.drawable.violet);
				interviewsbtn.setBackgroundResource(R.drawable.violet);

			}
		});

		Trailersbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// When the chain ran online, trailerndpromos_cache has already set trailerschk, so
				// this click only switches panels. Offline at startup, the first click here starts
				// the download.
				if (!trailerschk) {
					if (new cd(getActivity()).isConnectingToInternet()) {
						trailerschk = true;
						// A new instance replaces the one from onCreateView, so the field refers
						// to the running download when the fragment cancels its tasks.
						trailerndpromosobj = new trailerndpromos();
						trailerndpromosobj.execute();
					} else {
						Toast.makeText(getActivity(), "No Network", 2000)
								.show();
					}
				}
				trailerScroll.setVisibility(View.VISIBLE);
				video_newsScroll.setVisibility(View.GONE);
				videosongsScroll.setVisibility(View.GONE);
				mostviewedScroll.setVisibility(View.GONE);
				interviewsScroll.setVisibility(View.GONE);

				Trailersbtn.setBackgroundResource(R.drawable.blue);
				videosongsbtn.setBackgroundResource(R.drawable.violet);
				video_news_btn.setBackgroundResource(R.drawable.violet);
				most_viewed_btn.setBackgroundResource(R.drawable.violet);
				interviewsbtn.setBackgroundResource(R.drawable.violet);

			}
		});

		videosongsbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same guarded start with songschk. Song rows are appended to videosongslinear
				// without clearing it, so the flag is what keeps a second click from adding the
				// same rows again.
				if (!songschk) {
					if (new cd(getActivity()).isConnectingToInternet()) {
						songschk = true;
						Video_Songs_Listobj = new Video_Songs_List();
						Video_Songs_Listobj.execute();
					} else {
						Toast.makeText(getActivity(), "No Network", 2000)
								.show();
					}
				}
				videosongsScroll.setVisibility(View.VISIBLE);
				trailerScroll.setVisibility(View.GONE);
				video_newsScroll.setVisibility(View.GONE);
				mostviewedScroll.setVisibility(View.GONE);
				interviewsScroll.setVisibility(View.GONE);

				videosongsbtn.setBackgroundResource(R.drawable.blue);
				Trailersbtn.setBackgroundResource(R.drawable.violet);
				video_news_btn.setBackgroundResource(R.drawable.violet);
				most_viewed_btn.setBackgroundResource(R.drawable.violet);
				interviewsbtn.setBackgroundResource(R.drawable.violet);

			}
		});

		return root;
	}

	/**
	 * Starts the load chain on the first call with visible true. Calls with false, and later calls
	 * with true, do no more than the superclass.
	 */
	public void setMenuVisibility(final boolean visible) {
		super.setMenuVisibility(visible);
		if (visible) {

			// first time the tab becomes visible: show cached data, then refresh
			if (videoloadcheck) {


				try {
					// Only the first task starts here. Each later task is started from the
					// onPostExecute of the one before it, on the main thread, so the chain runs
					// one step at a time.
					new tdysmatinidedctdvideo_fromcache().execute();

					// The chain executes the task objects created in onCreateView, and an AsyncTask
					// instance can execute only once. This flag keeps the chain to a single start per
					// fragment instance. If the views are not inflated yet, the first task throws
					// before this line, and the load is retried on the next visible call.
					videoloadcheck = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Reads the cached Fresh_Video XML and draws its rows into freshlinear. It then continues the
	 * chain: it starts freshvideosobj when online and always starts trailerndpromos_cache. It runs
	 * as the step after tdysmatinidedctdvideo.
	 */
	public class freshvideos_cache extends AsyncTask<Object, Object, Object> {

		/**
		 * Parallel lists with one entry per Fresh_Video element, so index i in every list
		 * describes the same video. Drawing a fresh row reads only Video_Image, Video_Title and
		 * Video_URL_Code.
		 */
		ArrayList Video_URL, Video_Image, Video_Title, Video_Description,
				Video_Film_Name, Video_URL_Code;

		XMLParser parser;
		Document doc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Created on the main thread before doInBackground runs, so onPostExecute finds empty
			// lists rather than null when the background step fails.
			Video_URL = new ArrayList();
			Video_Image = new ArrayList();
			Video_Title = new ArrayList();
			Video_Description = new ArrayList();
			Video_Film_Name = new ArrayList();
			Video_URL_Code = new ArrayList();

			loadingshow.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object... params) {

			try {
				// Falls back to a single space when nothing is cached. Any exception from parsing
				// it is caught, and the lists stay empty. The value is kept in the field for the
				// comparison in freshvideos.
				freshvideo = metrdata.getString("freshvideo", " ");
				parser = new XMLParser();
				doc = parser.getDomElement(freshvideo.toString());

				NodeList nl = doc.getElementsByTagName("Fresh_Video");

				if (nl.getLength() > 0) {

					Video_URL.clear();
					Video_Image.clear();
					Video_Title.clear();
					Video_Description.clear();
					Video_Film_Name.clear();
					Video_URL_Code.clear();

					// Each element adds one value to every list; for example, three Fresh_Video
					// elements give three entries in each of the six lists, at indexes 0 to 2.
					for (int j = 0; j < nl.getLength(); j++) {
						Element e = (Element) nl.item(j);
						Video_URL.add(parser.getValue(e, "Video_URL"));
						Video_Image.add(parser.getValue(e, "Video_Image"));
						Video_Title.add(parser.getValue(e, "Video_Title"));
						Video_Description.add(parser.getValue(e,
								"Video_Description"));
						Video_Film_Name.add(parser
								.getValue(e, "Video_Film_Name"));
						Video_URL_Code
								.add(parser.getValue(e, "Video_URL_Code"));
					}

					return null;
				}
				return null;

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			try {

				loadingshow.setVisibility(View.INVISIBLE);

				LinearLayout freshlinear = (LinearLayout) root
						.findViewById(R.id.freshlinear);

				// With nothing cached, the loop runs zero times and freshchk stays false, so
				// freshvideos shows the loading bar itself.
				for (int i = 0; i < Video_Title.size(); i++) {

					LayoutInflater vi1 = (LayoutInflater) root.getContext()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View rowView1 = null;
					// Inflated with no parent; freshlinear supplies default layout params when the
					// row is added.
					rowView1 = vi1.inflate(R.layout.fresh_item, null);

					ImageView imageView = (ImageView) rowView1
							.findViewById(R.id.logo);

					imageLoader.displayImage(Video_Image.get(i).toString(),
							imageView, commonfns.getdisplayoptions_videos());

					// The row id is its list index, which the click handler uses to pick the
					// entry. For example, the third row has id 2 and opens Video_URL_Code.get(2)
					// with the title Video_Title.get(2).
					rowView1.setId(i);

					rowView1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// The listener reads this task's lists, which stay reachable after the
							// task ends because the listener holds the task.
							Intent in = new Intent(getActivity(),
									video_player.class);
							Bundle bundle = new Bundle();
							bundle.putString("video",
									Video_URL_Code.get(v.getId()).toString());
							bundle.putString("title",
									Video_Title.get(v.getId()).toString());
							in.putExtras(bundle);
							startActivity(in);
						}
					});

					freshlinear.addView(rowView1);
					// Set inside the loop, so it becomes true only when at least one cached row
					// was added.
					freshchk = true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// A separate try block from the drawing, so an error while drawing the cached rows
			// does not stop the refresh or the rest of the chain.
			try {
				if (new cd(getActivity()).isConnectingToInternet()) {
					// freshvideosobj is the instance from onCreateView. It runs after this task,
					// so freshvideo is already set for its comparison.
					freshvideosobj.execute();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Started outside any try and whatever the connectivity, so cached trailer rows are
			// drawn even offline.
			new trailerndpromos_cache().execute();

		}

	}

	/**
	 * Downloads the Fresh_Video list. When it differs from the cached copy, the list is stored
	 * and its rows replace the cached rows.
	 */
	public class freshvideos extends AsyncTask<Object, Object, Object> {

		/**
		 * Same parallel-list layout as in freshvideos_cache, filled from the downloaded response.
		 */
		ArrayList Video_URL, Video_Image, Video_Title, Video_Description,
				Video_Film_Name, Video_URL_Code;

		XMLParser parser;
		Document doc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Video_URL = new ArrayList();
			Video_Image = new ArrayList();
			Video_Title = new ArrayList();
			Video_Description = new ArrayList();
			Video_Film_Name = new ArrayList();
			Video_URL_Code = new ArrayList();

			// When cached fresh rows are already on screen, the refresh runs without showing the
			// loading bar over them.
			if (!freshchk) {
				loadingshow.setVisibility(View.VISIBLE);
			}

		}

		@Override
		protected Object doInBackground(Object... params) {

			try {

				// The request body comes from commonfns.getxml with this task's own pair of
				// arguments. The other downloads in this class differ only in those arguments, the
				// element name they read and the container they draw into.
				HttpPost httppost = new HttpPost("http://www.filmportal.example/webservice/");
				StringEntity se = new StringEntity(
						commonfns.getxml("1041", "25"), HTTP.UTF_8);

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
				while ((line = r.readLine()) != null) {
					// readLine drops line breaks, so the lines "<a>" and "</a>" become "<a></a>",
					// length 7. The cached copy is stored from the same builder, so both are
					// compared on the same basis.
					xml.append(line);
					// Checked after every line, so a cancel from onDestroyView or onDestroy ends
					// the read early. The null return also skips the cache write and the parse.
					if (isCancelled()) {
						return null;
					}
				}

				// only refresh when the response differs from the cached copy
				if (!freshvideo.equals(xml.toString())) {
					// An unchanged response is neither stored nor parsed, so the lists stay empty
					// and onPostExecute adds no rows next to the cached ones.
					metrdata.edit().putString("freshvideo", xml.toString())
							.commit();

					parser = new XMLParser();
					doc = parser.getDomElement(xml.toString());

					NodeList nl = doc.getElementsByTagName("Fresh_Video");

					if (nl.getLength() > 0) {

						Video_URL.clear();
						Video_Image.clear();
						Video_Title.clear();
						Video_Description.clear();
						Video_Film_Name.clear();
						Video_URL_Code.clear();

						for (int j = 0; j < nl.getLength(); j++) {
							Element e = (Element) nl.item(j);
							Video_URL.add(parser.getValue(e, "Video_URL"));
							Video_Image.add(parser.getValue(e, "Video_Image"));
							Video_Title.add(parser.getValue(e, "Video_Title"));
							Video_Description
									.add(parser.getValue(e, "Video_Description"));
							Video_Film_Name.add(parser.getValue(e,
									"Video_Film_Name"));
							Video_URL_Code.add(parser.getValue(e,
									"Video_URL_Code"));
						}

						// Returns null on success and after a caught exception alike;
						// onPostExecute goes only by the list sizes.
						return null;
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

			try {
				if (!isCancelled()) {

					loadingshow.setVisibility(View.INVISIBLE);

					LinearLayout freshlinear = (LinearLayout) root
							.findViewById(R.id.freshlinear);
					// Rows on screen are removed only when the download produced rows, so an
					// unchanged, empty or failed response leaves them in place. For example, with
					// 5 cached rows and an unchanged response, the lists hold 0 entries and the 5
					// rows stay.
					if (Video_Title.size() > 0) {
						freshlinear.removeAllViews();
					}

					for (int i = 0; i < Video_Title.size(); i++) {

						LayoutInflater vi1 = (LayoutInflater) root
								.getContext()
								.getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);
						View rowView1 = null;
						rowView1 = vi1.inflate(R.layout.fresh_item, null);

						ImageView imageView = (ImageView) rowView1
								.findViewById(R.id.logo);

						imageLoader.displayImage(Video_Image.get(i).toString(),
								imageView, commonfns.getdisplayoptions_videos());

						// Ids restart at 0 in the emptied container, so each id again matches an
						// index into this task's lists rather than the cache task's lists.
						rowView1.setId(i);

						rowView1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent in = new Intent(getActivity(),
										video_player.class);
								Bundle bundle = new Bundle();
								bundle.putString(
										"video",
										Video_URL_Code.get(v.getId())
												.toString());
								bundle.putString("title", Video_Title
										.get(v.getId()).toString());
								in.putExtras(bundle);
								startActivity(in);
							}
						});

						freshlinear.addView(rowView1);

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Downloads the TrailersPromos_Video list. It is started by trailerndpromos_cache and by the
	 * Trailers button, and stores the response under "trailerndpromo" when it differs.
	 */
	public class trailerndpromos extends AsyncTask<Object, Object, Object> {

		/**
		 * Parallel lists for TrailersPromos_Video elements. Trailer rows also show Video_Film_Name
		 * and Video_Description.
		 */
		ArrayList Video_URL, Video_Image, Video_Title, Video_Description,
				Video_Film_Name, Video_URL_Code;

		XMLParser parser;
		Document doc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Video_URL = new ArrayList();
			Video_Image = new ArrayList();
			Video_Title = new ArrayList();
			Video_Description = new ArrayList();
			Video_Film_Name = new ArrayList();
			Video_URL_Code = new ArrayList();

			// Trailer loading uses the bottom bar, the one the panel lists share, not the bar used
			// by the fresh strip.
			loadingshowbottom.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object... params) {

			try {

				HttpPost httppost = new HttpPost("http://www.filmportal.example/webservice/");
				StringEntity se = new StringEntity(
						commonfns.getxml("1044", "25"), HTTP.UTF_8);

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
				while ((line = r.readLine()) != null) {
					xml.append(line);
					if (isCancelled()) {
						return null;
					}

				}

				// A response that is not well-formed XML throws here, before the cache is touched,
				// and is reported through the returned exception.
				parser = new XMLParser();
				doc = parser.getDomElement(xml.toString());
				
				// trailerndpromo is set only by trailerndpromos_cache. If the Trailers button runs
				// this task before that, it is null and the response counts as changed. Here the
				// response is parsed before the check, not after it.
				if (!xml.toString().equals(trailerndpromo)) {
					metrdata.edit().putString("trailerndpromo", xml.toString())
							.commit();
					NodeList nl = doc
							.getElementsByTagName("TrailersPromos_Video");

					if (nl.getLength() > 0) {

						Video_URL.clear();
						Video_Image.clear();
						Video_Title.clear();
						Video_Description.clear();
						Video_Film_Name.clear();
						Video_URL_Code.clear();

						for (int j = 0; j < nl.getLength(); j++) {
							Element e = (Element) nl.item(j);
							Video_URL.add(parser.getValue(e, "Video_URL"));
							Video_Image.add(parser.getValue(e, "Video_Image"));
							Video_Title.add(parser.getValue(e, "Video_Title"));
							Video_Description
									.add(parser.getValue(e, "Video_Description"));
							Video_Film_Name.add(parser.getValue(e,
									"Video_Film_Name"));
							Video_URL_Code.add(parser.getValue(e,
									"Video_URL_Code"));
						}

						return null;
					}
				}

				// A response with no TrailersPromos_Video elements, or one equal to the cached
				// copy, ends here with empty lists and a null result, which onPostExecute treats
				// as success.
				return null;

			} catch (Exception e) {
				e.printStackTrace();
				// Returning the exception instead of null is how onPostExecute tells a failed
				// download from an empty one.
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loadingshowbottom.setVisibility(View.INVISIBLE);
			if (!isCancelled()) {

				try {
					LinearLayout trailerlinear = (LinearLayout) root
							.findViewById(R.id.trailerlinear);
					// As with the fresh strip, cached trailer rows are replaced only when the
					// download produced rows.
					if (Video_Title.size() > 0) {
						trailerlinear.removeAllViews();
					}

					for (int i = 0; i < Video_Title.size(); i++) {

						LayoutInflater vi = (LayoutInflater) root.getContext()
								.getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);
						View rowView = null;
						rowView = vi.inflate(R.layout.trailers_video_row, null);

						// Same index-as-id rule as the fresh rows; the click handler reads the
						// lists of this task.
						rowView.setId(i);

						ImageView imageView = (ImageView) rowView
								.findViewById(R.id.logo);

						imageLoader.displayImage(Video_Image.get(i).toString(),
								imageView, commonfns.getdisplayoptions_videos());

						TextView titletxt = (TextView) rowView
								.findViewById(R.id.titletxt);
						// Html.fromHtml turns markup and entities in the text into styled text;
						// for example "&amp;" is shown as "&".
						titletxt.setText(Html.fromHtml(Video_Title.get(i)
								.toString()));

						TextView filmtxt = (TextView) rowView
								.findViewById(R.id.filmtxt);
						filmtxt.setText(Html.fromHtml(Video_Film_Name.get(i)
								.toString()));

						TextView desctxt = (TextView) rowView
								.findViewById(R.id.desctxt);
						desctxt.setText(Html.fromHtml(Video_Description
								.get(i).toString()));

						rowView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent in = new Intent(getActivity(),
										video_player.class);
								Bundle bundle = new Bundle();
								bundle.putString(
										"video",
										Video_URL_Code.get(v.getId())
												.toString());
								// Trailer rows pass the title and the film name joined by " :- ";
								// for example title "A" and film "B" give "A :- B".
								bundle.putString("title",
										Video_Title.get(v.getId()) + " :- "
												+ Video_Film_Name.get(v.getId())
														.toString());
								in.putExtras(bundle);
								startActivity(in);
							}
						});

						trailerlinear.addView(rowView);
					}
					// Kept only when the rows were built without an exception; an empty list still
					// counts. A failed download clears it, so the Trailers button tries again.
					trailerschk = result == null;
					// Any exception from the request, the read or the parse reaches here as a
					// non-null result and is shown as the "No Network" toast.
					if (result != null) {
						Toast.makeText(getActivity(), "No Network", 2000).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Reads the cached TrailersPromos_Video XML, draws its rows into trailerlinear, then starts a
	 * new trailerndpromos download when online. Its doInBackground also sets trailerndpromo, which
	 * that download compares with its response.
	 */
	public class trailerndpromos_cache extends AsyncTask<Object, Object, Object> {

		ArrayList Video_URL, Video_Image, Video_Title, Video_Description,
				Video_Film_Name, Video_URL_Code;

		XMLParser parser;
		Document doc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Video_URL = new ArrayList();
			Video_Image = new ArrayList();
			Video_Title = new ArrayList();
			Video_Description = new ArrayList();
			Video_Film_Name = new ArrayList();
			Video_URL_Code = new ArrayList();

			loadingshowbottom.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object... params) {

			try {
				// Falls back to a single space when nothing is cached. Any exception from parsing
				// it is caught, and the lists stay empty, so no rows are drawn.
				trailerndpromo = metrdata.getString("trailerndpromo", " ");
				parser = new XMLParser();
				doc = parser.getDomElement(trailerndpromo.toString());

				NodeList nl = doc.getElementsByTagName("TrailersPromos_Video");

				if (nl.getLength() > 0) {

					Video_URL.clear();
					Video_Image.clear();
					Video_Title.clear();
					Video_Description.clear();
					Video_Film_Name.clear();
					Video_URL_Code.clear();

					for (int j = 0; j < nl.getLength(); j++) {
						Element e = (Element) nl.item(j);
						Video_URL.add(parser.getValue(e, "Video_URL"));
						Video_Image.add(parser.getValue(e, "Video_Image"));
						Video_Title.add(parser.getValue(e, "Video_Title"));
						Video_Description.add(parser.getValue(e,
								"Video_Description"));
						Video_Film_Name.add(parser.getValue(e,
								"Video_Film_Name"));
						Video_URL_Code
								.add(parser.getValue(e, "Video_URL_Code"));
					}

					return null;
				}
				return null;

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			try {
				loadingshowbottom.setVisibility(View.INVISIBLE);

				LinearLayout trailerlinear = (LinearLayout) root
						.findViewById(R.id.trailerlinear);

				// Rows are appended. The later download removes them only if it produces rows of
				// its own.
				for (int i = 0; i < Video_Title.size(); i++) {

					LayoutInflater vi = (LayoutInflater) root.getContext()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View rowView = null;
					rowView = vi.inflate(R.layout.trailers_video_row, null);

					rowView.setId(i);

					ImageView imageView = (ImageView) rowView
							.findViewById(R.id.logo);

					imageLoader.displayImage(Video_Image.get(i).toString(),
							imageView, commonfns.getdisplayoptions_videos());

					TextView titletxt = (TextView) rowView
							.findViewById(R.id.titletxt);
					titletxt.setText(Html.fromHtml(Video_Title.get(i)
							.toString()));

					TextView filmtxt = (TextView) rowView
							.findViewById(R.id.filmtxt);
					filmtxt.setText(Html.fromHtml(Video_Film_Name.get(i)
							.toString()));

					TextView desctxt = (TextView) rowView
							.findViewById(R.id.desctxt);
					desctxt.setText(Html.fromHtml(Video_Description.get(i)
							.toString()));

					rowView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent in = new Intent(getActivity(),
									video_player.class);
							Bundle bundle = new Bundle();
							bundle.putString("video",
									Video_URL_Code.get(v.getId()).toString());
							bundle.putString("title", Video_Title.get(v.getId())
									+ " :- "
									+ Video_Film_Name.get(v.getId()).toString());
							in.putExtras(bundle);
							startActivity(in);
						}
					});

					trailerlinear.addView(rowView);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (new cd(getActivity()).isConnectingToInternet()) {
					// Set before the refresh finishes, so a click on the Trailers button in the
					// meantime does not start a second download. trailerndpromos sets it again
					// once its rows are built, or clears it when the download fails.
					trailerschk = true;
					// A new instance is executed here, separate from trailerndpromosobj; its
					// onPostExecute redraws the panel when the response changed.
					new trailerndpromos().execute();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * First step of the load chain. It reads the cached matinee XML, shows the dedicated video
	 * image from it, then starts tdysmatinidedctdvideoobj when online. Offline, it shows the "No
	 * Network" toast and the chain stops here, so freshvideos_cache and trailerndpromos_cache do
	 * not run.
	 */
	public class tdysmatinidedctdvideo_fromcache extends
			AsyncTask<Object, Object, Object> {

		/**
		 * Single values, not lists: only one dedicated video is shown.
		 */
		String todaysmatinee_img, todaysmatinee_url, Dedicated_Video_url,
				Dedicated_Video_image, Dedicated_Video_Title, Video_Film_Name,
				Video_URL_Code;

		XMLParser parser;
		Document doc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			loadingshow.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object... params) {

			try {
				// Kept in the shared field so the download started from onPostExecute can compare
				// its response with it.
				matinidedctdvideo = metrdata.getString("matinidedctdvideo", " ");

				parser = new XMLParser();
				doc = parser.getDomElement(matinidedctdvideo.toString());

				NodeList nl = doc.getElementsByTagName("Todays_Matinee");

				if (nl.getLength() > 0) {

					// Each element overwrites the fields, so with several Todays_Matinee elements
					// the values of the last one are kept.
					for (int j = 0; j < nl.getLength(); j++) {

						Element e = (Element) nl.item(j);
						todaysmatinee_img = parser.getValue(e, "Video_Image");
						todaysmatinee_url = parser.getValue(e, "Video_URL");
					}

				}

				nl = doc.getElementsByTagName("Dedicated_Video");

				if (nl.getLength() > 0) {

					// The same last-one-wins rule applies here: with several Dedicated_Video
					// elements the image, title, film name and code all come from the final
					// element.
					for (int j = 0; j < nl.getLength(); j++) {

						Element e = (Element) nl.item(j);
						Dedicated_Video_url = parser.getValue(e, "Video_URL");
						Dedicated_Video_image = parser.getValue(e,
								"Video_Image");
						Dedicated_Video_Title = parser
								.getValue(e, "Video_Title");
						Video_Film_Name = parser.getValue(e, "Video_Film_Name");
						Video_URL_Code = parser
								.getValue(e, "Video_URL_Code");
					}

					return null;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The result is null on every path, so onPostExecute does not depend on it.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			try {
				loadingshow.setVisibility(View.INVISIBLE);

				
					ImageView dedicatedimg = (ImageView) root
							.findViewById(R.id.dedicatedimg);

					imageLoader.displayImage(Dedicated_Video_image,
							dedicatedimg, commonfns.getdisplayoptions_videos());

					// The listener reads the fields when clicked, so it opens whatever values this
					// task parsed from the cache.
					dedicatedimg.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent in = new Intent(getActivity(),
									video_player.class);
							Bundle bundle = new Bundle();
							// The dedicated video opens with its film name as the title, not its
							// Video_Title.
							bundle.putString("video", Video_URL_Code);
							bundle.putString("title",
									Video_Film_Name);
							in.putExtras(bundle);
							startActivity(in);
						}
					});

			

			} catch (Exception e) {
				e.printStackTrace();
			}


			try {
				// Continues the chain with the download; its onPostExecute starts
				// freshvideos_cache.
				if (new cd(getActivity()).isConnectingToInternet()) {
					
					tdysmatinidedctdvideoobj.execute();
				}
				else {
					Toast.makeText(getActivity(), "No Network", 2000).show();
				}
			} catch (Exception e) {
				// the user left the page before this task ended: nothing to show
				e.printStackTrace();
			}

		}

	}

	/**
	 * Downloads the data behind the dedicated video image and caches it when it differs.
	 * Its onPostExecute continues the chain with freshvideos_cache.
	 */
	public class tdysmatinidedctdvideo extends AsyncTask<Object, Object, Object> {

		/**
		 * Dedicated_Video_image is non-null from the start, so the length test in onPostExecute
		 * can run even when nothing was parsed.
		 */
		String todaysmatinee_img, todaysmatinee_url, Dedicated_Video_url,
				Dedicated_Video_image = " ", Dedicated_Video_Title,
				Video_Film_Name, Video_URL_Code;

		XMLParser parser;
		Document doc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Uses the same loading bar as the cache step, which hid it just before starting this
			// task.
			loadingshow.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object... params) {

			try {

				HttpPost httppost = new HttpPost("http://www.filmportal.example/webservice/");
				StringEntity se = new StringEntity(
						commonfns.getxml("1027", "25"), HTTP.UTF_8);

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
				// Same per-line cancellation check as the other downloads; the early null return
				// skips both the cache write and the parse.
				while ((line = r.readLine()) != null) {
					xml.append(line);
					if (isCancelled()) {
						return null;
					}
				}

				// matinidedctdvideo was read by tdysmatinidedctdvideo_fromcache, which starts this
				// task. A response equal to the cached copy is neither stored nor parsed, so the
				// fields keep their initial values and the cached image stays on screen.
				if (!matinidedctdvideo.equals(xml.toString())) {

					metrdata.edit()
							.putString("matinidedctdvideo", xml.toString())
							.commit();
					parser = new XMLParser();
					doc = parser.getDomElement(xml.toString());
					NodeList nl = doc.getElementsByTagName("Todays_Matinee");

					if (nl.getLength() > 0) {

						for (int j = 0; j < nl.getLength(); j++) {

							Element e = (Element) nl.item(j);
							todaysmatinee_img = parser.getValue(e, "Video_Image");
							todaysmatinee_url = parser.getValue(e, "Video_URL");
						}

					}

					nl = doc.getElementsByTagName("Dedicated_Video");

					if (nl.getLength() > 0) {

						for (int j = 0; j < nl.getLength(); j++) {

							Element e = (Element) nl.item(j);
							Dedicated_Video_url = parser
									.getValue(e, "Video_URL");
							Dedicated_Video_image = parser.getValue(e,
									"Video_Image");
							Dedicated_Video_Title = parser.getValue(e,
									"Video_Title");
							Video_Film_Name = parser.getValue(e,
									"Video_Film_Name");
							Video_URL_Code = parser.getValue(e,
									"Video_URL_Code");
						}

						return null;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Reached after an unchanged response, after a response with no Dedicated_Video
			// element, and after a caught exception; in all of these the fields keep their initial
			// values.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			if (!isCancelled()) {
				try {
					loadingshow.setVisibility(View.INVISIBLE);
					// Only a value longer than 10 characters is taken as an image address. The
					// initial " " has length 1, so an unchanged, failed or empty response leaves
					// the image and click handler set up from the cache.
					if (Dedicated_Video_image.length() > 10) {
						ImageView dedicatedimg = (ImageView) root
								.findViewById(R.id.dedicatedimg);

						imageLoader.displayImage(Dedicated_Video_image,
								dedicatedimg,
								commonfns.getdisplayoptions_videos());

						dedicatedimg.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent in = new Intent(getActivity(),
										video_player.class);
								Bundle bundle = new Bundle();
								bundle.putString("video", Video_URL_Code);
								bundle.putString("title",
										Video_Film_Name);
								in.putExtras(bundle);
								startActivity(in);
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Started only when this task was not cancelled, and after the image step even if
				// that threw, so the fresh strip loads whether or not the dedicated video changed.
				new freshvideos_cache().execute();
			}

		}

	}

	/**
	 * Downloads the Video_Song list when the Songs button is clicked and appends its rows to
	 * videosongslinear. It has no cache, and on failure returns the exception from doInBackground
	 * so onPostExecute can clear songschk.
	 */
	public class Video_Songs_List extends AsyncTask<Object, Object, Object> {

		ArrayList Video_URL, Video_Image, Video_Title, Video_Description,
				Video_Film_Name, Video_URL_Code;

		XMLParser parser;
		Document doc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Video_URL = new ArrayList();
			Video_Image = new ArrayList();
			Video_Title = new ArrayList();
			Video_Description = new ArrayList();
			Video_Film_Name = new ArrayList();
			Video_URL_Code = new ArrayList();

			// Shares the bottom loading bar with the other panel tasks; whichever task finishes
			// first hides it.
			loadingshowbottom.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object... params) {

			try {

				HttpPost httppost = new HttpPost("http://www.filmportal.example/webservice/");
				StringEntity se = new StringEntity(
						commonfns.getxml("1045", "25"), HTTP.UTF_8);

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
				while ((line = r.readLine()) != null) {
					xml.append(line);
					if (isCancelled()) {
						return null;
					}
					
				}

				parser = new XMLParser();
				doc = parser.getDomElement(xml.toString());
				
				NodeList nl = doc.getElementsByTagName("Video_Song");
				// A response with no Video_Song elements leaves the lists empty and returns null,
				// which onPostExecute treats as success.
				if (nl.getLength() > 0) {
					

					Video_URL.clear();
					Video_Image.clear();
					Video_Title.clear();
					Video_Description.clear();
					Video_Film_Name.clear();
					Video_URL_Code.clear();

					for (int j = 0; j < nl.getLength(); j++) {
						Element e = (Element) nl.item(j);
						Video_URL.add(parser.getValue(e, "Video_URL"));
						Video_Image.add(parser.getValue(e, "Video_Image"));
						Video_Title.add(parser.getValue(e, "Video_Title"));
						Video_Description.add(parser.getValue(e,
								"Video_Description"));
						Video_Film_Name.add(parser.getValue(e,
								"Video_Film_Name"));
						Video_URL_Code
								.add(parser.getValue(e, "Video_URL_Code"));
					}

					return null;
				}
				return null;

			} catch (Exception e) {
				e.printStackTrace();
				// The exception becomes the result, so onPostExecute can show the toast and clear
				// songschk for a retry.
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (!isCancelled()) {
				
				loadingshowbottom.setVisibility(View.INVISIBLE);

				try {

					LinearLayout videosongslinear = (LinearLayout) root
							.findViewById(R.id.videosongslinear);

					for (int i = 0; i < Video_Title.size(); i++) {

						LayoutInflater vi = (LayoutInflater) root.getContext()
								.getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);
						View rowView = null;
						rowView = vi.inflate(R.layout.trailers_video_row, null);

						// Same index-as-id rule as the other lists; a click on the row with id i
						// reads entry i of this task's lists.
						rowView.setId(i);

						ImageView imageView = (ImageView) rowView
								.findViewById(R.id.logo);

						imageLoader.displayImage(Video_Image.get(i).toString(),
								imageView, commonfns.getdisplayoptions_videos());

						TextView titletxt = (TextView) rowView
								.findViewById(R.id.titletxt);
						titletxt.setText(Html.fromHtml(Video_Title.get(i)
								.toString()));

						TextView desctxt = (TextView) rowView
								.findViewById(R.id.desctxt);
						desctxt.setText(Html.fromHtml(Video_Description
								.get(i).toString()));

						TextView filmtxt = (TextView) rowView
								.findViewById(R.id.filmtxt);
						filmtxt.setText(Html.fromHtml(Video_Film_Name.get(i)
								.toString()));

						rowView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent in = new Intent(getActivity(),
										video_player.class);
								Bundle bundle = new Bundle();
								bundle.putString("video", Video_URL_Code.get(v.getId()).toString());
								// Song rows open with the plain Video_Title, without the film name
								// the trailer rows add.
								bundle.putString("title",
										Video_Title.get(v.getId()).toString());
								in.putExtras(bundle);
								startActivity(in);
							}
						});

						videosongslinear.addView(rowView);
					}
					// Kept even when the response gave no rows, since the loop then adds nothing
					// and does not throw. A failed download clears it, so the button tries again.
					songschk = result == null;
					if (result != null) {
						Toast.makeText(getActivity(), "No Network", 2000).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Same download-on-click pattern as Video_Songs_List, for Video_News elements drawn into
	 * video_newslinear. Entries whose film name is "0" hide the film label.
	 */
	public class Video_news_List extends AsyncTask<Object, Object, Object> {

		ArrayList Video_URL, Video_Image, Video_Title, Video_Description,
				Video_Film_Name, Video_URL_Code;

		XMLParser parser;
		Document doc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Video_URL = new ArrayList();
			Video_Image = new ArrayList();
			Video_Title = new ArrayList();
			Video_Description = new ArrayList();
			Video_Film_Name = new ArrayList();
			Video_URL_Code = new ArrayList();

			// The lists are replaced before the download runs, so a task whose download fails
			// draws nothing in onPostExecute.
			loadingshowbottom.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object... params) {

			try {

				HttpPost httppost = new HttpPost("http://www.filmportal.example/webservice/");
				StringEntity se = new StringEntity(
						commonfns.getxml("1046", "25"), HTTP.UTF_8);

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
				while ((line = r.readLine()) != null) {
					xml.append(line);
					if (isCancelled()) {
						return null;
					}
				}

				parser = new XMLParser();
				doc = parser.getDomElement(xml.toString());

				// A response with no Video_News elements returns null with empty lists, so newschk
				// stays set and no rows are drawn.
				NodeList nl = doc.getElementsByTagName("Video_News");

				if (nl.getLength() > 0) {
					Video_URL.clear();
					Video_Image.clear();
					Video_Title.clear();
					Video_Description.clear();
					Video_Film_Name.clear();
					Video_URL_Code.clear();

					for (int j = 0; j < nl.getLength(); j++) {
						Element e = (Element) nl.item(j);
						Video_URL.add(parser.getValue(e, "Video_URL"));
						Video_Image.add(parser.getValue(e, "Video_Image"));
						Video_Title.add(parser.getValue(e, "Video_Title"));
						Video_Description.add(parser.getValue(e,
								"Video_Description"));
						Video_Film_Name.add(parser.getValue(e,
								"Video_Film_Name"));
						Video_URL_Code
								.add(parser.getValue(e, "Video_URL_Code"));
					}

					return null;
				}
				return null;

			} catch (Exception e) {
				e.printStackTrace();
				// A non-null result clears newschk in onPostExecute, letting the News button
				// retry.
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (!isCancelled()) {
				
				try {
					loadingshowbottom.setVisibility(View.INVISIBLE);
					LinearLayout video_newslinear = (LinearLayout) root
							.findViewById(R.id.video_newslinear);

					for (int i = 0; i < Video_Title.size(); i++) {

						LayoutInflater vi = (LayoutInflater) root.getContext()
								.getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);
						View rowView = null;
						rowView = vi.inflate(R.layout.trailers_video_row, null);

						// Row ids are indexes into this task's lists, read back by the click
						// handler.
						rowView.setId(i);

						ImageView imageView = (ImageView) rowView
								.findViewById(R.id.logo);

						imageLoader.displayImage(Video_Image.get(i).toString(),
								imageView, commonfns.getdisplayoptions_videos());

						TextView titletxt = (TextView) rowView
								.findViewById(R.id.titletxt);
						titletxt.setText(Html.fromHtml(Video_Title.get(i)
								.toString()));

						TextView desctxt = (TextView) rowView
								.findViewById(R.id.desctxt);
						desctxt.setText(Html.fromHtml(Video_Description
								.get(i).toString()));

						TextView filmtxt = (TextView) rowView
								.findViewById(R.id.filmtxt);
						// "0" means the video has no film; hide the film label
						if (Video_Film_Name.get(i).toString().equals("0")) {
							filmtxt.setVisibility(View.GONE);
							TextView film = (TextView) rowView
									.findViewById(R.id.film);
							film.setVisibility(View.GONE);
						}
						filmtxt.setText(Html.fromHtml(Video_Film_Name.get(i)
								.toString()));

						rowView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent in = new Intent(getActivity(),
										video_player.class);
								Bundle bundle = new Bundle();
								bundle.putString("video",
										Video_URL_Code.get(v.getId()).toString());
								bundle.putString("title", Video_Title
										.get(v.getId()).toString());
								in.putExtras(bundle);
								startActivity(in);
							}
						});

						video_newslinear.addView(rowView);
					}
					// Kept even for an empty list, as with songschk.
					newschk = result == null;
					if (result != null) {
						Toast.makeText(getActivity(), "No Network", 2000).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Same download-on-click pattern for M_Viewed_Video elements, drawn into mostviewedlinear and
	 * guarded by mostviewedchk.
	 */
	public class Video_most_viewed extends AsyncTask<Object, Object, Object> {

		ArrayList Video_URL, Video_Image, Video_Title, Video_Description,
				Video_Film_Name, Video_URL_Code;

		XMLParser parser;
		Document doc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Video_URL = new ArrayList();
			Video_Image = new ArrayList();
			Video_Title = new ArrayList();
			Video_Description = new ArrayList();
			Video_Film_Name = new ArrayList();
			Video_URL_Code = new ArrayList();

			// Shown on the bottom bar, like the other panel downloads.
			loadingshowbottom.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object... params) {

			try {

				HttpPost httppost = new HttpPost("http://www.filmportal.example/webservice/");
				StringEntity se = new StringEntity(
						commonfns.getxml("1042", "25"), HTTP.UTF_8);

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
				while ((line = r.readLine()) != null) {
					xml.append(line);
					if (isCancelled()) {
						return null;
					}
				}

				parser = new XMLParser();
				doc = parser.getDomElement(xml.toString());

				// A response with no M_Viewed_Video elements returns null with empty lists, so the
				// panel stays empty and mostviewedchk stays set.
				NodeList nl = doc.getElementsByTagName("M_Viewed_Video");

				if (nl.getLength() > 0) {
					Video_URL.clear();
					Video_Image.clear();
					Video_Title.clear();
					Video_Description.clear();
					Video_Film_Name.clear();
					Video_URL_Code.clear();

					for (int j = 0; j < nl.getLength(); j++) {
						Element e = (Element) nl.item(j);
						Video_URL.add(parser.getValue(e, "Video_URL"));
						Video_Image.add(parser.getValue(e, "Video_Image"));
						Video_Title.add(parser.getValue(e, "Video_Title"));
						Video_Description.add(parser.getValue(e,
								"Video_Description"));
						Video_Film_Name.add(parser.getValue(e,
								"Video_Film_Name"));
						Video_URL_Code
								.add(parser.getValue(e, "Video_URL_Code"));
					}

					return null;
				}
				return null;

			} catch (Exception e) {
				e.printStackTrace();
				// The exception becomes the result, so onPostExecute can show the toast and clear
				// mostviewedchk.
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (!isCancelled()) {
				
				try {

					loadingshowbottom.setVisibility(View.INVISIBLE);
					LinearLayout mostviewedlinear = (LinearLayout) root
							.findViewById(R.id.mostviewedlinear);

					for (int i = 0; i < Video_Title.size(); i++) {

						LayoutInflater vi = (LayoutInflater) root.getContext()
								.getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);
						View rowView = null;
						rowView = vi.inflate(R.layout.trailers_video_row, null);

						rowView.setId(i);

						ImageView imageView = (ImageView) rowView
								.findViewById(R.id.logo);

						imageLoader.displayImage(Video_Image.get(i).toString(),
								imageView, commonfns.getdisplayoptions_videos());

						TextView titletxt = (TextView) rowView
								.findViewById(R.id.titletxt);
						titletxt.setText(Html.fromHtml(Video_Title.get(i)
								.toString()));

						TextView desctxt = (TextView) rowView
								.findViewById(R.id.desctxt);
						desctxt.setText(Html.fromHtml(Video_Description
								.get(i).toString()));

						TextView filmtxt = (TextView) rowView
								.findViewById(R.id.filmtxt);
						// Same "0" rule as the news rows: the film name and its label are both
						// hidden.
						if (Video_Film_Name.get(i).toString().equals("0")) {
							filmtxt.setVisibility(View.GONE);
							TextView film = (TextView) rowView
									.findViewById(R.id.film);
							film.setVisibility(View.GONE);
						}
						filmtxt.setText(Html.fromHtml(Video_Film_Name.get(i)
								.toString()));

						rowView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent in = new Intent(getActivity(),
										video_player.class);
								Bundle bundle = new Bundle();
								bundle.putString("video",
										Video_URL_Code.get(v.getId()).toString());
								bundle.putString("title", Video_Title
										.get(v.getId()).toString());
								in.putExtras(bundle);
								startActivity(in);
							}
						});

						mostviewedlinear.addView(rowView);
					}
					// Kept even for an empty list; a failed download clears it.
					mostviewedchk = result == null;
					if (result != null) {
						Toast.makeText(getActivity(), "No Network", 2000).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Same download-on-click pattern for Interview_Video elements, drawn into interviewslinear and
	 * guarded by interviewschk. Each row also gets explicit layout params before it is added.
	 */
	public class Video_interviews extends AsyncTask<Object, Object, Object> {

		ArrayList Video_URL, Video_Image, Video_Title, Video_Description,
				Video_Film_Name, Video_URL_Code;

		XMLParser parser;
		Document doc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Video_URL = new ArrayList();
			Video_Image = new ArrayList();
			Video_Title = new ArrayList();
			Video_Description = new ArrayList();
			Video_Film_Name = new ArrayList();
			Video_URL_Code = new ArrayList();

			// Shown on the bottom bar shared by the panel downloads.
			loadingshowbottom.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object... params) {

			try {

				HttpPost httppost = new HttpPost("http://www.filmportal.example/webservice/");
				StringEntity se = new StringEntity(
						commonfns.getxml("1043", "25"), HTTP.UTF_8);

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
				while ((line = r.readLine()) != null) {
					xml.append(line);
					if (isCancelled()) {
						return null;
					}
				}

				parser = new XMLParser();
				doc = parser.getDomElement(xml.toString());

				// A response with no Interview_Video elements returns null with empty lists, so
				// interviewschk stays set and nothing is drawn.
				NodeList nl = doc.getElementsByTagName("Interview_Video");

				if (nl.getLength() > 0) {
					Video_URL.clear();
					Video_Image.clear();
					Video_Title.clear();
					Video_Description.clear();
					Video_Film_Name.clear();
					Video_URL_Code.clear();

					for (int j = 0; j < nl.getLength(); j++) {
						Element e = (Element) nl.item(j);
						Video_URL.add(parser.getValue(e, "Video_URL"));
						Video_Image.add(parser.getValue(e, "Video_Image"));
						Video_Title.add(parser.getValue(e, "Video_Title"));
						Video_Description.add(parser.getValue(e,
								"Video_Description"));
						Video_Film_Name.add(parser.getValue(e,
								"Video_Film_Name"));
						Video_URL_Code
								.add(parser.getValue(e, "Video_URL_Code"));
					}

					return null;
				}
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				// The exception becomes the result, so onPostExecute can show the toast and clear
				// interviewschk.
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (!isCancelled()) {
				try {

					loadingshowbottom.setVisibility(View.INVISIBLE);
					LinearLayout interviewslinear = (LinearLayout) root
							.findViewById(R.id.interviewslinear);

					for (int i = 0; i < Video_Title.size(); i++) {

						LayoutInflater vi = (LayoutInflater) root.getContext()
								.getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);
						View rowView = null;
						rowView = vi.inflate(R.layout.trailers_video_row, null);

						rowView.setId(i);

						ImageView imageView = (ImageView) rowView
								.findViewById(R.id.logo);

						imageLoader.displayImage(Video_Image.get(i).toString(),
								imageView, commonfns.getdisplayoptions_videos());

						TextView titletxt = (TextView) rowView
								.findViewById(R.id.titletxt);
						titletxt.setText(Html.fromHtml(Video_Title.get(i)
								.toString()));

						TextView desctxt = (TextView) rowView
								.findViewById(R.id.desctxt);
						desctxt.setText(Html.fromHtml(Video_Description
								.get(i).toString()));

						TextView filmtxt = (TextView) rowView
								.findViewById(R.id.filmtxt);
						// Same "0" rule as the news rows.
						if (Video_Film_Name.get(i).toString().equals("0")) {
							filmtxt.setVisibility(View.GONE);
							TextView film = (TextView) rowView
									.findViewById(R.id.film);
							film.setVisibility(View.GONE);
						}
						filmtxt.setText(Html.fromHtml(Video_Film_Name.get(i)
								.toString()));

						rowView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent in = new Intent(getActivity(),
										video_player.class);
								Bundle bundle = new Bundle();
								bundle.putString("video",
										Video_URL_Code.get(v.getId()).toString());
								bundle.putString("title", Video_Title
										.get(v.getId()).toString());
								in.putExtras(bundle);
								startActivity(in);
							}
						});

						// Rows inflated with no parent carry no layout params. This gives each row
						// the width of interviewslinear and a height that wraps its content,
						// rather than relying on the defaults addView would supply.
						rowView.setLayoutParams(new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT));

						interviewslinear.addView(rowView);
					}
					// Kept even for an empty list; a failed download clears it.
					interviewschk = result == null;
					if (result != null) {
						Toast.makeText(getActivity(), "No Network", 2000).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

}
