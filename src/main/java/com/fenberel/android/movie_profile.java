/*
 * Shows one movie's profile screen. It reads movieid from the launching intent, posts XML requests
 * from background tasks, and fills the header, cast, crew, photo, video and review sections from
 * the parsed replies. moviedetails is the central task: doInBackground fills shared lists and
 * flags, and onPostExecute builds views and starts ImageGallery. Write-review, waiting and
 * wishlist need a non-empty commonfns.FenberelID. Without one, the tapped action is remembered and
 * Facebook authorization runs through ResponseListener, ProfileDataListener and matineelogin,
 * which replays the tap. Slide-menu navigation waits until the menu has finished closing.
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
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.OnHierarchyChangeListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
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
import quickaction.metro.matinee.QuickAction.OnActionItemClickListener;

public class movie_profile extends Activity {
	TextView movienametxt;
	/**
	 * Action ids for the two QuickAction items. onItemClick compares actionId with login_quick,
	 * and any other id opens the user profile screen, so a third item would also open it unless a
	 * branch is added.
	 */
	private static final int login_quick =1;
	private static final int my_prof =2;
	/**
	 * metrdata is read only for its "covernews" key, which holds the cached XML for the slide
	 * menu's news and star images. jsondata holds the login profile strings that onCreate copies
	 * into commonfns.
	 */
	SharedPreferences metrdata;
	SharedPreferences jsondata;
	QuickAction quickAction;
	ImageView login;
	Dialog dialog_post_review;
	/**
	 * These four video lists are parallel. Index i in videoimages, videourls, Video_URl_Code and
	 * videotitles describes the same clip, because moviedetails clears and appends to all four
	 * together, and videolisting reads them by the same row id.
	 */
	ArrayList moviephotos;
	ArrayList videoimages;
	ArrayList videourls;
	ArrayList Video_URl_Code;
	Intent gotopage;
	boolean status;
	ArrayList videotitles;
	post_review post_reviewobj;
	/**
	 * Process-wide loader instance. onCreate calls init before any displayImage call on this
	 * screen.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	LinearLayout videoslinear;
	LinearLayout crewlinear;
	LinearLayout photos;
	LinearLayout phtsbtn,videosbtn;
	/**
	 * photoloadcheck starts true, so tapping Photos before details arrive binds no adapter.
	 * moviedetails sets both flags to false after a full parse, so the next Photos tap or
	 * videolisting call rebuilds from the fresh lists and then sets the flag back to true.
	 */
	Boolean photoloadcheck=true;
	Boolean vidoesloadchk=false;
	SlidingMenu menu;
	 /**
	  * Read by the slide menu's OnClosedListener. Menu items set isintent with gotopage, or set
	  * noaction to false, before toggling, and the listener acts once the close animation ends.
	  */
	 Boolean isintent=false;
	 Boolean noaction=true;
	 Display display;
	 Button watched_btn,wishlist_btn,writereviewbtn,waiting_btn;
	 get_reviews get_reviewsobj;
	 String Review_Authordialog;
	 String str_datedialog,str_titledialog,str_review_fulldialog,str_image_urldialog,str_image_url;
	 /**
	  * Dialog width for user reviews: four fifths of the display width, using integer math. For
	  * example, 720 * 4 = 2880, and 2880 / 5 = 576 pixels.
	  */
	 int x;
	 Button LoadMore;
	 /**
	  * Becomes true only after get_reviews has added its rows, so later taps on the Reviews tab do
	  * not fetch again or add duplicate rows.
	  */
	 boolean reviewloadchk=false;
	 matineelogin matineeloginobj;
	 add_to_wishlist add_to_wishlistobj;
	 add_to_waiting add_to_waitingobj;
	 /**
	  * Static, so the instance created in the latest onCreate is shared. ResponseListener also
	  * copies it into commonfns.adapter.
	  */
	 static SocialAuthAdapter adapter;
		ProgressDialog mDialog;
		String providerName;
	 /**
	  * Static field that share() sets to the selected critic review's URL before starting
	  * authorization when the user is not logged in.
	  */
	 protected static String url;
	 int selectedimg=0;
	 String isPhotos;
	 String movieid;
	 String moviename;
	 moviedetails moviedetailsobj;
	 /**
	  * Filled from the tapped critic row by the hidden share button's listener, and read by
	  * share().
	  */
	 String str_urldialog=null;
	 
	 ExpandableHeightGridView grid_view_photos;
	 ExpandableHeightGridView grid_view_cast;
		/**
		 * Analytics activity tracking starts here and stops in onStop.
		 */
		@Override
		protected void onStart() {
			super.onStart();
			    EasyTracker.getInstance(this).activityStart(this);
		}

		@Override
		protected void onStop() {
			super.onStop();
			// Exceptions from stopping the tracker are swallowed so that onStop always completes.
			try{
		    EasyTracker.getInstance(this).activityStop(this);
			
			}catch(Exception e)
			{}
		
		}
	/**
	 * Builds the whole screen: theme, layout, ad banner, button listeners, slide menu and tab
	 * listeners. It then starts the cached menu task and, subject to the connectivity check, the
	 * movie details task. Views must exist before any task posts results, so the tasks start last.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  
		  int currentapiVersion = android.os.Build.VERSION.SDK_INT;
	        // The Holo fullscreen theme is applied only on API 11 and above. It must be set before
	        // setContentView, because the theme is read when the layout is inflated.
	        if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){
	        	setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
	        }
	        
		  setContentView(R.layout.movie_profile);
		// Configures the shared ImageLoader before any displayImage call made later by this
		// activity or its tasks.
		imageLoader.init(commonfns.getloaderconfig(movie_profile.this));
		 grid_view_photos=(ExpandableHeightGridView)findViewById(R.id.grid_view_photos);
		 grid_view_cast=(ExpandableHeightGridView)findViewById(R.id.grid_view_cast);
		 display = getWindowManager().getDefaultDisplay(); 
		 // For example, on a 1080-pixel-wide display, x = 1080 * 4 / 5 = 864. This is the fixed
		 // width used for the user review dialog.
		 x= display.getWidth()*4/5; 
			// Create the adView
		    AdRequest.Builder builder = new AdRequest.Builder();
			AdView adView = new AdView(getApplicationContext());
			adView.setAdSize(AdSize.BANNER);

			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			 // Marks the emulator as a test device, so ad requests from it receive test ads.
			 builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
			 AdRequest adRequest = builder.build();
			 
			  adView.loadAd(adRequest);
			  photos=(LinearLayout)findViewById(R.id.photos);
			  LoadMore=(Button)findViewById(R.id.loadMore);
			  // Opens the full photo list for this movie. ImageGallery shows the button only when
			  // the reported page count is not "1".
			  LoadMore.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						Intent in=new Intent(movie_profile.this,loadmorephotosmovies.class);
						Bundle b=new Bundle();
						b.putString("id", movieid);
						in.putExtras(b);
						startActivity(in);
					}
				});
			
			LinearLayout linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
			linearlayout.addView(adView);
			adView.setAdListener(new AdListener()
			{
			    @Override
			    public void onAdLoaded()
			    {
			      // Code to be executed when an ad finishes loading.
			    	super.onAdLoaded();
			    }
			});
// A task object is created up front so that onDestroy's null check has an instance.
// ProfileDataListener replaces it before it ever runs.
matineeloginobj=new matineelogin();    
jsondata=getSharedPreferences("fenberel",MODE_PRIVATE);
// Copies the stored login profile into commonfns. A missing key gives an empty string, and an
// empty FenberelID is the logged-out state every action button checks.
commonfns.fb_id=jsondata.getString("fb_id", "");
commonfns.mail_id=jsondata.getString("mail_id", "");
commonfns.FenberelID=jsondata.getString("FenberelID", "");
commonfns.fb_name=jsondata.getString("fb_name", "");

login = (ImageView) findViewById(R.id.login);
// Authorization results go to ResponseListener, which starts the profile fetch that leads to
// matineelogin.
adapter = new SocialAuthAdapter(new ResponseListener());
wishlist_btn=(Button)findViewById(R.id.wishlist_btn);
writereviewbtn=(Button)findViewById(R.id.writereviewbtn);
writereviewbtn.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
        // When logged out, the action name is stored so that matineelogin.onPostExecute can call
        // performClick on this button again after login succeeds.
        if(commonfns.FenberelID.equals("")) {
        	user_clicked_options_if_not_lgd="write_review";
             adapter.authorize(movie_profile.this, Provider.FACEBOOK);
        }
        else {
		// A new dialog is built on each tap. dialog_post_review keeps the latest one so that
		// post_review.onPostExecute can dismiss it.
		dialog_post_review = new Dialog(movie_profile.this);

		dialog_post_review.setContentView(R.layout.postreview_dialog);
		dialog_post_review.setTitle("Review");
		
		final RatingBar ratingBar_post=(RatingBar)dialog_post_review.findViewById(R.id.ratingBar_post);
		final EditText editText1_post=(EditText)dialog_post_review.findViewById(R.id.editText1_post);
		Button cancel=(Button)dialog_post_review.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog_post_review.dismiss();
			}
		});
	    
		Button post_btn=(Button)dialog_post_review.findViewById(R.id.post_btn);
		post_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Checks the login again inside the dialog, because the id can be cleared by a
				// logout while the dialog is open.
				if(!commonfns.FenberelID.equals(""))
				{
                 // The rating is truncated to an int. For example, 0.5 stars becomes 0 and is
                 // rejected with the toast below, while 3.5 stars is sent as "3".
                 if((int) ratingBar_post.getRating()>0)
                 {
					// user_rating and user_review are activity fields, so post_review reads them
					// when it builds its request on the background thread.
					user_rating=String.valueOf((int) ratingBar_post.getRating());
					user_review=editText1_post.getText().toString();
					post_reviewobj=new post_review();
					post_reviewobj.execute();
                 }
                 else
                 {
        			Toast.makeText(movie_profile.this, "You Must Rate the Movie Before Publishing", 2000).show();
                 }
				}
  	         else
  	         {
      			Toast.makeText(movie_profile.this, "You Must Log In To Use This Feature", 2000).show();
  	         }
			}
		});
		
		dialog_post_review.show();
        }
	}
});

  waiting_btn=(Button)findViewById(R.id.waiting_btn);
  waiting_btn.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
        // The same deferred-login pattern as the review button: remember "waiting", then
        // authorize.
        if(commonfns.FenberelID.equals("")) {
        	user_clicked_options_if_not_lgd="waiting";
             adapter.authorize(movie_profile.this, Provider.FACEBOOK);
        }
        else{
		add_to_waitingobj=new add_to_waiting();
		add_to_waitingobj.execute();
        }
	}
});
  watched_btn=(Button)findViewById(R.id.watched_btn);
  // Watched has no request of its own. It runs the write-review flow through performClick,
  // including the login redirect.
  watched_btn.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
        
        writereviewbtn.performClick();
	}
});
wishlist_btn.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
            // The deferred-login pattern again, remembering "wishlist" so the wishlist request can
            // run after login.
            if(commonfns.FenberelID.equals("")) {
            	user_clicked_options_if_not_lgd="wishlist";
                 adapter.authorize(movie_profile.this, Provider.FACEBOOK);
            }
            else{
			
			add_to_wishlistobj=new add_to_wishlist();
			add_to_wishlistobj.execute();
            }
		}
	});
	

Intent movieintent=getIntent();
metrdata=getSharedPreferences("metrdata",MODE_PRIVATE);
moviedetailsobj=new moviedetails();
movienametxt=(TextView)findViewById(R.id.movienametxt);
Bundle moviedata=movieintent.getExtras();
// getExtras() is dereferenced directly, so this activity requires an intent with extras. movieid
// is needed by every request that follows.
movieid=moviedata.getString("movieid");
moviename=moviedata.getString("moviename");
// isPhotos reads the "moviename" extra. After details load, the photos tab opens automatically
// when this value equals "not added".
isPhotos=moviedata.getString("moviename");
menu = new SlidingMenu(movie_profile.this);
menu.setMode(SlidingMenu.LEFT);

menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
menu.setFadeDegree(0.7f);
// The menu is attached to this activity's content, so toggle() slides the whole screen.
menu.attachToActivity(movie_profile.this, SlidingMenu.SLIDING_CONTENT);
menu.setMenu(R.layout.slidingmenu);
menu.setOnClosedListener(new OnClosedListener() {
	
	@Override
	public void onClosed() {
	    try
	    {
		// noaction is false only after the Home, Videos, Profile or Film list item is tapped. The
		// flag is reset first, and then this screen finishes and MainActivity is brought to the
		// front. REORDER_TO_FRONT reuses an existing instance in the task instead of stacking a
		// new one.
		if(!noaction)
		{
			noaction=true;	
			finish();
			startActivity(new Intent(movie_profile.this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			// Selects the MainActivity pager page that the tapped menu item stored in
			// commonfns.currentitem.
			MainActivity.pager.setCurrentItem(commonfns.currentitem);
		}
		// Used for menu targets that are separate activities. The intent is built in the click
		// handler and launched only after the menu closes, so the slide animation ends first.
		if(isintent)
		{
			isintent=false;
			startActivity(gotopage);
			
		}
	  }
	    catch(Exception e)
	    {}
	}
});
menu.findViewById(R.id.slidingclick).setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		menu.toggle();
	}
});
LinearLayout homemenu=(LinearLayout)menu.findViewById(R.id.homemenu);
homemenu.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		    // Every menu handler sets its flags before calling toggle(), because onClosed reads
		    // them. Reversing the order would close the menu without navigating.
		    noaction=false;
			commonfns.currentitem=0;
		    menu.toggle();
	}
});

Button nw_showing_btn_sldng=(Button)menu.findViewById(R.id.nw_showing_btn_sldng);
nw_showing_btn_sldng.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		isintent=true;
		gotopage=new Intent(movie_profile.this,now_showing.class);
		menu.toggle();
		
	}
});
Button talk_btn_sldng=(Button)menu.findViewById(R.id.talk_btn_sldng);
talk_btn_sldng.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		isintent=true;
		gotopage=new Intent(movie_profile.this,talkpage.class);
		
		menu.toggle();
	}
});


ImageView aboutus=(ImageView)menu.findViewById(R.id.aboutus);
aboutus.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		    isintent=true;
			gotopage=new Intent(movie_profile.this,about.class);
			
		    menu.toggle();
	}
});
LinearLayout videosmenu=(LinearLayout)menu.findViewById(R.id.videosmenu);
videosmenu.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
        noaction=false;
        commonfns.videorefreshchk=true;
		// Page 1 of MainActivity. videorefreshchk is also set for this target and is read
		// elsewhere.
		commonfns.currentitem=1;
	    menu.toggle();
	}
});
LinearLayout postreviewmenu=(LinearLayout)menu.findViewById(R.id.postreviewmenu);
postreviewmenu.setOnClickListener(new OnClickListener() {
	
	// This item only closes the menu. It sets neither flag, so onClosed does nothing.
	@Override
	public void onClick(View v) {

		menu.toggle();
	}
});

LinearLayout profilemenu=(LinearLayout)menu.findViewById(R.id.profilemenu);
profilemenu.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
        noaction=false;
		// Page indexes used by these handlers: Home 0, Videos 1, Profile 2, Film list 3.
		commonfns.currentitem=2;
        menu.toggle();
	}
});
LinearLayout filmlistmenu=(LinearLayout)menu.findViewById(R.id.filmlistmenu);
filmlistmenu.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
        noaction=false;
		commonfns.currentitem=3;
        menu.toggle();
	}
});
Button newsbtn_sldng=(Button)menu.findViewById(R.id.newsbtn_sldng);
newsbtn_sldng.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		isintent=true;
		gotopage=new Intent(movie_profile.this,NewsmoreActivity.class);
		
		menu.toggle();
	}
});
Button reviewbtn_sldng=(Button)menu.findViewById(R.id.reviewbtn_sldng);
reviewbtn_sldng.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
    isintent=true;
		
		gotopage=new Intent(movie_profile.this,ReviewActivity.class);
		
		menu.toggle();
	}
});
Button actorbtn_sldng=(Button)menu.findViewById(R.id.actorbtn_sldng);
actorbtn_sldng.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
	   // Both the actor and actress items open photospage. Only the "whose" extra, "actor" or
	   // "actress", differs.
	   isintent=true;
		
		gotopage=new Intent(movie_profile.this,photospage.class);
		Bundle data=new Bundle();
	   data.putString("whose", "actor");
	   gotopage.putExtras(data);
		
		menu.toggle();
	}
});
Button actressbtn_sldng=(Button)menu.findViewById(R.id.actressbtn_sldng);
actressbtn_sldng.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		isintent=true;
		
		gotopage=new Intent(movie_profile.this,photospage.class);
		 Bundle data=new Bundle();
	   data.putString("whose", "actress");
	   gotopage.putExtras(data);
		
		menu.toggle();
	}
});

final View BtnSlide = findViewById(R.id.BtnSlide);
BtnSlide.setOnClickListener(new OnClickListener() {

	@Override
	public void onClick(View v) {
		menu.toggle();
	}
});

// Raw lists shared with moviedetails, which fills them on its background thread, and read by the
// tab handlers and videolisting on the UI thread.
moviephotos=new ArrayList();
videoimages=new ArrayList();	
videourls=new ArrayList();
Video_URl_Code=new ArrayList();
videotitles=new ArrayList();
videoslinear=(LinearLayout)findViewById(R.id.videoslinear);
videosbtn=(LinearLayout)findViewById(R.id.videosbtn);

crewlinear=(LinearLayout)findViewById(R.id.crewlinear);
phtsbtn=(LinearLayout)findViewById(R.id.phtsbtn);
LinearLayout cstcrewbtn=(LinearLayout)findViewById(R.id.cstcrewbtn);
final LinearLayout reviewsbtn=(LinearLayout)findViewById(R.id.reviewsbtn);
final LinearLayout castcrewlinear=(LinearLayout)findViewById(R.id.castcrewlinear);
final LinearLayout userrvwlinear=(LinearLayout)findViewById(R.id.userrvwlinear);
final LinearLayout critixrvwlinear=(LinearLayout)findViewById(R.id.critixrvwlinear);
final LinearLayout critixuserlinear=(LinearLayout)findViewById(R.id.critixuserlinear);
// Each of the four tab handlers highlights its own button with the blue background, sets the
// others to violet, and shows only its own section. Reviews are fetched on the first tap only,
// guarded by reviewloadchk.
reviewsbtn.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		reviewsbtn.setBackgroundResource(R.drawable.blue);
		videosbtn.setBackgroundResource(R.drawable.violet);
		cstcrewbtn.setBackgroundResource(R.drawable.violet);
		phtsbtn.setBackgroundResource(R.drawable.violet);
		critixuserlinear.setVisibility(LinearLayout.VISIBLE);
		castcrewlinear.setVisibility(LinearLayout.INVISIBLE);
		grid_view_photos.setVisibility(View.INVISIBLE);
		photos.setVisibility(View.GONE);
		
		videoslinear.setVisibility(LinearLayout.GONE);
		if(!reviewloadchk)
		{
			get_reviewsobj = new get_reviews();
			get_reviewsobj.execute();
		}
		
	}
});
cstcrewbtn.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		reviewsbtn.setBackgroundResource(R.drawable.violet);
		videosbtn.setBackgroundResource(R.drawable.violet);
		cstcrewbtn.setBackgroundResource(R.drawable.blue);
		phtsbtn.setBackgroundResource(R.drawable.violet);
		critixuserlinear.setVisibility(LinearLayout.INVISIBLE);
		castcrewlinear.setVisibility(LinearLayout.VISIBLE);
		grid_view_photos.setVisibility(View.INVISIBLE);
		photos.setVisibility(View.GONE);
		
		videoslinear.setVisibility(LinearLayout.GONE);
		
		
	}
});
phtsbtn.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		
		  // The adapter is rebound only after a details load has reset photoloadcheck. Tapping
		  // again reuses the grid that is already bound.
		  if(!photoloadcheck)
		{
	         grid_view_photos.setAdapter(new galleryImageAdapter(movie_profile.this, moviephotos));
	         grid_view_photos.setExpanded(true);
    		grid_view_photos.setOnItemClickListener(new OnItemClickListener() {
        	

    		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    				// The full-screen viewer receives the whole photo list and the tapped index,
    				// so it can page from that photo.
    				Intent i = new Intent(movie_profile.this, FullScreenViewActivity.class);
    				// passing array index
    				i.putExtra("position", arg2);
    				i.putExtra("allpics", moviephotos);
    				startActivity(i);
    			}
        	});
	    	
	    	
		    photoloadcheck=true;
		}
		
		reviewsbtn.setBackgroundResource(R.drawable.violet);
		videosbtn.setBackgroundResource(R.drawable.violet);
		cstcrewbtn.setBackgroundResource(R.drawable.violet);
		phtsbtn.setBackgroundResource(R.drawable.blue);
		critixuserlinear.setVisibility(LinearLayout.INVISIBLE);
		castcrewlinear.setVisibility(LinearLayout.GONE);
		grid_view_photos.setVisibility(View.VISIBLE);
		photos.setVisibility(View.VISIBLE);
		videoslinear.setVisibility(LinearLayout.GONE);
	}
});
videosbtn.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		reviewsbtn.setBackgroundResource(R.drawable.violet);
		videosbtn.setBackgroundResource(R.drawable.blue);
		cstcrewbtn.setBackgroundResource(R.drawable.violet);
		phtsbtn.setBackgroundResource(R.drawable.violet);
		critixuserlinear.setVisibility(LinearLayout.INVISIBLE);
		castcrewlinear.setVisibility(LinearLayout.GONE);
		grid_view_photos.setVisibility(View.INVISIBLE);
		photos.setVisibility(View.GONE);
		videoslinear.setVisibility(LinearLayout.VISIBLE);
		// videolisting rebuilds rows only when vidoesloadchk is false, so switching tabs
		// repeatedly does not add duplicate rows.
		videolisting();
	}
});
final LinearLayout usr_rvw_btn=(LinearLayout)findViewById(R.id.usr_rvw_btn);
final LinearLayout critix_rvw_btn=(LinearLayout)findViewById(R.id.critix_rvw_btn);
// The critic and user sub-tabs toggle two sections. The selected button gets blue and the other
// bluelight, in the same way as the cast and crew pair below.
critix_rvw_btn.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		critix_rvw_btn.setBackgroundResource(R.drawable.blue);
		usr_rvw_btn.setBackgroundResource(R.drawable.bluelight);
		critixrvwlinear.setVisibility(LinearLayout.VISIBLE);
		userrvwlinear.setVisibility(LinearLayout.GONE);
	}
});
usr_rvw_btn.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		critix_rvw_btn.setBackgroundResource(R.drawable.bluelight);
		usr_rvw_btn.setBackgroundResource(R.drawable.blue);
		critixrvwlinear.setVisibility(LinearLayout.GONE);
		userrvwlinear.setVisibility(LinearLayout.VISIBLE);
	}
});
final LinearLayout crewbtn=(LinearLayout)findViewById(R.id.crewbtn);
final LinearLayout castbtn=(LinearLayout)findViewById(R.id.castbtn);
castbtn.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		castbtn.setBackgroundResource(R.drawable.blue);
		crewbtn.setBackgroundResource(R.drawable.bluelight);
		grid_view_cast.setVisibility(View.VISIBLE);
		crewlinear.setVisibility(LinearLayout.GONE);
	}
});
crewbtn.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		castbtn.setBackgroundResource(R.drawable.bluelight);
		crewbtn.setBackgroundResource(R.drawable.blue);
		grid_view_cast.setVisibility(View.GONE);
		crewlinear.setVisibility(LinearLayout.VISIBLE);
	}
});

 // This task reads only cached preferences, so it runs regardless of the connectivity check below.
 new getcoverpicnewsfromcache().execute();

// moviedetails runs only when isConnectingToInternet on a new cd returns true. Otherwise the
// screen keeps its empty layout and shows a No Network toast.
if(new cd(movie_profile.this).isConnectingToInternet()) {
		moviedetailsobj.execute();
	}else{
		Toast.makeText(movie_profile.this, "No Network", 2000).show();
	}
}
 
	/**
	 * Set by the post button just before post_review runs. The wishlist and waiting requests pass
	 * the same fields.
	 */
	String user_rating,user_review;
