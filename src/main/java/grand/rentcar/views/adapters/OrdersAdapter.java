/*
 * Shows orders with title, date range, car photo and a contact name and phone, and lets the user
 * call that phone or delete the order. The isOfficeOrders flag picks whose contact is shown: the
 * office's when true, the user's when false. Deleting goes through a warning dialog, then sends a
 * delete_order request through ConnectionPresenter, and only a reply with state 101 removes the
 * order from the list and refreshes the whole adapter.
 */
package grand.rentcar.views.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import grand.rentcar.MUT;
import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.models.OrderModel;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.ConnectionView;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.ViewHolder> {
    private ArrayList<OrderModel> orders;
    private Context context;
    private String language;
    /**
     * Set by the constructor, which always overwrites this initial false.
     */
    private boolean isOfficeOrders = false;

    public OrdersAdapter(Context context, ArrayList<OrderModel> orders, boolean isOfficeOrders) {
        this.orders = orders;
        this.context = context;
        // Read once, so localized titles and office names keep the language that was current at
        // construction.
        language = SharedPreferenceHelper.getCurrentLanguage(context);
        this.isOfficeOrders = isOfficeOrders;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        OrderModel order = orders.get(position);

        holder.title.setText(order.getTitle(language));
        // The flag is the same for every row, so one adapter shows only office contacts or only
        // user contacts.
        if (isOfficeOrders) {
            holder.name.setText(order.getOfficeName(language));
            holder.phone.setText(order.getOfficePhone());
        } else {
            holder.name.setText(order.getUserName());
            holder.phone.setText(order.getUserPhone());
        }
        // The underline flag is OR-ed into the existing paint flags so the other flags stay set,
        // and repeating it on a recycled row changes nothing more.
        holder.phone.setPaintFlags(holder.phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the phone from the view at click time, and appending "" turns the
                // CharSequence into a String.
                MUT.makeCall(context, holder.phone.getText() + "");
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on each tap, and its listeners close over this instance,
                // so cancel closes the same dialog that was shown.
                final SweetAlertDialog deleteDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                deleteDialog.setTitleText(context.getResources().getString(R.string.delete_order));
                deleteDialog.setContentText(context.getResources().getString(R.string.sure_delete));
                deleteDialog.setConfirmText(context.getResources().getString(R.string.delete_order));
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
                        // The dialog is closed before the request starts, so nothing stays open
                        // while deleteOrder waits for the server.
                        deleteDialog.cancel();
                        deleteOrder(position);
                    }
                });
                deleteDialog.show();
            }
        });
        // The two dates are joined with " : " between them, first date then last.
        holder.date.setText(order.getFirstDate() + " : " + order.getLastDate());
        // Car photos come from the "Car/" folder, while office images use "Rental/".
        ConnectionPresenter.loadImage(holder.photo, "Car/" + order.getLogo());
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_order_title)
        TextView title;
        @BindView(R.id.tv_item_order_name)
        TextView name;
        @BindView(R.id.tv_item_order_date)
        TextView date;
        @BindView(R.id.tv_item_order_phone)
        TextView phone;
        @BindView(R.id.iv_item_order_delete)
        ImageView delete;
        @BindView(R.id.iv_item_order_photo)
        ImageView photo;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Builds a JSON body with method delete_order and the id of the order at position, then sends
     * it, and the list changes only inside the success callback.
     */
    private void deleteOrder(final int position) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("method", "delete_order");
            postData.put("order_id", orders.get(position).getId());

            // The callback runs when the server replies, so removal happens then and not when the
            // dialog is confirmed.
            new ConnectionPresenter(context, new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject data) {
                    try {
                        // state 101 means the server accepted the deletion
                        if (data.getInt("state") == 101) {
                            MUT.showToasty(context, 2, context.getResources().getString(R.string.order_deleted));
                            // Removes by the position captured at bind time, then
                            // notifyDataSetChanged rebinds every visible row so each row's click
                            // handlers get its new position.
                            orders.remove(position);
                            notifyDataSetChanged();
                        }
                    } catch (Exception ignored) {
                        ignored.getStackTrace();
                    }
                }

                @Override
                public void onRequestError(Object error) {

                }
            }).connect(postData, true);
        } catch (Exception ignored) {
            // Reached if building the JSON or starting the request throws, and the exception's
            // message is shown in a toast.
            MUT.lToast(context, ignored.getMessage());
            ignored.getStackTrace();
        }
    }
}
