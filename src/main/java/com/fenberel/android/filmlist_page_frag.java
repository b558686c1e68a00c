/*
 * Shows the film-year categories on one pager page. A background task first shows the list cached
 * in the "metrdata" preferences, then downloads a fresh list from a web service, stores it, and
 * rebuilds the list only when the stored XML changed. Tapping a row opens film_list_details with
 * that row's Year_Id under "selectedcat". The task starts once per fragment instance, when the
 * page first becomes visible, and is cancelled when the view or the fragment is destroyed; three
 * footer buttons move the pager to pages 0, 1 and 2.
 */
package com.fenberel.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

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

public class filmlist_page_frag extends Fragment{

	/**
	 * Static, so every instance of this fragment shares one task reference, and the destroy
	 * callbacks cancel whichever task it holds.
	 */
	static getflmists getflmlistsobj;
	SharedPreferences metrdata;
    Bundle mybundle;
    /**
     * Stays true until the task has been started, which keeps later visibility changes from
     * loading again.
     */
    boolean film_check = true;
    ViewGroup root;
	
    @Override
	public void onSaveInstanceState(Bundle outState) {
    	outState.putString("tab", "filmlist_page_frag");
	    super.onSaveInstanceState(outState);
	}
    
    public static Fragment newInstance() {

    	return new filmlist_page_frag();

	}
    @Override
	public void onDestroyView() {
		super.onDestroyView();
		if(getflmlistsobj != null){
			  // Only a task that is pending or running is cancelled; cancel(true) may interrupt
			  // the thread doing the download.
			  if(getflmlistsobj.getStatus() != AsyncTask.Status.FINISHED){
				  getflmlistsobj.cancel(true);
					
			  }
		}
	}
    @Override
    public void onDestroy()
    {
       super.onDestroy();
        if(getflmlistsobj != null){
  		  if(getflmlistsobj.getStatus() != AsyncTask.Status.FINISHED){
  			  getflmlistsobj.cancel(true);
				
  		  }
        }
    }
    
    private GestureDetector mGestureDetector;

    private static float sideIndexX;
    private static float sideIndexY;
    private int indexListSize;
    private int sideIndexHeight;
    private ArrayList<Object[]> indexList = null;

    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout
		root = (ViewGroup)inflater.inflate(R.layout.film_list, null);
		this.mybundle = savedInstanceState;
			
		metrdata = getActivity().getSharedPreferences("metrdata", Context.MODE_PRIVATE);
		
