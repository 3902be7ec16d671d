/*
 * Shows the images held in the shared MyApplication selection as a grid of square cells, with one
 * extra cell at the end that reopens ImageSelectionActivity in edit mode. The adapter keeps no
 * copy of the selection: the count, the bound items, removal and swap all act directly on
 * application.getSelectedImages(). Removing an image lowers application.min_pos, sets
 * MyApplication.isBreak, and drops the image from the shared list. It then tells the click
 * listener and rebinds the whole grid. Cell size comes from the screen width when a holder is
 * created.
 */
package com.cylerel.videomaker.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cylerel.videomaker.Activities.ImageSelectionActivity;
import com.cylerel.videomaker.Application.MyApplication;
import com.cylerel.videomaker.Model.ImageData;
import com.cylerel.videomaker.R;

import java.util.ArrayList;
import java.util.Collections;

public class ImageEditAdapter extends RecyclerView.Adapter<ImageEditAdapter.Holder> {
    final int TYPE_IMAGE = 0;
    final int TYPE_BLANK = 1;
    Context context;
    private MyApplication application;
    /**
     * Receives the removed ImageData after a removal; every call site checks it for null first.
     */
    private OnItemClickListner<Object> clickListner;
    private LayoutInflater inflater;
    private RequestManager glide;

    public ImageEditAdapter(Context context) {
        application = MyApplication.getInstance();
        inflater = LayoutInflater.from(context);
        this.glide = Glide.with(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // One extra cell at the end for the "add more" button
        return application.getSelectedImages().size() + 1;
    }

    /**
     * Positions at or past the end, such as the add-more position equal to the list size, get a
     * new empty ImageData instead of an exception.
     */
    public ImageData getItem(int position) {
        ArrayList<ImageData> selectedImages = application.getSelectedImages();
        if (selectedImages.size() <= position) {
            return new ImageData();
        }
        return selectedImages.get(position);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int pos) {

        // With 3 images the count is 4, so positions 0 to 2 bind images and position 3 shows only
        // the add-more cell.
        if (pos == application.getSelectedImages().size()) {
            holder.rvAddMore.setVisibility(View.VISIBLE);
            holder.rvMain.setVisibility(View.GONE);
        } else {
            holder.rvAddMore.setVisibility(View.GONE);

            holder.rvMain.setVisibility(View.VISIBLE);
            holder.parent.setVisibility(View.VISIBLE);

            final ImageData data = getItem(pos);
            glide.load(data.getUri())
                    .into(holder.ivThumb);
            // A count of 2 or less means at most one image, so the remove button is hidden and the
            // last image cannot be removed.
            if (getItemCount() <= 2) {

                holder.ivRemove.setVisibility(View.GONE);
            } else {

                holder.ivRemove.setVisibility(View.VISIBLE);
            }


            // The listener returns true for every event, so it consumes them all, and only
            // ACTION_UP removes. pos is the position captured at this bind.
            holder.ivRemove.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {


                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            holder.ivRemove.setImageResource(R.drawable.ic_remove);
                            break;
                        case MotionEvent.ACTION_UP:
                            holder.ivRemove.setImageResource(R.drawable.ic_remove);

                            Log.e("delete", pos + String.valueOf(data));
                            // min_pos drops to the slot before the removed one, but never below 0.
                            // Removing pos 3 with min_pos 5 gives 2, and removing pos 0 gives 0.
                            application.min_pos = Math.min(application.min_pos, Math.max(0, pos - 1));
                            MyApplication.isBreak = true;
                            // The shared list is changed before the listener runs, so the listener
                            // already sees the shortened selection.
                            application.removeSelectedImage(pos);
                            if (clickListner != null) {
                                clickListner.onItemClick(v, data);
                            }
                            // A full refresh rebinds every cell, replacing the positions captured
                            // by other cells' listeners, which shifted after the removal.
                            notifyDataSetChanged();

                            break;


                    }

                    return true;
                }
            });


        }


        // This is set on every holder, but rvAddMore is visible only in the last cell, so only
        // that cell reacts.
        holder.rvAddMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These flags tell ImageSelectionActivity it was reopened to edit an existing
                // selection.
                application.isEditModeEnable = true;
                ImageSelectionActivity.isPause = true;
                Intent intent = new Intent(context, ImageSelectionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });


    }

    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.selecteditem_grid, parent, false);
        Holder mvh = new Holder(view);

        int vt = getItemViewType(viewType);
        if (vt == TYPE_BLANK) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return mvh;
    }

    /**
     * Swaps two entries of the shared list and reports it as a move, which shows the same result
     * when the two positions are next to each other (for example 2 and 3).
     */
    public synchronized void swap(int fromPosition, int toPosition) {
        Collections.swap(application.getSelectedImages(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    public interface EditImageListener {
        void editImageListener(int postion, String strString);
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView ivThumb, ivRemove;
        private RelativeLayout rvMain, rvAddMore;
        View parent;
        private View clickableView;

        @SuppressLint("ClickableViewAccessibility")
        public Holder(View itemView) {
            super(itemView);
            parent = itemView;
          // Each cell is a third of the screen width minus 8 pixels, so a 1080-pixel-wide screen
          // gives 352-pixel cells.
          int  size = context.getResources().getDisplayMetrics().widthPixels / 3 - 8;

            ivThumb = itemView.findViewById(R.id.imgV_thumb);
            ivRemove = itemView.findViewById(R.id.imgView_remove);
            rvMain = itemView.findViewById(R.id.rv_main);
            rvAddMore = itemView.findViewById(R.id.rv_addmore);

            clickableView = itemView.findViewById(R.id.clickableView);

            // Width and height are both set, so the image cell and the add-more cell are square
            // and equal in size.
            rvMain.getLayoutParams().height = rvMain.getLayoutParams().width = size;
            rvMain.requestLayout();
            rvAddMore.getLayoutParams().height = rvAddMore.getLayoutParams().width = size;
            rvAddMore.requestLayout();

        }

        /**
         * Forwards to the adapter-level listener, doing nothing when none is set.
         */
        public void onItemClick(View view, Object obj) {
            if (clickListner != null) {
                clickListner.onItemClick(view, obj);
            }
        }
    }

    /**
     * Performs the same removal steps as the touch handler, as a click listener that keeps the
     * position and item given at construction.
     */
    class RemoveClickListener implements View.OnClickListener {
        private final int pos;
        private final ImageData data;

        RemoveClickListener(int pos, ImageData data) {
            this.pos = pos;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            application.min_pos = Math.min(application.min_pos, Math.max(0, pos - 1));
            MyApplication.isBreak = true;
            application.removeSelectedImage(pos);
            if (clickListner != null) {
                clickListner.onItemClick(v, data);
            }
            notifyDataSetChanged();
        }
    }
}
