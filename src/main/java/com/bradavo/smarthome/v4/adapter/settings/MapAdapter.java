/*
 * Shows a list of map rows, each with an image, a status icon, a name and a description taken from
 * four parallel lists, plus a nested list of child entries. The outer row count is
 * nameList.size(), so the other three lists must hold at least that many entries. Every bind
 * creates a fresh layout manager and MapChildAdapter for the row's inner RecyclerView. The child
 * entries come from fixed drawables and names chosen by row position.
 */
package com.bradavo.smarthome.v4.adapter.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradavo.smarthome.R;

import java.util.ArrayList;

public class MapAdapter extends RecyclerView.Adapter<MapAdapter.ViewHolder> {

    private Context mContext;
    /**
     * statusList and imageList hold drawable resource ids, read by row position.
     */
    private ArrayList<Integer> statusList;
    private ArrayList<Integer> imageList;
    private ArrayList<String> nameList;
    private ArrayList<String> descriptionList;

    public MapAdapter(Context mContext, ArrayList<Integer> imageList, ArrayList<Integer> statusList, ArrayList<String> nameList, ArrayList<String> descriptionList) {
        this.mContext = mContext;
        this.statusList = statusList;
        this.imageList = imageList;
        this.nameList = nameList;
        this.descriptionList = descriptionList;
    }

    @Override
    public MapAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adap_v4_map, parent, false);
        return new MapAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MapAdapter.ViewHolder holder, int position) {

        // The divider view shows under every row except the last; with three names, rows 0 and 1
        // show it and row 2 hides it.
        if (nameList.size() -1 != holder.getAdapterPosition()) {
            holder.mapView.setVisibility(View.VISIBLE);
        } else {
            holder.mapView.setVisibility(View.GONE);
        }

        holder.mapImg.setImageResource(imageList.get(holder.getAdapterPosition()));
        holder.mapStatusImg.setImageResource(statusList.get(holder.getAdapterPosition()));
        holder.mapNameTxt.setText(nameList.get(holder.getAdapterPosition()));
        holder.mapDescriptionTxt.setText(descriptionList.get(holder.getAdapterPosition()));


        ArrayList<String> childNameList = new ArrayList<>();
        ArrayList<Integer> childImageList = new ArrayList<>();
        // Row 0 gets four children, row 1 gets two, and every later row gets one, all with the
        // same icon; image and name lists are filled in step so the child adapter can index both
        // by position.
        if (holder.getAdapterPosition() == 0) {
            childImageList.add(R.drawable.television_blue_icon);
            childImageList.add(R.drawable.television_blue_icon);
            childImageList.add(R.drawable.television_blue_icon);
            childImageList.add(R.drawable.television_blue_icon);
            childNameList.add("Family Computer");
            childNameList.add("Fitbit");
            childNameList.add("Mary's iPhone");
            childNameList.add("Roku");
        } else if (holder.getAdapterPosition() == 1) {
            childImageList.add(R.drawable.television_blue_icon);
            childImageList.add(R.drawable.television_blue_icon);
            childNameList.add("James Android");
            childNameList.add("AppleTV");
        }else {
            childImageList.add(R.drawable.television_blue_icon);
            childNameList.add("Printer");
        }

        holder.mapChildRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Nested scrolling is off so the inner list does not scroll on its own inside the outer
        // one.
        holder.mapChildRecyclerView.setNestedScrollingEnabled(false);

        // A new child adapter on each bind replaces whatever the recycled holder showed before.
        MapChildAdapter mapChildAdapter = new MapChildAdapter(mContext, childImageList, childNameList);
        holder.mapChildRecyclerView.setAdapter(mapChildAdapter);

    }

    @Override
    public int getItemCount() {
        // Only nameList sets the row count; the other lists are indexed by the same positions.
        return nameList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.router_name_txt)
        TextView mapNameTxt;

        @BindView(R.id.router_status_txt)
        TextView mapDescriptionTxt;

        @BindView(R.id.map_img)
        ImageView mapImg;

        @BindView(R.id.map_status_img)
        ImageView mapStatusImg;

        @BindView(R.id.map_child_recycler_view)
        RecyclerView mapChildRecyclerView;

        @BindView(R.id.map_view)
        LinearLayout mapView;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
