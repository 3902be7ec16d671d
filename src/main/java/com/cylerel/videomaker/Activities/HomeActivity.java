package com.cylerel.videomaker.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylerel.videomaker.Adapters.ImageAdapter;
import com.cylerel.videomaker.Model.ImageModel;
import com.cylerel.videomaker.R;
import com.cylerel.videomaker.SharedPref;

import java.util.ArrayList;

/**
 * The category tiles; a tile's start button opens the image selection for that category.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Six tiles, positions 0 to 5, in the order the adapter expects.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The order matches the positions that ImageAdapter turns into a "type".
        ArrayList<ImageModel> categories = new ArrayList<>();
        categories.add(new ImageModel(R.drawable.cat_birth));
        categories.add(new ImageModel(R.drawable.cat_wedding));
        categories.add(new ImageModel(R.drawable.cat_anniversary));
        categories.add(new ImageModel(R.drawable.cat_valentine));
        categories.add(new ImageModel(R.drawable.cat_christ));
        categories.add(new ImageModel(R.drawable.cat_newyear));
        RecyclerView recycler = findViewById(R.id.recycler);
        // Two columns, so the six tiles fill three rows.
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        recycler.setAdapter(new ImageAdapter(this, categories));
    }

    @Override
    public void onBackPressed() {
        // Leaving the app ends the start, so push messages are shown from now on.
        new SharedPref(this).setStart(false);
        // Ends the screen directly instead of the default back handling, after the flag is saved.
        finish();
    }
}
