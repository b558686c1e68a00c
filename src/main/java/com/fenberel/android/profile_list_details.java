/*
 * Shows the artists of one category, passed in the "selectedcat" extra, in a searchable list, with
 * a sliding side menu for moving to other pages. getproflists first fills the list from XML cached
 * in the "metrdata" preferences under the category name. It then posts a SOAP request, stores the
 * new response and rebuilds the list only if the stored XML changed. Menu clicks only set the
 * fields noaction, isintent, gotopage and commonfns.currentitem, then close the menu; the menu's
 * close listener acts on them. getcoverpicnewsfromcache fills the menu's news rows and two artist
 * images from cached "covernews" XML.
 */
package com.fenberel.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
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

public class profile_list_details extends Activity {
	
	/**
	 * Runs across three threads in turn: onPreExecute shows the cached list on the UI thread,
	 * doInBackground fetches and parses into arraylistpost and rewrites the cache, and
	 * onPostExecute compares the cache with the snapshot taken in onPreExecute to decide whether
	 * to swap in the fresh list.
	 */
	public class getproflists extends AsyncTask<Object,Object,Object>
	{
		ProgressDialog pd;
		String lineinmemory;
		ListView lv1;
		Document doc;
		XMLParser parser;
		/**
		 * Filled only in doInBackground and read only in onPostExecute, which the framework runs
		 * after it, so the two threads never touch it at once.
		 */
		ArrayList<profilesearchbind> arraylistpost=new ArrayList<profilesearchbind>(); 
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			ListView lv1=(ListView)findViewById(R.id.myListView);
			pd= new ProgressDialog(profile_list_details.this);
			pd.setTitle("Processing...");
			pd.setMessage("Please wait.");
			pd.setCancelable(true);
			pd.setIndeterminate(true);
			pd.show();

			ArrayList<profilesearchbind> arraylist=new ArrayList<profilesearchbind>(); 

			// Snapshot of the cached XML before the fetch. It is null when nothing is cached for
			// this category; toString then throws, the catch below swallows it, and the dialog
			// stays up until onPostExecute dismisses it.
			lineinmemory=metrdata.getString(selcat,null);
			
