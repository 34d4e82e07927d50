/*
 * Shows a list of strings in a list view, reusing inflated rows through a ViewHolder kept in the
 * row's tag. Each row is styled from static settings on PickerPopup. updateData swaps in new items
 * and the selected string, then asks the view to redraw. getView marks the row whose text equals
 * the selected string: it recolors that row and shows the check image only when the matching
 * PickerPopup flags are set.
 */
package app.picker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.picker2.PickerPopup;

import java.util.List;

public  class  PickerAdapter extends BaseAdapter {

    private List<String> items;
    private Context context;
    private String selectedItem = "";

    public PickerAdapter(Context context, List<String> mDatas) {
        this.context = context;
        this.items = mDatas;
    }

    public void updateData(List<String> datas,String selectedItem){
        // A null or empty list keeps the current items, but the selection is still replaced and
        // the view still redrawn.
        if(datas!=null && datas.size()>0){
            this.items = datas;
        }
       this.selectedItem = selectedItem;
       notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Returning 0 for null items lets the adapter be built with a null list, since the view
        // asks for no rows then.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.picker_item,parent,false);
            holder.container = convertView.findViewById(R.id.picker_item_container);
            holder.titleView =convertView.findViewById(R.id.picker_item_text);
            holder.checkView =convertView.findViewById(R.id.picker_item_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Size and color are reset on every bind because a reused row may still carry the selected
        // color from an earlier item.
        holder.titleView.setTextSize(PickerPopup.textSize);
        holder.titleView.setTextColor(PickerPopup.accentColor);

        holder.titleView.setText(items.get(position));
        if(selectedItem.equals(items.get(position)) && PickerPopup.autoDismiss){
            holder.titleView.setTextColor(PickerPopup.lineColor);
        }

        if(selectedItem.equals(items.get(position)) && PickerPopup.showDivider){
            holder.checkView.setVisibility(View.VISIBLE);
        }else{
            holder.checkView.setVisibility(View.GONE);
        }
        if (PickerPopup.dividerDrawable != null) {
            holder.checkView.setImageDrawable(PickerPopup.dividerDrawable);
        }

        //定制高度
        android.widget.LinearLayout.LayoutParams params=new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, PickerPopup.rowHeight);
        // A fresh layout param on each bind applies the current PickerPopup.rowHeight to the text,
        // with its width wrapping the content.
        holder.titleView.setLayoutParams(params);


        return convertView;
    }

    class ViewHolder {
        LinearLayout container;
        TextView titleView;
        ImageView checkView;
    }
}
