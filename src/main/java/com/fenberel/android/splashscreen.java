/*
 * Shows the splash layout for 3 seconds, then closes itself and opens MainActivity unless
 * MainActivity.active is true.
 */
package com.fenberel.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class splashscreen extends Activity {
	Handler h;
	

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.splashpage);
        h = new Handler();
        
        // Runs on the main thread after 3000 ms, unless the splash is destroyed before.
        h.postDelayed(new Runnable() {
 			
 			@Override
 			public void run() 
 			{
 				
 				try
 				{
 					splashscreen.this.finish();
 					// If reading the flag throws, the catch below still opens MainActivity.
 					if(!MainActivity.active)
 					{
 						Intent ni = new Intent(splashscreen.this,MainActivity.class);
 						startActivity(ni);
 						
 					}
 					
 					
 				}
 				catch (Exception e) 
 				{
 					e.printStackTrace();
 					Intent ni = new Intent(splashscreen.this,MainActivity.class);
 					startActivity(ni);
 					
 				}
 				
 			}
 		}, 3000);
       
	}
	
	@Override
    public void onDestroy() 
    {
        super.onDestroy();
        // Removes the pending runnable, so a splash closed early neither finishes again nor opens
        // MainActivity.
        h.removeCallbacksAndMessages(null);
       
    }

}
