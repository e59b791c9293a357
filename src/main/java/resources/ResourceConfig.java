/*
 * Normalizes a base URL so that it ends with a slash and keeps it together with a header map. When
 * the drawable callback is a View, it also keeps that view's application context.
 */
package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * Holds the base url, the header map and the application context of the callback's view.
 */
public final class ResourceConfig {

  public final static Object LOCK = new Object();

  @Nullable
  public final Context context;
  public final String baseUrl;
  public final HashMap headers;

  public ResourceConfig(Drawable.Callback callback, String baseUrl,
                        @Nullable HashMap headers) {
    // For example "a/b" becomes "a/b/", while a null or empty base URL is stored unchanged.
    if (!TextUtils.isEmpty(baseUrl) && baseUrl.charAt(baseUrl.length() - 1) != '/') {
      baseUrl += '/';
    }
    this.baseUrl = baseUrl;
    this.headers = headers;
    // Any callback that is not a View, including null, leaves context null.
    if (callback instanceof View) {
      context = ((View) callback).getContext().getApplicationContext();
    } else {
      context = null;
    }
  }


}
