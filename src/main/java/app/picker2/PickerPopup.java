/*
 * Shows a bottom-anchored popup that lets the user pick through up to four levels of string lists,
 * with one radio tab per level whose label holds the choice made at that level. The constructor
 * inflates and wires the views, and the chainable setters adjust layout and the shared static
 * styling. show() builds the window and binds the level-1 data, and showAt() must come after it
 * because it uses the adapter that bindItems creates. Picking an item stores it in the PickerData,
 * and on API 28 and above RemoteLoader loads the next level: from a remote endpoint for levels 1
 * and 2, or from PickerData for level 3. The PickerCallback gets onDataLoaded at level 4, on a
 * server error reply, on an empty list, and after the local level-3 lookup.
 */
package app.picker2;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.picker.AppResources;
import app.picker.adapter.PickerAdapter;
import app.picker.callback.PickerCallback;
import app.picker.data.PickerData;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>功能描述</p>：PopWindow形式的分级列表数据选择器
 */
public class PickerPopup extends PopupWindow implements View.OnClickListener {

    //对外暴露的一些配置，都设为static的
    public static boolean autoDismiss = true, showDivider, listScrollbarEnabled, showSelectedBackground;
    /**
     * These static style fields are shared by every PickerPopup, and the instance setters write
     * them. initViews overwrites accentColor, rowHeight, lineColor and selectedBackground each
     * time a popup is constructed, so custom values for those must be set after construction.
     */
    public static int textSize = 15, accentColor, lineColor, rowHeight;
    public static Drawable dividerDrawable, selectedBackground;
    //内部维护的一些属性
    private float dimAmount = 0.5f;
    /**
     * backgroundColor and cornerRadius are read by createBackground when show() builds the window,
     * so their setters must run before show(). popupHeight stays 0, meaning no explicit height,
     * unless a positive height or ratio is set.
     */
    private int backgroundColor = Color.parseColor("#ffffff"), popupHeight, cornerRadius = 0;
    private TextView titleView, cancelView;
    private RadioButton provinceButton, cityButton, countyButton, townButton;
    private RadioGroup tabGroup;
    private FrameLayout wrapperLayout;
    private View dividerView, contentView;
    private ListView listView;
    /**
     * The list the adapter shows for currentTab; it is replaced on each tab click or loaded level,
     * and item clicks index into it by position.
     */
    private List<String> currentItems;
    private PickerAdapter adapter;
    private PickerCallback selectListener;
    /**
     * The level, 1 to 4, whose list is showing. It decides which tab label an item click writes
     * and which source RemoteLoader uses next.
     */
    private int currentTab = 1;
    private Activity activity;
    private PickerData pickerData;

    /**
     * 构造函数
     */
    public PickerPopup(Activity activity,PickerData pickerData) {
        super(activity);
        this.activity=activity;
        this.pickerData=pickerData;
        // Views are inflated here, so setters that touch views, such as setTextStyle, can be
        // called right after construction and before show().
        initViews();
    }

    /**
     * Gives the tab for currentTab the shared selectedBackground and clears the other three. When
     * showSelectedBackground is false it returns without touching any background, so whatever they
     * hold stays.
     */
    private void updateTabBackgrounds() {
        if (!showSelectedBackground) return;
        switch (currentTab) {
            case 1:
                provinceButton.setBackground(selectedBackground);
                cityButton.setBackground(null);
                countyButton.setBackground(null);
                townButton.setBackground(null);
                break;
            case 2:
                provinceButton.setBackground(null);
                cityButton.setBackground(selectedBackground);
                countyButton.setBackground(null);
                townButton.setBackground(null);
                break;
            case 3:
                provinceButton.setBackground(null);
                cityButton.setBackground(null);
                countyButton.setBackground(selectedBackground);
                townButton.setBackground(null);
                break;
            case 4:
                provinceButton.setBackground(null);
                cityButton.setBackground(null);
                countyButton.setBackground(null);
                townButton.setBackground(selectedBackground);
                break;
        }
    }

