/*
 * Shared helpers and app-wide static state. The builders return SOAP request envelopes for a web
 * service: each is a fixed template whose %s slots fill replaces, in argument order, with escaped
 * values, and each prints the envelope to standard output before building it again for the return
 * value. The rest set up Universal Image Loader, with loader configurations and per-screen display
 * options. Static fields hold user ids, screen size, selected list positions and shared views that
 * other screens read and write; screen_width and screenheight stay 0 until a getloaderconfig
 * variant has run.
 */
package com.fenberel.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;

import org.brickred.socialauth.android.SocialAuthAdapter;

public class commonfns {
	/**
	 * These ids start empty and are not assigned anywhere in this class.
	 */
	static  String fb_id = "",mail_id="";
	static String FenberelID = "";
	static  String fb_name ="";
	static ImageView next = null;
	static ImageView prev = null;
	static int currentitem = 0;
	static boolean videorefreshchk=true;
	static ImageView matineestarimg=null;
	static ImageView freshfaceimg=null;
	static SocialAuthAdapter adapter;
	static ArrayList News_id=null;
	static ArrayList News_Web_Url=null;
	static int news_selected_position=0;
	static int review_selected_position=0;
	static ArrayList review_id;
	static ArrayList Review_Web_Url;
	/**
	 * Written as a side effect of getloaderconfig and getloaderconfig_fast.
	 */
	static int screen_width=0,screenheight=0;
	static String Matinee_Star_Id,Fresh_Face_Id;
	static LinearLayout newslinearmenu;
	/**
	 * The three arguments fill ID, user_id and fb_id in that order; AuthenticationKey and Userid
	 * are always sent empty, as in every template here.
	 */
	public static String get_prof_details__xml(String ID,String user_id,String fb_id1) {
		String xml = "<?xml version='1.0'?><soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'>" +
		 "<soapenv:Header></soapenv:Header>" +
		 "<soapenv:Body>" +
		 "<Request>" +
		 "<ID>%s</ID>"+
		 "<user_id>%s</user_id>"+
		 "<fb_id>%s</fb_id>"+
		 "<AuthenticationKey></AuthenticationKey>"+
		 "<Userid></Userid>"+
		 "</Request>"+
		 "</soapenv:Body>"+
		 "</soapenv:Envelope>";
		System.out.println(fill(xml,ID,user_id,fb_id1));
		return  fill(xml,ID,user_id,fb_id1);
	}
	
	/**
	 * Same as get_prof_details__xml, with a fourth slot for artist_id.
	 */
	public static String get_bcm_fan_xml(String ID,String user_id,String fb_id1,String artist_id) {
		String xml = "<?xml version='1.0'?><soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'>" +
		 "<soapenv:Header></soapenv:Header>" +
		 "<soapenv:Body>" +
		 "<Request>" +
		 "<ID>%s</ID>"+
		 "<user_id>%s</user_id>"+
		 "<fb_id>%s</fb_id>"+
		 "<artist_id>%s</artist_id>"+
		 "<AuthenticationKey></AuthenticationKey>"+
		 "<Userid></Userid>"+
		 "</Request>"+
		 "</soapenv:Body>"+
		 "</soapenv:Envelope>";
		System.out.println(fill(xml,ID,user_id,fb_id1,artist_id));
		return  fill(xml,ID,user_id,fb_id1,artist_id);
	}
	
	/**
	 * The key argument goes into the Params element.
	 */
	public static String getxml(String ID,String key) {
		String xml = "<?xml version='1.0'?><soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'>" +
		 "<soapenv:Header></soapenv:Header>" +
		 "<soapenv:Body>" +
		 "<Request>" +
		 "<ID>%s</ID>"+
		 "<Params>%s</Params>"+
		 "<AuthenticationKey></AuthenticationKey>"+
		 "<Userid></Userid>"+
		 "</Request>"+
		 "</soapenv:Body>"+
		 "</soapenv:Envelope>";
		System.out.println(fill(xml,ID,key));
		return  fill(xml,ID,key);
	}
	/**
	 * The filmid argument goes into the film_id element.
	 */
	public static String getxmlmovie(String ID,String filmid) {
		String xml = "<?xml version='1.0'?><soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'>" +
		 "<soapenv:Header></soapenv:Header>" +
		 "<soapenv:Body>" +
		 "<Request>" +
		 "<ID>%s</ID>"+
		 "<film_id>%s</film_id>"+
		 "<AuthenticationKey></AuthenticationKey>"+
		 "<Userid></Userid>"+
		 "</Request>"+
		 "</soapenv:Body>"+
		 "</soapenv:Envelope>";
		System.out.println(fill(xml,ID,filmid));
		return  fill(xml,ID,filmid);
	}
	
