/*
 * Lists the movies showing at one place and opens the screen for the tapped movie at that place.
 * onCreate reads the place id and name from the intent and runs get_palces. doInBackground posts
 * the place id to the web service, builds movie id and name lists in step from Movie_In_Place
 * elements and stores the raw reply in the metrdata preferences. onPostExecute binds the names to
 * the list view with a tap handler that forwards both the movie and the place.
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

public class now_showing_district_place_theaters extends Activity {
    ListView lv2;
    get_palces get_palcesobj;
    SharedPreferences metrdata;
    String Place_Name;
    String Place_Id;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        }

        setContentView(R.layout.now_showing_district_place);
        metrdata = getSharedPreferences("metrdata", MODE_PRIVATE);

        Intent details = getIntent();
        Bundle detailsbndle = details.getExtras();
        Place_Name = detailsbndle.getString("Place_Name");
        Place_Id = detailsbndle.getString("Place_Id");

        TextView titletxt = (TextView) findViewById(R.id.prof_desc);
        titletxt.setText("SELECT MOVIE");
        lv2 = (ListView) findViewById(R.id.listView1);
        lv2 = (ListView) findViewById(R.id.listView1);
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
        /**
         * Stays null until doInBackground finds at least one Movie_In_Place element; with none,
         * onPostExecute passes null to the adapter.
         */
        ArrayList Movie_Id;
        ArrayList Movie_Name;
        Document doc;
        XMLParser parser;

        int catsize=0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(now_showing_district_place_theaters.this);
            pd.setMessage("Loading Place Details, Please Wait..");
            pd.show();
        }

        @Override
        protected Object doInBackground(Object... int_type) {
            try {

                HttpPost httppost = new HttpPost("http://www.cinemaportal.example/webservice/");
                // The request body is built by commonfns from an operation code and the place id.
                StringEntity se = new StringEntity(commonfns.getxml("1253",Place_Id), "UTF-8");
                se.setContentType("text/xml");
                httppost.setHeader("Content-Type", "application/soap+xml;charset=UTF-8");
                httppost.setEntity(se);
                HttpClient httpclient = new DefaultHttpClient();
                BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);
                BufferedReader r = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                StringBuilder xml = new StringBuilder();
                String line = "";
                // Lines are joined without breaks because readLine drops them; each line is also
                // printed, and the loop ends early once onDestroy has cancelled the task.
                while ((line = r.readLine()) != null) {
                    xml.append(line);

                    if (isCancelled())
                        return null;
                    System.out.println(line);
                }

                parser = new XMLParser();
                doc = parser.getDomElement(xml.toString());
                NodeList nl = doc.getElementsByTagName("Movie_In_Place");
                // The lists and the stored reply are replaced only when at least one movie is
                // found.
                if (nl.getLength() > 0) {
                    Movie_Id = new ArrayList();
                    Movie_Name = new ArrayList();
                    for (int j = 0; j < nl.getLength(); j++) {
                        Element e = (Element) nl.item(j);
                        Movie_Id.add(parser.getValue(e, "Movie_Id").toString());
                        Movie_Name.add(parser.getValue(e, "Movie_Name").toString());
                    }
                    // The key does not include the place id, so each successful load overwrites
                    // the reply stored for the previous place.
                    metrdata.edit().putString("Place_List", xml.toString()).commit();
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


            try{
                // This binds on every completed run, with no size or change test.
                lv2.setAdapter(new nw_showing_district_Adapter(now_showing_district_place_theaters.this, Movie_Name));
                lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        Bundle data = new Bundle();
                        // arg2 is the tapped row's position, which is valid for both lists because
                        // they were filled together.
                        data.putString("Movie_Id",Movie_Id.get(arg2).toString());
                        data.putString("Movie_Name", Movie_Name.get(arg2).toString());
                        data.putString("Place_Id", Place_Id.toString());
                        data.putString("Place_Name", Place_Name);
                        // This is the same screen the place list opens when a movie id came in,
                        // and both paths send the same four keys: movie id and name, place id and
                        // name.
                        startActivity(new Intent(now_showing_district_place_theaters.this,now_showing_district_place_theaters_placendmovie.class).putExtras(data));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
