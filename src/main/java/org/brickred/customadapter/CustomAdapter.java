/*
 * Backs a list with one row per entry in providers, each showing the provider name with a
 * capitalised first letter, its icon and a sign text. Tapping the name, or the sign text while it
 * reads Sign In, stores the row in CustomUI.pos, registers a callback address for some providers
 * and asks the SocialAuthAdapter to authorize. Tapping the sign text while it reads Sign Out calls
 * signOut and puts Sign In back when that succeeds.
 */
package org.brickred.customadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenberel.android.R;

import org.brickred.customui.CustomUI;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;

public class CustomAdapter extends BaseAdapter {

    private final Context ctx;
    private Bitmap mIcon;
    private final LayoutInflater mInflater;
    /**
     * providers and images are parallel arrays read at the same position, and getCount uses
     * providers.length, so a provider added without an image makes getView throw
     * ArrayIndexOutOfBoundsException.
     */
    private final Provider[] providers = { Provider.FACEBOOK};
    private final int images[] = {R.drawable.facebook };
    /**
     * instance of social auth manager
     */
    SocialAuthAdapter adapter;

    /**
     * Constructor,initializes class variables
     *
     * @param context
     *            context
     * @param adapter
     *            instance of social auth manager
     */
    public CustomAdapter(final Context context, final SocialAuthAdapter adapter) {
        this.ctx = context;
        mInflater = LayoutInflater.from(ctx);
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return providers.length;
    }

    @Override
    public Object getItem(final int position) {
        // Returns the position itself, not a provider; code that needs the provider must index
        // providers.
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the list passes no recycled view; a recycled row reuses the
        // ViewHolder stored as its tag and skips the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.providers_list, null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.providerText);
            holder.icon = (ImageView) convertView.findViewById(R.id.provider);
            
            holder.signText = (TextView) convertView.findViewById(R.id.signstatus);  
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        
        // The icon is decoded again on every bind, including for recycled rows, and mIcon is
        // overwritten each time.
        mIcon = BitmapFactory.decodeResource(ctx.getResources(), images[position]);
        /**
         * set provider name and icon
         */
        String beforeCase = providers[position].toString();
        // Only the first character is upper-cased and the rest is kept, so a name "facebook"
        // becomes "Facebook" while "FACEBOOK" stays as it is; an empty name would throw at
        // charAt(0).
        beforeCase = String.valueOf(beforeCase.charAt(0)).toUpperCase()
           + beforeCase.substring(1,beforeCase.length());

        holder.text.setText(beforeCase);
        holder.icon.setImageBitmap(mIcon);
        holder.text.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View v) {
                // CustomUI.pos is static, so it holds the most recently tapped row, and it is set
                // before authorize starts.
                CustomUI.pos = position;
                // Only these four providers get a callback address; any other provider, including
                // FACEBOOK, goes straight to authorize with none added.
                if(providers[position].equals(Provider.GOOGLE)){
                    adapter.addCallBack(Provider.GOOGLE, "http://socialauth.in/socialauthdemo");
                }else if(providers[position].equals(Provider.FOURSQUARE)){
                    adapter.addCallBack(Provider.FOURSQUARE, "http://socialauth.in/socialauthdemo/socialAuthSuccessAction.do");
                } else if(providers[position].equals(Provider.SALESFORCE)){
                    adapter.addCallBack(Provider.SALESFORCE, "https://socialauth.in:8443/socialauthdemo/socialAuthSuccessAction.do");
                } else if(providers[position].equals(Provider.YAMMER)){
                    adapter.addCallBack(Provider.YAMMER, "http://socialauth.in/socialauthdemo/socialAuthSuccessAction.do");
                }
                adapter.authorize(ctx, providers[position]);
            }
        });
        
        // Resetting the label on every bind makes a recycled row show Sign In whatever it showed
        // before.
        holder.signText.setText("Sign In");
        holder.signText.setTag(1);
        holder.signText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                TextView txt = (TextView) v;
                String signStatus = (String)txt.getText();
                // The match ignores case, so the Sign In set above matches; any text other than
                // the two checked does nothing.
                if(signStatus.equalsIgnoreCase("sign in")){
                    CustomUI.pos = position;
                    if(providers[position].equals(Provider.GOOGLE)){
                        adapter.addCallBack(Provider.GOOGLE, "http://socialauth.in/socialauthdemo");
                    }else if(providers[position].equals(Provider.FOURSQUARE)){
                        adapter.addCallBack(Provider.FOURSQUARE, "http://socialauth.in/socialauthdemo/socialAuthSuccessAction.do");
                    } else if(providers[position].equals(Provider.SALESFORCE)){
                        adapter.addCallBack(Provider.SALESFORCE, "https://socialauth.in:8443/socialauthdemo/socialAuthSuccessAction.do");
                    } else if(providers[position].equals(Provider.YAMMER)){
                        adapter.addCallBack(Provider.YAMMER, "http://socialauth.in/socialauthdemo/socialAuthSuccessAction.do");
                    }
                    adapter.authorize(ctx, providers[position]);
                } else if(signStatus.equalsIgnoreCase("sign out")){
                    // signOut gets the provider's toString form; when it returns false the label
                    // keeps its current text.
                    boolean status = adapter.signOut(providers[position].toString());
                    Log.d("status", String.valueOf(status));
                    if(status)
                        txt.setText("Sign In");
                }
                
                
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView text;
        ImageView icon;
        TextView signText;
    }
}
