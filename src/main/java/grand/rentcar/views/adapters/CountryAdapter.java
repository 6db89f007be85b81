/*
 * Feeds country rows to a list widget, showing each country's localized name, a selection mark and
 * a flag. The language is read from saved preferences once at construction and is used for every
 * name. getView reuses rows through a holder kept in the view tag. It sets all three views on
 * every call, so a recycled row never keeps a previous country's state.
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

import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.models.CountryModel;
import grand.rentcar.presenters.ConnectionPresenter;

import java.util.ArrayList;

public class CountryAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    private ArrayList<CountryModel> countries;
    /**
     * Overwritten in the constructor by the saved language.
     */
    private String language = "";

    public CountryAdapter(Context context, ArrayList<CountryModel> countries) {
        this.countries = countries;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.language = SharedPreferenceHelper.getCurrentLanguage(context);
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_country, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        holder.name.setText(countries.get(position).getName(language));
        // INVISIBLE keeps the mark's space in the layout, so unselected rows take the same room as
        // selected ones.
        if (countries.get(position).isSelected())
            holder.selected.setVisibility(View.VISIBLE);
        else
            holder.selected.setVisibility(View.INVISIBLE);
        // An empty flag name shows a light gray fill instead of loading; otherwise the flag is
        // loaded with the countries/ prefix. getFlag must not return null, since length() is
        // called on it.
        if (countries.get(position).getFlag().length() < 1) {
            holder.flag.setImageResource(R.color.light_gray);
        } else {
            ConnectionPresenter.loadImage(holder.flag, "countries/" + countries.get(position).getFlag());
        }
        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.img_item_country_flag)
        ImageView flag;
        @BindView(R.id.tv_item_country_name)
        TextView name;
        @BindView(R.id.tv_item_country_selected)
        ImageView selected;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
