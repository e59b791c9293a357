/*
 * Turns a flash news item into the click action that opens its linked content, and offers static
 * entry points that open each kind of detail screen. createClickListener picks a listener from the
 * item's official-detail flag and its reference type. Each to…Detail method builds a join point
 * once, recording its name, parameter types and names, and an invoker that calls the matching
 * $$AndroidAOP method, where the actual navigation happens. Every call then runs that join point
 * with the arguments, and any failure on that path is rethrown unchanged through sneakyThrow.
 */
package com.evretra.bls.news.utils;

import android.os.Bundle;
import android.view.View;

import aop.AopJoinPoint;

import aop.MethodCache;

import app.callback.ClickDispatcher2;
import com.evretra.bls.market.detail.comment.adapter.CommentOptionClickListener;
import com.evretra.bls.news.analysis.AnalysisClickListener;
import com.evretra.bls.news.homenewslist.view.NewsItemClickListener;
import com.evretra.bls.uilib.entity.FlashBean;
import com.evretra.bls.uilib.utils.PageJumpUtil;
import com.galvenia.common.fastcheck.BLFastClickLimit;

import ct4.common.simpleRouter.RouteBuilder;
import ct4.common.simpleRouter.SimpleRouter;
import ct4.module.market.common.widget.RouteClickListener;

import json.JsonHelper;

import app.listener.ClickDispatcher;
import app.listener.ClickHandler;

public class WhetherShowLinkHelper {

    /**
     * There is one cache per navigation method. Each holds that method's join point after the
     * first call and also serves as the lock while the join point is being built.
     */
    public static final MethodCache videoDetailCache = new MethodCache();
    public static final MethodCache vipPrivilegesDetailCache = new MethodCache();
    public static final MethodCache officialDetailCache = new MethodCache();
    public static final MethodCache marketAnalystNewsDetailCache = new MethodCache();
    public static final MethodCache webDetailCache = new MethodCache();
    public static final MethodCache newsDetailCache = new MethodCache();

    /**
     * Returns null for a null bean, for a bean with neither the official flag nor refInfo, and for
     * reference types other than 1, 2, 6, 8 and 9.
     */
    public static View.OnClickListener createClickListener(FlashBean bean) {
        if (bean != null) {
            // The official-detail flag takes priority over reference info: a bean with value 1
            // gets this dispatcher even if refInfo is also set.
            if (bean.getHasOfficialDetail() == 1) {
                return new ClickDispatcher(bean, 19);
            }
            if (bean.getRefInfo() != null) {
                int type = bean.getRefInfo().getRefType();
                String url = bean.getRefInfo().getUrl();
                // id and showNewsType are parsed from the refParams JSON whatever the type; each
                // branch below picks which of url, id, showNewsType and the bean it passes on.
                String id = JsonHelper.INSTANCE.getValuefromJson(bean.getRefInfo().getRefParams(), "id");
                String showNewsType = JsonHelper.INSTANCE.getValuefromJson(bean.getRefInfo().getRefParams(), "showNewsType");
                if (type == 1) {
                    return new ClickHandler(url, 25);
                } else if (type == 2) {
                    return new AnalysisClickListener(id, 23);
                } else if (type == 6) {
                    // The constant-first equals also handles a missing showNewsType: null, or any
                    // value other than "2" such as "1", falls through to
                    // CommentOptionClickListener.
                    if ("2".equals(showNewsType)) {
                       return new ClickDispatcher2(id, 26);
                    } else {
                        return new CommentOptionClickListener(6, id, bean);
                    }
                } else if (type == 8) {
                    // Type 8 gets a route listener that takes no data from the bean.
                    return new RouteClickListener(3);
                } else if (type == 9) {
                    return new NewsItemClickListener(bean, id);
                }
            }
        }
        return null;
    }

