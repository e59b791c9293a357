/*
 * Google sign-in adapter for the SDK. login builds sign-in options that ask for an ID token for
 * the configured client id and for the email, then starts Google's sign-in intent through the SDK
 * with RC_SIGN_IN. The result comes back through onActivityResult2, which packs the account id, ID
 * token and client id into UserInfoParams for checkLogin. logout signs out with the same options
 * on the current activity. initSdk and share do nothing.
 */
package com.galvenia.sdks.google;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.galvenia.any.STLAnySDK;
import com.galvenia.any.base.STLSdkBase;
import com.galvenia.any.param.STLAnyLoginParam;
import com.galvenia.any.param.STLAnyShareParam;
import com.galvenia.any.token.UserInfoParams;
import com.galvenia.common.utils.ActivityTracker;
import json.JsonHelper;
import logutil.LogHelper;

public class GoogleProxy extends STLSdkBase<GoogleParam> {

    /**
     * onActivityResult2 acts only on this code and ignores results with any other request code.
     */
    private static final int RC_SIGN_IN = 1111;

    @Override
    public final void initSdk(){

    }

    @Override
    public final void logout(){
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(param.getClientId().getValue())
                .requestEmail()
                .build();
        Activity activity = ActivityTracker.getCurrentActivity();
        // With no current activity, sign-out is skipped without any report.
        if (activity != null) {
            GoogleSignIn.getClient(activity, gso).signOut();
        }
    }

    @Override
    public final void login(STLAnyLoginParam loginParam) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(param.getClientId().getValue())
                .requestEmail()
                .build();
        Intent signInIntent = GoogleSignIn.getClient(ActivityTracker.current(), gso).getSignInIntent();
        // Started from the SDK's headless fragment, so the result reaches onActivityResult2.
        STLAnySDK.Holder.INSTANCE.startForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public final void onActivityResult2(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Throws ApiException when sign-in fails or is cancelled; the SDK is then told the
                // sign-in was cancelled and checkLogin is not called.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                UserInfoParams tokenInfo = new UserInfoParams();
                // The ID token is present because login's options set requestIdToken.
                tokenInfo.setUid(account.getId());
                tokenInfo.setToken(account.getIdToken());
                GoogleAuthExtras extras = new GoogleAuthExtras();
                extras.setClientId(param.getClientId().getValue());
                // The auth extras travel as a JSON string of a GoogleAuthExtras that holds the
                // client id.
                tokenInfo.setAuthExtras(JsonHelper.Gson2.toJson(extras));
                checkLogin(tokenInfo);
            } catch (ApiException e) {
                e.printStackTrace();
                String error = e.getMessage();
                LogHelper.logError(getSdkInfo().getPlatform(), error);
                // With no callback set, the failure is only logged.
                if (callback != null) {
                    callback.onResult(STLAnySDK.STATE_LOGIN_CANCELLED, param.getSdkId(), error);
                }
                return;

            }
        }
    }

    @Override
    public final void share(STLAnyShareParam shareParam) {

    }
}
