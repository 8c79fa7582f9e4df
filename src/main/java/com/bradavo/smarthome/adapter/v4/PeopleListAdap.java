/*
 * Supplies a RecyclerView with a fixed five rows of the people-list layout. Each row holds a
 * person image, a status image and two text views, bound through ButterKnife when the holder is
 * created. Binding sets no content, so the rows show the layout as inflated.
 */
package com.bradavo.smarthome.adapter.v4;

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

public class PeopleListAdap extends RecyclerView.Adapter<PeopleListAdap.Holder> {

    private Context mContext;

    public PeopleListAdap(Context context) {
        this.mContext = context;

    }

    @Override
    public PeopleListAdap.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PeopleListAdap.Holder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adap_people_list, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so all rows share a single view type and holder layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed at five and does not depend on any data.
        return 5;
    }


    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.people_img)
        ImageView mPeopleImg;
        @BindView(R.id.people_status_img)
        ImageView mStatusImg;
        @BindView(R.id.people_name_txt)
        TextView mNameTxt;
        @BindView(R.id.people_sub_name_txt)
        TextView mSubNameTxt;

        public Holder(View v){
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
