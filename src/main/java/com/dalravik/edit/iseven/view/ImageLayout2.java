/*
 * Appends delete and save text buttons after the base row's four images and widens the listener
 * with callbacks for them; a listener of only the base type still gets image taps.
 */
package com.dalravik.edit.iseven.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.dalravik.edit.iseven.R;

/**
 * The recorder's row: the fourth image records, and two words delete and save the recording.
 */
public class ImageLayout2 extends ImageLayout {
    public interface OnItemClickListener extends ImageLayout.OnItemClickListener {
        void onTvDelete();

        void onTvSave();
    }

    public ImageLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The base constructor has already built the images, so the fourth one can be swapped
        // here.
        images[3].setImageResource(R.mipmap.ic_rec);
        addText("删除", true);
        addText("保存", false);
    }

    private void addText(String text, boolean delete) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            // The field holds the base type, so text taps are ignored unless the listener
            // implements this subtype.
            if (listener instanceof OnItemClickListener) {
                if (delete) {
                    ((OnItemClickListener) listener).onTvDelete();
                } else {
                    ((OnItemClickListener) listener).onTvSave();
                }
            }
        });
        // Same weight as the images, so the row splits into six equal widths.
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Marks the record image while recording.
     */
    public void showView(boolean recording) {
        images[3].setImageResource(recording ? R.mipmap.ic_rec_f : R.mipmap.ic_rec);
    }
}
