/*
 * Lists the districts where one movie is showing and opens the place list for the tapped district.
 * onCreate reads the movie id and name from the intent and starts get_palces. Its onPreExecute
 * shows any district XML cached in the metrdata preferences under a key built from the movie id.
 * doInBackground posts a request to the web service and caches a reply that contains districts,
 * and onPostExecute rebinds the list only if the cached XML changed. The district id and name
 * lists are filled in step, so a tapped row's position indexes both.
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
import android.widget.TextView;
import android.widget.Toast;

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

public class now_showing_district extends Activity {
    ListView lv2;
    get_palces get_palcesobj;
    SharedPreferences metrdata;
    /**
     * Set once a download and parse finish without an exception, whether or not any districts were
     * found; while it is true, doInBackground skips the network and returns at once.
     */
    boolean placeloaded = false;
    String Movie_Id;
    String Movie_Name;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        }

        setContentView(R.layout.now_showing_district_place);
        metrdata = getSharedPreferences("metrdata", MODE_PRIVATE);
        lv2 = (ListView) findViewById(R.id.listView1);

        TextView titletxt = (TextView) findViewById(R.id.prof_desc);
        titletxt.setText("SELECT DISTRICT");
        Intent details = getIntent();
        Bundle detailsbndle = details.getExtras();
        // The starting intent must carry extras; Movie_Id keys both the cache and the request, and
        // both values are forwarded on every tap.
        Movie_Id = detailsbndle.getString("Movie_Id");
        Movie_Name=detailsbndle.getString("Movie_Name");

        // When this check fails, a toast is shown and no task starts, so get_palcesobj stays null,
        // which the null test in onDestroy allows for.
        if (new cd(this).isConnectingToInternet()) {
            get_palcesobj = new get_palces(Movie_Id);
            get_palcesobj.execute();
        } else
            Toast.makeText(this, "No Network", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling an unfinished task makes the read loop in doInBackground stop at its next
        // line, so no list update reaches a destroyed screen.
        if (get_palcesobj != null && get_palcesobj.getStatus() != AsyncTask.Status.FINISHED) {
            get_palcesobj.cancel(true);
        }
    }

    public class get_palces extends AsyncTask {
        ProgressDialog pd;
        ArrayList District_Id;
        ArrayList District_Name;
        Document doc;
        XMLParser parser;
        String Movie_ID;

        public get_palces(String movie_Id) {
            Movie_ID = movie_Id;
        }

        /**
         * Holds the cached XML as it was before this run; onPostExecute compares the stored value
         * against it.
         */
        String lineinmemory;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(now_showing_district.this);
            pd.setMessage("Loading Place Details, Please Wait..");
            pd.show();
            District_Id = new ArrayList();
            District_Name= new ArrayList();
            // Runs on the UI thread before the download, so a cached reply is shown at once; with
            // no cached entry lineinmemory is null, toString throws, and the catch leaves the list
            // without an adapter until onPostExecute.
            lineinmemory = metrdata.getString("District_List"+Movie_Id, null);

            try {
                parser = new XMLParser();
                doc = parser.getDomElement(lineinmemory.toString());
                NodeList nl = doc.getElementsByTagName("District");
                if (nl.getLength() > 0) {
                    District_Id = new ArrayList();
                    District_Name = new ArrayList();
                    for (int j = 0; j < nl.getLength(); j++) {
                        Element e = (Element) nl.item(j);
                        District_Id.add(parser.getValue(e, "District_Id").toString());
                        District_Name.add(parser.getValue(e, "District_Name").toString());
                    }
                }

                lv2.setAdapter(new nw_showing_district_Adapter(now_showing_district.this,District_Name));
                // These final copies pin the lists behind this adapter: doInBackground later
                // assigns new lists to the fields, and the click handler must keep indexing the
                // lists these rows were built from.
                final ArrayList cached_Id = District_Id, cached_Name = District_Name;
                lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        Bundle data = new Bundle();
                        data.putString("District_Name", cached_Name.get(arg2).toString());
                        data.putString("District_Id", cached_Id.get(arg2).toString());
                        data.putString("Movie_Id", Movie_Id);
                        data.putString("Movie_Name", Movie_Name);
                        startActivity(new Intent(now_showing_district.this, now_showing_district_place.class).putExtras(data));
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object... place) {
            if (!placeloaded) {
                try {
                    HttpPost httppost = new HttpPost("http://www.cinemaportal.example/webservice/");
                    StringEntity se = new StringEntity(commonfns.getxmlmovie("1251", Movie_ID), "UTF-8");
                    se.setContentType("text/xml");
                    httppost.setHeader("Content-Type", "application/soap+xml;charset=UTF-8");
                    httppost.setEntity(se);
                    HttpClient httpclient = new DefaultHttpClient();
                    BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);
                    BufferedReader r = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                    StringBuilder xml = new StringBuilder();
                    String line = "";
                    // readLine drops line breaks, so the reply is joined into one line; checking
                    // for cancellation after each line lets onDestroy stop a long read early.
                    while ((line = r.readLine()) != null) {
                        xml.append(line);
                        if (isCancelled())
                            return null;
                    }

                    parser = new XMLParser();
                    doc = parser.getDomElement(xml.toString());
                    NodeList nl = doc.getElementsByTagName("District");
                    // Only a reply with at least one District replaces the lists and the cache, so
                    // an empty reply leaves the cached entry and the shown rows as they were.
                    if (nl.getLength() > 0) {
                        District_Id = new ArrayList();
                        District_Name = new ArrayList();
                        for (int j = 0; j < nl.getLength(); j++) {
                            Element e = (Element) nl.item(j);
                            District_Id.add(parser.getValue(e, "District_Id").toString());
                            District_Name.add(parser.getValue(e, "District_Name").toString());
                        }
                        metrdata.edit().putString("District_List"+Movie_Id, xml.toString()).commit();
                    }
                    placeloaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
        protected void onPostExecute(Object s) {
            super.onPostExecute(s);
            if(isCancelled()) return;


            pd.dismiss();

            // The check from onCreate is repeated here; when it fails, the rows from the cache
            // stay as they are.
            if (new cd(now_showing_district.this).isConnectingToInternet()) {

                try {
                    // Example: on a first visit lineinmemory is null and the store now holds the
                    // new reply, so they differ and the fresh lists are bound; if the reply
                    // matches the cache character for character, the rows shown in onPreExecute
                    // stay. With nothing stored at all, getString returns null, the call throws
                    // and the catch leaves the list unchanged.
                    if(!metrdata.getString("District_List"+Movie_Id, null).equals(lineinmemory)){
                        lv2.setAdapter(new  nw_showing_district_Adapter(now_showing_district.this,District_Name));
                        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                Bundle data = new Bundle();
                                // This handler reads the fields at tap time, and they now hold the
                                // lists from doInBackground that back the new adapter.
                                data.putString("District_Name", District_Name.get(arg2).toString());
                                data.putString("District_Id", District_Id.get(arg2).toString());
                                data.putString("Movie_Id", Movie_Id);
                                data.putString("Movie_Name", Movie_Name);
                                startActivity(new Intent(now_showing_district.this, now_showing_district_place.class).putExtras(data));
                            }
                        });                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
