/*
 * Shares a ShareBean by filling an STLAnyShareParam and posting it to the STLAnySDK handler in a
 * Message. Share does not hold that logic itself. On first use it builds a MethodInvoker that
 * names Share$$…$$AndroidAOP and keeps it in the static shareHolder, then it passes its four
 * arguments to invoker.proceed. shareNoQuote posts a smaller parameter set directly, and both
 * share bodies return at once when ProjectFlavorUtils.isFBCJ() is true.
 */
package com.evretra.bls.uilib.utils;

import aop.MethodInvoker;
import aop.args.AopArgs;

import android.os.Message;
import android.view.View;

import aop.MethodCache;

import com.evretra.bls.uilib.widget.share.ShareBean;
import com.evretra.commonlib.project.ProjectFlavorUtils;
import com.galvenia.any.STLAnySDK;
import com.galvenia.any.param.STLAnyShareParam;
import com.galvenia.common.fastcheck.BLFastClickLimit;

import app.util3.AppHelper;

public class AndroidShareUtils {

    public static final MethodCache shareHolder = new MethodCache();

    public static void shareWithoutView(int shareType, ShareBean shareBean) {
        // Fills in false for enableSaveImage and a null scopeView, then takes the same invoker
        // path as Share.
        Share(shareType, false, null, shareBean);
    }

    @BLFastClickLimit(spaceTime = 800L)
    public static void Share(
            int shareType, boolean enableSaveImage, View scopeView, ShareBean shareBean) {
        try {
            // The unlocked check skips the lock once the invoker exists, and the second check
            // inside the lock stops two first calls from each building one.
            if (shareHolder.invoker == null) {
                synchronized (shareHolder) {
                    if (shareHolder.invoker == null) {
                        MethodInvoker invoker = new MethodInvoker(
                                "com_evretra_bls_uilib_utils_AndroidShareUtils$Invoke711d811603e21f7e25577211fcacd26f",
                                AndroidShareUtils.class, "Share",
                                "Share$$1d08cb4149895a2445a2fe8c3510ec50$$AndroidAOP", null);
                        invoker.matchClassNames = new String[0];
                        // The types and names must match the Share$$…AndroidAOP signature in the
                        // same order, and the array passed to invoker.proceed below.
                        invoker.argClasses =
                                new Class[] {
                                        int.class, boolean.class, View.class, ShareBean.class
                                }; //  参数类型
                        invoker.argNames = new String[] {"shareType","enableSaveImage","scopeView", "shareBean"}; //  参数名
                        invoker.returnType = void.class;
                        invoker.setAnnotationProvider(new AppHelper(2));
                        shareHolder.invoker = invoker;
                    }
                }
            }
            MethodInvoker invoker = shareHolder.invoker;
            int aopInit = AopArgs.flag;
            invoker.proceed(new Object[] {shareType,enableSaveImage,scopeView, shareBean});
        } catch (Throwable throwable) {
            // rethrowUnchecked throws whatever proceed threw, checked exceptions included, without
            // wrapping it.
            throw rethrowUnchecked(throwable);
        }
    }

    public static final void Share$$1d08cb4149895a2445a2fe8c3510ec50$$AndroidAOP(int shareType,boolean enableSaveImage,View scopeView,ShareBean shareBean) {
        if(ProjectFlavorUtils.isFBCJ()){
            return;
        }
        try {
            final STLAnyShareParam shareParam = new STLAnyShareParam();
            // Types 1 and 2 share a link with text, title, quote and image URL. Any other value
            // shares an image by local path and URL; for example, shareType 3 ends with share type
            // 2.
            if (shareType == 1 || shareType == 2) {
                shareParam.setUrl(shareBean.getLinkUrl());
                shareParam.setText(shareBean.getContent());
                shareParam.setTitle(shareBean.getTitle());
                shareParam.setQuote(shareBean.getContent());
                shareParam.setImageUrl(shareBean.getImageUrl());
                shareParam.setShareType(4);
            } else {
                shareParam.setImagePath(shareBean.getImagePath());
                shareParam.setImageUrl(shareBean.getImageUrl());
                shareParam.setShareType(2);
            }
            //  通过 SDK 的 Handler 投递分享消息
            STLAnySDK sdk = STLAnySDK.Holder.INSTANCE;
            // obtainMessage takes a pooled Message already targeted at this handler, so
            // sendMessage queues it there with what 1 and the array {10, shareParam} as its
            // payload.
            Message message = sdk.handler.obtainMessage();
            message.what = 1;
            message.obj = new Object[] {10, shareParam};
            sdk.handler.sendMessage(message);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享任务
     */
    public static void shareNoQuote(int shareType, ShareBean shareBean) {

        if(ProjectFlavorUtils.isFBCJ()){
            return;
        }

        try {
            // This differs from the Share body: the link branch sets no quote or image URL and
            // uses share type 1, the image branch sets an empty image URL, and no invoker is
            // involved.
            final STLAnyShareParam shareParam = new STLAnyShareParam();
            if (shareType == 1
                    || shareType == 2) {
                shareParam.setUrl(shareBean.getLinkUrl());
                shareParam.setText(shareBean.getContent());
                shareParam.setTitle(shareBean.getTitle());
                shareParam.setShareType(1);
            } else {
                shareParam.setImageUrl("");
                shareParam.setImagePath(shareBean.getImagePath());
                shareParam.setShareType(2);
            }
            STLAnySDK sdk = STLAnySDK.Holder.INSTANCE;
            Message message = sdk.handler.obtainMessage();
            message.what = 1;
            message.obj = new Object[] {10, shareParam};
            sdk.handler.sendMessage(message);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) throwable;
    }
}
