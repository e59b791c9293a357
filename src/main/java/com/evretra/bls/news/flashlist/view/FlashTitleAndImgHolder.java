/*
 * View holder for a flash news row with title text and images. The constructor looks up the row's
 * views and wraps them in a FlashContentHolder. It passes the content, image list, interpretation,
 * stock and link views, and sizes the holder to 88% of the screen width. bind fills in a
 * FlashBean: the time, membership badge, voice animation, content and click handlers. bind must
 * run for each row after it is reused. Each visibility branch sets its view to a definite state,
 * so a recycled row does not keep the previous item's state.
 */
package com.evretra.bls.news.flashlist.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.evretra.bls.market.detail.comment.adapter.CommentRowClickListener;
import com.evretra.bls.news.R;
import com.evretra.bls.uilib.entity.FlashBean;
import com.evretra.bls.uilib.utils.MirrorImageView;
import com.evretra.commonlib.utils.ScreenUtil;
import ct4.common.user.UserSession;
import calendar.CalendarConfig;
import flash.FlashActionHandler;
import dateformat.DateFormatHelper;
import drawable.ClickGuard;

public class FlashTitleAndImgHolder extends RecyclerView.ViewHolder {
    public static final int viewType = 0;
    public TextView timeText;
    public TextView contentText;
    public RecyclerView imageList;
    public ImageView vipStatusImage;
    public MirrorImageView shareButton;
    public ConstraintLayout interpretationLayout;
    public TextView interpretationText;
    public TextView stockContentText;
    public TextView linkText;
    public View verticalTopLine;
    public LottieAnimationView voiceAnimation;
    /**
     * Built once per holder in the constructor and reused on every bind.
     */
    public final FlashContentHolder contentHolder;
    public final FlashActionHandler callback;

    public String formatTime(FlashBean flashBean) {
        // Formats in 24-hour form, so a release time of 2:05:09 pm shows as 14:05:09 and the date
        // part is dropped.
        return DateFormatHelper.format(flashBean.getReleasedDate(), "HH:mm:ss");
    }

    public void bind(FlashBean flashBean, int position) {
        // Hides the top connector only on the first row for active members; all other rows show
        // it.
        verticalTopLine.setVisibility(position == 0 && UserSession.isMemberActive() ? View.GONE : View.VISIBLE);
        timeText.setText(formatTime(flashBean));
        vipStatusImage.setImageResource(R.drawable.news_ic_vip_status);
        if (flashBean.isMember()) {
            vipStatusImage.setVisibility(View.VISIBLE);
        } else {
            vipStatusImage.setVisibility(View.GONE);
        }
        // Animate the voice icon only for the current news item.
        if (TextUtils.equals(flashBean.getNewsId(), CalendarConfig.getInstance().getCurrentNewsId())) {
            // TextUtils.equals treats two nulls as equal, so a row with no news id animates when
            // no current id is set.
            voiceAnimation.setVisibility(View.VISIBLE);
            voiceAnimation.playAnimation();
        } else {
            // Cancelling before hiding stops a recycled row from keeping the animation of the item
            // it showed before.
            voiceAnimation.cancelAnimation();
            voiceAnimation.setVisibility(View.GONE);
        }
        shareButton.setOnClickListener(new CommentRowClickListener(3, this, flashBean));
        // Row taps go to PlatShareClickListener with TYPE_TIME, which starts FlashShareActivity
        // for this bean; ClickGuard wraps the registration.
        ClickGuard.guard(new PlatShareClickListener(flashBean, PlatShareClickListener.TYPE_TIME), itemView);
        contentHolder.bind(flashBean, true);
        contentText.setOnLongClickListener(new FlashLongClickListener(0, this, flashBean));
    }

    public FlashTitleAndImgHolder(@NonNull View itemView, FlashActionHandler callback) {
        super(itemView);
        this.callback = callback;
        initViews(itemView);
        // Example: on a 1080-pixel-wide screen this is 950.4, truncated by the cast to 950 pixels.
        final int contentWidth = (int) (ScreenUtil.getWidth() * 0.88);
        contentHolder = new FlashContentHolder(this.contentText, this.imageList,
                this.interpretationLayout, this.interpretationText, this.stockContentText, this.linkText, ScreenUtil.dp2px(61.5f), contentWidth);

        // Gives the content text the same computed width as the content holder, overriding its
        // layout width.
        ViewGroup.LayoutParams layoutParams = contentText.getLayoutParams();
        layoutParams.width = contentWidth;
        contentText.setLayoutParams(layoutParams);
    }

    /**
     * Must run before the content holder is built in the constructor, because that reads these
     * fields.
     */
    public final void initViews(View rootView) {
        verticalTopLine = rootView.findViewById(R.id.v_line_vertical_top);
        timeText = rootView.findViewById(R.id.tv_time);
        contentText = rootView.findViewById(R.id.tv_content);
        voiceAnimation = rootView.findViewById(R.id.iv_voice);
        imageList = rootView.findViewById(R.id.v_image);
        shareButton = rootView.findViewById(R.id.bt_share);
        interpretationLayout = rootView.findViewById(R.id.cl_news_interpretation);
        interpretationText = rootView.findViewById(R.id.tv_news_interpretation);
        stockContentText = rootView.findViewById(R.id.tv_stock_content);
        vipStatusImage = rootView.findViewById(R.id.iv_vip_status);
        linkText = rootView.findViewById(R.id.tv_link);
    }
}
