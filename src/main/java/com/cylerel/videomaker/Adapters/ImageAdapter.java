/*
 * Shows a list of picture cards, each with a start button whose pressed image follows the touch.
 * Releasing the button opens ImageSelectionActivity with a "type" extra chosen by the card's
 * position, then finishes the hosting activity with a fade. The card list is the one passed to the
 * constructor and is read on each bind.
 */
package com.cylerel.videomaker.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylerel.videomaker.Activities.ImageSelectionActivity;
import com.cylerel.videomaker.Model.ImageModel;
import com.cylerel.videomaker.R;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
    public boolean isFromPreview;
    private final Context context;
    private final ArrayList<ImageModel> alist;
    private boolean flag = true;
    private AdRequest InitadRequest;

    /**
     * The context must be an Activity, because releasing the start button casts it to Activity to
     * finish it and set the transition.
     */
    public ImageAdapter(Context context, ArrayList<ImageModel> alist) {
        this.context = context;
        this.alist = alist;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the layout's own root layout_* attributes are not applied and
        // RecyclerView gives the item default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.raw_list, null);

        return new MyViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // getImg supplies a drawable resource id, so the card image comes from app resources
        // rather than a file.
        holder.mainimage.setImageResource(alist.get(position).getImg());
        // A new listener is set on every bind, capturing this bind's position, so a recycled
        // holder always launches the category of the card it now shows.
        holder.startimg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {


                // Consumes every touch event, so the start button never gets ordinary click
                // handling; only the down, up and cancel actions change anything.
                switch (motionEvent.getAction()) {
                    // The pressed drawable shows while the finger is down, and up or cancel puts
                    // the normal one back.
                    case MotionEvent.ACTION_DOWN:
                        holder.startimg.setImageResource(R.drawable.start_click);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        holder.startimg.setImageResource(R.drawable.start);
                        break;
                    case MotionEvent.ACTION_UP:
                        holder.startimg.setImageResource(R.drawable.start);
                        Intent intent = new Intent(context, ImageSelectionActivity.class);
                        // Position picks the category: 0 gives "birth", 3 gives "valentine" and 5
                        // gives "newyear". Any position above 5 starts the screen with no "type"
                        // extra.
                        switch (position) {
                            case 0:
                                intent.putExtra("type", "birth");
                                break;
                            case 1:
                                intent.putExtra("type", "wedding");
                                break;
                            case 2:
                                intent.putExtra("type", "anniversary");
                                break;
                            case 3:
                                intent.putExtra("type", "valentine");
                                break;
                            case 4:
                                intent.putExtra("type", "christ");
                                break;
                            case 5:
                                intent.putExtra("type", "newyear");
                                break;
                        }
                        flag = true;
                        // The new screen is started before finish(), and overridePendingTransition
                        // after both, so the fade applies to this switch.
                        context.startActivity(intent);
                        ((Activity) context).finish();
                        ((Activity) context)
                                .overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        break;


                }


                return true;
            }
        });
    }


    @Override
    public int getItemCount() {
        return alist.size();
    }

    /**
     * Caches the start button (imgstart) and the card image (linear) found once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView startimg, mainimage;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            startimg = itemView.findViewById(R.id.imgstart);
            mainimage = itemView.findViewById(R.id.linear);


        }
    }
}
