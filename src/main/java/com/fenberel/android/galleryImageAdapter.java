/*
 * Supplies gallery cells that each show one image, loaded by the Universal Image Loader singleton
 * from the string form of the matching element of imagelinks. Cells are recycled through a
 * ViewHolder kept as the view's tag, so findViewById runs only when a cell is first inflated.
 */
package com.fenberel.android;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class galleryImageAdapter extends BaseAdapter {
    private Context mContext;
	private Activity activity;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    ArrayList imagelinks=new ArrayList();
    
    public galleryImageAdapter(Activity context, ArrayList link) {
        activity = context;
        // The shared loader is initialised with the commonfns configuration each time an adapter
        // is constructed.
        imageLoader.init(commonfns.getloaderconfig(activity.getApplicationContext()));
        imagelinks=link;
    }

    public int getCount() {
    	// A null list makes size() throw, and the catch turns that into a count of 0, so an
    	// adapter built with null shows no cells.
    	int count = 0;
    	try{
    		count = imagelinks.size();
    	}catch(Exception e){
    		
    	}
        return count;
        
    }

    public Object getItem(int position) {
        return imagelinks.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }
    
    public static class ViewHolder {
        public  ImageView imgViewPhoto;
    }

    // inflate or reuse a row and load the item's image into it
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	LayoutInflater inflator = activity.getLayoutInflater();
        ViewHolder view;

        if (convertView == null) {
          view = new ViewHolder();
        	
          convertView = inflator.inflate(R.layout.gallery_item, null);

          view.imgViewPhoto = (ImageView) convertView.findViewById(R.id.image_cast);
          convertView.setTag(view);
        } else {
          view = (ViewHolder) convertView.getTag();       
        }
        // Starts an asynchronous load into the holder's view, so a recycled cell receives the
        // image for its new position.
        imageLoader.displayImage(imagelinks.get(position).toString(), view.imgViewPhoto,commonfns.getdisplayoptions());

        return convertView;
    }
}
