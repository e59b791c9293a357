/*
 * In onCreate, the base class's setup runs first, then the tag "Facebook" and "onCreate: " are
 * passed to NewsUtils.logError.
 */
package com.galvenia.sdk.facebook;

import android.app.Application;

import app.news.NewsUtils;

import com.galvenia.any.app.STLAnyAppBase;

public class FacebookApp extends STLAnyAppBase {

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        NewsUtils.logError("Facebook","onCreate: ");
    }
}
