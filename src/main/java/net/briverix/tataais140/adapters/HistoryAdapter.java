/*
 * Binds HistoryModel rows to a RecyclerView. Taps on each row's Fitment and BSNL buttons go, with
 * the row position, to the one MyClickListener set through onItemSelectedListener. Binding writes
 * only the five text fields; the buttons carry no data of their own, just the position handed to
 * the listener.
 */
package net.briverix.tataais140.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import net.briverix.tataais140.R;
import net.briverix.tataais140.model.HistoryModel;

/**
 * Installation rows: vehicle, IMEI, status and customer, with the fitment letter and BSNL links.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private Context context;
    private ArrayList<HistoryModel> list;
    private MyClickListener myClickListener;

    public HistoryAdapter(Context context, ArrayList<HistoryModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Must be called before any button is tapped, since the click handler calls the listener
     * without a null check.
     */
    public void onItemSelectedListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every text view is set on each bind, so a recycled holder never keeps text from an
        // earlier row. A null value shows as empty text.
        HistoryModel model = list.get(position);
        holder.tvVehName.setText(model.getVehName());
        holder.tvImei.setText(model.getIMEI());
        holder.tvStatus.setText(model.getStatus());
        holder.tvName.setText(model.getName());
        holder.tvMobile.setText(model.getMobile());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface MyClickListener {
        void onFitmentClick(int position, View view);

        void onBSNLClick(int position, View view);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvVehName, tvImei, tvStatus, tvName, tvMobile;
        Button btFitment, btBSNL;

        /**
         * Click listeners are attached once per holder, not per bind. The holder finds its current
         * row through getAdapterPosition at tap time.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tvVehName = itemView.findViewById(R.id.tvVehName);
            tvImei = itemView.findViewById(R.id.tvImei);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvName = itemView.findViewById(R.id.tvName);
            tvMobile = itemView.findViewById(R.id.tvMobile);
            btFitment = itemView.findViewById(R.id.btFitment);
            btBSNL = itemView.findViewById(R.id.btBSNL);
            btFitment.setOnClickListener(this);
            btBSNL.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btFitment:
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or before layout, so the listener may receive -1.
                    myClickListener.onFitmentClick(getAdapterPosition(), view);
                    break;
                case R.id.btBSNL:
                    myClickListener.onBSNLClick(getAdapterPosition(), view);
                    break;
            }
        }
    }
}
