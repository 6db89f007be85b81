/*
 * Static helpers that swap fragments in the fl_main_content container of the activity passed as
 * context, which must be a FragmentActivity or the cast throws. An empty tag commits without a
 * back-stack entry, while a non-empty tag lets Back undo the change.
 */
package grand.rentcar.views.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import grand.rentcar.R;

public class FragmentHelper {

    public static void popAllFragments(Context context) {

        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        // popBackStack only queues a pop, so the entry count does not drop inside the loop. With
        // three entries, three pops are queued.
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }

    public static void addFragment(Context context, Fragment fragment, String tag) {

        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, fragment);
        if (!tag.equals(""))
            transaction.addToBackStack(tag);
        transaction.commit();
    }

    public static void replaceFragment(Context context, Fragment fragment, String tag) {
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_content, fragment);
        if (!tag.equals(""))
            transaction.addToBackStack(tag);
        transaction.commit();
    }

    public static void popLastFragment(Context context) {

        ((FragmentActivity) context).getSupportFragmentManager().popBackStack();

    }
}
