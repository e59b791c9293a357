/*
 * Handles taps by the integer action code fixed at construction; onClick switches on it and routes
 * through the shared SimpleRouter instance or the page-jump helpers. Code 0 gates membership. It
 * sends signed-out users to login. Signed-in users without an active membership go either to an
 * invitation web page carrying their uid and token or to the VIP purchase page, depending on the
 * build flavor. Codes 1 and 3 open the market search and account security pages by route name.
 */
package com.evretra.bls.news.flashlist.view;

import ct4.common.simpleRouter.RouteBuilder;

import android.os.Bundle;
import android.view.View;

import com.evretra.bls.uilib.utils.PageJumpUtil;
import com.evretra.bls.video.holder.ItemVideoHolder;
import com.evretra.commonlib.project.ProjectFlavorUtils;

import ct4.common.simpleRouter.SimpleRouter;
import ct4.module.market.details.MarketDetailsActivity;
import ct4.module.mine.setting.SettingActivity;
import ct4.module.mine.trade.main.AccountManagementAdapter;
import ct4.common.user.UserSession;
import config.AppConfigHolder;
import env.EnvSwitch;
import host.UrlConfig;
import host.HostConfig;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Read on every click to pick the switch branch; it is final, so one listener always performs
     * the same action.
     */
    public final int action;

    public ActionClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        SimpleRouter router = SimpleRouter.Holder.INSTANCE;
        switch (this.action) {
            case 0:
                // Not logged in: log in first; logged in without VIP: open the invitation or VIP purchase page.
                if (!UserSession.isLoggedIn()) {
                    PageJumpUtil.openLogin(2);
                } else if (!UserSession.isMemberActive()) {
                    if (ProjectFlavorUtils.isFBCJ()) {
                        StringBuilder builder = new StringBuilder();
                        UrlConfig urlConfig = AppConfigHolder.getInstance().settings.urlConfig;
                        String baseUrl;
                        // With the environment switch on, the invitation prefix is built from the
                        // host config's web host; otherwise it comes from the config's base URL.
                        // Both prefixes end in /minvitation?uid= so the uid can be appended
                        // directly.
                        if (EnvSwitch.isEnabled()) {
                            StringBuilder hostBuilder = new StringBuilder();
                            boolean fbcj = ProjectFlavorUtils.isFBCJ();
                            HostConfig hostConfig = urlConfig.hostConfig;
                            baseUrl = hostBuilder.append(fbcj ? hostConfig.webHost : hostConfig.webHost).append("/minvitation?uid=").toString();
                        } else {
                            baseUrl = urlConfig.getBaseUrl() + "/minvitation?uid=";
                        }
                        // Example: with prefix P, uid 42 and token t, the result is
                        // P42&token=t&clientType=2.
                        String url = builder.append(baseUrl).append(UserSession.info.getUid()).append("&token=").append(UserSession.info.getToken())
                                .append("&clientType=2").toString();
                        Bundle bundle = new Bundle();
                        // The web page route receives the full URL under action_tag and an empty
                        // title.
                        bundle.putString("action_tag", url);
                        bundle.putString("title", "");
                        router.navigate(bundle, "web_page_invite_fbcj");
                    } else {
                        // The purchase route is opened with no extras.
                        router.navigate(null, "VIP_VIP_BUY_ACTIVITY");
                    }
                }
                // Active members pass both checks without navigating, so the click has no effect
                // for them.
                return;
            case 1: {
                int pageType = 0;
                router.navigate("MARKET_SEARCH_ACTIVITY");
                return;
            }
            case 2: {
                int viewType = 0;
                return;
            }
            case 3: {
                int pageType = 0;
                // Builds a route by name with no extras and navigates at once.
                new RouteBuilder("MINE_ACCOUNT_SECURITY_ACTIVITY", null, null).navigate();
                return;
            }
            case 4: {
                int viewType = 0;
                return;
            }
            default: {
                int viewType = ItemVideoHolder.viewType;
                throw null;
            }
        }
    }

    /**
     * Ignores the owner argument, so both constructors produce the same listener for the same
     * action.
     */
    public ActionClickListener(Object owner, int action) {
        this.action = action;
    }
}
