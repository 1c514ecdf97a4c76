/*
 * Shows each DetailModel as one text block in a RecyclerView row. A fixed list of labels is paired
 * with the model's values, and only the usable values are written, one "Label : value" line each.
 */
package net.briverix.tataais140.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.briverix.tataais140.R;
import net.briverix.tataais140.model.DetailModel;

/**
 * Live status rows: each value of the model that is not empty (nor JSON null), with its label.
 */
public class DetailApdater extends RecyclerView.Adapter<DetailApdater.ViewHolder> {

    private Context context;
    private ArrayList<DetailModel> list;

    public DetailApdater(Context context, ArrayList<DetailModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DetailModel model = list.get(position);
        // The order of this array sets the line order on screen, and it differs from the
        // constructor order of DetailModel.
        String[][] values = {{"Vehicle No", model.getVehicleNo()}, {"Box ID", model.getBbid()},
                {"Status", model.getStatus()}, {"Last Date", model.getLastDate()}, {"Location", model.getLocation()},
                {"Latitude", model.getLatitude()}, {"Longitude", model.getLongitude()}, {"Speed", model.getSpeed()},
                {"GPS Status", model.getGpsStatus()}, {"Ignition", model.getIgnitionStatus()},
                {"Battery Status", model.getBatteryStatus()}, {"Driver Mobile", model.getDriverMobile()},
                {"Two Way Communication", model.getTwoWayCommunication()}};
        StringBuilder text = new StringBuilder();
        for (String[] value : values) {
            // Skips null, empty and the literal text "null". For example, vehicle MH12, box 861234
            // and every other value "null" give "Vehicle No : MH12" and then "Box ID : 861234" on
            // the next line.
            if (!TextUtils.isEmpty(value[1]) && !value[1].equals("null")) {
                text.append(value[0]).append(" : ").append(value[1]).append("\n");
            }
        }
        // trim drops the final newline. A model with no usable value shows an empty row.
        holder.tvDetail.setText(text.toString().trim());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDetail;

        ViewHolder(View itemView) {
            super(itemView);
            tvDetail = itemView.findViewById(R.id.tvDetail);
        }
    }
}
