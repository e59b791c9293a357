/*
 * Opens screens through SimpleRouter and relays market events over EventBus. Each of the three
 * start methods builds its own MethodInvoker on first use, with double-checked locking on this,
 * and keeps it in a volatile field. It then calls proceed with its arguments, and the invoker
 * names a $$AndroidAOP method that fills a Bundle and navigates to a route.
 * onMarketReceiveDataEvent turns the string fields of a VIP market event into a MarketRecEvent and
 * reposts it, and the two String subscribers react to colour-setting messages.
 */
package com.evretra.bls.uilib.utils;

import aop.MethodInvoker;
import aop.args.AopArgs;

import android.os.Bundle;
import android.text.TextUtils;

import com.evretra.bls.news.flashlist.view.AopCallDispatcher;
import com.evretra.bls.uilib.R;
import com.evretra.bls.uilib.event.MarketRecEvent;
import com.evretra.bls.uilib.module.vip.event.VipMarketReceiveEvent;
import com.evretra.commonlib.utils.EventBusUtil;
import com.galvenia.common.fastcheck.BLFastClickLimit;
import com.galvenia.common.utils.ResourceUtils;

import ct4.common.simpleRouter.SimpleRouter;

import org.greenrobot.eventbus.Subscribe;

import app.util3.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.support.AppUtils;
import app.login.ThemeColorPrefs;

public class ZmqHelper {

    private List<String> shortCodeList = new ArrayList<>();

    private List<String> vipShortCodeList = new ArrayList<>();

    /**
     * volatile lets the unlocked null check in each start method see an invoker that another
     * thread stored.
     */
    public volatile MethodInvoker pendInvoker;
    public volatile MethodInvoker reportInvoker;
    public volatile MethodInvoker speculativeInvoker;

