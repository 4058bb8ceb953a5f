/*
 * Lists LightItem rows with a title and an icon view that can show GIFs, tracking one selected
 * position and whether it is playing. The selected row shows a playing or a paused icon, and every
 * other row shows its item's own icon. selectPosition, stopPlaying and clearSelection change that
 * state and refresh the affected rows. Clicks go to the registered listener with the row's
 * position and item.
 */
package com.dortazo.app.module.lightvoice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortazo.app.model.light.bean.LightItem;
import com.dortazo.app.widget.listener.OnItemClickListener;
import com.dortazo.app.R;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class LightVoiceAdapter extends RecyclerView.Adapter<LightVoiceAdapter.VoiceViewHolder> {

    /**
     * -1 means no row is selected, so no index matches it during binding.
     */
    private int selectedPosition = -1;
    private boolean playing;
    private List<LightItem> items;
    private OnItemClickListener<LightItem> itemClickListener;

    public LightVoiceAdapter(Context context, List<LightItem> items) {
        this.items = items;
    }

    /**
     * Clears both the selection and the playing flag and rebinds every row, so all rows revert to
     * their own icons.
     */
    public void clearSelection() {
        selectedPosition = -1;
        playing = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener<LightItem> listener) {
        itemClickListener = listener;
    }

    /**
     * Marks the old row changed before moving the index; rebinding happens later with the new
     * state. Example: moving from 2 to 5 rebinds row 2 with its item icon and row 5 with the
     * playing icon.
     */
    public void selectPosition(int position) {
        notifyItemChanged(selectedPosition);
        this.selectedPosition = position;
        playing = true;
        notifyItemChanged(selectedPosition);
    }

    @Override
    public VoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_light_voice, parent, false);
        VoiceViewHolder viewHolder = new VoiceViewHolder(view);
        return viewHolder;
    }

    /**
     * Keeps the selection, so the selected row switches to the paused icon rather than to its item
     * icon.
     */
    public void stopPlaying() {
        playing = false;
        notifyItemChanged(selectedPosition);
    }

    @Override
    public void onBindViewHolder(VoiceViewHolder holder, final int position) {
        final LightItem item = items.get(position);
        holder.titleView.setText(item.getName());
        // Three cases: the selected row shows paused when not playing, the selected row shows
        // playing otherwise, and any other row shows its own icon.
        if (position == selectedPosition) {
            if (!playing) {
                holder.iconView.setImageResource(R.drawable.ic_light_voice_paused);
            } else {
                holder.iconView.setImageResource(R.drawable.ic_light_voice_playing);
            }
        } else {
            holder.iconView.setImageResource(item.getIconRes());
        }
        // The listener is replaced on every bind and captures the position and item from this
        // bind; nothing happens when no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, item);
                }
            }
        });
    }

    class VoiceViewHolder extends RecyclerView.ViewHolder {

        GifImageView iconView;
        TextView titleView;

        public VoiceViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.item_title);
        }
    }
}
