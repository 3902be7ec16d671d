/*
 * Lets the user rework the shared selection in MyApplication before rendering, through a
 * three-column grid from ImageEditAdapter, drag-to-reorder through ItemTouchHelper and a create
 * button. A drag reaches adapter.swap only while both of its ends lie inside the selection, which
 * keeps the cell after the last image in place. The create button starts CreateVideoService, opens
 * ProgressActivity and closes this screen, and the grid is redrawn on every resume.
 */
package com.cylerel.videomaker.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cylerel.videomaker.Adapters.ImageEditAdapter;
import com.cylerel.videomaker.Application.MyApplication;
import com.cylerel.videomaker.R;
import com.cylerel.videomaker.Services.CreateVideoService;

/**
 * Shows the selection to remove, reorder and add images, and starts the render.
 */
public class ImageEditActivity extends AppCompatActivity {
    private ImageEditAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        adapter = new ImageEditAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.rvSelectedImages);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        // All four drag directions are allowed because neighbours in a grid sit beside each other
        // as well as above and below; the swipe flags are 0, so items can only be dragged.
        int directions = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(directions, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                                  @NonNull RecyclerView.ViewHolder to) {
                // The trailing "add more" cell keeps its place.
                int size = MyApplication.getInstance().getSelectedImages().size();
                // With 4 images, cells 0 to 3 hold images and cell 4 is the extra one, so a drag
                // from 3 onto 4 is refused.
                if (from.getAdapterPosition() >= size || to.getAdapterPosition() >= size) {
                    return false;
                }
                adapter.swap(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(recyclerView);

        findViewById(R.id.create_video).setOnClickListener(view -> {
            // The service copies the selection when its worker begins, and finishing here leaves
            // ProgressActivity on top.
            startService(new Intent(this, CreateVideoService.class));
            startActivity(new Intent(this, ProgressActivity.class));
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the images that "add more" picked.
        adapter.notifyDataSetChanged();
    }
}
