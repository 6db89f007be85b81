/*
 * Lists cars as RecyclerView rows with a photo, and for office owners also shows delete and edit
 * buttons. The owner flag is read from saved preferences once in the constructor, so a change of
 * role only shows up in a newly built adapter. Tapping a row opens CarFragment, and tapping edit
 * opens CarEditFragment, each given the CarModel under the Bundle key car_details. Delete asks for
 * confirmation in a warning dialog. It then removes the car from the public cars list and redraws
 * the whole list.
 */
package grand.rentcar.views.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.models.CarModel;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.fragments.CarEditFragment;
import grand.rentcar.views.fragments.CarFragment;
import grand.rentcar.views.fragments.FragmentHelper;

import java.util.ArrayList;

public class CarAdapter2 extends RecyclerView.Adapter<CarAdapter2.ViewHolder> {
    public ArrayList<CarModel> cars;
    /**
     * Read once at construction, then checked on every bind to decide whether delete and edit are
     * shown.
     */
    boolean isOwner = false;
    private Context context;

    public CarAdapter2(ArrayList<CarModel> cars, Context context) {
        this.cars = cars;
        this.context = context;
        isOwner = SharedPreferenceHelper.isOfficeOwner(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_car_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(final CarAdapter2.ViewHolder holder, final int position) {
        final CarModel singleCar = cars.get(position);
        // The row's position is stored as the photo's tag.
        holder.photo.setTag(position);
        ConnectionPresenter.loadImage(holder.photo, "Car/" + singleCar.getImage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("car_details", singleCar);
                CarFragment carFragment = new CarFragment();
                carFragment.setArguments(bundle);
                FragmentHelper.addFragment(context, carFragment, "carFragment");
            }
        });
        // Both branches set visibility because a recycled holder keeps whatever its last bind
        // left. Without the else branch, a reused row could show the buttons to a non-owner.
        if (isOwner) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.edit.setVisibility(View.VISIBLE);
        } else {
            holder.delete.setVisibility(View.GONE);
            holder.edit.setVisibility(View.GONE);
        }
        // Listeners are attached on every bind whatever the owner flag is; buttons set to GONE
        // cannot be tapped.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog deleteDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                deleteDialog.setTitleText(context.getResources().getString(R.string.delete_order));
                deleteDialog.setContentText(context.getResources().getString(R.string.sure_delete));
                deleteDialog.setConfirmText(context.getResources().getString(R.string.delete_order));
                deleteDialog.setCancelText(context.getResources().getString(R.string.cancel));
                deleteDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Cancel only closes the dialog and leaves the list untouched.
                        deleteDialog.cancel();
                    }
                });
                deleteDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Removes the element at the position captured when this row was bound.
                        // notifyDataSetChanged then rebinds every visible row with fresh
                        // positions.
                        cars.remove(position);
                        deleteDialog.cancel();
                        notifyDataSetChanged();
                    }
                });
                deleteDialog.show();
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("car_details", singleCar);
                CarEditFragment carEditFragment = new CarEditFragment();
                carEditFragment.setArguments(bundle);
                FragmentHelper.addFragment(context, carEditFragment, "carFragment");
            }
        });
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_item_car_edit_photo)
        ImageView photo;
        @BindView(R.id.iv_item_car_edit_delete)
        ImageView delete;
        @BindView(R.id.iv_item_car_edit_edit)
        ImageView edit;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Edit starts out visible; onBindViewHolder then sets it from the owner flag.
            edit.setVisibility(View.VISIBLE);
        }
    }
}
