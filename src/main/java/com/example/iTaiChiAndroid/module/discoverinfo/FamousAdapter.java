/*
 * Shows a list of DiscoverInfo items as rows, each with an image and two single-line titles, and
 * opens a web detail screen when a row is tapped. The caller passes in its own list, and the
 * adapter keeps a reference to it rather than a copy, so whatever the caller adds shows up after a
 * refresh through dataChaned. getView reuses recycled rows through a ViewHolder stored in the
 * row's tag. On every bind it reloads the image, resets both titles and replaces the click
 * listener, so a recycled row never keeps the previous item's content or target.
 */
package com.example.iTaiChiAndroid.module.discoverinfo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.base.util.IntentUtil;
import com.example.iTaiChiAndroid.entity.DiscoverInfo;

import java.util.ArrayList;

public class FamousAdapter extends BaseAdapter {




    private LayoutInflater inflater;
    /**
     * This is the same list object the caller holds, so the row count follows the caller's appends
     * and clears once notifyDataSetChanged runs.
     */
    private ArrayList<DiscoverInfo> lists;
    /**
     * This must be an Activity, because the row click handler casts it to one.
     */
    private Context context;

    public FamousAdapter(Context context, ArrayList<DiscoverInfo> discoverInfoList) {
        this.context = context;
        this.lists = discoverInfoList;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Swaps in the given list and redraws; passing the list already held just forces a redraw.
     */
    public void  dataChaned(ArrayList<DiscoverInfo>  lis) {
        this.lists= lis;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever items are inserted or cleared.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        Log.e("postion",position+"postion");
        final DiscoverInfo discoverInfo = lists.get(position);
        Log.e("postion",discoverInfo.toString() );
        // A new row is inflated only when no recycled view is offered; inflating with a null
        // parent means the layout root's own layout params are not applied.
        if (convertView == null) {


            convertView = inflater.inflate(R.layout.discover_list_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.discover_item_img);
            holder.titleOneTx = (TextView) convertView.findViewById(R.id.discover_item_title_one);
            holder.titleTwoTx = (TextView) convertView.findViewById(R.id.discover_item_title_two);
            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is requested on every bind, and Glide replaces any earlier request on the same
        // ImageView, so a recycled row doesn't end up showing the old item's picture.
        Glide.with(context).load(discoverInfo.getInformationImgURL()).asBitmap().into(holder.img);

        holder.titleOneTx.setText(discoverInfo.getInformationTitle());
        holder.titleTwoTx.setText(discoverInfo.getInformationSubTitle());
        setSingleLine(holder.titleOneTx);
        setSingleLine(holder.titleTwoTx);


        // The listener is set again on each bind so that it captures this call's item and
        // position, not those of the item the recycled view first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.jumpDiscoverWebActivity((Activity) context, "woderLists",
                        discoverInfo.getInformationId(),
                        position, discoverInfo.getInformationTitle(),
                        discoverInfo.getInformationImgURL());
            }
        });

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        Log.e("tao","adapter"+lists.size()+"size");

    }

    /**
     * Caps the width at 17 ems and cuts anything longer to one line ending in an ellipsis.
     */
    public void setSingleLine(TextView textView) {
        textView.setMaxEms(17);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }


    /**
     * Caches the row's child views so findViewById runs only once for each inflated row.
     */
    public static class ViewHolder {
        ImageView img;
        ImageView iscollect;
        TextView titleOneTx;
        TextView titleTwoTx;
    }
}
