/*
 * Shows cars as RecyclerView rows sized from the screen, and opens a car detail fragment when a
 * row is tapped. The constructor reads the saved language and the screen size once. The language
 * picks the localized title and details in onBindViewHolder, and the size is applied when each
 * holder is created. A tap passes the whole CarModel to CarFragment under the Bundle key
 * car_details. The public cars list is read on every bind and count, so a caller that changes it
 * must notify the adapter itself.
 */
package grand.rentcar.views.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.joooonho.SelectableRoundedImageView;

import grand.rentcar.MUT;
import grand.rentcar.R;
import grand.rentcar.ScreenDimensions;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.models.CarModel;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.fragments.CarFragment;
import grand.rentcar.views.fragments.FragmentHelper;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.ViewHolder> {

    /**
     * Held by reference; its size drives getItemCount and bind positions index it directly.
     */
    public ArrayList<CarModel> cars;
    private Context context;
    private String language;
    private ScreenDimensions screenDimensions;
    /**
     * When true, each row is made a seventh of the screen width narrower, e.g. 1080 px gives 1080
     * - 1080/7 = 1080 - 154 = 926 px with integer division.
     */
    private boolean horizontal = false;

    public CarAdapter(ArrayList<CarModel> cars, Context context, boolean horizontal) {
        this.cars = cars;
        this.context = context;
        language = SharedPreferenceHelper.getCurrentLanguage(context);
        screenDimensions = MUT.getScreenDimintions(context);
        this.horizontal = horizontal;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_car, parent, false));
    }

    @Override
    public void onBindViewHolder(CarAdapter.ViewHolder holder, final int position) {
        final CarModel singleCar = cars.get(position);
        holder.title.setText(singleCar.getTitle(language));
        holder.details.setText(singleCar.getDetails(language));
        // The price is followed by a space and the localized currency string from resources.
        holder.price.setText(singleCar.getPrice() + " " + context.getResources().getString(R.string.r_s));
        holder.rate.setRating(singleCar.getRate());
        // Image names are relative; the Car/ folder prefix is added here before loading.
        ConnectionPresenter.loadImage(holder.photo, "Car/" + singleCar.getImage());
        // The listener captures singleCar rather than the position, so a tap opens the car this
        // row was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("car_details", singleCar);
                CarFragment carFragment = new CarFragment();
                carFragment.setArguments(bundle);
                // Added under the tag carFragment, the same tag that CarAdapter2 uses.
                FragmentHelper.addFragment(context, carFragment, "carFragment");
            }
        });
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_car_title)
        TextView title;
        @BindView(R.id.tv_item_car_details)
        TextView details;
        @BindView(R.id.tv_item_car_price)
        TextView price;
        @BindView(R.id.tv_item_car_per)
        TextView per;
        @BindView(R.id.rb_item_car_ratingbar)
        MaterialRatingBar rate;
        @BindView(R.id.img_item_car_photo)
        SelectableRoundedImageView photo;
        @BindView(R.id.rl_item_car)
        RelativeLayout containerLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must come before sizing, since containerLayout and photo stay null until
            // ButterKnife fills them.
            ButterKnife.bind(this, itemView);
            // As an inner class the holder reads the adapter's screenDimensions and horizontal.
            // Container and photo get the same size: the full or narrowed width, and a quarter of
            // the screen height, e.g. 1920 / 4 = 480 px.
            MUT.setLinearViewSize(containerLayout, screenDimensions.getWidth() - (horizontal?(screenDimensions.getWidth() / 7):0),
                    screenDimensions.getHeight() / 4);
            MUT.setRelativeViewSize(photo, screenDimensions.getWidth() - (horizontal?(screenDimensions.getWidth() / 7):0),
                    screenDimensions.getHeight() / 4);
        }
    }
}
