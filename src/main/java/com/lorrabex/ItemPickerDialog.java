package com.lorrabex;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.NoSuchAlgorithmException;

public class ItemPickerDialog extends Dialog implements DialogInterface
{
    /**
     * The context must be a FileManager, because the constructor casts it and otherwise throws
     * ClassCastException.
     */
    protected ItemPickerDialog(Context context)
    {
        super(context);
        // A window feature must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.fileManager =(FileManager) context;
        items = fileManager.getResources().getStringArray(R.array.item_picker_items);
        layout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.item_picker_dialog, null);
        grid = (GridView)layout.findViewById(R.id.item_picker_grid);
        grid.setAdapter(new ItemAdapter());
        grid.setOnItemClickListener(
                new AdapterView.OnItemClickListener()
                {
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
                    {
                        try {
                            // Passes null and the tapped position to the file operator; the
                            // checked NoSuchAlgorithmException is rethrown unchecked because the
                            // listener cannot declare it, and the dialog closes only if the call
                            // returns normally.
                            fileManager.fileOperator.onItemSelected(null, position,context);
                        } catch (NoSuchAlgorithmException e) {
                            throw new RuntimeException(e);
                        }
                        dismiss();
                    }
                });
        setContentView(layout);
    }

    GridView grid;
    LinearLayout layout;
    Context context;
    FileManager fileManager;
    String path;
    String[] items;
    /**
     * A value of -1 means not yet measured; the first touch caches the layout height here.
     */
    int maxHeight = -1;

    public void setPath(String s)
    {
        path = s;
    }

    // 点击对话框内容区域以外时关闭
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Because the height is cached on the first touch, later size changes are ignored; with a
        // height of 600, touches at y -10 or 650 dismiss the dialog.
        if(maxHeight < 0) {maxHeight = layout.getHeight();}
        int y = (int)event.getY();
        if(y<0||y>maxHeight) {dismiss(); return true;}
        return super.onTouchEvent(event);
    }

    class ItemAdapter extends BaseAdapter
    {
        public int getCount()
        {
            return items.length;
        }

        public Object getItem(int position)
        {
            // Returns the position itself rather than the label; getItemId does the same.
            return position;
        }

        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent)
        {
            // Builds a fresh TextView on every call instead of reusing the recycled view passed
            // in.
            TextView tv = new TextView(context);
            tv.setTextColor(Color.WHITE);
            tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.item_picker_background);
            tv.setText(items[position]);
            return tv;
        }
    }
}
