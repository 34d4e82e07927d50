/*
 * Popup menu with two tabs that share one FileMenuAdapter: the file tab shows six operations in
 * menuMode 1, and the rights tab builds three items in menuMode 2. The constructor converts the
 * requested width and height from dp to pixels and builds the view at once, so each instance has a
 * fixed size. showAtAnchor centres the popup on an anchor and clamps it to the screen edges. It
 * flips the popup above the anchor when it would run off the bottom, and refreshes the adapter's
 * listener before showing. Every dismissal plays an exit animation and closes the window only when
 * that animation ends.
 */
package com.lorrabex;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class FileMenuPopup extends PopupWindow {
    private Context context;
    public FileOperationListener itemClickListener;

    private View contentView;// 主显示视图
    public FileManager fileManager;
    private float density;
    /**
     * Popup size in pixels, used both for setWidth and setHeight and for the placement maths in
     * showAtAnchor.
     */
    private float widthPx;
    private float heightPx;

    /**
     * Created in initView and shared by both tabs; showAtAnchor updates its listener.
     */
    FileMenuAdapter adapter;

    public FileMenuPopup(Context context, float width, float height, FileOperationListener fileItemClickListener, FileManager fileManager) {
        super(context);
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels; for example, 200 dp at density 3 gives 600 px.
        widthPx = width * density;
        heightPx = height * density;
        itemClickListener = fileItemClickListener;
        this.fileManager = fileManager;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.file_menu_popup, null);// 菜单布局文件
        // 设置PopupWindow的尺寸
        setContentView(contentView);
        setWidth((int) widthPx);
        setHeight((int) heightPx);
        // 设置PopuWindow为可触摸
        setTouchable(true);
        // 点击外部区域可关闭PopupWindow
        setOutsideTouchable(true);
        // On older platform versions a PopupWindow needs a background drawable before outside
        // touches can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());

        ImageView btnAll = (ImageView) contentView.findViewById(R.id.file_menu_tab);
        ImageView btnFavorite = (ImageView) contentView.findViewById(R.id.rights_menu_tab);
        ListView listView = (ListView) contentView.findViewById(R.id.menu_list);
        // Both calls are made so that no separator appears between rows.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        // 文件操作菜单项
        List<FileMenuItem> items = new ArrayList<>();
        FileMenuItem item1 = new FileMenuItem(R.drawable.ic_menu_copy, "复制");
        FileMenuItem item2 = new FileMenuItem(R.drawable.ic_menu_copy, "剪切");
        FileMenuItem item3 = new FileMenuItem(R.drawable.ic_menu_paste, "粘贴");
        FileMenuItem item4 = new FileMenuItem(R.drawable.ic_menu_edit, "删除");
        FileMenuItem item5 = new FileMenuItem(R.drawable.ic_menu_edit, "新建文件夹");
        FileMenuItem item6 = new FileMenuItem(R.drawable.ic_menu_edit, "重命名");
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);
        items.add(item6);
        adapter = new FileMenuAdapter(context, items, itemClickListener, fileManager);
        // Starts on the file tab; the mode must match the list.
        adapter.menuMode = 1;
        
        listView.setAdapter(adapter);
        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the same list object built above, so the file items are created once
                // per popup.
                adapter.menuMode = 1;
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        });

        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new list is built on every click of this tab; its order maps to the adapter's
                // menuMode 2 positions, where index 0 is handled inside the adapter.
                List<FileMenuItem> items = new ArrayList<>();
                FileMenuItem item1 = new FileMenuItem(R.drawable.ic_menu_paste, "摘要设置");
                FileMenuItem item2 = new FileMenuItem(R.drawable.ic_menu_paste, "价格设置");
                FileMenuItem item3 = new FileMenuItem(R.drawable.ic_menu_paste, "上传文档");
                items.add(item1);
                items.add(item2);
                items.add(item3);
                adapter.menuMode = 2;
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        });

        // 设置点击外部关闭PopupWindow
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Converts the raw screen touch into coordinates relative to the content view; any
                // point outside its width and height closes the popup. For example, with the view
                // at x 100 and width 600, a touch at raw x 50 gives x -50 and dismisses.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 手指落在PopupWindow内容区域外时关闭PopupWindow
                    int[] location = new int[2];
                    contentView.getLocationOnScreen(location);
                    int x = (int) event.getRawX() - location[0];
                    int y = (int) event.getRawY() - location[1];
                    if (x < 0 || x >= contentView.getWidth() || y < 0 || y >= contentView.getHeight()) {
                        dismiss();
                        return true;
                    }
                }
                // Touches inside fall through so the list and tabs still receive them.
                return false;
            }
        });
    }

    /**
     * 将FileMenuPopup显示在锚点视图下方,底部空间不足时显示在上方
     * 
     * @param anchorView 锚点视图
     */
    public void showAtAnchor(View anchorView) throws NoSuchAlgorithmException{
        // 获取锚点视图在屏幕中的位置和底部Y坐标
        int[] location = new int[2];
        // Screen coordinates of the anchor's top-left corner; location[1] is reused below as the
        // anchor's top when flipping upward.
        anchorView.getLocationOnScreen(location);
        int anchorLeftX = location[0];
        int anchorBottomY = location[1] + anchorView.getHeight();

        // 获取屏幕尺寸
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Real metrics include the system bar areas, so the fit checks compare against the full
        // display size.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // 计算将FileMenuPopup居中对准锚点视图的位置
        int xOffset = (int)(widthPx/2); 
        // Lines up the popup's centre with the anchor's centre: anchor left 300, width 100 and
        // popup width 600 give 300 + 50 - 300 = 50.
        int popupX = anchorLeftX +anchorView.getWidth()/2 -xOffset;

        // 如果偏移后超出左边界或右边界，调整偏移量
        if (popupX < 0) {
            popupX = 0; // 确保最左边不超出屏幕
        } else if (popupX > screenWidth - widthPx) {
            // When the popup would overrun the right edge, it is pinned flush right: a screen
            // width of 1080 and a popup width of 600 give x 480.
            popupX = (int) (screenWidth - widthPx); // 确保最右边不超出屏幕
        }

        // 检查是否超出屏幕底部,超出则向上移动菜单高度
        int popupY;
        // The popup goes below only when its whole height fits under the anchor: a bottom of 1800
        // plus a height of 600 is 2400, which exceeds a 2200 screen, so it goes above.
        if ((int) heightPx + anchorBottomY > screenHeight) {
            // When the popup does not fit below, its bottom edge lines up with the anchor's
            // top. For example, anchor top 1700 and height 600 give y=1100, just above the
            // anchor.
            popupY = (int) (location[1] - heightPx); // 确保不会超出屏幕底部
        } else {
            popupY = anchorBottomY;
        }

        // 进入动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.menu_in);
        contentView.startAnimation(animation);

        // Copies the public itemClickListener field into the adapter, so a listener replaced after
        // construction takes effect for this showing.
        adapter.listener = this.itemClickListener;
        // 显示PopupWindow
        showAtLocation(anchorView, Gravity.NO_GRAVITY, popupX, popupY);
    }

    /**
     * Defers the real dismissal: the exit animation runs on the content view and super.dismiss is
     * called from its end callback, so the window stays up while the animation plays.
     */
    @Override
    public void dismiss() {
        // 退出动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.menu_out);
        contentView.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束后关闭菜单
                FileMenuPopup.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