/**
 * Posts the user's rating and review text, reads the reply's first NewMovieRating element, and
 * reloads the movie details on success so the counts and buttons reflect the new rating.
 */
public class post_review extends AsyncTask<Object, Object, Object> {
	XMLParser parser;
	Document doc;
	ProgressDialog pd;
	String success="";
	String errormsg="";
	@Override 
	protected void onPreExecute() {

		super.onPreExecute(); 
		pd= new ProgressDialog(movie_profile.this);
		pd.setMessage("please wait..");
		pd.show();
	}

	@Override
	protected Object doInBackground(Object... params) {

		// Any network or parse failure ends in the catch below, leaving success empty, so
		// onPostExecute takes the error-dialog path with whatever errormsg held.
		try {
			
			HttpPost httppost = new HttpPost("http://www.filmportal.example/webservice/");
			String Xml=commonfns.get_post_review_xml("1601",commonfns.FenberelID,commonfns.fb_id,movieid,user_rating,user_review);
			StringEntity se = new StringEntity(Xml, HTTP.UTF_8);
						
			se.setContentType("text/xml");

			httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
			httppost.setEntity(se);

			HttpClient httpclient = new DefaultHttpClient();
			BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);

			BufferedReader r = new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent()));
			StringBuilder xml = new StringBuilder();

			String line = "";

			// Lines are joined without newlines. The loop checks for cancellation after each line,
			// so a task cancelled in onDestroy stops reading early.
			while ((line = r.readLine()) != null) {
				xml.append(line);
				if(this.isCancelled())
					return null;
			}

			parser = new XMLParser();
			doc = parser.getDomElement(xml.toString()); // getting DOM element

			NodeList ratingNodes = doc.getElementsByTagName("NewMovieRating");

			// Only the first NewMovieRating element is read. Success and ErrorMessage are read
			// separately, so a missing ErrorMessage does not discard a Success value.
			if (ratingNodes.getLength() > 0) {

				Element e = (Element) ratingNodes.item(0);
				
				try {
					success = parser.getValue(e, "Success").toString();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					errormsg = parser.getValue(e, "ErrorMessage").toString();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
											
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// Closing the screen cancels the task, and onPostExecute is then skipped.
	@Override
	protected void onCancelled() {
		super.onCancelled();
		commonfns.dismissattached(pd);
	}

	@Override
	protected void onPostExecute(Object result) {

		super.onPostExecute(result);
		if(!this.isCancelled())
		try {
			pd.dismiss();
			
			dialog_post_review.dismiss();
			// Success is judged by length alone: a value of four or more characters counts as
			// success. If the Success tag is missing, the initial empty string (length 0) is kept
			// and the error dialog shows errormsg.
			if(success.length()>3)
			{
				Toast.makeText(movie_profile.this, success, 3000).show();
				
				// A finished AsyncTask cannot be executed again, so a new moviedetails instance is
				// created for the reload.
				moviedetailsobj=new moviedetails();
				moviedetailsobj.execute();
			}
			else
			{
				// Errors are shown twice: in a non-cancelable dialog that closes only through its
				// OK button, and in a toast.
				final Dialog dialog=new Dialog(movie_profile.this);
        		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        		dialog.setContentView(R.layout.reminder);
        		TextView tv=(TextView)dialog.findViewById(R.id.textView1);
        		tv.setText(errormsg);
        		Button ok=(Button)dialog.findViewById(R.id.btn_dialog_ok);
        		ok.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.cancel();
						
					}
				});
        		
        		dialog.setCancelable(false);
        		dialog.show();
			Toast.makeText(movie_profile.this, errormsg, 3000).show();
			}
		} catch (Exception e) {
		}
	}
}
/**
 * Sends a wishlist request with the same field set as a review post. It reads the first
 * Save_To_WishList element and reloads the details when its Success text is longer than three
 * characters.
 */
