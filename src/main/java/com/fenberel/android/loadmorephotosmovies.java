/*
 * Shows a film's photos as a grid of square thumbnails, fetched page by page from a web service.
 * onCreate reads the film id and starts an ImageGallery task. The task posts an XML request for
 * nextPage, appends each Photo_Url to movie_photos and records the page values. onPostExecute then
 * builds rows of five thumbnails on large screens, or four on others, into the load layout.
 * photosNum and notCompleted live on the activity, so they carry the grid's progress from one task
 * to the next. The Load More button starts the next task, and tapping a thumbnail opens
 * FullScreenViewActivity.
 */
package com.fenberel.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class loadmorephotosmovies extends Activity {
	
    /**
     * nextPage starts at "1", so the first request asks for page one. Each successful response
     * overwrites it with the server's Next_Page text. curPage and TotalPage hold the Current_Page
     * and Total_Pages texts that decide whether the button stays visible.
     */
    String next="1",nextPage="1",TotalPage,curPage;
    LinearLayout load;
    Button LoadMore;
    /**
     * Grows with every load and is never cleared, so it holds all photo URLs fetched so far, in
     * order. Thumbnail view ids and the "position" extra are indexes into it.
     */
    ArrayList movie_photos;
    /**
     * Index in movie_photos of the first photo that has no row yet. It advances by the row width
     * after each row is built.
     */
    int photosNum=0;
    /**
     * Set when the last row built was short. The next onPostExecute then clears the grid and
     * rebuilds it from index 0, so the new photos fill that row first.
     */
    boolean notCompleted=false;
    ScrollView sV;
    ImageLoader imageLoader=ImageLoader.getInstance();
    String movieid;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadmorephotos);
		load=(LinearLayout) findViewById(R.id.load);
		LoadMore=(Button) findViewById(R.id.button1);
		sV=(ScrollView) findViewById(R.id.scrollView1);
		// The loader is configured here, before any task can call displayImage.
		imageLoader.init(commonfns.getloaderconfig(this));
		movie_photos=new ArrayList();

		// If there are no extras, or no "id" extra, movieid stays null and is passed to the
		// request builder unchanged.
		Bundle b = new Bundle();
		b = getIntent().getExtras();
		if(b!=null){
			movieid = b.getString("id");
		}
		
		
		
		// The first page is requested only after the views above are looked up, because
		// onPostExecute writes into them.
		new ImageGallery().execute();
	}
	
	
	/**
	 * Each instance runs one request-and-render cycle: doInBackground runs off the main thread and
	 * onPostExecute runs on it. A new instance is made for every page, so views starts empty each
	 * time and holds only the rows that this run builds.
	 */
	public class ImageGallery extends AsyncTask{
		
		ProgressDialog pd;
		ArrayList photo_urls;
		ArrayList link;
		List views=new ArrayList();
		String next;
		String prev;
		String cur;
		XMLParser parser;
	    Document doc;
	    
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			link= new ArrayList();
			photo_urls= new ArrayList();
			// The dialog is cancelable, so the back key can close it; onPostExecute dismisses it
			// whether the load succeeded or failed.
			pd=new ProgressDialog(loadmorephotosmovies.this);    
			pd.setTitle("Processing...");
			pd.setMessage("Please wait.");
			pd.setCancelable(true);
			pd.setIndeterminate(true);
			pd.show();
		}
		@Override
		protected Object doInBackground(Object... params) {
			try{
				HttpPost httppost =new HttpPost("http://www.filmportal.example/webservice/");
				StringEntity se =null;
				// The request body comes from commonfns.getxml, with the literal "1012", the
				// film id and the page to fetch.
				se= new StringEntity(commonfns.getxml("1012", movieid, nextPage), "UTF-8");
			    se.setContentType("text/xml");
			    httppost.setHeader("Content-Type", "application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);
			 HttpClient httpclient = new DefaultHttpClient();
             BasicHttpResponse httpResponse = (BasicHttpResponse)httpclient.execute(httppost); 
			
             // The whole body is read into one string with line breaks dropped. Cancellation is
             // checked after each line; once the task is cancelled, AsyncTask skips onPostExecute.
             BufferedReader r = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
             StringBuilder total = new StringBuilder();
             String line;
             while ((line = r.readLine()) != null) {
            	    total.append(line);
            	    if( isCancelled() )return null;
            	    
             }
             parser=new XMLParser();
             doc = parser.getDomElement(total.toString());
             NodeList N1 = doc.getElementsByTagName("Image");	
             System.out.println("Image Length: "+N1.getLength());
            
            // Each Image element adds its Photo_Url after the photos of earlier pages, so the
            // indexes of earlier photos never shift.
            for (int i = 0; i < N1.getLength(); i++){
            	     	Element e = (Element) N1.item(i);
            	     	movie_photos.add(parser.getValue(e, "Photo_Url").toString());
            	     	photo_urls.add(parser.getValue(e, "Photo_Url").toString());
            	     	}
            
            
            // Only the first Next_Page, Total_Pages and Current_Page elements are read, and their
            // values are kept as strings. nextPage becomes the page that the next task requests.
            NodeList N2 = doc.getElementsByTagName("Next_Page");
            Element e = (Element) N2.item(0);
			next=parser.getElementValue(e);
			nextPage=parser.getElementValue(e);
			
			NodeList N3 = doc.getElementsByTagName("Total_Pages");
            Element e3 = (Element) N3.item(0);
			TotalPage=parser.getElementValue(e3);
			
			NodeList N4 = doc.getElementsByTagName("Current_Page");
            Element e4 = (Element) N4.item(0);
			curPage=parser.getElementValue(e4);
			System.out.println("Next: "+next);
			
			System.out.println("link: "+movie_photos);
			}
			catch(Exception exp){
				// the page did not come: nextPage, curPage and TotalPage stay as they were
				return exp;
			}
			// Null tells onPostExecute the load succeeded; any exception thrown above is returned
			// in its place.
			return null;
		}
		
		
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		// Scrolls to the bottom before the new rows are added, and again at the end of the method.
		sV.fullScroll(View.FOCUS_DOWN);
		
		pd.dismiss();
		
		// Compares the strings as the server sent them. The button stays visible until the current
		// page text equals the total; after a failed load it shows, to ask for the page again.
		if(result!=null) {
			Toast.makeText(loadmorephotosmovies.this, "No Network", Toast.LENGTH_SHORT).show();
			LoadMore.setVisibility(View.VISIBLE);
		}
		else if(!curPage.equals(TotalPage))
			LoadMore.setVisibility(View.VISIBLE);
		else
			LoadMore.setVisibility(View.GONE);
		
		// large screens show five photos per row, others four
		if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_LARGE)
		{
			
			if(notCompleted) {
				photosNum=0;
				notCompleted=false;
				load.removeAllViews();}
			
			// Builds one row per pass until every photo has a cell. When the grid was cleared
			// above, the rows already shown are built again from index 0.
			while(photosNum<movie_photos.size()) {
			View row=getLayoutInflater().inflate(R.layout.loadmorexml,load,false);
			ImageView iv1=(ImageView) row.findViewById(R.id.imageview1);
			ImageView iv2=(ImageView) row.findViewById(R.id.imageview2);
			ImageView iv3=(ImageView) row.findViewById(R.id.imageview3);
			ImageView iv4=(ImageView) row.findViewById(R.id.imageview4);
			ImageView iv5=(ImageView) row.findViewById(R.id.imageview5);
			LinearLayout l1=(LinearLayout) row.findViewById(R.id.l1);
			LinearLayout l2=(LinearLayout) row.findViewById(R.id.l2);
			LinearLayout l3=(LinearLayout) row.findViewById(R.id.l3);
			LinearLayout l4=(LinearLayout) row.findViewById(R.id.l4);
			LinearLayout l5=(LinearLayout) row.findViewById(R.id.l5);
			
			// Each cell is a square of width/5-8 pixels of the display width; a display 800 pixels
			// wide gives 800/5-8 = 152.
			Display display = ((WindowManager) getApplicationContext()
                  .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                  int width = display.getWidth();
                  
                 
                  
           System.out.println("artist_Photos Size: "+movie_photos.size());         
			
			l1.getLayoutParams().height = width/5-8;
			l1.getLayoutParams().width = width/5-8;
			l2.getLayoutParams().height = width/5-8;
			l2.getLayoutParams().width = width/5-8;
			l3.getLayoutParams().height = width/5-8;
			l3.getLayoutParams().width = width/5-8;
			l4.getLayoutParams().height = width/5-8;
			l4.getLayoutParams().width = width/5-8;
			l5.getLayoutParams().height = width/5-8;
			l5.getLayoutParams().width = width/5-8;	
			
				// A row is full when at least five photos remain from photosNum. With 13 photos,
				// the rows at 0 and 5 are full, but at 10 only three photos remain.
				if(photosNum+5<=movie_photos.size()) {
					// Each view id is set to its index in movie_photos, and the click handlers
					// send that id as "position". Cells left empty keep their layout id.
					iv1.setId(photosNum);
					iv2.setId(photosNum+1);
					iv3.setId(photosNum+2);
					iv4.setId(photosNum+3);
					iv5.setId(photosNum+4);
					
					imageLoader.displayImage(movie_photos.get((photosNum)).toString(),iv1);
					imageLoader.displayImage(movie_photos.get((photosNum+1)).toString(),iv2);
					imageLoader.displayImage(movie_photos.get((photosNum+2)).toString(),iv3);
					imageLoader.displayImage(movie_photos.get((photosNum+3)).toString(),iv4);
					imageLoader.displayImage(movie_photos.get((photosNum+4)).toString(),iv5);
				}

				else {
				    // Only the last row can be short, so size % 5 equals the number of photos
				    // left. With 13 photos, 13 % 5 = 3: iv1 to iv3 are filled, the other two get a
				    // transparent background, and notCompleted is set.
				    switch (movie_photos.size() % 5) { 
						case 1: 
							imageLoader.displayImage(movie_photos.get((photosNum)).toString(),iv1);
							iv1.setId(photosNum);
							notCompleted=true;
							iv2.setBackgroundResource(R.drawable.transparentimage);
							iv3.setBackgroundResource(R.drawable.transparentimage);
							iv4.setBackgroundResource(R.drawable.transparentimage);
							iv5.setBackgroundResource(R.drawable.transparentimage);
							break;
						case 2: 
							imageLoader.displayImage(movie_photos.get((photosNum)).toString(),iv1);
							imageLoader.displayImage(movie_photos.get((photosNum+1)).toString(),iv2);
							iv1.setId(photosNum);
							iv2.setId(photosNum+1);
							iv3.setBackgroundResource(R.drawable.transparentimage);
							iv4.setBackgroundResource(R.drawable.transparentimage);
							iv5.setBackgroundResource(R.drawable.transparentimage);
							notCompleted=true;
							break;
						case 3: 
							imageLoader.displayImage(movie_photos.get((photosNum)).toString(),iv1);
							imageLoader.displayImage(movie_photos.get((photosNum+1)).toString(),iv2);
							imageLoader.displayImage(movie_photos.get((photosNum+2)).toString(),iv3);
							iv1.setId(photosNum);
							iv2.setId(photosNum+1);
							iv3.setId(photosNum+2);
							iv4.setBackgroundResource(R.drawable.transparentimage);
							iv5.setBackgroundResource(R.drawable.transparentimage);
							notCompleted=true;
							break;
						case 4: 
							imageLoader.displayImage(movie_photos.get((photosNum)).toString(),iv1);
							imageLoader.displayImage(movie_photos.get((photosNum+1)).toString(),iv2);
							imageLoader.displayImage(movie_photos.get((photosNum+2)).toString(),iv3);
							imageLoader.displayImage(movie_photos.get((photosNum+3)).toString(),iv4);
							iv1.setId(photosNum);
							iv2.setId(photosNum+1);
							iv3.setId(photosNum+2);
							iv4.setId(photosNum+3);
							iv5.setBackgroundResource(R.drawable.transparentimage);
							notCompleted=true;
							break;
						default:
							break;
				     }
					
				}
				
				
				// All five listeners read v.getId() at click time, so each one sends the index set
				// above and the full list of URLs fetched so far.
				iv1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i= new Intent(loadmorephotosmovies.this,FullScreenViewActivity.class);
						i.putExtra("position", v.getId());
						i.putExtra("allpics",movie_photos);
						startActivity(i);
					}
				});
				
				iv2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i= new Intent(loadmorephotosmovies.this,FullScreenViewActivity.class);
						i.putExtra("position", v.getId());
						i.putExtra("allpics",movie_photos);
						
						startActivity(i);
					}
				});
				
				iv3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i= new Intent(loadmorephotosmovies.this,FullScreenViewActivity.class);
						i.putExtra("position", v.getId());
						i.putExtra("allpics",movie_photos);
						
						startActivity(i);
					}
				});
				
				iv4.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i= new Intent(loadmorephotosmovies.this,FullScreenViewActivity.class);
						i.putExtra("position", v.getId());
						i.putExtra("allpics",movie_photos);
						
						startActivity(i);
					}
				});
				
				iv5.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i= new Intent(loadmorephotosmovies.this,FullScreenViewActivity.class);
						i.putExtra("position", v.getId());
						i.putExtra("allpics",movie_photos);
						
						startActivity(i);
					}
				});
				
				// The rows are collected first and added to load only after the loop ends.
				views.add(row);	
			
			// photosNum advances past a short row too; with 13 photos it goes from 10 to 15, which
			// ends the loop.
			photosNum+=5;
			
			}
		}
		
		else{
			
			// Same rebuild rule as the large-screen branch, with rows of four.
			if(notCompleted) {
				photosNum=0;
				notCompleted=false;
				load.removeAllViews();}
			
			while(photosNum<movie_photos.size()) {
			View row=getLayoutInflater().inflate(R.layout.loadmorexml,load,false);
			ImageView iv1=(ImageView) row.findViewById(R.id.imageview1);
			ImageView iv2=(ImageView) row.findViewById(R.id.imageview2);
			ImageView iv3=(ImageView) row.findViewById(R.id.imageview3);
			ImageView iv4=(ImageView) row.findViewById(R.id.imageview4);
			LinearLayout l1=(LinearLayout) row.findViewById(R.id.l1);
			LinearLayout l2=(LinearLayout) row.findViewById(R.id.l2);
			LinearLayout l3=(LinearLayout) row.findViewById(R.id.l3);
			LinearLayout l4=(LinearLayout) row.findViewById(R.id.l4);
			
			Display display = ((WindowManager) getApplicationContext()
                  .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                  int width = display.getWidth();
                  
                 
                  
           System.out.println("artist_Photos Size: "+movie_photos.size());         
			
			// Square cells of width/4-4 pixels; a display 800 pixels wide gives 800/4-4 = 196.
			l1.getLayoutParams().height = width/4-4;
			l1.getLayoutParams().width = width/4-4;
			l2.getLayoutParams().height = width/4-4;
			l2.getLayoutParams().width = width/4-4;
			l3.getLayoutParams().height = width/4-4;
			l3.getLayoutParams().width = width/4-4;
			l4.getLayoutParams().height = width/4-4;
			l4.getLayoutParams().width = width/4-4;
			
			
				// With 10 photos, the rows at 0 and 4 are full; at 8, 8+4 > 10, so the short-row
				// case below runs.
				if(photosNum+4<=movie_photos.size()) {
					iv1.setId(photosNum);
					iv2.setId(photosNum+1);
					iv3.setId(photosNum+2);
					iv4.setId(photosNum+3);
					imageLoader.displayImage(movie_photos.get((photosNum)).toString(),iv1);
					imageLoader.displayImage(movie_photos.get((photosNum+1)).toString(),iv2);
					imageLoader.displayImage(movie_photos.get((photosNum+2)).toString(),iv3);
					imageLoader.displayImage(movie_photos.get((photosNum+3)).toString(),iv4);
				}

				else {
				    // Here size % 4 gives the photos left in the last row. With 10 photos, 10 % 4
				    // = 2: iv1 and iv2 are filled, iv3 and iv4 are made transparent, and
				    // notCompleted is set.
				    switch (movie_photos.size() % 4) { 
						case 1: 
							imageLoader.displayImage(movie_photos.get((photosNum)).toString(),iv1);
							iv1.setId(photosNum);
							notCompleted=true;
							iv2.setBackgroundResource(R.drawable.transparentimage);
							iv3.setBackgroundResource(R.drawable.transparentimage);
							iv4.setBackgroundResource(R.drawable.transparentimage);
							break;
						case 2: 
							imageLoader.displayImage(movie_photos.get((photosNum)).toString(),iv1);
							imageLoader.displayImage(movie_photos.get((photosNum+1)).toString(),iv2);
							iv1.setId(photosNum);
							iv2.setId(photosNum+1);
							notCompleted=true;
							iv3.setBackgroundResource(R.drawable.transparentimage);
							iv4.setBackgroundResource(R.drawable.transparentimage);
							break;
						case 3: 
							imageLoader.displayImage(movie_photos.get((photosNum)).toString(),iv1);
							imageLoader.displayImage(movie_photos.get((photosNum+1)).toString(),iv2);
							imageLoader.displayImage(movie_photos.get((photosNum+2)).toString(),iv3);
							iv1.setId(photosNum);
							iv2.setId(photosNum+1);
							iv3.setId(photosNum+2);
							iv4.setBackgroundResource(R.drawable.transparentimage);
							notCompleted=true;
							break;
						default:
							break;
				     }
					
				}
				
				
				iv1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i= new Intent(loadmorephotosmovies.this,FullScreenViewActivity.class);
						i.putExtra("position", v.getId());
						i.putExtra("allpics",movie_photos);
						startActivity(i);
					}
				});
				
				iv2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i= new Intent(loadmorephotosmovies.this,FullScreenViewActivity.class);
						i.putExtra("position", v.getId());
						i.putExtra("allpics",movie_photos);
						startActivity(i);
					}
				});
				
				iv3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i= new Intent(loadmorephotosmovies.this,FullScreenViewActivity.class);
						i.putExtra("position", v.getId());
						i.putExtra("allpics",movie_photos);
						startActivity(i);
					}
				});
				
				iv4.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i= new Intent(loadmorephotosmovies.this,FullScreenViewActivity.class);
						i.putExtra("position", v.getId());
						i.putExtra("allpics",movie_photos);
						startActivity(i);
					}
				});
				
				views.add(row);	
			
			// A short row still moves photosNum past the end, for example from 8 to 12 with 10
			// photos.
			photosNum+=4;
			
			}}
		


			// New rows go after the rows from earlier loads, unless the grid was cleared above, in
			// which case they replace them all.
			for(int i=0;i<views.size();i++){
			load.addView((View)views.get(i));
			}
			
			// The listener is set again after every load. Each click requests the current
			// nextPage; after a failed load nextPage is unchanged, so the click asks for the same
			// page again.
			LoadMore.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new ImageGallery().execute();
				}
			});
			sV.fullScroll(View.FOCUS_DOWN);
	}
	}

}
