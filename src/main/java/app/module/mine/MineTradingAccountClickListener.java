/*
 * On click, opens the trading account detail screen, passing the fragment's current trade account
 * id, platform account code and platform type as route extras.
 */
package app.module.mine;

import android.view.View;

import ct4.common.entity.account.TradeAccountInfoBean;
import ct4.common.simpleRouter.RouteBuilder;

public final class MineTradingAccountClickListener implements View.OnClickListener {
    public final MineMainFragment fragment;

    public MineTradingAccountClickListener(MineMainFragment mineMainFragment) {
        this.fragment = mineMainFragment;
    }

    @Override
    public final void onClick(View view) {
        MineMainFragment mineMainFragment = this.fragment;
        RouteBuilder routeBuilder = new RouteBuilder("MINE_TRADING_ACCOUNT_DETAIL_ACTIVITY");
        // The account is read from the fragment at click time; when none is loaded, both string
        // extras are put as null.
        TradeAccountInfoBean tradeAccountInfoBean = mineMainFragment.tradeAccountInfo;
        routeBuilder.getExtras().putString("common_id_key", tradeAccountInfoBean != null ? tradeAccountInfoBean.getId() : null);
        TradeAccountInfoBean tradeAccountInfoBean2 = mineMainFragment.tradeAccountInfo;
        routeBuilder.getExtras().putString("common_tag_key", tradeAccountInfoBean2 != null ? tradeAccountInfoBean2.getPlatformAccountCode() : null);
        TradeAccountInfoBean tradeAccountInfoBean3 = mineMainFragment.tradeAccountInfo;
        Integer platformType = tradeAccountInfoBean3 != null ? tradeAccountInfoBean3.getPlatformType() : null;
        // The type falls back to 2 when there is no account or it has no platform type, so a null
        // account gives common_type_key 2.
        routeBuilder.getExtras().putInt("common_type_key", platformType != null ? platformType : 2);
        routeBuilder.navigate();
    }
}