public class add_to_wishlist extends AsyncTask<Object, Object, Object> {
	XMLParser parser;
	Document doc;
	ProgressDialog pd;
	String success="";
	String errormsg="";
	@Override 
	protected void onPreExecute() {

		super.onPreExecute(); 
		pd= new ProgressDialog(movie_profile.this);
		pd.setMessage("please wait..");
		pd.show();
	}

	@Override
	protected Object doInBackground(Object... params) {

		try {
			
			HttpPost httppost = new HttpPost("http://www.filmportal.example/webservice/");
			String Xml=commonfns.get_post_review_xml("1631",commonfns.FenberelID,commonfns.fb_id,movieid,user_rating,user_review);
			StringEntity se = new StringEntity(Xml, HTTP.UTF_8);
						
			se.setContentType("text/xml");

			httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
			httppost.setEntity(se);

			HttpClient httpclient = new DefaultHttpClient();
			BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);

			BufferedReader r = new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent()));
			StringBuilder xml = new StringBuilder();

			String line = "";

			while ((line = r.readLine()) != null) {
				xml.append(line);
				if(this.isCancelled())
					return null;
			}

			parser = new XMLParser();
			doc = parser.getDomElement(xml.toString()); // getting DOM element

			NodeList ratingNodes = doc.getElementsByTagName("Save_To_WishList");

			if (ratingNodes.getLength() > 0) {

				Element e = (Element) ratingNodes.item(0);
				
				try {
					success = parser.getValue(e, "Success").toString();
					
					
					// When a Success value is present, the screen is restarted from the background
					// thread with its own intent, before ErrorMessage is read.
					Intent intent = getIntent();
					finish();
					startActivity(intent);

				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					errormsg = parser.getValue(e, "ErrorMessage").toString();
				} catch (Exception e1) {
					e1.printStackTrace();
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
		if(!this.isCancelled())
		try {
			pd.dismiss();
			if(success.length()>3)
			{
				Toast.makeText(movie_profile.this, success, 3000).show();
				
				moviedetailsobj=new moviedetails();
				moviedetailsobj.execute();
			}
			else
			{
				
			Toast.makeText(movie_profile.this, errormsg, 3000).show();
			}
		} catch (Exception e) {
		}
	}
}
/**
 * The waiting-list counterpart of add_to_wishlist. It reads Save_MovieWaiting and uses the same
 * restart and reload handling.
 */
public class add_to_waiting extends AsyncTask<Object, Object, Object> {
	XMLParser parser;
	Document doc;
	ProgressDialog pd;
	String success="";
	String errormsg="";
	@Override 
	protected void onPreExecute() {

		super.onPreExecute(); 
		pd= new ProgressDialog(movie_profile.this);
		pd.setMessage("please wait..");
		pd.show();
	}

