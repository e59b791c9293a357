/*
 * Builds the title text of a flash list item, either expanded in full or cut down to fit a few
 * lines, depending on bean.isExpand(). Both forms start with the news_flash label drawn as a flag
 * image, can be clicked as a whole to open FlashShareActivity, and end with a fold or unfold link
 * made by createLinkSpan. The expanded form may also carry a reference link. Every click toward
 * the share screen goes through toFlashShareActivity, which builds one MethodInvoker on first use
 * and routes the call to the AndroidAOP-named method that starts the activity.
 */
package com.evretra.bls.news.homenewslist.view;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.evretra.bls.news.R;
import com.evretra.bls.news.databinding.FirstNewsItemHomeNewsListFlashBinding;
import com.evretra.bls.news.flashlist.view.ClickableLinkSpan;
import com.evretra.bls.news.flashshare.view.FlashShareActivity;
import com.evretra.bls.news.utils.WhetherShowLinkHelper;
import com.evretra.bls.uilib.entity.FlashBean;
import com.evretra.bls.uilib.utils.BlankCheckUtils;
import com.evretra.bls.uilib.utils.TextLayoutUtil;
import com.evretra.bls.uilib.widget.textlink.DrawableLinkSpan;
import com.evretra.bls.uilib.widget.textlink.FlagImageSpan;
import com.evretra.bls.uilib.widget.textlink.LinkMarkSpan;
import com.evretra.commonlib.utils.ScreenUtil;
import com.galvenia.common.fastcheck.BLFastClickLimit;
import com.galvenia.common.utils.BitmapUtil;
import com.galvenia.common.utils.ResourceUtils;

import aop.MethodInvoker;

/**
 * 快讯展开、收起工具类
 */
public class ExpandHelper {
    public final FirstNewsItemHomeNewsListFlashBinding binding;
    /**
     * Line limit passed to TextLayoutUtil when the collapsed title is measured.
     */
    public final int maxLines;

