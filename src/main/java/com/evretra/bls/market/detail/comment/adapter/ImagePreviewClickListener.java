/*
 * Click handler for one image in a list. On click it collects the URL of every ImageInfo in the
 * adapter's images and opens ImagePreviewHelper's preview at this listener's position.
 */
package com.evretra.bls.market.detail.comment.adapter;

import android.view.View;

import com.evretra.bls.uilib.module.news.entity.ImageInfo;

import java.util.ArrayList;

import preview.ImagePreviewHelper;

/**
 * 名称：ImagePreviewClickListener
 * 描述：图片预览的点击事件监听器
 */
public final class ImagePreviewClickListener implements View.OnClickListener {

    public final ImagesAdapter adapter;
    public final int position;

    public ImagePreviewClickListener(ImagesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ImagesAdapter adapter = this.adapter;
        // The URL list is rebuilt on every click, so it follows the adapter's images at click
        // time. The stored position indexes into that same order.
        ArrayList<String> previewItems = new ArrayList<>();
        ArrayList<ImageInfo> urls = adapter.images;
        for (ImageInfo url : urls) {
            String imageBeanUrl = url.getUrl();
            previewItems.add(imageBeanUrl);
        }
        int position = this.position;
        ImagePreviewHelper.getInstance().previewImages(adapter.context, previewItems, position);
    }
}
