/*
 * Mutable holder for a referral code, its URL and the related fragment.
 */
package app.referral;

import com.facebook.referrals.ReferralFragment;

public final class ReferralInfo {

  public String referralCode;
  public String referralUrl;
  public ReferralFragment fragment;
}