	@Override
	protected Object doInBackground(Object... params) {

		try {
			
			HttpPost httppost = new HttpPost("http://www.filmportal.example/webservice/");
			String Xml=commonfns.get_post_review_xml("1611",commonfns.FenberelID,commonfns.fb_id,movieid,user_rating,user_review);
			StringEntity se = new StringEntity(Xml, HTTP.UTF_8);
						
			se.setContentType("text/xml");

			httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
			httppost.setEntity(se);

			HttpClient httpclient = new DefaultHttpClient();
			BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);

			BufferedReader r = new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent()));
			StringBuilder xml = new StringBuilder();

			String line = "";

			while ((line = r.readLine()) != null) {
				xml.append(line);
				if(this.isCancelled())
					return null;
			}

			parser = new XMLParser();
			doc = parser.getDomElement(xml.toString()); // getting DOM element

			NodeList ratingNodes = doc.getElementsByTagName("Save_MovieWaiting");

			if (ratingNodes.getLength() > 0) {

				Element e = (Element) ratingNodes.item(0);
				
				try {
					success = parser.getValue(e, "Success").toString();
					
					
					Intent intent = getIntent();
					finish();
					startActivity(intent);

				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					errormsg = parser.getValue(e, "ErrorMessage").toString();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
											
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// Closing the screen cancels the task, and onPostExecute is then skipped.
	@Override
	protected void onCancelled() {
		super.onCancelled();
		commonfns.dismissattached(pd);
	}

	@Override
	protected void onPostExecute(Object result) {

		super.onPostExecute(result);
		if(!this.isCancelled())
		try {
			pd.dismiss();
			if(success.length()>3)
			{
				Toast.makeText(movie_profile.this, success, 3000).show();
				moviedetailsobj=new moviedetails();
				moviedetailsobj.execute();
			}
			else
			{
				
			Toast.makeText(movie_profile.this, errormsg, 3000).show();
			}
		} catch (Exception e) {
		}
	}
}
/**
 * Fetches critic and user reviews for movieid. It then adds clickable rows to the two review
 * sections, and each row opens a detail dialog. The parallel Cr_Review_* and User_Review_* lists
 * share an index per review.
 */
public class get_reviews extends AsyncTask<Object, Object, Object> {
	ArrayList Cr_Review_Title;
	ArrayList Cr_Review_Id;
	ArrayList Cr_Review_Au_Img;
	ArrayList Cr_Review_Author;
	ArrayList Cr_Review_Date;
	ArrayList Cr_Review_Views;
	ArrayList Cr_Review_Desc;
	ArrayList User_Review_Id;
	ArrayList User_Review_Rating;
	ArrayList User_Review_Au_Img;
	ArrayList User_Review_Author;
	ArrayList User_Review_Date;
	ArrayList User_Review_Desc;
	ArrayList Cr_Review_url;
	XMLParser parser;
	Document doc;
	ProgressDialog pd;
	@Override 
	protected void onPreExecute() {

		super.onPreExecute(); 
		pd= new ProgressDialog(movie_profile.this);
		pd.setTitle("Processing...");
		pd.setMessage("Loading Movie Review, Please Wait..");
		// The progress dialog can be dismissed with back, but that does not cancel the task, and
		// onPostExecute still adds the rows.
		pd.setCancelable(true);
		pd.setIndeterminate(true);
		pd.show();
		
		// All lists are allocated here, on the UI thread, before doInBackground appends to them.
		// Each execute uses a new task object, so the lists start empty.
		User_Review_Id=new ArrayList();
		User_Review_Rating=new ArrayList();
		User_Review_Au_Img=new ArrayList();
		User_Review_Author=new ArrayList();
		User_Review_Date=new ArrayList();
		User_Review_Desc=new ArrayList();
		Cr_Review_Title=new ArrayList();
		Cr_Review_Id=new ArrayList();
		Cr_Review_Au_Img=new ArrayList();
		Cr_Review_Author=new ArrayList();
		Cr_Review_Date=new ArrayList();
		Cr_Review_Views=new ArrayList();
		Cr_Review_Desc=new ArrayList();
		Cr_Review_url=new ArrayList();
	}

	@Override
	protected Object doInBackground(Object... params) {

		try {
			
			HttpPost httppost = new HttpPost("http://www.filmportal.example/webservice/");
			String Xml=commonfns.getxml("100702",movieid);
			StringEntity se = new StringEntity(Xml, HTTP.UTF_8);
						
			se.setContentType("text/xml");

			httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
			httppost.setEntity(se);

			HttpClient httpclient = new DefaultHttpClient();
			BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);

			BufferedReader r = new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent()));
			StringBuilder xml = new StringBuilder();

			String line = "";

			while ((line = r.readLine()) != null) {
				xml.append(line);
				if(this.isCancelled())
					return null;
			}

			parser = new XMLParser();
			doc = parser.getDomElement(xml.toString()); // getting DOM element

			NodeList ratingNodes = doc.getElementsByTagName("Cr_Review");

			// Every Cr_Review element adds one entry to each of the eight critic lists, which
			// keeps them the same length for the index-based lookups in the row click handlers.
			if (ratingNodes.getLength() > 0) {
				
				                Cr_Review_Title.clear();
								Cr_Review_Id.clear();
								Cr_Review_Au_Img.clear();
								Cr_Review_Author.clear();
								Cr_Review_Date.clear();
								Cr_Review_Views.clear();
								Cr_Review_Desc.clear();
								Cr_Review_url.clear();
				for (int i = 0; i < ratingNodes.getLength(); i++) {

					Element e = (Element) ratingNodes.item(i);

										
					Cr_Review_Title.add(parser.getValue(e, "Cr_Review_Title"));
					Cr_Review_Id.add(parser.getValue(e, "Cr_Review_Id"));
					Cr_Review_Au_Img.add(parser.getValue(e, "Cr_Review_Au_Img"));
					Cr_Review_Author.add(parser.getValue(e, "Cr_Review_Author"));
					Cr_Review_Date.add(parser.getValue(e, "Cr_Review_Date"));
					Cr_Review_Views.add(parser.getValue(e, "Cr_Review_Views"));
					Cr_Review_Desc.add(parser.getValue(e, "Cr_Review_Desc"));
					Cr_Review_url.add(parser.getValue(e, "Cr_Review_Web_Url"));
				}
				 
			}
			      
			   // The same node-list variable is reused for User_Review elements, filling the six
			   // user lists in step.
			   ratingNodes = doc.getElementsByTagName("User_Review");

				if (ratingNodes.getLength() > 0) {
					User_Review_Id.clear();
					User_Review_Rating.clear();
					User_Review_Au_Img.clear();
					User_Review_Author.clear();
					User_Review_Date.clear();
					User_Review_Desc.clear();
					
					for (int i = 0; i < ratingNodes.getLength(); i++) {

						Element e = (Element) ratingNodes.item(i);

												
						User_Review_Id.add(parser.getValue(e, "User_Review_Id"));
						User_Review_Rating.add(parser.getValue(e, "User_Review_Rating"));
						User_Review_Au_Img.add(parser.getValue(e, "User_Review_Au_Img"));
						User_Review_Author.add(parser.getValue(e, "User_Review_Author"));
						User_Review_Date.add(parser.getValue(e, "User_Review_Date"));
						User_Review_Desc.add(parser.getValue(e, "User_Review_Desc"));
						
					}
					 
				}   


		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// Closing the screen cancels the task, and onPostExecute is then skipped.
	@Override
	protected void onCancelled() {
		super.onCancelled();
		commonfns.dismissattached(pd);
	}

	@Override
	protected void onPostExecute(Object result) {

		super.onPostExecute(result);
		if(!this.isCancelled())
		try {
			pd.dismiss();
	            LinearLayout userrvwlinear=(LinearLayout)findViewById(R.id.userrvwlinear);
	            // Rows are sized by User_Review_Desc. A rating that fails to parse as a float
	            // hides that row's rating bar instead of aborting the loop.
	            for(int i=0;i<User_Review_Desc.size();i++){
	            	
	            	LinearLayout rowView1 = (LinearLayout) getLayoutInflater().inflate(R.layout.user_review_row,
	    					null);
	    			
	    			
	    			RatingBar rtbProductRating = (RatingBar)rowView1.findViewById(R.id.rtbProductRating);
	    			try{
	    			rtbProductRating.setRating(Float.valueOf(User_Review_Rating.get(i).toString()));
	    			}catch(Exception e)
	    			{
	    				rtbProductRating.setVisibility(RatingBar.GONE);
	    				e.printStackTrace();
	    			}
	    			TextView titletxt=(TextView)rowView1.findViewById(R.id.titletxt);
	    			titletxt.setText(User_Review_Author.get(i).toString());
	    			
	    			TextView datetxt=(TextView)rowView1.findViewById(R.id.datetxt);
	    			datetxt.setText(User_Review_Date.get(i).toString());
	    			
	    			TextView desctxt=(TextView)rowView1.findViewById(R.id.desctxt);
	    			desctxt.setText(User_Review_Desc.get(i).toString());

	    			ImageView logo=(ImageView)rowView1.findViewById(R.id.logo);
	    			imageLoader.displayImage(User_Review_Au_Img.get(i).toString(), logo,commonfns.getdisplayoptions());

	                // The row's id is its list index. The click handler reads getId() to find the
	                // matching entries for the dialog.
	                rowView1.setId(i);
	                rowView1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							try{
	        			final Dialog dialog = new Dialog(movie_profile.this);
	        			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        			dialog.setContentView(R.layout.user_dialog);
	        			 // Sets the dialog to the precomputed width x (four fifths of the display)
	        			 // and the content height.
	        			 dialog.getWindow().setLayout(x,LayoutParams.WRAP_CONTENT);
	        			RatingBar rtbProductRating = (RatingBar)dialog.findViewById(R.id.rtbProductRating);
	        			try{
	        			rtbProductRating.setRating(Float.valueOf(User_Review_Rating.get(rowView1.getId()).toString()));
	        			}catch(Exception e)
	        			{
	        				rtbProductRating.setVisibility(RatingBar.GONE);
	        				e.printStackTrace();
	        			}
	        			TextView titletxt=(TextView)dialog.findViewById(R.id.titletxt);
	        			titletxt.setText(User_Review_Author.get(rowView1.getId()).toString());
	        			
	        			TextView datetxt=(TextView)dialog.findViewById(R.id.datetxt);
	        			datetxt.setText(User_Review_Date.get(rowView1.getId()).toString());
	        			
	        			TextView desctxt=(TextView)dialog.findViewById(R.id.desctxt);
	        			desctxt.setText(User_Review_Desc.get(rowView1.getId()).toString());

	        			ImageView logo=(ImageView)dialog.findViewById(R.id.logo);
	        			imageLoader.displayImage(User_Review_Au_Img.get(rowView1.getId()).toString(), logo,commonfns.getdisplayoptions());

						dialog.show();
							}
							catch(Exception e)
							{}
	                    }
					});
	               // Rows whose description text is exactly "null..." get a click listener but are
	               // not added to the layout.
	               if(!User_Review_Desc.get(rowView1.getId()).toString().equals("null...")) 	
	    			userrvwlinear.addView(rowView1);	
	        		
	            }
	            LinearLayout critixrvwlinear=(LinearLayout)findViewById(R.id.critixrvwlinear);
	            for(int i=0;i<Cr_Review_Title.size();i++){
	            	
	            	LinearLayout rowView1 = (LinearLayout) getLayoutInflater().inflate(R.layout.critix_review_row,
	    					null);

	    			TextView titletxt=(TextView)rowView1.findViewById(R.id.titletxt);
	    			titletxt.setText(Cr_Review_Title.get(i).toString());
	    			
	    			TextView datetxt=(TextView)rowView1.findViewById(R.id.datetxt);
	    			datetxt.setText(Cr_Review_Date.get(i).toString());
	    			
	    			TextView desctxt=(TextView)rowView1.findViewById(R.id.desctxt);
	    			desctxt.setText(Cr_Review_Desc.get(i).toString());
	    			
	    			TextView txt_author_name=(TextView)rowView1.findViewById(R.id.txt_crx_author_name);
	    			txt_author_name.setText("Author : "+Cr_Review_Author.get(i));

	    			ImageView logo=(ImageView)rowView1.findViewById(R.id.logo);
	    			imageLoader.displayImage(Cr_Review_Au_Img.get(i).toString(), logo,commonfns.getdisplayoptions());

	                // The critic row id is also the index into the Cr_Review_* lists, and the
	                // dialog and share handlers use it.
	                rowView1.setId(i);
	                rowView1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							try{
	        			final Dialog dialog = new Dialog(movie_profile.this);
	        			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        			dialog.setContentView(R.layout.critics_dialog);
	        			TextView dialog_review_name = (TextView) dialog.findViewById(R.id.txt_criticis_review_title);
	        			dialog_review_name.setText("Critics Review");
	        			
	        			TextView view = (TextView) dialog.findViewById(R.id.plottxt);
	        			
	        			TextView txt_review_title = (TextView) dialog.findViewById(R.id.txt_review_title);
	        			TextView txt_review_date = (TextView) dialog.findViewById(R.id.txt_reviewdate);
	        			TextView txt_review_author = (TextView) dialog.findViewById(R.id.txt_review_views);
	        			Button btn_share=(Button)dialog.findViewById(R.id.btn_share);
	        			txt_review_title.setText(Cr_Review_Title.get(rowView1.getId()).toString());
	        			txt_review_date.setText(Cr_Review_Date.get(rowView1.getId()).toString());
	        			txt_review_author.setText(Cr_Review_Author.get(rowView1.getId()).toString());
	        			// The share button is hidden. Its listener copies the row's title, text,
	        			// author, date and URL into the *dialog fields that share() reads.
	        			btn_share.setVisibility(View.GONE);
	        			LinearLayout lv = (LinearLayout)dialog.findViewById(R.id.critcsFull);
	        			// The review text goes into a justified HTML paragraph and is shown in a
	        			// WebView built with the application context, which replaces the dialog's
	        			// placeholder content.
	        			String text1="<html><body><p align=\"justify\">"+Cr_Review_Desc.get(rowView1.getId())+"</p> </body></html>"; 
	    				WebView wv = new WebView(movie_profile.this.getApplicationContext());
	    				wv.loadData(text1, "text/html", "utf-8");
	    				lv.removeAllViews();
	    				lv.addView(wv);
	    				btn_share.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
	        			try{
	        				str_titledialog=Cr_Review_Title.get(rowView1.getId()).toString();
	            			str_review_fulldialog = Cr_Review_Desc.get(rowView1.getId()).toString();
	            			Review_Authordialog=Cr_Review_Author.get(rowView1.getId()).toString();
	            			str_datedialog = Cr_Review_Date.get(rowView1.getId()).toString();
	            			str_urldialog=Cr_Review_url.get(rowView1.getId()).toString();
	        			}
	        			catch(Exception e){}
							}
						});
		      
	        			ImageView img_review_img = (ImageView)dialog.findViewById(R.id.img_review_img);
	        			try
	        			{
	        				if(new cd(movie_profile.this).isConnectingToInternet()) {
	            			// The dialog image shows moviepic, the poster URL set by moviedetails,
	            			// not the critic's photo. It is loaded only when the connectivity
	            			// check passes.
	            			imageLoader.displayImage(moviepic, img_review_img,commonfns.getdisplayoptions());
	        				}}catch(Exception e)
	        			{
	        				e.printStackTrace();
	        			}

						dialog.show();
						
						}
						catch(Exception e){}
	                    }
					});
	            
	    			critixrvwlinear.addView(rowView1);	
	        		
	            }
	            // Set only when both loops finish. An exception thrown while building rows leaves
	            // it false, so the next Reviews tap fetches and adds rows again.
	            reviewloadchk=true;
		} catch (Exception e) {
		}
	}
}
/**
 * Loads the full movie record in one request: rating summary, clips, crew, cast, details, photos
 * and the first actor, actress and director. It then builds the header and people views, chooses
 * which action buttons to show from the user-status fields, and starts ImageGallery.
 */
