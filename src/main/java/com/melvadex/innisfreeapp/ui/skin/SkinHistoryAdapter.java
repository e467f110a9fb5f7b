/*
 * Binds skin measurement records to rows of item_skin_history. The constructor keeps the given
 * list itself, not a copy, so later changes to it show only once the caller notifies the adapter.
 * Each bind reformats the date, puts the four measured values into one string resource with nulls
 * shown as empty text, and joins the product names into one line.
 */
package com.melvadex.innisfreeapp.ui.skin;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.api.data.model.renewalskin.MergListProductModel;
import com.melvadex.innisfreeapp.api.data.model.renewalskin.MergeListModel;

import app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per skin measurement: its date, skin type, the measured values and the products
 * recommended for it.
 */
public class SkinHistoryAdapter extends RecyclerView.Adapter<SkinHistoryAdapter.ViewHolder> {

    private final List<MergeListModel> items;

    public SkinHistoryAdapter(ArrayList<MergeListModel> items) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.items = items == null ? new ArrayList<>() : items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MergeListModel item = items.get(position);
        // Rewrites the yyyyMMdd measure date in dotted form; AppUtil decides what happens with
        // other input.
        holder.date.setText(AppUtil.convertDateFormat(item.getMeasureDate(), "yyyyMMdd", "yyyy.MM.dd"));
        holder.skinType.setText(nonNull(item.getSkinType()));
        // Format arguments in this order: getHydration, getSebumt, getPore, getWrinkle.
        holder.values.setText(holder.itemView.getContext().getString(R.string.skin_history_values,
                nonNull(item.getHydration()), nonNull(item.getSebumt()), nonNull(item.getPore()),
                nonNull(item.getWrinkle())));

        // Example: names A, a null entry, an empty name and B give "A, B", because the separator
        // goes only before a second kept name.
        StringBuilder products = new StringBuilder();
        if (item.getPrdList() != null) {
            for (MergListProductModel product : item.getPrdList()) {
                if (product != null && !TextUtils.isEmpty(product.getPrdNm())) {
                    if (products.length() > 0) {
                        products.append(", ");
                    }
                    products.append(product.getPrdNm());
                }
            }
        }
        // The products line is hidden when no product has a name; visibility is set on every bind
        // because rows are recycled.
        holder.products.setVisibility(products.length() > 0 ? View.VISIBLE : View.GONE);
        holder.products.setText(products);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView skinType;
        final TextView values;
        final TextView products;

        ViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.tvSkinDate);
            skinType = view.findViewById(R.id.tvSkinType);
            values = view.findViewById(R.id.tvSkinValues);
            products = view.findViewById(R.id.tvSkinProducts);
        }
    }
}
