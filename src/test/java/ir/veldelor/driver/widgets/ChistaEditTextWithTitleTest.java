/*
 * Builds the widget from an attribute set, as inflation would, and types into its inner EditText.
 * One test checks digit grouping and cursor placement in a number field; the other checks that a
 * field with no inputType gets the text class.
 */
package ir.veldelor.driver.widgets;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import android.widget.EditText;

import ir.veldelor.driver.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The titled text field as layouts inflate it, typed into key by key at the cursor as a keyboard does. */
@RunWith(RobolectricTestRunner.class)
public class ChistaEditTextWithTitleTest {

    @Test
    public void numberFieldGroupsDigitsAndKeepsTheCursorAfterEachOne() {
        // Pins the grouping separator to a comma, which the expected "12,345" relies on.
        Locale.setDefault(Locale.US);
        // inputType "2" is the value of InputType.TYPE_CLASS_NUMBER.
        EditText field = new ChistaEditTextWithTitle(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.inputType, "2").build()).getEditText();
        // Each digit goes in at the current cursor, so if the cursor fell behind an inserted
        // comma, the next digit would land in the wrong place.
        for (char c : "12345".toCharArray())
            field.getEditableText().insert(field.getSelectionStart(), String.valueOf(c));
        assertEquals("12,345", field.getText().toString());
        // Six characters after grouping, so 6 means the cursor sits at the end, after the 5.
        assertEquals(6, field.getSelectionStart());
    }

    @Test
    public void fieldWithoutAnInputTypeTakesText() {
        EditText field = new ChistaEditTextWithTitle(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.input_title, "Name").build()).getEditText();
        // Masking with TYPE_MASK_CLASS compares only the class bits and ignores any variation or
        // flag bits.
        assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType() & InputType.TYPE_MASK_CLASS);
    }
}
