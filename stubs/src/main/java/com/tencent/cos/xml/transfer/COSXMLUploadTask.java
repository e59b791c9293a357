// Stand-in for the Tencent COS XML SDK (com.tencent.cos / com.tencent.qcloud): one upload started by TransferManager; results and progress arrive on the main thread.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;

public class COSXMLUploadTask {
    private final CosXmlSimpleService service;
    private final PutObjectRequest request;
    private CosXmlResultListener resultListener;
    private CosXmlProgressListener progressListener;
    private TransferStateListener stateListener;
    private volatile TransferState state = TransferState.WAITING;
    private Thread worker;

    COSXMLUploadTask(CosXmlSimpleService service, PutObjectRequest request) {
        this.service = service;
        this.request = request;
    }

    private void setState(final TransferState newState) {
        state = newState;
        if (stateListener != null) stateListener.onStateChanged(newState);
    }

    void start() {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                setState(TransferState.IN_PROGRESS);
                try {
                    final PutObjectResult result = service.putObject(request, progressListener);
                    if (state == TransferState.CANCELED) return;
                    setState(TransferState.COMPLETED);
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            if (resultListener != null) resultListener.onSuccess(request, result);
                        }
                    });
                } catch (final CosXmlClientException e) {
                    fail(e, null);
                } catch (final CosXmlServiceException e) {
                    fail(null, e);
                }
            }
        }, "cos-upload");
        worker.start();
    }

    private void fail(final CosXmlClientException client, final CosXmlServiceException service) {
        if (state == TransferState.CANCELED) return;
        setState(TransferState.FAILED);
        onMain(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) resultListener.onFail(request, client, service);
            }
        });
    }

    private void onMain(Runnable runnable) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
    }

    public void cancel() {
        setState(TransferState.CANCELED);
        if (worker != null) worker.interrupt();
    }
}
