/*
 * Binds each GetChipsModel.DataBean in the caller's list to one item_chip row: its title, plus a
 * claimed or collect label whose text and background follow the claimed flag. Row taps go to the
 * ChipClickListener with the chip's id and position. The list is kept by reference, not copied, so
 * its current contents drive getItemCount and binding.
 */
package com.syririo.ducasinofreechips.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syririo.ducasinofreechips.R;
import com.syririo.ducasinofreechips.model.GetChipsModel;

import java.util.List;

/**
 * One row a chip: its title and whether it is claimed. A tap on a row goes to the listener.
 */
public class ChipsAdapter extends RecyclerView.Adapter<ChipsAdapter.ViewHolder> {
    private final List<GetChipsModel.DataBean> chips;
    private final Context context;
    private final ChipClickListener listener;

    public ChipsAdapter(List<GetChipsModel.DataBean> chips, Context context, ChipClickListener listener) {
        this.chips = chips;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GetChipsModel.DataBean chip = chips.get(position);
        // Only a claimed value of exactly 1 counts as claimed; 0 or any other number shows the
        // collect label and colour.
        boolean claimed = chip.getClaimed() == 1;
        holder.title.setText(chip.getTitle());
        holder.claimed.setText(claimed ? R.string.claimed : R.string.collect);
        holder.claimed.setBackgroundResource(claimed ? R.color.claimed : R.color.collect);
        // The position is read when the tap happens, not captured at bind time, so it follows
        // later moves; it is RecyclerView.NO_POSITION (-1) if the row has left the adapter.
        holder.itemView.setOnClickListener(view -> listener.onChipClick(chip.getId(), holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return chips.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, claimed;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            claimed = itemView.findViewById(R.id.tvClaimed);
        }
    }
}
