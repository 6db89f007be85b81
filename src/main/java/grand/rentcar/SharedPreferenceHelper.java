package grand.rentcar;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.List;

/**
 * Holds static helpers over two preference files: "userDetails" for account, language and country,
 * and "userItems" for the favourite list.
 */
public class SharedPreferenceHelper {
    // This static method for get user details from SharedPreference
    public static SharedPreferences getUserDetails(Context context) {
        return context.getSharedPreferences("userDetails", Context.MODE_PRIVATE);
    }

    //   This method will check if user is login or no
    public static boolean isLogin(Context context, Boolean showMessage) {
        SharedPreferences sp = getUserDetails(context);
        Boolean Logined = sp.getBoolean("logined", false);
        // The toast appears only for a user who is not logged in and only when showMessage is
        // true.
        if (Logined == false) {
            if (showMessage)
                MUT.lToast(context, context.getResources().getString(R.string.register_first));
        }
        return Logined;
    }

    //   This method will check if this user is type user or office
    public static boolean isOfficeOwner(Context context) {
        SharedPreferences sp = getUserDetails(context);
        int type = sp.getInt("type", 0);
        if (type == 1) {
            return true;
        } else {
            return false;
        }
    }

    //   This method will get saved language for user, "en" by default
    public static String getCurrentLanguage(Context context) {
        return getUserDetails(context).getString("language", "en");
    }

    //   This method will log out for remove user data from this device
    public static void logOut(Context context) {
        SharedPreferences.Editor editor = getUserDetails(context).edit();
        editor.putString("email", "");
        editor.putString("first_name", "");
        editor.putString("last_name", "");
        editor.putString("password", "");
        editor.putString("phone", "");
        // Sets -1 so the user counts as neither office owner (1) nor the default 0 type.
        editor.putInt("type", -1);
        editor.putBoolean("logined", false);
        editor.putBoolean("facebook", false);

        // Resets the id to 0, which is also the value getUserId returns when no id was ever saved.
        editor.putInt("id", 0);
        editor.commit();
        // Clears the Facebook session as well, so the next login does not reuse it.
        LoginManager.getInstance().logOut();
    }

    //   This method will get saved user id
    public static int getUserId(Context context){
        return getUserDetails(context).getInt("id", 0);
    }

    //   This method will save language for user and mark that a language was chosen
    public static void setLanguage(Context context, String language) {
        SharedPreferences.Editor editor = getUserDetails(context).edit();
        editor.putString("language", language);
        // Despite its name, the stored "firstTime" becomes true once a language is saved, and
        // isLanguageChosen() reports that.
        editor.putBoolean("firstTime", true);
        editor.commit();
    }

    //   This method will save country id and country flag and mark that a country was chosen
    public static void setCountry(Context context, int country, String countryFlag) {
        SharedPreferences.Editor editor = getUserDetails(context).edit();
        editor.putInt("country_id", country);
        // Appending "" turns a null flag into the text "null" rather than storing null.
        editor.putString("country_flag", countryFlag + "");
        editor.putBoolean("country_added", true);
        editor.commit();
    }

    //   This method will get country id saved in shared preference
    public static int getCountry(Context context) {
        return getUserDetails(context).getInt("country_id", 0);
    }

    //   This method will check if user chosen country or not yet
    public static boolean isCountryAdded(Context context) {
        return getUserDetails(context).getBoolean("country_added", false);
    }

    //   This method will add item id to favourite list if not already there
    public static void addToFavourite(Context context, String item) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userItems", Context.MODE_PRIVATE);
        String basketItems = sharedPreferences.getString("basketItems", "");
        String newBasketItems = "";
        // The list is stored as ids each followed by a comma, e.g. "4,9,", which splits to
        // ["4","9"] because trailing empty strings are dropped; an empty store splits to [""].
        String itemsFid[] = basketItems.split("\\,");
        List<String> basketItemsList = Arrays.asList(itemsFid);
        if (!basketItemsList.contains(item)) {
            // Appends to the stored string unchanged, so adding "7" to "4,9," gives "4,9,7,".
            newBasketItems = basketItems + item + ",";
        } else {
            // An item already present leaves the list as before; rejoining rebuilds it with a
            // comma after each id.
            for (int i = 0; i < itemsFid.length; i++) {
                newBasketItems += itemsFid[i] + ",";
            }
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("userItems", Context.MODE_PRIVATE).edit();
        editor.putString("basketItems", newBasketItems);
        editor.commit();
    }

    //   This method will check if item already exist on favourite list
    public static boolean isFavourite(Context context, String item) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userItems", Context.MODE_PRIVATE);
        String check = sharedPreferences.getString("basketItems", "");
        // The leading comma lets the first id match ",id," too, so "4" is found in "4,9," but not
        // in "14,9,".
        check = "," + check;
        if (check.contains("," + item + ",")) {
            return true;
        } else {
            return false;
        }
    }

    //    This method for delete item from favourite list
    public static void deleteFromFavourite(Context context, String item) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userItems", Context.MODE_PRIVATE);
        String basketItems = sharedPreferences.getString("basketItems", "");
        String newBasketItems = "";
        String itemsFid[] = basketItems.split("\\,");
        // Drops every copy of the item; with an empty store the single empty element is kept,
        // giving ",".
        for (int i = 0; i < itemsFid.length; i++) {
            if (!itemsFid[i].equals(item)) {
                newBasketItems += itemsFid[i];
                newBasketItems += ",";
            }
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("userItems", Context.MODE_PRIVATE).edit();
        editor.putString("basketItems", newBasketItems);
        editor.commit();
    }

    //    This method will get favourite items on Shared preferences for display it
    public static String getFavourites(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userItems", Context.MODE_PRIVATE);
        return sharedPreferences.getString("basketItems", "");
    }

    //   This method will return true once a language has been set in SharedPreference
    public static boolean isLanguageChosen(Context context) {
        return getUserDetails(context).getBoolean("firstTime", false);
    }
}
