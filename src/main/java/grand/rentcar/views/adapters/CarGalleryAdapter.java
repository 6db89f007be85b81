/*
 * Backs a list widget with car images, each cell showing the image and a delete button. getView
 * reuses cells by keeping the holder in the view tag, chooses the loader by whether sdcardPath is
 * empty, and hides the title. Deleting asks for confirmation in a warning dialog, then removes the
 * image from carImages and redraws. The list is held by reference, so the caller's list loses the
 * image too.
 */
package grand.rentcar.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import grand.rentcar.R;
import grand.rentcar.imagepicker.CustomGallery;
import grand.rentcar.presenters.ConnectionPresenter;

import java.util.ArrayList;

public class CarGalleryAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater infalter;
    private ArrayList<CustomGallery> carImages;

    public CarGalleryAdapter(Context context, ArrayList<CustomGallery> carImages) {
        this.infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.carImages = carImages;
    }

    @Override
    public int getCount() {
        return carImages.size();
    }

    @Override
    public CustomGallery getItem(int position) {
        return carImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids shift after a removal.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflation with a null parent and a new holder happen only for a fresh cell; a recycled
        // cell reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.item_car_edit, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // The row's position is stored as the photo's tag.
        holder.photo.setTag(position);
        try {
            // An empty sdcardPath loads through ConnectionPresenter.loadImage with the Car/
            // prefix; any other path is read as a local file. A null sdcardPath throws here, the
            // catch prints the trace, and the cell is still returned.
            if (carImages.get(position).sdcardPath.equals("")) {
                ConnectionPresenter.loadImage(holder.photo, "Car/" + carImages.get(position).getImage());
            } else {
                ConnectionPresenter.imageLoader.displayImage("file://" + carImages.get(position).sdcardPath, holder.photo, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The no_media placeholder replaces a recycled cell's old image while the
                        // file loads.
                        holder.photo.setImageResource(R.drawable.no_media);
                        super.onLoadingStarted(imageUri, view);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The title view from the shared row layout is hidden on every call, so gallery cells
        // never show it.
        holder.title.setVisibility(View.GONE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog deleteDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                deleteDialog.setTitleText(context.getResources().getString(R.string.delete_car));
                deleteDialog.setContentText(context.getResources().getString(R.string.sure_delete_car));
                deleteDialog.setConfirmText(context.getResources().getString(R.string.delete_car));
                deleteDialog.setCancelText(context.getResources().getString(R.string.cancel));
                deleteDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        deleteDialog.cancel();
                    }
                });
                deleteDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Removing by the captured position and then calling notifyDataSetChanged
                        // makes the widget call getView again with new positions.
                        deleteDialog.cancel();
                        carImages.remove(position);
                        notifyDataSetChanged();
                    }
                });
                deleteDialog.show();
            }
        });
        return convertView;
    }

    private void deletePhoto(int position) {
    }

    public class ViewHolder {
        @BindView(R.id.iv_item_car_edit_photo)
        ImageView photo;
        @BindView(R.id.iv_item_car_edit_delete)
        ImageView delete;
        @BindView(R.id.tv_item_car_title)
        TextView title;

        public ViewHolder(View itemView) {
            // This plain holder has no superclass constructor to call; it only keeps the bound
            // views.
            ButterKnife.bind(this, itemView);
        }
    }
}
