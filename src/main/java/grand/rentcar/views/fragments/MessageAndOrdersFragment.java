/*
 * Shows the user's orders and messages as two lists, with tabs to switch between them.
 * onCreateView reads the user id and the "messages" argument, which picks the starting tab, and
 * then requests both lists in one call from offset 0. Each reply is parsed with Gson and appended
 * to the shared orders and messages lists. The first batch builds each adapter and an
 * endless-scroll listener, and that listener later asks for the next page from the current list
 * size. Between onResume and onPause, a "messageIntent" broadcast resets both lists and reloads
 * them.
 */
package grand.rentcar.views.fragments;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import grand.rentcar.EndlessScrollListener;
import grand.rentcar.MUT;
import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.models.MessageModel;
import grand.rentcar.models.OrderModel;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.ConnectionView;
import grand.rentcar.views.adapters.MessagesAdapter;
import grand.rentcar.views.adapters.OrdersAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageAndOrdersFragment extends Fragment {

    @BindView(R.id.rv_message_and_orders_orders)
    RecyclerView ordersList;
    @BindView(R.id.rv_message_and_orders_messages)
    RecyclerView messagesList;
    @BindView(R.id.rl_message_and_orders_tab_orders)
    TextView ordersTab;
    @BindView(R.id.rl_message_and_orders_tab_messages)
    TextView messagesTab;
    @BindView(R.id.tv_cars_no_details)
    TextView noDetails;

    View rootView;
    int userId;
    ArrayList<OrderModel> orders = null;
    /**
     * Stays -1 until the first batch of orders is shown. setOrders uses -1 to tell a first load,
     * which needs a new adapter and listener, from a later page, which only needs a notify. After
     * a load it holds the list size.
     */
    int ordersLoadingPointer = -1;
    /**
     * Works like ordersLoadingPointer, but for messages and setMessages.
     */
    int messagesLoadingPointer = -1;
    ArrayList<MessageModel> messages;
    MessagesAdapter messagesAdapter;

    OrdersAdapter ordersAdapter;
    /**
     * Set once from the arguments. It picks the starting tab and decides which empty-list text the
     * server replies show.
     */
    boolean isMessages = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_and_orders, container, false);
        ButterKnife.bind(this, rootView);
        MUT.closeKeyboard(getActivity());
        userId = SharedPreferenceHelper.getUserId(getActivity());
        messages = new ArrayList<>();
        orders = new ArrayList<>();

        // getArguments() is null when the fragment has no arguments. The catch then leaves
        // isMessages false, so the screen opens on orders.
        try {
            isMessages = getArguments().getBoolean("messages", false);
        } catch (NullPointerException e) {
            e.getStackTrace();
        }

        // Only the messages case changes anything here. Otherwise the lists and tabs keep the
        // visibility and colors set by the layout.
        if (isMessages) {
            messagesList.setVisibility(View.VISIBLE);
            ordersList.setVisibility(View.GONE);
            messagesTab.setTextColor(getResources().getColor(R.color.black));
            ordersTab.setTextColor(getResources().getColor(R.color.dark_gray));
        }

        setEvents();

        // A whichGet of 1 asks for both messages and orders in a single request.
        getMessagesOrders(0, 1, true);


        return rootView;
    }

    private void setEvents() {

        // Clicking a tab only switches which list is visible and recolors the tabs; it does not
        // reload. The empty text shows only when the list being opened has no entries.
        ordersTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orders == null || orders.size() < 1) {
                    noDetails.setText(getResources().getString(R.string.no_orders));
                    noDetails.setVisibility(View.VISIBLE);
                } else {
                    noDetails.setVisibility(View.GONE);
                }

                messagesList.setVisibility(View.GONE);
                ordersList.setVisibility(View.VISIBLE);
                ordersTab.setTextColor(getResources().getColor(R.color.black));
                messagesTab.setTextColor(getResources().getColor(R.color.dark_gray));
            }
        });

        messagesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messages == null || messages.size() < 1) {
                    noDetails.setText(getResources().getString(R.string.no_messages));
                    noDetails.setVisibility(View.VISIBLE);
                } else {
                    noDetails.setVisibility(View.GONE);
                }

                messagesList.setVisibility(View.VISIBLE);
                ordersList.setVisibility(View.GONE);
                messagesTab.setTextColor(getResources().getColor(R.color.black));
                ordersTab.setTextColor(getResources().getColor(R.color.dark_gray));
            }
        });
    }

    /**
     * whichGet selects the request: 2 asks for messages only, 3 for orders only, and any other
     * value for both. from is the offset sent to the server, and showProgress is passed on to
     * connect.
     */
    private void getMessagesOrders(int from, final int whichGet, final boolean showProgress) {
        // Orders start afresh only from offset 0; a page load keeps the lists that are shown.
        if (from == 0) orders = new ArrayList<>();
        final JSONObject jsonObject = new JSONObject();
        try {

            if (whichGet == 2) {
                jsonObject.put("method", "messages");
            } else if (whichGet == 3) {
                jsonObject.put("method", "orders");
            } else {
                jsonObject.put("method", "messages_orders");
            }
            jsonObject.put("user_id", userId);
            jsonObject.put("from", from);
            // The same user id is sent under two keys, user_id and rental_user_id.
            jsonObject.put("rental_user_id", userId);

            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject jsonObject) {
                    try {
                        // State 101 carries result arrays and 102 is treated as "nothing found".
                        // Any other state changes nothing.
                        if (jsonObject.getInt("state") == 101) {
                            if (whichGet == 3)
                                setOrders(jsonObject.getJSONArray("result"));
                            else if (whichGet == 2)
                                setMessages(jsonObject.getJSONArray("result"));
                            else {
                                // In the combined reply, a missing or malformed "messages" array
                                // is caught here, so the orders are still set below.
                                try {
                                    setMessages(jsonObject.getJSONArray("messages"));
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }
                                setOrders(jsonObject.getJSONArray("orders"));
                            }
                        } else if (jsonObject.getInt("state") == 102) {
                            // isMessages is fixed when the screen is created. So this text matches
                            // the starting tab, not a tab chosen later by a click.
                            if (isMessages) {
                                noDetails.setText(getResources().getString(R.string.no_messages));
                                noDetails.setVisibility(View.VISIBLE);
                            }

                            if (!isMessages) {
                                noDetails.setText(getResources().getString(R.string.no_orders));
                                noDetails.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                @Override
                public void onRequestError(Object error) {

                }
            }).connect(jsonObject, showProgress);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Parses the array into MessageModel objects and appends them to messages. On the first batch
     * it creates the adapter and the paging listener; on later batches it only refreshes the
     * adapter.
     */
    private void setMessages(JSONArray jsonArray) {
        if (isMessages) {
            if (jsonArray == null || jsonArray.length() < 1) {
                noDetails.setText(getResources().getString(R.string.no_messages));
                noDetails.setVisibility(View.VISIBLE);
            }
        }

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the element type ArrayList<MessageModel>, which
        // Gson needs because generic types are erased at runtime.
        Type type = new TypeToken<ArrayList<MessageModel>>() {
        }.getType();
        final ArrayList<MessageModel> tempMessages = gson.fromJson(jsonArray.toString(), type);

        for (int j = 0; j < tempMessages.size(); j++) {
            messages.add(tempMessages.get(j));
        }

        if (messages == null || messages.size() < 1) {
            MUT.showToasty(getActivity(), 1, getResources().getString(R.string.no_messages));
        } else {

            if (messagesLoadingPointer == -1) {
                // The adapter holds the same messages list object, so rows appended later appear
                // after notifyDataSetChanged.
                messagesAdapter = new MessagesAdapter(getActivity(), messages, true);
                messagesList.setAdapter(messagesAdapter);
                final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                messagesList.setLayoutManager(layoutManager);
                messagesList.setOnScrollListener(new EndlessScrollListener(layoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                        // tempMessages is the batch that was current when this listener was built.
                        // A size of exactly 20 is taken as a full page. The next request starts at
                        // the current list size, for example 20 after one page.
                        if (tempMessages.size() == 20) {
                            getMessagesOrders(messages.size(), 2, true);
                        }
                    }
                });
            } else {
                messagesAdapter.notifyDataSetChanged();
            }

            // Any value other than -1 sends later batches to the notify branch.
            messagesLoadingPointer = messages.size();
        }
    }

    /**
     * Works like setMessages, but for orders, OrderModel and whichGet 3.
     */
    private void setOrders(JSONArray jsonArray) {
        if (!isMessages) {
            if (jsonArray == null || jsonArray.length() < 1) {
                noDetails.setText(getResources().getString(R.string.no_orders));
                noDetails.setVisibility(View.VISIBLE);
            }
        }

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<OrderModel>>() {
        }.getType();
        final ArrayList<OrderModel> tempOrders = gson.fromJson(jsonArray.toString(), type);
        orders.addAll(tempOrders);

        if (orders == null || orders.size() < 1) {
            MUT.showToasty(getActivity(), 1, getResources().getString(R.string.no_orders));
        } else {
            if (ordersLoadingPointer == -1) {
                // On a first load, orders was reset at offset 0 and holds only this batch, so the
                // position is 0 (for example 20 − 20).
                ordersList.scrollToPosition(orders.size() - tempOrders.size());
                ordersAdapter = new OrdersAdapter(getActivity(), orders, true);
                ordersList.setAdapter(ordersAdapter);
                final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                ordersList.setLayoutManager(layoutManager);
                ordersList.setOnScrollListener(new EndlessScrollListener(layoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                        // As with messages, the check uses the batch that built this listener. The
                        // next request's offset is orders.size(), so after two full pages it is
                        // 40.
                        if (tempOrders.size() == 20) {
                            getMessagesOrders(orders.size(), 3, true);
                        }
                    }
                });
            } else {
                ordersAdapter.notifyDataSetChanged();
            }

            ordersLoadingPointer = orders.size();
        }
    }

    /**
     * On a "messageIntent" broadcast, messages are dropped and both lists are reloaded from offset
     * 0 without a progress dialog; the reset pointers make setMessages and setOrders build fresh
     * adapters around the new lists.
     */
    private BroadcastReceiver onBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                messagesLoadingPointer = -1;
                ordersLoadingPointer = -1;
                // messages is reset here, while orders is reset inside getMessagesOrders because
                // the offset is 0.
                messages = new ArrayList<>();
                getMessagesOrders(0, 1, false);
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    };
    @Override
    public void onResume(){
        // Registered on every resume and unregistered on every pause, so the screen listens once
        // while it is shown.
        getActivity().registerReceiver(onBroadcast, new IntentFilter("messageIntent"));
        super.onResume();
    }
    @Override
    public void onPause(){
        // This pairs with the registration in onResume. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(onBroadcast);
        super.onPause();
    }

    /**
     * Cancels the system notification posted under the given id.
     */
    public void removeNotification(int id) {
        NotificationManager manager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }
}
