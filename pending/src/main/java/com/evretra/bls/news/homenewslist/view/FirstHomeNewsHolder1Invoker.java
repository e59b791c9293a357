/*
 * Forwards an intercepted click to HomeNewsListAdapter$FirstHomeNewsHolder$1, calling its
 * hash-named onClick with the first argument cast to View.
 */
package com.evretra.bls.news.homenewslist.view;

import android.view.View;

import aopintercept.AopInterceptor;

public final class FirstHomeNewsHolder1Invoker implements AopInterceptor {
  @Override
  public void invoke(Object obj, Object[] objArr) {
    ((HomeNewsListAdapter$FirstHomeNewsHolder$1)obj).onClick$$d56ceeea8f1a0fc99485e959d5ad4476$$AndroidAOP((View)objArr[0]);
  }
}
