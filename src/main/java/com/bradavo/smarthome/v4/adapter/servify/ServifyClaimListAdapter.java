/*
 * Shows a fixed list of five identical claim rows with no backing data, where binding only hides
 * the separator under the last row.
 */
package com.bradavo.smarthome.v4.adapter.servify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradavo.smarthome.R;

public class ServifyClaimListAdapter extends RecyclerView.Adapter<ServifyClaimListAdapter.ControlHolder> {
    private Context mContext;

    public ServifyClaimListAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ControlHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.servify_claims_list_adap, viewGroup, false);
        return new ControlHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ControlHolder holder, int position) {
        // Position 4 is the last of the five rows from getItemCount, so no separator is drawn
        // below it; other positions show the separator.
        if (position == 4)
            holder.mSeparateView.setVisibility(View.GONE);
        else
            holder.mSeparateView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // The count is constant and must stay in step with the last-row check in onBindViewHolder.
        return 5;
    }

    class ControlHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.separate_view)
        LinearLayout mSeparateView;

        private ControlHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
