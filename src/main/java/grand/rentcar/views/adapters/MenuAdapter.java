/*
 * Backs the drawer list with the caller's own list, not a copy, so changes to that list show after
 * notifyDataSetChanged.
 */
package grand.rentcar.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import grand.rentcar.R;
import grand.rentcar.models.MenuModel;

import java.util.ArrayList;

/**
 * The drawer's rows, each an icon and a title.
 */
public class MenuAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MenuModel> items;

    public MenuAdapter(Context context, ArrayList<MenuModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is offered; a reused row gets both icon and
        // title set again, so no old content remains.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
        ((ImageView) convertView.findViewById(R.id.iv_item_menu_icon)).setImageResource(items.get(position).getImageResource());
        ((TextView) convertView.findViewById(R.id.tv_item_menu_title)).setText(items.get(position).getTitle());
        return convertView;
    }
}
