/*
 * Shows an artist's photos as a paged grid of square thumbnails. onCreate reads the artist id from
 * the launching intent and starts an ImageGallery task. The task posts a SOAP request for page
 * nextPage, appends each returned photo URL to artist_photos and records the page values; back on
 * the UI thread it lays out the photos not yet placed, in rows of five for the large screen size
 * class or four otherwise. photosNum and notCompleted, kept across runs, track how far the grid is
 * built, and a partly filled last row makes the next run clear and rebuild the whole grid. Tapping
 * a thumbnail opens FullScreenViewActivity at that photo, and Load More starts a fresh task for
 * the following page.
 */
package com.fenberel.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class loadmorephotos extends Activity {

	ScrollView sV;
	/**
	 * URLs from every page loaded so far, in arrival order; a photo's index here is the id given
	 * to its ImageView and the position sent to the full-screen view.
	 */
	ArrayList artist_photos;
	/**
	 * nextPage is the page number put in the next request; it starts at "1" and is replaced by
	 * each response's Next_Page value.
	 */
	String artistid, next = "1", nextPage = "1", TotalPage, curPage;
	ImageLoader imageLoader;
	Button LoadMore;
	LinearLayout load;
	/**
	 * Index of the first photo not yet placed in a row; it moves in whole rows, so it stays a
	 * multiple of the row width and can pass the list size after a partial row.
	 */
	int photosNum = 0;
	/**
	 * Set when the last row built had empty cells, so the following run rebuilds the grid from
	 * photo 0.
	 */
	boolean notCompleted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadmorephotos);
		load = (LinearLayout) findViewById(R.id.load);
		LoadMore = (Button) findViewById(R.id.button1);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(commonfns.getloaderconfig(loadmorephotos.this));
		artist_photos = new ArrayList();
		sV = (ScrollView) findViewById(R.id.scrollView1);
		Bundle extras = null;
		extras = new Bundle();
		extras = getIntent().getExtras();
		// Without extras artistid stays null and is passed as is into the request.
		if (extras != null) {
			artistid = extras.getString("id");
		}

		// The first page is requested as soon as the screen is created.
		new ImageGallery().execute();

	}

	/**
	 * Loads one page of photo URLs off the UI thread, then adds grid rows for the new photos; a
	 * fresh instance is needed for each page.
	 */
	public class ImageGallery extends AsyncTask {
		ProgressDialog pd;
		ArrayList link, photo_urls;
		XMLParser parser;
		String next, prev, cur;
		Document doc;
		/**
		 * Rows built during this run only; they are attached to the container after all are built.
		 */
		List views = new ArrayList();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			link = new ArrayList();
			photo_urls = new ArrayList();
			pd = new ProgressDialog(loadmorephotos.this);
			pd.setTitle("Processing...");
			pd.setMessage("Please wait.");
			pd.setCancelable(true);
			pd.setIndeterminate(true);
			pd.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				HttpPost httppost = new HttpPost(
						"http://www.filmportal.example/webservice/");
				String xmlString = "";
				StringEntity stringentity = null;
				BufferedReader in;
				// The request body is built from a fixed code, the artist id and the page wanted.
				xmlString = commonfns.getxml("1023", artistid, nextPage);
				stringentity = new StringEntity(xmlString, "UTF-8");
				stringentity.setContentType("text/xml");
				httppost.setHeader("Content-Type",
						"application/soap+xml;charset=UTF-8");
				httppost.setEntity(stringentity);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = null;
				response = httpclient.execute(httppost);
				in = new BufferedReader(new InputStreamReader(response
						.getEntity().getContent()));
				StringBuilder builder = new StringBuilder();
				String line = "";
				// readLine drops line breaks, so the response is joined into one string; a
				// cancelled task stops reading here and returns early.
				while ((line = in.readLine()) != null) {
					builder.append(line);
					if (isCancelled())
						return null;
				}
				parser = new XMLParser();
				doc = parser.getDomElement(builder.toString());
				NodeList nl = doc.getElementsByTagName("Image");

				System.out.println("Image Length: " + nl.getLength());
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					// Each URL goes both to the shared list, which grows with every page, and to
					// this task's own list.
					artist_photos.add(parser.getValue(e, "Photo_Url")
							.toString());
					photo_urls.add(parser.getValue(e, "Photo_Url").toString());
				}
				nl = doc.getElementsByTagName("Next_Page");
				// The same Next_Page element feeds both the task's next, used only for logging,
				// and the activity's nextPage, which drives the following request.
				Element e = (Element) nl.item(0);
				next = parser.getElementValue(e);
				Element e1 = (Element) nl.item(0);
				nextPage = parser.getElementValue(e1);
				// Total_Pages and Current_Page are kept as strings and compared as text in
				// onPostExecute.
				nl = doc.getElementsByTagName("Total_Pages");
				e1 = (Element) nl.item(0);
				TotalPage = parser.getElementValue(e1);
				nl = doc.getElementsByTagName("Current_Page");
				e1 = (Element) nl.item(0);
				curPage = parser.getElementValue(e1);
				System.out.println("Next: " + next);
				System.out.println("link: " + artist_photos);

			} catch (Exception e) {
				return e;
			}
			// Any failure leaves nextPage, curPage and TotalPage as they were and is returned, so
			// onPostExecute says so and shows Load More, which asks for the same page again.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			pd.dismiss();
			// This scroll runs before the new rows are added; the loop at the end scrolls again
			// once they are attached.
			sV.fullScroll(ScrollView.FOCUS_DOWN);
			// A non-null result is the exception caught in doInBackground.
			if (result != null) {
				Toast.makeText(loadmorephotos.this, "No Network", Toast.LENGTH_SHORT).show();
				LoadMore.setVisibility(View.VISIBLE);
			} else if (curPage == null || curPage.equals(TotalPage)) {
				LoadMore.setVisibility(View.GONE);
			} else {
				LoadMore.setVisibility(View.VISIBLE);
			}

			// Masking keeps only the size class bits; only SCREENLAYOUT_SIZE_LARGE gets five
			// columns, and every other class uses the four-column default.
			int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			switch (screenSize) {

			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				// a partly filled last row is rebuilt from the start
				if (notCompleted) {
					photosNum = 0;
					notCompleted = false;
					load.removeAllViews();
				}
				// Builds one row per pass until every photo has a cell.
				while (photosNum < artist_photos.size()) {
					final View l;
					final LinearLayout l1, l2, l3, l4, l5;
					// Inflated with the container as parent but not attached, so the row gets
					// layout params now and is added later from views.
					l = getLayoutInflater().inflate(
							R.layout.loadmorexml, load, false);
					final ImageView iv1 = (ImageView) l
							.findViewById(R.id.imageview1);
					final ImageView iv2 = (ImageView) l
							.findViewById(R.id.imageview2);
					final ImageView iv3 = (ImageView) l
							.findViewById(R.id.imageview3);
					final ImageView iv4 = (ImageView) l
							.findViewById(R.id.imageview4);
					final ImageView iv5 = (ImageView) l
							.findViewById(R.id.imageview5);
					l1 = (LinearLayout) l.findViewById(R.id.l1);
					l2 = (LinearLayout) l.findViewById(R.id.l2);
					l3 = (LinearLayout) l.findViewById(R.id.l3);
					l4 = (LinearLayout) l.findViewById(R.id.l4);
					l5 = (LinearLayout) l.findViewById(R.id.l5);
					WindowManager wm = (WindowManager) getApplicationContext()
							.getSystemService(Context.WINDOW_SERVICE);
					// Display width in pixels, read again for every row.
					int width = wm.getDefaultDisplay().getWidth();

					System.out.println("artist_Photos Size: "
							+ artist_photos.size());

					// Each cell is square, a fifth of the width less 8 pixels; with width 1280
					// that is 256 - 8 = 248.
					l1.getLayoutParams().height = width / 5 - 8;
					l1.getLayoutParams().width = width / 5 - 8;
					l2.getLayoutParams().height = width / 5 - 8;
					l2.getLayoutParams().width = width / 5 - 8;
					l3.getLayoutParams().height = width / 5 - 8;
					l3.getLayoutParams().width = width / 5 - 8;
					l4.getLayoutParams().height = width / 5 - 8;
					l4.getLayoutParams().width = width / 5 - 8;
					l5.getLayoutParams().height = width / 5 - 8;
					l5.getLayoutParams().width = width / 5 - 8;

					// A full row fits when five photos remain from photosNum; with 12 photos and
					// photosNum 10, 15 > 12, so the else branch handles the last row.
					if (photosNum + 5 <= artist_photos.size()) {
						iv1.setId(photosNum);
						iv2.setId(photosNum + 1);
						iv3.setId(photosNum + 2);
						iv4.setId(photosNum + 3);
						iv5.setId(photosNum + 4);
						imageLoader.displayImage(artist_photos.get(photosNum)
								.toString(), iv1);
						imageLoader.displayImage(
								artist_photos.get(photosNum + 1).toString(), iv2);
						imageLoader.displayImage(
								artist_photos.get(photosNum + 2).toString(), iv3);
						imageLoader.displayImage(
								artist_photos.get(photosNum + 3).toString(), iv4);
						imageLoader.displayImage(
								artist_photos.get(photosNum + 4).toString(), iv5);

					} else {
						// Because photosNum is a multiple of 5, size % 5 is the count left for
						// this row: with 12 photos it is 2, showing photos 10 and 11.
						switch (artist_photos.size() % 5) {
						case 1:
							imageLoader.displayImage(artist_photos
									.get(photosNum).toString(), iv1);
							iv1.setId(photosNum);
							notCompleted = true;
							// Unused cells get a transparent background and keep no image.
							iv2.setBackgroundResource(R.drawable.transparentimage);
							iv3.setBackgroundResource(R.drawable.transparentimage);
							iv4.setBackgroundResource(R.drawable.transparentimage);
							iv5.setBackgroundResource(R.drawable.transparentimage);
							break;
						case 2:
							imageLoader.displayImage(artist_photos
									.get(photosNum).toString(), iv1);
							imageLoader.displayImage(artist_photos
									.get(photosNum + 1).toString(), iv2);
							iv1.setId(photosNum);
							iv2.setId(photosNum + 1);
							notCompleted = true;
							iv3.setBackgroundResource(R.drawable.transparentimage);
							iv4.setBackgroundResource(R.drawable.transparentimage);
							iv5.setBackgroundResource(R.drawable.transparentimage);
							break;
						case 3:
							imageLoader.displayImage(artist_photos
									.get(photosNum).toString(), iv1);
							imageLoader.displayImage(artist_photos
									.get(photosNum + 1).toString(), iv2);
							imageLoader.displayImage(artist_photos
									.get(photosNum + 2).toString(), iv3);
							iv1.setId(photosNum);
							iv2.setId(photosNum + 1);
							iv3.setId(photosNum + 2);
							notCompleted = true;
							iv4.setBackgroundResource(R.drawable.transparentimage);
							iv5.setBackgroundResource(R.drawable.transparentimage);
							break;
						case 4:
							imageLoader.displayImage(artist_photos
									.get(photosNum).toString(), iv1);
							imageLoader.displayImage(artist_photos
									.get(photosNum + 1).toString(), iv2);
							imageLoader.displayImage(artist_photos
									.get(photosNum + 2).toString(), iv3);
							imageLoader.displayImage(artist_photos
									.get(photosNum + 3).toString(), iv4);
							iv1.setId(photosNum);
							iv2.setId(photosNum + 1);
							iv3.setId(photosNum + 2);
							iv4.setId(photosNum + 3);
							iv5.setBackgroundResource(R.drawable.transparentimage);
							notCompleted = true;
							break;
						}

					}

					// The clicked view's id is its index in artist_photos; the whole list is sent
					// as a Serializable extra so the full-screen view can page through it.
					iv1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(loadmorephotos.this,
									FullScreenViewActivity.class);
							i.putExtra("position", v.getId());
							i.putExtra("allpics", artist_photos);
							startActivity(i);
						}
					});
					iv2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(loadmorephotos.this,
									FullScreenViewActivity.class);
							i.putExtra("position", v.getId());
							i.putExtra("allpics", artist_photos);
							startActivity(i);
						}
					});
					iv3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(loadmorephotos.this,
									FullScreenViewActivity.class);
							i.putExtra("position", v.getId());
							i.putExtra("allpics", artist_photos);
							startActivity(i);
						}
					});
					iv4.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(loadmorephotos.this,
									FullScreenViewActivity.class);
							i.putExtra("position", v.getId());
							i.putExtra("allpics", artist_photos);
							startActivity(i);
						}
					});
					iv5.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(loadmorephotos.this,
									FullScreenViewActivity.class);
							i.putExtra("position", v.getId());
							i.putExtra("allpics", artist_photos);
							startActivity(i);
						}
					});

					views.add(l);
					// Advances a full row even when the row was partial, which ends the loop.
					photosNum = photosNum + 5;
				}
				break;

			default:
				// Same rebuild rule as the large layout: a partial last row from the previous run
				// makes the grid start over at photo 0.
				if (notCompleted) {
					photosNum = 0;
					notCompleted = false;
					load.removeAllViews();
				}

				while (photosNum < artist_photos.size()) {
					final View l;
					final LinearLayout l1, l2, l3, l4;
					l = getLayoutInflater().inflate(
							R.layout.loadmorexml, load, false);
					final ImageView iv1 = (ImageView) l
							.findViewById(R.id.imageview1);
					final ImageView iv2 = (ImageView) l
							.findViewById(R.id.imageview2);
					final ImageView iv3 = (ImageView) l
							.findViewById(R.id.imageview3);
					final ImageView iv4 = (ImageView) l
							.findViewById(R.id.imageview4);
					l1 = (LinearLayout) l.findViewById(R.id.l1);
					l2 = (LinearLayout) l.findViewById(R.id.l2);
					l3 = (LinearLayout) l.findViewById(R.id.l3);
					l4 = (LinearLayout) l.findViewById(R.id.l4);
					WindowManager wm = (WindowManager) getApplicationContext()
							.getSystemService(Context.WINDOW_SERVICE);
					int width = wm.getDefaultDisplay().getWidth();

					System.out.println("artist_Photos Size: "
							+ artist_photos.size());

					// Each cell is a quarter of the width less 4 pixels; with width 720 that is
					// 180 - 4 = 176.
					l1.getLayoutParams().height = width / 4 - 4;
					l1.getLayoutParams().width = width / 4 - 4;
					l2.getLayoutParams().height = width / 4 - 4;
					l2.getLayoutParams().width = width / 4 - 4;
					l3.getLayoutParams().height = width / 4 - 4;
					l3.getLayoutParams().width = width / 4 - 4;
					l4.getLayoutParams().height = width / 4 - 4;
					l4.getLayoutParams().width = width / 4 - 4;

					// Example: with 10 photos, rows start at 0 and 4; at photosNum 8, 12 > 10, so
					// the last row takes the else branch.
					if (photosNum + 4 <= artist_photos.size()) {
						iv1.setId(photosNum);
						iv2.setId(photosNum + 1);
						iv3.setId(photosNum + 2);
						iv4.setId(photosNum + 3);
						imageLoader.displayImage(artist_photos.get(photosNum)
								.toString(), iv1);
						imageLoader.displayImage(
								artist_photos.get(photosNum + 1).toString(), iv2);
						imageLoader.displayImage(
								artist_photos.get(photosNum + 2).toString(), iv3);
						imageLoader.displayImage(
								artist_photos.get(photosNum + 3).toString(), iv4);
					} else {

						// With 10 photos, 10 % 4 = 2, so photos 8 and 9 fill the first two cells
						// and notCompleted is set.
						switch (artist_photos.size() % 4) {
						case 1:
							imageLoader.displayImage(artist_photos
									.get(photosNum).toString(), iv1);
							iv1.setId(photosNum);
							notCompleted = true;
							iv2.setBackgroundResource(R.drawable.transparentimage);
							iv3.setBackgroundResource(R.drawable.transparentimage);
							iv4.setBackgroundResource(R.drawable.transparentimage);
							break;
						case 2:
							imageLoader.displayImage(artist_photos
									.get(photosNum).toString(), iv1);
							imageLoader.displayImage(artist_photos
									.get(photosNum + 1).toString(), iv2);
							iv1.setId(photosNum);
							iv2.setId(photosNum + 1);
							notCompleted = true;
							iv3.setBackgroundResource(R.drawable.transparentimage);
							iv4.setBackgroundResource(R.drawable.transparentimage);
							break;
						case 3:
							imageLoader.displayImage(artist_photos
									.get(photosNum).toString(), iv1);
							imageLoader.displayImage(artist_photos
									.get(photosNum + 1).toString(), iv2);
							imageLoader.displayImage(artist_photos
									.get(photosNum + 2).toString(), iv3);
							iv1.setId(photosNum);
							iv2.setId(photosNum + 1);
							iv3.setId(photosNum + 2);
							notCompleted = true;
							iv4.setBackgroundResource(R.drawable.transparentimage);
							break;
						}
					}

					iv1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(loadmorephotos.this,
									FullScreenViewActivity.class);
							i.putExtra("position", v.getId());
							i.putExtra("allpics", artist_photos);
							startActivity(i);
						}
					});
					iv2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(loadmorephotos.this,
									FullScreenViewActivity.class);
							i.putExtra("position", v.getId());
							i.putExtra("allpics", artist_photos);
							startActivity(i);
						}
					});
					iv3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(loadmorephotos.this,
									FullScreenViewActivity.class);
							i.putExtra("position", v.getId());
							i.putExtra("allpics", artist_photos);
							startActivity(i);
						}
					});
					iv4.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(loadmorephotos.this,
									FullScreenViewActivity.class);
							i.putExtra("position", v.getId());
							i.putExtra("allpics", artist_photos);
							startActivity(i);
						}
					});

					views.add(l);
					// After a partial row photosNum passes the list size; the next run's reset
					// makes up for it once more photos arrive.
					photosNum = photosNum + 4;
				}
				break;
			}

			// Only this run's rows are appended; earlier rows stay in place unless the rebuild
			// above removed them.
			for (int j = 0; j < views.size(); j++) {
				load.addView((View) views.get(j));
				sV.fullScroll(ScrollView.FOCUS_DOWN);
			}
			// The listener is set again after every run; each click makes a new task, since an
			// AsyncTask instance can only be executed once.
			LoadMore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The new task asks for nextPage, the Next_Page value stored by the last
					// successful run, or the same page again after a failure.
					new ImageGallery().execute();
				}
			});

		}
	}

}
