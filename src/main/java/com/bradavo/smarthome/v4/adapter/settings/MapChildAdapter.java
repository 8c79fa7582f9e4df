/*
 * Shows the child entries of one map row, each an icon and a name drawn from two parallel lists
 * that MapAdapter supplies. The count comes from childNameList, so childImageList must be at least
 * as long; MapAdapter fills both in step, one icon per name.
 */
package com.bradavo.smarthome.v4.adapter.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradavo.smarthome.R;

import java.util.ArrayList;

public class MapChildAdapter extends RecyclerView.Adapter<MapChildAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Drawable resource ids, one per entry in childNameList.
     */
    private ArrayList<Integer> childImageList;
    private ArrayList<String> childNameList;

    public MapChildAdapter(Context mContext, ArrayList<Integer> childImageList, ArrayList<String> childNameList) {
        this.mContext = mContext;
        this.childNameList = childNameList;
        this.childImageList= childImageList;
    }

    @Override
    public MapChildAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adap_v4_map_child, parent, false);
        return new MapChildAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MapChildAdapter.ViewHolder holder, int position) {

        // Both lists are read at the same adapter position, which is why they must stay the same
        // length.
        holder.mapChildImg.setImageResource(childImageList.get(holder.getAdapterPosition()));
        holder.mapChildNameTxt.setText(childNameList.get(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // The count comes from the name list alone, so a row with one name shows one child.
        return childNameList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.device_name_txt)
        TextView mapChildNameTxt;

        @BindView(R.id.map_child_img)
        ImageView mapChildImg;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