		getflmlistsobj = new getflmists();
		
		
		LinearLayout homebtn = (LinearLayout)root.findViewById(R.id.homebtn);
		homebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {	
				// Each nav button records the page index in commonfns.currentitem before moving
				// the pager to that page.
				commonfns.currentitem = 0;
				MainActivity.pager.setCurrentItem(0);
			}
		});
		
		LinearLayout Videosbtn = (LinearLayout)root.findViewById(R.id.Videosbtn);
		Videosbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {	
				commonfns.currentitem = 1;
				MainActivity.pager.setCurrentItem(1);
			}
		});
		
		LinearLayout profilebtn = (LinearLayout)root.findViewById(R.id.profilebtn);
		profilebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {	
				commonfns.currentitem = 2;
				MainActivity.pager.setCurrentItem(2);
			}
		});
		
		return root;
			
	}
	@Override
	public void setMenuVisibility(final boolean visible) {
	    super.setMenuVisibility(visible);
	    if (visible) {
	    	try
			{
	    		// load the list only the first time the page is shown
	    		if(film_check)
				{
	    			// A new task is built each time because an AsyncTask can execute only once. If
	    			// root is still null, the task's field initialiser throws, the catch swallows
	    			// it and film_check stays true, so the next visible call tries again.
	    			getflmlistsobj = new getflmists();
	    			getflmlistsobj.execute();
	    			film_check = false;
				}
			}catch(Exception e)
			{
				e.printStackTrace();
				
	    	}
	    }
	}

	public class getflmists extends AsyncTask {
		
		XMLParser parser;
		Document doc;
		/**
		 * Evaluated when the task is constructed, so onCreateView must already have set root.
		 */
		ListView lv1 = (ListView)root.findViewById(R.id.ListView01);
		ProgressDialog pd;
		int catsize = 0;
		String lineinmemory;
		ArrayList Year_Id;
		ArrayList Year_Name;
		
		 
			protected void onPreExecute()
			{
				super.onPreExecute();
				pd = new ProgressDialog(getActivity());
            	
            	// These locals shadow the fields of the same names. The click listener below
            	// captures the local Year_Id, whose indices match the rows of the cached list.
            	ListView lv1 = (ListView)root.findViewById(R.id.ListView01);
            	ArrayList Year_Id = new ArrayList();
            	ArrayList Year_Name = new ArrayList();
            	 
        		// show the cached list first, if there is one
        		lineinmemory = metrdata.getString("filmlists", null);
        		
            	 try
            	 {
            	 	parser = new XMLParser();
                    // With no cache, lineinmemory is null and toString throws into the catch,
                    // which leaves catsize at 0 so the progress dialog is shown.
                    doc = parser.getDomElement(lineinmemory.toString()); 
                   
                    NodeList nl = doc.getElementsByTagName("Movie_Year");
        			 if(nl.getLength() > 0)
        	         {
        				 for(int j=0 ; j<nl.getLength() ; j++)
            			 {
        					 
            		    	 Element e = (Element) nl.item(j);
            	             Year_Id.add(parser.getValue(e, "Year_Id"));
            	             Year_Name.add(parser.getValue(e, "Year_Name"));
            	             
            			 }
        				 lv1.setAdapter(new film_listAdapter(getActivity(),Year_Name));
            	         
            	         lv1.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            					@Override
            					public void onItemClick(AdapterView<?> parent,
            							View view, int position, long id) {
            						Bundle bundle=new Bundle();
            						bundle.putString("selectedcat", Year_Id.get(position).toString());
            						
            						Log.e("FilmListTag", Year_Id.get(position).toString());
            						startActivity(new Intent(getActivity(),film_list_details.class).putExtras(bundle));
            						
            					}
            	           });
        				 
        				 // catsize is the number of cached categories on screen.
        				 catsize = Year_Id.size();
        	         }
            	 }
                 catch (Exception e) {
                	 e.printStackTrace();
                 }
                 if(catsize == 0){
                	 pd.setMessage("Loading Film List, Please Wait..");
                 	 pd.show();
                 }
			 }
			
			 protected Object doInBackground(Object... arg0) {
				 
				 // Stays null unless there is no connection, where it becomes true; onPostExecute
				 // does not read the result.
				 Boolean co = null;
				if(!new cd(getActivity()).isConnectingToInternet())
				{
						co = true;
				}else{
						try{
							HttpPost httppost = new HttpPost("http://www.film-portal.example/webservice/");
							 
							
							 // The request body comes from commonfns.getxml and is posted as UTF-8
							 // with the SOAP 1.2 content type.
							 StringEntity se = new StringEntity(commonfns.getxml("1015", "25"),"UTF-8"); 
							 
							 se.setContentType("text/xml");
							 httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
							
							httppost.setEntity(se); 
							
							HttpClient httpclient = new DefaultHttpClient();
							
							BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);
							
							String line = null;
							
							BufferedReader r = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
							  StringBuilder xml = new StringBuilder();
							  // Lines are joined without separators, and cancellation is checked
							  // after each line so that leaving the page stops the read early.
							  while ((line = r.readLine()) != null) {
								  xml.append(line);
								  if(isCancelled())
								  {
									  return co;
								  }
							  }
							  parser = new XMLParser();
			                  doc = parser.getDomElement(xml.toString()); 
			                  NodeList nl = doc.getElementsByTagName("Movie_Year");
			                  // A response with no Movie_Year elements leaves the fields null and
			                  // the cache untouched, so onPostExecute sees no change.
			                  if(nl.getLength() > 0)
			                  {
			                	  // Parallel lists: index j of Year_Id and of Year_Name come from
			                	  // the same element and match list row j.
			                	  Year_Id = new ArrayList();
			                	  Year_Name = new ArrayList();
			                	for(int j=0 ; j<nl.getLength() ; j++)
				            	{
				            		  Element e = (Element) nl.item(j);
				            		  Year_Id.add(parser.getValue(e, "Year_Id"));
				            		  Year_Name.add(parser.getValue(e, "Year_Name"));
				            	 }
			                	// cache the response for the next start
			                	metrdata.edit().putString("filmlists", xml.toString()).commit();
			            		
			                  }
			         }catch(Exception e)
				 	 {
				 			e.printStackTrace();
				 	}
				}
				return co;
			 }
		
			 // Leaving the page cancels the task, and onPostExecute is then skipped.
			 protected void onCancelled() {
				super.onCancelled();
				commonfns.dismissattached(pd);
			 }

			 protected void onPostExecute(Object result) { 
			 
				super.onPostExecute(result);
				if(!isCancelled()){
					// Uses the same condition under which onPreExecute showed the dialog, so only
					// a shown dialog is dismissed here.
					if(catsize == 0){
						pd.dismiss();
					}
					// If the download failed or was skipped, the cache still holds the list on
					// screen (with none, the check throws into the catch), so it stays.
					try {	         
						// refresh the list only when the downloaded one differs from the cached one
						if(!metrdata.getString("filmlists", null).equals(lineinmemory))
						{
							// Reached when the stored XML now differs from the cached text, or
							// when there was no cache before. In both cases the Year_Id and
							// Year_Name fields hold the downloaded lists.
							ListView lv1 = (ListView)root.findViewById(R.id.ListView01);
							lv1.setAdapter(new film_listAdapter(getActivity(),Year_Name));
				
							lv1.setOnItemClickListener(new AdapterView.OnItemClickListener(){

											@Override
											public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
												Bundle bundle=new Bundle();
												bundle.putString("selectedcat", Year_Id.get(position).toString());
												
												startActivity(new Intent(getActivity(),film_list_details.class).putExtras(bundle));
										}
							});
					  }
					}catch (Exception e) {
						e.printStackTrace();
					}	
				}
				
			 }
		 }
}
