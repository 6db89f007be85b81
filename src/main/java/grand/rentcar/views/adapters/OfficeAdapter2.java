/*
 * Shows offices in a RecyclerView, one row per OfficeModel, with rating, localized title and city,
 * phone, logo and background image. The language is read once when the adapter is built, so rows
 * keep that language until a new adapter is made. Tapping a row packs that office into a Bundle
 * under "office_details" and opens an OfficeFragment through FragmentHelper.addFragment.
 */
package grand.rentcar.views.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.models.OfficeModel;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.fragments.FragmentHelper;
import grand.rentcar.views.fragments.OfficeFragment;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class OfficeAdapter2 extends RecyclerView.Adapter<OfficeAdapter2.ViewHolder> {
    private String language;
    /**
     * Public and read directly by getItemCount and every row lookup, so code that changes it must
     * notify the adapter itself.
     */
    public ArrayList<OfficeModel> offices;
    private Context context;

    public OfficeAdapter2(ArrayList<OfficeModel> offices, Context context) {
        this.offices = offices;
        this.context = context;
        language = SharedPreferenceHelper.getCurrentLanguage(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the row's layout params come from it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_office, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        final OfficeModel office = offices.get(position);

        holder.rate.setRating(office.getRate());
        holder.title.setText(office.getTitle(language));
        holder.phone.setText(office.getPhone());
        holder.city.setText(office.getCity(language));
        // Image paths are the stored file name under a folder prefix, e.g. a logo "a.png" is
        // requested as "Rental/a.png".
        ConnectionPresenter.loadImage(holder.logo, "Rental/" + office.getLogo());
        ConnectionPresenter.loadImage(holder.background, "Rental/" + office.getImage());

        // Each bind sets a new listener, replacing the old one, so a recycled row never opens the
        // office it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The office goes in as a Serializable, so OfficeModel has to stay serializable
                // for the fragment to receive it.
                bundle.putSerializable("office_details", offices.get(position));

                OfficeFragment officeFragment = new OfficeFragment();
                officeFragment.setArguments(bundle);

                // Uses addFragment where OfficeEditAdapter uses replaceFragment, under the same
                // "officeFragment" tag.
                FragmentHelper.addFragment(context, officeFragment, "officeFragment");

            }
        });

    }

    @Override
    public int getItemCount() {
        return offices.size();
    }

    /**
     * Its fields are package-visible so the binding class can assign them, and ButterKnife.bind
     * fills them in the constructor, before onBindViewHolder reads any of them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_item_office_logo)
        ImageView logo;
        @BindView(R.id.iv_item_office_background)
        ImageView background;
        @BindView(R.id.rb_item_office_ratingbar)
        MaterialRatingBar rate;
        @BindView(R.id.tv_item_office_title)
        TextView title;
        @BindView(R.id.tv_item_office_city)
        TextView city;
        @BindView(R.id.tv_item_office_phone)
        TextView phone;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
