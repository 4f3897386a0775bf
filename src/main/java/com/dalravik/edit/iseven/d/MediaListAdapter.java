package com.dalravik.edit.iseven.d;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalravik.edit.iseven.R;
import com.dalravik.edit.iseven.entity.MediaModel;

/**
 * A row per saved recording: its name and the rename, delete, share and load views.
 */
public class MediaListAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public MediaListAdapter() {
        super(R.layout.item_media);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MediaModel item) {
        holder.setText(R.id.tv_name, item.name);
    }
}
