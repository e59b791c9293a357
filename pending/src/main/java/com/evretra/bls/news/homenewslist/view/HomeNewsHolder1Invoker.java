/*
 * Forwards an intercepted click to HomeNewsListAdapter$HomeNewsHolder$1, calling its hash-named
 * onClick with the first argument cast to View.
 */
package com.evretra.bls.news.homenewslist.view;

import android.view.View;

import aopintercept.AopInterceptor;

public final class HomeNewsHolder1Invoker implements AopInterceptor {
  @Override
  public void invoke(Object obj, Object[] objArr) {
    ((HomeNewsListAdapter$HomeNewsHolder$1)obj).onClick$$afb15cde8eecc781a0d669657c3d8a22$$AndroidAOP((View)objArr[0]);
  }
}
