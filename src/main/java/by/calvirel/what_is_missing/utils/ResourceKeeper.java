/*
 * Loads typefaces from the app's assets under fonts/ and caches them by file name in one eagerly
 * created shared instance, so a font that loads once is never read from assets again.
 */
package by.calvirel.what_is_missing.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ResourceKeeper {

  private static final String TAG = "resources";
  private static final String FONTS_FOLDER = "fonts/";

  private static ResourceKeeper instance = new ResourceKeeper();

  public static ResourceKeeper get(){
    return instance;
  }

  private ResourceKeeper() {}

  private Map<String, Typeface> fonts = new HashMap<>();

  /**
   * A failed load is only logged and not cached, so this call returns null and the next call for
   * that name tries the asset again.
   */
  public Typeface getFont(String font, Context context){
    if (!fonts.containsKey(font)){
      try {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), FONTS_FOLDER + font);
        fonts.put(font, tf);
      } catch (Exception e){
        Log.e(TAG, "Could not get typeface: "+e.getMessage());
      }
    }

    return fonts.get(font);
  }
}
