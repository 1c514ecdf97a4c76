/*
 * Shows a list of box id strings and reports taps on a row's cross to the listener set through
 * onItemSelectedListener. The adapter removes nothing itself; removal is left to that listener,
 * which receives the row position.
 */
package net.briverix.tataais140.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.briverix.tataais140.R;

/**
 * The box ids of a pre-activation request, each with a cross that removes it.
 */
public class SimPreActivationAdapter extends RecyclerView.Adapter<SimPreActivationAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so the list's owner and this adapter see the same entries. Duplicate ids
     * show as separate rows.
     */
    private List<String> list;
    private MyClickListener myClickListener;

    public SimPreActivationAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void onItemSelectedListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_sim, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvBoxId.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface MyClickListener {
        void onCrossClick(int position, View view);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvBoxId, tvCross;

        ViewHolder(View itemView) {
            super(itemView);
            tvBoxId = itemView.findViewById(R.id.tvBoxId);
            tvCross = itemView.findViewById(R.id.tvCross);
            // Only the cross is clickable; taps on the id text do nothing.
            tvCross.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Needs a listener set beforehand. The position is read at tap time and is
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            myClickListener.onCrossClick(getAdapterPosition(), view);
        }
    }
}
