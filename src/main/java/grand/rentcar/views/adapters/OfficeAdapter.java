/*
 * Shows rental offices in a RecyclerView as rows holding a logo and a rating. Binding a row sets
 * the rating and loads the logo from the Rental/ image folder. Tapping the row opens
 * OfficeFragment, with the office passed as a serializable argument under office_details.
 */
package grand.rentcar.views.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import grand.rentcar.R;
import grand.rentcar.models.OfficeModel;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.fragments.FragmentHelper;
import grand.rentcar.views.fragments.OfficeFragment;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class OfficeAdapter extends RecyclerView.Adapter<OfficeAdapter.ViewHolder> {
    /**
     * Public, and read directly by getItemCount and by each bind, so changes to it need an adapter
     * notify before they show.
     */
    public ArrayList<OfficeModel> offices;
    private Context context;


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_item_rent_office_logo)
        ImageView logo;

        @BindView(R.id.rb_item_rent_office_rate)
        MaterialRatingBar rate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);

        }
    }


    public OfficeAdapter(ArrayList<OfficeModel> offices,Context context) {
        this.offices = offices;
        this.context = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rent_office, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        OfficeModel singleOffice = offices.get(position);

        holder.rate.setRating(singleOffice.getRate());
        // For a logo value of logo.png, the requested path is Rental/logo.png.
        ConnectionPresenter.loadImage(holder.logo, "Rental/"+singleOffice.getLogo());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                // The office is read from the list again when the row is tapped, using the
                // position given at bind time.
                bundle.putSerializable("office_details",offices.get(position));

                OfficeFragment officeFragment = new OfficeFragment();
                officeFragment.setArguments(bundle);

                FragmentHelper.addFragment(context,officeFragment,"officeFragment");
            }
        });
    }

    @Override
    public int getItemCount() {
        return offices.size();
    }

}
