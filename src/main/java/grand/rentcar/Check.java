/*
 * Checks form input; isEmpty, isMail and isPhone trim the text first, so null or all-blank text
 * counts as empty and fails the mail and phone checks.
 */
package grand.rentcar;

import android.util.Patterns;

/**
 * Input rules of the forms.
 */
public class Check {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean isMail(CharSequence text) {
        return !isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text.toString().trim()).matches();
    }

    /**
     * 7 to 15 digits, with an optional leading +.
     */
    public static boolean isPhone(CharSequence text) {
        return !isEmpty(text) && text.toString().trim().matches("\\+?[0-9]{7,15}");
    }

    /**
     * A null first string gives false even when second is null too; the comparison is exact, with
     * no trimming.
     */
    public static boolean isEqual(String first, String second) {
        return first != null && first.equals(second);
    }
}
