/*
 * Holds typed references to the nine required child views of the market account-assets layout.
 * inflate adds the layout into a given parent and binds against that parent, which becomes the
 * root. bind looks up each ID in a fixed order and builds the binding only when all nine are
 * found. Otherwise it throws a NullPointerException that names the first missing resource.
 */
package ct4.module.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ct4.lib.ui.widget.CT4RTextView;
import ct4.lib.ui.widget.CT4TextView;
import ct4.module.market.R;

/**
 * 市场账号视图数据绑定布局容器对象
 *
 */
public final class MarketViewAccountAssetsBinding implements ViewBinding {
  /**
   * When built through inflate, this is the parent the layout was added to, not a view created
   * from the layout itself.
   */
  @NonNull
  private final View rootView;

  /**
   * 供视图获取根布局对象
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public final CT4RTextView btnDeposit;

  @NonNull
  public final AppCompatImageView ivChangeAccount;

  @NonNull
  public final CT4TextView tvAccount;

  @NonNull
  public final CT4RTextView tvAccountRead;

  @NonNull
  public final CT4RTextView tvAccountTag;

  @NonNull
  public final CT4RTextView tvAccountType;

  @NonNull
  public final CT4TextView tvNetWorth;

  @NonNull
  public final CT4TextView tvProfitLoss;

  @NonNull
  public final CT4TextView tvUnit;

  /**
   * Private, so instances come only from bind, after every lookup has been checked for null.
   */
  private MarketViewAccountAssetsBinding(@NonNull View rootView,
      @NonNull CT4RTextView btnDeposit, @NonNull AppCompatImageView ivChangeAccount,
      @NonNull CT4TextView tvAccount, @NonNull CT4RTextView tvAccountRead,
      @NonNull CT4RTextView tvAccountTag, @NonNull CT4RTextView tvAccountType,
      @NonNull CT4TextView tvNetWorth, @NonNull CT4TextView tvProfitLoss,
      @NonNull CT4TextView tvUnit) {
    this.rootView = rootView;
    this.btnDeposit = btnDeposit;
    this.ivChangeAccount = ivChangeAccount;
    this.tvAccount = tvAccount;
    this.tvAccountRead = tvAccountRead;
    this.tvAccountTag = tvAccountTag;
    this.tvAccountType = tvAccountType;
    this.tvNetWorth = tvNetWorth;
    this.tvProfitLoss = tvProfitLoss;
    this.tvUnit = tvUnit;
  }

  @NonNull
  public static MarketViewAccountAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here, before inflation, with the message parent, because the layout has
    // to be attached to an existing group.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the layout's views to parent, so bind then searches
    // parent's descendants.
    inflater.inflate(R.layout.market_view_account_assets, parent);
    return bind(parent);
  }

  @NonNull
  public static MarketViewAccountAssetsBinding bind(@NonNull View rootView) {
    // id holds the ID currently being looked up, so after a failed lookup it still names the
    // missing view for the error message.
    int id;
    // Each failed lookup breaks out of this labeled block straight to the error path, skipping
    // construction.
    missingId: {
      id = R.id.btn_deposit;
      // A null result means no descendant has this ID with the expected type, for example after
      // the view was renamed in the layout.
      CT4RTextView btnDeposit = ViewBindings.findChildViewById(rootView, id);
      if (btnDeposit == null) {
        break missingId;
      }

      id = R.id.iv_change_account;
      AppCompatImageView ivChangeAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeAccount == null) {
        break missingId;
      }

      id = R.id.tv_account;
      CT4TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_account_read;
      CT4RTextView tvAccountRead = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountRead == null) {
        break missingId;
      }

      id = R.id.tv_account_tag;
      CT4RTextView tvAccountTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountTag == null) {
        break missingId;
      }

      id = R.id.tv_account_type;
      CT4RTextView tvAccountType = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountType == null) {
        break missingId;
      }

      id = R.id.tv_net_worth;
      CT4TextView tvNetWorth = ViewBindings.findChildViewById(rootView, id);
      if (tvNetWorth == null) {
        break missingId;
      }

      id = R.id.tv_profit_loss;
      CT4TextView tvProfitLoss = ViewBindings.findChildViewById(rootView, id);
      if (tvProfitLoss == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      CT4TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // Reached only when all nine lookups have returned a view.
      return new MarketViewAccountAssetsBinding(rootView, btnDeposit, ivChangeAccount, tvAccount,
          tvAccountRead, tvAccountTag, tvAccountType, tvNetWorth, tvProfitLoss, tvUnit);
    }
    // getResourceName turns the numeric ID into its full name; if the last lookup failed, the name
    // ends in id/tv_unit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
