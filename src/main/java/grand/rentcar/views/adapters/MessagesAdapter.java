/*
 * Lists messages in a RecyclerView where each row switches between showing the message and showing
 * its replies with a reply box. That state is held in each MessageModel's showReplies flag, so it
 * survives row reuse. The click handlers flip the flag and call notifyDataSetChanged to redraw.
 * Opening a row whose replies are still null fetches them with getReplies, and the row's inner
 * list shows them once they arrive. Fetching, replying and deleting each post a JSON request
 * through ConnectionPresenter, and each changes the list only when the response state is 101.
 */
package grand.rentcar.views.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import grand.rentcar.MUT;
import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.models.MessageModel;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.ConnectionView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.ViewHolder>{
    /**
     * Shared with the click handlers and the request callbacks, which change it by index and then
     * redraw the whole list.
     */
    private ArrayList<MessageModel> messages;
    private Context context;
    private String language;
    /**
     * User details are read once in the constructor. reply takes the sender id and type from here.
     */
    private SharedPreferences userDetails;
    private boolean isOwner = false;
    /**
     * When true, rows show the office's phone. Otherwise they show the user's phone.
     */
    private boolean isOfficeMessages = false;


    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_item_message_title)
        TextView title;

        @BindView(R.id.rv_item_message_replies)
        RecyclerView repliesList;

        @BindView(R.id.ll_item_message_replies)
        LinearLayout repliesContainer;

        @BindView(R.id.ll_item_message_message)
        LinearLayout messageContainer;

        @BindView(R.id.rl_item_message_fake_clicker)
        RelativeLayout fakeClicker;

        @BindView(R.id.tv_item_message_date)
        TextView date;

        @BindView(R.id.img_item_message_phone)
        TextView phone;

        @BindView(R.id.tv_item_message_name)
        TextView name;

        @BindView(R.id.et_item_message_reply)
        EditText replyMessage;

        @BindView(R.id.tv_item_message_message)
        TextView message;

        @BindView(R.id.btn_item_message_send)
        Button send;

        @BindView(R.id.iv_item_message_delete)
        ImageView delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);
        }
    }


    public MessagesAdapter(Context context, ArrayList<MessageModel> messages,boolean isOfficeMessages) {
        this.isOfficeMessages  = isOfficeMessages;
        this.messages = messages;
        this.context = context;

        language = SharedPreferenceHelper.getCurrentLanguage(context);
        userDetails = SharedPreferenceHelper.getUserDetails(context);


        // A stored type of 1 sets isOwner. A missing type reads as 0, so it counts as not an
        // owner.
        isOwner = userDetails.getInt("type",0) == 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final MessageModel message = messages.get(position);

        // Exactly one of the two containers is visible, chosen by the message's own flag. A reused
        // holder therefore never keeps the previous row's layout.
        if(message.isShowReplies()){
            holder.repliesContainer.setVisibility(View.VISIBLE);
            holder.messageContainer.setVisibility(View.GONE);
        } else {
            holder.repliesContainer.setVisibility(View.GONE);
            holder.messageContainer.setVisibility(View.VISIBLE);
        }

        // Opening a row requests replies only while they are still null, and later opens reuse the
        // stored list. The redraw happens at once, so the replies area shows before the request
        // returns, and getReplies redraws again when the replies arrive.
        holder.messageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messages.get(position).setShowReplies(true);

                if(messages.get(position).getReplies() == null)
                    getReplies(position);

                notifyDataSetChanged();

            }
        });

        // Closing the replies view leaves the fetched replies in place, so reopening the row does
        // not fetch them again.
        holder.fakeClicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messages.get(position).setShowReplies(false);
                notifyDataSetChanged();
            }
        });


        holder.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is sent as is, so an empty box still sends an empty reply. The box is
                // cleared only once the reply is sent, so a failed reply keeps the text.
                reply(position,""+ holder.replyMessage.getText(),holder.replyMessage);
            }
        });


        holder.date.setText(message.getDate());
        holder.title.setText(message.getSubject());
        holder.message.setText(message.getMessage());
        holder.name.setText(message.getUserName());
        // For office messages the phone shown is the office's. Otherwise it is the sending user's.
        if(isOfficeMessages)
            holder.phone.setText(message.getOfficePhone());
        else
            holder.phone.setText(message.getUserPhone());

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion goes through a warning dialog. Nothing is sent unless the confirm
                // button is pressed.
                final SweetAlertDialog deleteDialog = new SweetAlertDialog(context,SweetAlertDialog.WARNING_TYPE);
                deleteDialog.setTitleText(context.getResources().getString(R.string.delete_message));
                deleteDialog.setContentText(context.getResources().getString(R.string.sure_delete_message));
                deleteDialog.setConfirmText(context.getResources().getString(R.string.delete_message));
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
                        // The dialog is dismissed before the request starts, so it is gone whether
                        // or not the deletion succeeds.
                        deleteDialog.cancel();
                        deleteMessage(position);
                    }
                });

                deleteDialog.show();

            }
        });


        //Set replies
        setReplies(holder.repliesList,position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }



    /**
     * Fetches the replies of the message at position, sending its id as parent_id. On state 101
     * the result array is parsed into MessageModel objects, stored on the message, and the list is
     * redrawn. Any other state, a request error or a parsing failure leaves replies null, so the
     * next time the row is opened the fetch is tried again.
     */
    private void getReplies(final int position){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("method","replies");
            jsonObject.put("parent_id",messages.get(position).getId());

            new ConnectionPresenter(context, new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject response) {
                    try {
                        if(response.getInt("state") == 101){
                            // TypeToken keeps the generic element type, so Gson builds
                            // MessageModel objects rather than untyped maps.
                            Type repliesType = new TypeToken<ArrayList<MessageModel>>(){}.getType();
                            Gson gson = new Gson();
                            ArrayList<MessageModel> replies = gson.fromJson(response.getJSONArray("result").toString(),repliesType);

                            messages.get(position).setReplies(replies);
                            notifyDataSetChanged();

                        }
                    } catch (Exception e){
                        e.getStackTrace();
                    }
                }

                @Override
                public void onRequestError(Object error) {

                }

            }).connect(jsonObject,true);

        } catch (Exception e){
            e.getStackTrace();
        }
    }

    /**
     * Asks the server to delete the message by its id. Only on state 101 does it show a success
     * toast and remove the row locally. A refused or failed request leaves the list as it was.
     */
    private void deleteMessage(final int position){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("method","delete_message");
            jsonObject.put("id",messages.get(position).getId());

            new ConnectionPresenter(context, new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject response) {
                    try {
                        if(response.getInt("state") == 101){
                            MUT.showToasty(context,2,context.getResources().getString(R.string.message_deleted));

                            // Removing by index shifts later messages down by one. The full redraw
                            // then rebinds their rows and listeners at the new positions.
                            messages.remove(position);
                            notifyDataSetChanged();

                        }
                    } catch (Exception e){
                        e.getStackTrace();
                    }
                }

                @Override
                public void onRequestError(Object error) {

                }

            }).connect(jsonObject,true);

        } catch (Exception e){
            e.getStackTrace();
        }
    }

    /**
     * Sends a reply to the message at position; on success the reply box is cleared and the row
     * goes back to showing the message itself.
     */
    private void reply(final int position,String message,final EditText replyBox){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("method","new_reply");
            // rental_id is filled from the message's office id, and parent_id from the message's
            // own id, which ties the reply to that message.
            jsonObject.put("rental_id",messages.get(position).getOfficeId());
            jsonObject.put("text",message);
            // A missing stored user id is sent as 0.
            jsonObject.put("user_id",userDetails.getInt("id",0));
            jsonObject.put("rental_user_id",messages.get(position).getRentalUserId());
            // send is the stored user type plus one. Type 0, or no stored type, sends 1, and type
            // 1 sends 2.
            jsonObject.put("send",(userDetails.getInt("type",0) + 1));
            jsonObject.put("parent_id",messages.get(position).getId());

            new ConnectionPresenter(context, new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject response) {
                    try {
                        if(response.getInt("state") == 101){
                            MUT.showToasty(context,2,context.getResources().getString(R.string.message_sent));
                            replyBox.setText("");

                            // The row goes back to the message view. Its stored replies are kept,
                            // so reopening the row does not fetch them again.
                            messages.get(position).setShowReplies(false);
                            notifyDataSetChanged();

                        }
                    } catch (Exception e){
                        e.getStackTrace();
                    }
                }

                @Override
                public void onRequestError(Object error) {

                }

            }).connect(jsonObject,true);

        } catch (Exception e){
            e.getStackTrace();
        }
    }

    /**
     * Runs on every bind. A message with replies gets a fresh RepliesAdapter with a vertical
     * LinearLayoutManager. A message without replies clears the adapter, so a reused holder does
     * not show the previous message's replies.
     */
    private void setReplies(RecyclerView recyclerView, int position){
        if(messages.get(position).getReplies() != null) {
            recyclerView.setAdapter(new RepliesAdapter(context, messages.get(position).getReplies()));
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else
            recyclerView.setAdapter(null);
    }

}