    // 将dp转换为px
    private int dpToPx(int dp) {
        // Scales by densityDpi over the 160 dpi baseline using integer math, which truncates: 40
        // dp at 480 dpi gives 40 * 480 / 160 = 120 px, while 1 dp at 240 dpi gives 240 / 160 = 1
        // px rather than 1.5.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return dp * displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    //创建popup的背景（顶部圆角）
    private GradientDrawable createBackground() {
        GradientDrawable background = new GradientDrawable();
        // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two top corners are rounded; cornerRadius is used as pixels with no dp
        // conversion.
        background.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
        background.setColor(backgroundColor);
        return background;
    }

    /**
     * 将数据与界面进行数据关联
     * */
    private void bindItems() {
        // Level-1 items are looked up with an empty parent key. A fresh adapter is created here,
        // and showAt and onClick depend on it.
        currentItems =pickerData.getDataForLevel(currentTab,"");
        adapter = new PickerAdapter(activity, currentItems);
        listView.setVerticalScrollBarEnabled(listScrollbarEnabled);
        listView.setAdapter(adapter);

        //默认选中省
        if (!TextUtils.isEmpty(pickerData.getFirstText())) {
            // Earlier choices are restored in cascade and stop at the first empty level, so a
            // later label is never written here without the ones before it.
            provinceButton.setText(pickerData.getFirstText());
            if (!TextUtils.isEmpty(pickerData.getSecondText())) {
                cityButton.setText(pickerData.getSecondText());
                if (!TextUtils.isEmpty(pickerData.getThirdText())) {
                    countyButton.setText(pickerData.getThirdText());
                    if (!TextUtils.isEmpty(pickerData.getFourthText())){
                        townButton.setText(pickerData.getFourthText());
                    }
                }
            }
            // The province tab is checked only when a level-1 choice exists; with none, no tab is
            // checked here.
            provinceButton.setChecked(true);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked text is read from currentItems by position, so currentItems must
                // still be the list the adapter is showing.
                String selectText = currentItems.get(position);
                // Selections from this level on are dropped in PickerData first, and all four
                // labels are re-read, so the labels stay in step with whatever clearFromLevel
                // removed before the new choice is written.
                pickerData.clearFromLevel(currentTab);
                provinceButton.setText(pickerData.getFirstText());
                cityButton.setText(pickerData.getSecondText());
                countyButton.setText(pickerData.getThirdText());
                townButton.setText(pickerData.getFourthText());

                switch (currentTab) {
                    case 1:
                        pickerData.setFirstText(selectText);
                        provinceButton.setText(selectText);
                        // The province tab stays checked while the next level loads, and
                        // RemoteLoader moves currentTab to 2 only when non-empty data arrives.
                        // Below API 28 no load runs, so the list stays on level 1.
                        tabGroup.check(provinceButton.getId());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            try {
                                new RemoteLoader(selectText,pickerData.getSecondDatas()).load();
                            } catch (NoSuchAlgorithmException e) {
                                // load and onDataLoaded declare the checked
                                // NoSuchAlgorithmException, which is rethrown unchecked and so
                                // propagates out of the click handler.
                                throw new RuntimeException(e);
                            }
                        }
                    break;
                    case 2:
                        pickerData.setSecondText(selectText);
                        cityButton.setText(selectText);
                        tabGroup.check(cityButton.getId());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            try {
                                // Passes the chosen level-2 text and the third-level map.
                                // RemoteLoader posts the text to the second endpoint and switches
                                // to level 3 on a non-empty reply.
                                new RemoteLoader(selectText,pickerData.getThirdDatas()).load();
                            } catch (NoSuchAlgorithmException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        break;
                    case 3:
                        pickerData.setThirdText(selectText);
                        countyButton.setText(selectText);
                        tabGroup.check(countyButton.getId());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            try {
                                // From level 3, RemoteLoader takes its local branch and reads
                                // level 4 from PickerData, using this text as the parent key.
                                new RemoteLoader(selectText,pickerData.getFourthDatas()).load();
                            } catch (NoSuchAlgorithmException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        break;
                    case 4:
                        pickerData.setFourthText(selectText);
                        townButton.setText(selectText);
                        tabGroup.check(townButton.getId());
                        // Level 4 is the last level, so the full selection goes to the listener
                        // directly; this handler does not dismiss the popup.
                        if (selectListener != null) {
                            try {
                                selectListener.onDataLoaded(pickerData);
                            } catch (NoSuchAlgorithmException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        break;
                }
            }
        });
    }

    //初始化popup
    private void initPopup() {
        // Width fills the screen. Height is set only when popupHeight is positive, and the
        // background comes from the current backgroundColor and cornerRadius.
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        if (popupHeight > 0) setHeight(popupHeight);
        // Focusable lets the popup receive key events, including back.
        setFocusable(true);
        setAnimationStyle(AppResources.AnimRes.popup_anim);
        setBackgroundDrawable(createBackground());

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming done in showAt by restoring the activity window alpha to 1,
                // whichever way the popup is dismissed, including through the cancel view.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Resets the shared static accent color, row height (40 dp), line color and selected
        // background from resources on every construction. This discards values set earlier
        // through setters, on this popup or any other.
        accentColor = activity.getResources().getColor(AppResources.ColorRes.picker_accent);
        rowHeight = dpToPx(40);

        lineColor = activity.getResources().getColor(AppResources.ColorRes.picker_line);
        selectedBackground = activity.getResources().getDrawable(AppResources.DrawableRes.tab_selected_bg);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated with a null parent, so the root's layout params are not applied;
        // the popup sizes it through setWidth and setHeight instead.
        contentView = layoutInflater.inflate(AppResources.LayoutRes.popup_picker,null);
        wrapperLayout = (FrameLayout) contentView.findViewById(AppResources.IdRes.wrapper_layout);
        titleView = (TextView) contentView.findViewById(AppResources.IdRes.tv_title);
        cancelView = (TextView) contentView.findViewById(AppResources.IdRes.tv_cancel);
        tabGroup = (RadioGroup) contentView.findViewById(AppResources.IdRes.rg_tabs);
        provinceButton = (RadioButton) contentView.findViewById(AppResources.IdRes.rb_province);
        cityButton = (RadioButton) contentView.findViewById(AppResources.IdRes.rb_city);
        countyButton = (RadioButton) contentView.findViewById(AppResources.IdRes.rb_county);
        townButton = (RadioButton) contentView.findViewById(AppResources.IdRes.rb_town);
        dividerView = contentView.findViewById(AppResources.IdRes.divider);
        listView = (ListView) contentView.findViewById(AppResources.IdRes.lv_items);

        // The four tabs and the cancel view all route to onClick, which tells them apart by view
        // id.
        provinceButton.setOnClickListener(this);
        cityButton.setOnClickListener(this);
        countyButton.setOnClickListener(this);
        townButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // The title keeps its layout text unless PickerData supplies a non-empty one.
        if (!TextUtils.isEmpty(pickerData.getPickerTitle())) {
            this.titleView.setText(pickerData.getPickerTitle());
        }
    }

    /**
     * 如果需要显示选中tab的背景，请设置此参数为true
     */
    public PickerPopup setShowSelectedBackground(boolean use) {
        // Writes the static flag, so the change applies to every popup. It takes effect at the
        // next updateTabBackgrounds call.
        this.showSelectedBackground = use;
        return this;
    }

    /**
     * 设置选中tab的背景
     */
    public PickerPopup setSelectedBackground(Drawable background) {
        this.selectedBackground = background;
        return this;
    }

    /**
     * 设置tab的字体大小和颜色
     *
     * @param size  sp值
     * @param color 颜色
     */
    public PickerPopup setTextStyle(int size, int color) {
        // Applies to the four tabs at once, since they exist after construction. The size is in
        // sp, TextView's default unit.
        provinceButton.setTextSize(size);
        provinceButton.setTextColor(color);
        cityButton.setTextSize(size);
        cityButton.setTextColor(color);
        countyButton.setTextSize(size);
        countyButton.setTextColor(color);
        townButton.setTextSize(size);
        townButton.setTextColor(color);
        return this;
    }

    /**
     * 设置tab的字体颜色
     *
     * @param stateList 颜色
     */
    public PickerPopup setTextColorStateList(ColorStateList stateList) {
        provinceButton.setTextColor(stateList);
        cityButton.setTextColor(stateList);
        countyButton.setTextColor(stateList);
        townButton.setTextColor(stateList);
        return this;
    }

    /**
     * 设置分割线的drawable
     */
    public PickerPopup setDividerDrawable(Drawable dividerDrawable) {
        this.dividerDrawable = dividerDrawable;
        return this;
    }

    /**
     * 设置是否自动关闭
     */
    public PickerPopup setAutoDismiss(boolean auto) {
        this.autoDismiss = auto;
        return this;
    }

    /**
     * 设置线条颜色
     */
    public PickerPopup setDividerColor(int color) {
        this.lineColor = color;
        return this;
    }

    /**
     * 设置是否要显示分隔线
     */
    public PickerPopup setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    /**
     * 设置Popup的高度
     *
     * @param heightDp dp值
     */
    public PickerPopup setPopupHeight(int heightDp) {
        // Non-positive values are ignored. The pixel result only takes effect if it is set before
        // show(), and a later setPopupHeightRatio call replaces it.
        if (heightDp > 0) popupHeight = dpToPx(heightDp);
        return this;
    }

    /**
     * 设置分割线的高度和颜色
     *
     * @param height dp值
     * @param color  颜色
     */
    public PickerPopup setDividerHeightAndColor(int height, int color) {
        // The cast requires dividerView's parent to be a LinearLayout, or a ClassCastException is
        // thrown; the height is converted from dp.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
        layoutParams.height = dpToPx(height);
        dividerView.setLayoutParams(layoutParams);
        dividerView.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置默认选项的字体大小和颜色
     *
     * @param textSize   sp值
     * @param textColor  颜色
     */
    public PickerPopup setDefaultTextStyle(int textSize, int textColor) {
        // Both values are static, and accentColor is reset from resources the next time any
        // PickerPopup is constructed.
        this.textSize = textSize;
        this.accentColor = textColor;
        return this;
    }

    /**
     * Not chainable. The listener receives the PickerData through onDataLoaded at level 4 and at
     * the points described in RemoteLoader.load.
     */
    public void setOnSelectListener(PickerCallback listener) {
        this.selectListener = listener;
    }

    /**
     * 设置弹出时Activity窗口的透明度 [0.0-1.0]
     * 默认是0.5
     */
    public PickerPopup setDimAmount(float amount) {
        // The value becomes the activity window's alpha in showAt and is applied as given, so
        // smaller values make the activity behind more transparent.
        this.dimAmount = amount;
        return this;
    }

    /**
     * 设置整个弹窗（包含顶部头条部分）的背景色
     */
    public PickerPopup setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /**
     * 设置整个弹窗（包含顶部头条部分）的圆角大小，如果为0，则不设置圆角
     */
    public PickerPopup setCornerRadius(int radius) {
        // The radius is in pixels and is read when show() builds the background or when
        // setContainerBackground runs, so set it before either.
        this.cornerRadius = radius;
        return this;
    }

    /**
     * 设置弹出popup的高度 = 屏幕高度 / ratio
     */
    public PickerPopup setPopupHeightRatio(int ratio) {
        // Integer division of the screen height in pixels: a 1920 px screen with ratio 3 gives 640
        // px. Non-positive ratios are ignored.
        if (ratio > 0) this.popupHeight = getScreenHeight(activity) / ratio;
        return this;
    }

    /**
     * 是否显示列表的竖直滚动条
     *
     * @param enable 默认是false
     */
    public PickerPopup setListScrollbarEnabled(boolean enable) {
        this.listScrollbarEnabled = enable;
        return this;
    }

    /**
     * 设置Item行高
     *
     * @param heightDp dp值
     */
    public PickerPopup setItemHeight(int heightDp) {
        // Stores pixels in the shared rowHeight. It must come after construction, since initViews
        // resets the value to 40 dp.
        rowHeight = dpToPx(heightDp);
        return this;
    }

    /**
     * 在屏幕底部显示
     * */
    public void showAt(View anchorView) {
        //设置窗口透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims by lowering the whole activity window's alpha, which the dismiss listener sets back
        // to 1.
        lp.alpha = dimAmount;
        activity.getWindow().setAttributes(lp);
        showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Refreshes the list with the active tab's label as the selected entry. The adapter is
        // created in bindItems, so show() must have run first.
        switch (currentTab) {
            case 1:
                adapter.updateData(currentItems, provinceButton.getText().toString());
                updateTabBackgrounds();
                break;
            case 2:
                adapter.updateData(currentItems, cityButton.getText().toString());
                updateTabBackgrounds();
                break;
            case 3:
                adapter.updateData(currentItems, countyButton.getText().toString());
                updateTabBackgrounds();
                break;
            case 4:
                adapter.updateData(currentItems, townButton.getText().toString());
                updateTabBackgrounds();
                break;
        }

    }

    public void show() {
        // Prepares the window and binds the level-1 data but displays nothing, so showAt must
        // follow.
        initPopup();
        bindItems();
    }

    @Override
    public void onClick(View v) {
        // Each tab loads its level keyed by the previous tab's label, and marks its own label as
        // selected; for example, the county tab asks for level 3 under the city label. Clicking a
        // tab does not clear deeper selections.
        int id = v.getId();
        if (id == AppResources.IdRes.rb_province) {
            currentTab = 1;
            currentItems = pickerData.getDataForLevel(1,"");
            adapter.updateData(currentItems, provinceButton.getText().toString());
            updateTabBackgrounds();
        } else if (id == AppResources.IdRes.rb_city) {
            currentTab = 2;
            currentItems = pickerData.getDataForLevel(2,provinceButton.getText().toString());
            adapter.updateData(currentItems, cityButton.getText().toString());
            updateTabBackgrounds();
        } else if (id == AppResources.IdRes.rb_county) {
            currentTab = 3;
            currentItems = pickerData.getDataForLevel(3,cityButton.getText().toString());
            adapter.updateData(currentItems, countyButton.getText().toString());
            updateTabBackgrounds();
        }else if (id == AppResources.IdRes.rb_town) {
            currentTab = 4;
            currentItems = pickerData.getDataForLevel(4,countyButton.getText().toString());
            adapter.updateData(currentItems, townButton.getText().toString());
            updateTabBackgrounds();
        } else if (id == AppResources.IdRes.tv_cancel) {
            // Dismissing fires the listener set in initPopup, which restores the window alpha.
            dismiss();
        }
    }

    /**
     * 获取屏幕高度（像素）
     */
    public int getScreenHeight(Context aty) {
        // Reads the display metrics of the given context's resources, not those of the activity
        // window.
        DisplayMetrics dm = aty.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获取屏幕宽度（像素）
     */
    public int getScreenWidth(Context aty) {
        DisplayMetrics dm = aty.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 设置wrapperLayout的背景色（顶部圆角）
     */
    public PickerPopup setContainerBackground(int color) {
        GradientDrawable background = new GradientDrawable();
        // Same top-only rounding as createBackground, but applied to the inner wrapper layout,
        // using cornerRadius as it is at call time.
        background.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
        background.setColor(color);
        wrapperLayout.setBackground(background);
        return this;
    }

    /**
     * 设置整个省级--镇级tab的高度
     *
     * @param heightDp dp值
     */
    public PickerPopup setWrapperHeight(int heightDp) {
        // The cast requires the tab group's parent to be a FrameLayout; the height is converted
        // from dp.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tabGroup.getLayoutParams();
        layoutParams.height = dpToPx(heightDp);
        tabGroup.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * Holds the chosen text and the next level's map from one item click, and moves the picker on
     * to the next level. Only the map's emptiness is checked; the items shown come from the server
     * or from PickerData.
     */
    private class RemoteLoader {
        private  String text;
        private Map<String,List<String>>  dataMap;

        RemoteLoader(String text, Map<String,List<String>> data) {
            System.out.println("text"+text);
            System.out.println("data"+data);

            this.text = text;
            this.dataMap =data;
        }

        /**
         * An empty map ends the path at once by notifying the listener. Otherwise currentTab picks
         * the source: level-1 and level-2 choices are posted as categoryTitle to a remote
         * endpoint, with replies handled on an OkHttp worker thread, and any other level reads
         * matchingData from PickerData. matchingData is computed in every case but used only by
         * that last branch.
         */
        @RequiresApi(api = Build.VERSION_CODES.P)
        void load() throws NoSuchAlgorithmException {
            if (!dataMap.isEmpty()) {
                List<String> matchingData =pickerData.getDataForLevel(currentTab+1,text);
              if (currentTab ==1){
                  String url = "https://data.example/dbapi/ApiWallet/onefindtwo";
                  OkHttpClient client = new OkHttpClient();
                  FormBody requestBody = new FormBody.Builder()
                          .add("categoryTitle", text)
                          .build();

                  Request request = new Request.Builder()
                          .url(url)
                          .post(requestBody)
                          .build();

                  client.newCall(request).enqueue(new Callback() {
                      @Override
                      public void onFailure(Call call, IOException e) {
                          e.printStackTrace();
                      }
                      @Override
                      public void onResponse(Call call, Response response) throws IOException {
                          // A non-2xx reply is closed and rethrown as an IOException, and nothing
                          // further happens for this selection.
                          if (!response.isSuccessful()) {
                              response.close();
                              throw new IOException("Unexpected code " + response);
                          }
                          String responseData = response.body().string();
                          Gson gson = new Gson(); // 创建Gson对象
                          JsonParser jsonParser = new JsonParser();
                          System.out.println("RES"+responseData);

                           // The literal reply "0 results[]" means there is nothing to show. At
                           // level 1 it is skipped without any listener call.
                           if (!responseData.equals("0 results[]")) {
                              JsonElement jsonElement = jsonParser.parse(responseData);
                              // A JSON object with an error field ends the path: the error is
                              // logged and the listener is called on the main thread.
                              if (jsonElement.isJsonObject() && jsonElement.getAsJsonObject().has("error")) {
                                  // 获取 "error" 字段的值
                                  String error = jsonElement.getAsJsonObject().get("error").getAsString();

                                  // 打印 "error" 字段的值
                                  Log.e("Error", error);
                                  // post runs the block on the UI thread, since this callback runs
                                  // on a worker thread where views and the listener must not be
                                  // touched.
                                  provinceButton.post(new Runnable() {
                                      @Override
                                      public void run() {
                                          if (selectListener != null) {
                                              try {
                                                  selectListener.onDataLoaded(pickerData);
                                              } catch (NoSuchAlgorithmException e) {
                                                  throw new RuntimeException(e);
                                              }
                                          }
                                      }
                                  });
                                }else {
                                  // Otherwise the body must be a JSON array of strings; anything
                                  // else makes Gson throw inside the callback.
                                  Type categoryListType = new TypeToken<List<String>>() {}.getType();

                                  // 使用 Gson 解析  JSON 字符串为 List
                                  List<String> categoryData = gson.fromJson(responseData, categoryListType);
                                  // 在这里处理从服务器获取的HTTP请求数据
                                  Log.d("HTTP Response", responseData);
                                  System.out.println("datas" + categoryData);
                                  // The parsed list is handed to IndustryData on the worker
                                  // thread, before the UI switch and whether or not the list is
                                  // empty.
                                  if (categoryData != null) IndustryData.setDefaultIndustries(categoryData.toArray(new String[categoryData.size()]));
                                  // A main-looper Handler is used here, while the level-2 path
                                  // uses provinceButton.post; both run the block on the UI thread.
                                  Handler mainHandler = new Handler(Looper.getMainLooper());
                                  // 在主线程中更新UI
                                  mainHandler.post(new Runnable() {
                                      @Override
                                      public void run() {
                                          System.out.println("ok");
                                          // A non-empty list replaces the shown items, with the
                                          // chosen text passed as the selected entry, and moves
                                          // the picker to level 2. An empty list ends the path by
                                          // notifying the listener.
                                          if (categoryData != null && categoryData.size() > 0) {
                                              currentItems = categoryData;
                                              adapter.updateData(currentItems, text);
                                              currentTab = 2;
                                              updateTabBackgrounds();
                                              Log.e("llll","index+1:"+currentTab);
                                          } else {
                                              if (selectListener != null) {
                                                  Log.e("llll","1");
                                                  try {
                                                      selectListener.onDataLoaded(pickerData);
                                                  } catch (NoSuchAlgorithmException e) {
                                                      throw new RuntimeException(e);
                                                  }
                                              }
                                          }
                                      }
                                  });

                              }
                          }
                          }
                  });

              }else if (currentTab ==2){
                  Log.e("llll","indexttt:"+text);
                  String url = "https://data.example/dbapi/ApiWallet/twofindthree";
                  OkHttpClient client = new OkHttpClient();
                  FormBody requestBody = new FormBody.Builder()
                          .add("categoryTitle", text)
                          .build();

                  Request request = new Request.Builder()
                          .url(url)
                          .post(requestBody)
                          .build();

                  client.newCall(request).enqueue(new Callback() {
                      @Override
                      public void onFailure(Call call, IOException e) {
                          e.printStackTrace();
                      }
                      @Override
                      public void onResponse(Call call, Response response) throws IOException {
                          if (!response.isSuccessful()) {
                              response.close();
                              throw new IOException("Unexpected code " + response);
                          }
                          String responseData = response.body().string();
                          // Unlike the level-1 path, this one returns early on the literal "0
                          // results[]" reply, before any parsing.
                          if (responseData.equals("0 results[]")) return;
                          Gson gson = new Gson(); // 创建Gson对象
                          JsonParser jsonParser = new JsonParser();
                          JsonElement jsonElement = jsonParser.parse(responseData);
                          if (jsonElement.isJsonObject() && jsonElement.getAsJsonObject().has("error")) {
                              // 获取 "error" 字段的值
                              String error = jsonElement.getAsJsonObject().get("error").getAsString();

                              // 打印 "error" 字段的值
                              Log.e("Error", error);
                              provinceButton.post(new Runnable() {
                                  @Override
                                  public void run() {
                                      Log.e("llll","1");
                                      if (selectListener != null) {
                                          try {
                                              selectListener.onDataLoaded(pickerData);
                                          } catch (NoSuchAlgorithmException e) {
                                              throw new RuntimeException(e);
                                          }
                                      }
                                  }
                              });
                          }else {
                              Type categoryListType = new TypeToken<List<String>>() {}.getType();

                              // 使用 Gson 解析  JSON 字符串为 List
                              List<String> categoryData = gson.fromJson(responseData, categoryListType);
                              // 在这里处理从服务器获取的HTTP请求数据
                              Log.d("HTTP Response", responseData);
                              // Same rule as level 1 but moves to level 3, and nothing is given to
                              // IndustryData here.
                              provinceButton.post(new Runnable() {
                                  @Override
                                  public void run() {
                                          if (categoryData != null && categoryData.size() > 0) {
                                              currentItems = categoryData;
                                              adapter.updateData(currentItems, text);
                                              currentTab = 3;
                                              updateTabBackgrounds();
                                          } else {
                                              if (selectListener != null) {
                                                  Log.e("llll","1");
                                                  try {
                                                      selectListener.onDataLoaded(pickerData);
                                                  } catch (NoSuchAlgorithmException e) {
                                                      throw new RuntimeException(e);
                                                  }
                                              }
                                          }
                                      }
                              });
                          }

                  }});
              }  else {
                  // 其他层级使用本地数据
                  if (matchingData != null && matchingData.size() > 0) {
                      // Local branch, reached from the item handler at level 3. A non-empty
                      // level-4 list is shown and currentTab advances by one. The listener is
                      // notified in both outcomes, while the remote branches notify only when the
                      // path ends.
                      currentItems = matchingData;
                      adapter.updateData(currentItems, text);
                      currentTab++;
                      updateTabBackgrounds();
                      if (selectListener != null) selectListener.onDataLoaded(pickerData);
                  } else {
                      if (selectListener != null) selectListener.onDataLoaded(pickerData);
                  }
              }

            } else {
                // An empty next-level map is treated as having no next level, so the selection is
                // reported at once.
                if (selectListener != null) selectListener.onDataLoaded(pickerData);
            }
        }
    }
}
