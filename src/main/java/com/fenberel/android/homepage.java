/*
 * Builds the home screen: it first fills the banner pager, the news list and the movie strips from
 * XML saved in the "metrdata" preferences, then refreshes them from a SOAP web service.
 * onCreateView starts getcoverpicnewsfromcache, whose onPostExecute starts
 * getcmntheaters_from_cache, which in turn executes the preallocated getcoverpicnews and
 * getcmntheaters network tasks when a connection is present. Those network tasks store each new
 * reply back in the preferences and redraw only when the reply text differs from the cached text.
 * The reviews, photos, new-on-DVD and talk sections download on their first tab tap and then set a
 * flag, so later taps only switch visibility. A Handler runnable turns the banner every ten
 * seconds, and the lifecycle callbacks cancel any held task that has not finished.
 */
package com.fenberel.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Every AsyncTask callback below writes into views found through root and into fields shared with
 * the click listeners. The tasks are kept in fields so that onDestroyView and onDestroy can cancel
 * them.
 */
public class homepage extends Fragment {
	ViewPager viewPager;
	
	/**
	 * The image loader is a single process-wide instance used by every task and pager adapter
	 * here. It is configured in onCreateView before any displayImage call.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * loadingshow is the spinner over the banner and the movie strips. loadingshowbottom is the
	 * spinner for the tabbed sections lower on the screen.
	 */
	LinearLayout loadingshow,loadingshowbottom;
	/**
	 * viewpagerposition is the page the auto-scroll loop last moved to. The loop's wrap test reads
	 * this field, not the pager's current page.
	 */
	int viewpagerposition=0,selectedimg=0;
	/**
	 * Only the cache-built scroll runnable reads this flag: it posts itself again while the flag
	 * is true. The network banner load sets it false when it takes over the pager.
	 */
	Boolean coverautoscroll=true;

	
	ViewGroup root;
	Bundle mybundle;
	private Runnable runnable;
	private Handler handler;
	/**
	 * Both strings hold the XML text last read from metrdata by the cache tasks. The network tasks
	 * compare each fresh reply against them, and they show the top spinner only when the string is
	 * shorter than ten characters.
	 */
	String cominthr,covernews;

	/**
	 * metrdata is the preferences file that keeps the raw replies under the keys "cominthr" and
	 * "covernews", so the next launch can draw before the network answers.
	 */
	SharedPreferences metrdata;
	/**
	 * The instances stored here are created in onCreateView. getcoverpicnewsobj and
	 * getcmntheatersobj are executed at the end of the cache chain. The tab buttons put a new
	 * instance in place before each run, because an AsyncTask instance can only execute once.
	 */
	getcmntheaters getcmntheatersobj;
	getcoverpicnews getcoverpicnewsobj;
	talktask talktaskobj;
	ondvd ondvdobj;
	getreviews getreviewsobj;
	getphotos getphotosobj;
	Intent gotopage;
	

	/**
	 * Each section flag turns true once that section has been drawn, so a repeat tap only switches
	 * views instead of downloading again. newschk is also set by the cache load of the news list.
	 */
	Boolean newschk=false,reviewschk=false,photochk=false,movieschk=false,talkchk=false,isintent=false;

