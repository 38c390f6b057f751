package np.com.softwel.npgp_csm;

import android.widget.EditText;
import android.widget.Spinner;

/**
 * Input checks shared by the header screens.
 */
public class Validation {
    private static final String REQUIRED_MSG = "required";

    /**
     * False, with an error set on the field, when its trimmed text is empty.
     */
    public static boolean hasText(EditText editText) {
        String text = editText.getText().toString().trim();
        editText.setError(null);
        if (text.length() == 0) {
            editText.setError(REQUIRED_MSG);
            return false;
        }
        return true;
    }

    /**
     * False when nothing is selected or the selected item is the placeholder text.
     */
    public static boolean checkValidSelectedItem(Spinner spinner, String placeholder) {
        Object item = spinner.getSelectedItem();
        return item != null && !item.toString().equals(placeholder);
    }
}
