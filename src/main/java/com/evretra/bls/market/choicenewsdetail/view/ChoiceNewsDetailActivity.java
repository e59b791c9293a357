/*
 * Screen that shows a news item or research report in a web view. onCreate wraps the web view in a
 * StateLayout with loading and retry views, reads the intent to choose news or report mode, and
 * sets up the share action, web settings and the JavaScript bridge. It binds an ad only for news,
 * then asks the presenter's model for the detail, which the presenter later renders into webView.
 * bindVipViews supplies vipGroup and the apply buttons. The page calls PreviewImg through the
 * bridge to open an image browser.
 */
package com.evretra.bls.market.choicenewsdetail.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.LifecycleOwnerKt;

import com.airbnb.lottie.LottieAnimationView;
import com.evretra.bls.market.choicenewsdetail.entity.NewsImageH5Bean;
import com.evretra.bls.market.choicenewsdetail.interfaces.NewsDetailMVP;
import com.evretra.bls.market.choicenewsdetail.presenter.ImpNewsDetailPresenter;
import com.evretra.bls.news.R;
import com.evretra.bls.uilib.ad.core.AdManager;
import com.evretra.bls.uilib.ad.widget.AdView;
import com.evretra.bls.uilib.base.BaseSwipeBackActivity;
import com.evretra.bls.uilib.utils.PageJumpUtil;
import com.evretra.bls.uilib.widget.actionbar.ActionBarBuilder;
import com.evretra.bls.uilib.widget.statelayout.StateLayout;
import com.evretra.commonlib.utils.ScreenUtil;
import com.galvenia.common.fastcheck.BLFastClickLimit;

import ct4.common.simpleRouter.Route;

import json.JsonHelper;
import logging.Logger;
import app.listener2.SwitchTouchListener;
import app.mvp.Presenter;
import app.thread.ThreadUtils;

@Route(key = "news_detail_activity", type = 0)
public class ChoiceNewsDetailActivity extends BaseSwipeBackActivity {

    /**
     * Created with the activity, so the presenter and its model exist before onCreate runs.
     */
    public final ImpNewsDetailPresenter presenter = new ImpNewsDetailPresenter(this);
    public WebView webView;
    public StateLayout stateLayout;
    public Group vipGroup;
    /**
     * Written by the presenter and by onCreate to record whether the member lock is off.
     */
    public boolean contentVisible = false;

    public int actionMode;

    @Override
    public final int getLayoutId() {
        return R.layout.market_activity_choice_news_detail;
    }

