/*
 * Requests offices from the server one page at a time and appends each page to one shared list.
 * onCreateView reads the mode, resets the paging state and asks for offset 0. Each successful
 * reply is parsed with Gson into OfficeModel objects and added to offices. The first reply builds
 * the adapter and the scroll listener, and later replies only notify the adapter and scroll to the
 * first new item. A reply with state 102 reveals the no-offices text instead.
 */
package grand.rentcar.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import grand.rentcar.models.OfficeModel;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.ConnectionView;
import grand.rentcar.views.adapters.OfficeAdapter2;
import grand.rentcar.views.adapters.OfficeEditAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists offices in pages; "all_offices" in the arguments chooses between all offices and the
 * current user's own.
 */
public class OfficesFragment extends Fragment {

    @BindView(R.id.rv_offices_offices)
    RecyclerView officesList;
    @BindView(R.id.ll_offices_new_office)
    LinearLayout newOffice;
    @BindView(R.id.tv_offices_no_offices)
    TextView noOffices;

    View rootView;
    /**
     * offices holds every loaded item and is the list the adapter displays, so appending to it and
     * notifying the adapter updates the screen. tempOffices is the most recent page.
     */
    ArrayList<OfficeModel> offices, tempOffices;
    /**
     * Only the adapter that matches allOffices is created. The other one stays null and is never
     * used.
     */
    OfficeEditAdapter officeEditAdapter;
    OfficeAdapter2 officeAdapter;
    /**
     * -1 until the first reply arrives, and after that the size of the last page received. -1
     * triggers list setup, and 20 permits the next request.
     */
    int loadingPointer = - 1;
    boolean allOffices = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_offices, container, false);
        ButterKnife.bind(this, rootView);
        MUT.closeKeyboard(getActivity());

        // Missing arguments leave allOffices false, so the user's own offices load.
        try { allOffices = getArguments().getBoolean("all_offices", false);} catch (Exception e) {e.getStackTrace();}
        offices = new ArrayList<>();
        // Reset together with offices, so that building the view again starts from the first page.
        loadingPointer = -1;
        getOffices(0);
        setEvents();
        return rootView;
    }

    private void setEvents() {
        newOffice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentHelper.addFragment(getActivity(), new NewOfficeFragment(), "newOfficeFragment");
            }
        });
    }

    private void getOffices(int from) {
        JSONObject newOfficeData = new JSONObject();
        try {
            // When allOffices is false the request is for the user's own offices and uses the edit
            // adapter; true lists all offices with the plain adapter.
            if(!allOffices) {
                newOfficeData.put("method", "my_offices");
                newOfficeData.put("user_id", SharedPreferenceHelper.getUserId(getActivity()));
            } else
                newOfficeData.put("method", "offices");
            // "from" is the offset to start at: 0 at first, then the number already held. For
            // example, after two full pages it is 40.
            newOfficeData.put("from", from);
            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject jObject) {
                    try {
                        if (jObject.getInt("state") == 101) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<OfficeModel>>() {
                            }.getType();
                            // The TypeToken carries the ArrayList<OfficeModel> element type to
                            // Gson, which erasure would otherwise lose.
                            tempOffices = gson.fromJson(jObject.getJSONArray("result").toString(), listType);
                            offices.addAll(tempOffices);
                            if(loadingPointer == -1) setOfficesList();
                            else {
                                if(!allOffices)
                                    officeEditAdapter.notifyDataSetChanged();
                                else
                                    officeAdapter.notifyDataSetChanged();
                                // Moves to the first item of the new page. With 40 held after 20
                                // were added, that is position 20.
                                officesList.scrollToPosition(offices.size() - tempOffices.size());
                            }
                            // Recording the page size here also moves the state off -1, so later
                            // replies take the notify branch.
                            loadingPointer = tempOffices.size();
                        } else if(jObject.getInt("state") == 102)
                            noOffices.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                @Override
                public void onRequestError(Object error) {

                }
            }).connect(newOfficeData, true);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void setOfficesList() {
        // When nothing was loaded, only a toast is shown. No adapter or scroll listener is set, so
        // no further pages are requested.
        if (offices != null && offices.size() >= 1) {
            if(!allOffices) {
                officeEditAdapter = new OfficeEditAdapter(offices, getActivity());
                officesList.setAdapter(officeEditAdapter);
            } else {
                officeAdapter = new OfficeAdapter2(offices, getActivity());
                officesList.setAdapter(officeAdapter);
            }

            // The layout manager passed to EndlessScrollListener is the one the list uses, so
            // scroll positions are measured against it.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            officesList.setLayoutManager(linearLayoutManager);
            officesList.setOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Asks for more only when the last page was full at 20 items, starting at the
                    // number of offices already held.
                    if(loadingPointer == 20) getOffices(offices.size());
                }
            });
        } else
            MUT.showToasty(getActivity(), 1, getResources().getString(R.string.no_cars));
    }
}
