/*
 * Gathers the resource ids PickerPopup uses into nested holder classes, one per resource kind:
 * animation style, colours, drawable, layout and view ids. Each constant takes its value from
 * app.R, so renaming or removing one of those resources breaks compilation here rather than at run
 * time.
 */
package app.picker;

import app.R;

/**
 * PickerPopup 使用的资源 id。与 PickerAdapter 使用的 app.R 为同一套资源。
 */
public final class AppResources {

    /**
     * Despite its name, this holder's one id is a style resource, not an anim resource.
     */
    public static final class AnimRes {
        /** 弹出/关闭动画的样式 */
        public static final int popup_anim = R.style.PickerPopupAnim;
    }

    public static final class ColorRes {
        public static final int picker_accent = R.color.picker_accent;
        public static final int picker_line = R.color.picker_line;
    }

    public static final class DrawableRes {
        public static final int tab_selected_bg = R.drawable.tab_selected_bg;
    }

    public static final class LayoutRes {
        public static final int popup_picker = R.layout.popup_picker;
    }

    /**
     * View ids that the popup looks up in its layout; each mirrors the R.id entry of the same
     * name.
     */
    public static final class IdRes {
        public static final int wrapper_layout = R.id.wrapper_layout;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int rg_tabs = R.id.rg_tabs;
        public static final int rb_province = R.id.rb_province;
        public static final int rb_city = R.id.rb_city;
        public static final int rb_county = R.id.rb_county;
        public static final int rb_town = R.id.rb_town;
        public static final int divider = R.id.divider;
        public static final int lv_items = R.id.lv_items;
    }
}