    /**
     * EventBus delivers every posted String to both String subscribers here, so each one checks
     * for its own message text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarketSettingChangeEvent(String msg) {
        if (TextUtils.equals(msg, "MARKET_K_COLOR_CHANGE")) {
            if (ThemeColorPrefs.getThemeColor() == 0) {
                ResourceUtils.getColor(R.color.font_6);
                ResourceUtils.getColor(R.color.font_7);
            } else {
                ResourceUtils.getColor(R.color.font_7);
                ResourceUtils.getColor(R.color.font_6);
            }
        }
    }

    @BLFastClickLimit()
    public void startPendAndPosition(int pairId) {
        try {
            if (pendInvoker == null) {
                // The lock is on this, so each ZmqHelper instance builds its own invokers; the
                // second null check stops two first calls from building two.
                synchronized (this) {
                    if (pendInvoker == null) {
                        MethodInvoker invoker = new MethodInvoker(
                                "com_evretra_bls_uilib_utils_ZmqHelper$Invokea8f1d15e6d4577b9e8706244129e265e",
                                ZmqHelper.class, "startPendAndPosition",
                                "startPendAndPosition$$65204d4e59749d6aee6766381a8dcbe0$$AndroidAOP", this);
                        invoker.matchClassNames = new String[0];
                        // argClasses and argNames follow the parameter order of the $$AndroidAOP
                        // method, and the Object array given to proceed uses the same order.
                        invoker.argClasses = new Class[] {int.class}; //  参数类型
                        invoker.argNames = new String[] {"pairId"}; //  参数名
                        invoker.returnType = void.class;
                        invoker.setAnnotationProvider(new AppUtils(3));
                        pendInvoker = invoker;
                    }
                }
            }
            MethodInvoker invoker = pendInvoker;
            int aopInit = AopArgs.flag;
            invoker.proceed(new Object[] {pairId});
        } catch (Throwable throwable) {
            // rethrowUnchecked throws the Throwable from proceed as it is, even a checked one.
            throw rethrowUnchecked(throwable);
        }
    }

    public final void startPendAndPosition$$65204d4e59749d6aee6766381a8dcbe0$$AndroidAOP(int pairId) {

        // The map holds orderType fixed at 1 and pairId as a decimal string, and it goes into the
        // Bundle as a Serializable under action_tag.
        HashMap<String, String> map = new HashMap<>(2);
        map.put("orderType", String.valueOf(1));
        map.put("pairId", String.valueOf(pairId));

        Bundle bundle = new Bundle();
        bundle.putSerializable("action_tag", map);

        SimpleRouter.Holder.INSTANCE
                .navigate(bundle, "PEND_AND_POSITION_ACTIVITY");
    }

    @BLFastClickLimit()
    public void startReport(int id, int index, int CommoId) {
        try {
            if (reportInvoker == null) {
                synchronized (this) {
                    if (reportInvoker == null) {
                        MethodInvoker invoker = new MethodInvoker(
                                "com_evretra_bls_uilib_utils_ZmqHelper$Invoke422d5e4977c8fb5ae7a78c321a073731",
                                ZmqHelper.class, "startReport",
                                "startReport$$80341598e9bfc3526d44d81f46a43e05$$AndroidAOP", this);
                        invoker.matchClassNames = new String[0];
                        invoker.argClasses = new Class[] {int.class, int.class, int.class}; //  参数类型
                        // argNames uses the $$AndroidAOP parameter name commodityId, not the
                        // wrapper's CommoId.
                        invoker.argNames = new String[] {"id", "index", "commodityId"}; //  参数名
                        invoker.returnType = void.class;
                        invoker.setAnnotationProvider(new AopCallDispatcher(2));
                        reportInvoker = invoker;
                    }
                }
            }
            MethodInvoker invoker = reportInvoker;
            int aopInit = AopArgs.flag;
            invoker.proceed(new Object[] {id, index, CommoId});
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public final void startReport$$80341598e9bfc3526d44d81f46a43e05$$AndroidAOP(int id, int index, int commodityId) {
        String Titles = "";
        // Ids 1 to 3 each choose a title string, and any other id leaves the title empty but still
        // navigates; for example, id 2 gives the vip_title_CFTC text.
        switch (id) {
            case 1:
                Titles = ResourceUtils.getString(R.string.vip_title_CME);
                break;
            case 2:
                Titles = ResourceUtils.getString(R.string.vip_title_CFTC);
                break;
            case 3:
                Titles = ResourceUtils.getString(R.string.vip_title_ETF);
                break;
        }
        Bundle bundle = new Bundle();
        // Here action_tag holds the id as an int, while the other two routes put a map under the
        // same key.
        bundle.putInt("action_tag", id);
        bundle.putString("title", Titles);
        bundle.putInt("action_data", index);
        bundle.putInt("commodityId",commodityId);

        SimpleRouter.Holder.INSTANCE
                .navigate(bundle, "CFTC_ACTIVITY");
    }

    @BLFastClickLimit()
    public void startSpeculative(Long id) {
        try {
            if (speculativeInvoker == null) {
                synchronized (this) {
                    if (speculativeInvoker == null) {
                        MethodInvoker invoker = new MethodInvoker(
                                "com_evretra_bls_uilib_utils_ZmqHelper$Invoke5ff1660eb4ddc2de574cafd555630825",
                                ZmqHelper.class, "startSpeculative",
                                "startSpeculative$$3aee92daae4d788b549d0f6c5e08f15a$$AndroidAOP", this);
                        invoker.matchClassNames = new String[0];
                        invoker.argClasses = new Class[] {Long.class}; //  参数类型
                        invoker.argNames = new String[] {"id"}; //  参数名
                        invoker.returnType = void.class;
                        invoker.setAnnotationProvider(new AppHelper(3));
                        speculativeInvoker = invoker;
                    }
                }
            }
            speculativeInvoker.proceed(new Object[] {id});
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public final void startSpeculative$$3aee92daae4d788b549d0f6c5e08f15a$$AndroidAOP(Long id) {
        HashMap<String, String> map = new HashMap<>(2);
        map.put("textType",String.valueOf(2));
        // String.valueOf of a null Long gives "null", so a null id still navigates with id "null";
        // textType is fixed at 2.
        map.put("id", String.valueOf(id));

        Bundle bundle = new Bundle();
        bundle.putSerializable("action_tag", map);

        SimpleRouter.Holder.INSTANCE
                .navigate(bundle, "SPECULATIVE_ACTIVITY");
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMarketReceiveDataEvent(VipMarketReceiveEvent event) {
        String[] datas = event.getDatas();
        MarketRecEvent marketRecEvent = new MarketRecEvent();
        marketRecEvent.setStockId(datas[0]);
        marketRecEvent.setChangeRate(Float.parseFloat(datas[11]));
        marketRecEvent.setPrice(Float.parseFloat(datas[5]));
        marketRecEvent.setAskPrice(Double.parseDouble(datas[2]));
        marketRecEvent.setBidPrice(Double.parseDouble(datas[3]));
        marketRecEvent.setDecimalDigits(Integer.parseInt(datas[13]));
        // The ask and bid texts are kept as received next to the parsed doubles, so "1.2000" keeps
        // its trailing zeros while the double holds 1.2.
        marketRecEvent.setAskPriceStr(datas[2]);
        marketRecEvent.setBidPriceStr(datas[3]);

        // EventBus hands the reposted event to each subscriber on that subscriber's own thread
        // mode.
        EventBusUtil.post(marketRecEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarketPriceSettingChangeEvent(String msg) {
        // Same check as onMarketSettingChangeEvent, but for MARKET_PRICE_COLOR_CHANGE.
        if (TextUtils.equals(msg, "MARKET_PRICE_COLOR_CHANGE")) {
            if (ThemeColorPrefs.getThemeColor() == 0) {
                ResourceUtils.getColor(R.color.font_6);
                ResourceUtils.getColor(R.color.font_7);
            } else {
                ResourceUtils.getColor(R.color.font_7);
                ResourceUtils.getColor(R.color.font_6);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged; the return type
        // only lets the start methods write throw.
        throw (T) throwable;
    }
}