			try{
				
				parser=new XMLParser();
				doc=parser.getDomElement(lineinmemory.toString());
				NodeList nl=doc.getElementsByTagName("Artist");
				if(nl.getLength()>0)
				{
					
					
				for(int j=0;j<nl.getLength();j++)
				{
					Element e=(Element)nl.item(j);
					
					String actrnme=parser.getValue(e, "A_Nm").toString().trim();
					// Names of two characters or fewer after trimming are dropped, so "Al" is
					// skipped and "Ali" is listed.
					if(actrnme.length()>2)
					{
						profilesearchbind wp=new profilesearchbind(actrnme,parser.getValue(e, "A_Id").toString().trim());
						arraylist.add(wp);	
					}
						
				}
				
				// Declared final so the anonymous TextWatcher can capture it; each keystroke
				// passes the whole field text to the adapter's filter.
				final prof_list_detailsAdapter adapter=new prof_list_detailsAdapter(profile_list_details.this, arraylist);
				lv1.setAdapter(adapter);
				EditText inputSearch = (EditText) findViewById(R.id.inputSearch);
				inputSearch.addTextChangedListener(new TextWatcher() {
					
							
					@Override
					public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
						// When user changed the Text
						
						adapter.filter(cs.toString());	
					}
					
					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
							int arg3) {
						
					}
					
					@Override
					public void afterTextChanged(Editable arg0) {
					}
				});
				// With an empty cached list the dialog stays shown, leaving the fresh fetch as the
				// only way it goes away.
				if(lv1.getCount()<1)
				{
					pd.show();	
				}
				else{
					pd.dismiss();
				}
				}
				
			}
			catch(Exception e) 
			{
				e.printStackTrace();
			}
			
		}

		@Override
		protected Object doInBackground(Object... params) 
		{
			// Offline, the task returns at once without touching the cache, so onPostExecute finds
			// the cache equal to the snapshot and keeps the cached list.
			boolean isInternetPresent = new cd(profile_list_details.this).isConnectingToInternet();
			if(!isInternetPresent)
			{
				return true;
			}
			else{
				try {				
					HttpPost httppost=new HttpPost("http://www.filmservice.example/webservice/");
					// The request body is built by commonfns.getxml from a fixed code and the
					// selected category.
					StringEntity se = new StringEntity(commonfns.getxml("1031",selcat), "UTF-8");
					se.setContentType("text/xml");
					httppost.setHeader("Content-Type", "application/soap+xml;charset=UTF-8");
					httppost.setEntity(se);
					HttpClient httpclient = new DefaultHttpClient();
					BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);
					BufferedReader r = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
					StringBuilder xml = new StringBuilder();
					String line;
					// readLine strips line breaks, so the XML that is parsed and cached is the
					// response's lines joined end to end.
					while ((line = r.readLine()) != null) {
				        xml.append(line);
				        // A cancelled task neither parses nor caches the partial response
				        if (isCancelled()) {
				        	return null;
				        }
				    }	
					
					parser=new XMLParser();
					doc=parser.getDomElement(xml.toString());
					NodeList nl=doc.getElementsByTagName("Artist");
					// The cache is rewritten only when the response holds at least one Artist
					// element, so an empty or failed response leaves the previous cache and list
					// in place.
					if(nl.getLength()>0)
					{
						
						
					for(int j=0;j<nl.getLength();j++)
					{
						Element e=(Element)nl.item(j);
						
						String actrnme=parser.getValue(e, "A_Nm").toString().trim();
						if(actrnme.length()>2)
						{
							profilesearchbind wp=new profilesearchbind(actrnme,parser.getValue(e, "A_Id").toString().trim());
							arraylistpost.add(wp);	
						}
							
					}
					// commit writes synchronously, which is acceptable here because this runs off
					// the UI thread; the write must finish before onPostExecute reads the value
					// back.
					metrdata.edit().putString(selcat, xml.toString()).commit();
					}				
				}
				catch(Exception e)
				{
					e.printStackTrace();	
				}
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Object result) 
		{			
			super.onPostExecute(result);
			if(!isCancelled())
			{
				try{	
					pd.dismiss();
					boolean isInternetPresent = new cd(profile_list_details.this).isConnectingToInternet();
					// The list is replaced only when the stored XML differs from the snapshot. For
					// example, cached "X" and fetched "Y" leave "Y" stored, "Y" differs from "X",
					// so arraylistpost is shown. With nothing cached and no successful fetch, ""
					// is compared with null, which also counts as changed, and an empty list is
					// shown.
					if (!metrdata.getString(selcat, "").equals(lineinmemory) && isInternetPresent) {
						
						
						ListView lv1=(ListView)findViewById(R.id.myListView);
						
						
						final prof_list_detailsAdapter adapter=new prof_list_detailsAdapter(profile_list_details.this, arraylistpost);
	
						lv1.setAdapter(adapter);
						EditText inputSearch = (EditText) findViewById(R.id.inputSearch);
						// The watcher added in onPreExecute stays registered as well and keeps
						// calling filter on the earlier adapter.
						inputSearch.addTextChangedListener(new TextWatcher() {								
									
							@Override
							public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
								// When user changed the Text
								adapter.filter(cs.toString());	
								}								
							@Override
							public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
									int arg3) {
							}
								
							@Override
							public void afterTextChanged(Editable arg0) {
							}
						});
						
					}
					
				}
				catch(Exception e){e.printStackTrace();}
			}
			
		}
		
	}

	private static float sideIndexX;
	private static float sideIndexY;
	/**
	 * Category name from the launching intent; it doubles as the preferences key for that
	 * category's cached XML.
	 */
	String selcat;

	getproflists getproflistsobj;
	
	private ArrayList<Object[]> indexList = null;

	private GestureDetector mGestureDetector;
	private int sideIndexHeight;
	private int indexListSize;
	SharedPreferences metrdata;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	SlidingMenu menu;
	Intent gotopage;
	/**
	 * Set by menu items that open a separate page; onClosed then starts gotopage and clears the
	 * flag, leaving this activity open.
	 */
	boolean isintent=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// The Holo theme exists only from API 11 on, so older devices keep the manifest theme.
		if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		} 
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.profile_list_details);	
		
		// Constructed before metrdata and selcat are set, which is fine because the task reads
		// them only once execute is called further down.
		getproflistsobj =new getproflists();
		
		metrdata = getSharedPreferences("metrdata", MODE_PRIVATE);		
		Bundle data=getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, and the call here would then
		// throw.
		selcat=data.getString("selectedcat");
		
		TextView prof_desc=(TextView)findViewById(R.id.prof_desc);
		prof_desc.setText(selcat.toUpperCase());
		
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.7f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.slidingmenu);
		// When noaction is false, set by the home, videos, profile and film-list items,
		// MainActivity is brought to the front, its pager is moved to commonfns.currentitem, and
		// this activity finishes. noaction is reset first so that a later close does not repeat
		// the jump.
		menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			
			@Override
			public void onClosed() {
				
				if(!noaction)
				{
					noaction=true;
					startActivity(new Intent(profile_list_details.this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
					MainActivity.pager.setCurrentItem(commonfns.currentitem);
					finish();
				}
				
				if(isintent)
				{
					isintent=false;
					startActivity(gotopage);
				}
				
			}
		});

		menu.findViewById(R.id.slidingclick).setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				menu.toggle();
			}
		});
		
		LinearLayout homemenu=(LinearLayout)menu.findViewById(R.id.homemenu);
		homemenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Pager page indices used by the side menu: home 0, videos 1, profile 2, film list
				// 3.
				noaction=false;
				commonfns.currentitem=0;
				menu.toggle();
			}
		});
		
		Button nw_showing_btn_sldng=(Button)menu.findViewById(R.id.nw_showing_btn_sldng);
		nw_showing_btn_sldng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				isintent=true;
				gotopage=new Intent(profile_list_details.this,now_showing.class);
				menu.toggle();
			}
		});
		
		Button talk_btn_sldng=(Button)menu.findViewById(R.id.talk_btn_sldng);
		talk_btn_sldng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				isintent=true;
				gotopage=new Intent(profile_list_details.this,talkpage.class);
				menu.toggle();
			}
		});
		
		ImageView aboutus=(ImageView)menu.findViewById(R.id.aboutus);
		aboutus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				isintent=true;
				gotopage=new Intent(profile_list_details.this,about.class);
				menu.toggle();
			}
		});
		
		LinearLayout videosmenu=(LinearLayout)menu.findViewById(R.id.videosmenu);
		videosmenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				noaction=false;
				commonfns.videorefreshchk=true;
				commonfns.currentitem=1;
				menu.toggle();
			}
		});
		
		// Only closes the menu; with noaction and isintent unchanged, onClosed does nothing.
		LinearLayout postreviewmenu=(LinearLayout)menu.findViewById(R.id.postreviewmenu);
		postreviewmenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				menu.toggle();
			}
		});
		
		LinearLayout profilemenu=(LinearLayout)menu.findViewById(R.id.profilemenu);
		profilemenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{	
				noaction=false;
				commonfns.currentitem=2;				
				menu.toggle();
			}
		});
		
		LinearLayout filmlistmenu=(LinearLayout)menu.findViewById(R.id.filmlistmenu);
		filmlistmenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{	
				noaction=false;
				commonfns.currentitem=3;				
				menu.toggle();
			}
		});
		
		Button newsbtn_sldng=(Button)menu.findViewById(R.id.newsbtn_sldng);
		newsbtn_sldng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{	
				isintent=true;
				gotopage=new Intent(profile_list_details.this,NewsmoreActivity.class);
				
				menu.toggle();
			}
		});
		
		Button reviewbtn_sldng=(Button)menu.findViewById(R.id.reviewbtn_sldng);
		reviewbtn_sldng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{	
				isintent=true;
				gotopage=new Intent(profile_list_details.this,ReviewActivity.class);
				
				menu.toggle();
			}
		});
		
		Button actorbtn_sldng=(Button)menu.findViewById(R.id.actorbtn_sldng);
		actorbtn_sldng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				isintent=true;
				gotopage=new Intent(profile_list_details.this,photospage.class);
				// The actor and actress buttons open the same page, told apart only by the "whose"
				// extra.
				Bundle data=new Bundle();
				data.putString("whose","actor");
				gotopage.putExtras(data);				
				menu.toggle();
			}
		});
		
		Button actressbtn_sldng=(Button)menu.findViewById(R.id.actressbtn_sldng);
		actressbtn_sldng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				isintent=true;
				gotopage=new Intent(profile_list_details.this,photospage.class);
				Bundle data=new Bundle();
				data.putString("whose","actress");
				gotopage.putExtras(data);				
				menu.toggle();
			}
		});
		
		findViewById(R.id.BtnSlide).setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				menu.toggle();
			}
		});
		// The image loader must be initialised before getcoverpicnewsfromcache's onPostExecute
		// calls displayImage.
		imageLoader.init(commonfns.getloaderconfig(this));
		getproflistsobj.execute();
		new getcoverpicnewsfromcache().execute();
		boolean isInternetPresent = new cd(this).isConnectingToInternet();
		if(!isInternetPresent)
		{
			Toast.makeText(this,"No Network", 2000).show();		
		}
		
				
	}
	
	/**
	 * True means a menu close causes no return to MainActivity.
	 */
	boolean noaction=true;	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// cancel(true) interrupts the background thread; doInBackground also checks isCancelled
		// after each line read, so a cancelled fetch stops without writing the cache.
		if (getproflistsobj != null && getproflistsobj.getStatus() != AsyncTask.Status.FINISHED)
		{
			getproflistsobj.cancel(true);
		}		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The menu key toggles the menu and then, not being the back key, still falls through to
		// the default handling below.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			menu.toggle();	
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// Back closes an open menu instead of leaving; otherwise the default handling runs.
			// True is returned in both cases.
			if(menu.isMenuShowing())
			{				
				menu.toggle();

			}
			else {
				super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	/**
	 * Raw cached news XML, written by getcoverpicnewsfromcache on its background thread.
	 */
	String covernews;
	
	/**
	 * Reads only the "covernews" preference and makes no network request. doInBackground parses
	 * the news items and the two featured artists into fields, and onPostExecute builds the menu
	 * rows and image click handlers from them.
	 */
	public class getcoverpicnewsfromcache extends AsyncTask<Object,Object,Object>{
		ArrayList<String> newstitle;
		ArrayList<String> newsimage;
		
		ArrayList<String> newsdesc;
		ArrayList<String> news_id,News_Web_Url;
		
		ArrayList<String> coverpics;
		ArrayList<String> covername;
		Document doc;
		String Matinee_Star;
		String Matinee_Star_Id;
		
		String Fresh_Face_Id;
		String Fresh_Face_Image;
		XMLParser parser;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			newsimage =new ArrayList<String>();
			newstitle =new ArrayList<String>();
			newsdesc =new ArrayList<String>();
			news_id=new ArrayList<String>();			
			News_Web_Url=new ArrayList<String>();
		}
		
		@Override
		protected Object doInBackground(Object... params) 
		{
			try{
				// When the key is missing, a one-space default is parsed; any resulting exception
				// is caught below and the lists stay empty, so no news rows appear.
				covernews=metrdata.getString("covernews", " ");
				
				parser=new XMLParser();
				doc=parser.getDomElement(covernews.toString());
				
				
				NodeList nl1=doc.getElementsByTagName("F_News");
				if(nl1.getLength()>0)
				{
					newsdesc.clear();
					newsimage.clear();
					newstitle.clear();
					
				for(int j=0;j<nl1.getLength();j++)
				{
					Element e=(Element)nl1.item(j);
					newsimage.add(parser.getValue(e, "F_News_Image"));
					newstitle.add(parser.getValue(e, "F_News_Title"));
					newsdesc.add(parser.getValue(e, "F_News_Description"));
					news_id.add(parser.getValue(e, "F_News_Id"));
					News_Web_Url.add(parser.getValue(e, "News_Web_Url"));

				}
				}
				
				NodeList nl11=doc.getElementsByTagName("Matinee_Star");
				if(nl11.getLength()>0)
				{
				// Each pass overwrites the image and id, so with several Matinee_Star elements the
				// last one wins; the same holds for Fresh_Face below.
				for(int j=0;j<nl11.getLength();j++)
				{
					Element e=(Element)nl11.item(j);
					Matinee_Star=parser.getValue(e, "Matinee_Star_Image");
				
					Matinee_Star_Id=parser.getValue(e, "Matinee_Star_Id");
					
				}
				}
				
				NodeList nl12=doc.getElementsByTagName("Fresh_Face");
				if(nl12.getLength()>0)
				{
				for(int j=0;j<nl12.getLength();j++)
				{
					Element e=(Element)nl12.item(j);
					Fresh_Face_Image=parser.getValue(e, "Fresh_Face_Image");
					
					Fresh_Face_Id=parser.getValue(e, "Fresh_Face_Id");
					
				}
				}
				
			}catch(Exception e){e.printStackTrace();}
			
			return null;
		}
		@Override
		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
	
			// Clears earlier rows so that rebuilding the menu does not stack duplicates.
			LinearLayout newslist = (LinearLayout)menu.findViewById(R.id.newslinearmenu);
			newslist.removeAllViews();
			
			for (int i = 0; i<newstitle.size(); i++) 
			{
				// A final copy of i lets each row's click handler remember its own position.
				final  int temp_index= i;
				RelativeLayout rowView1 = (RelativeLayout)getLayoutInflater().inflate(R.layout.news_menu_row, null);
				final TextView headtxt = (TextView) rowView1.findViewById(R.id.label);
				ImageView imageView1 = (ImageView) rowView1.findViewById(R.id.logo);
				headtxt.setText(Html.fromHtml(newstitle.get(i).toString()));

				imageLoader.displayImage(newsimage.get(i).toString(), imageView1,commonfns.getdisplayoptions());
				
				rowView1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						Bundle bundle_review_id=new Bundle();
						// The full id and URL lists are passed along with pos, so the pager opens
						// on the tapped item and can page through the rest.
						bundle_review_id.putStringArrayList("arrray_review_id",news_id);
						bundle_review_id.putStringArrayList("News_Web_Url", News_Web_Url);
						bundle_review_id.putInt("pos",temp_index);
				
							startActivity(new Intent(profile_list_details.this,NewsPagerActivity.class).putExtras(bundle_review_id));
						}
				});
				
				newslist.addView(rowView1);
				
			}
			
			ImageView matineestarimg=(ImageView)menu.findViewById(R.id.matineestarimg);
			matineestarimg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					// Opens the artist page through the menu's close listener; the id stays null
					// if the cached XML had no Matinee_Star element.
					isintent=true;
					gotopage=new Intent(profile_list_details.this,artist_profile.class);
					Bundle moviedata=new Bundle();
					moviedata.putString("isphotos", "no");
					moviedata.putString("artistid",Matinee_Star_Id);
					gotopage.putExtras(moviedata);
					menu.toggle();
				}
			});
			
			imageLoader.displayImage(Matinee_Star, matineestarimg,commonfns.getdisplayoptions());
			
			ImageView freshfaceimg=(ImageView)menu.findViewById(R.id.freshfaceimg);
			freshfaceimg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					isintent=true;
					gotopage=new Intent(profile_list_details.this,artist_profile.class);
					Bundle moviedata=new Bundle();
					moviedata.putString("isphotos", "no");
					moviedata.putString("artistid",Fresh_Face_Id);
					gotopage.putExtras(moviedata);
					menu.toggle();
					
				}
			});
			
			imageLoader.displayImage(Fresh_Face_Image, freshfaceimg,commonfns.getdisplayoptions());
				
		}
	}
}
