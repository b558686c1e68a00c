/*
 * Runs an about screen whose five text panels open and close as an accordion, with links out to a
 * website, the app's store page and a feedback email, and hosts a left-side sliding menu for
 * navigation. Menu handlers either store a pending Intent in gotopage and set isintent, or set
 * noaction false with commonfns.currentitem, and then close the menu. The onClosed listener acts
 * on those flags once the menu has shut. A background task parses cached XML from the "metrdata"
 * preferences into news items and two featured artists, and its onPostExecute fills the menu's
 * news list and artist images.
 */
package com.fenberel.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class about extends Activity {
	String covernews;
	/**
	 * isintent and gotopage together form one pending navigation: a handler stores the target
	 * Intent and raises the flag, and onClosed starts that Intent and lowers the flag.
	 */
	boolean isintent = false;
	Intent gotopage;
	/**
	 * false means return to MainActivity at page commonfns.currentitem when the menu closes.
	 * onClosed resets it to true, so a later close with no choice made does nothing.
	 */
	boolean noaction = true;
	SlidingMenu menu;
	ImageView img_igost_web;
	/**
	 * This is the library's shared singleton; it is configured at the init call further down,
	 * before the task that displays images is started.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	TextView txt_about_fenberel,txt_privacypolicy,txt_privacypolicy_clk;
	TextView txt_terms_and_conditions,txt_about_app_clk,txt_app_metromainee,txt_about_fenberel_clk,txt_faq_clk,txt_faq,txt_feedback,txt_rateus,txt_terms_and_conditions_clk;
	/**
	 * Each flag mirrors whether its panel is VISIBLE. The click handlers below read the flag, not
	 * the view, to decide whether to open or close.
	 */
	boolean privacypolicy_open =false,terms_and_conditions_open=false,about_fenberel_open=false,faq_open=false,about_fenberel_app_open=false;
	SharedPreferences metrdata;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// This must run before the background task starts, because doInBackground reads the cached
		// "covernews" XML from this preferences file.
		metrdata = getSharedPreferences("metrdata", MODE_PRIVATE);
		img_igost_web=(ImageView)findViewById(R.id.img_igost);
		txt_app_metromainee = (TextView)findViewById(R.id.txt_app_metromainee);
		txt_about_app_clk = (TextView)findViewById(R.id.txt_about_app_clk);
		txt_privacypolicy = (TextView)findViewById(R.id.txt_privacy);
		txt_privacypolicy_clk = (TextView)findViewById(R.id.txt_privacy_policy_btn);
		txt_about_fenberel = (TextView)findViewById(R.id.txt_metromainee);
		txt_about_fenberel_clk = (TextView)findViewById(R.id.txt_about_fenberel_clk);
		txt_terms_and_conditions = (TextView)findViewById(R.id.txt_conditions);
		txt_terms_and_conditions_clk = (TextView)findViewById(R.id.txt_termsandconditions_clk);
		txt_faq = (TextView)findViewById(R.id.txt_faq);
		txt_faq_clk = (TextView)findViewById(R.id.txt_faq_clk);
		txt_feedback = (TextView)findViewById(R.id.txt_feedback);
		txt_rateus = (TextView)findViewById(R.id.txt_rateus);
		
		
		// The menu is built in code. TOUCHMODE_MARGIN lets a swipe open it only from the screen
		// edge, and SLIDING_CONTENT slides the content area rather than the whole window.
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.7f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.slidingmenu);

		// Every menu.findViewById lookup depends on setMenu having already inflated the
		// slidingmenu layout just above.
		Button nw_showing_btn_sldng = (Button)menu.findViewById(R.id.nw_showing_btn_sldng);
	    nw_showing_btn_sldng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isintent=true;
				gotopage = new Intent(about.this,now_showing.class);
				// Toggling only closes the menu; the Intent is started later by onClosed, so
				// navigation waits until the close has finished.
				menu.toggle();
				
			}
		});
	    
		// Navigation picked in the menu is carried out once the menu has closed
		menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				
				// The activity is finished, then MainActivity is reordered to the front rather
				// than created again, and its static pager is moved to the page the handler chose.
				// For example, the videos entry sets currentitem to 1.
				if(noaction==false){
				noaction=true;
				finish();
				startActivity(new Intent(about.this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				MainActivity.pager.setCurrentItem(commonfns.currentitem);
				}
				if(isintent==true){
					isintent=false;
					startActivity(gotopage);
				}
				
			}});
		
		// BtnSlide lives in the activity's own layout, not in the menu, so it is looked up with
		// the activity's findViewById.
		findViewById(R.id.BtnSlide).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menu.toggle();
			}
		});
		
		LinearLayout homemenu = (LinearLayout)menu.findViewById(R.id.homemenu);
		homemenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The home entry picks page 0 of MainActivity's pager; videos, profile and film
				// list pick 1, 2 and 3.
				noaction=false;
				commonfns.currentitem=0;
				menu.toggle();
			}
		});
		Button talk_btn_sldng = (Button)menu.findViewById(R.id.talk_btn_sldng);
		talk_btn_sldng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(about.this, talkpage.class);
				menu.toggle();
			}
		});
		ImageView aboutus = (ImageView)menu.findViewById(R.id.aboutus);
			aboutus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isintent=true;
				// The target here is this same activity class.
				gotopage = new Intent(about.this,about.class);
				menu.toggle();
			}
		});
		
		
		LinearLayout videosmenu = (LinearLayout)menu.findViewById(R.id.videosmenu);
		videosmenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				noaction=false;
				commonfns.videorefreshchk=true;
				commonfns.currentitem=1;
				menu.toggle();
			}
		});
		
		LinearLayout postreviewmenu = (LinearLayout)menu.findViewById(R.id.postreviewmenu);
		postreviewmenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				menu.toggle();				
				
				
			}
		});
		
		
		
		LinearLayout profilemenu = (LinearLayout)menu.findViewById(R.id.profilemenu);
		profilemenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				noaction=false;
				commonfns.currentitem=2;
				menu.toggle();
			}
		});
		LinearLayout filmlistmenu = (LinearLayout)menu.findViewById(R.id.filmlistmenu);
		filmlistmenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				noaction=false;
				commonfns.currentitem=3;
				menu.toggle();
			}
		});
		
		Button newsbtn_sldng = (Button)menu.findViewById(R.id.newsbtn_sldng);
		newsbtn_sldng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isintent=true;
				gotopage = new Intent(about.this, NewsmoreActivity.class);
				menu.toggle();				
			}
		});
		
		Button reviewbtn_sldng = (Button)menu.findViewById(R.id.reviewbtn_sldng);
		reviewbtn_sldng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isintent=true;
				gotopage = new Intent(about.this, ReviewActivity.class);
				menu.toggle();
				
			}
		});
		
		Button actorbtn_sldng = (Button)menu.findViewById(R.id.actorbtn_sldng);
		actorbtn_sldng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isintent=true;
				gotopage = new Intent(about.this, photospage.class);
				// The actor and actress entries open the same photospage and differ only in the
				// "whose" extra, which is "actor" or "actress".
				Bundle data = new Bundle();
				data.putString("whose", "actor");
				gotopage.putExtras(data);
				menu.toggle();
			}
		});
		Button actressbtn_sldng = (Button)menu.findViewById(R.id.actressbtn_sldng);
		actressbtn_sldng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isintent=true;
				gotopage = new Intent(about.this, photospage.class);
				Bundle data = new Bundle();
				data.putString("whose", "actress");
				gotopage.putExtras(data);
				menu.toggle();
			}
		});
		
		// The loader must be initialised before any displayImage call. That includes the ones in
		// the task's onPostExecute, so this line stays ahead of execute().
		imageLoader.init(commonfns.getloaderconfig(this));
		
		// doInBackground runs off the main thread, and onPostExecute then runs on the main thread,
		// where it is allowed to touch the menu's views.
		new getcoverpicnewsfromcache().execute();
		
		img_igost_web.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = "http://www.studio.example";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		
		txt_rateus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent i = new Intent(Intent.ACTION_VIEW);
				// The market: URI names this app's own package, so the store opens on this app's
				// listing.
				i.setData(Uri.parse("market://details?id="+getPackageName()));
				startActivity(i);
				
			}
		});
		// The five panels act as an accordion. Opening one hides the other four and clears their
		// flags, while closing one only hides itself. Each *_open flag must match its panel's
		// visibility, so a new panel has to be added to every handler.
		txt_privacypolicy_clk.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Example: with FAQ open, a tap here shows privacy, hides FAQ and the other
				// panels, and sets faq_open false. The next FAQ tap then opens FAQ instead of only
				// hiding an already hidden view.
				if (privacypolicy_open == true) {
					txt_privacypolicy.setVisibility(View.GONE);
					privacypolicy_open = false;
					
				} else {
					txt_privacypolicy.setVisibility(View.VISIBLE);
					txt_about_fenberel.setVisibility(View.GONE);
					txt_faq.setVisibility(View.GONE);
					txt_terms_and_conditions.setVisibility(View.GONE);
					txt_app_metromainee.setVisibility(View.GONE);
					about_fenberel_app_open = false;
					about_fenberel_open = false;
					
					privacypolicy_open = true;
					terms_and_conditions_open = false;
					faq_open =false;
			}
			}
		});
		txt_terms_and_conditions_clk.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Same accordion pattern: the closing branch touches only this panel, and the
				// opening branch hides the other four and clears their flags.
				if (terms_and_conditions_open == true) {
					txt_terms_and_conditions.setVisibility(View.GONE);
					terms_and_conditions_open = false;
					
				} else {
					txt_terms_and_conditions.setVisibility(View.VISIBLE);
					terms_and_conditions_open = true;
					
					txt_about_fenberel.setVisibility(View.GONE);
					txt_faq.setVisibility(View.GONE);
					txt_privacypolicy.setVisibility(View.GONE);
					txt_app_metromainee.setVisibility(View.GONE);
					about_fenberel_app_open = false;
					about_fenberel_open = false;
					privacypolicy_open = false;
					faq_open =false;
				}
			}
		});
		txt_about_app_clk.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				if (about_fenberel_app_open == true) {
					txt_app_metromainee.setVisibility(View.GONE);
					about_fenberel_app_open = false;
					
				} else {
					about_fenberel_app_open = true;
					txt_app_metromainee.setVisibility(View.VISIBLE);
					txt_about_fenberel.setVisibility(View.GONE);
					txt_faq.setVisibility(View.GONE);
					txt_privacypolicy.setVisibility(View.GONE);
					txt_terms_and_conditions.setVisibility(View.GONE);
					privacypolicy_open = false;
					terms_and_conditions_open = false;
					about_fenberel_open = false;
					faq_open = false;
				}
			}
		});
		txt_about_fenberel_clk.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				if (about_fenberel_open == true) {
					txt_about_fenberel.setVisibility(View.GONE);
					about_fenberel_open = false;
					
				} else {
					txt_about_fenberel.setVisibility(View.VISIBLE);
					about_fenberel_open = true;
					
					txt_faq.setVisibility(View.GONE);
					txt_privacypolicy.setVisibility(View.GONE);
					txt_terms_and_conditions.setVisibility(View.GONE);
					txt_app_metromainee.setVisibility(View.GONE);
					about_fenberel_app_open = false;
					privacypolicy_open = false;
					terms_and_conditions_open = false;
					faq_open =false;
				}
			}
		});
		txt_faq_clk.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// As in the other handlers, the else branch has to clear all four other flags. A
				// stale true would make that panel's next tap a no-op hide.
				if (faq_open == true) {
					txt_faq.setVisibility(View.GONE);
					faq_open = false;
					
				} else {
					txt_faq.setVisibility(View.VISIBLE);
					faq_open = true;
					
					txt_about_fenberel.setVisibility(View.GONE);
					txt_privacypolicy.setVisibility(View.GONE);
					txt_terms_and_conditions.setVisibility(View.GONE);
					txt_app_metromainee.setVisibility(View.GONE);
					about_fenberel_app_open = false;
					privacypolicy_open = false;
					terms_and_conditions_open = false;
					about_fenberel_open =false;
				}
			}
		});
		txt_feedback.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// ACTION_SENDTO with a mailto: URI narrows the handlers to mail apps.
				// createChooser shows the picker with the "Send Feedback" title.
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","feedback@mail.example", null));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback Fenberel Android");
				startActivity(Intent.createChooser(emailIntent, "Send Feedback"));
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Trace: the menu key toggles and then takes the outer else, returning super's result. The
		// back key returns true whether it closes the menu or passes the event to super, whose
		// result is dropped.
		boolean result = true;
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
	    	result = super.onKeyDown(keyCode, event);
	    }
	    return result;
	}
	/**
	 * Fields filled in doInBackground are read by onPostExecute and by click listeners created
	 * there, so they outlive the task's run.
	 */
	public class getcoverpicnewsfromcache extends AsyncTask{
		XMLParser parser;
		String Matinee_Star,Matinee_Star_Id,Matinee_Star_Name;
		String Fresh_Face_Image,Fresh_Face_Id;
		Document doc;
		ArrayList newsimage,newstitle,newsdesc,news_id,News_Web_Url;
		ArrayList coverpics,covername;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// These lists are created on the main thread before doInBackground starts, so each run
			// begins with empty news lists.
			newsimage = new ArrayList();
			newstitle = new ArrayList();
			newsdesc = new ArrayList();
			news_id = new ArrayList();
			News_Web_Url = new ArrayList();
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			try{
				// If the key is absent the default is a single space. Any exception from parsing
				// is caught below, leaving the lists with whatever had been added before it,
				// possibly nothing.
				covernews = metrdata.getString("covernews", " ");
				parser = new XMLParser();
				doc = parser.getDomElement(covernews.toString());
				NodeList nl1 = doc.getElementsByTagName("F_News");
				if(nl1.getLength()>0){
					newsdesc.clear();
					newsimage.clear();
					newstitle.clear();
					// The five lists are filled in step, so index i refers to the same news item
					// in each.
					for (int temp = 0; temp < nl1.getLength(); temp++) {		
					Element e = (Element)nl1.item(temp);
					
					newsimage.add(parser.getValue(e, "F_News_Image"));
					newstitle.add(parser.getValue(e, "F_News_Title"));
					newsdesc.add(parser.getValue(e, "F_News_Description"));
					news_id.add(parser.getValue(e, "F_News_Id"));
					News_Web_Url.add(parser.getValue(e, "News_Web_Url"));
					}
				}
				// Only the last Matinee_Star element's values survive, since each pass of the loop
				// overwrites the same two fields; Fresh_Face below works the same way.
				NodeList nl11 = doc.getElementsByTagName("Matinee_Star");
				if(nl11.getLength()>0){
					for (int temp = 0; temp < nl11.getLength(); temp++) {		
					Element e = (Element)nl11.item(temp);
					
					Matinee_Star = parser.getValue(e, "Matinee_Star_Image");
					Matinee_Star_Id = parser.getValue(e, "Matinee_Star_Id");
					}
				}
				NodeList nl12 = doc.getElementsByTagName("Fresh_Face");
				if(nl12.getLength()>0){
					for (int temp = 0; temp < nl12.getLength(); temp++) {		
					Element e = (Element)nl12.item(temp);
					
					Fresh_Face_Image = parser.getValue(e, "Fresh_Face_Image");
					Fresh_Face_Id = parser.getValue(e, "Fresh_Face_Id");
					}
				}
			}catch(Exception r){
				r.printStackTrace();
			}
			
			return null;
		}
		
		@Override
	    protected void onPostExecute(Object result) {
	        super.onPostExecute(result);
	        try{
	        LinearLayout newslist = (LinearLayout)menu.findViewById(R.id.newslinearmenu);
	        // Clearing first makes each run replace the menu's news rows instead of appending to
	        // them.
	        newslist.removeAllViews();
	    	for(int i=0;i<newstitle.size();i++){
	    		// The final copy lets each row's listener keep its own index; for example, the
	    		// third row always sends pos 2.
	    		final int temp_index = i;
		RelativeLayout rowView1 = (RelativeLayout)getLayoutInflater().inflate(R.layout.news_menu_row,null);
		TextView headtxt = (TextView)rowView1.findViewById(R.id.label);
		ImageView imageView1 = (ImageView)rowView1.findViewById(R.id.logo);
		// Titles go through Html.fromHtml, so markup inside them is rendered as formatting rather
		// than shown as text.
		headtxt.setText(Html.fromHtml(newstitle.get(i).toString()));
		
		imageLoader.displayImage(newsimage.get(i).toString(), imageView1, commonfns.getdisplayoptions());
		rowView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle bundle_review_id=new Bundle();
				// The whole id and URL lists are passed, and pos is the tapped row's index into
				// both of them.
				bundle_review_id.putStringArrayList("arrray_review_id",  news_id);
				bundle_review_id.putStringArrayList("News_Web_Url", News_Web_Url);
				bundle_review_id.putInt("pos",temp_index);
				startActivity(new Intent(about.this, NewsPagerActivity.class).putExtras(bundle_review_id));
			}
		});
		newslist.addView(rowView1);
	    	}
	        }catch(Exception r){
	        	r.printStackTrace();
	        }
			// A separate try block means a failure while building news rows does not stop the
			// artist images from being set up.
			try{
				ImageView matineestarimg = (ImageView)menu.findViewById(R.id.matineestarimg);
				matineestarimg.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The artist taps use the same pending-Intent path, so artist_profile
						// opens only after the menu closes. The artist id is read from the task's
						// field at the moment of the click.
						isintent=true;
						gotopage = new Intent(about.this,artist_profile.class);
						Bundle moviedata = new Bundle();
						moviedata.putString("isphotos","no");
						moviedata.putString("artistid",Matinee_Star_Id);
						gotopage.putExtras(moviedata);
						menu.toggle();
					}
				});
				imageLoader.displayImage(Matinee_Star, matineestarimg, commonfns.getdisplayoptions());
				
				ImageView freshfaceimg = (ImageView)menu.findViewById(R.id.freshfaceimg);
				freshfaceimg.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						isintent=true;
						gotopage = new Intent(about.this,artist_profile.class);
						Bundle moviedata = new Bundle();
						moviedata.putString("isphotos","no");
						moviedata.putString("artistid",Fresh_Face_Id);
						gotopage.putExtras(moviedata);
						menu.toggle();
					}
				});
				imageLoader.displayImage(Fresh_Face_Image, freshfaceimg, commonfns.getdisplayoptions());
				
			}catch(Exception r){
				r.printStackTrace();
			}
		}
	}
}
