/*
 * Hosts the app's single content container and its side drawer. On creation it reads the language,
 * country, login and owner flags from SharedPreferenceHelper, builds the drawer items from those
 * flags, and picks the first fragment: messages when launched from a notification, otherwise
 * search, or country choice when no country is saved. Drawer clicks map each item's stored id, not
 * its list position, to a fragment that replaces the content, or to a language switch or logout
 * that restarts an activity. The flags are read once in onCreate, so the drawer reflects them
 * until the activity is recreated. At the root, back goes home first and exits on a second press
 * within two seconds.
 */
package grand.rentcar.views.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import grand.rentcar.MUT;
import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.models.MenuModel;
import grand.rentcar.views.adapters.MenuAdapter;
import grand.rentcar.views.fragments.CountriesFragment;
import grand.rentcar.views.fragments.FavouriteCarsFragment;
import grand.rentcar.views.fragments.FragmentHelper;
import grand.rentcar.views.fragments.HomeFragment;
import grand.rentcar.views.fragments.LoginFragment;
import grand.rentcar.views.fragments.MessageAndOrdersFragment;
import grand.rentcar.views.fragments.NewOfficeFragment;
import grand.rentcar.views.fragments.OfficesFragment;
import grand.rentcar.views.fragments.RegisterFragment;
import grand.rentcar.views.fragments.SearchFragment;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.dl_main_page_menu)
    DrawerLayout drawerLayout;
    @BindView(R.id.lv_main_page_menu_items)
    ListView drawerList;
    @BindView(R.id.iv_main_menu)
    ImageView menu;
    /**
     * Drawer entries in display order; positions shift when owner-only items are skipped, so the
     * click listener reads getId() rather than trusting the position.
     */
    private ArrayList<MenuModel> navDrawerItems;
    private MenuAdapter adapter;

    /**
     * Snapshots of stored preferences taken in onCreate; isLogined is also cleared here on logout.
     */
    boolean isCountryAdded = false;
    boolean isLogined = false;
    boolean isOwner;
    /**
     * True means armed, so a back press at the root only warns; it stays false for two seconds
     * after that warning, and any back press in that window finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = true;
    /**
     * Current language code, compared against "ar" to choose the language entry's label and the
     * language to switch to.
     */
    String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        /** create universal loader  */
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getBaseContext()));

        language = SharedPreferenceHelper.getCurrentLanguage(this);
        // Must run before setEvents and createMenu, which use the bound views menu, drawerLayout
        // and drawerList.
        ButterKnife.bind(this);
        isCountryAdded = SharedPreferenceHelper.isCountryAdded(this);
        isLogined = SharedPreferenceHelper.isLogin(this, false);
        isOwner = SharedPreferenceHelper.isOfficeOwner(this);

        setEvents();
        createMenu();

        // A notification launch arrives with message=true and a messageBundle extra; that bundle
        // must be present, since it is modified before being handed to the fragment.
        if (getIntent().getBooleanExtra("message", false)) {
            Fragment fragment = new MessageAndOrdersFragment();
            Bundle bundle = getIntent().getBundleExtra("messageBundle");
            bundle.putBoolean("messages", true);
            fragment.setArguments(bundle);
            FragmentHelper.replaceFragment(this, fragment, "");
        } else if (isCountryAdded)
            FragmentHelper.replaceFragment(this, new SearchFragment(), "");
        else
            FragmentHelper.replaceFragment(this, new CountriesFragment(), "");
    }

    private void setEvents() {
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer from the menu icon: closes it if open, otherwise opens it
                // from the start edge.
                if (drawerLayout.isDrawerOpen(GravityCompat.START))
                    drawerLayout.closeDrawer(GravityCompat.START);
                else
                    drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // The exit warning applies only with an empty back stack; otherwise normal back
            // navigation pops a fragment.
            if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
                doubleBackToExitPressedOnce = false;
                Toast.makeText(this, getResources().getString(R.string.double_click_to_close), Toast.LENGTH_SHORT).show();
                // Re-arms the flag after 2000 ms, so a second press later than that warns again
                // instead of exiting.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = true;
                    }
                }, 2000);

                /** to make return key navigate to home page as well */
                if (!(getSupportFragmentManager().findFragmentById(R.id.fl_main_content) instanceof HomeFragment))
                    FragmentHelper.replaceFragment(this, new HomeFragment(), "");
            } else
                super.onBackPressed();
        } else
            finish();
    }

    private void createMenu() {

        // Twelve entries indexed 0 to 11; each index becomes the item id the click listener
        // switches on, so names and icons must stay aligned position for position.
        int[] menuNames = new int[]{R.string.main, R.string.search, R.string.favourite, R.string.ask_to_share, R.string.edit_office,
                R.string.messages, R.string.rent_orders, R.string.rent_offices, R.string.arabic, R.string.country, R.string.new_accont, R.string.login};
        // Slot 8 offers the other language: with language "ar" it reads English, otherwise Arabic.
        menuNames[8] = language.equals("ar") ? R.string.english : R.string.arabic;
        int[] menuIcons = new int[]{R.drawable.ic_menu_home, R.drawable.ic_menu_search, R.drawable.ic_menu_favourite,
                R.drawable.ic_menu_join_office, R.drawable.ic_menu_setting, R.drawable.ic_menu_car, R.drawable.ic_menu_orders,
                R.drawable.ic_menu_rent_offices, R.drawable.ic_menu_language, R.drawable.ic_menu_country, R.drawable.ic_menu_user,
                R.drawable.ic_menu_login};

        navDrawerItems = new ArrayList<>();
        for (int i = 0; i < menuNames.length; i++) {
            // Indexes 3 and 4 are owner-only; for a non-owner the list holds ten items, and
            // position 3 then shows id 5, the messages entry.
            if ((i == 4 || i == 3) && !isOwner)
                continue;
            MenuModel model = new MenuModel();
            model.setImageResource(menuIcons[i]);
            model.setTitle(getResources().getString(menuNames[i]));
            model.setId(i);
            // The last two entries change meaning when logged in: id 11 becomes logout with its
            // own icon and id 10 becomes profile update.
            if (i == 11 && isLogined) {
                model.setImageResource(R.drawable.ic_menu_logout);
                model.setTitle(getResources().getString(R.string.logout));
            }
            if (i == 10 && isLogined)
                model.setTitle(getResources().getString(R.string.update_profile));
            navDrawerItems.add(model);
        }

        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                // Re-reads the preference instead of the cached flag; with no country chosen yet,
                // a click only closes the drawer.
                if (SharedPreferenceHelper.isCountryAdded(MainActivity.this)) {
                    Fragment f = null;
                    if (navDrawerItems.get(pos).getId() == 0)
                        f = new HomeFragment();
                    else if (navDrawerItems.get(pos).getId() == 1)
                        f = new SearchFragment();
                    else if (navDrawerItems.get(pos).getId() == 2)
                        f = new FavouriteCarsFragment();
                    else if (navDrawerItems.get(pos).getId() == 3)
                        f = new NewOfficeFragment();
                    else if (navDrawerItems.get(pos).getId() == 4)
                        f = new OfficesFragment();
                    else if (navDrawerItems.get(pos).getId() == 5) {
                        // Ids 5 and 6 open the same fragment; only id 5 passes messages=true.
                        f = new MessageAndOrdersFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("messages", true);
                        f.setArguments(bundle);
                    } else if (navDrawerItems.get(pos).getId() == 6)
                        f = new MessageAndOrdersFragment();
                    else if (navDrawerItems.get(pos).getId() == 7) {
                        f = new OfficesFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("my_office", true);
                        bundle.putBoolean("all_offices", true);
                        f.setArguments(bundle);
                    } else if (navDrawerItems.get(pos).getId() == 9)
                        f = new CountriesFragment();
                    else if (navDrawerItems.get(pos).getId() == 10) {
                        // An empty bundle is still attached when not logged in, so the fragment
                        // always receives arguments.
                        f = new RegisterFragment();
                        Bundle bundle = new Bundle();
                        if (isLogined)
                            bundle.putBoolean("update", true);
                        f.setArguments(bundle);
                    } else if (navDrawerItems.get(pos).getId() == 11)
                        if (!isLogined)
                            f = new LoginFragment();
                        else {
                            /** Log Out */
                            SharedPreferenceHelper.logOut(MainActivity.this);
                            f = null;
                        }

                    /** change language */
                    if (navDrawerItems.get(pos).getId() == 8) {
                        // Flips between ar and en and restarts from the splash screen so the
                        // screens load in the new language.
                        MUT.changeLanguage(language.equals("ar") ? "en" : "ar", MainActivity.this);
                        MUT.startActivity(MainActivity.this, SplashScreenActivity.class);
                    } else {
                        // Logout clears the stored login, closes every activity in the task and
                        // starts a fresh MainActivity, whose onCreate reads the logged-out state;
                        // returning here skips the fragment swap, where f is null.
                        if (navDrawerItems.get(pos).getId() == 11 && isLogined) {
                            isLogined = false;
                            SharedPreferenceHelper.logOut(MainActivity.this);
                            finishAffinity();
                            MUT.startActivity(MainActivity.this, MainActivity.class);
                            return;
                        }
                        /** Navigate to the right fragment **/
                        FragmentHelper.popAllFragments(MainActivity.this);
                        // The back stack is cleared first so the chosen fragment becomes the root,
                        // and onBackPressed's exit rule then applies to it.
                        if (getSupportFragmentManager().findFragmentById(R.id.fl_main_content) != navDrawerItems.get(pos).getFragment())
                            FragmentHelper.replaceFragment(MainActivity.this, f, "");
                    }

                }
                /** Close menu drawer */
                drawerLayout.closeDrawers();
            }
        });


        adapter = new MenuAdapter(getApplicationContext(), navDrawerItems);

        /** developer credits footer */
        setupGrandStyle();
        // The footer is added before setAdapter; older Android releases accept ListView footers
        // only in that order.
        drawerList.setAdapter(adapter);
    }

    public void setupGrandStyle() {
        // Inflated without a parent; the ListView lays it out once it is added as a footer below
        // the last item.
        final View footerView = getLayoutInflater().inflate(R.layout.by_grand, null, false);
        LinearLayout bygrandLayout = footerView.findViewById(R.id.bygrand);
        ImageView logoView = footerView.findViewById(R.id.grandLogo);

        // Each tap builds a new dialog from the grandstyle layout with call, WhatsApp and website
        // actions.
        bygrandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog alertDialog;

                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                final View view = inflater.inflate(R.layout.grandstyle, null);

                TextView webSite_textView = view.findViewById(R.id.grandSite);
                final TextView mobile_textView = view.findViewById(R.id.mobile);
                LinearLayout callWhatsApp_linear = view.findViewById(R.id.callWhatsApp);
                LinearLayout call_linear = view.findViewById(R.id.callPhone);
                ImageView cancel_imageView = view.findViewById(R.id.close);

                // Takes the site label's paint flags and adds underline, applying the result to
                // the mobile label.
                mobile_textView.setPaintFlags(webSite_textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                mobile_textView.setText("12312321");

                mobile_textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any exception while placing the call is caught, so a tap cannot crash
                        // the activity.
                        try {
                            MUT.makeCall(MainActivity.this, "423423423");
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                });
                call_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            MUT.makeCall(MainActivity.this, "123435344");
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                });
                callWhatsApp_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String phone_number = "123456780";
                            //if zero replace it with ""
                            if (phone_number.charAt(0) == '0' && phone_number.charAt(1) == '0')
                                phone_number = phone_number.replaceFirst("00", "");

                            // Opens the WhatsApp conversation screen directly, with the number
                            // plus the server suffix as jid; if that component is not installed,
                            // startActivity throws and the catch shows a setup toast.
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                            intent.putExtra("jid", phone_number + "@s.whatsapp.net");
                            startActivity(intent);
                        } catch (Exception e) {
                            MUT.lToast(MainActivity.this, getResources().getString(R.string.setup_whats));
                        }
                    }
                });
                // The HTML anchor plus LinkMovementMethod make the link tappable inside the
                // TextView.
                webSite_textView.setText(Html.fromHtml("<a href=\"http://www.studio.example/\"><font color='red'>www.studio.example</font> </a> "));
                webSite_textView.setMovementMethod(LinkMovementMethod.getInstance());
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.CustomDialog);
                builder.setView(view);
                builder.setCancelable(true);
                // The dialog closes on back or on a touch outside it, as well as through the close
                // icon.
                alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
                // Set after create because the listener captures alertDialog, which must be
                // assigned before the anonymous class can use it.
                cancel_imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        });
        drawerList.addFooterView(footerView);
    }
}
