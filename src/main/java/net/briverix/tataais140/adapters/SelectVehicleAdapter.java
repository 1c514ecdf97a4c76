/*
 * Lists VehicleModel entries, one row each showing the vehicle number and the box id. The adapter
 * keeps the caller's list reference, not a copy, so items added later appear once the adapter is
 * notified of the change.
 */
package net.briverix.tataais140.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.briverix.tataais140.R;
import net.briverix.tataais140.model.VehicleModel;

/**
 * The vehicles recorded on UploadDetail, each with its box id.
 */
public class SelectVehicleAdapter extends RecyclerView.Adapter<SelectVehicleAdapter.ViewHolder> {

    private Context context;
    private ArrayList<VehicleModel> list;

    public SelectVehicleAdapter(Context context, ArrayList<VehicleModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_vehicle, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the model at bind time and sets both views on every bind, so recycled rows keep no
        // old text. A null value shows as empty text.
        holder.tvVehicleNo.setText(list.get(position).getVehicleNo());
        holder.tvBbid.setText(list.get(position).getBbid());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvVehicleNo, tvBbid;

        ViewHolder(View itemView) {
            super(itemView);
            tvVehicleNo = itemView.findViewById(R.id.tvVehicleNo);
            tvBbid = itemView.findViewById(R.id.tvBbid);
        }
    }
}
