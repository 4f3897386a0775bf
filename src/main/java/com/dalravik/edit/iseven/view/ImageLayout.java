/*
 * Builds its four image children in code and turns a tap on a slot index into one of four listener
 * calls, so a layout file needs to declare only the row.
 */
package com.dalravik.edit.iseven.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalravik.edit.iseven.R;

/**
 * A row of four images: the first three lead to the main screen's pages, the fourth to the
 * screen's own action.
 */
public class ImageLayout extends LinearLayout {
    public interface OnItemClickListener {
        void onImageClick();

        void onImageClick1();

        void onImageClick2();

        void onImageClick3();
    }

    /**
     * Protected so ImageLayout2 can swap the fourth icon and reach the listener.
     */
    protected final ImageView[] images = new ImageView[4];
    protected OnItemClickListener listener;

    public ImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] icons = {R.mipmap.tab1_nor, R.mipmap.tab2_nor, R.mipmap.tab5_nor, R.mipmap.ic_bs_check1};
        // 48 dp in pixels: at density 2.0 the row is 96 px tall.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 4; i++) {
            ImageView image = new ImageView(context);
            image.setImageResource(icons[i]);
            // A final copy of i, because the lambda cannot capture the changing loop variable.
            final int index = i;
            image.setOnClickListener(v -> onImage(index));
            // Width 0 with weight 1 gives each image an equal share of the row.
            addView(image, new LayoutParams(0, size, 1));
            images[i] = image;
        }
    }

    private void onImage(int index) {
        // Taps made before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        switch (index) {
            case 0:
                listener.onImageClick();
                break;
            case 1:
                listener.onImageClick1();
                break;
            case 2:
                listener.onImageClick2();
                break;
            default:
                listener.onImageClick3();
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