	/**
	 * Three slots, filled in order as ID, Params and film_id.
	 */
	public static String getxml_nowshowing_district_place(String ID,String Params,String Film_id) {
		String xml = "<?xml version='1.0'?><soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'>" +
		 "<soapenv:Header></soapenv:Header>" +
		 "<soapenv:Body>" +
		 "<Request>" +
		 "<ID>%s</ID>"+
		 "<Params>%s</Params>"+
		 "<film_id>%s</film_id>"+
		 "<AuthenticationKey></AuthenticationKey>"+
		 "<Userid></Userid>"+
		 "</Request>"+
		 "</soapenv:Body>"+
		 "</soapenv:Envelope>";
		System.out.println(fill(xml,ID,Params,Film_id));
		return  fill(xml,ID,Params,Film_id);
	}
	
	/**
	 * The place_id and filmid arguments fill place_id and film_id after ID.
	 */
	public static String getxml_moviendplace(String ID,String place_id,String filmid) {
		String xml = "<?xml version='1.0'?><soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'>" +
		 "<soapenv:Header></soapenv:Header>" +
		 "<soapenv:Body>" +
		 "<Request>" +
		 "<ID>%s</ID>"+
		 "<place_id>%s</place_id>"+
		 "<film_id>%s</film_id>"+
		 "<AuthenticationKey></AuthenticationKey>"+
		 "<Userid></Userid>"+
		 "</Request>"+
		 "</soapenv:Body>"+
		 "</soapenv:Envelope>";
		System.out.println(fill(xml,ID,place_id,filmid));
		return  fill(xml,ID,place_id,filmid);
	}
	
	/**
	 * The film_id argument fills the Params element, not a film_id element, and fb_id comes before
	 * user_id in the envelope.
	 */
	public static String get_movie_xml(String ID,String film_id,String fb_id,String user_id) {
		String xml = "<?xml version='1.0'?><soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'>" +
		 "<soapenv:Header></soapenv:Header>" +
		 "<soapenv:Body>" +
		 "<Request>" +
		 "<ID>%s</ID>"+
		 "<Params>%s</Params>"+
		 "<fb_id>%s</fb_id>"+
		 "<user_id>%s</user_id>"+
		 "<AuthenticationKey></AuthenticationKey>"+
		 "<Userid></Userid>"+
		 "</Request>"+
		 "</soapenv:Body>"+
		 "</soapenv:Envelope>";
		System.out.println(fill(xml,ID,film_id,fb_id,user_id));
		return  fill(xml,ID,film_id,fb_id,user_id);
	}
	
	/**
	 * The review text is escaped by fill, so "Tom & Jerry" is sent as "Tom &amp; Jerry";
	 * star_rating is inserted as text unchanged apart from escaping.
	 */
	public static String get_post_review_xml(String ID,String user_id,String fb_id,String film_id,String star_rating,String review) {
		String xml = "<?xml version='1.0'?><soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'>" +
		 "<soapenv:Header></soapenv:Header>" +
		 "<soapenv:Body>" +
		 "<Request>" +
		 "<ID>%s</ID>"+
		 "<user_id>%s</user_id>"+
		 "<fb_id>%s</fb_id>"+
		 "<film_id>%s</film_id>"+
		 "<star_rate>%s</star_rate>"+
		 "<user_review>%s</user_review>"+
		 "<AuthenticationKey></AuthenticationKey>"+
		 "<Userid></Userid>"+
		 "</Request>"+
		 "</soapenv:Body>"+
		 "</soapenv:Envelope>";
		System.out.println(fill(xml,ID,user_id,fb_id,film_id,star_rating,review));
		return  fill(xml,ID,user_id,fb_id,film_id,star_rating,review);
	}
	
	/**
	 * These parameters hide the static fb_id, mail_id and fb_name fields, so the envelope uses the
	 * arguments and the statics are not read or changed.
	 */
	public static String getloginxml(String ID,String fb_id,String mail_id, String fb_name) {
		String xml = "<?xml version='1.0'?><soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'>" +
		 "<soapenv:Header></soapenv:Header>" +
		 "<soapenv:Body>" +
		 "<Request>" +
		 "<ID>%s</ID>"+
		 "<fb_id>%s</fb_id>"+
		 "<mail_id>%s</mail_id>"+
		 "<fb_name>%s</fb_name>"+
		 "<AuthenticationKey></AuthenticationKey>"+
		 "<Userid></Userid>"+
		 "</Request>"+
		 "</soapenv:Body>"+
		 "</soapenv:Envelope>";
		System.out.println(fill(xml,ID,fb_id,mail_id,fb_name));
		return  fill(xml,ID,fb_id,mail_id,fb_name);
	}
	
