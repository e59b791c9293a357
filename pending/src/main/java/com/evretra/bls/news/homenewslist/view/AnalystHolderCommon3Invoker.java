/*
 * Forwards an intercepted click to HomeNewsListAdapter$AnalystHolderCommon$3, calling its
 * hash-named onClick with the first argument cast to View.
 */
package com.evretra.bls.news.homenewslist.view;

import android.view.View;

import aopintercept.AopInterceptor;

public final class AnalystHolderCommon3Invoker implements AopInterceptor {
  @Override
  public void invoke(Object obj, Object[] objArr) {
    ((HomeNewsListAdapter$AnalystHolderCommon$3)obj).onClick$$733739eef6ae453290c4a3155ba26f70$$AndroidAOP((View)objArr[0]);
  }
}
