/*
 * Backs a RecyclerView of selectable rows for any item type. Subclasses supply only each item's
 * name and whether it is selected; this class inflates the row layout, binds the name and check
 * mark, and routes row clicks to one listener by adapter position. The listener learns only the
 * position, so it must read the item from the same list it passed to setItems.
 */
package com.belrozo.videobox.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * Rows of a name and a check mark shown while the item is selected; a row click reports its
 * position. With the screen reader on, each row's description tells its state.
 */
public abstract class CheckRowAdapter<T> extends RecyclerView.Adapter<CheckRowAdapter.RowHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Fixed at construction. Rows get a spoken description only when it is true, so a screen
     * reader turned on later does not change an existing adapter.
     */
    private final boolean screenReader;
    @NonNull
    private List<T> items = new ArrayList<>();
    @Nullable
    private OnItemClickListener listener;

    protected CheckRowAdapter(boolean screenReader) {
        this.screenReader = screenReader;
    }

    @Nullable
    protected abstract String getName(@NonNull T item);

    protected abstract boolean isSelected(@NonNull T item);

    public void setmOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the given list itself and rebinds every row.
     */
    public void setItems(@NonNull List<T> items) {
        // Changes the caller later makes to this same list reach the screen only after another
        // notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.zm_item_data_region, parent, false);
        RowHolder holder = new RowHolder(view);
        // One click listener is set per created row, not per bind. It reads the holder's position
        // at click time, so a recycled row reports the item it shows now.
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION comes up while a row is being removed or the data has changed but is not
            // yet laid out; such clicks are dropped.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        T item = items.get(position);
        String name = getName(item);
        boolean selected = isSelected(item);
        holder.nameText.setText(name);
        // INVISIBLE rather than GONE keeps the icon's space, so names line up whether a row is
        // checked or not.
        holder.checkIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // Because the flag is fixed, every bound row either always or never gets a description, so
        // no recycled row keeps a stale one. The state text is placed before the name.
        if (screenReader) {
            holder.itemView.setContentDescription(holder.itemView.getContext().getString(selected
                    ? R.string.zm_accessibility_icon_item_selected_19247
                    : R.string.zm_accessibility_icon_item_unselected_151495) + name);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they identify rows only while the list order stays the same.
        return position;
    }

    /**
     * Caches the two child views once per row, so binding does not search the layout again.
     */
    public static final class RowHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final ImageView checkIcon;

        RowHolder(@NonNull View view) {
            super(view);
            nameText = view.findViewById(R.id.txtTitle);
            checkIcon = view.findViewById(R.id.imgSelected);
        }
    }
}
