/*
 * Binds each EffectItem's drawable to an item_effect thumbnail. A tap stores that bitmap and the
 * tapped position in the static EditorState and then calls WaterEffectActivity.refreshBackground,
 * so the choice travels through shared state rather than through the adapter.
 */
package com.syvitix.watereffect.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitix.watereffect.R;
import com.syvitix.watereffect.activity.WaterEffectActivity;
import com.syvitix.watereffect.model.EffectItem;
import com.syvitix.watereffect.share.EditorState;

import java.util.ArrayList;

/**
 * One thumbnail per effect. A tap puts that effect over the photo.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.Holder> {
    private final WaterEffectActivity activity;
    private final ArrayList<EffectItem> items;

    public EffectAdapter(WaterEffectActivity activity, ArrayList<EffectItem> items) {
        this.activity = activity;
        // The list is kept by reference and not copied; a change to it shows only after a notify
        // call.
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final EffectItem item = items.get(position);
        holder.image.setImageDrawable(item.getDrawable());
        // Each bind makes a new listener that captures the item, so a recycled holder always acts
        // on the item it shows now.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires every item's drawable to be a BitmapDrawable, or a tap throws
                // ClassCastException.
                EditorState.effectBitmap = ((BitmapDrawable) item.getDrawable()).getBitmap();
                // getAdapterPosition reflects moves made since binding, unlike the position
                // parameter.
                EditorState.effectIndex = holder.getAdapterPosition();
                WaterEffectActivity.refreshBackground();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_effect);
        }
    }
}
