/*
 * Lists the places of one district, given by District_Id in the launching Intent, first from a
 * cached XML copy and then from a fresh web-service reply. onPreExecute parses the XML stored
 * under "Place_List" plus the district id and binds it at once. doInBackground posts the request
 * from commonfns.getxml, rebuilds the Place_Id and Place_Name lists and overwrites that cache.
 * onPostExecute rebinds only when the stored XML now differs from what was shown, and tapping a
 * row opens now_showing_district_place_theaters with that place's id and name.
 */
package com.fenberel.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

public class now_showing_list_all_dist extends Activity {
	
	ListView lv2;
	SharedPreferences metrdata;
	get_palces get_palcesobj;
	
	/**
	 * District_Id keys both the cache entry and the request body, so each district keeps its own
	 * cached list.
	 */
	String District_Name,District_Id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
		      setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		  }
		setContentView(R.layout.now_showing_district_place);

		metrdata = getSharedPreferences("metrdata", MODE_PRIVATE);
		
		Intent details = getIntent();
		Bundle detailsbndle = details.getExtras();
		District_Name = detailsbndle.getString("District_Name");
		District_Id = detailsbndle.getString("District_Id");
		
				
		
	    
	    lv2=(ListView) findViewById(R.id.listView1);

	    get_palcesobj = new get_palces();
	    get_palcesobj.execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cancels the task only while it is still pending or running, so a closed screen ends the
		// download and skips onPostExecute.
		if(null!=get_palcesobj && get_palcesobj.getStatus()!=AsyncTask.Status.FINISHED){
			get_palcesobj.cancel(true);
		}
	}
	
	// Download XML file from URL
	 public class get_palces extends AsyncTask {

	    	/**
	    	 * Parallel lists: index i of Place_Id belongs to index i of Place_Name, and both
	    	 * follow the order of Place elements in the XML.
	    	 */
	    	ArrayList Place_Name;
	    	ArrayList Place_Id;
		    /**
		     * Holds the cached XML as it was before this load; onPostExecute compares the new
		     * cache against it to decide whether to rebind.
		     */
		    String lineinmemory;
			XMLParser parser;
		    ProgressDialog pd;
			Document doc;
		    		  

		        @Override
		        protected void onPreExecute() {
		            super.onPreExecute();
		            
		            pd = new ProgressDialog(now_showing_list_all_dist.this);
		            pd.setMessage("Loading Place Details, Please Wait..");
		            pd.show();
		            
		            // Both lists start empty before the cache is read, so they are never null once
		            // the task runs.
		            Place_Id = new ArrayList();
				    Place_Name = new ArrayList();
		            
		            // Show the cached list for this district first
		            lineinmemory = metrdata.getString("Place_List"+District_Id, null);
		            try{
		            	
		            	parser = new XMLParser();
		    			// On a first visit nothing is cached, lineinmemory is null and toString
		    			// throws; the catch then skips the cached binding and the list stays empty
		    			// until onPostExecute.
		    			doc = parser.getDomElement(lineinmemory.toString());
		    			
		            
		            	NodeList nl = doc.getElementsByTagName("Place");

		    			// With cached XML that holds no Place element, the empty lists from above
		    			// are bound and the screen shows no rows.
		    			if(nl.getLength() > 0) {
	    					Place_Id = new ArrayList();
	    					Place_Name = new ArrayList();
	    					
	    					for (int j = 0; j < nl.getLength(); j++ ) {
	    						Element e = (Element) nl.item(j);
			    				Place_Id.add(parser.getValue(e, "Place_Id").toString());
			    				Place_Name.add(parser.getValue(e, "Place_Name").toString());
	    					}
			    			
		    			}
			    		
	    				lv2.setAdapter(new nw_showing_district_Adapter(now_showing_list_all_dist.this,Place_Name));
	    				// The listener keeps its own references because doInBackground assigns new
	    				// lists to the fields; a tap on the cached list still reads the lists that
	    				// built its rows.
	    				final ArrayList cached_Id = Place_Id, cached_Name = Place_Name;
			            lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			                @Override
			                    public void onItemClick(AdapterView<?> parent, View view,
			                            int position, long id) {
			                	Bundle data = new Bundle();
			                	
			                	// The clicked position indexes both parallel lists, matching the
			                	// name the adapter drew at that row.
			                	data.putString("Place_Id",cached_Id.get(position).toString());
			                	data.putString("Place_Name",cached_Name.get(position).toString());
			                	
			                	startActivity(new Intent(now_showing_list_all_dist.this,now_showing_district_place_theaters.class).putExtras(data));
			                 }
			            });
						
		            } catch (Exception ex) {
		            	ex.printStackTrace();
		            }
		        }

		        @Override
		        protected Object doInBackground(Object... args) {
		        	
		            try {
		            	 HttpPost httppost = new HttpPost("http://www.showtimes-service.example/webservice/");
		                
		                // The first argument is a fixed code passed as is, followed by the
		                // district id from the extras.
		                StringEntity se = new StringEntity( commonfns.getxml("1252",District_Id), "UTF-8");
		                se.setContentType("text/xml");
		                httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
		                httppost.setEntity(se);

		                HttpClient httpclient = new DefaultHttpClient();
		                //Execute HTTP Post Request
		                BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);
		                
		                BufferedReader r = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

		                StringBuilder xml = new StringBuilder();
		                String line;
		                while( (line = r.readLine()) != null) {
		                    xml.append(line);
		                    // Checked after each line so a cancelled task stops reading and
		                    // returns without touching the fields or the cache.
		                    if(isCancelled()){
		                		return null;
		                	}
		                }
		                
		                parser = new XMLParser();
		    			doc = parser.getDomElement(xml.toString());
		    			

    					NodeList nl = doc.getElementsByTagName("Place");

		    			// When the reply has no Place element, the fields keep their earlier lists
		    			// and the cache is left as it was.
		    			if(nl.getLength() > 0) {
	    					// New lists are assigned instead of clearing the old ones, so the
	    					// adapter bound in onPreExecute keeps its own lists while this thread
	    					// fills the new ones.
	    					Place_Id = new ArrayList();
	    					Place_Name = new ArrayList();
	    					
	    					for (int j = 0; j < nl.getLength(); j++ ) {
	    						Element e = (Element) nl.item(j);
			    				Place_Id.add(parser.getValue(e, "Place_Id").toString());
			    				Place_Name.add(parser.getValue(e, "Place_Name").toString());
	    					}
			    			
			    			// Overwrites this district's cache with the raw reply; onPostExecute
			    			// reads it back for its comparison.
			    			metrdata.edit().putString("Place_List"+District_Id, xml.toString()).commit();
		    			}
		    		    
		            } catch (Exception ex) {
		            	ex.printStackTrace();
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
		            if(isCancelled()){
	        		}else{
			                pd.dismiss();
			            	try{

			            		// Equal strings mean the reply matched the cached copy, so the
			            		// list already on screen is kept. Example: on a first visit
			            		// lineinmemory is null and the stored reply is not, so the list is
			            		// bound here. If nothing was ever stored, getString returns null,
			            		// equals throws and the catch leaves the list as it is.
			            		if(!metrdata.getString("Place_List"+District_Id, null).equals(lineinmemory)){
				    				lv2.setAdapter(new nw_showing_district_Adapter(now_showing_list_all_dist.this,Place_Name));
						            lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						                @Override
						                    public void onItemClick(AdapterView<?> parent, View view,
						                            int position, long id) {
						                	Bundle data = new Bundle();
						                	
						                	// These read the fields directly, which by now hold
						                	// the lists built from the fresh reply.
						                	data.putString("Place_Id",Place_Id.get(position).toString());
						                	data.putString("Place_Name",Place_Name.get(position).toString());
						                	
						                	startActivity(new Intent(now_showing_list_all_dist.this,now_showing_district_place_theaters.class).putExtras(data));
						                 }
						            });
				    			}
			            	}catch(Exception e){
			            		e.printStackTrace();
			            	}
		    			}
	        		
		        }
	 }

}
