/*
 * Validates and rounds BigDecimal amounts. The assert methods throw OnlineResponseException with
 * BAD_REQUEST and code NONE, so a bad amount reaches the caller as a request error. Rounding
 * always uses HALF_UP with a scale from 0 to 20. Variants differ in how they treat null: they
 * throw, pass null through, or also reject negatives.
 */
package welnobex.cashregister;

import welnobex.cashregister.ws.Response;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {

    /**
     * A null errMsg is replaced with a built-in text, so the exception always has a message.
     */
    public static BigDecimal assertNotNull(BigDecimal number, String errMsg) throws OnlineResponseException {
        if (number == null) {
            throw new OnlineResponseException(
                Response.Status.BAD_REQUEST,
                OnlineResponseException.NONE,
                errMsg != null ? errMsg : "Valoarea nu poate fi nula"
            );
        }
        return number;
    }

    public static BigDecimal assertNotNegative(BigDecimal number, String errMsg) throws OnlineResponseException {
        assertNotNull(number, errMsg);

        // Only values below zero fail, so zero is accepted and -0.01 is rejected.
        if (number.compareTo(BigDecimal.ZERO) == -1) {
            throw new OnlineResponseException(
                Response.Status.BAD_REQUEST,
                OnlineResponseException.NONE,
                errMsg != null ? errMsg : "Valoarea nu poate fi negativa"
            );
        }
        return number;
    }

    public static BigDecimal scaleTo4RoundHalfUp(BigDecimal number) {
        return scaleRoundHalfUp(number, 4);
    }

    /**
     * HALF_UP rounds ties away from zero, so 2.34565 at scale 4 becomes 2.3457 and -2.34565
     * becomes -2.3457. A null number or a scale outside 0..20 raises IllegalArgumentException.
     */
    public static BigDecimal scaleRoundHalfUp(BigDecimal number, int scale) {
        if (number == null) {
            throw new IllegalArgumentException("Parametrul number nu poate fi nul");
        }

        if (scale < 0 || scale > 20) {
            throw new IllegalArgumentException("Parametrul scale poate lua doar una dintre valorile: 0, 1, 2, 3, 4. Valoarea primita este: " + scale);
        }

        return number.setScale(scale, RoundingMode.HALF_UP);
    }

    /**
     * Same rounding, but a null number is returned as null before the scale is checked.
     */
    public static BigDecimal scaleRoundHalfUpAcceptNull(BigDecimal number, int scale) {

        if (number == null)
            return null;

        if (scale < 0 || scale > 20) {
            throw new IllegalArgumentException("Parametrul scale poate lua doar una dintre valorile: 0, 1, 2, 3, 4. Valoarea primita este: " + scale);
        }

        return number.setScale(scale, RoundingMode.HALF_UP);
    }

    /**
     * The sign is checked before rounding, so -0.00001 is rejected even though it would round to
     * 0.0000. A null or negative number fails before a bad scale is looked at.
     */
    public static BigDecimal scaleRoundHalfNonNegative(BigDecimal number, int scale, String negativeErrMsg) throws OnlineResponseException {
        assertNotNegative(number, negativeErrMsg);

        if (scale < 0 || scale > 20) {
            throw new IllegalArgumentException("Parametrul scale poate lua doar una dintre valorile: 0, 1, 2, 3, 4. Valoarea primita este: " + scale);
        }
        return number.setScale(scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal scaleTo4RoundHalfUpAcceptNull(BigDecimal number) {
        return scaleRoundHalfUpAcceptNull(number, 4);
    }

    public static BigDecimal scaleTo4RoundHalfUpNonNegative(BigDecimal number, String negativeErrMsg) throws OnlineResponseException {
        return scaleRoundHalfNonNegative(number, 4, negativeErrMsg);
    }

}
