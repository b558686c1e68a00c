/*
 * Lists the places within a district and opens a theater screen for the tapped place. onCreate
 * reads the district and, when present, the movie from the intent, then runs get_palces.
 * onPreExecute shows a progress dialog and creates empty lists. doInBackground posts the district
 * and movie ids to the web service and fills the place id and name lists in step from Place
 * elements. onPostExecute binds the names to the list view, and the tap handler picks the next
 * screen by whether a movie id came in.
 */
package com.fenberel.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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

public class now_showing_district_place extends Activity {
    ListView lv2;
    get_palces get_palcesobj;
    String District_Name;
    String District_Id;
    /**
     * The empty defaults are replaced by getString's null when the intent lacks these keys, and
     * the tap handler treats null and empty the same way.
     */
    String Movie_Id="",Movie_Name="";

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        }

        setContentView(R.layout.now_showing_district_place);
        Intent details = getIntent();
        Bundle detailsbndle = details.getExtras();
        District_Name = detailsbndle.getString("District_Name");
        District_Id = detailsbndle.getString("District_Id");

        try{  Movie_Id = detailsbndle.getString("Movie_Id");
            Movie_Name=detailsbndle.getString("Movie_Name");}
        catch (Exception e){
            e.printStackTrace();
        }

        lv2 = (ListView) findViewById(R.id.listView1);
        // A failed request ends in the catch with the lists still empty, so onPostExecute then
        // binds nothing.
        get_palcesobj = new get_palces();
        get_palcesobj.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (get_palcesobj != null && get_palcesobj.getStatus() != AsyncTask.Status.FINISHED) {
            get_palcesobj.cancel(true);
        }
    }

    public class get_palces extends AsyncTask {
        ProgressDialog pd;
        ArrayList Place_Id;
        ArrayList Place_Name;
        Document doc;
        XMLParser parser;
        /**
         * Nothing in this class changes it from 0, so the size test in onPostExecute means that at
         * least one place was parsed.
         */
        int catsize=0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(now_showing_district_place.this);
            pd.setMessage("Loading Place Details, Please Wait..");
            pd.show();
            // Created on the UI thread so the lists are never null when onPostExecute or a tap
            // reads them; doInBackground clears and refills these same objects rather than
            // replacing them.
            Place_Id = new ArrayList();
            Place_Name= new ArrayList();
        }

        @Override
        protected Object doInBackground(Object... place) {
            try {

                HttpPost httppost = new HttpPost("http://www.cinemaportal.example/webservice/");
                StringEntity se = new StringEntity(commonfns.getxml_nowshowing_district_place("1252", District_Id, Movie_Id), "UTF-8");
                se.setContentType("text/xml");
                httppost.setHeader("Content-Type", "application/soap+xml;charset=UTF-8");
                httppost.setEntity(se);
                HttpClient httpclient = new DefaultHttpClient();
                BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);
                BufferedReader r = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                StringBuilder xml = new StringBuilder();
                String line = "";
                while ((line = r.readLine()) != null) {
                    xml.append(line);

                    // The cancel check lets onDestroy end the read after the current line;
                    // readLine drops line breaks, so the lines are joined without them.
                    if (isCancelled())
                        return null;
                }

                parser = new XMLParser();
                doc = parser.getDomElement(xml.toString());
                NodeList nl = doc.getElementsByTagName("Place");
                // With no Place elements the lists stay empty.
                if (nl.getLength() > 0) {
                    Place_Id.clear();
                    Place_Name.clear();
                    for (int j = 0; j < nl.getLength(); j++) {
                        Element e = (Element) nl.item(j);
                        Place_Id.add(parser.getValue(e, "Place_Id").toString());
                        Place_Name.add(parser.getValue(e, "Place_Name").toString());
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
        protected void onPostExecute(Object s) {
            super.onPostExecute(s);
            if(isCancelled()) return;


            pd.dismiss();

            try {
                // Example: a reply with three Place elements gives size 3, which differs from
                // catsize 0, so the three names are bound; an empty or failed reply gives 0 and
                // the list view gets no adapter.
                if(catsize!=Place_Name.size()){
                    lv2.setAdapter(new nw_showing_district_Adapter(now_showing_district_place.this, Place_Name));
                    lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                            System.out.println("Movie_Id is "+Movie_Id);

                            // Example: an id of "57" has length 2 and leads to the screen for this
                            // place and movie; a null id, an empty one, or a one-character id such
                            // as "7" goes to the screen listing the movies at this place.
                            if(Movie_Id!=null&&Movie_Id.length()>1)
                            {   Bundle data = new Bundle();
                                // Position arg2 indexes both lists, which were filled in step, so
                                // the id and name belong to the same row.
                                data.putString("Place_Id", Place_Id.get(arg2).toString());
                                data.putString("Place_Name", Place_Name.get(arg2).toString());
                                data.putString("Movie_Id", Movie_Id);
                                data.putString("Movie_Name",Movie_Name);
                                startActivity(new Intent(now_showing_district_place.this,now_showing_district_place_theaters_placendmovie.class).putExtras(data));
                            }
                            else{
                                Bundle data = new Bundle();
                                data.putString("Place_Id", Place_Id.get(arg2).toString());
                                data.putString("Place_Name", Place_Name.get(arg2).toString());
                                startActivity(new Intent(now_showing_district_place.this, now_showing_district_place_theaters.class).putExtras(data));
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
