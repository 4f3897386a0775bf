/*
 * Binds each TransformType into the platform's one-line list row by writing its type string into
 * that row's text view.
 */
package com.dalravik.edit.iseven.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalravik.edit.iseven.util.TransformTypes.TransformType;

import java.util.List;

/**
 * Lists the voice effects by name.
 */
public class TransformTypeAdapter extends BaseQuickAdapter<TransformType, BaseViewHolder> {
    public TransformTypeAdapter(List<TransformType> list) {
        // simple_list_item_1 holds a single TextView whose id is text1, the view that convert
        // fills.
        super(android.R.layout.simple_list_item_1, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TransformType item) {
        holder.setText(android.R.id.text1, item.type);
    }
}
