/*
 * onCreate fills images from the media store, newest first, then binds the grid to them through
 * GalleryAdapter. A tap flips the item's isSeleted flag and redraws; done gathers the flagged
 * paths and finishes with RESULT_OK. The images list is the only state, shared by the click
 * handlers and the adapter.
 */
package grand.rentcar.imagepicker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import grand.rentcar.R;
import grand.rentcar.presenters.ConnectionPresenter;

import java.util.ArrayList;

/**
 * Answers "imagepicker.ACTION_MULTIPLE_PICK": a grid of the device's pictures to tick; done returns
 * the ticked files' paths as the String[] extra "all_path".
 */
public class CustomGalleryActivity extends AppCompatActivity {

    /**
     * One entry per picture the media store returned; only sdcardPath and isSeleted are used here.
     */
    ArrayList<CustomGallery> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Runs before the adapter is built, so the first draw already has every row.
        loadImages();

        final GalleryAdapter adapter = new GalleryAdapter();
        GridView grid = findViewById(R.id.gv_gallery_images);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flipping the model rather than the CheckBox keeps ticks right when the grid
                // reuses row views.
                images.get(position).isSeleted = !images.get(position).isSeleted;
                adapter.notifyDataSetChanged();
            }
        });

        Button done = findViewById(R.id.btn_gallery_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths come in grid order, newest first, not in the order they were tapped; with
                // nothing ticked an empty array is still returned with RESULT_OK.
                ArrayList<String> paths = new ArrayList<>();
                for (CustomGallery image : images)
                    if (image.isSeleted)
                        paths.add(image.sdcardPath);
                setResult(RESULT_OK, new Intent().putExtra("all_path", paths.toArray(new String[0])));
                finish();
            }
        });
    }

    /**
     * Reads the DATA path of every external image, sorted by DATE_ADDED descending; if the query
     * fails, the list keeps whatever rows were read before the error, possibly none.
     */
    private void loadImages() {
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor ends the loop at once and leaves the grid empty.
            while (cursor != null && cursor.moveToNext()) {
                CustomGallery item = new CustomGallery();
                item.sdcardPath = cursor.getString(0);
                images.add(item);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private class GalleryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public CustomGallery getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.item_gallery, parent, false);
            ImageView photo = convertView.findViewById(R.id.iv_item_gallery_photo);
            CheckBox selected = convertView.findViewById(R.id.cb_item_gallery_selected);
            ConnectionPresenter.imageLoader.displayImage("file://" + images.get(position).sdcardPath, photo);
            // Set on every bind because convertView may still carry the previous row's tick.
            selected.setChecked(images.get(position).isSeleted);
            return convertView;
        }
    }
}
