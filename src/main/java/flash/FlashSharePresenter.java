package flash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evretra.bls.news.R;
import com.evretra.bls.news.flashshare.view.FlashShareActivity;
import com.evretra.bls.uilib.entity.FlashBean;
import com.evretra.bls.uilib.utils.AndroidShareUtils;
import com.evretra.bls.uilib.utils.BitmapSaver;
import com.evretra.bls.uilib.widget.share.ShareBean;
import com.evretra.bls.uilib.widget.share.image.entity.GetShareImgUrlEvent;
import com.evretra.commonlib.utils.ScreenUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

import app.mvp.BasePresenter2;
import app.share.ShareUtils2;
import calendar.CalendarConfig;
import config.ShareFileConfig;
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
            view.stateLayout.showState(2);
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

    /**
     * Draws content into a picture in the share folder, with its link row hidden, and shares it;
     * a failure is posted as a GetShareImgUrlEvent. Clears [sharing] when done.
     */
    public void shareContent(View content) {
        try {
            View link = content.findViewById(R.id.tv_link);
            boolean linkGone = link == null || link.getVisibility() == View.GONE;
            if (link != null) link.setVisibility(View.GONE);
            if (!linkGone) {
                int widthSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtil.getWidth(), View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtil.getHeight(), View.MeasureSpec.UNSPECIFIED);
                content.measure(widthSpec, heightSpec);
                content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
            }
            Bitmap bitmap = null;
            if (content.getWidth() > 0 && content.getHeight() > 0) {
                bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
                content.draw(new Canvas(bitmap));
            }
            if (link != null) link.setVisibility(linkGone ? View.GONE : View.VISIBLE);
            String path = ShareFileConfig.getDir() + "share_" + System.currentTimeMillis() + ".jpeg";
            if (BitmapSaver.INSTANCE.save(bitmap, path)) {
                ShareBean shareBean = ShareUtils2.fromImagePath(path);
                AndroidShareUtils.shareNoQuote(shareBean.getType(), shareBean);
            } else {
                EventBus.getDefault().post(new GetShareImgUrlEvent(true));
            }
        } finally {
            sharing = false;
        }
    }
}
