/*
 * A RecyclerView adapter for share-platform rows. It inflates a full-screen share item and wraps
 * it in ShareViewHolder, which looks up the icon, name and container views and attaches a
 * ClickDispatcher2 bound to itself. getItemCount reports zero, so with this adapter as written the
 * RecyclerView creates and binds no rows.
 */
package com.evretra.bls.video.videodetail.main.view;

import app.callback.ClickDispatcher2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.video.R;
import com.galvenia.common.ui.STLRoundImageView;

public class VideoShareAdapter extends RecyclerView.Adapter {
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_share_full_screen, parent, false);

        return new ShareViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShareViewHolder holder1 = (ShareViewHolder) holder;
        // 列表为空, 不会走到这里
        throw new NullPointerException();
    }

    @Override
    public final int getItemCount() {
        return 0;
    }

    public final class ShareViewHolder extends RecyclerView.ViewHolder {
        private  STLRoundImageView ivPlatformIc;
        private  TextView tvPlatformName;
        private  ConstraintLayout clContain;

        public ShareViewHolder(@NonNull View view) {
            super(view);
            ivPlatformIc = view.findViewById(R.id.iv_platform_ic);
            tvPlatformName = view.findViewById(R.id.tv_platform_name);
            clContain = view.findViewById(R.id.cl_contain);

            // The dispatcher gets the holder, and through getAdapter it can reach the owning
            // adapter instance.
            view.setOnClickListener(new ClickDispatcher2(this,0));
        }

        public VideoShareAdapter getAdapter() {
            return VideoShareAdapter.this;
        }


    }
}