	/**
	 * Overload of getxml that adds a Page_no element after Params.
	 */
	public static String getxml(String ID,String key,String page_no) {
		String xml = "<?xml version='1.0'?><soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'>" +
		 "<soapenv:Header></soapenv:Header>" +
		 "<soapenv:Body>" +
		 "<Request>" +
		 "<ID>%s</ID>"+
		 "<Params>%s</Params>"+
		 "<Page_no>%s</Page_no>"+
		 "<AuthenticationKey></AuthenticationKey>"+
		 "<Userid></Userid>"+
		 "</Request>"+
		 "</soapenv:Body>"+
		 "</soapenv:Envelope>";
		System.out.println(fill(xml,ID,key,page_no));
		return  fill(xml,ID,key,page_no);
	}
	
	/**
	 * Every value is escaped with TextUtils.htmlEncode before formatting, so characters such as <,
	 * & and quotes cannot break the envelope; "a<b" becomes "a&lt;b". A null value is passed
	 * through, and String.format writes it as the text null. The number of values must match the
	 * %s slots: too few throws MissingFormatArgumentException, and extra ones are ignored.
	 */
	private static String fill(String xml, String... values) {
		Object[] encoded = new Object[values.length];
		for (int i = 0; i < values.length; i++) {
			encoded[i] = values[i] == null ? null : TextUtils.htmlEncode(values[i]);
		}
		// Passing an Object array spreads its elements as separate format arguments, with one
		// element per %s.
		return String.format(xml, encoded);
	}
	
	/**
	 * Disk-cached images are saved as PNG, at most screen size, so quality 10 has no effect on
	 * them. Five worker threads run at NORM_PRIORITY - 2 and take tasks in FIFO order. The weak
	 * memory cache lets the garbage collector reclaim bitmaps, and only one decoded size per URI
	 * is kept in memory.
	 */
	static ImageLoaderConfiguration getloaderconfig(Context context)
	{
		
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screen_width=dm.widthPixels;
		screenheight=dm.heightPixels;
		StorageUtils.getCacheDirectory(context);
		return new ImageLoaderConfiguration.Builder(context)
		        .discCacheExtraOptions(dm.widthPixels,dm.heightPixels, Bitmap.CompressFormat.PNG, 10, null)
		        .threadPoolSize(5)
		        .denyCacheImageMultipleSizesInMemory()
		        .threadPriority(Thread.NORM_PRIORITY - 2)
		        .tasksProcessingOrder(QueueProcessingType.FIFO)
				 .memoryCache(new WeakMemoryCache())
				 .build();
	}
	/**
	 * Identical to getloaderconfig except that the worker threads run at Thread.MAX_PRIORITY.
	 */
	static ImageLoaderConfiguration getloaderconfig_fast(Context context)
	{
		
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screen_width=dm.widthPixels;
		screenheight=dm.heightPixels;
		StorageUtils.getCacheDirectory(context);
		return new ImageLoaderConfiguration.Builder(context)
		        .discCacheExtraOptions(dm.widthPixels,dm.heightPixels, Bitmap.CompressFormat.PNG, 10, null)
		        .threadPoolSize(5)
		        .denyCacheImageMultipleSizesInMemory()
		        .threadPriority(Thread.MAX_PRIORITY)
		        .tasksProcessingOrder(QueueProcessingType.FIFO)
				 .memoryCache(new WeakMemoryCache())
				 .build();
	}
	/**
	 * Takes down a dialog whose task was cancelled. The screen's window may be gone already, and
	 * a task that never ran has no dialog, so only a dialog still attached is dismissed.
	 */
	static void dismissattached(Dialog d) {
		if (d != null && d.getWindow().getDecorView().isAttachedToWindow())
			d.dismiss();
	}

	/**
	 * The loading drawable is shown while an image loads, when the URI is empty and when loading
	 * fails. Resetting the view first keeps a recycled row from showing its previous image. Images
	 * are decoded scaled down by an integer sample factor, use RGB_565 with no alpha at half the
	 * memory of ARGB_8888, and fade in over 200 ms.
	 */
	static DisplayImageOptions getdisplayoptions()
	{
		return new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.loading)
		.showImageOnFail(R.drawable.loading)
		.resetViewBeforeLoading(true)
		.showStubImage(R.drawable.loading)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(200))
		.build();
	}
	/**
	 * Same settings as getdisplayoptions, with loading_fullscreen as the placeholder.
	 */
	static DisplayImageOptions getdisplayoptions_fullscreen()
	{
		return new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.loading_fullscreen)
		.showImageOnFail(R.drawable.loading_fullscreen)
		.resetViewBeforeLoading(true)
		.showStubImage(R.drawable.loading_fullscreen)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(200))
		.build();
	}
	
	/**
	 * Same settings as getdisplayoptions, with the smaller loading_sml placeholder.
	 */
	static DisplayImageOptions getdisplayoptions_videos()
	{
		return new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.loading_sml)
		.showImageOnFail(R.drawable.loading_sml)
		.resetViewBeforeLoading(true)
		.showStubImage(R.drawable.loading_sml)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(200))
		.build();
	}
	
}