	ScrollView parent_scroll;
	@Override
	public void onSaveInstanceState(Bundle outstate){
		outstate.putString("tab", "homepage");
		super.onSaveInstanceState(outstate);
	}
	/**
	 * Returns a new fragment with no arguments; all setup happens in onCreateView.
	 */
	public static Fragment newInstance() {
		return new homepage();
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		// the banner's scroll loop goes with its view; the next view's cache load starts a new one
		if(handler!=null){
			handler.removeCallbacks(runnable);
		}
		// Resetting the flag lets the runnable built by the next view's cache load keep posting
		// itself until a network refresh replaces it.
		coverautoscroll=true;
		if(talktaskobj!=null){
			if(talktaskobj.getStatus()!=AsyncTask.Status.FINISHED){
				talktaskobj.cancel(true);
			
			}
		}
		if(ondvdobj!=null){
			if(ondvdobj.getStatus()!=AsyncTask.Status.FINISHED){
				ondvdobj.cancel(true);
			
			}
		}
		if(getcoverpicnewsobj!=null){
			if(getcoverpicnewsobj.getStatus()!=AsyncTask.Status.FINISHED){
				getcoverpicnewsobj.cancel(true);
			
			}
		}
		if(getreviewsobj!=null){
			if(getreviewsobj.getStatus()!=AsyncTask.Status.FINISHED){
				getreviewsobj.cancel(true);
			
			}
		}
		if(getphotosobj!=null){
			if(getphotosobj.getStatus()!=AsyncTask.Status.FINISHED){
				getphotosobj.cancel(true);
			
			}
		}
		if(getcmntheatersobj!=null){
			if(getcmntheatersobj.getStatus()!=AsyncTask.Status.FINISHED){
				getcmntheatersobj.cancel(true);
			
			}
		}
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(talktaskobj!=null){
			if(talktaskobj.getStatus()!=AsyncTask.Status.FINISHED){
				talktaskobj.cancel(true);
			
			}
		}
		if(ondvdobj!=null){
			if(ondvdobj.getStatus()!=AsyncTask.Status.FINISHED){
				ondvdobj.cancel(true);
			
			}
		}
		if(getcoverpicnewsobj!=null){
			if(getcoverpicnewsobj.getStatus()!=AsyncTask.Status.FINISHED){
				getcoverpicnewsobj.cancel(true);
			
			}
		}
		if(getreviewsobj!=null){
			if(getreviewsobj.getStatus()!=AsyncTask.Status.FINISHED){
				getreviewsobj.cancel(true);
			
			}
		}
		if(getphotosobj!=null){
			if(getphotosobj.getStatus()!=AsyncTask.Status.FINISHED){
				getphotosobj.cancel(true);
			
			}
		}
		if(getcmntheatersobj!=null){
			if(getcmntheatersobj.getStatus()!=AsyncTask.Status.FINISHED){
				getcmntheatersobj.cancel(true);
			
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		
	}
	@Override
	public View 
	onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		SharedPreferences prefs=this.getActivity().getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE);
		// The "start" value in "myPrefsKey" is 0 on a fresh install. The cache directory is
		// therefore wiped once, and the flag is set to 1; commit writes it synchronously before
		// the view is built.
		int  start=prefs.getInt("start", 0);
		Editor edit=prefs.edit();
		if(start==0){
			trimCache(getActivity());
			edit.putInt("start", 1);
			edit.commit();
		}
		// root is kept as a field because every task and listener below finds its views through it
		// rather than through a view passed in.
		root= (ViewGroup) inflater.inflate(R.layout.hometab, null);
		mybundle=savedInstanceState;
		// The preferences must be open before the cache task starts, because its doInBackground
		// reads them.
		metrdata=getActivity().getSharedPreferences("metrdata", Context.MODE_PRIVATE);

		// These are the instances that onDestroyView cancels and that getcmntheaters_from_cache
		// executes. The tab buttons replace the other four before running them.
		getcmntheatersobj=new getcmntheaters();
		getcoverpicnewsobj=new getcoverpicnews();
		talktaskobj=new talktask();
		ondvdobj=new ondvd();
		getreviewsobj=new getreviews();
		getphotosobj=new getphotos();

		
		imageLoader.init(commonfns.getloaderconfig(getActivity()));
		loadingshow=(LinearLayout) root.findViewById(R.id.loadingshow);
		loadingshowbottom=(LinearLayout) root.findViewById(R.id.loadingshowbottom);
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

		viewPager =(ViewPager) root.findViewById(R.id.view_pager);
		final HorizontalScrollView inthoriScroll=(HorizontalScrollView)root.findViewById(R.id.inthoriScroll);
		final HorizontalScrollView comhoriScroll=(HorizontalScrollView)root.findViewById(R.id.comhoriScroll);
		final LinearLayout comingsoonbtn=(LinearLayout)root.findViewById(R.id.comingsoonbtn);
		final LinearLayout intheatersbtn=(LinearLayout)root.findViewById(R.id.intheatersbtn);
		final LinearLayout now_showing_btn=(LinearLayout)root.findViewById(R.id.now_showing_btn);
		final LinearLayout Videosbtn=(LinearLayout)root.findViewById(R.id.Videosbtn);
		// Each of the three menu buttons stores its page index (1, 2 or 3) in
		// commonfns.currentitem and moves the activity's static pager to the same index, so the
		// two values stay in step.
		Videosbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				commonfns.currentitem=1;
				MainActivity.pager.setCurrentItem(1);
			}
		});
		
		final LinearLayout profilebtn=(LinearLayout)root.findViewById(R.id.profilebtn);
		profilebtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				commonfns.currentitem=2;
				MainActivity.pager.setCurrentItem(2);
			}
		});
		
		final LinearLayout filmlistbtn=(LinearLayout)root.findViewById(R.id.filmlistbtn);
		filmlistbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				commonfns.currentitem=3;
				MainActivity.pager.setCurrentItem(3);
			}
		});
		
		// The two strip buttons swap which horizontal strip shows and give the selected button the
		// blue background and the other the violet one. INVISIBLE keeps the hidden strip's space
		// in the layout.
		comingsoonbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				inthoriScroll.setVisibility(View.INVISIBLE);
				comhoriScroll.setVisibility(View.VISIBLE);
				comingsoonbtn.setBackgroundResource(R.drawable.blue);
				intheatersbtn.setBackgroundResource(R.drawable.violet);
			}
		});
		intheatersbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				comhoriScroll.setVisibility(View.INVISIBLE);
				inthoriScroll.setVisibility(View.VISIBLE);
				comingsoonbtn.setBackgroundResource(R.drawable.violet);
				intheatersbtn.setBackgroundResource(R.drawable.blue);
			}
		});

		now_showing_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), now_showing.class));

			}
		});

		// The five section containers share one area. Each tab button shows its own container and
		// sets the other four to GONE, and only the talk tab keeps btn_talk_loadmore visible.
		final LinearLayout newsScroll=(LinearLayout)root.findViewById(R.id.newsScroll);
		final LinearLayout reviewScroll=(LinearLayout)root.findViewById(R.id.reviewScroll);
		final LinearLayout photoScroll=(LinearLayout)root.findViewById(R.id.photolinear);
		final LinearLayout movieScroll=(LinearLayout)root.findViewById(R.id.movielinear);
		final LinearLayout talklinear=(LinearLayout)root.findViewById(R.id.talklinear);
		final LinearLayout newsbtn=(LinearLayout)root.findViewById(R.id.newsbtn);
		final LinearLayout layout=(LinearLayout)root.findViewById(R.id.talk_btn_sldng);
		final LinearLayout reviewbtn=(LinearLayout)root.findViewById(R.id.reviewbtn);
		final LinearLayout photosbtn=(LinearLayout)root.findViewById(R.id.photosbtn);
		final LinearLayout moviebtn=(LinearLayout)root.findViewById(R.id.moviesbtn);
		final LinearLayout talkbtn=(LinearLayout)root.findViewById(R.id.talkbtn);
		// The talk tab switches views first and then loads once. It needs a new talktask for each
		// try because an executed task cannot run again. Unlike the other tabs, an offline tap
		// shows no toast here.
		talkbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				talklinear.setVisibility(View.VISIBLE);
				newsScroll.setVisibility(View.GONE);
				reviewScroll.setVisibility(View.GONE);
				photoScroll.setVisibility(View.GONE);
				movieScroll.setVisibility(View.GONE);
				// The load-more button is shown at once. talktask's onPreExecute hides it again
				// until the rows are in place.
				root.findViewById(R.id.btn_talk_loadmore).setVisibility(View.VISIBLE);


				talkbtn.setBackgroundResource(R.drawable.blue);
				newsbtn.setBackgroundResource(R.drawable.violet);
				reviewbtn.setBackgroundResource(R.drawable.violet);
				photosbtn.setBackgroundResource(R.drawable.violet);
				moviebtn.setBackgroundResource(R.drawable.violet);
				try{
					if(!talkchk){
						cd cd=new cd(getActivity());
						if(cd.isConnectingToInternet()){
							talktaskobj=new talktask();
							talktaskobj.execute();
						}

					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		// The download starts before the views switch. Because the cache load already sets
		// newschk, a tap normally only hides the bottom spinner; the news refresh itself comes
		// from the cache chain.
		newsbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				try{
					if(!newschk){
						cd cd=new cd(getActivity());
						if(cd.isConnectingToInternet()){
							getcoverpicnewsobj=new getcoverpicnews();
							getcoverpicnewsobj.execute();
							loadingshowbottom.setVisibility(View.VISIBLE);
						}
						else{
							Toast.makeText(getActivity(), "No Network", 2000).show();
						}

					}
					else{
						loadingshowbottom.setVisibility(View.INVISIBLE);
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				newsScroll.setVisibility(View.VISIBLE);
				reviewScroll.setVisibility(View.GONE);
				photoScroll.setVisibility(View.GONE);
				movieScroll.setVisibility(View.GONE);
				talklinear.setVisibility(View.GONE);
				root.findViewById(R.id.btn_talk_loadmore).setVisibility(View.GONE);

				newsbtn.setBackgroundResource(R.drawable.blue);
				talkbtn.setBackgroundResource(R.drawable.violet);
				reviewbtn.setBackgroundResource(R.drawable.violet);
				photosbtn.setBackgroundResource(R.drawable.violet);
				moviebtn.setBackgroundResource(R.drawable.violet);
			}
		});
		// This follows the same pattern as news. getreviews sets reviewschk after any completed
		// run, even one whose download failed, so a later tap does not retry.
		reviewbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				try{
					if(!reviewschk){
						cd cd=new cd(getActivity());
						if(cd.isConnectingToInternet()){
							getreviewsobj=new getreviews();
							getreviewsobj.execute();
							loadingshowbottom.setVisibility(View.VISIBLE);
						}
						else{
							Toast.makeText(getActivity(), "No Network", 2000).show();
						}

					}
					else{
						loadingshowbottom.setVisibility(View.INVISIBLE);
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}

				reviewScroll.setVisibility(View.VISIBLE);
				newsScroll.setVisibility(View.GONE);
				photoScroll.setVisibility(View.GONE);
				movieScroll.setVisibility(View.GONE);
				talklinear.setVisibility(View.GONE);
				root.findViewById(R.id.btn_talk_loadmore).setVisibility(View.GONE);

				reviewbtn.setBackgroundResource(R.drawable.blue);
				talkbtn.setBackgroundResource(R.drawable.violet);
				newsbtn.setBackgroundResource(R.drawable.violet);
				photosbtn.setBackgroundResource(R.drawable.violet);
				moviebtn.setBackgroundResource(R.drawable.violet);


			}
		});

		// photochk is set only after the actor strip has been built. A failure before that point
		// leaves the tab to download again on the next tap.
		photosbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				try{
					if(!photochk){
						cd cd=new cd(getActivity());
						if(cd.isConnectingToInternet()){
							getphotosobj=new getphotos();
							getphotosobj.execute();
							loadingshowbottom.setVisibility(View.VISIBLE);
						}
						else{
							Toast.makeText(getActivity(), "No Network", 2000).show();
						}

					}
					else{
						loadingshowbottom.setVisibility(View.INVISIBLE);
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				photoScroll.setVisibility(View.VISIBLE);
				newsScroll.setVisibility(View.GONE);
				reviewScroll.setVisibility(View.GONE);
				movieScroll.setVisibility(View.GONE);
				talklinear.setVisibility(View.GONE);
				root.findViewById(R.id.btn_talk_loadmore).setVisibility(View.GONE);
				photosbtn.setBackgroundResource(R.drawable.blue);
				talkbtn.setBackgroundResource(R.drawable.violet);
				newsbtn.setBackgroundResource(R.drawable.violet);
				reviewbtn.setBackgroundResource(R.drawable.violet);
				moviebtn.setBackgroundResource(R.drawable.violet);

			}
		});
		// Whether a later tap downloads again depends on the value ondvd gives movieschk from its
		// result.
		moviebtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				try{
					if(!movieschk){
						cd cd=new cd(getActivity());
						if(cd.isConnectingToInternet()){
							ondvdobj=new ondvd();
							ondvdobj.execute();
							loadingshowbottom.setVisibility(View.VISIBLE);
						}
						else{
							Toast.makeText(getActivity(), "No Network", 2000).show();
						}

					}
					else{
						loadingshowbottom.setVisibility(View.INVISIBLE);
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				movieScroll.setVisibility(View.VISIBLE);
				newsScroll.setVisibility(View.GONE);
				reviewScroll.setVisibility(View.GONE);
				photoScroll.setVisibility(View.GONE);
				talklinear.setVisibility(View.GONE);
				root.findViewById(R.id.btn_talk_loadmore).setVisibility(View.GONE);
				moviebtn.setBackgroundResource(R.drawable.blue);
				talkbtn.setBackgroundResource(R.drawable.violet);
				newsbtn.setBackgroundResource(R.drawable.violet);
				reviewbtn.setBackgroundResource(R.drawable.violet);
				photosbtn.setBackgroundResource(R.drawable.violet);

			}
		});



		// The banner height is 45.8% of the screen width plus 5 px. For a width of 720,
		// (int)329.76 is 329, and adding 5 gives 334.
		int width=getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int height=(int) (width*0.458)+5;
		FrameLayout.LayoutParams params = 
				new FrameLayout.LayoutParams(width,height);
		viewPager.setLayoutParams(params);
		
		// Keeps one page on each side of the visible banner inflated, so swiping to a neighbour
		// does not wait for instantiateItem.
		viewPager.setOffscreenPageLimit(1);
		
		LinearLayout indicatorlinear=(LinearLayout) root.findViewById(R.id.indicatorlinear);
		// The top padding places the indicator dots 40 px above the pager's bottom edge. With a
		// height of 334 the padding is 294.
		indicatorlinear.setPadding(0,height-40, 0, 0);
		// Starts the chain: cached banners and news, then cached theaters, then the network
		// refresh of both.
		new getcoverpicnewsfromcache().execute();
		return root;
	}
	/**
	 * Fetches the new-on-DVD list and draws one tappable poster per movie in newondvdlinear,
	 * followed by a load-more tile.
	 */
	public class ondvd extends AsyncTask<Object, Object, Object>{
		/**
		 * The three lists run in parallel: index i of each describes the same movie, and the row
		 * click relies on that.
		 */
		ArrayList On_DVD_Movie_Image,On_DVD_Movie_Id,On_DVD_Movie_Name;
		Document doc;
		XMLParser parser;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The lists are created on the UI thread before doInBackground fills them, and
			// onPostExecute reads them later on the UI thread.
			On_DVD_Movie_Image=new ArrayList();
			On_DVD_Movie_Id=new ArrayList();
			On_DVD_Movie_Name=new ArrayList();
			loadingshowbottom.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object... params) {
			try{
				HttpPost httppost = new HttpPost(
						"http://www.movieportal.example/webservice/");
				StringEntity se = new StringEntity(commonfns.getxml("1009","25"),"UTF-8");
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);
				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient
						.execute(httppost);
				BufferedReader r= new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuilder xml= new StringBuilder();
				String line;
				while ((line = r.readLine()) != null) {
					xml.append(line);
					if(isCancelled()){
						return null;
					}
				}
				parser=new XMLParser();
				doc=parser.getDomElement(xml.toString());
				NodeList nl=doc.getElementsByTagName("New_On_DVD");
				// The lists are filled only when at least one element matched, so an empty reply
				// leaves them empty and draws only the load-more tile.
				if(nl.getLength()>0){
					On_DVD_Movie_Image.clear();
					for(int j=0;j<nl.getLength();j++){
						Element e=(Element) nl.item(j);
						On_DVD_Movie_Image.add(parser.getValue(e, "On_DVD_Movie_Image"));
						On_DVD_Movie_Id.add(parser.getValue(e, "On_DVD_Movie_Id"));
						On_DVD_Movie_Name.add(parser.getValue(e, "On_DVD_Movie_Name"));
					}			
				}
			}
			catch(Exception e){
				e.printStackTrace();
				return e;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(!isCancelled()){
				try{
					// a failed download leaves the tab to load again on the next tap
					movieschk=result==null;
					// A failed download shows a toast but still rebuilds the strip, which then
					// holds only the load-more tile.
					if(result!=null){
						Toast.makeText(getActivity(), "No Network", 2000).show();
					}
					loadingshowbottom.setVisibility(View.INVISIBLE);
					LinearLayout newondvdlinear=(LinearLayout) root.findViewById(R.id.newondvdlinear);
					// The strip is cleared before adding rows, so a run after a failed one
					// replaces the tiles instead of appending to them.
					newondvdlinear.removeAllViews();
					for(int i=0;i<On_DVD_Movie_Image.size();i++){
						LinearLayout rowView=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.comingsoonpic_row, null);
						// Each row's view id is its list index. The listener reads it back through
						// arg0.getId() to pick the matching id and name, so rows must be added in
						// list order.
						rowView.setId(i);
						ImageView imageView=(ImageView) rowView.findViewById(R.id.logo);
						imageLoader.displayImage(On_DVD_Movie_Image.get(i).toString(), imageView, commonfns.getdisplayoptions());
						rowView.setOnClickListener(new OnClickListener() {
							public void onClick(View arg0) {
								Intent moviepage=new Intent(getActivity(),movie_profile.class);
								Bundle moviedata=new Bundle();
								moviedata.putString("movieid", On_DVD_Movie_Id.get(arg0.getId()).toString());
								moviedata.putString("moviename", On_DVD_Movie_Name.get(arg0.getId()).toString());
								moviepage.putExtras(moviedata);
								startActivity(moviepage);
							}
						});
						newondvdlinear.addView(rowView);
					}
					// The tile appended after the posters opens film_list_details with selectedcat
					// set to "newdvd".
					LinearLayout btn_loadmore=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.loadmorepic, null);
					btn_loadmore.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle data=new Bundle();
							data.putString("selectedcat", "newdvd");
							startActivity(new Intent(getActivity(),film_list_details.class).putExtras(data));							
						}
					});
					newondvdlinear.addView(btn_loadmore);

				}

				catch(Exception e){
					e.printStackTrace();
				}
			}

		}

	}
	/**
	 * Fetches reviews into eight parallel lists and appends one row per review to reviewlinear.
	 * The container is not cleared first; reviewschk keeps later taps from starting another run
	 * once one has finished.
	 */
	public class getreviews extends AsyncTask<Object, Object, Object>{
		ArrayList Review_Title,Review_Image,Review_Date,Review_Views,Review_Description,review_author,Review_Web_Url,Review_Id;
		Document doc;
		XMLParser parser;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Review_Title=new ArrayList();
			Review_Image=new ArrayList();
			Review_Date=new ArrayList();
			Review_Views=new ArrayList();
			Review_Description=new ArrayList();
			Review_Web_Url=new ArrayList();
			Review_Id=new ArrayList();
			review_author=new ArrayList();
			// Hides the review load-more button for the duration of the download. onPostExecute
			// shows it again.
			root.findViewById(R.id.btn_loadmore).setVisibility(View.GONE);
			loadingshowbottom.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object... params) {
			try{
				HttpPost httppost = new HttpPost(
						"http://www.movieportal.example/webservice/");
				StringEntity se = new StringEntity(commonfns.getxml("1007","25"),"UTF-8");
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);
				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient
						.execute(httppost);
				BufferedReader r= new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuilder xml= new StringBuilder();
				String line;
				while ((line = r.readLine()) != null) {
					xml.append(line);
					if(isCancelled()){
						return null;
					}
				}
				parser=new XMLParser();
				doc=parser.getDomElement(xml.toString());
				NodeList nl=doc.getElementsByTagName("Review");
				if(nl.getLength()>0){
					Review_Id.clear();
					Review_Title.clear();
					Review_Image.clear();
					Review_Date.clear();
					Review_Views.clear();
					Review_Description.clear();
					Review_Web_Url.clear();
					for(int j=0;j<nl.getLength();j++){
						Element e=(Element) nl.item(j);
						Review_Title.add(parser.getValue(e, "Review_Title"));
						Review_Image.add(parser.getValue(e, "Review_Image"));
						Review_Date.add(parser.getValue(e, "Review_Date"));
						Review_Views.add(parser.getValue(e, "Review_Views"));
						review_author.add(parser.getValue(e, "Review_Author"));
						Review_Description.add(parser.getValue(e, "Review_Description"));
						Review_Web_Url.add(parser.getValue(e, "Review_Web_Url"));
						Review_Id.add(parser.getValue(e, "Review_Id"));
					}			
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			// Errors are only printed, so the result is always null and onPostExecute cannot tell
			// a failed download from an empty one.
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(!isCancelled()){
				try{
					// This is set before the rows are drawn, so a download that failed or drew
					// nothing still marks the section as loaded.
					reviewschk=true;
					loadingshowbottom.setVisibility(View.INVISIBLE);

					LinearLayout reviewlinear=(LinearLayout) root.findViewById(R.id.reviewlinear);
					for(int i=0;i<Review_Title.size();i++){
						// The index is copied to a final local so that each row's listener keeps
						// its own position.
						final int temp_index=i;
						LinearLayout rowView=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.review_row, null);
						ImageView imageView=(ImageView) rowView.findViewById(R.id.logo);
						imageLoader.displayImage(Review_Image.get(i).toString(), imageView, commonfns.getdisplayoptions());
						System.out.println(Review_Image.get(i));
						TextView titletxt=(TextView) rowView.findViewById(R.id.titletxt);
						titletxt.setText(Html.fromHtml(Review_Title.get(i).toString()));
						TextView desctxt=(TextView) rowView.findViewById(R.id.desctxt);
						desctxt.setText(Html.fromHtml(Review_Description.get(i).toString()));
						TextView datetxt=(TextView) rowView.findViewById(R.id.datetxt);
						datetxt.setText("Date :"+ Review_Date.get(i).toString());
						TextView viewstxt=(TextView) rowView.findViewById(R.id.viewstxt);
						// With no view count only the author is shown. Otherwise views "120" and
						// author "A" produce "120 Views, Author:  A", where the extra " " gives
						// the double space.
						if(Review_Views.get(i).toString().equals("")){
							viewstxt.setText("Author: " + " " + review_author.get(i).toString());
						}else{
							viewstxt.setText(Review_Views.get(i).toString()+" Views, Author: " + " " + review_author.get(i).toString());
						}

						rowView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle_review_id=new Bundle();
								// Passes the full id and URL lists plus the tapped index as "pos",
								// rather than the single review.
								bundle_review_id.putStringArrayList("arrray_review_id", Review_Id);
								bundle_review_id.putStringArrayList("Review_Web_Url", Review_Web_Url);

								bundle_review_id.putInt("pos",temp_index);
								startActivity(new Intent(getActivity(),ReviewPageViewActivity.class).putExtras(bundle_review_id));
							}
						});
						reviewlinear.addView(rowView);
					}

				}


				catch(Exception e){
					e.printStackTrace();
				}

				// This runs outside the try, so the load-more button reappears even when drawing
				// the rows threw.
				final Button btn_review_loadmore=(Button) root.findViewById(R.id.btn_loadmore);
				btn_review_loadmore.setVisibility(View.VISIBLE);
				btn_review_loadmore.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(getActivity(),ReviewActivity.class));

					}
				});

			}
		}
	}
	/**
	 * Fetches the talk list and appends one row per talk to talklinear. talkchk is set only after
	 * every row has been added inside the try, so a failure while drawing leaves the tab to
	 * download again.
	 */
	public class talktask extends AsyncTask<Object, Object, Object>{
		ArrayList Talk_Title,Talk_Image,Talk_Id;
		Document doc;
		XMLParser parser;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Talk_Title=new ArrayList();
			Talk_Image=new ArrayList();
			// The argument only sets the starting capacity; the list is still empty.
			Talk_Id=new ArrayList(11);
			root.findViewById(R.id.btn_talk_loadmore).setVisibility(View.GONE);
			loadingshowbottom.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object... params) {
			try{
				HttpPost httppost = new HttpPost(
						"http://www.movieportal.example/webservice/");
				StringEntity se = new StringEntity(commonfns.getxml("1051","25"),"UTF-8");
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);
				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient
						.execute(httppost);
				BufferedReader r= new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuilder xml= new StringBuilder();
				String line;
				while ((line = r.readLine()) != null) {
					xml.append(line);
					if(isCancelled()){
						return null;
					}
				}
				parser=new XMLParser();
				doc=parser.getDomElement(xml.toString());
				NodeList nl=doc.getElementsByTagName("Talk");
				if(nl.getLength()>0){
					Talk_Id.clear();
					Talk_Title.clear();
					Talk_Image.clear();
					for(int j=0;j<nl.getLength();j++){
						Element e=(Element) nl.item(j);
						Talk_Title.add(parser.getValue(e, "T_Title"));
						Talk_Image.add(parser.getValue(e, "T_Image"));
						Talk_Id.add(parser.getValue(e, "T_ID"));
					}			
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(!isCancelled()){
				// Hides the bottom spinner with GONE, so it takes no space until a tab shows it
				// again.
				try{loadingshowbottom.setVisibility(View.GONE);
				LinearLayout talklinear=(LinearLayout) root.findViewById(R.id.talklinear);
				for(int i=0;i<Talk_Title.size();i++){
					final int temp_index=i;
					LinearLayout rowView=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.talk_row, null);
					ImageView imageView=(ImageView) rowView.findViewById(R.id.logo);
					imageLoader.displayImage(Talk_Image.get(i).toString(), imageView, commonfns.getdisplayoptions());
					System.out.println(Talk_Image.get(i));
					TextView titletxt=(TextView) rowView.findViewById(R.id.titletxt);
					titletxt.setText(Html.fromHtml(Talk_Title.get(i).toString()));
					TextView desctxt=(TextView) rowView.findViewById(R.id.desctxt);
					rowView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle_review_id=new Bundle();
							// The listener looks up the id and title through the captured index,
							// so each row opens its own talk.
							bundle_review_id.putString("talkid", Talk_Id.get(temp_index).toString());
							bundle_review_id.putString("title", Talk_Title.get(temp_index).toString());

							startActivity(new Intent(getActivity(),talkpagedetails.class).putExtras(bundle_review_id));
						}
					});
					talklinear.addView(rowView);
				}
				// Reached only when every row was added without an exception.
				talkchk=true;
				}

				catch(Exception e){
					e.printStackTrace();
				}
				// The button is shown after the rows. Tapping it hides it and opens talkpage.
				final Button btn_talk_loadmore=(Button) root.findViewById(R.id.btn_talk_loadmore);
				btn_talk_loadmore.setVisibility(View.VISIBLE);
				btn_talk_loadmore.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						btn_talk_loadmore.setVisibility(View.GONE);
						startActivity(new Intent(getActivity(),talkpage.class));
					}
				});



			}


		}

	}
	/**
	 * Fetches in-theater and coming-soon movies in one reply. When the reply text equals cominthr,
	 * parsing is skipped and the lists stay empty; onPostExecute then keeps the rows built from
	 * the cache and only appends the load-more tiles.
	 */
	public class getcmntheaters extends AsyncTask<Object, Object, Object>{
		ArrayList intpics,compic,intids,comids,intnames,comnames;

		Document doc;
		XMLParser parser;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			intpics=new ArrayList();
			compic=new ArrayList();
			intids=new ArrayList();
			comids=new ArrayList();
			intnames=new ArrayList();
			comnames=new ArrayList();
			// The spinner shows only when the cached text is under ten characters, for example the
			// default " " on a first run. With a cache, the cached rows stay visible during the
			// refresh.
			if(cominthr.length()<10){
				loadingshow.setVisibility(View.VISIBLE);
			}
		
		}

		@Override
		protected Object doInBackground(Object... params) {
			try{
				HttpPost httppost = new HttpPost(
						"http://www.movieportal.example/webservice/");
				StringEntity se = new StringEntity(commonfns.getxml("1002","25"),"UTF-8");
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);
				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient
						.execute(httppost);
				BufferedReader r= new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuilder xml= new StringBuilder();
				String line;
				while ((line = r.readLine()) != null) {
					xml.append(line);
					if(isCancelled()){
						return null;
					}
				}
				// A changed reply is committed before it is parsed, so the next launch's cache
				// load sees it even if parsing throws here.
				if(!cominthr.equals(xml.toString())){					
						metrdata.edit().putString("cominthr", xml.toString()).commit();
						parser=new XMLParser();
						doc=parser.getDomElement(xml.toString());
						NodeList nl=doc.getElementsByTagName("In_Theater_Movie");
						if(nl.getLength()>0){
							intpics.clear();
							intids.clear();
							intnames.clear();
							for(int j=0;j<nl.getLength();j++){
								Element e=(Element) nl.item(j);
								intpics.add(parser.getValue(e, "In_Theater_Movie_Image"));
								intids.add(parser.getValue(e, "In_Theater_Movie_Id"));
								intnames.add(parser.getValue(e, "In_Theater_Movie_Name"));
							}			
						}
						NodeList nl1=doc.getElementsByTagName("Coming_Soon_Movie");
						if(nl1.getLength()>0){
							compic.clear();
							comids.clear();
							comnames.clear();
							for(int j=0;j<nl1.getLength();j++){
								Element e=(Element) nl1.item(j);
								compic.add(parser.getValue(e, "Coming_Soon_Movie_Image"));
								comids.add(parser.getValue(e, "Coming_Soon_Movie_Id"));
								comnames.add(parser.getValue(e, "Coming_Soon_Movie_Name"));

							}			
						}
					
				}
			
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(!isCancelled()){
				try{
					loadingshow.setVisibility(View.INVISIBLE);

					final LinearLayout intlinear=(LinearLayout) root.findViewById(R.id.intlinear);
					// A strip is cleared only when new movies arrived. With an unchanged reply the
					// cache-built rows remain and the loop adds nothing.
					if(intpics.size()>0){
						intlinear.removeAllViews();
					}
					// The same in-theater movies are drawn into two containers, intlinear and
					// intheaterslinear. Each container has its own try, so a failure in one does
					// not stop the others.
					for(int i=0;i<intpics.size();i++){
						LinearLayout rowView=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.comingsoonpic_row, null);
						ImageView imageView=(ImageView) rowView.findViewById(R.id.logo);
						imageLoader.displayImage(intpics.get(i).toString(), imageView, commonfns.getdisplayoptions());
						// The row id equals its index, and the listener reads it back to look up
						// the id and name.
						rowView.setId(i);
						rowView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent moviepage=new Intent(getActivity(),movie_profile.class);
								Bundle moviedata=new Bundle();
								moviedata.putString("movieid", intids.get(arg0.getId()).toString());
								moviedata.putString("moviename", intnames.get(arg0.getId()).toString());
								moviepage.putExtras(moviedata);
								startActivity(moviepage);
							}
						});
						intlinear.addView(rowView);
					}

					// The in-theatre load-more tile is appended on every run, including when the
					// rows came from the cache.
					final LinearLayout btn_loadmore=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.loadmorepic, null);
					btn_loadmore.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle data=new Bundle();
							data.putString("selectedcat", "intheatre");
							startActivity(new Intent(getActivity(),film_list_details.class).putExtras(data));
						}
					});	
					intlinear.addView(btn_loadmore);

				}
				catch(Exception e){
					e.printStackTrace();
				}
				try{
					LinearLayout intheaterslinear=(LinearLayout) root.findViewById(R.id.intheaterslinear);
					if(intpics.size()>0){
						intheaterslinear.removeAllViews();
					}
					for(int i=0;i<intpics.size();i++){
						LinearLayout rowView=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.comingsoonpic_row, null);
						ImageView imageView=(ImageView) rowView.findViewById(R.id.logo);
						imageLoader.displayImage(intpics.get(i).toString(), imageView, commonfns.getdisplayoptions());
						rowView.setId(i);
						rowView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent moviepage=new Intent(getActivity(),movie_profile.class);
								Bundle moviedata=new Bundle();
								moviedata.putString("movieid", intids.get(arg0.getId()).toString());
								moviedata.putString("moviename", intnames.get(arg0.getId()).toString());
								moviepage.putExtras(moviedata);
								startActivity(moviepage);
							}
						});
						intheaterslinear.addView(rowView);
					}

					final LinearLayout btn_loadmore=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.loadmorepic, null);
					btn_loadmore.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle data=new Bundle();
							data.putString("selectedcat", "intheatre");
							startActivity(new Intent(getActivity(),film_list_details.class).putExtras(data));							
						}
					});	
					intheaterslinear.addView(btn_loadmore);

				}
				catch(Exception e){
					e.printStackTrace();
				}
				try{
					// The coming-soon movies are likewise drawn into comlinear and
					// comingsoonlinear, each cleared only when new data arrived.
					LinearLayout comlist=(LinearLayout) root.findViewById(R.id.comlinear);
					if(compic.size()>0){
						comlist.removeAllViews();
					}
					for(int i=0;i<compic.size();i++){
						LinearLayout rowView=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.comingsoonpic_row, null);
						ImageView imageView=(ImageView) rowView.findViewById(R.id.logo);
						imageLoader.displayImage(compic.get(i).toString(), imageView, commonfns.getdisplayoptions());
						rowView.setId(i);
						rowView.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View arg0) {
								Intent moviepage=new Intent(getActivity(),movie_profile.class);
								Bundle moviedata=new Bundle();
								moviedata.putString("movieid", comids.get(arg0.getId()).toString());
								moviedata.putString("moviename", comnames.get(arg0.getId()).toString());
								moviepage.putExtras(moviedata);
								startActivity(moviepage);
							}
						});
						comlist.addView(rowView);
					}
					
					// Opens the full list with selectedcat set to "comingsoon".
					final LinearLayout btn_loadmore=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.loadmorepic, null);
					btn_loadmore.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle data=new Bundle();
							data.putString("selectedcat", "comingsoon");
							startActivity(new Intent(getActivity(),film_list_details.class).putExtras(data));							
						}
					});	
					comlist.addView(btn_loadmore);

				}
				catch(Exception e){
					e.printStackTrace();
				}
				try{
					LinearLayout comingsoonlinear=(LinearLayout) root.findViewById(R.id.comingsoonlinear);
					if(compic.size()>0){
						comingsoonlinear.removeAllViews();
					}
					for(int i=0;i<compic.size();i++){

						LinearLayout rowView=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.comingsoonpic_row, null);
						ImageView imageView=(ImageView) rowView.findViewById(R.id.logo);
						imageLoader.displayImage(compic.get(i).toString(), imageView, commonfns.getdisplayoptions());
						rowView.setId(i);
						rowView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent moviepage=new Intent(getActivity(),movie_profile.class);
								Bundle moviedata=new Bundle();
								moviedata.putString("movieid", comids.get(arg0.getId()).toString());
								moviedata.putString("moviename", comnames.get(arg0.getId()).toString());
								moviepage.putExtras(moviedata);
								startActivity(moviepage);
							}
						});
						comingsoonlinear.addView(rowView);
					}
					
					final LinearLayout btn_loadmore=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.loadmorepic, null);
					btn_loadmore.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle data=new Bundle();
							data.putString("selectedcat", "comingsoon");
							startActivity(new Intent(getActivity(),film_list_details.class).putExtras(data));
						}
					});
					comingsoonlinear.addView(btn_loadmore);

				}
				catch(Exception e){
					e.printStackTrace();
				}

				
			}
			
		}
	}
	
	/**
	 * Fetches banners, featured news and the Matinee_Star and Fresh_Face entries in one reply. An
	 * unchanged reply skips parsing, and onPostExecute then only shows the news load-more button
	 * and leaves the cache-built pager, scroll loop and news rows as they are.
	 */
	public class getcoverpicnews extends AsyncTask<Object, Object, Object>{
		
		ArrayList coverpics,covername,coverids,News_Web_Url,newstitle,newsimage,newsdesc,news_id,
		Video_URL_Code,cover_relate_id,y_url;
		/**
		 * Matinee_Star starts as a one-character string. The length test in onPostExecute
		 * therefore fails unless parsing replaced it.
		 */
		String Matinee_Star=" ",Fresh_Face_Image;
		Button btn_news_loadmore;
		Document doc;
		XMLParser parser;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The news load-more button is hidden during the download and shown again in
			// onPostExecute.
			btn_news_loadmore = (Button) root.findViewById(R.id.btn_news_loadmore);
			btn_news_loadmore.setVisibility(View.GONE);
			coverids=new ArrayList();
			coverpics=new ArrayList();
			covername=new ArrayList();
			newsimage=new ArrayList();
			newstitle=new ArrayList();
			newsdesc=new ArrayList();
			news_id=new ArrayList();
			Video_URL_Code=new ArrayList();
			cover_relate_id=new ArrayList();
			News_Web_Url=new ArrayList();
			y_url=new ArrayList();
			
			// Depends on covernews already holding the cached text, which getcoverpicnewsfromcache
			// sets in its doInBackground before this task is executed.
			if(covernews.length()<10){
				loadingshow.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			try{
				HttpPost httppost = new HttpPost(
						"http://www.movieportal.example/webservice/");
				StringEntity se = new StringEntity(commonfns.getxml("1000","25"),"UTF-8");
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);
				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient
						.execute(httppost);
				BufferedReader r= new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuilder xml= new StringBuilder();
				String line;
				while ((line = r.readLine()) != null) {
					xml.append(line);
					if(isCancelled()){
						return null;
					}
				}
				System.out.println("cover news length is" + covernews.length());
				System.out.println("xml length is"+xml.length());
				// A changed reply is saved before parsing, so the cache is updated even if parsing
				// later throws.
				if(!covernews.equals(xml.toString())){
					System.out.println("not equal" + xml.length());
					metrdata.edit().putString("covernews", xml.toString()).commit();
					parser=new XMLParser();
					doc=parser.getDomElement(xml.toString());
					NodeList nl=doc.getElementsByTagName("Banner");
					if(nl.getLength()>0){
						coverpics.clear();
						covername.clear();
						coverids.clear();
						cover_relate_id.clear();
						Video_URL_Code.clear();
						y_url.clear();
						for(int j=0;j<nl.getLength();j++){
							Element e=(Element) nl.item(j);
							coverpics.add(parser.getValue(e, "Banner_Image"));
							// Removes colons from the banner name and lower-cases it, so "Top:
							// News" becomes "top news". The adapter passes this as the title for
							// video and talk banners.
							covername.add(parser.getValue(e, "Banner_Name").replaceAll(":", "").toLowerCase());
							coverids.add(parser.getValue(e, "Banner_Content_ID"));
							cover_relate_id.add(parser.getValue(e, "Banner_Relation_ID"));
							y_url.add(parser.getValue(e, "Y_Url"));
							Video_URL_Code.add(parser.getValue(e, "Y_Url_Code"));
						}			
					}
					NodeList nl1=doc.getElementsByTagName("F_News");
					if(nl1.getLength()>0){
						newsdesc.clear();newsimage.clear();newstitle.clear();news_id.clear();News_Web_Url.clear();
						for(int j=0;j<nl1.getLength();j++){
							Element e=(Element) nl1.item(j);
							newsimage.add(parser.getValue(e, "F_News_Image"));
							newstitle.add(parser.getValue(e, "F_News_Title"));
							newsdesc.add(parser.getValue(e, "F_News_Description"));
							news_id.add(parser.getValue(e, "F_News_Id"));
							News_Web_Url.add(parser.getValue(e, "News_Web_Url"));
							
						}			
					}
					
					// When several entries exist, the last one wins. Its id goes into the static
					// commonfns.Matinee_Star_Id field, where it stays until another load
					// overwrites it.
					NodeList nl11=doc.getElementsByTagName("Matinee_Star");
					if(nl11.getLength()>0){
						for(int j=0;j<nl11.getLength();j++){
							Element e=(Element) nl11.item(j);
							Matinee_Star=(parser.getValue(e, "Matinee_Star_Image"));
							commonfns.Matinee_Star_Id=(parser.getValue(e, "Matinee_Star_Id"));
						}			
					}
					
					// The Fresh_Face entry is handled the same way, and the last one sets
					// commonfns.Fresh_Face_Id.
					NodeList nl12=doc.getElementsByTagName("Fresh_Face");
					if(nl12.getLength()>0){
						for(int j=0;j<nl12.getLength();j++){
							Element e=(Element) nl12.item(j);
							Fresh_Face_Image=(parser.getValue(e, "Fresh_Face_Image"));
							commonfns.Fresh_Face_Id=(parser.getValue(e, "Fresh_Face_Id"));
						}			
					}
					
				
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			if(!isCancelled()){
				
				try{
					// Marks news as loaded before drawing, so a later failure while drawing does
					// not make the tab download again.
					newschk=true;
					
					btn_news_loadmore.setVisibility(View.VISIBLE);
					btn_news_loadmore.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							startActivity(new Intent(getActivity(),NewsmoreActivity.class));
							
						}
					});
					// The pager and scroll loop are replaced only when banners arrived. Otherwise
					// the cache-built adapter and its loop continue.
					if(coverpics.size()>0){
						loadingshow.setVisibility(View.INVISIBLE);
					ImagePagerAdapter adapter = new ImagePagerAdapter(coverpics,coverids,cover_relate_id,y_url,covername,Video_URL_Code);
					viewPager.setAdapter(adapter);
					PageIndicator mIndicator = (CirclePageIndicator)root.findViewById(R.id.indicator);
					
					mIndicator.setViewPager(viewPager);
					((CirclePageIndicator) mIndicator).setSnap(true);
					
					
					
					// Setting the flag false stops the cache-built runnable from posting itself
					// again. removeCallbacks also drops its pending run from the old handler
					// before a new handler is created.
					coverautoscroll=false;

					if(handler!=null){
						handler.removeCallbacks(runnable);
					}
					handler=new Handler();
					// Advances one page every 10000 ms and wraps after the last. With 3 banners
					// the pages go 0, 1, 2, then 0 again, because 2 >= 3-1. The wrap test reads
					// viewpagerposition, while the step adds one to the pager's current page. This
					// loop posts itself unconditionally and ends only through removeCallbacks.
					runnable = new Runnable() 
					{
						public void run() 
						{
							if(viewpagerposition>=coverpics.size()-1){
								viewpagerposition=0;
							}
							else{
								viewpagerposition=viewPager.getCurrentItem()+1;
							}
							viewPager.setCurrentItem(viewpagerposition,true);

							handler.postDelayed(runnable, 10000);
						}
					};
				
					handler.postDelayed(runnable, 10000);
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}

				try{
					LinearLayout newslist=(LinearLayout) root.findViewById(R.id.newslinear);
					// Both news containers are cleared only when new titles arrived, so an
					// unchanged reply keeps the cache-built rows.
					if(newstitle.size()>0){
						newslist.removeAllViews();
						// commonfns.newslinearmenu is a static container. Each news item is added
						// twice: as a home row here and as a menu row in that container.
						commonfns.newslinearmenu.removeAllViews();
					}

					for(int i=0;i<newstitle.size();i++){
						
						final int temp_index=i;
						RelativeLayout rowView=(RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.news_home_row, null);
						TextView textView=(TextView) rowView.findViewById(R.id.label);
						ImageView imageView=(ImageView) rowView.findViewById(R.id.logo);
						textView.setText(Html.fromHtml(newstitle.get(i).toString()));
						imageLoader.displayImage(newsimage.get(i).toString(), imageView, commonfns.getdisplayoptions());
						TextView desctxt=(TextView) rowView.findViewById(R.id.desctxt);
						desctxt.setText(Html.fromHtml(newsdesc.get(i).toString()));
						rowView.setId(i);
						rowView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// The URL is only logged. The activity receives the full id and
								// URL lists together with the tapped index.
								String url=News_Web_Url.get(temp_index).toString();
								Log.e("movieportal",url);
								
								Bundle bundle_review_id=new Bundle();
								bundle_review_id.putStringArrayList("arrray_review_id", news_id);
								bundle_review_id.putStringArrayList("News_Web_Url", News_Web_Url);
								bundle_review_id.putInt("pos",temp_index);
								startActivity(new Intent(getActivity(),NewsPagerActivity.class).putExtras(bundle_review_id));
							}
						});
						newslist.addView(rowView);
						
						// The menu row opens the same NewsPagerActivity with the same lists and
						// index as the home row.
						RelativeLayout rowView1=(RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.news_menu_row, null);
						TextView headtxt=(TextView) rowView1.findViewById(R.id.label);
						ImageView imageView1=(ImageView) rowView1.findViewById(R.id.logo);
						headtxt.setText(Html.fromHtml(newstitle.get(i).toString()));
						imageLoader.displayImage(newsimage.get(i).toString(), imageView1, commonfns.getdisplayoptions());
						rowView1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Bundle bundle_review_id=new Bundle();
								bundle_review_id.putStringArrayList("arrray_review_id", news_id);
								bundle_review_id.putStringArrayList("News_Web_Url", News_Web_Url);
								bundle_review_id.putInt("pos",temp_index);
								startActivity(new Intent(getActivity(),NewsPagerActivity.class).putExtras(bundle_review_id));
								
								
							}
						});
						
						commonfns.newslinearmenu.addView(rowView1);
					}


				}
				catch(Exception e){
					e.printStackTrace();
				}
				
				try{
					// The star and fresh-face images load into the static views in commonfns only
					// when the parsed star image string is longer than ten characters.
					// Fresh_Face_Image uses the same test.
					if(Matinee_Star.length()>10){
						imageLoader.displayImage(Matinee_Star, commonfns.matineestarimg, commonfns.getdisplayoptions());
						imageLoader.displayImage(Fresh_Face_Image, commonfns.freshfaceimg, commonfns.getdisplayoptions());
					}
					}
				catch(Exception e){
					e.printStackTrace();
				}
			}

		}
		
		/**
		 * Builds one pager page per banner and routes a tap according to the banner's relation id.
		 * It holds the task's lists themselves, not copies, so the lists must stay unchanged while
		 * the adapter is attached.
		 */
		private class ImagePagerAdapter extends PagerAdapter {

			private ArrayList images=new ArrayList();
			private ArrayList ids=new ArrayList();
			private ArrayList relate_ids=new ArrayList();
			private ArrayList y_url=new ArrayList();
			private ArrayList name=new ArrayList();
			private ArrayList y_url_code=new ArrayList();
			/**
			 * These four lists are scratch space: each banner tap clears and refills one pair
			 * before passing it on.
			 */
			private ArrayList newslist=new ArrayList();
			private ArrayList newslistid=new ArrayList();
			private ArrayList reviewlist=new ArrayList();
			private ArrayList reviewlistid=new ArrayList();
			



			private LayoutInflater inflater;


			/**
			 * The field initializers are replaced right away; only the six lists passed in and the
			 * inflater are used.
			 */
			ImagePagerAdapter(ArrayList images,ArrayList ids,ArrayList relate_ids,ArrayList y_url,ArrayList name,ArrayList y_url_code) {
				this.images = images;
				this.ids=ids;
				this.relate_ids=relate_ids;
				this.y_url=y_url;
				this.name=name;
				this.y_url_code=y_url_code;
				
				inflater = getActivity().getLayoutInflater();

			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}

			@Override
			public void finishUpdate(View container) {
			}

			@Override
			public int getCount() {
				// Zero banners give zero pages; instantiateItem is then never called.
				return images.size();
			}

			@Override
			public Object instantiateItem(ViewGroup view, final int position) {
				
				View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
				try{
					final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
					imageView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The relation id is parsed as an int to pick the destination. Codes
							// not listed in the switch make the tap do nothing.
							int idspass=Integer.parseInt(relate_ids.get(position).toString());
							
							switch (idspass){
							case 1006://news
								Bundle bundle_review_id=new Bundle();
								// A news banner sends single-item lists, built from the banner's
								// image entry and content id, with pos 0.
								newslist.clear();
								newslistid.clear();

								newslist.add(images.get(position));
								newslistid.add(ids.get(position));
								
								bundle_review_id.putStringArrayList("News_Web_Url", newslist);
								bundle_review_id.putStringArrayList("arrray_review_id", newslistid);
								bundle_review_id.putInt("pos",0);
								startActivity(new Intent(getActivity(),NewsPagerActivity.class).putExtras(bundle_review_id));

								break;
							case 1020://actor
								Intent moviepageartist=new Intent(getActivity(),artist_profile.class);
								Bundle moviedataartist=new Bundle();
								// "isphotos" is "no" for a 1020 banner and "yes" for a 1023
								// artist-gallery banner, with the same artist id in both.
								moviedataartist.putString("isphotos", "no");
								moviedataartist.putString("artistid", ids.get(position).toString());
								System.out.println("requested id is "+ ids.get(position).toString());
								moviepageartist.putExtras(moviedataartist);
								startActivity(moviepageartist);
								break;
							case 1010://movie
								Intent moviepage=new Intent(getActivity(),movie_profile.class);
								Bundle moviedata=new Bundle();
								moviedata.putString("movieid", ids.get(position).toString());
								// The movie name is not in the banner data, so a fixed "loading"
								// placeholder is sent in its place.
								moviedata.putString("moviename", "loading");
								moviepage.putExtras(moviedata);
								startActivity(moviepage);
								break;
							case 1040://video
								Intent	in1 = new Intent(getActivity(), video_player.class);
								Bundle bundle=new Bundle();
								// The video banner sends the Y_Url_Code value and the cleaned
								// banner name.
								bundle.putString("video", y_url_code.get(position).toString());
								bundle.putString("title", name.get(position).toString());
								in1.putExtras(bundle);
								startActivity(in1);

								break;
							case 1052://talk
								Bundle bundle_review_talk_id=new Bundle();
								bundle_review_talk_id.putString("talkid", ids.get(position).toString());
								bundle_review_talk_id.putString("title", name.get(position).toString());
								startActivity(new Intent(getActivity(),talkpagedetails.class).putExtras(bundle_review_talk_id));
								break;
							case 1008://review
								Bundle bundle_reviews_id=new Bundle();
								// A review banner builds single-item lists, like news, but under
								// the review keys.
								reviewlist.clear();
								reviewlistid.clear();

								reviewlist.add(images.get(position));
								reviewlistid.add(ids.get(position));
								
								bundle_reviews_id.putStringArrayList("arrray_review_id", reviewlistid);
								bundle_reviews_id.putStringArrayList("Review_Web_Url", reviewlist);
								bundle_reviews_id.putInt("pos",0);
								startActivity(new Intent(getActivity(),ReviewPageViewActivity.class).putExtras(bundle_reviews_id));
								break;
							case 1012://movie gallery
								Intent moviepage_movgallery=new Intent(getActivity(),movie_profile.class);
								Bundle moviedata_movgallery=new Bundle();
								moviedata_movgallery.putString("movieid", ids.get(position).toString());
								moviedata_movgallery.putString("moviename", "not added");
								moviepage_movgallery.putExtras(moviedata_movgallery);
								startActivity(moviepage_movgallery);
								break;
								
							case 1023://artist gallery
								Intent moviepage_gallery=new Intent(getActivity(),artist_profile.class);
								Bundle moviedata_gallery=new Bundle();
								moviedata_gallery.putString("isphotos", "yes");
								moviedata_gallery.putString("artistid", ids.get(position).toString());
								System.out.println("requested id is "+ ids.get(position).toString());
								moviepage_gallery.putExtras(moviedata_gallery);
								startActivity(moviepage_gallery);
								break;
							}
							
						}
					});


					// The spinner shows from the start of the image load until it completes or
					// fails.
					final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
					Display display=getActivity().getWindowManager().getDefaultDisplay();
					int width=display.getWidth();
					int heigth=display.getWidth();
					
					// The page image is widened to the full display width, which matches the width
					// the pager was given in onCreateView.
					imageView.getLayoutParams().width=width;
					imageLoader.displayImage(images.get(position).toString(), imageView, commonfns.getdisplayoptions(), new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							String message = null;
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "Input/Output error";
								break;
							case DECODING_ERROR:
								message = "Image can't be decoded";
								break;
							case NETWORK_DENIED:
								message = "Downloads are denied";
								break;
							case OUT_OF_MEMORY:
								message = "Out Of Memory error";
								break;
							case UNKNOWN:
								message = "Unknown error";
								break;
							}
							spinner.setVisibility(View.GONE);
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});

					((ViewPager) view).addView(imageLayout, 0);
					}
					catch(Exception| OutOfMemoryError error){
						
					}


					return imageLayout;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Pages are matched by identity with the key returned from instantiateItem.
				return view.equals(object);
			}

			@Override
			public void restoreState(Parcelable state, ClassLoader loader) {
			}

			@Override
			public Parcelable saveState() {
				// No state is saved, and restoreState ignores what it receives, so the pages are
				// rebuilt from the lists after a restore.
				return null;
			}

			@Override
			public void startUpdate(View container) {
			}

		}
	


	}
	/**
	 * Fetches six photo groups in one reply and appends tiles for the actor, actress, movie and
	 * talk strips, then loads the star and fresh-face images. Each strip is built in its own try,
	 * and the strips are appended without being cleared.
	 */
	public class getphotos extends AsyncTask<Object, Object, Object>{
		/**
		 * The image and id lists form parallel pairs, such as Actor_Image with Actor_Id, and the
		 * row index links the two.
		 */
		ArrayList Actor_Image,Actor_Id,Actress_Image,Talk_Photo,Movie_Image,Movie_Id,Talk_ids,Talk_titles,Fresh_Face,Fresh_Face_Id,Matinee_Star,Actress_Id,Matinee_Star_Id;
		Document doc;
		XMLParser parser;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Actor_Image=new ArrayList();
			Actor_Id=new ArrayList();
			Actress_Image=new ArrayList();
			Movie_Image=new ArrayList();
			Talk_Photo=new ArrayList();
			Talk_ids=new ArrayList();
			Talk_titles=new ArrayList();
			Matinee_Star=new ArrayList();
			Fresh_Face=new ArrayList();
			Actress_Id=new ArrayList();
			Movie_Id=new ArrayList();
			Matinee_Star_Id=new ArrayList();
			Fresh_Face_Id=new ArrayList();
			
			loadingshowbottom.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object... params) {
			try{
				HttpPost httppost = new HttpPost(
						"http://www.movieportal.example/webservice/");
				StringEntity se = new StringEntity(commonfns.getxml("1003","25"),"UTF-8");
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);
				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient
						.execute(httppost);
				BufferedReader r= new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuilder xml= new StringBuilder();
				String line;
				while ((line = r.readLine()) != null) {
					xml.append(line);
					if(isCancelled()){
						return null;
					}
				}
				parser=new XMLParser();
				doc=parser.getDomElement(xml.toString());
				// Each group is filled only when its element name matched at least once.
				NodeList nl=doc.getElementsByTagName("Actor_Photo");
				if(nl.getLength()>0){
					Actor_Image.clear();					
					for(int j=0;j<nl.getLength();j++){
						Element e=(Element) nl.item(j);
						Actor_Image.add(parser.getValue(e, "Actor_Image"));
						Actor_Id.add(parser.getValue(e, "Actor_Id"));
					}			
				}

				NodeList nl1=doc.getElementsByTagName("Actress_Photo");
				if(nl1.getLength()>0){
					Actress_Image.clear();					
					for(int j=0;j<nl1.getLength();j++){
						Element e=(Element) nl1.item(j);
						Actress_Image.add(parser.getValue(e, "Actress_Image"));
						Actress_Id.add(parser.getValue(e, "Actress_Id"));
					}			
				}

				NodeList nl9=doc.getElementsByTagName("Movie_Photo");
				if(nl9.getLength()>0){
					Movie_Image.clear();					
					for(int j=0;j<nl9.getLength();j++){
						Element e=(Element) nl9.item(j);
						Movie_Image.add(parser.getValue(e, "Movie_Image"));
						Movie_Id.add(parser.getValue(e, "Movie_Id"));
					}			
				}

				NodeList nl10=doc.getElementsByTagName("Talk_Photo");
				if(nl10.getLength()>0){
					Talk_Photo.clear();
					Talk_ids.clear();
					Talk_titles.clear();
					for(int j=0;j<nl10.getLength();j++){
						Element e=(Element) nl10.item(j);
						Talk_Photo.add(parser.getValue(e, "Talk_Image"));
						Talk_ids.add(parser.getValue(e, "Talk_ID"));
						Talk_titles.add(parser.getValue(e, "Talk_Title"));
					}			
				}

				// Here Matinee_Star is a list of every entry, unlike the single string kept by the
				// banner task.
				NodeList nl11=doc.getElementsByTagName("Matinee_Star");
				if(nl11.getLength()>0){
					Matinee_Star.clear();					
					for(int j=0;j<nl11.getLength();j++){
						Element e=(Element) nl11.item(j);
						Matinee_Star.add(parser.getValue(e, "Matinee_Star_Image"));
						Matinee_Star_Id.add(parser.getValue(e, "Matinee_Star_Id"));
					}			
				}
				
				NodeList nl12=doc.getElementsByTagName("Fresh_Face");
				if(nl12.getLength()>0){
					Fresh_Face.clear();
					for(int j=0;j<nl12.getLength();j++){
						Element e=(Element) nl12.item(j);
						Fresh_Face.add(parser.getValue(e, "Fresh_Face_Image"));
						Fresh_Face_Id.add(parser.getValue(e, "Fresh_Face_Id"));
					}			
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(!isCancelled()){
				
				try{
					loadingshowbottom.setVisibility(View.INVISIBLE);

					LinearLayout actorlinear=(LinearLayout) root.findViewById(R.id.actorlinear);
					for(int i=0;i<Actor_Image.size();i++){
						LinearLayout rowView=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.comingsoonpic_row, null);
						ImageView imageView=(ImageView) rowView.findViewById(R.id.logo);
						imageLoader.displayImage(Actor_Image.get(i).toString(), imageView, commonfns.getdisplayoptions());
						// The row id is the index into Actor_Id that the listener reads back.
						rowView.setId(i);
						rowView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent moviepage=new Intent(getActivity(),artist_profile.class);
								Bundle moviedata=new Bundle();
								moviedata.putString("isphotos", "yes");
								moviedata.putString("artistid", Actor_Id.get(arg0.getId()).toString());
								System.out.println("requested id is "+ Actor_Id.get(arg0.getId()).toString());
								moviepage.putExtras(moviedata);
								startActivity(moviepage);
							}
						});
						actorlinear.addView(rowView);
					}
					// The tile after the actor photos opens photospage with "whose" set to
					// "actor".
					LinearLayout loadmore=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.loadmorepic, null);
					loadmore.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent data=new Intent(getActivity(),photospage.class);
							Bundle databndle=new Bundle();
							databndle.putString("whose", "actor");
							data.putExtras(databndle);
							startActivity(data);							
						}
					});
					actorlinear.addView(loadmore);
					// Set only when the actor strip finished, which decides whether the photos tab
					// downloads again.
					photochk=true;
		
				}
				catch(Exception e){
					e.printStackTrace();
				}

				try{
					LinearLayout actresslinear=(LinearLayout) root.findViewById(R.id.actresslinear);
					for(int i=0;i<Actress_Image.size();i++){
						LinearLayout rowView=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.comingsoonpic_row, null);
						ImageView imageView=(ImageView) rowView.findViewById(R.id.logo);
						imageLoader.displayImage(Actress_Image.get(i).toString(), imageView, commonfns.getdisplayoptions());
						rowView.setId(i);
						rowView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent moviepage=new Intent(getActivity(),artist_profile.class);
								Bundle moviedata=new Bundle();
								moviedata.putString("isphotos", "yes");
								moviedata.putString("artistid", Actress_Id.get(arg0.getId()).toString());
								System.out.println("requested id is "+ Actress_Id.get(arg0.getId()).toString());
								moviepage.putExtras(moviedata);
								startActivity(moviepage);
							}
						});
						actresslinear.addView(rowView);
					}
					// The actress tile opens the same page with "whose" set to "actress".
					LinearLayout loadmore=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.loadmorepic, null);
					loadmore.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent data=new Intent(getActivity(),photospage.class);
							Bundle databndle=new Bundle();
							databndle.putString("whose", "actress");
							data.putExtras(databndle);
							startActivity(data);							
						}
					});	
					actresslinear.addView(loadmore);
				}
				catch(Exception e){
					e.printStackTrace();
				}

				try{
					LinearLayout movieslinear=(LinearLayout) root.findViewById(R.id.movieslinear);
					for(int i=0;i<Movie_Image.size();i++){
						LinearLayout rowView=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.comingsoonpic_row, null);
						ImageView imageView=(ImageView) rowView.findViewById(R.id.logo);
						imageLoader.displayImage(Movie_Image.get(i).toString(), imageView, commonfns.getdisplayoptions());
						rowView.setId(i);
						rowView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent moviepage=new Intent(getActivity(),movie_profile.class);
								Bundle moviedata=new Bundle();
								moviedata.putString("movieid", Movie_Id.get(arg0.getId()).toString());
								moviedata.putString("moviename", "not added");
								moviepage.putExtras(moviedata);
								startActivity(moviepage);
							}
						});
						movieslinear.addView(rowView);
					}

				}

				catch(Exception e){
					e.printStackTrace();
				}
				try{
					LinearLayout talkslinear=(LinearLayout) root.findViewById(R.id.talkslinear);
					for(int i=0;i<Talk_Photo.size();i++){
						LinearLayout rowView=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.comingsoonpic_row, null);
						ImageView imageView=(ImageView) rowView.findViewById(R.id.logo);
						imageLoader.displayImage(Talk_Photo.get(i).toString(), imageView, commonfns.getdisplayoptions());
						rowView.setId(i);
						rowView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								final Bundle bundle_review_id=new Bundle();
								// Reads the index from the captured rowView, whose id equals the
								// tapped view's id.
								bundle_review_id.putString("talkid",Talk_ids.get(rowView.getId()).toString());
								bundle_review_id.putString("title",Talk_titles.get(rowView.getId()).toString());
								startActivity(new Intent(getActivity(),talkpagedetails.class).putExtras(bundle_review_id));
							}
						});
						talkslinear.addView(rowView);
					}
					LinearLayout loadmore=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.loadmorepic, null);
					loadmore.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							startActivity(new Intent(getActivity(),talkpage.class));					
						}
					});	
					talkslinear.addView(loadmore);
				}

				catch(Exception e){
					e.printStackTrace();
				}
				try{
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.drawable.loading)
							.showImageOnFail(R.drawable.loading)
							.resetViewBeforeLoading(true)  
							.showStubImage(R.drawable.loading)
							.resetViewBeforeLoading(true)  
							.cacheOnDisc(true)
							.imageScaleType(ImageScaleType.EXACTLY)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.displayer(new FadeInBitmapDisplayer(300))
							.build();
					
					// Every entry loads into the same matineestar view. The click always opens the
					// first id, Matinee_Star_Id.get(0).
					for(int i=0;i<Matinee_Star.size();i++){
						final ImageView matineestar=(ImageView) root.findViewById(R.id.matineestar);
						imageLoader.displayImage(Matinee_Star.get(i).toString(), matineestar, commonfns.getdisplayoptions());
						matineestar.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent moviepage=new Intent(getActivity(),artist_profile.class);
								Bundle moviedata=new Bundle();
								moviedata.putString("isphotos", "yes");
								moviedata.putString("artistid", Matinee_Star_Id.get(0).toString());
								System.out.println("requested id is "+ Matinee_Star_Id.get(0).toString());
								moviepage.putExtras(moviedata);
								startActivity(moviepage);
							}
						});
					}
					// Fresh faces follow the same rule: one view, and the first id on tap.
					for(int i=0;i<Fresh_Face.size();i++){
						final ImageView freshface=(ImageView) root.findViewById(R.id.freshface);
						imageLoader.displayImage(Fresh_Face.get(i).toString(), freshface, commonfns.getdisplayoptions());
						freshface.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent moviepage=new Intent(getActivity(),artist_profile.class);
								Bundle moviedata=new Bundle();
								moviedata.putString("isphotos", "yes");
								moviedata.putString("artistid", Fresh_Face_Id.get(0).toString());
								System.out.println("requested id is "+ Fresh_Face_Id.get(0).toString());
								moviepage.putExtras(moviedata);
								startActivity(moviepage);
							}
						});
					}


				}

				catch(Exception e){
					e.printStackTrace();
				}
			}
		}

	}
	/**
	 * Draws banners and news from the cached "covernews" XML without any network access, then
	 * starts getcmntheaters_from_cache. This task is not kept in a field and its onPostExecute
	 * does not check isCancelled.
	 */
	public class getcoverpicnewsfromcache extends AsyncTask<Object, Object, Object>{
		ArrayList coverpics,covername,coverids,newstitle,newsimage,newsdesc,news_id,
		Video_URL_Code,cover_relate_id,News_Web_Url,y_url;
		/**
		 * Unlike the network task, these strings start as null.
		 */
		String Matinee_Star,Matinee_Star_Name,Fresh_Face_Image;
		Button btn_news_loadmore;
		Document doc;
		XMLParser parser;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			btn_news_loadmore = (Button) root.findViewById(R.id.btn_news_loadmore);
			btn_news_loadmore.setVisibility(View.GONE);
			coverids=new ArrayList();
			coverpics=new ArrayList();
			covername=new ArrayList();
			newsimage=new ArrayList();
			newstitle=new ArrayList();
			newsdesc=new ArrayList();
			news_id=new ArrayList();
			cover_relate_id=new ArrayList();
			News_Web_Url=new ArrayList();
			y_url=new ArrayList();
			Video_URL_Code=new ArrayList();
			// The top spinner always shows here and is hidden once the cached data is drawn.
			loadingshow.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object... params) {
			try{
				// With nothing cached the string is " ". covernews keeps that value for the
				// network task's comparison and its spinner test.
				covernews=metrdata.getString("covernews", " ");
				parser=new XMLParser();
				doc=parser.getDomElement(covernews.toString());
				NodeList nl=doc.getElementsByTagName("Banner");
				if(nl.getLength()>0){
					coverpics.clear();
					covername.clear();
					coverids.clear();
					cover_relate_id.clear();
					y_url.clear();
					Video_URL_Code.clear();
					for(int j=0;j<nl.getLength();j++){
						Element e=(Element) nl.item(j);
						coverpics.add(parser.getValue(e, "Banner_Image"));
						covername.add(parser.getValue(e, "Banner_Name").replaceAll(":", "").toLowerCase());
						coverids.add(parser.getValue(e, "Banner_Content_ID"));
						cover_relate_id.add(parser.getValue(e, "Banner_Relation_ID"));
						y_url.add(parser.getValue(e, "Y_Url"));
						Video_URL_Code.add(parser.getValue(e, "Y_Url_Code"));
					}	
				}
				NodeList nl1=doc.getElementsByTagName("F_News");
				if(nl1.getLength()>0){
					newsdesc.clear();newsimage.clear();newstitle.clear();News_Web_Url.clear();
					for(int j=0;j<nl1.getLength();j++){
						Element e=(Element) nl1.item(j);
						newsimage.add(parser.getValue(e, "F_News_Image"));
						newstitle.add(parser.getValue(e, "F_News_Title"));
						newsdesc.add(parser.getValue(e, "F_News_Description"));
						news_id.add(parser.getValue(e, "F_News_Id"));
						News_Web_Url.add(parser.getValue(e, "News_Web_Url"));
					}			
				}
				
				NodeList nl11=doc.getElementsByTagName("Matinee_Star");
				if(nl11.getLength()>0){
					for(int j=0;j<nl11.getLength();j++){
						Element e=(Element) nl11.item(j);
						Matinee_Star=(parser.getValue(e, "Matinee_Star_Image"));
						// The ids from the cache go into the same static commonfns fields that the
						// network load later overwrites.
						commonfns.Matinee_Star_Id=(parser.getValue(e, "Matinee_Star_Id"));
						Matinee_Star_Name=(parser.getValue(e, "Matinee_Star_Name"));
					}			
				}
				
				NodeList nl12=doc.getElementsByTagName("Fresh_Face");
				if(nl12.getLength()>0){
					for(int j=0;j<nl12.getLength();j++){
						Element e=(Element) nl12.item(j);
						Fresh_Face_Image=(parser.getValue(e, "Fresh_Face_Image"));
						commonfns.Fresh_Face_Id=(parser.getValue(e, "Fresh_Face_Id"));
					}			
				}

			}
			catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
				// Placed outside the try, so the news load-more button shows even if drawing
				// fails.
				btn_news_loadmore.setVisibility(View.VISIBLE);
				try{

					// Setting newschk here means the news tab does not download on tap. The
					// network refresh of news comes from getcmntheaters_from_cache executing
					// getcoverpicnewsobj.
					newschk=true;
					loadingshow.setVisibility(View.INVISIBLE);
					btn_news_loadmore.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							startActivity(new Intent(getActivity(),NewsmoreActivity.class));
							
						}
					});
				// The adapter is set even with zero banners, giving an empty pager that the
				// network load can replace.
				ImagePagerAdapter adapter = new ImagePagerAdapter(coverpics,coverids,cover_relate_id,y_url,covername,Video_URL_Code);
				viewPager.setAdapter(adapter);
				PageIndicator mIndicator = (CirclePageIndicator)root.findViewById(R.id.indicator);
				mIndicator.setViewPager(viewPager);
				((CirclePageIndicator) mIndicator).setSnap(true);




				// This runnable follows the same stepping as the network one; with 4 banners the
				// pages go 0, 1, 2, 3, 0. With no banners the wrap test is true at once because 0
				// >= -1, so it keeps selecting page 0.
				handler=new Handler();
				runnable = new Runnable() 
				{
					public void run() 
					{
						if(viewpagerposition>=coverpics.size()-1){
							viewpagerposition=0;
						}
						else{
							viewpagerposition=viewPager.getCurrentItem()+1;
						}
						viewPager.setCurrentItem(viewpagerposition,true);
						// Keeps cycling until fresh data from the network takes over the pager
						if(coverautoscroll){
							handler.postDelayed(runnable, 10000);
						}
					}
				};
				handler.postDelayed(runnable, 10000);

				LinearLayout newslist=(LinearLayout) root.findViewById(R.id.newslinear);
				// Both containers are cleared without a condition, since this is the first fill
				// for this view.
				newslist.removeAllViews();
				commonfns.newslinearmenu.removeAllViews();
				for(int i=0;i<newstitle.size();i++){
					
					final int temp_index=i;
					RelativeLayout rowView=(RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.news_home_row, null);
					TextView textView=(TextView) rowView.findViewById(R.id.label);
					ImageView imageView=(ImageView) rowView.findViewById(R.id.logo);
					textView.setText(Html.fromHtml(newstitle.get(i).toString()));
					imageLoader.displayImage(newsimage.get(i).toString(), imageView, commonfns.getdisplayoptions());
					TextView desctxt=(TextView) rowView.findViewById(R.id.desctxt);
					desctxt.setText(Html.fromHtml(newsdesc.get(i).toString()));
					// The home row and the menu row both send the full news lists and the tapped
					// index to NewsPagerActivity.
					rowView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							
							String url=News_Web_Url.get(temp_index).toString();
							Log.e("movieportal",url);
							
							Bundle bundle_review_id=new Bundle();
							bundle_review_id.putStringArrayList("News_Web_Url", News_Web_Url);
							
							bundle_review_id.putStringArrayList("arrray_review_id", news_id);
							
							bundle_review_id.putInt("pos",temp_index);
							startActivity(new Intent(getActivity(),NewsPagerActivity.class).putExtras(bundle_review_id));
						}
					});
					newslist.addView(rowView);
					
					RelativeLayout rowView1=(RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.news_menu_row, null);
					TextView headtxt=(TextView) rowView1.findViewById(R.id.label);
					ImageView imageView1=(ImageView) rowView1.findViewById(R.id.logo);
					headtxt.setText(Html.fromHtml(newstitle.get(i).toString()));
					imageLoader.displayImage(newsimage.get(i).toString(), imageView1, commonfns.getdisplayoptions());
					rowView1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							String url=News_Web_Url.get(temp_index).toString();
							Log.e("movieportal",url);
							Bundle bundle_review_id=new Bundle();
							bundle_review_id.putStringArrayList("News_Web_Url", News_Web_Url);
							
							bundle_review_id.putStringArrayList("arrray_review_id", news_id);
							
							bundle_review_id.putInt("pos",temp_index);
							startActivity(new Intent(getActivity(),NewsPagerActivity.class).putExtras(bundle_review_id));
						}
					});
					
					commonfns.newslinearmenu.addView(rowView1);
				}

			}
			catch(Exception e){
				e.printStackTrace();
			}

			// These run outside the try with whatever strings parsing left, null if nothing was
			// cached.
			imageLoader.displayImage(Matinee_Star, commonfns.matineestarimg, commonfns.getdisplayoptions());
			imageLoader.displayImage(Fresh_Face_Image, commonfns.freshfaceimg, commonfns.getdisplayoptions());

			// Started last, so the theaters draw from the cache only after the news rows are in
			// place.
			new getcmntheaters_from_cache().execute();


		}
		/**
		 * This adapter handles the same eight relation codes with the same destinations as the one
		 * in getcoverpicnews. Here, though, page setup runs without a try.
		 */
		private class ImagePagerAdapter extends PagerAdapter {

			private ArrayList images=new ArrayList();
			private ArrayList ids=new ArrayList();
			private ArrayList relate_ids=new ArrayList();
			private ArrayList y_url=new ArrayList();
			private ArrayList name=new ArrayList();
			private ArrayList y_url_code=new ArrayList();
			private ArrayList newslist=new ArrayList();
			private ArrayList newslistid=new ArrayList();
			private ArrayList reviewlist=new ArrayList();
			private ArrayList reviewlistid=new ArrayList();
			private LayoutInflater inflater;


			ImagePagerAdapter(ArrayList images,ArrayList ids,ArrayList relate_ids,ArrayList y_url,ArrayList name,ArrayList y_url_code) {
				this.images = images;
				this.ids=ids;
				this.relate_ids=relate_ids;
				this.y_url=y_url;
				this.name=name;
				this.y_url_code=y_url_code;
				inflater = getActivity().getLayoutInflater();

			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}

			@Override
			public void finishUpdate(View container) {
			}

			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public Object instantiateItem(ViewGroup view, final int position) {
				
				// Inflated with the pager as parent but not attached, so the layout's own
				// parameters apply before addView adds it at index 0.
				View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
				
					final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
					imageView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							int idspass=Integer.parseInt(relate_ids.get(position).toString());
							
							switch (idspass){
							case 1006://news
								Bundle bundle_review_id=new Bundle();
								newslist.clear();
								newslistid.clear();

								newslist.add(images.get(position));
								newslistid.add(ids.get(position));
								
								bundle_review_id.putStringArrayList("News_Web_Url", newslist);
								bundle_review_id.putStringArrayList("arrray_review_id", newslistid);
								bundle_review_id.putInt("pos",0);
								startActivity(new Intent(getActivity(),NewsPagerActivity.class).putExtras(bundle_review_id));

								break;
							case 1010://Movie
								Intent moviepage=new Intent(getActivity(),movie_profile.class);
								Bundle moviedata=new Bundle();
								moviedata.putString("movieid", ids.get(position).toString());
								moviedata.putString("moviename", "loading");
								moviepage.putExtras(moviedata);
								startActivity(moviepage);
								break;
							case 1052://Talk
								Bundle bundle_review_talk_id=new Bundle();
								bundle_review_talk_id.putString("talkid", ids.get(position).toString());
								bundle_review_talk_id.putString("title", name.get(position).toString());
								startActivity(new Intent(getActivity(),talkpagedetails.class).putExtras(bundle_review_talk_id));
								break;
							case 1040://Video
								Intent	in1 = new Intent(getActivity(), video_player.class);
								Bundle bundle=new Bundle();
								bundle.putString("video", y_url_code.get(position).toString());
								bundle.putString("title", name.get(position).toString());
								in1.putExtras(bundle);
								startActivity(in1);

								break;
							case 1012://movie gallery
								Intent moviepage_movgallery=new Intent(getActivity(),movie_profile.class);
								Bundle moviedata_movgallery=new Bundle();
								moviedata_movgallery.putString("movieid", ids.get(position).toString());
								moviedata_movgallery.putString("moviename", "not added");
								moviepage_movgallery.putExtras(moviedata_movgallery);
								startActivity(moviepage_movgallery);
								break;	
								
							case 1023://artist gallery
								Intent moviepage_gallery=new Intent(getActivity(),artist_profile.class);
								Bundle moviedata_gallery=new Bundle();
								moviedata_gallery.putString("isphotos", "yes");
								moviedata_gallery.putString("artistid", ids.get(position).toString());
								System.out.println("requested id is "+ ids.get(position).toString());
								moviepage_gallery.putExtras(moviedata_gallery);
								startActivity(moviepage_gallery);
								break;
							case 1020://Actor/Actress
								Intent moviepageartist=new Intent(getActivity(),artist_profile.class);
								Bundle moviedataartist=new Bundle();
								moviedataartist.putString("isphotos", "no");
								moviedataartist.putString("artistid", ids.get(position).toString());
								System.out.println("requested id is "+ ids.get(position).toString());
								moviepageartist.putExtras(moviedataartist);
								startActivity(moviepageartist);
								break;
								
							case 1008://review
								Bundle bundle_reviews_id=new Bundle();
								reviewlist.clear();
								reviewlistid.clear();

								reviewlist.add(images.get(position));
								reviewlistid.add(ids.get(position));
								
								bundle_reviews_id.putStringArrayList("arrray_review_id", reviewlistid);
								bundle_reviews_id.putStringArrayList("Review_Web_Url", reviewlist);
								bundle_reviews_id.putInt("pos",0);
								startActivity(new Intent(getActivity(),ReviewPageViewActivity.class).putExtras(bundle_reviews_id));
								break;	
							}
							
						}
					});

					Display display=getActivity().getWindowManager().getDefaultDisplay();
					int width=display.getWidth();
					int heigth=display.getWidth();
					// The image is widened to the display width, as in the network adapter.
					imageView.getLayoutParams().width=width;
					final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
					imageLoader.displayImage(images.get(position).toString(), imageView, commonfns.getdisplayoptions(), new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							String message = null;
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "Input/Output error";
								break;
							case DECODING_ERROR:
								message = "Image can't be decoded";
								break;
							case NETWORK_DENIED:
								message = "Downloads are denied";
								break;
							case OUT_OF_MEMORY:
								message = "Out Of Memory error";
								break;
							case UNKNOWN:
								message = "Unknown error";
								break;
							}
							spinner.setVisibility(View.GONE);
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});
					((ViewPager) view).addView(imageLayout, 0);
					return imageLayout;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view.equals(object);
			}

			@Override
			public void restoreState(Parcelable state, ClassLoader loader) {
			}

			@Override
			public Parcelable saveState() {
				return null;
			}

			@Override
			public void startUpdate(View container) {
			}

		}
	}
	/**
	 * Draws the in-theater and coming-soon strips from the cached "cominthr" XML, then starts the
	 * network refresh of banners and theaters. Rows are appended here without clearing;
	 * getcmntheaters later clears a strip only when it brings new data.
	 */
	public class getcmntheaters_from_cache extends AsyncTask<Object, Object, Object>{
		ArrayList intpics,compic,intids,comids,intnames,comnames;
		Document doc;
		XMLParser parser;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			intpics=new ArrayList();
			compic=new ArrayList();
			intids=new ArrayList();
			comids=new ArrayList();
			intnames=new ArrayList();
			comnames=new ArrayList();
			loadingshow.setVisibility(View.VISIBLE);		
		}

		@Override
		protected Object doInBackground(Object... params) {
			try{
				// cominthr must be set before getcmntheatersobj runs, because its onPreExecute and
				// doInBackground read it. That is why the network task is started from this task's
				// onPostExecute.
				cominthr=metrdata.getString("cominthr", " ");
				parser=new XMLParser();
				doc=parser.getDomElement(cominthr.toString());
				NodeList nl=doc.getElementsByTagName("In_Theater_Movie");
				if(nl.getLength()>0){
					intpics.clear();
					intids.clear();
					intnames.clear();
					for(int j=0;j<nl.getLength();j++){
						Element e=(Element) nl.item(j);
						intpics.add(parser.getValue(e, "In_Theater_Movie_Image"));
						intids.add(parser.getValue(e, "In_Theater_Movie_Id"));
						intnames.add(parser.getValue(e, "In_Theater_Movie_Name"));
					}			
				}
				NodeList nl1=doc.getElementsByTagName("Coming_Soon_Movie");
				if(nl1.getLength()>0){
					compic.clear();
					comids.clear();
					comnames.clear();
					for(int j=0;j<nl1.getLength();j++){
						Element e=(Element) nl1.item(j);
						compic.add(parser.getValue(e, "Coming_Soon_Movie_Image"));
						comids.add(parser.getValue(e, "Coming_Soon_Movie_Id"));
						comnames.add(parser.getValue(e, "Coming_Soon_Movie_Name"));
					}			
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			try{
				// No load-more tiles are added here. The network task appends them when it
				// finishes.
				loadingshow.setVisibility(View.INVISIBLE);
				LinearLayout intlinear=(LinearLayout) root.findViewById(R.id.intlinear);
				for(int i=0;i<intpics.size();i++){
					LinearLayout rowView=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.comingsoonpic_row, null);
					ImageView imageView=(ImageView) rowView.findViewById(R.id.logo);
					imageLoader.displayImage(intpics.get(i).toString(), imageView, commonfns.getdisplayoptions());
					// The row id is the index the listener uses to look up intids and intnames.
					rowView.setId(i);
					rowView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent moviepage=new Intent(getActivity(),movie_profile.class);
							Bundle moviedata=new Bundle();
							moviedata.putString("movieid", intids.get(arg0.getId()).toString());
							moviedata.putString("moviename", intnames.get(arg0.getId()).toString());
							moviepage.putExtras(moviedata);
							startActivity(moviepage);
						}
					});
					intlinear.addView(rowView);
				}
				
			}
			catch(Exception e){
				e.printStackTrace();
			}

			try{
				LinearLayout intheaterslinear=(LinearLayout) root.findViewById(R.id.intheaterslinear);
				for(int i=0;i<intpics.size();i++){
					LinearLayout rowView=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.comingsoonpic_row, null);
					ImageView imageView=(ImageView) rowView.findViewById(R.id.logo);
					imageLoader.displayImage(intpics.get(i).toString(), imageView, commonfns.getdisplayoptions());
					rowView.setId(i);
					rowView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent moviepage=new Intent(getActivity(),movie_profile.class);
							Bundle moviedata=new Bundle();
							moviedata.putString("movieid", intids.get(arg0.getId()).toString());
							moviedata.putString("moviename", intnames.get(arg0.getId()).toString());
							moviepage.putExtras(moviedata);
							startActivity(moviepage);
						}
					});
					intheaterslinear.addView(rowView);
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			try{
				LinearLayout comlist=(LinearLayout) root.findViewById(R.id.comlinear);
				for(int i=0;i<compic.size();i++){
					LinearLayout rowView=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.comingsoonpic_row, null);
					ImageView imageView=(ImageView) rowView.findViewById(R.id.logo);
					imageLoader.displayImage(compic.get(i).toString(), imageView, commonfns.getdisplayoptions());
					rowView.setId(i);
					rowView.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View arg0) {
							Intent moviepage=new Intent(getActivity(),movie_profile.class);
							Bundle moviedata=new Bundle();
							moviedata.putString("movieid", comids.get(arg0.getId()).toString());
							moviedata.putString("moviename", comnames.get(arg0.getId()).toString());
							moviepage.putExtras(moviedata);
							startActivity(moviepage);
						}
					});
					comlist.addView(rowView);
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
				
			try{
				LinearLayout comingsoonlinear=(LinearLayout) root.findViewById(R.id.comingsoonlinear);
				for(int i=0;i<compic.size();i++){
					LinearLayout rowView=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.comingsoonpic_row, null);
					ImageView imageView=(ImageView) rowView.findViewById(R.id.logo);
					imageLoader.displayImage(compic.get(i).toString(), imageView, commonfns.getdisplayoptions());
					rowView.setId(i);
					rowView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent moviepage=new Intent(getActivity(),movie_profile.class);
							Bundle moviedata=new Bundle();
							moviedata.putString("movieid", comids.get(arg0.getId()).toString());
							moviedata.putString("moviename", comnames.get(arg0.getId()).toString());
							moviepage.putExtras(moviedata);
							startActivity(moviepage);
						}
					});
					comingsoonlinear.addView(rowView);
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
			
			try{
				// Each execute has its own try. Executing an instance that has already run throws
				// IllegalStateException, for example when the news tab replaced and ran
				// getcoverpicnewsobj first, and the separate catch keeps that from stopping the
				// theaters refresh.
				if(new cd(getActivity()).isConnectingToInternet()){
					getcoverpicnewsobj.execute();
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			try{
				if(new cd(getActivity()).isConnectingToInternet()){
					getcmntheatersobj.execute();
				}
				else{
					// The only offline toast in the chain is shown here, once for both refreshes.
					Toast.makeText(getActivity(), "No Network", 2000).show();
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
			
		}
	}
	/**
	 * Deletes the app's cache directory tree, the directory itself included, and ignores any
	 * error. onCreateView calls it only while the "start" flag is 0.
	 */
	public static void trimCache(Context context) {
	    try {
	        File dir = context.getCacheDir();
	        if (dir != null && dir.isDirectory()) {
	            deleteDir(dir);
	        }
	    } catch (Exception e) {
	    }
	}
	public static boolean deleteDir(File dir) {
	    // Walks the tree depth first and stops at the first child it cannot delete, returning
	    // false and leaving the remaining entries in place. For cache/a/b.txt, the recursion
	    // deletes b.txt, then a, and then the cache directory itself.
	    if (dir != null && dir.isDirectory()) {
	        String[] children = dir.list();
	        for (int i = 0; i < children.length; i++) {
	            boolean success = deleteDir(new File(dir, children[i]));
	            if (!success) {
	                return false;
	            }
	        }
	    }

	    // Any directory is empty at this point, so it can be deleted
	    return dir.delete();
	}
}
