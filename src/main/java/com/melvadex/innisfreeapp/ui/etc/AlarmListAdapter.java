/*
 * Shows a list of push messages in a RecyclerView, each row with its title, alert text and
 * formatted timestamp, styled by whether the message has been read. New lists go through
 * ListAdapter, which runs DIFF_CALLBACK on a background thread to match rows by id and decide
 * which rows to rebind. onBindViewHolder then hands the item at each position to the holder's
 * bind. Row taps go through the holder to the one listener set with setItemClickListener, which
 * receives the PushMessage itself.
 */
package com.melvadex.innisfreeapp.ui.etc;

import app.util.AppUtil;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.db.PushMessage;

public class AlarmListAdapter extends ListAdapter<PushMessage, AlarmListAdapter.AlarmViewHolder> {
    /**
     * Optional: while it is null, row taps are ignored. Each setItemClickListener call replaces it
     * rather than adding another.
     */
    private AlarmListAdapter.ItemClickListener listener;

    /**
     * Protected, so only classes in this package or subclasses can create the adapter.
     */
    protected AlarmListAdapter() {
        super(DIFF_CALLBACK);
    }

    /**
     * An inner, non-static class, so onClick can reach the adapter's listener and getItem.
     */
    class AlarmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final LinearLayout itemLayout;
        public final TextView titleView;
        public final TextView contentView;
        public final TextView dateView;
        public final ImageView readIconView;

        AlarmViewHolder(View view) {
            super(view);
            this.itemLayout = view.findViewById(R.id.itemLayout);
            this.titleView = view.findViewById(R.id.title);
            this.contentView = view.findViewById(R.id.content);
            this.dateView = view.findViewById(R.id.date);
            this.readIconView = view.findViewById(R.id.readIcon);
            // The click handler is attached to itemLayout only, so only taps inside that view
            // count.
            itemLayout.setOnClickListener(this);
        }

        /**
         * Both branches set the typeface, icon visibility and all three colours every time because
         * holders are recycled. Without that, a row last bound to an unread message would keep its
         * bold title and visible icon when rebound to a read one.
         */
        public void bind(PushMessage data) {

            titleView.setText(data.title);
            contentView.setText(data.alert);
            dateView.setText(AppUtil.formatDateTime(data.timestamp));
            if (data.read) {
                titleView.setTypeface(null, Typeface.NORMAL);
                readIconView.setVisibility(View.INVISIBLE);
                titleView.setTextColor(Color.parseColor("#999999"));
                contentView.setTextColor(Color.parseColor("#AAAAAA"));
                dateView.setTextColor(Color.parseColor("#AAAAAA"));
            } else {
                titleView.setTypeface(null, Typeface.BOLD);
                readIconView.setVisibility(View.VISIBLE);
                titleView.setTextColor(Color.parseColor("#000000"));
                contentView.setTextColor(Color.parseColor("#666666"));
                dateView.setTextColor(Color.parseColor("#999999"));
            }
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time rather than captured in bind, because later
            // inserts or removals shift it. The NO_POSITION and size checks cover a tap that
            // arrives while the row is being removed or after the list has shrunk.
            int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && position < getItemCount()) {
                if (listener != null) {
                    PushMessage data = getItem(position);
                    listener.onItemClick(data);
                }
            }
        }
    }

    @NonNull
    @Override
    public AlarmViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.etc_alarm_item, parent, false);
        return new AlarmViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlarmViewHolder holder, int position) {
        PushMessage data = getItem(position);
        holder.bind(data);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public static final DiffUtil.ItemCallback<PushMessage> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<PushMessage>() {
                @Override
                public boolean areItemsTheSame(@NonNull PushMessage oldItem, @NonNull PushMessage newItem) {
                    // Rows are matched on id alone, so a changed title or read flag rebinds the
                    // row in place rather than animating a remove and an insert.
                    return oldItem.id == newItem.id;
                }

                @Override
                public boolean areContentsTheSame(@NonNull PushMessage oldItem, @NonNull PushMessage newItem) {
                    // Contents are judged by title and read state. A null title on either side
                    // counts as different, so such rows are rebound on every list update.
                    return newItem.title != null &&
                            oldItem.title != null &&
                            oldItem.title.equals(newItem.title) &&
                            oldItem.read == newItem.read;
                }
            };

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface ItemClickListener {
        void onItemClick(PushMessage item);
    }
}
