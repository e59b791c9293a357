package flash;

import android.content.Intent;

import com.evretra.bls.news.flashshare.view.FlashShareActivity;
import com.evretra.bls.uilib.entity.FlashBean;

import com.evretra.bls.uilib.widget.statelayout.StateLayout;
import java.io.Serializable;

import app.mvp.BasePresenter2;
import calendar.CalendarConfig;
import json.JsonHelper;

/**
 * Presenter of the flash share page: shows the flash handed in the intent ("action_tag", a
 * FlashBean or its JSON) as a news flash or a calendar release, and shares a picture of it.
 */
public class FlashSharePresenter extends BasePresenter2 {

    public final FlashShareActivity view;
    /** True while a picture is being made and shared; a second share waits. */
    public boolean sharing;
    /** The flash shown, once loaded. */
    public FlashBean bean;

    public FlashSharePresenter(FlashShareActivity activity) {
        super(activity, 0);
        this.view = activity;
    }

    /** Only a loaded flash can be shared. */
    public boolean canShare() {
        return bean != null;
    }

    /** Shows the flash of the intent; without one the page shows its empty state. */
    public void handleIntent(Intent intent) {
        Serializable extra = intent == null ? null : intent.getSerializableExtra("action_tag");
        FlashBean flash = null;
        if (extra instanceof FlashBean) {
            flash = (FlashBean) extra;
        } else if (extra instanceof String) {
            try {
                flash = JsonHelper.fromJson((String) extra, FlashBean.class);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        bean = flash;
        if (flash == null) {
            view.stateLayout.showState(StateLayout.STATE_EMPTY);
            return;
        }
        CalendarConfig.getInstance().currentId = flash.getNewsId() == null ? "" : flash.getNewsId();
        if (flash.getNewsType() == 0 || flash.getCalendarModel() == null) {
            view.showFlashContent(flash);
        } else {
            view.showCalendarData(flash);
        }
    }

    /** Loads the page again from intent (the retry of the error state). */
    public void loadShareData(Intent intent) {
        handleIntent(intent);
    }
}