public class moviedetails extends AsyncTask<Object, Object, Object> {
	XMLParser parser;
	Document doc;
	ProgressDialog pd;
	 /**
	  * Per-user status strings. Each missing value falls back to "deactive", or "0" for the
	  * wishlist count, so the status checks in onPostExecute see a known value.
	  */
	 String  Movie_User_Waiting,Movie_User_Wishlist,Movie_User_Rating,Movie_TotalUsers_Wait;
	 String Movie_TotalUsers_inWish;
	ArrayList actors,actress,directors,moviecast_artistid,moviecast_Artist_Name,moviecast_Artist_Image,crewnames,crewtitles,crewids;
	 String AverageRating, TotalUsers;
	 String genre,plot;
	@Override 
	protected void onPreExecute() {

		super.onPreExecute(); 
		actors=new ArrayList();
		actress=new ArrayList();
		directors=new ArrayList();
		moviecast_artistid=new ArrayList();
		moviecast_Artist_Name=new ArrayList();
		moviecast_Artist_Image=new ArrayList();
		crewnames=new ArrayList();
		crewtitles=new ArrayList();
		crewids=new ArrayList();
		pd= new ProgressDialog(movie_profile.this);
		pd.setTitle("Processing...");
		pd.setMessage("Please wait.");
		pd.setCancelable(true);
		pd.setIndeterminate(true);
		pd.show();
	}
	/**
	 * This moviename shadows the activity field of the same name. The header therefore shows
	 * Movie_Name from the reply, not the intent extra.
	 */
	String moviename,movielang;
	@Override
	protected Object doInBackground(Object... params) {

		try {

			HttpPost httppost = new HttpPost("http://www.filmportal.example/webservice/");
			// The user's ids are sent along with movieid, and the Movie_User_* fields of the reply
			// are read from MovieDetails below.
			String Xml = commonfns.get_movie_xml("1010",movieid,commonfns.fb_id,commonfns.FenberelID);
			StringEntity se = new StringEntity(Xml, HTTP.UTF_8);
			
			se.setContentType("text/xml");

			httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
			httppost.setEntity(se);

			HttpClient httpclient = new DefaultHttpClient();
			BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);

			BufferedReader r = new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent()));
			StringBuilder xml = new StringBuilder();

			String line = "";

			while ((line = r.readLine()) != null) {
				xml.append(line);
				if(this.isCancelled())
					return null;
			}

			parser = new XMLParser();
			doc = parser.getDomElement(xml.toString());

			NodeList ratingNodes1 = doc.getElementsByTagName("MovieRating");
			
			if (ratingNodes1.getLength() > 0) {

				Element e1 = (Element) ratingNodes1.item(0);
				AverageRating = parser.getValue(e1, "AverageRating").toString();
				TotalUsers = parser.getValue(e1, "TotalUsers").toString();
				
			}
			
			
			NodeList ratingNodes = doc.getElementsByTagName("Movie_Clip");

			// The shared video lists are cleared only when the reply has at least one Movie_Clip,
			// so a reload with none keeps the earlier clips.
			if (ratingNodes.getLength() > 0) {
				videoimages.clear();
				videourls.clear();
				Video_URl_Code.clear();
				videotitles.clear();
				for (int i = 0; i < ratingNodes.getLength(); i++) {

					Element e = (Element) ratingNodes.item(i);

					videoimages.add(parser.getValue(e, "Youtube_Image_Url").toString());
					videourls.add(parser.getValue(e, "Youtube_Url").toString());
					Video_URl_Code.add(parser.getValue(e, "Youtube_Url_Code").toString());
					videotitles.add(parser.getValue(e, "Clip_Title").toString());
					
				}
				
			}
			
			NodeList crewNodes = doc.getElementsByTagName("Movie_Crew");

			if (crewNodes.getLength() > 0) {
				crewnames.clear();
				crewtitles.clear();
				crewids.clear();
				for (int i = 0; i < crewNodes.getLength(); i++) {

				 		// Crew data is read by fixed child positions (1 and 3), not by tag name.
				 		// The name is added before the inner try, so a failure there leaves
				 		// crewnames longer than crewids and crewtitles.
				 		NodeList memberDetails = crewNodes.item(i).getChildNodes();
		                 String membername = memberDetails.item(1).getTextContent();
		                 crewnames.add(membername.toString());
		         try{
		                 NodeList crewDetails = memberDetails.item(3).getChildNodes();
		                 String id = crewDetails.item(1).getTextContent();
		                 crewids.add(id.toString());
		                 String tag = crewDetails.item(3).getTextContent();
		                 crewtitles.add(tag.toString());
		         }catch (Exception e) {
        	 e.printStackTrace();
        	 }
				}
			}         
			NodeList ratingNodes2 = doc.getElementsByTagName("Movie_Cast");

			if (ratingNodes2.getLength() > 0) {
				arraylist.clear();
				for (int i = 0; i < ratingNodes2.getLength(); i++) {

					Element e2 = (Element) ratingNodes2.item(i);

					// The cast entry is built from the image, the name and the trimmed id, in that
					// argument order. castImageAdapter later displays the list.
					photopagesearchbind wp = new photopagesearchbind(parser.getValue(e2, "Artist_Image").toString(),parser.getValue(e2, "Artist_Name").toString(),parser.getValue(e2, "Artist_Id").toString().trim());
					// fetching all data in single ArrayList
					arraylist.add(wp);
				}
				
			}         
			NodeList ratingNodes3 = doc.getElementsByTagName("MovieDetails");

			if (ratingNodes3.getLength() > 0) {


				Element e3 = (Element) ratingNodes3.item(0);

				// moviepic is an activity field, so the critic dialog reads this poster URL later.
				moviepic=parser.getValue(e3, "Movie_Image").toString();
				movielang=parser.getValue(e3, "Movie_Language").toString();
				moviename=parser.getValue(e3, "Movie_Name").toString();
				genre=parser.getValue(e3, "Movie_Type").toString();
				plot=parser.getValue(e3, "Movie_Synopsis").toString();
				Movie_TotalUsers_Wait=parser.getValue(e3, "Movie_TotalUsers_Wait").toString();
				try{
				Movie_TotalUsers_inWish=parser.getValue(e3, "Movie_TotalUsers_inWish").toString();
				}
				catch(Exception e){
					Movie_TotalUsers_inWish="0";
					e.printStackTrace();
				}
				try{
				Movie_User_Waiting=parser.getValue(e3, "Movie_User_Waiting").toString();
				}
				catch(Exception e){
					Movie_User_Waiting="deactive";
					e.printStackTrace();
				}
				try{
				Movie_User_Rating=parser.getValue(e3, "Movie_User_Rating").toString();
				}
				catch(Exception e){
					Movie_User_Rating="deactive";
					e.printStackTrace();
				}
				try{
				Movie_User_Wishlist=parser.getValue(e3, "Movie_User_Wishlist").toString();	
				}catch(Exception e){
					Movie_User_Wishlist="deactive";
					e.printStackTrace();
				}
				
				String release_date=parser.getValue(e3, "Movie_Release_Date").toString();
				 // A release date longer than three characters sets reviewhide to false.
				 // onPostExecute then shows the review-posting section, and otherwise it hides the
				 // Reviews tab.
				 if(release_date.length()>3)
				 {
					 reviewhide=false;
				 }
			}
			 NodeList ratingNodes_photo = doc.getElementsByTagName("Movie_Latest_Photo");

				if (ratingNodes_photo.getLength() > 0) {
					// Photos are replaced only when Movie_Latest_Photo elements exist. Each
					// element's whole text content is taken as one URL.
					moviephotos.clear();
					for (int i = 0; i < ratingNodes_photo.getLength(); i++) {

						Element e2_photo = (Element) ratingNodes_photo.item(i);

						 moviephotos.add(e2_photo.getTextContent().toString());
						
					}
					
				}         
