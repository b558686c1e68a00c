/*
 * Shows one artist's profile screen, chosen by the "artistid" Intent extra, with header details, a
 * filmography by year, upcoming films, videos, photos and awards, plus a left sliding navigation
 * menu and a login/logout popup. onCreate wires every tab button and menu entry, then starts
 * artistdetails; its parsed XML fills the header and lists, and it starts ImageGallery to decide
 * whether the "load more" button is shown. The awards list, the video rows and the photo grid are
 * built when their tab is clicked, gated by the photoloadcheck, vidoesloadchk and awardsloadchk
 * flags. Login runs through SocialAuthAdapter with Facebook: ProfileDataListener stores the
 * profile, then matineelogin posts it to the web service, and both write the "fenberel"
 * preferences and the static commonfns fields that every request reads. Menu clicks only record a
 * destination in gotopage/isintent or noaction, and the menu's onClosed callback does the
 * navigation.
 */
package com.fenberel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.OnHierarchyChangeListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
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

public class artist_profile extends Activity {
	/**
	 * Popup shown from the login image: a login/logout entry and, when logged in, a profile entry.
	 * It is rebuilt in onResume and again when matineelogin finishes, so it follows the current
	 * login state.
	 */
	QuickAction quickAction;                            
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shown only when ImageGallery reads a Total_Pages value other than "1"; its click opens
	 * loadmorephotos with the artist id under the key "id".
	 */
	Button LoadMore;
	/**
	 * Holds an action asked for while logged out. "becomefan" makes matineelogin click the fan
	 * button again after a successful login, and it is then cleared to "".
	 */
	String user_clicked_options_if_not_lgd;
	LinearLayout moviesbtn;
	LinearLayout phtsbtn;
	/**
	 * Destination picked in the slide menu; onClosed starts it only while isintent is true.
	 */
	Intent gotopage;
	bcm_fan bcm_fanobj;
	awards awardsobj;
	/**
	 * True means the photos tab does not build the grid. It starts true so that clicks before
	 * artistdetails has parsed do nothing with the empty list; artistdetails sets it false after
	 * reading photos, and the next photos tab click builds the grid and sets it back to true.
	 */
	Boolean photoloadcheck = true;
	/**
	 * False means videolisting must rebuild the video rows. artistdetails sets it false after
	 * refilling the four video lists, and videolisting sets it true once the rows are added.
	 */
	Boolean vidoesloadchk = false;
	/**
	 * Set true only at the end of awards.onPostExecute, so clicks on the awards tab before that
	 * can start the awards task.
	 */
	Boolean awardsloadchk = false;
	/**
	 * Photo URLs taken from Artist_Latest_Photo elements; replaced by a fresh list on each
	 * artistdetails run and passed whole to FullScreenViewActivity.
	 */
	ArrayList artist_photos;
	/** slider variables declared here **/
	String isphotos;
	int selectedimg = 0;
	String covernews;
	SlidingMenu menu;
	/**
	 * Set by menu entries that open another screen; onClosed resets it and starts gotopage.
	 */
	boolean isintent=false;
	/**
	 * Set false by menu entries that select a MainActivity page; onClosed resets it to true and
	 * returns to MainActivity. True means no such request is pending.
	 */
	boolean noaction = true;
	SharedPreferences metrdata;
	/**
	 * Photo grid; artist_photos feeds its adapter when the photos tab is first opened after a
	 * details load.
	 */
	ExpandableHeightGridView grid_view_photos;
	LinearLayout photos;
	Button bcm_fan_btn;
	/**
	 * Youtube_Image, Youtube_Url, Video_URL_Code and Video_Movie_Name are parallel lists: index i
	 * in each belongs to the same Artist_VideoClip element.
	 */
	ArrayList Youtube_Image;
	ArrayList Youtube_Url;
	ArrayList Video_URL_Code;
	ArrayList Video_Movie_Name;
	ImageView login;
	SocialAuthAdapter adapter;
	/**
	 * Action ids for the popup entries; the click handlers compare actionId against these two
	 * values.
	 */
	private static final int login_quick = 1;  
	private static final int my_prof = 2;
	/**
	 * The "fenberel" preferences hold fb_id, mail_id, FenberelID, fb_name, first_name, last_name
	 * and prof_img. An empty FenberelID is read as logged out in every check in this class.
	 */
	SharedPreferences jsondata;
	String providerName;
	/**
	 * Created in ResponseListener.onComplete right before Events shows it, and dismissed by
	 * ProfileDataListener.
	 */
	ProgressDialog mDialog;
	LinearLayout videoslinear;
	matineelogin matineeloginobj;
	artistdetails artistdetailsobj;
	/**
	 * Artist id from the launching Intent; sent in the details, fan, photo and awards requests and
	 * passed to loadmorephotos.
	 */
	String artistid;	
	/**
	 * Starts analytics tracking for this screen; paired with activityStop in onStop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	/**
	 * Stops analytics tracking; any exception from the tracker is swallowed so the stop goes on.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try {
			EasyTracker.getInstance(this).activityStop(this);
		} catch (Exception e) {

		}
	}

	/**
	 * Builds the screen in order: theme, layout, ad banner, saved login state, fan button, slide
	 * menu, tab handlers, then the cache and network loads. The extras are read with no null
	 * check, so the launching Intent must carry a Bundle holding "isphotos" and "artistid".
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// The theme is set before setContentView so the full screen, no action bar Holo theme
		// applies to the inflated layout; on older API levels the manifest theme stays.
		if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){
			// actionbar hide
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		}
		setContentView(R.layout.artist_prof);
		// The emulator is registered as a test device; the banner is created in code and appended
		// to the linearlayout container.
		AdRequest request = new AdRequest.Builder() 
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)  
		.build();
		// Create the adView
		AdView adView = new AdView(getApplicationContext());
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Load an ad into the banner
		adView.loadAd(request);
		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		linearlayout.addView(adView);
		photos = (LinearLayout)findViewById(R.id.photos);
		matineeloginobj = new  matineelogin();
		// Copies the saved login state into the static commonfns fields that the request builders
		// read; keys never saved give "", which the rest of the class treats as logged out.
		jsondata = getSharedPreferences("fenberel",MODE_PRIVATE);
		commonfns.fb_id = jsondata.getString("fb_id", "");
		commonfns.mail_id = jsondata.getString("mail_id", "");
		commonfns.FenberelID = jsondata.getString("FenberelID", "");
		commonfns.fb_name = jsondata.getString("fb_name", "");
		login=(ImageView)findViewById(R.id.login);
		// ResponseListener receives the result of each adapter.authorize call made from this
		// screen.
		adapter  = new SocialAuthAdapter(new ResponseListener());
		bcm_fan_btn = (Button)findViewById(R.id.bcm_fan_btn);
		// When logged out, the click records "becomefan" and starts Facebook authorization, so
		// matineelogin can repeat the click after login. When logged in and the
		// isConnectingToInternet check passes, a new bcm_fan task posts the fan request; otherwise
		// a "No Network" toast is shown.
		bcm_fan_btn.setOnClickListener(new OnClickListener() {  
			public void onClick(View v) {
				if(commonfns.FenberelID.equals("")){
					user_clicked_options_if_not_lgd = "becomefan";
					adapter.authorize(artist_profile.this, Provider.FACEBOOK);
				}else{
					if(new cd(artist_profile.this).isConnectingToInternet()){
						bcm_fanobj = new  bcm_fan(); 
						bcm_fanobj.execute();
					}else{
						Toast.makeText(artist_profile.this, "No Network",Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		metrdata = getSharedPreferences("metrdata", MODE_PRIVATE);
		artistdetailsobj = new  artistdetails();
		Bundle moviedata = getIntent().getExtras();  
		isphotos = moviedata.getString("isphotos");
		artistid = moviedata.getString("artistid");

		/** slider html **/
		menu = new SlidingMenu(this);	
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.70f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.slidingmenu); 		

		Button nw_showing_btn_sldng = (Button)menu.findViewById(R.id.nw_showing_btn_sldng);
		// Entries that open another screen store the Intent, set isintent and close the menu; the
		// Intent is started from onClosed after the menu has closed.
		nw_showing_btn_sldng.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isintent=true;
				gotopage  = new Intent(artist_profile.this,now_showing.class);
				menu.toggle();
			}
		});
		// Runs after each close. If an entry cleared noaction, it finishes this screen, brings
		// MainActivity to the front and selects pager page commonfns.currentitem (0 home, 1
		// videos, 2 profile, 3 film list, as set by those entries). If isintent is set it then
		// starts gotopage. Each flag is reset before acting, so one menu choice acts on one close
		// only.
		menu.setOnClosedListener(new OnClosedListener(){

			@Override
			public void onClosed() {
				if(!noaction){
					noaction=true;
					finish();
					startActivity(new Intent(artist_profile.this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
					MainActivity.pager.setCurrentItem(commonfns.currentitem);
				}
				

				if(isintent){
					isintent=false;
					startActivity(gotopage);
				}
			}});
		(menu.findViewById(R.id.slidingclick)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				menu.toggle();
			}
		});

		LinearLayout homemenu = (LinearLayout)menu.findViewById(R.id.homemenu);
		// Home entry: page 0 of MainActivity, opened from onClosed.
		homemenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				noaction = false;
				commonfns.currentitem=0;
				menu.toggle();
			}
		});
		Button talk_btn_sldng = (Button)menu.findViewById(R.id.talk_btn_sldng);
		talk_btn_sldng.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isintent=true;
				gotopage  = new Intent(artist_profile.this,talkpage.class);
				menu.toggle();
			}
		}); 
		ImageView aboutus = (ImageView)menu.findViewById(R.id.aboutus);
		aboutus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isintent=true;
				gotopage  = new Intent(artist_profile.this,about.class);

				menu.toggle();
			}
		});
		LinearLayout videosmenu = (LinearLayout)menu.findViewById(R.id.videosmenu);
		// Videos entry: page 1, and sets commonfns.videorefreshchk before the menu closes.
		videosmenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				noaction =false;
				commonfns.videorefreshchk = true;
				commonfns.currentitem=1;
				menu.toggle();
			}
		});
		LinearLayout postreviewmenu = (LinearLayout)menu.findViewById(R.id.postreviewmenu);
		// Only closes the menu; no flag is set, so onClosed does nothing.
		postreviewmenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menu.toggle();
			}
		});
		LinearLayout profilemenu = (LinearLayout)menu.findViewById(R.id.profilemenu);
		// Profile entry: page 2 of MainActivity.
		profilemenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				noaction =false;
				commonfns.currentitem=2;
				menu.toggle();
			}
		});
		LinearLayout filmlistmenu = (LinearLayout)menu.findViewById(R.id.filmlistmenu);
		// Film list entry: page 3 of MainActivity.
		filmlistmenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				noaction = false;
				commonfns.currentitem=3;
				menu.toggle();
			}
		});
		Button newsbtn_sldng = (Button)menu.findViewById(R.id.newsbtn_sldng);
		newsbtn_sldng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isintent=true;
				gotopage = new Intent(artist_profile.this,NewsmoreActivity.class);
				menu.toggle();
			}
		});
		Button reviewbtn_sldng = (Button)menu.findViewById(R.id.reviewbtn_sldng);
		reviewbtn_sldng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isintent=true;
				gotopage = new Intent(artist_profile.this,ReviewActivity.class);
				menu.toggle();
			}
		});
		Button actorbtn_sldng = (Button)menu.findViewById(R.id.actorbtn_sldng);
		// Opens photospage with the "whose" extra set to "actor"; the actress button below differs
		// only in the value "actress".
		actorbtn_sldng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isintent=true;
				gotopage = new Intent(artist_profile.this,photospage.class);
				Bundle data = new Bundle();
				data.putString("whose","actor");
				gotopage.putExtras(data);
				menu.toggle();
			}
		});
		Button actressbtn_sldng = (Button)menu.findViewById(R.id.actressbtn_sldng);
		actressbtn_sldng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isintent=true;
				gotopage = new Intent(artist_profile.this,photospage.class);
				Bundle data = new Bundle();
				data.putString("whose","actress");
				gotopage.putExtras(data);
				menu.toggle();
			}
		});

		// The title bar button also opens and closes the slide menu.
		findViewById(R.id.BtnSlide).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menu.toggle();
			}
		});
		/** slider html ends **/  
		System.out.println("is photo "+isphotos);
		videoslinear = (LinearLayout)findViewById(R.id.videoslinear);
		grid_view_photos = (ExpandableHeightGridView)findViewById(R.id.grid_view_photos);
		grid_view_photos.setExpanded(true);
		// Sets the expanded flag again whenever the grid gains a child view.
		grid_view_photos.setOnHierarchyChangeListener(new  OnHierarchyChangeListener() {
			@Override
			public void onChildViewRemoved(View arg0, View arg1) {
			}
			@Override   
			public void onChildViewAdded(View arg0, View arg1) {
				grid_view_photos.setExpanded(true);
			}
		});
		LinearLayout filmographylinear = (LinearLayout) findViewById(R.id.filmographylinear);
		LinearLayout upmnglinear =(LinearLayout) findViewById(R.id.upmnglinear);
		LinearLayout upcmngmvsbtn =(LinearLayout) findViewById(R.id.upcmngmvsbtn);
		LinearLayout videosbtn =(LinearLayout) findViewById(R.id.videosbtn);
		phtsbtn = (LinearLayout) findViewById(R.id.phtsbtn);
		moviesbtn = (LinearLayout) findViewById(R.id.moviesbtn);		
		LinearLayout movieslinear = (LinearLayout) findViewById(R.id.movieslinear);
		LinearLayout awardsbtn = (LinearLayout) findViewById(R.id.awardsbtn);
		LinearLayout awardslinear = (LinearLayout) findViewById(R.id.awardslinear);
		// Starts the awards task only while awardsloadchk is false and the isConnectingToInternet
		// check passes. Every click then marks the awards tab blue, the other three tabs violet,
		// and shows only awardslinear; the grid is made INVISIBLE while the photos container is
		// GONE.
		awardsbtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(!awardsloadchk){
					if(new cd(artist_profile.this).isConnectingToInternet()){
						awardsobj = new awards();
						awardsobj.execute();
					}else{
						Toast.makeText(artist_profile.this, "No Network", Toast.LENGTH_LONG).show();
					}
				}
				awardsbtn.setBackgroundResource(R.drawable.blue);
				videosbtn.setBackgroundResource(R.drawable.violet);
				moviesbtn.setBackgroundResource(R.drawable.violet);
				phtsbtn.setBackgroundResource(R.drawable.violet);
				awardslinear.setVisibility(View.VISIBLE); 
				videoslinear.setVisibility(View.GONE);
				movieslinear.setVisibility(View.GONE);
				grid_view_photos.setVisibility(View.INVISIBLE);
				photos.setVisibility(View.GONE);

			}
		});

		// Shows the videos panel and hides the others, then calls videolisting, which builds rows
		// only on the first call after each details load.
		videosbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				videosbtn.setBackgroundResource(R.drawable.blue);
				moviesbtn.setBackgroundResource(R.drawable.violet);
				phtsbtn.setBackgroundResource(R.drawable.violet);
				awardsbtn.setBackgroundResource(R.drawable.violet);
				videoslinear.setVisibility(View.VISIBLE); 
				awardslinear.setVisibility(View.GONE);
				movieslinear.setVisibility(View.GONE);
				grid_view_photos.setVisibility(View.INVISIBLE);
				photos.setVisibility(View.GONE);
				videolisting();  
			}
		});
		// Shows movieslinear, which holds the filmography and upcoming subtabs, and hides the
		// photo, video and award panels.
		moviesbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				moviesbtn.setBackgroundResource(R.drawable.blue);
				phtsbtn.setBackgroundResource(R.drawable.violet);
				awardsbtn.setBackgroundResource(R.drawable.violet);
				movieslinear.setVisibility(View.VISIBLE); 
				grid_view_photos.setVisibility(View.INVISIBLE);
				photos.setVisibility(View.GONE);
				videosbtn.setBackgroundResource(R.drawable.violet);
				videoslinear.setVisibility(View.GONE);
				awardslinear.setVisibility(View.GONE);
			}
		});
		LinearLayout filmographybtnbtn =(LinearLayout) findViewById(R.id.filmographybtnbtn);
		// Filmography subtab: shows the rows built by artistdetails for released years and hides
		// the upcoming list; the upcoming subtab below does the reverse.
		filmographybtnbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				filmographybtnbtn.setBackgroundResource(R.drawable.blue);
				upcmngmvsbtn.setBackgroundResource(R.drawable.bluelight);				
				filmographylinear.setVisibility(View.VISIBLE); 
				upmnglinear.setVisibility(View.GONE);
				videosbtn.setBackgroundResource(R.drawable.violet);
				videoslinear.setVisibility(View.GONE);
			}
		});
		upcmngmvsbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				filmographybtnbtn.setBackgroundResource(R.drawable.bluelight);
				upcmngmvsbtn.setBackgroundResource(R.drawable.blue);
				upmnglinear.setVisibility(View.VISIBLE);
				filmographylinear.setVisibility(View.GONE);
				videosbtn.setBackgroundResource(R.drawable.violet);
				videoslinear.setVisibility(View.GONE);
			}
		});
		LoadMore = (Button)findViewById(R.id.loadMore);
		LoadMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(artist_profile.this, loadmorephotos.class);
				Bundle b  = new Bundle();
				b.putString("id", artistid);
				in.putExtras(b);
				startActivity(in);
			}
		});
		// Builds the grid only when photoloadcheck is false and the isConnectingToInternet check
		// passes; a tap on an image opens FullScreenViewActivity with its index and the whole
		// list, so the third image passes position 2. The tab highlight and panel switch happen on
		// every click.
		phtsbtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(!photoloadcheck){
					if(new cd(artist_profile.this).isConnectingToInternet()){
						grid_view_photos.setAdapter(new galleryImageAdapter(artist_profile.this,artist_photos));
						grid_view_photos.setExpanded(true);
						grid_view_photos.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								Intent i = new Intent(artist_profile.this, FullScreenViewActivity.class);
								i.putExtra("position", arg2);
								i.putExtra("allpics", artist_photos);
								startActivity(i);
							}
						});
						photoloadcheck = true;	
					}else{
						Toast.makeText(artist_profile.this, "No Network", Toast.LENGTH_LONG).show();
					}
				}
				phtsbtn.setBackgroundResource(R.drawable.blue);
				awardsbtn.setBackgroundResource(R.drawable.violet);
				moviesbtn.setBackgroundResource(R.drawable.violet);
				awardslinear.setVisibility(View.GONE);
				movieslinear.setVisibility(View.GONE);
				grid_view_photos.setVisibility(View.VISIBLE);
				photos.setVisibility(View.VISIBLE);
				videosbtn.setBackgroundResource(R.drawable.violet);
				videoslinear.setVisibility(View.GONE);
			}
		});		
		/**
		 * Initialising the image loader with the shared configuration
		 */
		imageLoader.init(commonfns.getloaderconfig(this));   	
		// The cached cover news fills the menu with no network request; the details request runs
		// only when the isConnectingToInternet check passes, otherwise a toast is shown and the
		// profile stays empty.
		new getcoverpicnewsfromcache().execute();
		if(new cd(artist_profile.this).isConnectingToInternet()){
			artistdetailsobj.execute();
		}else{
			Toast.makeText(artist_profile.this, "No Network", 2000).show();
		}
	}
	/**
	 * Cancels each of the four tracked tasks that has not finished. A cancelled task's read loop
	 * stops between lines and returns before parsing.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		if (matineeloginobj != null && matineeloginobj.getStatus() != Status.FINISHED)
			matineeloginobj.cancel(true);
		if (artistdetailsobj != null && artistdetailsobj.getStatus() != Status.FINISHED)
			artistdetailsobj.cancel(true);
		if (awardsobj != null && awardsobj.getStatus() != Status.FINISHED)
			awardsobj.cancel(true);
		if (bcm_fanobj != null && bcm_fanobj.getStatus() != Status.FINISHED)
			bcm_fanobj.cancel(true);
	}
	/**
	 * Only position 0 is handled: it shows mDialog and requests the signed-in user's profile,
	 * which arrives in ProfileDataListener. Other positions do nothing.
	 */
	public void Events(int position, String provider) {
		switch (position)    
		{
		case 0: {   
			mDialog.show();
			adapter.getUserProfileAsync(new ProfileDataListener());
			break;
		}
		}
	}       
	/**
	 * Runs with the profile from the social provider. It dismisses the dialog, saves id, name and
	 * email both in preferences and in commonfns, saves first name, last name and image URL in
	 * preferences only, then, if the isConnectingToInternet check passes, starts matineelogin to
	 * get the service's FenberelID.
	 */
	private final class ProfileDataListener implements SocialAuthListener<Profile> {
		@Override
		public void onExecute(String provider, Profile t) {
			Profile profileMap = t;
			Log.d("Custom-UI", "Receiving Data");       
			mDialog.dismiss(); 

			commonfns.FenberelID = jsondata.getString("FenberelID","");
			// Each value is written with its own commit, so each is stored as soon as it is set.
			jsondata.edit().putString("fb_id", profileMap.getValidatedId()).commit();
			commonfns.fb_id = profileMap.getValidatedId();
			jsondata.edit().putString("fb_name", profileMap.getFullName()).commit();
			commonfns.fb_name = profileMap.getFullName();
			jsondata.edit().putString("mail_id", profileMap.getEmail()).commit();
			commonfns.mail_id = profileMap.getEmail();
			jsondata.edit().putString("first_name", profileMap.getFirstName()).commit();
			jsondata.edit().putString("last_name", profileMap.getLastName()).commit();
			jsondata.edit().putString("prof_img", profileMap.getProfileImageURL()).commit();
			if(new cd(artist_profile.this).isConnectingToInternet()){
				matineeloginobj = new  matineelogin();
				matineeloginobj.execute();
				Toast.makeText(artist_profile.this, "logging into cinedeck", 2000).show(); 
			}else{
				Toast.makeText(artist_profile.this, "No Network ,Try Again", 2000).show(); 
			}
		}

		@Override
		public void onError(SocialAuthError e) {
			mDialog.dismiss();
			Toast.makeText(artist_profile.this, "Error: please try later", 2000).show();
		} 
	}
	/**
	 * Receives the authorization result. On success it stores the adapter in commonfns.adapter,
	 * creates mDialog and then calls Events(0, ...), which shows that dialog; the dialog must
	 * exist first. Errors, cancel and back only log.
	 */
	private final class ResponseListener implements DialogListener {
		@Override
		public void onComplete(Bundle values) {
			Log.d("Custom-UI", "Successful");
			commonfns.adapter = adapter;
			providerName = values.getString("provider");    
			Log.d("Custom-UI", "providername = " + providerName);
			mDialog = new ProgressDialog(artist_profile.this);        
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setMessage("Loading...");
			Events(0,providerName); 
		}
		@Override
		public void onError(SocialAuthError error) {
			Log.d("Custom-UI", "Error");
			error.printStackTrace();
		}
		@Override
		public void onCancel() {
			Log.d("Custom-UI", "Cancelled");
		}
		@Override
		public void onBack() {
			Log.d("Custom-UI", "Dialog Closed by pressing Back Key");
		}   
	}
	/**
	 * Loads the whole profile for artistid in one request and fills the header, filmography,
	 * upcoming list, video lists and photo list. It is run from onCreate and again after a
	 * successful fan request.
	 */
	public class artistdetails extends AsyncTask{
		Document doc;
		ProgressDialog pd;
		XMLParser parser;
		String Artist_DebutFilm;
		String Artist_Workingfield;
		String Artist_Biography;
		String Artist_Totla_Fans;
		String Artist_User_Fan_Status;
		Map<String, ArrayList<NameValuePair>> filmyearname;
		ArrayList UpComing_Movie;
		ArrayList UpComing_Movie_Id;
		String artistimg;
		String Artist_DOB;
		String artistname;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			filmyearname = new HashMap<String, ArrayList<NameValuePair>>();
			UpComing_Movie = new ArrayList();
			Youtube_Image  = new ArrayList();
			Youtube_Url   = new ArrayList();
			Video_URL_Code  = new ArrayList();
			Video_Movie_Name  = new ArrayList();
			artist_photos = new ArrayList();
			UpComing_Movie_Id = new ArrayList();
			pd = new ProgressDialog(artist_profile.this);
			pd.setTitle("Processing...");
			pd.setMessage("Please wait.");
			pd.setCancelable(true);
			pd.setIndeterminate(true);
			pd.show();  
		}
		@Override
		protected Object doInBackground(Object... params) {
			try{    
				org.apache.http.client.methods.HttpPost httppost = new org.apache.http.client.methods.HttpPost("http://www.cinedeck.example/webservice/");
				StringEntity se = new StringEntity(  commonfns.get_movie_xml("1020",artistid,commonfns.fb_id,commonfns.FenberelID), "UTF-8");
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8"); 
				httppost.setEntity(se);
				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);
				BufferedReader r = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuilder xml = new StringBuilder();
				String line;
				// Reads until end of stream, checking for cancellation after each line. A
				// cancelled read leaves line non-null, so the task returns before parsing partial
				// XML.
				do {
					line = r.readLine();
					if (line == null)
						break;  
					xml.append(line);
				} while (!isCancelled());
				// cancelled before the whole response was read
				if (line != null)
					return null;
				parser = new XMLParser();
				doc = parser.getDomElement(xml.toString()); // getting DOM element
				// Each Artist_VideoClip adds one entry to each of the four video lists, keeping
				// them at the same index for videolisting.
				NodeList nlvideoclips = doc.getElementsByTagName("Artist_VideoClip"); 
				if(nlvideoclips.getLength()>0){
					for(int i=0; i<nlvideoclips.getLength(); i++){
						Element e = (Element) nlvideoclips.item(i);
						Youtube_Image.add(parser.getValue(e, "Youtube_Image").toString());
						Youtube_Url.add(parser.getValue(e, "Youtube_Url").toString());
						Video_URL_Code.add(parser.getValue(e, "Youtube_Url_Code").toString());
						Video_Movie_Name.add(parser.getValue(e, "Video_Movie_Name").toString());
					}
				}
				// Marks the video rows stale so the next videos tab click rebuilds them from the
				// new lists.
				vidoesloadchk = false;
				NodeList nlupcoming = doc.getElementsByTagName("UpComing_Movie"); 
				if(nlupcoming.getLength()>0){
					for(int i=0; i<nlupcoming.getLength(); i++){
						Element e = (Element) nlupcoming.item(i);
						UpComing_Movie.add(parser.getValue(e, "UpComing_Movie_Name").toString());
						UpComing_Movie_Id.add(parser.getValue(e, "UpComing_Movie_Id").toString());
					}
				}
				// Only the first ArtistDetails element is read; without one the header fields stay
				// null.
				NodeList nldetails = doc.getElementsByTagName("ArtistDetails"); 
				if(nldetails.getLength()>0){
					Element e = (Element) nldetails.item(0);
					artistname = parser.getValue(e, "Artist_Name").toString();
					artistimg = parser.getValue(e, "Artist_Image").toString();
					Artist_DOB = parser.getValue(e, "Artist_DOB").toString();
					Artist_DebutFilm = parser.getValue(e, "Artist_DebutFilm").toString();
					Artist_Workingfield = parser.getValue(e, "Artist_Workingfield").toString();
					Artist_Biography = parser.getValue(e, "Artist_Biography").toString();
					Artist_Totla_Fans = parser.getValue(e, "Artist_Totla_Fans").toString();
					Artist_User_Fan_Status = parser.getValue(e, "Artist_User_Fan_Status").toString();
				}
				// For each year element, child nodes are read from index 3 in steps of 2 (the loop
				// increment plus the j++ inside); each is taken as a film element giving a (name,
				// id) pair. With 8 child nodes, items 3, 5 and 7 are read. The list is stored
				// under the year text, so a repeated year replaces the earlier list.
				NodeList nlreleasedyears = doc.getElementsByTagName("Released_Movies_By_Year");
				if(nlreleasedyears.getLength()>0){
					for(int i=0; i<nlreleasedyears.getLength(); i++){
						Element e = (Element) nlreleasedyears.item(i);
						NodeList nlyearmovies = nlreleasedyears.item(i).getChildNodes();   
						ArrayList<NameValuePair> filmnames = new ArrayList<NameValuePair>();
						for(int j=3;j<nlyearmovies.getLength();j++){
							Element u = (Element) nlyearmovies.item(j);
							filmnames.add(new BasicNameValuePair(parser.getValue(u, "Released_Movie_Name").toString(), parser.getValue(u, "Released_Movie_Id").toString()));           
							j++;
						}
						filmyearname.put(parser.getValue(e, "Released_Movies_Year").toString(), filmnames);     
					}
				}
				// Each photo URL is the text content of its Artist_Latest_Photo element.
				NodeList nlphotos = doc.getElementsByTagName("Artist_Latest_Photo"); 
				if(nlphotos.getLength()>0){
					for(int i=0; i<nlphotos.getLength(); i++){
						artist_photos.add(nlphotos.item(i).getTextContent());

					}
				}
				System.out.println("artist photos: "+artist_photos);
				// Reached only when parsing got this far, so the photos tab builds the grid only
				// after a parse that reached the photo section.
				photoloadcheck = false;

			}catch(Exception e){

				e.printStackTrace();

			}  
			return null;
		}  
		@Override
		protected void onPostExecute(Object result) {    
			super.onPostExecute(result);
			if(!isCancelled())    {
				pd.dismiss();  
				try {
					TextView movienametxt = (TextView)findViewById(R.id.movienametxt);             
					movienametxt.setText(artistname.trim());
					TextView dob = (TextView)findViewById(R.id.dob);
					dob.setText(Artist_DOB.trim());	
					TextView wokngfield = (TextView)findViewById(R.id.wokngfield);
					wokngfield.setText(Artist_Workingfield.trim());	
					TextView dbtflm = (TextView)findViewById(R.id.dbtflm);
					dbtflm.setText(Artist_DebutFilm.trim());
					// A status text of "Inactive" shows the green tick and disables the fan
					// button.
					if(Artist_User_Fan_Status.equals("Inactive")){
						bcm_fan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greentick, 0, 0, 0);
						bcm_fan_btn.setEnabled(false);
					}
					try{
						// A count of "12" gives "Become Fan (12)"; "0" leaves the label as it is;
						// a value that is not a number is caught and printed.
						if(Integer.parseInt(Artist_Totla_Fans)>0){
							bcm_fan_btn.setText("Become Fan ("+Artist_Totla_Fans+")");
						}
					}catch(Exception e){e.printStackTrace();
					}
					ImageView moviepicimg = (ImageView)findViewById(R.id.moviepic);
					imageLoader.displayImage(artistimg, moviepicimg,commonfns.getdisplayoptions());
					TextView biographytxt = (TextView)findViewById(R.id.biographytxt);
					biographytxt.setText(Artist_Biography.trim());
					// Tapping the biography opens a dialog whose plotFull area is emptied and
					// given a WebView showing the biography inside a justified HTML paragraph.
					biographytxt.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Dialog dialog = new Dialog(artist_profile.this); 
							dialog.setContentView(R.layout.plot_dialog);    
							dialog.setTitle("Biography");
							TextView view = (TextView)dialog.findViewById(R.id.plottxt);
							LinearLayout lv = (LinearLayout)dialog.findViewById(R.id.plotFull);
							WebView wv = new WebView(getApplicationContext());
							String text1="<html><body><p align=\"justify\">"+Artist_Biography+"</p> </body></html>";
							wv.loadData(text1, "text/html", "utf-8");
							lv.removeAllViews();
							lv.addView(wv);
							dialog.show();
						}   
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				LinearLayout filmographylinear = (LinearLayout) findViewById(R.id.filmographylinear);
				filmographylinear.removeAllViews();
				// Walks the years from 2041 down to 1931 so rows appear newest first. A year
				// absent from the map gives null, the size call throws, and the catch skips that
				// year; a row is added only for a year with at least one film. Each row's id is
				// its year, e.g. 2012.
				for (int i = 2041; i >1930; i--) {
					try{
						ArrayList<NameValuePair> filmnames = filmyearname.get(String.valueOf(i));  
						if(filmnames.size()>0){
							LinearLayout filmogrphy_row = (LinearLayout) getLayoutInflater().inflate(R.layout.filmogrphy_row, null);
							filmogrphy_row.setId(i);  
							TextView yeartxt = (TextView)filmogrphy_row.findViewById(R.id.yeartxt);
							yeartxt.setText(String.valueOf(i));
							TextView numbertxt = (TextView)filmogrphy_row.findViewById(R.id.numbertxt);
							numbertxt.setText(String.valueOf(filmnames.size()));
							filmogrphy_row.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Dialog dialog = new Dialog(artist_profile.this); 
									dialog.setContentView(R.layout.filmlistdialog_artist);   
									dialog.setTitle("Films");
									LinearLayout filmlistlinear = (LinearLayout)dialog.findViewById(R.id.filmlistlinear);
									// The year is read back from the row's id, so tapping the 2012
									// row looks up the list stored under "2012".
									ArrayList<NameValuePair> filmnames = filmyearname.get(String.valueOf(arg0.getId()));
									for (NameValuePair valPair : filmnames) {
										LinearLayout filmlist_row = (LinearLayout) getLayoutInflater().inflate(R.layout.filmlist_row, null);
										TextView filmnametxt = (TextView)filmlist_row.findViewById(R.id.filmnametxt);
										filmnametxt.setText(valPair.getName().toString());
										// The tag holds the movie id; the click opens
										// movie_profile with that id and the name placeholder
										// "loading".
										filmlist_row.setTag(valPair.getValue().toString());
										filmlist_row.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent moviepage = new Intent(artist_profile.this,movie_profile.class);
												Bundle moviedata = new Bundle(); 
												moviedata.putString("movieid",filmlist_row.getTag().toString());
												moviedata.putString("moviename","loading");
												moviepage.putExtras(moviedata);
												startActivity(moviepage);
											}
										});
										filmlistlinear.addView(filmlist_row);
									}   
									dialog.show();
								}
							}); 
							filmographylinear.addView(filmogrphy_row);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}  
				try{      
					// UpComing_Movie and UpComing_Movie_Id are filled together, so index i gives a
					// film's name and its id.
					LinearLayout upmnglinear =(LinearLayout) findViewById(R.id.upmnglinear);
					upmnglinear.removeAllViews();
					for(int i=0; i<UpComing_Movie.size(); i++){
						LinearLayout filmlist_row = (LinearLayout) getLayoutInflater().inflate(R.layout.filmlist_row, null);
						filmlist_row.setTag(UpComing_Movie_Id.get(i).toString());
						TextView filmnametxt = (TextView)filmlist_row.findViewById(R.id.filmnametxt);
						filmnametxt.setText(UpComing_Movie.get(i).toString());
						filmlist_row.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent moviepage = new Intent(artist_profile.this,movie_profile.class);
								Bundle moviedata = new Bundle(); 
								moviedata.putString("movieid",filmlist_row.getTag().toString());
								moviedata.putString("moviename","loading");
								moviepage.putExtras(moviedata);
								startActivity(moviepage);
							}
						});
						upmnglinear.addView(filmlist_row);
					}

				}catch(Exception e){e.printStackTrace();}
				// Started after each details load to decide whether the load more button is shown.
				new ImageGallery().execute();
				// With "yes", clicking movies and then photos ends on the photos tab;
				// photoloadcheck is false after a good parse, so the photos click builds the grid.
				if(isphotos.equals("yes")){
					moviesbtn.performClick();
					phtsbtn.performClick();
				}               
			} 
		}
	}   
	/**
	 * Adds one row per video the first time it runs after a details load. Each row's id is its
	 * index, so tapping row 2 sends Video_URL_Code.get(2) and Video_Movie_Name.get(2) to
	 * video_player. An exception before the end leaves vidoesloadchk false, so the next click
	 * tries again.
	 */
	public void videolisting(){
		try{
			if(!vidoesloadchk){ 	
				videoslinear.removeAllViews();
				for(int i=0; i<Video_Movie_Name.size(); i++){  
					LinearLayout rowView = (LinearLayout)getLayoutInflater().inflate(R.layout.movieprof_video_row, null);
					rowView.setId(i);  
					ImageView imageView = (ImageView)rowView.findViewById(R.id.logo);
					imageLoader.displayImage(Youtube_Image.get(i).toString(), imageView,commonfns.getdisplayoptions());    			
					TextView titletxt = (TextView)rowView.findViewById(R.id.titletxt);
					titletxt.setText(Video_Movie_Name.get(i).toString());
					rowView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent in = new Intent(getApplicationContext(), video_player.class);
							Bundle bundle = new Bundle();
							
							bundle.putString("video", Video_URL_Code.get(arg0.getId()).toString());   
							bundle.putString("title", Video_Movie_Name.get(arg0.getId()).toString());
							in.putExtras(bundle); 
							startActivity(in);  	
						}
					});
					videoslinear.addView(rowView);
				}    
				vidoesloadchk = true;  
			}  
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Posts the fan request built from the request code, FenberelID, fb_id and artist id, and
	 * reads Success and ErrorMessage from the first Save_ArtistFan element.
	 */
	public class bcm_fan extends AsyncTask{  
		XMLParser parser; 
		String success="";
		String errormsg="";
		ProgressDialog pd;
		Document doc; 
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(artist_profile.this);
			pd.setMessage("please wait..");
			pd.show();
		}
		@Override
		protected Object doInBackground(Object... params) {
			try{    
				org.apache.http.client.methods.HttpPost httppost = new org.apache.http.client.methods.HttpPost("http://www.cinedeck.example/webservice/");
				StringEntity se = new StringEntity(  commonfns.get_bcm_fan_xml("1641",commonfns.FenberelID,commonfns.fb_id,artistid), "UTF-8");
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8"); 
				httppost.setEntity(se);
				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);
				BufferedReader r = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuilder xml = new StringBuilder();
				String line;
				do {
					line = r.readLine();
					if (line == null)   
						break;
					xml.append(line);
					System.out.println(line);
				} while (!isCancelled());
				// cancelled before the whole response was read
				if (line != null)
					return null;
				parser = new XMLParser();
				doc = parser.getDomElement(xml.toString()); // getting DOM element
				NodeList nlresult = doc.getElementsByTagName("Save_ArtistFan");
				if(nlresult.getLength()>0){
					Element e = (Element) nlresult.item(0);  
					// Each value is read in its own try, so a missing Success does not stop
					// ErrorMessage being read, and the reverse.
					try{
						success = parser.getValue(e, "Success").toString();
					}catch(Exception e1){e1.printStackTrace();}
					try{
						errormsg = parser.getValue(e, "ErrorMessage").toString();
					}catch(Exception e1){e1.printStackTrace();}
				}       
			}catch(Exception e){

				e.printStackTrace();

			}    
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(!isCancelled()){
				pd.dismiss();
				if(success.length()>3){
					Toast.makeText(artist_profile.this, success, 3000).show();
					artistdetailsobj = new  artistdetails();
					artistdetailsobj.execute();
				}else{
					Toast.makeText(artist_profile.this, errormsg, 3000).show();
				}
			}
		}
	}
	/**
	 * Requests page "1" of the artist's photos only to read Total_Pages, which sets the visibility
	 * of the load more button.
	 */
	public class ImageGallery extends AsyncTask{
		XMLParser parser;
		Document doc;
		String next;
		String prev;
		String cur;
		ArrayList link;
		ArrayList id;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			link = new ArrayList();
			id = new ArrayList();
		}         
		@Override   
		protected Object doInBackground(Object... params) {
			try{    
				org.apache.http.client.methods.HttpPost httppost = new org.apache.http.client.methods.HttpPost("http://www.cinedeck.example/webservice/");
				StringEntity se = new StringEntity(  commonfns.getxml("1023",artistid,"1"), "UTF-8");
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);
				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);
				//Read content   
				BufferedReader r = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuilder xml = new StringBuilder();
				String line;
				do {
					line = r.readLine();
					if (line == null)
						break;
					xml.append(line);
				} while (!isCancelled());
				// cancelled before the whole response was read
				if (line != null)
					return null;
				parser = new XMLParser();
				doc = parser.getDomElement(xml.toString()); // getting DOM element
				// If the element is missing or the request fails, the exception is swallowed and
				// next stays null.
				NodeList nl1 = doc.getElementsByTagName("Total_Pages"); 
				Element e1 = (Element) nl1.item(0);
				next =  parser.getElementValue(e1);      
				System.out.println("Next: "+next);

			}catch(Exception e){

			}
			return null;    

		}  
		@Override    
		protected void onPostExecute(Object result) {   
			super.onPostExecute(result);
			if(next == null){
				Toast.makeText(artist_profile.this, "No Network", 2000).show();
			}else if(next.equals("1")){
				LoadMore.setVisibility(View.GONE);
			}else{
				LoadMore.setVisibility(View.VISIBLE);
			}
			System.out.println("link: "+artist_photos);
		}
	}
	/**
	 * Rebuilds the popup every time the screen resumes, so its entries match the current login
	 * state: "logout" with the logout icon and a "My profile" entry when FenberelID is set, only
	 * "login" with the login icon when it is empty.
	 */
	@Override  
	protected void onResume() {
		super.onResume();  
		quickAction = new QuickAction(this, QuickAction.VERTICAL);  
		String loginchk_quick = "login";
		if(!commonfns.FenberelID.equals("")){
			loginchk_quick = "logout";
		}
		ActionItem login_item;
		if(!commonfns.FenberelID.equals("")){
			login_item = new ActionItem(login_quick, loginchk_quick,getResources().getDrawable(R.drawable.logout));
		}else{
			login_item = new ActionItem(login_quick, loginchk_quick,getResources().getDrawable(R.drawable.login));
		}
		ActionItem my_prof_item = new ActionItem(my_prof,"My profile",getResources().getDrawable(R.drawable.user_prof_notloged));
		quickAction.addActionItem(login_item);
		if(!commonfns.FenberelID.equals(""))
			quickAction.addActionItem(my_prof_item);
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				ActionItem actionItem = quickAction.getActionItem(pos);
				// Logged in: asks for confirmation, then tries the provider's logout (printing any
				// exception), clears FenberelID in preferences and in commonfns, and restarts this
				// screen with the same Intent so its extras are kept. Logged out: starts Facebook
				// authorization if the isConnectingToInternet check passes.
				if(actionId == login_quick){
					if(!commonfns.FenberelID.equals("")){					       
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(artist_profile.this);
						alertDialogBuilder.setTitle("Logout");
						alertDialogBuilder.setMessage("Do you want to logout ?")    
						.setCancelable(false) 
						.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {    
								try{adapter.getCurrentProvider().logout();}catch(Exception e){System.out.println(e);}   
								jsondata.edit().putString("FenberelID","").commit();
								commonfns.FenberelID ="";
								Intent intent = getIntent();
								finish();
								startActivity(intent);
							}
						})
						.setNegativeButton("No",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						});
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					}else{
						if(new cd(artist_profile.this).isConnectingToInternet()){
							Toast.makeText(artist_profile.this, "please wait", 3000).show();
							adapter.authorize(artist_profile.this, Provider.FACEBOOK);
						}else{
							Toast.makeText(artist_profile.this, "No Network", 3000).show();
						}
					}
				}else{
					startActivity(new Intent(artist_profile.this,user_profile_activity.class));
				}
			}
		});
		login=(ImageView)findViewById(R.id.login);
		// Logged in shows the saved profile image URL on the login button; logged out shows the
		// default icon.
		if(!commonfns.FenberelID.equals("")){
			imageLoader.displayImage(jsondata.getString("prof_img", ""),login );
		}else{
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
	 * The menu key toggles the slide menu and then, not being back, returns the superclass result.
	 * Back closes the menu if it is showing, otherwise passes to the superclass; either way back
	 * returns true. Other keys go to the superclass.
	 */
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) { 
			menu.toggle();
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menu.isMenuShowing()){
				menu.toggle();
			}else{
				System.out.println("called back: ");
				super.onKeyDown(keyCode, event);
			}
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	/**
	 * Posts the social profile to the service over HTTPS to get a FenberelID, then refreshes the
	 * login image and popup and replays a pending fan click.
	 */
	public class matineelogin extends AsyncTask{  
		XMLParser parser; 
		Document doc;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Object doInBackground(Object... params) {
			try{    
				org.apache.http.client.methods.HttpPost httppost = new org.apache.http.client.methods.HttpPost("https://www.cinedeck.example/webservice/");
				// The body is built by commonfns.getloginxml from the request code, fb_id, mail_id
				// and fb_name set by ProfileDataListener.
				StringEntity se = new StringEntity(  commonfns.getloginxml("1501",commonfns.fb_id,commonfns.mail_id,commonfns.fb_name), "UTF-8");
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);
				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);
				//Read content   
				BufferedReader r = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuilder xml = new StringBuilder();
				String line;
				do {
					line = r.readLine();
					if (line == null)
						break;
					xml.append(line);
				} while (!isCancelled());
				// cancelled before the whole response was read
				if (line != null)
					return null;
				parser = new XMLParser();
				doc = parser.getDomElement(xml.toString()); // getting DOM element
				NodeList nl = doc.getElementsByTagName("User"); 
				// Each User element overwrites fb_id, mail_id and FenberelID in preferences and
				// commonfns, so with several elements the last one's values remain.
				if(nl.getLength()>0){
					for(int j=0;j<nl.getLength();j++){
						Element e = (Element) nl.item(j);
						jsondata.edit().putString("fb_id", parser.getValue(e, "FBID")).commit(); 
						commonfns.fb_id = parser.getValue(e, "FBID"); 
						jsondata.edit().putString("mail_id", parser.getValue(e, "EmailID")).commit(); 
						commonfns.mail_id = parser.getValue(e, "EmailID"); 
						jsondata.edit().putString("FenberelID", parser.getValue(e, "FenberelID")).commit(); 
						commonfns.FenberelID = parser.getValue(e, "FenberelID"); 
					}          
				}       
			}catch(Exception e){
				e.printStackTrace(); 
			}    
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(!isCancelled()){
				String loginchk_quick = "login";
				if(!commonfns.FenberelID.equals("")){
					loginchk_quick = "logout";
					imageLoader.displayImage(jsondata.getString("prof_img", ""),login ); 
					if("becomefan".equals(user_clicked_options_if_not_lgd)){
						bcm_fan_btn.performClick();
						user_clicked_options_if_not_lgd = "";
					}
				}else{
					login.setImageResource(R.drawable.user_prof_icn);
				}
				ActionItem login_item;  
				if(!commonfns.FenberelID.equals("")){
					login_item = new ActionItem(login_quick, loginchk_quick,getResources().getDrawable(R.drawable.logout));
				}else{
					login_item = new ActionItem(login_quick, loginchk_quick,getResources().getDrawable(R.drawable.login));
				}
				ActionItem my_prof_item = new ActionItem(my_prof,"My Profile",getResources().getDrawable(R.drawable.user_prof_notloged));
				quickAction = new QuickAction(artist_profile.this);
				quickAction.addActionItem(login_item);
				quickAction.addActionItem(my_prof_item);
				quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos, int actionId) {
						ActionItem actionItem = quickAction.getActionItem(pos);
						if(actionId == login_quick){ 
							if(!commonfns.FenberelID.equals("")){
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(artist_profile.this);
								alertDialogBuilder.setTitle("Logout");
								alertDialogBuilder.setMessage("Do you want to logout ?")
								.setCancelable(false)
								.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {  
										try{adapter.getCurrentProvider().logout();}catch(Exception e){System.out.println(e);}  
										jsondata.edit().putString("FenberelID","").commit();
										commonfns.FenberelID="";
										Intent intent = getIntent();
										finish();
										startActivity(intent);  
									}
								})
								.setNegativeButton("No",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
									} 
								});
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							}else{
								if(new cd(artist_profile.this).isConnectingToInternet()){
									Toast.makeText(artist_profile.this, "please wait", 3000).show();
									adapter.authorize(artist_profile.this, Provider.FACEBOOK);
								}else{
									Toast.makeText(artist_profile.this, "No Network", 3000).show();
								}
							}
						}else{
							startActivity(new Intent(artist_profile.this,user_profile_activity.class));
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
	 * Loads the artist's awards grouped by year and adds one clickable row per year to
	 * awardslinear; each row fetches that year's award details into a dialog.
	 */
	public class awards extends AsyncTask{
		XMLParser parser; 
		Document doc;
		ArrayList Year;
		ArrayList NumberOfArawds;
		ArrayList Return_ID;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Year = new ArrayList();
			NumberOfArawds = new ArrayList();
			Return_ID = new ArrayList();
		}
		@Override
		protected Object doInBackground(Object... params) {
			try{    
				org.apache.http.client.methods.HttpPost httppost = new org.apache.http.client.methods.HttpPost("http://www.cinedeck.example/webservice/");
				// The body is built by commonfns.getxml from the request code and artist id.
				StringEntity se = new StringEntity(  commonfns.getxml("1018",artistid), "UTF-8");
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);

				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);

				//Read content   
				BufferedReader r = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuilder xml = new StringBuilder();
				String line;
				do {
					line = r.readLine();
					if (line == null)   
						break;
					xml.append(line);

				} while (!isCancelled());
				// cancelled before the whole response was read
				if (line != null)
					return null;
				parser = new XMLParser();
				doc = parser.getDomElement(xml.toString()); // getting DOM element
				NodeList nlyears = doc.getElementsByTagName("Award_Year");
				// Year, Return_ID and NumberOfArawds are filled together, so index i describes one
				// Award_Year element.
				if(nlyears.getLength()>0){
					Year.clear();
					Return_ID.clear();
					NumberOfArawds.clear();
					for(int i=0; i<nlyears.getLength(); i++){
						Element e = (Element) nlyears.item(i);
						Year.add(parser.getValue(e, "Year").toString());
						Return_ID.add(parser.getValue(e, "Return_ID").toString());
						NumberOfArawds.add(parser.getValue(e, "NumberOfArawds").toString());
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			} 
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(!isCancelled()){
				LinearLayout awardslinear = (LinearLayout)findViewById(R.id.awardslinear);//awards
				// Each row's id is its index, which its click handler uses to pick the matching
				// Return_ID. An exception for one row is printed and the loop goes on to the next.
				for(int i=0; i<Year.size(); i++){
					try{
						LinearLayout awards_row = (LinearLayout) getLayoutInflater().inflate(R.layout.awards_artist_row, null);
						awards_row.setId(i);
						TextView yeartxt = (TextView)awards_row.findViewById(R.id.yeartxt);
						yeartxt.setText(Year.get(i).toString());
						TextView numbertxt = (TextView)awards_row.findViewById(R.id.numbertxt);
						numbertxt.setText(NumberOfArawds.get(i).toString());
						// A tap opens the dialog at once with its progress bar visible and starts
						// a task that fetches details for Return_ID at the row's index, e.g. row
						// id 1 uses Return_ID.get(1).
						awards_row.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Dialog dialog = new Dialog(artist_profile.this); 
								dialog.setContentView(R.layout.award_listdialog_artist);    
								dialog.setTitle("Awards");
								// The task's lists are created in onPreExecute; moviedetails holds
								// one film list per category at the same index as category_name
								// and category_Description.
								new AsyncTask(){

									ProgressBar progressBar1;
									ArrayList<ArrayList<NameValuePair>> moviedetails;
									ArrayList category_name;
									ArrayList category_Description;

									@Override
									protected void onPreExecute() {
										progressBar1	=(ProgressBar)dialog.findViewById(R.id.progressBar1);
										progressBar1.setVisibility(View.VISIBLE);
										category_name = new ArrayList();
										category_Description = new ArrayList();
										moviedetails =  new ArrayList<ArrayList<NameValuePair>>();
										super.onPreExecute();
									}

									@Override
									protected Object doInBackground(Object... params) {
										try{    
											org.apache.http.client.methods.HttpPost httppost = new org.apache.http.client.methods.HttpPost("http://www.cinedeck.example/webservice/");
											// The row's Return_ID is the only parameter besides
											// the request code.
											StringEntity se = new StringEntity(  commonfns.getxml("1019",Return_ID.get(awards_row.getId()).toString()), "UTF-8");
											se.setContentType("text/xml");
											httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
											httppost.setEntity(se);

											HttpClient httpclient = new DefaultHttpClient();
											BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);

											//Read content   
											BufferedReader r = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
											StringBuilder xml = new StringBuilder();
											String line;
											do {
												line = r.readLine();
												if (line == null)   
													break;
												xml.append(line);

											} while (!isCancelled());
											// cancelled before the whole response was read
											if (line != null)
												return null;
											parser = new XMLParser();
											doc = parser.getDomElement(xml.toString()); // getting DOM element
											NodeList nlcategories = doc.getElementsByTagName("cat_listings");
											if(nlcategories.getLength()>0){
												category_name.clear();
												category_Description.clear();

												for(int i=0; i<nlcategories.getLength(); i++){
													Element e = (Element) nlcategories.item(i);

													category_name.add(parser.getValue(e, "category_name").toString());
													category_Description.add(parser.getValue(e, "category_Description").toString());
													// Film pairs here hold the movie id as the name and
													// the movie name as the value, the reverse of the
													// filmography pairs; an empty list is still added so
													// indexes stay aligned with the categories.
													NodeList nlawardmovies = e.getElementsByTagName("Awards_Movie");
													ArrayList<NameValuePair> mymap = new ArrayList<NameValuePair>();
													if(nlawardmovies.getLength()>0){
														for(int p=0; p<nlawardmovies.getLength(); p++){
															Element e1 = (Element) nlawardmovies.item(p); 
															System.out.println("movie id"+parser.getValue(e1, "Awards_Movie_Id").toString());
															System.out.println("movie id"+parser.getValue(e1, "Awards_Movie_Name").toString());
															mymap.add(new BasicNameValuePair(parser.getValue(e1, "Awards_Movie_Id").toString(),parser.getValue(e1, "Awards_Movie_Name").toString()));		
														}
													}
													moviedetails.add(mymap);

												}

											}

										}catch(Exception e){
											e.printStackTrace();
										}
										return null;
									}

									@Override
									protected void onPostExecute(Object result) {
										if(!isCancelled()){
											progressBar1.setVisibility(View.INVISIBLE);
											LinearLayout filmlistlinear = (LinearLayout)dialog.findViewById(R.id.filmlistlinear);
											for(int i=0; i<category_name.size(); i++){
												LinearLayout filmlist_row = (LinearLayout) getLayoutInflater().inflate(R.layout.awardslist_detils_row, null);
												TextView filmnametxt = (TextView)filmlist_row.findViewById(R.id.filmnametxt);
												TextView desctxt = (TextView)filmlist_row.findViewById(R.id.desctxt);
												desctxt.setText(category_Description.get(i).toString());
												filmnametxt.setText(category_name.get(i).toString()); 

												ArrayList<NameValuePair> movidata = moviedetails.get(i);
												for (NameValuePair valPair : movidata) {
													TextView film = new TextView(artist_profile.this);
													film.setText(valPair.getValue());
													film.setTextSize(15);
													film.setPadding(5, 5, 5, 5);
													film.setTag(valPair.getName().toString());
													film.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															Intent moviepage = new Intent(artist_profile.this,movie_profile.class);
															Bundle moviedata = new Bundle(); 
															moviedata.putString("movieid",film.getTag().toString()); 
															moviedata.putString("moviename","loading");
															moviepage.putExtras(moviedata); 
															startActivity(moviepage);
														}
													});
													LinearLayout films = (LinearLayout)filmlist_row.findViewById(R.id.films); 
													ImageView imageView6 = (ImageView)filmlist_row.findViewById(R.id.imageView2);
													imageView6.setVisibility(View.VISIBLE);
													// The icon toggles the category's film list between
													// GONE and VISIBLE and switches between the minus
													// and plus images; the toast shows the numeric
													// visibility value read before the change.
													imageView6.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View arg0) {
															Toast.makeText(artist_profile.this, String.valueOf(films.getVisibility()), 2000).show();
															if(films.getVisibility()==View.GONE){
																films.setVisibility(View.VISIBLE);
																imageView6.setBackgroundResource(R.drawable.minus);
															}else{
																films.setVisibility(View.GONE);
																imageView6.setBackgroundResource(R.drawable.plus);
															}

														}
													});
													films.addView(film);
												}    
												filmlistlinear.addView(filmlist_row);
											}   
											super.onPostExecute(result);
										}
									}
								}.execute();
								dialog.show(); 
							} 
						}); 
						awardslinear.addView(awards_row);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				awardsloadchk = true;
			}
		}
	}
	/**
	 * Fills the slide menu's news list, featured star image and fresh face image from XML cached
	 * in the "metrdata" preferences, with no network request.
	 */
	public class getcoverpicnewsfromcache extends AsyncTask{

		XMLParser parser;
		Document doc;
		ArrayList covername;
		String Matinee_Star_Name;
		ArrayList coverpics;
		ArrayList newsimage;
		ArrayList newsdesc;
		ArrayList news_id,News_Web_Url;
		ArrayList newstitle;
		String Matinee_Star_Id;
		String Matinee_Star;
		String Fresh_Face_Image ;
		String Fresh_Face_Id;
		public getcoverpicnewsfromcache() {
		}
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
			try{ 
				// Reads the XML stored under "covernews"; if parsing fails, the exception is
				// printed and the lists stay empty, so the menu shows no news rows.
				covernews = metrdata.getString("covernews", " "); 
				parser = new XMLParser();
				doc = parser.getDomElement(covernews.toString()); // getting DOM element
				// Each F_News element adds one entry to the five news lists, keeping index i on
				// one news item.
				NodeList nl1 = doc.getElementsByTagName("F_News");        
				if(nl1.getLength()>0){
					newsdesc.clear();
					newsimage.clear();
					newstitle.clear();
					for(int j=0; j<nl1.getLength(); j++){
						Element e = (Element) nl1.item(j);
						newsimage.add(parser.getValue(e, "F_News_Image"));
						newstitle.add(parser.getValue(e, "F_News_Title"));
						newsdesc.add(parser.getValue(e, "F_News_Description"));
						news_id.add(parser.getValue(e, "F_News_Id")); 
						News_Web_Url.add(parser.getValue(e, "News_Web_Url"));
					} 
				} 

				// With several Matinee_Star or Fresh_Face elements, the loops keep the last
				// element's image and id.
				NodeList nl11 = doc.getElementsByTagName("Matinee_Star"); 
				if(nl11.getLength()>0){
					for(int j=0; j<nl11.getLength(); j++){
						Element e = (Element) nl11.item(j);
						Matinee_Star = parser.getValue(e, "Matinee_Star_Image"); 
						Matinee_Star_Id = parser.getValue(e, "Matinee_Star_Id");
					}
				}
				NodeList nl12 = doc.getElementsByTagName("Fresh_Face"); 
				if(nl12.getLength()>0){
					for(int j=0; j<nl12.getLength(); j++){
						Element e = (Element) nl12.item(j);
						Fresh_Face_Image = parser.getValue(e, "Fresh_Face_Image"); 
						Fresh_Face_Id = parser.getValue(e, "Fresh_Face_Id");
					}
				}
			}catch(Exception e){e.printStackTrace();} 
			return null;
		}
		@Override  
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try{
				LinearLayout newslist = (LinearLayout)menu.findViewById(R.id.newslinearmenu);
				newslist.removeAllViews();
				for(int i=0;i<newstitle.size();i++){
					final int temp_index = i;
					RelativeLayout rowView1 = (RelativeLayout)getLayoutInflater().inflate(R.layout.news_menu_row, null);
					TextView headtxt = (TextView)rowView1.findViewById(R.id.label);
					ImageView imageView1 =(ImageView)rowView1.findViewById(R.id.logo);
					headtxt.setText(Html.fromHtml(newstitle.get(i).toString()));
					imageLoader.displayImage(newsimage.get(i).toString(),imageView1,commonfns.getdisplayoptions());
					rowView1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							Bundle bundle_review_id = new Bundle();
                            bundle_review_id.putStringArrayList("arrray_review_id", news_id); 
                            bundle_review_id.putStringArrayList("News_Web_Url", News_Web_Url);
                            bundle_review_id.putInt("pos", temp_index);
                            startActivity(new Intent(artist_profile.this, NewsPagerActivity.class).putExtras(bundle_review_id));
						}
					});
					newslist.addView(rowView1);
				}
			}catch(Exception e){e.printStackTrace();}
			try{
				final ImageView matineestarimg = (ImageView)menu.findViewById(R.id.matineestarimg);
				// Tapping the star or fresh face image queues a new artist_profile for that artist
				// id with "isphotos" set to "no"; it starts from onClosed once the menu has
				// closed.
				matineestarimg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						isintent=true;
						gotopage = new Intent(artist_profile.this,artist_profile.class);
						Bundle moviedata = new Bundle(); 
						moviedata.putString("isphotos","no");
						moviedata.putString("artistid", Matinee_Star_Id);
						gotopage.putExtras(moviedata);
						menu.toggle();
					}

				});
				imageLoader.displayImage(Matinee_Star, matineestarimg,commonfns.getdisplayoptions());
				ImageView freshfaceimg =(ImageView)menu.findViewById(R.id.freshfaceimg);
				freshfaceimg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						isintent=true;
						gotopage = new Intent(artist_profile.this,artist_profile.class);
						Bundle moviedata = new Bundle(); 
						moviedata.putString("isphotos","no");
						moviedata.putString("artistid", Fresh_Face_Id);
						gotopage.putExtras(moviedata);
						menu.toggle();
					}
				});

				imageLoader.displayImage(Fresh_Face_Image, freshfaceimg,commonfns.getdisplayoptions()); 
			}catch(Exception e){e.printStackTrace();}
		}  
	}
}
