/*
 * Shows a strip of fixed-size colour swatches and reports the colour the user picks as a
 * '#'-prefixed string. The list is built once in the constructor: white first, then the caller's
 * palette colours, then the fixed base colours, all stored as hex without '#'. A tap or
 * doSelectedPos notifies the listener, stores the position and triggers a full refresh, during
 * which setData draws a border on the row whose position equals selectedPos.
 */
package com.miribex.blurimage.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.CopyOnWriteArrayList;

import app.resids2.LayoutIds;
import app.resids2.ViewIds;

import util.ScreenUtils;

public class ColorSelectorItemAdapter extends RecyclerView.Adapter<ColorSelectorItemAdapter.MyViewHolder> {

    private Context context;

    private int selectedPos = -1;

    /**
     * Six-digit hex colour strings without a leading '#', appended after the palette entries.
     */
    public static String[] colorStrings = new String[]{"000000", "ffe1eb", "ffbab1", "ffc9ac", "e2b0a5", "e4c6b1", "f3e7d8", "fef2bf", "cfeeb4", "b7efcf", "c7edeb", "e0e2ed", "112abc", "00b9c2", "55c33b", "c3be3c", "c8591b", "c9000e", "a20abd", "362345", "492340", "60181f", "40262a", "50211f", "672a28", "865445", "826445", "826e61", "6b5032", "474228", "405034", "003631", "d9d9d9", "a8a8a8", "545454", "262626", "b3427c", "a7609f", "624cbd", "3448bb", "1f7eaa", "057a7f", "00a294", "22ba92", "54a573", "61bf82", "82cc9b", "b1ca75", "c8d94d", "dcea6d", "eefe53", "fef95f", "fee86a", "fccc6e", "ff9b34", "ff9877", "ea6331", "e3484d", "f52f37"};
    private CopyOnWriteArrayList<String> paletteColor;

    private CopyOnWriteArrayList<String> totalColor;

    private OnColorSelectedListener mListener;
    /**
     * Last chosen position, replayed by doReSelect; it starts at 0, the white entry.
     */
    private int laseSelectedPos;

    public interface OnColorSelectedListener {
        void onColorSelected(String color);
    }

    public ColorSelectorItemAdapter(Context context, CopyOnWriteArrayList<String> palatteColor) {

        this.context = context;

        CopyOnWriteArrayList<String> baseColor = new CopyOnWriteArrayList<>(colorStrings);

        // Order fixes positions: with a 3-colour palette, index 0 is white, 1 to 3 are the palette
        // and the base colours start at 4.
        totalColor = new CopyOnWriteArrayList<>();
        totalColor.add("ffffff");

        totalColor.addAll(palatteColor);

        totalColor.addAll(baseColor);
    }


    public void doReSelect() {
        doSelectedPos(laseSelectedPos);
    }

    /**
     * Unlike a tap, this reports the stored hex for every position, so position 0 yields "#ffffff"
     * rather than the transparent value.
     */
    public void doSelectedPos(int pos) {
        if (mListener != null) {
            mListener.onColorSelected("#"+totalColor.get(pos));
        }

        laseSelectedPos = pos;
        setSelectedPos(pos);
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.colorItem, viewGroup, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int position) {
        viewHolder.setData("#"+totalColor.get(position));
    }

    @Override
    public int getItemCount() {
        return totalColor.size();
    }

    public void setListener(OnColorSelectedListener mListener) {
        this.mListener = mListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView colorView;
        final ImageView colorNoneView;
        final View ly_border;

        MyViewHolder(View itemView) {
            super(itemView);

            colorView = (ImageView) itemView.findViewById(ViewIds.colorView);
            colorNoneView = (ImageView) itemView.findViewById(ViewIds.colorNoneView);
            ly_border = itemView.findViewById(ViewIds.border);

            // Forces each swatch to a 50 dp square whatever the inflated layout declares.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dpToPx(context, 50.0F), ScreenUtils.dpToPx(context, 50.0F)));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The first entry reports a fully transparent color
                        if (getAdapterPosition() == 0) {
                            mListener.onColorSelected("#00000000");
                        } else {
                            mListener.onColorSelected("#"+totalColor.get(getLayoutPosition()));
                        }
                    }
                    // Both the border position and the replay position follow the tap before the
                    // full refresh redraws the borders.
                    getOuterAdapter().laseSelectedPos = getOuterAdapter().selectedPos = getLayoutPosition();
                    ColorSelectorItemAdapter.this.notifyDataSetChanged();
                }
            });
        }

        void setData(String color) {

            // Color.parseColor throws IllegalArgumentException for a string that is not a valid
            // colour, so every stored entry must be valid hex.
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(color));
            colorView.setImageDrawable(colorDrawable);
            colorView.setVisibility(View.VISIBLE);
            colorNoneView.setVisibility(View.GONE);

            if (getAdapterPosition() == selectedPos)
                ly_border.setVisibility(View.VISIBLE);
            else
                ly_border.setVisibility(View.GONE);
        }

        private ColorSelectorItemAdapter getOuterAdapter() {
            return ColorSelectorItemAdapter.this;
        }
    }
}