System.out.println("Movie Photos: "+moviephotos);   
			ratingNodes = doc.getElementsByTagName("Movie_Actor");

			// Only item(0) is read for actor, actress and director, so each of these lists holds
			// at most one name per load.
			if (ratingNodes.getLength() > 0) {
				

				Element e = (Element) ratingNodes.item(0);

				actors.add(parser.getValue(e, "Movie_Actor_Name").toString());
				
			}
			
			ratingNodes = doc.getElementsByTagName("Movie_Actress");

			if (ratingNodes.getLength() > 0) {
				

				Element e = (Element) ratingNodes.item(0);

				actress.add(parser.getValue(e, "Movie_Actress_Name").toString());
				
			}

             ratingNodes = doc.getElementsByTagName("Movie_Director");

			if (ratingNodes.getLength() > 0) {
				

				Element e = (Element) ratingNodes.item(0);

				directors.add(parser.getValue(e, "Movie_Director_Name").toString());
				
			}


			// Reached only when no earlier step threw. A failed parse leaves the flags as they
			// were, so the photo and video tabs do not rebuild.
			vidoesloadchk=false;
			photoloadcheck=false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	  boolean reviewhide=true;
	  /**
	   * A field initializer, so the list exists before doInBackground runs. It is cleared only
	   * when the reply contains cast entries.
	   */
	  ArrayList<photopagesearchbind> arraylist = new ArrayList<photopagesearchbind>();

	// Closing the screen cancels the task, and onPostExecute is then skipped.
	@Override
	protected void onCancelled() {
		super.onCancelled();
		commonfns.dismissattached(pd);
	}

	@Override
	protected void onPostExecute(Object result) {

		super.onPostExecute(result);
		if(!this.isCancelled())
		try {
			// The progress dialog is dismissed in its own try, so a failure there does not stop
			// the view updates below.
			try{
			pd.dismiss();
			}catch(Exception e){}
			
			
			try{
			if(!reviewhide)
			{
				LinearLayout post_review_linear = (LinearLayout)findViewById(R.id.post_review_linear);
				post_review_linear.setVisibility(View.VISIBLE);
			}
			
			if(reviewhide)
			{
				LinearLayout reviewsbtn_linear = (LinearLayout) findViewById(R.id.reviewsbtn);
				reviewsbtn_linear.setVisibility(View.GONE);
				LinearLayout critixuserlinear_linear = (LinearLayout) findViewById(R.id.critixuserlinear);
				critixuserlinear_linear.setVisibility(View.INVISIBLE);
				
				
				
			}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			try{
				// Any of the four active or inactive spellings shows the waiting button and skips
				// the rating and wishlist logic. With a wait count of 12, the text is "Waiting
				// (12)". The inactive forms also add a tick and disable the button. If
				// MovieDetails was missing, this value is null and the catch below skips all
				// button setup.
				if(Movie_User_Waiting.equals("active") || Movie_User_Waiting.equals("Active") || Movie_User_Waiting.equals("Inactive") || Movie_User_Waiting.equals("inactive"))
				{
					waiting_btn.setVisibility(Button.VISIBLE);
					// A non-numeric count makes parseInt throw into the catch below, which skips
					// the rest of this button setup.
					if(Integer.parseInt(Movie_TotalUsers_Wait)>0)
					waiting_btn.setText("Waiting ("+Movie_TotalUsers_Wait+")");
					
					if(Movie_User_Waiting.equals("Inactive") || Movie_User_Waiting.equals("inactive"))
					{
	        			waiting_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greentick, 0, 0, 0);
	        			waiting_btn.setEnabled(false);
	        			if(Integer.parseInt(Movie_TotalUsers_Wait)>0)
	        			waiting_btn.setText("Waiting"+"  ("+Movie_TotalUsers_Wait+") ");	
					}
				}
				else 
				{
					// The rating summary is shown only when AverageRating is not "0". For example,
					// AverageRating "3.5" with TotalUsers "20" reads "3.5/5 (20)".
					if(!AverageRating.equals("0"))
					{
					TextView ratingtxt = (TextView) findViewById(R.id.ratingtxt);
					ratingtxt.setText(AverageRating+"/5 ("+TotalUsers+")");
					TextView total_rating_txt = (TextView) findViewById(R.id.total_rating_txt);
					total_rating_txt.setText(TotalUsers);
					LinearLayout reviewstar_linear = (LinearLayout) findViewById(R.id.reviewstar_linear);
					reviewstar_linear.setVisibility(LinearLayout.VISIBLE);
					}

					if(Movie_User_Waiting.equals("Active"))
					{
					}
					
					// Rating "Active" shows all three buttons. Otherwise write-review is hidden,
					// and for a released movie (reviewhide false) watched gets a tick and wishlist
					// is disabled.
					if(Movie_User_Rating.equals("Active") )
					{
						writereviewbtn.setVisibility(Button.VISIBLE);
						watched_btn.setVisibility(Button.VISIBLE);
						wishlist_btn.setVisibility(Button.VISIBLE);
					}
					else
					{
						writereviewbtn.setVisibility(Button.GONE);
						wishlist_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						if(!reviewhide)
						{
						watched_btn.setVisibility(Button.VISIBLE);
						watched_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greentick, 0, 0, 0);
						wishlist_btn.setVisibility(Button.VISIBLE);
						wishlist_btn.setEnabled(false);
						wishlist_btn.setBackgroundResource(R.drawable.bluelight);
						}
					}
					
					// Wishlist "Active" shows the count when it is non-zero. For example, "4"
					// gives "Wish List (4)" and "0" gives "Wish List". In the other state,
					// released movies get a disabled button with the same count text.
					if(Movie_User_Wishlist.equals("Active"))
					{
						wishlist_btn.setVisibility(Button.VISIBLE);
						if(Integer.parseInt(Movie_TotalUsers_inWish)==0)
						wishlist_btn.setText("Wish List");
						else
						wishlist_btn.setText("Wish List ("+Movie_TotalUsers_inWish+")");
					}
					else 
					{
 						if(!reviewhide)
 						{
						if(Movie_User_Rating.equals("Active") )
							wishlist_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greentick, 0, 0, 0);
						try{
						if(Integer.parseInt(Movie_TotalUsers_inWish)==0)
						wishlist_btn.setText("Wish List");
							else
						wishlist_btn.setText("Wish List ("+Movie_TotalUsers_inWish+")");
						
						wishlist_btn.setEnabled(false);
						wishlist_btn.setBackgroundResource(R.drawable.bluelight);
 						}
						catch(Exception e){
							e.printStackTrace();
						}
 						}
					}
				}	
				
				}catch(Exception e){
				e.printStackTrace();
			}
			
				ImageView moviepicimg = (ImageView)findViewById(R.id.moviepic);
				imageLoader.displayImage(moviepic, moviepicimg,commonfns.getdisplayoptions());

				
				movienametxt.setText(moviename);
				// Crew rows are rebuilt from scratch on every load. The loop is bounded by both
				// crewnames and crewtitles, because a failed crew detail parse leaves crewtitles
				// shorter.
				crewlinear.removeAllViews();
	          
				
				for(int i=0;i<crewnames.size() && i<crewtitles.size();i++){
		        	
					LinearLayout crew_row = (LinearLayout) getLayoutInflater().inflate(R.layout.crew_row,null);
		         
					crew_row.setId(i);

					
					TextView titletxt = (TextView) crew_row
							.findViewById(R.id.titletxt);
					titletxt.setText(crewnames.get(i).toString());

					TextView valuetxt = (TextView) crew_row
							.findViewById(R.id.valuetxt);
					valuetxt.setText(crewtitles.get(i).toString());
					
					crew_row.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							System.out.println("called: ");
						Intent moviepage=new Intent(movie_profile.this,artist_profile.class);
						Bundle moviedata=new Bundle();
						moviedata.putString("isphotos", "no");
						// The row id is its loop index, which selects the matching entry in
						// crewids for the artist_profile screen.
						moviedata.putString("artistid", crewids.get(v.getId()).toString());
						moviepage.putExtras(moviedata);
						startActivity(moviepage);
						}
					});
	        		crewlinear.addView(crew_row);
		        }
					
				LinearLayout starringlinear = (LinearLayout)findViewById(R.id.starringlinear);
				starringlinear.removeAllViews();
				
				for(int i=0;i<actors.size();i++){
			        	
			        	TextView stars=new TextView(movie_profile.this);
			        	stars.setTextSize(13);
			        	// Actor names always get a trailing comma, which separates them from the
			        	// actress names added after them. Actress and director lists omit the
			        	// comma on their last entry.
			        	stars.setText(actors.get(i).toString()+",");
			        
			        	
			        	starringlinear.addView(stars);
			            
			        }
				for(int i=0;i< actress.size();i++){
		        	
		        	TextView stars=new TextView(movie_profile.this);
		        	stars.setTextSize(13);
		        	if(i!= actress.size()-1)
		        	stars.setText(actress.get(i).toString()+",");
		        	else
		        	stars.setText(actress.get(i).toString());
		            
		        	starringlinear.addView(stars);
		        }		
				
				LinearLayout directorslinear = (LinearLayout)findViewById(R.id.directorslinear);
				directorslinear.removeAllViews();
				for(int i=0;i<directors.size();i++){
		        	
		        	TextView stars=new TextView(movie_profile.this);
		        	stars.setTextSize(13);
		        	if(i!=directors.size()-1)
		        	stars.setText(directors.get(i).toString()+",");
		        	else
			        stars.setText(directors.get(i).toString());	
		        	
		        	
		        	directorslinear.addView(stars);
		          
		         }
				 
				LinearLayout genderslinear = (LinearLayout)findViewById(R.id.genderslinear);
				genderslinear.removeAllViews();
				TextView gendertxt=new TextView(movie_profile.this);
			    gendertxt.setText(genre);
			    genderslinear.addView(gendertxt);
			
				LinearLayout plotlinear = (LinearLayout)findViewById(R.id.plotlinear);
				plotlinear.removeAllViews();
			  TextView plottxt=new TextView(movie_profile.this);
			  // The plot is clipped to two lines here. Tapping the text, or the plot image below,
			  // opens the full text in a dialog.
			  plottxt.setMaxLines(2);
			  plottxt.setText(plot);
			  plotlinear.addView(plottxt);
			  
			  plottxt.setOnClickListener(new OnClickListener() {
					
					@Override
					
					public void onClick(View arg0) {
						final Dialog dialog = new Dialog(movie_profile.this);
						   dialog.setContentView(R.layout.plot_dialog);
						   dialog.setTitle("Plot");
						   TextView view = (TextView) dialog.findViewById(R.id.plottxt);
						   LinearLayout lv = (LinearLayout)dialog.findViewById(R.id.plotFull);
						   WebView wv = new WebView(movie_profile.this.getApplicationContext());
						   // The full plot is wrapped in a justified HTML paragraph and loaded
						   // into a new WebView each time the dialog opens.
						   String text1="<html><body><p align=\"justify\">"+plot+"</p> </body></html>"; 
		   				   wv.loadData(text1, "text/html", "utf-8");
		   				   lv.removeAllViews();
		   				   lv.addView(wv);
						   dialog.show();
					}
				});
			 
			  ImageView plotimage=(ImageView)findViewById(R.id.plotimage);
				plotimage.setOnClickListener(new OnClickListener() {
					
					@Override
					
					public void onClick(View arg0) {
						final Dialog dialog = new Dialog(movie_profile.this);
						   dialog.setContentView(R.layout.plot_dialog);
						   dialog.setTitle("Plot");
						   TextView view = (TextView) dialog.findViewById(R.id.plottxt);
						   LinearLayout lv = (LinearLayout)dialog.findViewById(R.id.plotFull);
						   WebView wv = new WebView(movie_profile.this.getApplicationContext());
						   String text1="<html><body><p align=\"justify\">"+plot+"</p> </body></html>"; 
		   				   wv.loadData(text1, "text/html", "utf-8");
		   				   lv.removeAllViews();
		   				   lv.addView(wv);
						   dialog.show();
					}
				});
			  
			  
			  // The cast grid is bound on every details load with the new arraylist.
			  grid_view_cast.setAdapter(new castImageAdapter(movie_profile.this, arraylist));
		       
			  // Both grids call setExpanded(true) whenever a child view is added, so the expanded
			  // state is reapplied as the adapter adds items.
			  grid_view_cast.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
				
				@Override
				public void onChildViewRemoved(View arg0, View arg1) {
					
				}
				
				@Override
				public void onChildViewAdded(View arg0, View arg1) {
					grid_view_cast.setExpanded(true);
				}
			});
		      
		      grid_view_photos.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
					
					@Override
					public void onChildViewRemoved(View arg0, View arg1) {
						
					}
					
					@Override
					public void onChildViewAdded(View arg0, View arg1) {
						grid_view_photos.setExpanded(true);
					}
				});
		      
		      
				// Runs after each details load to decide whether the Load More button is shown.
				new ImageGallery().execute();
                
			    // Opens the photos tab through its click handler once the photo list is ready. The
			    // handler binds the adapter, because photoloadcheck was just reset.
			    if(isPhotos.equals("not added"))
			    {
			    	
			    	phtsbtn.performClick();
			    	
			    }
			
		} catch (Exception e) {
		}
	}
}
	
	/**
	 * Requests the first photo page for this movie only to read Total_Pages. onPostExecute uses
	 * that value to decide whether the Load More button is shown.
	 */
	public class ImageGallery extends AsyncTask {

		XMLParser parser;
		Document doc;

		ArrayList  link,id;
		String next,prev,cur;
		

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			
			link= new ArrayList();
			
			
			id= new ArrayList();
			
			
		}
		


		@Override
		protected Object doInBackground(Object... params) {

			try {

				HttpPost httppost = new HttpPost("http://www.filmportal.example/webservice/");
				String Xml = commonfns.getxml("1012",movieid,"1");
				StringEntity se = new StringEntity(Xml, HTTP.UTF_8);
				
								
				se.setContentType("text/xml");

							
				httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);

				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);

				BufferedReader r = new BufferedReader(new InputStreamReader(
						httpResponse.getEntity().getContent()));
				StringBuilder xml = new StringBuilder();

				String line = "";

				while ((line = r.readLine()) != null) {
					xml.append(line);
					if(this.isCancelled())
						return null;
				}

				parser = new XMLParser();

				doc = parser.getDomElement(xml.toString());
				
				// If the request or parse fails, the exception is swallowed and next stays null,
				// which onPostExecute reports as No Network.
				Element totalpages = (Element)doc.getElementsByTagName("Total_Pages").item(0);
				next = parser.getElementValue(totalpages);
				
				System.out.println("Next: "+next);

			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			
			
			// The three outcomes: null gives a No Network toast, "1" means a single page so Load
			// More is hidden, and any other value shows it.
			if(next==null){
				Toast.makeText(movie_profile.this, "No Network", 2000).show();
			}
			else if(next.equals("1")){
                  LoadMore.setVisibility(View.GONE);
			}
			else{
				LoadMore.setVisibility(View.VISIBLE);
			}
				
			System.out.println("link: "+moviephotos);
			

		}
	}
 String covernews,moviepic;
 
 @Override 
 protected void onResume() {
 	super.onResume();
 	
 	quickAction  = new QuickAction(movie_profile.this,QuickAction.VERTICAL);
 	 String loginchk_quick="login";
       if(!commonfns.FenberelID.equals("")) {
     	  loginchk_quick="logout";
       }
      
     ActionItem login_item=null;    
       if(!commonfns.FenberelID.equals("")) {
     	  login_item= new ActionItem(login_quick, loginchk_quick,getResources().getDrawable(R.drawable.logout));
        }
        else{
     	   login_item= new ActionItem(login_quick, loginchk_quick,getResources().getDrawable(R.drawable.login));
        }
        
      ActionItem my_prof_item=new ActionItem(my_prof, "My profile",getResources().getDrawable(R.drawable.user_prof_notloged));
       
        quickAction.addActionItem(login_item);
        if(!commonfns.FenberelID.equals("")) {
        	quickAction.addActionItem(my_prof_item);
        }
       
             
       quickAction.setOnActionItemClickListener(new OnActionItemClickListener() {
      	 @Override
           public void onItemClick(QuickAction source, int pos,int actionId) {
      		 
      		 ActionItem actionItem = quickAction.getActionItem(pos);
      		 
      		 // When logged in, the login item asks to confirm a logout. When logged out, it starts
      		 // Facebook authorization, subject to the cd connectivity check.
      		 if(actionId == login_quick){
      		 
      			 if(!commonfns.FenberelID.equals("")) {
 		        		
      				 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(movie_profile.this);
	 					// set title
						alertDialogBuilder.setTitle("Logout");
						 
						// set dialog message
						alertDialogBuilder
							.setMessage("Do you want to logout ?")
							.setCancelable(false)
							.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									// if this button is clicked, log out and restart
									// the current activity
									
									try{
										// The provider logout is attempted, but the local logout
										// does not depend on it. Clearing FenberelID in both the
										// preferences and commonfns is what makes every button
										// treat the user as logged out.
										adapter.getCurrentProvider().logout();
									}catch(Exception e)
									{System.out.println(e);}
									jsondata.edit().putString("FenberelID","").commit();
		 							commonfns.FenberelID="";
									
									// Restarting with the same intent reruns onCreate, so the
									// screen reloads with the logged-out state.
									Intent intent = getIntent();
									finish();
									startActivity(intent);
								}
							  })
							.setNegativeButton("No",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									// if this button is clicked, just close
									// the dialog box and do nothing
									dialog.cancel();
								}
							});
		 					// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder.create();

		 					// show it
								alertDialog.show();
						
      		 
			        	}
      			 else{
              			cd act=new cd(movie_profile.this);
                          		     if(act.isConnectingToInternet()) {
      			                      Toast.makeText(movie_profile.this, "Please Wait",3000).show();
                          		      adapter.authorize(movie_profile.this, Provider.FACEBOOK);
      	                             }else{
                          		      Toast.makeText(movie_profile.this, "No Network",3000).show();
                          		     }
                       
      	                      }
      		 
      		 }
      		 
      		 else {
      		startActivity(new Intent(movie_profile.this,user_profile_activity.class));
      	}	 
        }
      });
       
       
         // The view is looked up again and its listener replaced, so taps open the QuickAction
         // built above.
         login = (ImageView)findViewById(R.id.login);
		if(!commonfns.FenberelID.equals(""))
			{
			// The profile image URL saved by ProfileDataListener replaces the default login icon.
			imageLoader.displayImage(jsondata.getString("prof_img", ""), login);
			
			}
		else
			{login.setImageResource(R.drawable.user_prof_icn);}
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				quickAction.show(v);
			}
		});
 }
 
 /**
  * Builds the slide menu's news rows and its two star images from XML cached in preferences,
  * without any network request.
  */
 public class getcoverpicnewsfromcache extends AsyncTask<Object, Object, Object> {
	   XMLParser parser;
	   Document doc;
	   ArrayList newsimage, newstitle, newsdesc,news_id, News_Web_Url;
	   @Override
	   protected void onPreExecute() {
	    super.onPreExecute();
	    newsimage = new ArrayList();
	    newstitle = new ArrayList();
	    newsdesc =new ArrayList();
	    news_id=new ArrayList();
	    News_Web_Url=new ArrayList();
	   }
	   
	   String Matinee_Star,Matinee_Star_Id;
	   String Fresh_Face_Image,Fresh_Face_Id;
	   @Override
	   protected Object doInBackground(Object... params) {
	    try {
	     // If nothing is cached, the default is a single space. Whatever the parser returns for
	     // it, a failure ends in the catch and the lists stay empty, so no news rows appear.
	     covernews = metrdata.getString("covernews", " ");

	     parser = new XMLParser();
	     doc = parser.getDomElement(covernews.toString());
	     NodeList newslist = doc.getElementsByTagName("F_News");
	     for (int i = 0; i < newslist.getLength(); i++) {

	      Element e = (Element) newslist.item(i);
	      newsimage.add(parser.getValue(e, "F_News_Image"));
	      newstitle.add(parser.getValue(e, "F_News_Title"));
	      newsdesc.add(parser.getValue(e, "F_News_Description"));
	      news_id.add(parser.getValue(e, "F_News_Id"));
	      News_Web_Url.add(parser.getValue(e, "News_Web_Url"));
	     }
	     
	     NodeList starlist = doc.getElementsByTagName("Matinee_Star");
	     // Each star element overwrites the previous values, so only the last Matinee_Star and the
	     // last Fresh_Face are used.
	     for (int i = 0; i < starlist.getLength(); i++) {

	      Element e = (Element) starlist.item(i);
	       Matinee_Star = parser.getValue(e, "Matinee_Star_Image");
	      Matinee_Star_Id = parser.getValue(e, "Matinee_Star_Id");
	     }
	     
	     
	     NodeList freshfacelist = doc.getElementsByTagName("Fresh_Face");
	     for (int i = 0; i < freshfacelist.getLength(); i++) {

	      Element e = (Element) freshfacelist.item(i);
	      Fresh_Face_Image = parser.getValue(e, "Fresh_Face_Image");
	      Fresh_Face_Id = parser.getValue(e, "Fresh_Face_Id");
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
	     
	     LinearLayout newslist = (LinearLayout) menu
	       .findViewById(R.id.newslinearmenu);
	     newslist.removeAllViews();
	     for (int i = 0; i < newstitle.size(); i++) {
	   
	        // The index is copied into a final local, so each click listener keeps its own row
	        // position for NewsPagerActivity.
	        final int temp_index=i;
	      RelativeLayout rowView1 = (RelativeLayout) getLayoutInflater()
	        .inflate(R.layout.news_menu_row, null);

	      TextView headtxt = (TextView) rowView1.findViewById(R.id.label);

	      ImageView imageView1 = (ImageView) rowView1.findViewById(R.id.logo);
	      headtxt.setText(Html.fromHtml(newstitle.get(i).toString()));
	      
	      imageLoader.displayImage(newsimage.get(i).toString(), imageView1,commonfns.getdisplayoptions());
	    	  
	      rowView1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Bundle bundle_review_id = new Bundle();
					// The pager receives all news ids and web URLs plus the tapped position, so it
					// can page through every cached item.
					bundle_review_id.putStringArrayList("arrray_review_id", news_id);
					bundle_review_id.putStringArrayList("News_Web_Url", News_Web_Url);
					bundle_review_id.putInt("pos", temp_index);

		            startActivity(new Intent(movie_profile.this,NewsPagerActivity.class).putExtras(bundle_review_id));
				}
			});
	      newslist.addView(rowView1);
	     }
	     ImageView matineestarimg = 
		       (ImageView) menu.findViewById(R.id.matineestarimg);
	      
	     matineestarimg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The star images use the menu's deferred navigation: the artist intent is
					// stored and launched by onClosed after the menu finishes closing.
					isintent=true;
					
					gotopage=new Intent(movie_profile.this,artist_profile.class);
					Bundle moviedata=new Bundle();
					moviedata.putString("isphotos", "no");
					moviedata.putString("artistid", Matinee_Star_Id);
					gotopage.putExtras(moviedata);
					menu.toggle();
				}
			});
	     imageLoader.displayImage(Matinee_Star, matineestarimg,commonfns.getdisplayoptions());
	     
	     ImageView freshfaceimg = 
	       (ImageView) menu.findViewById(R.id.freshfaceimg);
	     freshfaceimg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					isintent=true;
					
					gotopage=new Intent(movie_profile.this,artist_profile.class);
					Bundle moviedata=new Bundle();
					moviedata.putString("isphotos", "no");
					moviedata.putString("artistid", Fresh_Face_Id);
					gotopage.putExtras(moviedata);
					menu.toggle();
				}
			});
	     imageLoader.displayImage(Fresh_Face_Image, freshfaceimg,commonfns.getdisplayoptions());
	    } catch (Exception e) {
	    }

	   }
	  }

 /**
  * Only position 0 is handled. It shows mDialog and requests the user profile. mDialog must
  * already exist, which ResponseListener.onComplete ensures by creating it just before the call.
  */
 public void Events(int position, String provider) 
 	{

 		switch (position) {
 		
 		// Case statements
 		case 0:

 			mDialog.show();
 			adapter.getUserProfileAsync(new ProfileDataListener());

 			break;
 		
 			
             }
 		
 	}

 	// To receive the profile response after authentication
 	private final class ProfileDataListener implements
 			SocialAuthListener<Profile> {
 		@Override
 		public void onExecute(String provider, Profile t) {
 			try{
 			Log.d("Custom-UI", "Receiving Data");
 			mDialog.dismiss();
 			Profile profileMap = t;
 			// FenberelID is reloaded from preferences, so an id saved by an earlier login is kept
 			// until matineelogin replaces it.
 			commonfns.FenberelID=jsondata.getString("FenberelID", "");
 			
 			// Each profile field is saved with its own commit, and the ids that requests read are
 			// also copied into commonfns.
 			jsondata.edit().putString("fb_id", profileMap.getValidatedId()).commit();
 			commonfns.fb_id=profileMap.getValidatedId();
 			
 			jsondata.edit().putString("fb_name", profileMap.getFullName()).commit();
 			commonfns.fb_name=profileMap.getFullName();
 			
 			jsondata.edit().putString("mail_id", profileMap.getEmail()).commit();
 			commonfns.mail_id=profileMap.getEmail();
 			
 			jsondata.edit().putString("first_name", profileMap.getFirstName()).commit();
 			
 			jsondata.edit().putString("last_name", profileMap.getLastName()).commit();
 			
 			jsondata.edit().putString("prof_img", profileMap.getProfileImageURL()).commit();
 			
 			   // Log in to the backend service
 				
 			    cd act=new cd(movie_profile.this);
        		       if(act.isConnectingToInternet())
        		       {
 			         // matineelogin sends the fresh Facebook id, email and name. Its onPostExecute
 			         // then replays the pending action.
 			         matineeloginobj=new matineelogin();
 			         matineeloginobj.execute();
        		       Toast.makeText(movie_profile.this, "Logging into Filmportal",2000).show(); 
        		       } 
                       else
                       {
                      Toast.makeText(movie_profile.this, "No Network, Try Again",2000).show();
                       }
                       
 		   }catch(Exception e)
 			{
 			}
 		}

 		@Override
 		public void onError(SocialAuthError e) {
 			// A failure dismisses the loading dialog, and no pending action is replayed or
 			// cleared.
 			mDialog.dismiss();
 			Toast.makeText(movie_profile.this, "Error: please try later", 2000).show();
 		}
 		
 	}
 	/**
 	 * Logs the user in to the backend with the Facebook profile. It stores the returned ids in the
 	 * preferences and in commonfns, then refreshes the login UI and replays whichever action was
 	 * pending when the login started.
 	 */
 	public class matineelogin extends AsyncTask<Object, Object, Object> {
 		XMLParser parser;
 		Document doc;
 		@Override 
 		protected void onPreExecute() {
 			super.onPreExecute();
 		}

 		@Override
 		protected Object doInBackground(Object... params) {

 			try {
 				
 				HttpPost httppost = new HttpPost("https://www.filmportal.example/webservice/");
 				String Xml=commonfns.getloginxml("1501",commonfns.fb_id,commonfns.mail_id,commonfns.fb_name);
 				StringEntity se = new StringEntity(Xml, HTTP.UTF_8);
 							
 				se.setContentType("text/xml");

 				httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
 				httppost.setEntity(se);

 				HttpClient httpclient = new DefaultHttpClient();
 				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);

 				BufferedReader r = new BufferedReader(new InputStreamReader(
 						httpResponse.getEntity().getContent()));
 				StringBuilder xml = new StringBuilder();

 				String line = "";

 				while ((line = r.readLine()) != null) {
 					xml.append(line);
 					if(this.isCancelled())
 						return null;
 				}

 				parser = new XMLParser();
 				doc = parser.getDomElement(xml.toString()); // getting DOM element

 				NodeList ratingNodes = doc.getElementsByTagName("User");

 				if (ratingNodes.getLength() > 0) {

 					// Every User element overwrites the same keys, so with several elements the
 					// last one wins.
 					for (int i = 0; i < ratingNodes.getLength(); i++){
 						Element e = (Element) ratingNodes.item(i);
 						
 						 jsondata.edit().putString("fb_id", parser.getValue(e, "FBID")).commit();
 						 commonfns.fb_id=parser.getValue(e, "FBID");
 						 
 						 jsondata.edit().putString("mail_id", parser.getValue(e, "EmailID")).commit();
 						 commonfns.mail_id=parser.getValue(e, "EmailID");
 						 
 						jsondata.edit().putString("FenberelID", parser.getValue(e, "FenberelID")).commit();
  						 commonfns.FenberelID=parser.getValue(e, "FenberelID");
  						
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
 			if(!this.isCancelled())
 			try {

 			      String loginchk_quick="login";
 			       // The replay happens only when a FenberelID came back. The pending name is
 			       // cleared right after its performClick, so each stored action runs at most
 			       // once.
 			       if(!commonfns.FenberelID.equals("")) {
 			     	  loginchk_quick="logout";
 			     	  imageLoader.displayImage(jsondata.getString("prof_img", ""), login);
 			     	 if(user_clicked_options_if_not_lgd.equals("write_review")) {
 			     	  writereviewbtn.performClick();
 			     	  user_clicked_options_if_not_lgd="";
 			     	 }
 			     	else if(user_clicked_options_if_not_lgd.equals("waiting")) {
 			     	  waiting_btn.performClick();
 			     	  user_clicked_options_if_not_lgd="";
 			     	 }
 			     	 else if(user_clicked_options_if_not_lgd.equals("wishlist")) {
 			     	  wishlist_btn.performClick();
 			     	  user_clicked_options_if_not_lgd="";
 			     	 }
 			       }else
 			       {
 			    	  login.setImageResource(R.drawable.user_prof_icn);	
 			       }
 			      
 			       ActionItem login_item=null;  
 			     if(!commonfns.FenberelID.equals("")) {
 			       login_item = new ActionItem(login_quick, loginchk_quick,getResources().getDrawable(R.drawable.logout));
 			        }
 			        else{
 			          login_item = new ActionItem(login_quick, loginchk_quick,getResources().getDrawable(R.drawable.login));
 			        }
 			       
 			    	// This rebuild always adds the My Profile item, whatever the login state.
 			    	// onResume adds it only when logged in.
 			    	ActionItem my_prof_item = new ActionItem(my_prof,
 			    			"My Profile", getResources().getDrawable(R.drawable.user_prof_notloged));
 			    	quickAction = new QuickAction(movie_profile.this);
 			    	quickAction.addActionItem(login_item);
 			    	quickAction.addActionItem(my_prof_item);
 			    	quickAction
 			    			.setOnActionItemClickListener(new OnActionItemClickListener() {
 			    				@Override
 			    				public void onItemClick(QuickAction source, int pos,
 			    						int actionId) {
 			    					ActionItem actionItem = quickAction.getActionItem(pos);

 			    					if (actionId == login_quick) {
 							        if(!commonfns.FenberelID.equals("")) {
 							        		
 							        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(movie_profile.this);
 					 					// set title
 										alertDialogBuilder.setTitle("Logout");
 										 
 										// set dialog message
 										alertDialogBuilder
 											.setMessage("Do you want to logout ?")
 											.setCancelable(false)
 											.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
 												public void onClick(DialogInterface dialog,int id) {
 													// if this button is clicked, log out and restart
 													// the current activity
 													
 													try{
 														adapter.getCurrentProvider().logout();
 													}catch(Exception e)
 													{System.out.println(e);}
 													jsondata.edit().putString("FenberelID","").commit();
 						 							commonfns.FenberelID="";
 													
 													Intent intent = getIntent();
 													finish();
 													startActivity(intent);
 												}
 											  })
 											.setNegativeButton("No",new DialogInterface.OnClickListener() {
 												public void onClick(DialogInterface dialog,int id) {
 													// if this button is clicked, just close
 													// the dialog box and do nothing
 													dialog.cancel();
 												}
 											});
 					 					// create alert dialog
 										AlertDialog alertDialog = alertDialogBuilder.create();

 					 					// show it
 											alertDialog.show();
 			    							
 			    						  
 			    					}else{
 			                    		cd act=new cd(movie_profile.this);
 			                                 		     if(act.isConnectingToInternet()) {
 			             			                     Toast.makeText(movie_profile.this, "Please Wait",3000).show();
 			                                 		     adapter.authorize(movie_profile.this, Provider.FACEBOOK);
 			             	                             }else{
 			                                 		     Toast.makeText(movie_profile.this, "No Network",3000).show();
 			                                 		     }
 			                     

 			    		        }
 			    				}else {
 			    				
                                 startActivity(new Intent(movie_profile.this,user_profile_activity.class));                      
 			    		     }
 			    			}
 			    		});
 			    	// The login icon's listener is replaced so that it shows the QuickAction just
 			    	// rebuilt.
 			    	login.setOnClickListener(new OnClickListener() {

 						@Override
 						public void onClick(View v) {
 							quickAction.show(v);
 						}
 					});
 			  
 			} catch (Exception e) {
 			}
 		}
 	}

 	// To receive the response after authentication
 	private final class ResponseListener implements DialogListener {
 		/**
 		 * Called when Facebook authorization succeeds. It publishes the adapter through commonfns,
 		 * creates the untitled loading dialog, and only then calls Events, which shows that
 		 * dialog.
 		 */
 		@Override
 		public void onComplete(Bundle values) {
 			Log.d("Custom-UI", "Successful");
 		
 			commonfns.adapter=adapter;	
 			providerName = values.getString("provider");
 			Log.d("Custom-UI", "providername = " + providerName);
 			mDialog = new ProgressDialog(movie_profile.this);
 			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
 			mDialog.setMessage("Loading...");
 			
 			Events(0, providerName);
 		
 		}

 		@Override
 		public void onBack() {
 			Log.d("Custom-UI", "Dialog Closed by pressing Back Key");

 		}

 		@Override
 		public void onCancel() {
 			Log.d("Custom-UI", "Cancelled");
 		}

 		@Override
 		public void onError(SocialAuthError error) {
 			Log.d("Custom-UI", "Error");
 			error.printStackTrace();
 		}

 	}

 	// To get status of message after authentication
 	private final class MessageListener implements SocialAuthListener<Integer> {
 		/**
 		 * Status codes 200, 201 and 204 count as posted. Any other code shows the not-posted toast
 		 * with the provider name.
 		 */
 		@Override
 		public void onExecute(String provider, Integer t) {
 			try{
 			Integer status = t;
 			if (status.intValue() == 200 || status.intValue() == 201
 					|| status.intValue() == 204)
 				Toast.makeText(getApplicationContext(),
 						"Message Posted On " + provider, Toast.LENGTH_LONG)
 						.show();
 			else
 				Toast.makeText(getApplicationContext(),
 						"Message Not Posted " + provider, Toast.LENGTH_LONG)
 						.show();
 		 	}catch(Exception e)
 		 			{
 		 				
 		 			}
 		}

 		@Override
 		public void onError(SocialAuthError e) {

 			Toast.makeText(getApplicationContext(),
 					"Error: please try later", Toast.LENGTH_SHORT).show();
 		}
 	}
 	  /**
 	   * The action that started a login: "write_review", "waiting", "wishlist" or empty.
 	   */
 	  String user_clicked_options_if_not_lgd="";
 	  
 	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 	// The menu key toggles the slide menu. Back closes the menu if it is open, otherwise it runs
 	// the default back handling. Both branches of the back case return true.
 	if (keyCode == KeyEvent.KEYCODE_MENU) {
 	menu.toggle();
 	}
 	if (keyCode == KeyEvent.KEYCODE_BACK) {
 	if (menu.isMenuShowing()) {
 	menu.toggle();
 	} else {
 	super.onKeyDown(keyCode, event);
 	}
 	return true;
 	} else {
 	return super.onKeyDown(keyCode, event);
 	}
 	}
	/**
	 * Cancels the details, review-post, waiting, login and reviews tasks if they have not
	 * finished. Their onCancelled handlers then dismiss any attached progress dialog in place of
	 * onPostExecute.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();
		if(moviedetailsobj!=null)
		if(moviedetailsobj.getStatus()!=Status.FINISHED)
			moviedetailsobj.cancel(true);
		if(post_reviewobj!=null)	
		if(post_reviewobj.getStatus()!=Status.FINISHED)
			post_reviewobj.cancel(true);
		if(add_to_waitingobj!=null)	
			if(add_to_waitingobj.getStatus()!=Status.FINISHED)
				add_to_waitingobj.cancel(true);
		if(matineeloginobj!=null)	
			if(matineeloginobj.getStatus()!=Status.FINISHED)
				matineeloginobj.cancel(true);
		if(get_reviewsobj!=null)	
			if(get_reviewsobj.getStatus()!=Status.FINISHED)
				get_reviewsobj.cancel(true);
	}
 	/**
 	 * Asks whether to share the selected critic review. When logged in, OK sets a permissive
 	 * thread policy. When logged out, it stores the review URL in the static url field and starts
 	 * Facebook authorization.
 	 */
 	public void share() {
 		try {
 			final Dialog dialog = new Dialog(movie_profile.this);
 			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
 			dialog.setContentView(R.layout.dialog_confirm);
 			TextView txt_dialog_text = (TextView) dialog
 					.findViewById(R.id.txt_dialog_text);
 			txt_dialog_text
 					.setText(R.string.do_you_want_to_share_this_review_);
 			Button dialogCancelbutton = (Button) dialog
 					.findViewById(R.id.btn_dialog_cancel);
 			Button dialogButton = (Button) dialog
 					.findViewById(R.id.btn_dialog_ok);
 			// if button is clicked, close the custom dialog
 			dialogButton.setOnClickListener(new OnClickListener() {
 				@Override
 				public void onClick(View v) {
 					String url=str_urldialog;
 					Toast.makeText(getApplicationContext(), str_urldialog , 200).show();
 					
 					 if (!(commonfns.FenberelID.equals(""))) {
 							StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
 							.permitAll().build();
 							StrictMode.setThreadPolicy(policy);
 				if(policy == null)
 				{
 					Toast.makeText(getApplicationContext(),"policy null",200).show();
 					
 				}	
 				 	
 					 }
 	                else{
 	            		 movie_profile.url=url;    	
 	                	 adapter.authorize(movie_profile.this, Provider.FACEBOOK);
 	                	 }
 					
 					// dismiss dialog
 					dialog.dismiss();
 				}

 			});
 			dialogCancelbutton.setOnClickListener(new OnClickListener() {
 				@Override
 				public void onClick(View v) {
 					// dismiss dialog
 					dialog.dismiss();
 				}

 			});
 			// Show dialog
 			dialog.show();
 		}

 		catch (NullPointerException share_null_error) {
 		} catch (Exception share_error) {
 			share_error.printStackTrace();
 			Toast.makeText(getApplicationContext(), "error", 1000).show();
 		}

 	}

