/*
 * Forwards an intercepted click to HomeNewsListAdapter$AnalystHolderCommon$2, calling its
 * hash-named onClick with the first argument cast to View.
 */
package com.evretra.bls.news.homenewslist.view;

import android.view.View;

import aopintercept.AopInterceptor;

public final class AnalystHolderCommon2Invoker implements AopInterceptor {
  @Override
  public void invoke(Object obj, Object[] objArr) {
    ((HomeNewsListAdapter$AnalystHolderCommon$2)obj).onClick$$ee055e1a4153a9c5cde3991f0d0e2c66$$AndroidAOP((View)objArr[0]);
  }
}
