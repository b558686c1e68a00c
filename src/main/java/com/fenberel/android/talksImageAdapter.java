/*
 * Adapts a list of image URL strings to a grid, with one cell per entry and each cell's picture
 * loaded asynchronously by the shared ImageLoader. Cells inflated from talks_item are reused
 * through a ViewHolder kept as the view's tag.
 */
package com.fenberel.android;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class talksImageAdapter extends BaseAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	ArrayList imagelinks=new ArrayList();
	public static class ViewHolder {
	       public ImageView imgViewPhoto;
	       public TextView txtViewTitle;
	   }

    private Activity activity;

    public talksImageAdapter(Activity a, ArrayList images) {
        activity = a;
		imageLoader.init(commonfns.getloaderconfig(activity.getApplicationContext()));
		// Holds the caller's list itself, so the count and items follow that list.
		imagelinks = images;
    }

    public int getCount() {
        return imagelinks.size();
    }

    public Object getItem(int position) {
        return imagelinks.get(position);
    }

    public long getItemId(int position) {
        // Every position reports id 0.
        return 0 ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder view;
        LayoutInflater inflator = activity.getLayoutInflater();

        // A recycled cell already carries its holder as a tag, so the image view lookup runs only
        // when a cell is first inflated.
        if (convertView == null) {
            view = new ViewHolder();
            convertView = inflator.inflate(R.layout.talks_item, null);

            view.imgViewPhoto = (ImageView) convertView.findViewById(R.id.image_cast);

            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }

        // Each entry's string form is used as the image URL and bound to whichever cell shows that
        // position.
        imageLoader.displayImage(imagelinks.get(position).toString(), view.imgViewPhoto, commonfns.getdisplayoptions());

        return convertView;
    }
}