    /**
     * 跳转到官方详情
     */
    @BLFastClickLimit
    public static void toOfficialDetail(String id) {
        try {
            MethodCache cache = officialDetailCache;
            // The unlocked check skips locking once the join point exists, and the second check
            // inside the lock stops two first callers from both building it.
            if (cache.joinPoint == null) {
                synchronized (cache) {
                    if (cache.joinPoint == null) {
                        // The fields set below describe the method being run: one String parameter
                        // named id, matching toOfficialDetail, and a void return.
                        AopJoinPoint joinPoint = new AopJoinPoint("com_evretra_bls_news_utils_WhetherShowLinkHelper$Invoke13d3041a3edd3e53bcc6180d61a790c2",
                                WhetherShowLinkHelper.class, "toOfficialDetail",
                                "toOfficialDetail$$74246fb3202a16f8cf03e641e09b7e4e$$AndroidAOP", null);
                        joinPoint.matchNames = new String[0];
                        joinPoint.paramClasses = new Class[]{String.class};
                        joinPoint.paramNames = new String[]{"id"};
                        joinPoint.returnClass = void.class;
                        // The invoker unpacks the argument array in paramClasses order and calls
                        // the method that performs the navigation; it returns null because the
                        // target is void.
                        joinPoint.setInvoker(args -> {
                            toOfficialDetail$$74246fb3202a16f8cf03e641e09b7e4e$$AndroidAOP((String) args[0]);
                            return null;
                        });
                        // The join point is stored last, after every one of its fields has been
                        // set.
                        cache.joinPoint = joinPoint;
                    }
                }
            }
            // Arguments are passed in the same order as paramNames, and whatever execute throws,
            // checked or unchecked, is caught below.
            cache.joinPoint.execute(new Object[]{id});
        } catch (Throwable throwable) {
            // Writing throw here tells the compiler that this branch ends the method, even though
            // sneakyThrow itself never returns.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 跳转到网页详情
     */
    @BLFastClickLimit
    public static void toWebDetail(String url) {
        try {
            MethodCache cache = webDetailCache;
            if (cache.joinPoint == null) {
                synchronized (cache) {
                    if (cache.joinPoint == null) {
                        // Same lazy setup as toOfficialDetail, with url as the single String
                        // parameter.
                        AopJoinPoint joinPoint = new AopJoinPoint("com_evretra_bls_news_utils_WhetherShowLinkHelper$Invokeb663f6d8657f99d9359ed033436d5e3a",
                                WhetherShowLinkHelper.class, "toWebDetail",
                                "toWebDetail$$74246fb3202a16f8cf03e641e09b7e4e$$AndroidAOP", null);
                        joinPoint.matchNames = new String[0];
                        joinPoint.paramClasses = new Class[]{String.class};
                        joinPoint.paramNames = new String[]{"url"};
                        joinPoint.returnClass = void.class;
                        joinPoint.setInvoker(args -> {
                            toWebDetail$$74246fb3202a16f8cf03e641e09b7e4e$$AndroidAOP((String) args[0]);
                            return null;
                        });
                        cache.joinPoint = joinPoint;
                    }
                }
            }
            // The url is wrapped in a one-element array that the invoker reads back as args[0].
            cache.joinPoint.execute(new Object[]{url});
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 跳转到快讯详情
     */
    @BLFastClickLimit
    public static void toNewsDetail(String id, String optType) {
        try {
            MethodCache cache = newsDetailCache;
            if (cache.joinPoint == null) {
                synchronized (cache) {
                    if (cache.joinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_evretra_bls_news_utils_WhetherShowLinkHelper$Invokec6e1fe430c89f591d79495a2bf51674a",
                                WhetherShowLinkHelper.class, "toNewsDetail",
                                "toNewsDetail$$08788141dc31ff0afe6ced372f4890d0$$AndroidAOP", null);
                        joinPoint.matchNames = new String[0];
                        // There are two String parameters, so args[0] is id and args[1] is
                        // optType, matching the order of the array passed to execute below.
                        joinPoint.paramClasses = new Class[]{String.class, String.class};
                        joinPoint.paramNames = new String[]{"id", "optType"};
                        joinPoint.returnClass = void.class;
                        joinPoint.setInvoker(args -> {
                            toNewsDetail$$08788141dc31ff0afe6ced372f4890d0$$AndroidAOP((String) args[0], (String) args[1]);
                            return null;
                        });
                        cache.joinPoint = joinPoint;
                    }
                }
            }
            // Passing id and optType in any other order would swap them inside the invoker, since
            // it casts by position only.
            cache.joinPoint.execute(new Object[]{id, optType});
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 跳转到市场分析新闻详情
     */
    @BLFastClickLimit
    public static void toMarketAnalystNewsDetail(String id) {
        try {
            MethodCache cache = marketAnalystNewsDetailCache;
            if (cache.joinPoint == null) {
                synchronized (cache) {
                    if (cache.joinPoint == null) {
                        // Same lazy setup, with a single String parameter named id.
                        AopJoinPoint joinPoint = new AopJoinPoint("com_evretra_bls_news_utils_WhetherShowLinkHelper$Invoke7116b49aa6166bf2331c116e9e239b49",
                                WhetherShowLinkHelper.class, "toMarketAnalystNewsDetail",
                                "toMarketAnalystNewsDetail$$74246fb3202a16f8cf03e641e09b7e4e$$AndroidAOP", null);
                        joinPoint.matchNames = new String[0];
                        joinPoint.paramClasses = new Class[]{String.class};
                        joinPoint.paramNames = new String[]{"id"};
                        joinPoint.returnClass = void.class;
                        joinPoint.setInvoker(args -> {
                            toMarketAnalystNewsDetail$$74246fb3202a16f8cf03e641e09b7e4e$$AndroidAOP((String) args[0]);
                            return null;
                        });
                        cache.joinPoint = joinPoint;
                    }
                }
            }
            // Each navigation method has its own cache, so building this join point does not touch
            // or wait on the other methods' caches.
            cache.joinPoint.execute(new Object[]{id});
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 跳转到视频详情
     */
    @BLFastClickLimit
    public static void toVideoDetail(String id) {
        try {
            MethodCache cache = videoDetailCache;
            if (cache.joinPoint == null) {
                synchronized (cache) {
                    if (cache.joinPoint == null) {
                        // Same lazy setup, with a single String parameter named id.
                        AopJoinPoint joinPoint = new AopJoinPoint("com_evretra_bls_news_utils_WhetherShowLinkHelper$Invoke243ba21b6a44373a394585a8e16b644f",
                                WhetherShowLinkHelper.class, "toVideoDetail",
                                "toVideoDetail$$74246fb3202a16f8cf03e641e09b7e4e$$AndroidAOP", null);
                        joinPoint.matchNames = new String[0];
                        joinPoint.paramClasses = new Class[]{String.class};
                        joinPoint.paramNames = new String[]{"id"};
                        joinPoint.returnClass = void.class;
                        joinPoint.setInvoker(args -> {
                            toVideoDetail$$74246fb3202a16f8cf03e641e09b7e4e$$AndroidAOP((String) args[0]);
                            return null;
                        });
                        cache.joinPoint = joinPoint;
                    }
                }
            }
            // After the first call, this is the only step that runs, because the join point is
            // reused from videoDetailCache.
            cache.joinPoint.execute(new Object[]{id});
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 跳转到会员特权详情
     */
    @BLFastClickLimit
    public static void toVipPrivilegesDetail() {
        try {
            MethodCache cache = vipPrivilegesDetailCache;
            if (cache.joinPoint == null) {
                synchronized (cache) {
                    if (cache.joinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_evretra_bls_news_utils_WhetherShowLinkHelper$Invokeb8dc61c6ceadceb000f8232a2b819881",
                                WhetherShowLinkHelper.class, "toVipPrivilegesDetail",
                                "toVipPrivilegesDetail$$684906cf3f33511132b67c7fd4662358$$AndroidAOP", null);
                        joinPoint.matchNames = new String[0];
                        // There are no parameters, so the class and name arrays are empty and the
                        // invoker ignores its args.
                        joinPoint.paramClasses = new Class[0];
                        joinPoint.paramNames = new String[0];
                        joinPoint.returnClass = void.class;
                        joinPoint.setInvoker(args -> {
                            toVipPrivilegesDetail$$684906cf3f33511132b67c7fd4662358$$AndroidAOP();
                            return null;
                        });
                        cache.joinPoint = joinPoint;
                    }
                }
            }
            // execute is given null instead of an argument array, which is acceptable only because
            // the invoker never reads args.
            cache.joinPoint.execute(null);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }




    /**
     * Opens the news detail by id and optType through PageJumpUtil; this is reached from the join
     * point built in toNewsDetail.
     */
    public static final void toNewsDetail$$08788141dc31ff0afe6ced372f4890d0$$AndroidAOP(String id, String optType) {
        PageJumpUtil.openNewsDetailWithOptType(id, optType);
    }

    public static final void toMarketAnalystNewsDetail$$74246fb3202a16f8cf03e641e09b7e4e$$AndroidAOP(String id) {
        // This is the call the join point built in toMarketAnalystNewsDetail ends in, passing id
        // unchanged.
        PageJumpUtil.openMarketNewsFromObject(id);
    }

    public static final void toVideoDetail$$74246fb3202a16f8cf03e641e09b7e4e$$AndroidAOP(String id) {
        // This is the call the join point built in toVideoDetail ends in, passing id unchanged.
        PageJumpUtil.openVideoDetail(id);
    }

    public static final void toVipPrivilegesDetail$$684906cf3f33511132b67c7fd4662358$$AndroidAOP() {
        // Navigates by route key with a null bundle, since no arguments are sent to this screen.
        SimpleRouter.RouterNavigator.instance.navigate(null, "VIP_VIP_BUY_ACTIVITY");
    }

    public static final void toWebDetail$$74246fb3202a16f8cf03e641e09b7e4e$$AndroidAOP(String url) {
        // The URL reaches the web screen as a string extra under the key common_data_key.
        new RouteBuilder("COMMON_WEB_ACTIVITY")
                .withString("common_data_key", url).navigation();
    }

    public static final void toOfficialDetail$$74246fb3202a16f8cf03e641e09b7e4e$$AndroidAOP(String id) {
        // The id is put into a fresh bundle under action_tag and sent to the news_detail_activity
        // route.
        Bundle mBundle = new Bundle();
        mBundle.putString("action_tag", id);
        SimpleRouter.RouterNavigator.instance.navigate(mBundle, "news_detail_activity");
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler accepts a checked
        // Throwable here without a throws clause or wrapping. At run time the cast has no effect
        // and the original object is thrown.
        throw (T) thrown;
    }


}
