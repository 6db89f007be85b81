/*
 * Lists reply messages, each row showing the sender's user name and the message text on a
 * background that alternates by position. It only displays data, and rows have no click handling.
 */
package grand.rentcar.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.models.MessageModel;

import java.util.ArrayList;

public class RepliesAdapter extends RecyclerView.Adapter<RepliesAdapter.ViewHolder> {
    private ArrayList<MessageModel> messages;
    private Context context;
    private String language;

    public RepliesAdapter(Context context, ArrayList<MessageModel> messages) {
        this.messages = messages;
        this.context = context;
        language = SharedPreferenceHelper.getCurrentLanguage(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final MessageModel message = messages.get(position);

        holder.message.setText(message.getMessage());
        holder.name.setText(message.getUserName());

        // The low bit of position picks the color: even positions 0, 2, 4 get light_gray_2 and odd
        // positions 1, 3 get white. Both branches set a color because a recycled container keeps
        // the color from its previous row.
        if ((position & 1) == 0)
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.light_gray_2));
        else
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Its three fields are filled by ButterKnife.bind in the constructor, so they are set before
     * onBindViewHolder reads them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_reply_name)
        TextView name;
        @BindView(R.id.tv_item_reply_message)
        TextView message;
        @BindView(R.id.tv_item_reply_container)
        LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
