package com.dalravik.edit.iseven;

/**
 * The view ids that SoundRecordActivity and WorkFragment look up.
 */
public final class ViewIds {
    public static final int topbar = R.id.topbar;
    public static final int tv_sound_record_duration = R.id.tv_sound_record_duration;
    public static final int image_layout = R.id.image_layout;
    public static final int wave_view = R.id.wave_view;
    public static final int btn_record = R.id.btn_record;
    public static final int btn_delete = R.id.btn_delete;
    public static final int btn_confirm = R.id.btn_confirm;
    public static final int banner_container = R.id.banner_container;
    public static final int emptyView = R.id.emptyView;
    public static final int iv_empty = R.id.iv_empty;
    public static final int recycler_work = R.id.recycler_work;
}
