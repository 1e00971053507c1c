/*
 * Parses numeric strings into int, float or double, and returns 0 or a caller's fallback when the
 * text is not a valid number.
 */
package android;

/**
 * Parses the numbers the server sends as strings; bad input gives 0 or the fallback.
 */
public class NumberUtils {

    public static final NumberUtils instance = new NumberUtils();

    public static NumberUtils getInstance() {
        return instance;
    }

    /**
     * Catching RuntimeException covers both a null value, which throws at trim, and a
     * NumberFormatException. For example, " 42 " gives 42, while "4.5" gives 0.
     */
    public int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public float parseFloat(String value, float fallback) {
        try {
            return Float.parseFloat(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
