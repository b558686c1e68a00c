/*
 * Fragment page that lists profile category names, showing a cached copy at once and refreshing it
 * from a SOAP web service. The three navigation buttons move the shared MainActivity pager and
 * write the same page index to commonfns.currentitem. The first time the page becomes visible,
 * setMenuVisibility starts a getproflists task. Its onPreExecute fills the ListView from the XML
 * cached under "proflists" in the "metrdata" preferences, doInBackground posts the request and
 * caches a new response, and onPostExecute swaps in the fresh names only when they differ. The
 * task is held in a static field so that destroying the view or the fragment can cancel it.
 */
package com.fenberel.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import org.w3c.dom.NodeList;

public class profile_page_frag extends Fragment{

	ViewGroup root;
	/**
	 * Static, so all instances share the most recently created task; onDestroyView and onDestroy
	 * both cancel it if it has not finished.
	 */
	static getproflists getproflistsobj;
	SharedPreferences metrdata;
	Bundle mybundle;
	/**
	 * Stays true until a task has been started without throwing, so the list loads once per
	 * fragment instance.
	 */
	boolean profilecheck = true;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Tags the saved state with this page's tab name.
		outState. putString("tab","profile_page_frag");
		super.onSaveInstanceState(outState);
	}

	public static Fragment newInstance(){
		return new profile_page_frag();
		
	}
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        // A task that is still PENDING or RUNNING is cancelled with interruption, so the read loop
        // in doInBackground can stop early.
        if(getproflistsobj != null && getproflistsobj.getStatus() != AsyncTask.Status.FINISHED){
        	getproflistsobj.cancel(true);
        }
    }
	@Override
    public void onDestroy() {
        super.onDestroy();
        if(getproflistsobj != null && getproflistsobj.getStatus() != AsyncTask.Status.FINISHED){
        	getproflistsobj.cancel(true);
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		root =  (ViewGroup)inflater.inflate(R.layout.profile_list, null);
		
		mybundle = savedInstanceState;
		metrdata = getActivity().getSharedPreferences("metrdata",Context.MODE_PRIVATE);
	
		LinearLayout homebtn = (LinearLayout) root.findViewById(R.id.homebtn);
		homebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The pager index and commonfns.currentitem always get the same value, here 0; the
				// other two buttons use 1 and 3.
				commonfns.currentitem = 0;
				MainActivity.pager.setCurrentItem(0);
			}
		});
		
		LinearLayout Videosbtn = (LinearLayout) root.findViewById(R.id.Videosbtn);
		Videosbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				commonfns.currentitem = 1;
				MainActivity.pager.setCurrentItem(1);
			}
		});
		
		LinearLayout filmlistbtn = (LinearLayout) root.findViewById(R.id.filmlistbtn);
		filmlistbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				commonfns.currentitem = 3;
				MainActivity.pager.setCurrentItem(3);
			}
		});
		
		 // Created but not executed here; the task that runs is the one built in
		 // setMenuVisibility, since an AsyncTask can execute only once.
		 getproflistsobj = new getproflists();
			
		return root;
	}
	
	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		
		if(visible){
			try {
				// execute runs onPreExecute synchronously on this thread, so if it throws (for
				// example because root or metrdata is not set yet), the catch below runs and
				// profilecheck stays true, letting a later visible call retry.
				if(profilecheck){
					getproflistsobj = new getproflists();
					getproflistsobj.execute();
					profilecheck = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    private ArrayList<Object[]> indexList = null; 
    private int indexListSize;
    private int sideIndexHeight;
    private static float sideIndexX;
    private static float sideIndexY;
    private GestureDetector mGestureDetector;
	  
	  /**
	   * AsyncTask with raw Object types; its fields carry data from onPreExecute and
	   * doInBackground to onPostExecute on the UI thread.
	   */
	  public class getproflists extends AsyncTask{

		  /**
		   * Category_Name is filled only by doInBackground, because onPreExecute fills a local
		   * list of the same name; cachedNames holds the list shown from the cache. Each stays
		   * null when nothing fills it.
		   */
		  ArrayList Category_Name, cachedNames;
		  XMLParser parser;
		  Document doc;
		  ListView lv1;
		  /**
		   * Zero means nothing was shown from the cache, and that decides both showing and
		   * dismissing the progress dialog.
		   */
		  int catsize = 0;
		  ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pd = new ProgressDialog(getActivity());
			 ListView lv1 = (ListView) root.findViewById(R.id.ListView01);
			  final ArrayList Category_Name = new ArrayList();
			  
			  // A null cache makes the toString call below throw; the catch leaves catsize at 0,
			  // so the progress dialog is shown.
			  String lineinmemory = metrdata.getString("proflists", null);
				
				
				try {
					parser = new XMLParser();
					doc = parser.getDomElement(lineinmemory.toString());
					
					
					NodeList nl = doc.getElementsByTagName("Category_Name");
					if(nl.getLength() > 0){
						
						for(int j = 0; j < nl.getLength(); j++){
							Category_Name.add(nl.item(j).getTextContent());
							
						}
					
							lv1.setAdapter(new prof_listAdapter(getActivity(),Category_Name));
							
							lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
							                              long arg3) {

							    	Bundle data = new Bundle();
							    	
							    	// The clicked row position indexes the same list the adapter
							    	// was built from, and that name is passed to
							    	// profile_list_details as selectedcat.
							    	data.putString("selectedcat", Category_Name.get(arg2).toString());
							    	startActivity(new Intent(getActivity(),profile_list_details.class).putExtras(data));
							   
							 
							    }

							  });
						
						// catsize is the count of cached categories shown; onPostExecute compares
						// the fresh names against cachedNames, the names shown.
						catsize = Category_Name.size();
						cachedNames = Category_Name;
					}//nl check
				
				
					
				}catch (Exception e) {
					e.printStackTrace();
				}
				// Example: a cache holding 2 names sets catsize to 2 and no dialog appears; an
				// empty or unreadable cache leaves 0, and the dialog stays up until onPostExecute
				// or onCancelled.
				if(catsize == 0){
					pd.setMessage("Loading Profile List, Please Wait..");
					pd.show();
				}
		}


		@Override
		protected Object doInBackground(Object... params) {
			// Returned as true when offline and null otherwise; onPostExecute does not read it.
			Boolean e = null;
			
			
			cd cd = new cd(getActivity());
			
			// Offline, the field Category_Name stays null, so onPostExecute keeps the cached list.
			if(!cd.isConnectingToInternet()){
				e = true;
				return e;
			}
			else{
				try{
					
					HttpPost httppost = new HttpPost("http://www.film-site.example/webservice/");
					// The request body comes from commonfns.getxml with the arguments shown; the
					// reply below is read line by line, with line breaks dropped.
					StringEntity se = new StringEntity(commonfns.getxml("1030", "25"), "UTF-8");
					se.setContentType("text/xml");
					httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
					httppost.setEntity(se);
					HttpClient httpclient = new DefaultHttpClient();
					BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);
					BufferedReader r = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
			        StringBuilder xml = new StringBuilder();
			        String line = null;
			        // A break on cancel leaves line holding the last text read, so the later null
			        // check fails and nothing is parsed or cached.
			        while ((line = r.readLine()) != null) {
			            xml.append(line);
			            if (isCancelled()) {
			            	break;
			            }
			        }

			        // only a fully read response is parsed and cached
			        if (line == null) {
					parser = new XMLParser();
					doc = parser.getDomElement(xml.toString());
					
					
					NodeList nl = doc.getElementsByTagName("Category_Name");
					if(nl.getLength() > 0){
						
						// Assigned only when at least one name is found, so a reply without names
						// leaves the field null and nothing is cached.
						Category_Name = new ArrayList();
						for(int j = 0; j < nl.getLength(); j++){
							Category_Name.add(nl.item(j).getTextContent());
							
						}
					
					
						// The raw XML is stored rather than the list, so the next onPreExecute
						// parses it again.
						metrdata.edit().putString("proflists",xml.toString()).commit();
					}
			        }
					
				}
				catch (Exception et) {
					et.printStackTrace();
				
				}	
				
				return e;
			}

		}
		
		// Leaving the page cancels the task, and onPostExecute is then skipped.
		@Override
		protected void onCancelled() {
			super.onCancelled();
			commonfns.dismissattached(pd);
		}

		@Override
		protected void onPostExecute(Object e) {
			super.onPostExecute(e);
			
			if(!isCancelled()){
			// The dialog was shown only when catsize was 0, so it is dismissed only in that case.
			if(catsize == 0){
				pd.dismiss();
			}
			
			try{
			// A null Category_Name throws here and is caught, so the shown list is left unchanged.
			// The list is rebuilt only when the names differ from the cached ones.
			if(!Category_Name.equals(cachedNames)){
				
				// ArrayList.equals compares element by element: cached [A, B] and fresh [A, B]
				// skip this rebuild, while fresh [A, B, C] replaces the adapter and the click
				// listener.
				ListView lv1 = (ListView) root.findViewById(R.id.ListView01);
				lv1.setAdapter(new prof_listAdapter(getActivity(),Category_Name));
				
				lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				                              long arg3) {

				    	Bundle data = new Bundle();
				    	
				    	data.putString("selectedcat", Category_Name.get(arg2).toString());
				    	startActivity(new Intent(getActivity(),profile_list_details.class).putExtras(data));
				   
				 
				    }

				  });
			}
			
			} catch (Exception et) {
				et.printStackTrace();
			}
			}
		}
	  }

}