/**
 * Adds one clickable row per clip, with thumbnail and title, to the videos section. It runs once
 * per details load, because vidoesloadchk is reset only by moviedetails.
 */
public void videolisting()
{
	if(!vidoesloadchk)
	{
		videoslinear.removeAllViews();
		for(int i=0;i<videourls.size();i++) {

			LinearLayout rowView = (LinearLayout) getLayoutInflater().inflate(
					R.layout.movieprof_video_row, null);

			// The row id is the clip index. The click handler uses it to pick the matching code
			// and title for the video player.
			rowView.setId(i);
			ImageView imageView = (ImageView) rowView.findViewById(R.id.logo);
			
			imageLoader.displayImage(videoimages.get(i).toString(), imageView,commonfns.getdisplayoptions());

			TextView titletxt=(TextView)rowView.findViewById(R.id.titletxt);
			titletxt.setText(videotitles.get(i).toString());
			
			
			
			rowView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent in=new Intent(getApplicationContext(),video_player.class);
					Bundle bundle=new Bundle();
					bundle.putString("video", Video_URl_Code.get(arg0.getId()).toString());
					bundle.putString("title", videotitles.get(arg0.getId()).toString());
					in.putExtras(bundle);
					startActivity(in);
					
				}
			});
			videoslinear.addView(rowView);

}
		// Set after the rows are built, so later Videos taps reuse them until the next details
		// load resets the flag.
		vidoesloadchk=true;
	}
}
 
}
