/*
 * Click handler for flash rows that picks its action from a type code. TYPE_TIME opens the share
 * page for the bean; any other type opens platform selection for calendar items with an impact.
 * The selection is cached in the static NewsUtils.platSelect. On first use it is loaded from
 * shared preferences, or defaults to XAUUSD, and later clicks reuse the cached value.
 */
package com.evretra.bls.news.flashlist.view;

import android.os.Bundle;
import android.view.View;

import com.evretra.bls.news.flashshare.view.FlashShareActivity;
import com.evretra.bls.uilib.entity.FlashBean;
import com.evretra.bls.uilib.module.mine.event.PlatSelectEvent;
import app.news.NewsUtils;
import aop.advice2.AppUtils;
import json.JsonHelper;

import ct4.common.simpleRouter.SimpleRouter;

public final class PlatShareClickListener implements View.OnClickListener {

    public final int actionType;
    /**
     * The only type code with its own branch; FlashTitleAndImgHolder passes it for row taps.
     */
    public static final int TYPE_TIME = 0;
    public final FlashBean bean;

    public PlatShareClickListener(FlashBean bean, int type) {
        actionType = type;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case TYPE_TIME: {
                int viewType = FlashTitleAndImgHolder.viewType;
                FlashShareActivity.start(bean, false);
                break;
            }
            default: {
                // Calendar items with an impact open the platform selection, using the saved selection if any.
                if (bean.getCalendarModel().getImpact() != 0) {
                    // Loaded once per process: after the first assignment, this null check skips
                    // the preferences read.
                    if (NewsUtils.platSelect == null) {
                        // Mode 0 is Context.MODE_PRIVATE; a missing set_plat key yields null,
                        // which selects the XAUUSD default.
                        String savedPlat = AppUtils.getContext().getSharedPreferences("sp_name_set", 0).getString("set_plat", null);
                        // Stored JSON is parsed with Gson into a PlatSelectEvent.
                        NewsUtils.platSelect = savedPlat == null ? new PlatSelectEvent("XAUUSD")
                                : JsonHelper.gson.fromJson(savedPlat, PlatSelectEvent.class);
                    }
                    PlatSelectEvent platSelect = NewsUtils.platSelect;
                    Bundle bundle = new Bundle();
                    // Sent under action_tag through putSerializable, so PlatSelectEvent must
                    // implement Serializable.
                    bundle.putSerializable("action_tag", platSelect);
                    SimpleRouter.Holder.INSTANCE.navigate(bundle, "PLAT_SELECT_ACTIVITY");
                }
                break;
            }
        }
    }

}
