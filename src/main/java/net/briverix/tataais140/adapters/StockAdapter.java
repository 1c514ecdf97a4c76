/*
 * Binds HistoryModel rows for the stock list. IMEI and status are always shown; the valid-till and
 * days-left lines appear only when those values are present.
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
import net.briverix.tataais140.model.HistoryModel;

/**
 * Stock rows: IMEI, status, and for a box with a valid date, that date and the days left.
 */
public class StockAdapter extends RecyclerView.Adapter<StockAdapter.ViewHolder> {

    private Context context;
    private ArrayList<HistoryModel> list;

    public StockAdapter(Context context, ArrayList<HistoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_stock, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryModel model = list.get(position);
        holder.tvImei.setText(model.getIMEI());
        holder.tvStatus.setText(model.getStatus());
        // Text is set on every bind, and is empty when the value is null, so a recycled row never
        // keeps a date from an earlier box. An empty string is not null, so it shows as "Valid
        // till: " with nothing after it.
        holder.tvValidDate.setText(model.getValidDate() == null ? "" : "Valid till: " + model.getValidDate());
        // Same rule: daysLeft "45" shows "Days left: 45", and null shows nothing. The value is
        // displayed as given, not computed here.
        holder.tvDaysLeft.setText(model.getDaysLeft() == null ? "" : "Days left: " + model.getDaysLeft());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvImei, tvStatus, tvValidDate, tvDaysLeft;

        ViewHolder(View itemView) {
            super(itemView);
            tvImei = itemView.findViewById(R.id.tvImei);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvValidDate = itemView.findViewById(R.id.tvValidDate);
            tvDaysLeft = itemView.findViewById(R.id.tvDaysLeft);
        }
    }
}