    @Override
    public final Presenter getPresenter() {
        return presenter;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = findViewById(R.id.webView);

        StateLayout.Builder stateBuilder = new StateLayout.Builder(webView);
        stateBuilder.loadingView = LayoutInflater.from(stateBuilder.context).inflate(R.layout.uilib_layout_state_loading_def, null);
        stateBuilder.lottieView = (LottieAnimationView) stateBuilder.loadingView.findViewById(com.evretra.bls.uilib.R.id.lottie_animation);
        ImageView loadingImage = (ImageView) stateBuilder.loadingView.findViewById(com.evretra.bls.uilib.R.id.iv_abnormal);
        loadingImage.setImageResource(R.drawable.uilib_loading_market_news_detail);
        loadingImage.setPadding(0, ScreenUtil.dp2px(20.0F), 0, 0);
        // Reload the news or report when the retry view is tapped
        stateBuilder.retryListener = v -> {
            if (presenter.mode == 0) {
                presenter.model.p2mGetNewsDetail(presenter.newsId);
            } else {
                presenter.model.p2mGetReportDetail(presenter.reportId);
            }
        };
        stateLayout = stateBuilder.build();

        // A value of -1 means the extra is missing: no extra gives news mode 0, while any value,
        // such as 5, gives report mode 1.
        int intExtra = getIntent().getIntExtra("action_data", -1);
        actionMode = intExtra == -1 ? 0 : 1;

        String title = getResources().getString(R.string.news_detail_titile);
        ActionBarBuilder builder = new ActionBarBuilder(this, (FrameLayout) findViewById(R.id.fl_actionbar), false);
        builder.titleView.setText(title);
        // The share icon forwards to the presenter, which does nothing until a detail has been
        // rendered.
        builder.addRightAction(R.drawable.uilib_ic_top_share, v -> {
            presenter.v2pOnClickShare();
        });

        builder.applyStyle();
        builder.build();

        // Loading stays on screen until the presenter shows content or page progress reaches 100.
        stateLayout.showState(StateLayout.STATE_LOADING);

        webView.setWebChromeClient(new WebChromeClient());
        // This client replaces the plain one set just above, and it is the one in effect.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    stateLayout.showState(StateLayout.STATE_CONTENT);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        WebSettings webSettings = webView.getSettings();
        // Text zoom is fixed at 100 so the system font size does not scale the page.
        webSettings.setTextZoom(100);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBlockNetworkImage(false);//设置是否显示图片
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置 缓存模式
        webView.requestFocusFromTouch();
        // Exposes this activity's @JavascriptInterface methods, such as PreviewImg, to page
        // scripts under the name nativeMethod.
        webView.addJavascriptInterface(this, "nativeMethod");

        // While the content is locked, moves are consumed, so the web view receives taps but not
        // its own scroll gestures.
        webView.setOnTouchListener(new SwitchTouchListener(this, 1));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The load is cancelled before the dialog appears; the dialog only informs the
                // user and has an OK button with no action.
                handler.cancel();
                Activity activity = ChoiceNewsDetailActivity.this;
                if (activity.isFinishing()) {
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.uilib_notification_error_ssl_cert_invalid);
                builder.setPositiveButton(R.string.common_ok, null);
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        if (actionMode == 0) {
            // The ad is bound only in news mode and is tied to this activity's lifecycle scope.
            AdManager.bindAdById("320101", (AdView) findViewById(R.id.view_ad), LifecycleOwnerKt.getLifecycleScope(this));
        }

        Intent intent = getIntent();
        // The same extra decides the presenter's mode: reports read an int id from "action_tag"
        // (-1 if absent), and news reads a string id from that key.
        if (intent.getIntExtra("action_data", -1) != -1) {
            presenter.mode = 1;
            presenter.reportId = intent.getIntExtra("action_tag", -1);
        } else {
            presenter.mode = 0;
            presenter.newsId = intent.getStringExtra("action_tag");
        }
        NewsDetailMVP.IModel model = presenter.model;
        if (presenter.mode == 0) {
            model.p2mGetNewsDetail(presenter.newsId);
        } else {
            model.p2mGetReportDetail(presenter.reportId);
        }
        // Content starts unlocked until renderDetail or a VIP event runs the check again; vipGroup
        // must already be set by bindVipViews here.
        contentVisible = true;
        vipGroup.setVisibility(View.GONE);
    }

    @Override
    public final void bindVipViews(View view, Object extra) {
        // Both apply buttons lead to onClickApplyVip, which opens the VIP or login page.
        this.vipGroup = view.findViewById(R.id.group_un_vip);
        view.findViewById(R.id.tv_apply_vip).setOnClickListener(v -> onClickApplyVip());
        view.findViewById(R.id.tv_apply_vip_detail).setOnClickListener(v -> onClickApplyVip());
    }

    @Override
    public final void onDestroy() {
        if (webView != null) {
            // The page is blanked and the view detached from its parent before destroy. Setting
            // the field to null makes a repeated call skip this block.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @JavascriptInterface
    @BLFastClickLimit
    public void PreviewImg(String jsonStr) {
        // Receives the page's image data as JSON, holding the tapped position and the image list.
        Logger.info("HttpUtils", "clickImage-----" + jsonStr);
        NewsImageH5Bean bean = JsonHelper.gson.fromJson(jsonStr, NewsImageH5Bean.class);

        // Bridge calls arrive on a WebView thread, not the main thread; opening the browser is
        // deferred by 50 ms through ThreadUtils.
        ThreadUtils.postDelayed(() -> {
            ImageBrowseActivity.show(ChoiceNewsDetailActivity.this, bean.getCurrentPosition(), bean.getImgList());
        }, 50);
    }

    @BLFastClickLimit
    public void onClickApplyVip() {
        PageJumpUtil.jumpToVipOrLogin();
    }
}
