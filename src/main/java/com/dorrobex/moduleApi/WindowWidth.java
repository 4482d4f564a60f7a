/*
 * Static helpers that read the default display's width or height in pixels from the window
 * service; the two differ only in the dimension read.
 */
package com.dorrobex.moduleApi;

import android.content.Context;
import android.view.WindowManager;

public class WindowWidth {
	
    public static int  Width_count(Context context)   
    {        
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);    
        int width = wm.getDefaultDisplay().getWidth();  

        return width;
    } 
   
    public  static int Height_count(Context context)
    {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);    
        int height = wm.getDefaultDisplay().getHeight();  
        return height;
    }
}
