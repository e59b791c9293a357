/*
 * Forwards an intercepted click to AnalystItemViewHolder$onBind$1, calling its hash-named onClick
 * with the first argument cast to View.
 */
package com.evretra.bls.news.homenewslist.view;

import android.view.View;

import aopintercept.AopInterceptor;

public final class AnalystItemClickInvoker implements AopInterceptor {
  @Override
  public void invoke(Object obj, Object[] objArr) {
    ((AnalystItemViewHolder$onBind$1)obj).onClick$$479975e6f71b51f8d82881a826b5265c$$AndroidAOP((View)objArr[0]);
  }
}
