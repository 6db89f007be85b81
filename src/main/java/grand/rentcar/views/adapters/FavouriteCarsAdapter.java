/*
 * Shows a list of CarModel entries as favourite-car rows in a RecyclerView. Each bind fills the
 * row from the car at that position and shows or hides the rent button. It also sets two click
 * handlers. Tapping the row opens CarFragment with the whole car under car_details. The rent
 * button opens RentFragment with the office and car ids, but only when the login check passes.
 */
package grand.rentcar.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.models.CarModel;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.fragments.CarFragment;
import grand.rentcar.views.fragments.FragmentHelper;
import grand.rentcar.views.fragments.RentFragment;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class FavouriteCarsAdapter extends RecyclerView.Adapter<FavouriteCarsAdapter.ViewHolder> {
    /**
     * Public, and read again by getItemCount and by each bind, so a caller that changes the list
     * must notify the adapter before the change shows.
     */
    public ArrayList<CarModel> cars;
    private Context context;
    private String language;

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_favourite_photo)
        ImageView photo;

        @BindView(R.id.iv_item_favourite_title)
        TextView title;

        @BindView(R.id.iv_item_favourite_ratingbar)
        MaterialRatingBar ratingBar;

        @BindView(R.id.btn_item_favourite_car_rent)
        Button rent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);

        }
    }


    public FavouriteCarsAdapter(ArrayList<CarModel> cars,Context context) {
        this.cars = cars;
        this.context = context;

        // The language is read only here. A later language change does not reach this adapter, and
        // titles stay in the language read at construction.
        language = SharedPreferenceHelper.getCurrentLanguage(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favourite, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CarModel singleCar = cars.get(position);

        holder.title.setText(singleCar.getTitle(language));
        holder.ratingBar.setRating(singleCar.getRate());
        // The image path is built under the Car/ folder. For example, an image value of car1.jpg
        // requests Car/car1.jpg.
        ConnectionPresenter.loadImage(holder.photo, "Car/"+singleCar.getImage());

        // An available value of 1 hides the rent button. Any other value, including 0, shows it,
        // and both cases are set explicitly because holders are reused.
        if(singleCar.getAvailable() == 1)
            holder.rent.setVisibility(View.GONE);
        else
            holder.rent.setVisibility(View.VISIBLE);

        // Listeners are set again on every bind because holders are reused for other positions.
        // Each listener captures the car from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("car_details",singleCar);

                CarFragment carFragment = new CarFragment();
                carFragment.setArguments(bundle);
                FragmentHelper.addFragment(context, carFragment,"carFragment");
            }
        });


        holder.rent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isLogin is called with true. When it returns false, nothing is opened and no
                // fragment is added.
                if(SharedPreferenceHelper.isLogin(context, true)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("office_id", singleCar.getOfficeId());
                    bundle.putInt("car_id", singleCar.getId());

                    RentFragment rentFragment = new RentFragment();
                    rentFragment.setArguments(bundle);
                    FragmentHelper.addFragment(context, rentFragment, "rentFragment");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

}
