/*
 * Forwards an intercepted click to HomeNewsListAdapter$AnalystHolderCommon$1, calling its
 * hash-named onClick with the first argument cast to View.
 */
package com.evretra.bls.news.homenewslist.view;

import android.view.View;

import aopintercept.AopInterceptor;

public final class AnalystHolderCommon1Invoker implements AopInterceptor {
  @Override
  public void invoke(Object obj, Object[] objArr) {
    ((HomeNewsListAdapter$AnalystHolderCommon$1)obj).onClick$$b532b64f3118328939041128244242fb$$AndroidAOP((View)objArr[0]);
  }
}