    public ExpandHelper(FirstNewsItemHomeNewsListFlashBinding binding, int maximumLine) {
        this.binding = binding;
        this.maxLines = maximumLine;
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans that
        // bindTitle sets.
        this.binding.tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Measures text at the given size across the screen width minus 17dp on each side, with 1.4
     * line spacing and no padding. For example, a 1080px screen at density 3 loses 102px, giving a
     * width of 978px. Null text returns null rather than an empty layout.
     */
    public static StaticLayout createStaticLayout(float textSize, String text) {
        if (text == null) {
            return null;
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        int width = ScreenUtil.getWidth() - ScreenUtil.dp2px(17 * 2);
        float multiple = 1.4F;
        return new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, multiple, 0, false);
    }

    /**
     * Both spans cover the whole text and are exclusive at both ends, so text appended after it in
     * the title does not join the link or take its bm_status_link color.
     */
    public final SpannableString createLinkSpan(FlashBean bean, String text) {
        SpannableString linkText = new SpannableString(text);
        linkText.setSpan(
                new ClickableLinkSpan(view -> toFlashShareActivity(bean)),
                0,
                linkText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        linkText.setSpan(
                new ForegroundColorSpan(ResourceUtils.getColor(R.color.bm_status_link)),
                0,
                linkText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return linkText;
    }

    public final void bindTitle(final FlashBean bean) {
        // A blank title returns before setText, so tvTitle is left as it was.
        if (BlankCheckUtils.isBlank(bean.getNewsTitle())) {
            return;
        }

        final String NEWS_FLASH = ResourceUtils.getString3(R.string.news_flash);
        SpannableStringBuilder title;
        if (bean.isExpand()) {
            // 展开时显示
            String content = HtmlCompat.fromHtml(bean.getNewsTitle(), HtmlCompat.FROM_HTML_MODE_COMPACT).toString();
            title = new SpannableStringBuilder()
                    .append(NEWS_FLASH)
                    .append(" ")
                    .append(content);
            // The flag image covers exactly the label's characters, from 0 to NEWS_FLASH.length().
            title.setSpan(
                    new FlagImageSpan(
                            BitmapUtil.drawableToBitmap(ContextCompat.getDrawable(binding.tvTitle.getContext(), R.drawable.news_ic_flash_flag_bg)),
                            ResourceUtils.getColor(R.color.white),
                            ScreenUtil.sp2px(10),
                            ScreenUtil.dp2px(4),
                            ScreenUtil.dp2px(16)
                    ),
                    0,
                    NEWS_FLASH.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
            // This click span covers only what the title holds at this point. Because it is
            // exclusive at both ends, it does not stretch over the reference link and fold text
            // appended next, so those keep their own click targets.
            title.setSpan(
                    new NoUnderlineClickSpan(view -> toFlashShareActivity(bean)),
                    0,
                    title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            View.OnClickListener clickAdListener = WhetherShowLinkHelper.createClickListener(bean);
            // The reference link is added only when the bean has ref info and
            // WhetherShowLinkHelper returned a listener.
            if (bean.getRefInfo() != null && clickAdListener != null) {
                title.append(" ");
                title.append("#");

                // start is the index just after '#', so LinkMarkSpan covers only the '#'
                // character. For example, a 50-character title becomes 52 characters after " #",
                // so LinkMarkSpan spans 51..52 and the link text starts at 52.
                int start = title.length();
                title.setSpan(new LinkMarkSpan(), start - 1, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                title.append(ResourceUtils.getString3(R.string.news_snowfall));
                Drawable drawable = ResourceUtils.getDrawable(R.drawable.news_text_link);
                drawable.setTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.status_link)));
                // A drawable needs bounds before it can be drawn, so its intrinsic size is used
                // here.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                title.setSpan(
                        new DrawableLinkSpan(drawable, ResourceUtils.getColor(R.color.status_link)),
                        start,
                        title.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                );
                // The drawable span and this click span cover the same range, the snowfall text.
                // That text is appended before either span is set, so title.length() marks its
                // end.
                title.setSpan(new ExpandHelperClickSpan(clickAdListener), start, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                title.append(" ");
            }
            // 追加收起文字
            title.append(createLinkSpan(bean, ResourceUtils.getString3(R.string.news_fold)));

        }
        else {
            // 收起时显示
            String content = HtmlCompat.fromHtml(bean.getNewsTitle(), HtmlCompat.FROM_HTML_MODE_COMPACT).toString();
            title = new SpannableStringBuilder()
                    .append(NEWS_FLASH)
                    .append(" ")
                    .append(content);
            title.setSpan(
                    new FlagImageSpan(
                            BitmapUtil.drawableToBitmap(ContextCompat.getDrawable(binding.tvTitle.getContext(), R.drawable.news_ic_flash_flag_bg)),
                            ResourceUtils.getColor(R.color.white),
                            ScreenUtil.sp2px(10),
                            ScreenUtil.dp2px(4),
                            ScreenUtil.dp2px(16)
                    ),
                    0,
                    NEWS_FLASH.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
            title.setSpan(
                    new NoUnderlineClickSpan(view -> toFlashShareActivity(bean)),
                    0,
                    title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            // Measures the plain string of the full title, label and content included, using
            // tvTitle's settings and maxLines.
            StaticLayout staticLayout = TextLayoutUtil.getStaticLayout(
                    maxLines,
                    binding.tvTitle, title.toString());
            // The cut is made at the end of the fourth line (index 3), or of the last line when there
            // are fewer, leaving room for the unfold label. For example, with that line ending at 120
            // and a 2-character label, the first 118 characters are kept.
            int lineEnd = staticLayout.getLineEnd(Math.min(3, staticLayout.getLineCount() - 1));
            String expand = ResourceUtils.getString3(R.string.news_unfold);
            // When the text is longer than the kept lines, the tail is cut one label-length early
            // so the label fits where the removed text was. lineEnd must be at least the label's
            // length for the delete to be valid. Text that already fits is kept whole and still
            // gets the label.
            if (title.length() > lineEnd) {
                //删掉多余的字
                title.delete(lineEnd - expand.length(), title.length());
            }

            // GradientTextSpan covers the last two characters left after the cut, so the title
            // must keep at least two characters. For example, a 118-character title gives a span
            // over 116..118.
            int start = title.length() - 2;
            int end = title.length();
            title.setSpan(new GradientTextSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 追加展开文字
            title.append(createLinkSpan(bean, expand));
        }

        binding.tvTitle.setText(title);
    }

    /**
     * Built once and then reused. Being volatile, together with the double check below, means a
     * thread that sees it as non-null also sees it fully set up.
     */
    public volatile MethodInvoker shareTask;

    // 分享点击事件
    @BLFastClickLimit
    public void toFlashShareActivity(FlashBean bean) {
        try {
            if (shareTask == null) {
                synchronized(this) {
                    if (shareTask == null) {
                        MethodInvoker _invoke = new MethodInvoker(
                                "com_evretra_bls_news_homenewslist_view_ExpandHelper$Invoke6fdd240d3e4c73724fbd181acbea0534",
                                ExpandHelper.class,
                                "toFlashShareActivity",
                                "toFlashShareActivity$$455a08a2bab43863805bc5745e8a7564$$AndroidAOP",
                                this);
                        _invoke.extraNames = new String[0];
                        _invoke.paramClasses = new Class[]{ FlashBean.class };
                        _invoke.paramNames = new String[]{"bean"};
                        _invoke.returnType = Void.TYPE;
                        _invoke.setInvokeMethod(new org.xutils.db.table.AopMethodInvoker(3));
                        shareTask = _invoke;
                    }
                }
            }
            shareTask.proceed(new Object[]{bean});
        }
        catch(Throwable e) {
            // rethrow never returns; the throw in front of it ends the catch block as Java
            // requires.
            throw rethrow(e);
        }
    }

    /**
     * The method the invoker finally runs; it opens FlashShareActivity with isPush false.
     */
    public final void toFlashShareActivity$$455a08a2bab43863805bc5745e8a7564$$AndroidAOP(FlashBean bean) {
        FlashShareActivity.start(bean, false);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
