/*
 * Lists offices for editing, each row showing only the localized title and logo from the
 * item_office_edit layout. Binding and click handling follow the same steps as OfficeAdapter2, but
 * a tap puts the office under "office_details" and swaps in an OfficeEditFragment through
 * FragmentHelper.replaceFragment.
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
import grand.rentcar.views.fragments.OfficeEditFragment;

import java.util.ArrayList;

public class OfficeEditAdapter extends RecyclerView.Adapter<OfficeEditAdapter.ViewHolder> {
    private String language;
    /**
     * Public list that backs both getItemCount and row lookups, and changes to it reach the screen
     * only after a notify call.
     */
    public ArrayList<OfficeModel> offices;
    private Context context;

    public OfficeEditAdapter(ArrayList<OfficeModel> offices, Context context) {
        this.offices = offices;
        this.context = context;
        // Read once here, so titles use the language that was current when the adapter was built.
        language = SharedPreferenceHelper.getCurrentLanguage(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_office_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final OfficeModel office = offices.get(position);

        holder.title.setText(office.getTitle(language));
        // The logo file name is appended to the "Rental/" folder, e.g. "b.png" becomes
        // "Rental/b.png".
        ConnectionPresenter.loadImage(holder.logo, "Rental/" + office.getLogo());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("office_details", offices.get(position));

                OfficeEditFragment officeEditFragment = new OfficeEditFragment();
                officeEditFragment.setArguments(bundle);

                // The tag "officeFragment" is the same one OfficeAdapter2 passes when it adds an
                // OfficeFragment.
                FragmentHelper.replaceFragment(context, officeEditFragment, "officeFragment");
            }
        });

    }

    @Override
    public int getItemCount() {
        return offices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_item_office_logo)
        ImageView logo;
        @BindView(R.id.tv_item_office_title)
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills logo and title before the holder is handed to onBindViewHolder, which reads
            // both.
            ButterKnife.bind(this, itemView);
        }
    }
}
