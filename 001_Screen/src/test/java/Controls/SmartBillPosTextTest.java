/*
 * Each test builds its own field through quantity() or discount(), drives it either by increment
 * and decrement or by keys typed through type(), and then reads getText, getValueI or getValueD.
 * The skin is set once, before any test builds a field.
 */
package Controls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Main.SmartBillPos;

import Settings.SmartBillPosPropertySkin;

import java.awt.Color;
import java.math.BigDecimal;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The numeric rules of the field, set up as the receipt quantity (SmartBillPosBonVanzareRecord)
 * and the discount value (SmartBillPosDialogDiscount) set it up. Keys are typed the way the
 * keyboard and the keypads do it: replaceSelection on the event thread.
 */
public class SmartBillPosTextTest {

    @BeforeAll
    static void skin() {
        // The skin object the program creates; the file is not loaded (loadSkin needs a screen).
        SmartBillPos.propertySkin = new SmartBillPosPropertySkin(1.0, "default", false);
    }

    /**
     * All keys run inside one invokeAndWait, so the test thread goes on only after every character
     * has been handled on the event thread; each character is a separate one-character
     * replacement, so the field's checks apply key by key.
     */
    static void type(SmartBillPosText field, String keys) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (char ch : keys.toCharArray())
                field.replaceSelection(String.valueOf(ch));
        });
    }

    static SmartBillPosText quantity(boolean allowText) {
        SmartBillPosText textCant = new SmartBillPosText(10, "Arial", false, Color.black);
        // The value starts at 9, one step below the 10 that the step test shows as the top.
        textCant.setValueI(9);
        textCant.setIsNumericAllowText(allowText);
        textCant.setNumericProperties(true, true, false, 0, true, 1.0, true, 10.0);
        textCant.setReplaceCommaWithDot(true);
        return textCant;
    }

    static SmartBillPosText discount() {
        SmartBillPosText valueText = new SmartBillPosText();
        valueText.setReplaceCommaWithDot(true);
        valueText.setNumericProperties(true, true, true, 2, false, 0D, true, 100D);
        // With the suffix " %" in place and the caret at 0, typed digits go in front of it, so
        // "12" becomes "12 %".
        valueText.setText(" %");
        valueText.setIsProcent(true);
        valueText.setCaretPosition(0);
        return valueText;
    }

    @Test
    void quantityStepsStopAtTheLimits() {
        SmartBillPosText textCant = quantity(false);

        // From 9, a step of 1 reaches 10; the next step is refused and returns false, and the text
        // stays "10".
        assertTrue(textCant.increment(BigDecimal.ONE));
        assertFalse(textCant.increment(BigDecimal.ONE));
        assertEquals("10", textCant.getText());

        // From 10, a step of 9 gives 1, the lowest value this setup keeps, so a further step of 1
        // is refused.
        assertTrue(textCant.decrement(BigDecimal.valueOf(9)));
        assertFalse(textCant.decrement(BigDecimal.ONE));
        assertEquals(1, textCant.getValueI());
    }

    @Test
    void numbersOnlyRefusesLettersUnlessTextIsAllowed() throws Exception {
        SmartBillPosText textCant = quantity(false);
        textCant.setText("");
        // The letter and the minus sign are refused key by key, so only "1" and "0" remain.
        type(textCant, "1a-0");
        assertEquals("10", textCant.getText());

        SmartBillPosText scanned = quantity(true);
        scanned.setText("");
        type(scanned, "5941a");
        assertEquals("5941a", scanned.getText());
    }

    @Test
    void discountReadsCommaAsDotAndKeepsTwoDecimals() throws Exception {
        SmartBillPosText valueText = discount();
        // The comma is read as a dot and the third decimal key is refused rather than rounded:
        // "12,555" gives 12.55, not 12.56.
        type(valueText, "12,555");
        assertEquals("12.55 %", valueText.getText());
        assertEquals(12.55, valueText.getValueD());
    }

    @Test
    void discountMaximumHolds() throws Exception {
        SmartBillPosText valueText = discount();
        // The fourth zero would make 1000, over the maximum of 100, so it is refused and "100 %"
        // stays.
        type(valueText, "1000");
        assertEquals("100 %", valueText.getText());
    }
}
