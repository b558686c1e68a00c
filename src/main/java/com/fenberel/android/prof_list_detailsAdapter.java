/*
 * Feeds a list of profile names grouped under first-letter headers, with a text filter and
 * tap-to-open rows. getView binds each row and shows a header only where the row's first letter
 * differs from the row above it. filter rebuilds the shown list from a copy taken at construction,
 * then refreshes the view. getPositionForSection scans for the first row with a given letter.
 */
package com.fenberel.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class prof_list_detailsAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    /**
     * The caller's own list object, which backs getCount, getItem and getView; filter clears and
     * refills it in place, so the caller sees the changes too.
     */
    private List<profilesearchbind> profilelist = null;
    /**
     * Snapshot of every item taken at construction; filter always rebuilds from it, so rows
     * removed by one query can come back with the next.
     */
    private ArrayList<profilesearchbind> arraylist;

    LayoutInflater inflater;
    public prof_list_detailsAdapter(
            Context _context,
            List<profilesearchbind> arr) {
        profilelist = arr;
        context = _context;
        inflater = LayoutInflater.from(_context);
        this.arraylist = new ArrayList<profilesearchbind>();
        this.arraylist.addAll(profilelist);
    }

    public int getCount() {
        return profilelist.size();
    }

    public Object getItem(int position) {
        return profilelist.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View view, ViewGroup parent) {

        final ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            // The holder is stored in the view's tag, so the lookups below run only once per
            // inflated row.
            view = inflater.inflate(R.layout.profile_list_details_row, null);

            holder.textView = (TextView) view
                    .findViewById(R.id.textView);
            holder.header = (LinearLayout) view.findViewById(R.id.section);
            view.setTag(holder);

        } else {

            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) view.getTag();

        }
        String name = profilelist.get(position).getName();
        // First letter of the name decides the section header
        char firstChar = name.toUpperCase().charAt(0);
        // Row 0 always gets a header. A later row gets one only when its uppercased first letter
        // differs from the previous row's, e.g. "Anna", "alex", "Bob" shows headers at rows 0 and
        // 2. Names must be non-empty, or charAt(0) throws.
        if (position == 0) {
            this.setSection(holder.header, name);
            holder.header.setVisibility(View.VISIBLE);
        } else {
            String preName = profilelist.get(position - 1).getName();
            char preFirstChar = preName.toUpperCase().charAt(0);
            if (firstChar != preFirstChar) {
                this.setSection(holder.header, name);
                holder.header.setVisibility(View.VISIBLE);
            } else {
                // A recycled view may still carry a visible header from an earlier row, so it must
                // be hidden explicitly.
                holder.header.setVisibility(View.GONE);
            }
        }

        holder.textView.setText(name);

        // Open the artist profile for the clicked row
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent moviepage = new Intent(context, artist_profile.class);
                Bundle moviedata = new Bundle();
                moviedata.putString("isphotos","no");
                // Position is fixed when the row is bound, but the id is read from the list at
                // click time.
                moviedata.putString("artistid",profilelist.get(position).getId().toString());
                moviepage.putExtras(moviedata);
                context.startActivity(moviepage);


            }
        });


        return view;
    }

    public void filter(String charText) {
        // Both the query and each name are lowercased with the default locale, giving a
        // case-insensitive substring match, e.g. "an" matches "Joanna".
        charText = charText.toLowerCase(Locale.getDefault());
        profilelist.clear();
        // An empty query restores the full snapshot.
        if (charText.length() == 0) {
            profilelist.addAll(arraylist);
        } else {
            for (profilesearchbind wp : arraylist) {
                if (wp.getName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    profilelist.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    private void setSection(LinearLayout header, String label) {
        TextView textView = new TextView(context);

        // The header layout is reused across rows, so the old letter label is removed before a new
        // one is added.
        header.removeAllViews();

        // Section header background colour
        header.setBackgroundColor(0xFFAABBCC);
        textView.setTextColor(Color.WHITE);

        textView.setText(label.substring(0, 1).toUpperCase());
        textView.setTextSize(20);
        textView.setPadding(5, 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        header.addView(textView);

    }

    /**
     * The section arrives as a character code, e.g. 'B'. The method returns the first row whose
     * uppercased first letter matches it, 0 for '#', and -1 when no row matches.
     */
    public int getPositionForSection(int section) {
        int index = -1;

        if (section == '#') {
            index = 0;
        } else {
            for (int i = 0; i < this.getCount(); i++) {
                String name = profilelist.get(i).getName();
                char firstChar = name.toUpperCase().charAt(0);

                if (firstChar == section) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public int getSectionForPosition(int arg0) {
        return 0;
    }

    public Object[] getSections() {
        return null;
    }

    public class ViewHolder {
        TextView textView;
        TextView population;
        LinearLayout header;
    }
}
