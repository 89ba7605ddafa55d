/*
 * Static helpers for a desktop UI: they place and size windows from the screen size or from
 * percentage strings, round and format numbers to a configured number of decimals, run simple
 * string checks, and build SQL fragments that compare text with diacritics folded. Decimals,
 * separators, grouping, color scale and configured sizes are read from static configuration
 * objects on every call, so a configuration change applies at the next call. The three diacritic
 * builders share one pattern: the value is folded in Java with the configured pairs, the column is
 * folded in SQL with nested replace() calls, and escapeSqlLike prepares values used in LIKE.
 */
package TorveNix;

import Main.SmartBillPos;

import Settings.SmartBillPosPropertyConfig;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class TorveNix {

    //pozitionare dialoguri
    public static void centerComponent(Component c, boolean absolute) {
        // The component's current size is used, so it must already be sized or packed. For
        // example, a 400x300 dialog on a 1920x1080 screen gets (760, 390) when absolute is true
        // and (380, 195) when it is false, because both offsets are halved.
        int width = c.getWidth();
        int height = c.getHeight();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int x = screenSize.width / 2 - width / 2;
        int y = screenSize.height / 2 - height / 2;
        if (!absolute) {
            x = x / 2;
            y = y / 2;
        }
        c.setLocation(x, y);
    }

    public static int parseWindowSize(String strValue, String strTip, Component cmp) {
        int nValue = 0;
        // An empty string yields 0. A value ending in "%" is taken relative to the component, or
        // to the usable desktop area when the component is null or has no size yet; any other
        // value must be a plain integer for Integer.parseInt.
        if (strValue.length() == 0) {
            return nValue;
        }
        if (strValue.substring(strValue.length() - 1).compareTo("%") == 0) {
            double nPercent = 0;
            strValue = strValue.replace("%", "");
            if (strValue.indexOf(".") >= 0) {
                nPercent = Double.parseDouble(strValue);
            } else {
                nPercent = Integer.parseInt(strValue);
            }
            Rectangle winSize = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            int w = (cmp != null && cmp.getWidth() > 0) ? cmp.getWidth() : winSize.width;
            int h = (cmp != null && cmp.getHeight() > 0) ? cmp.getHeight() : winSize.height;
            // Only "width" and "height" are recognised, and any other type leaves the result 0.
            // For example, "50%" with "width" on an 800-pixel-wide component gives 800 * 50 / 100
            // = 400; the fraction is truncated by intValue.
            if (strTip.compareTo("width") == 0) {
                nValue = (Double.valueOf(w * nPercent / 100)).intValue();
            } else if (strTip.compareTo("height") == 0) {
                nValue = (Double.valueOf(h * nPercent / 100)).intValue();
            }
        } else {
            nValue = Integer.parseInt(strValue);
        }
        return nValue;
    }

    //pozitionare dialoguri
    public static int getConfiguredSize(String strKey, String strTip, Object objType, int parentSize) {
        // The configured value is cast to String, so the configuration entry and its default
        // objType must hold a String; the size is then resolved against parentSize.
        return parseSizeValue((String) SmartBillPos.propertySkin.getConfigValue(strKey, strTip, objType), parentSize);
    }

    //pozitionare dialoguri
    public static int parseSizeValue(String strValue, int parentSize) {
        int nValue = 0;
        if (strValue.length() == 0) {
            return nValue;
        }
        // Works like parseWindowSize but is relative to the given parent size, and it also accepts
        // decimals without "%". For example, "25%" of 640 gives 160, and "120.7" gives 120 because
        // intValue truncates.
        if (strValue.substring(strValue.length() - 1).compareTo("%") == 0) {
            double nPercent = 0;
            strValue = strValue.replace("%", "");
            if (strValue.indexOf(".") >= 0) {
                nPercent = Double.parseDouble(strValue);
            } else {
                nPercent = Integer.parseInt(strValue);
            }
            nValue = (Double.valueOf(parentSize * nPercent / 100)).intValue();
        } else {
            if (strValue.indexOf(".") >= 0) {
                nValue = (Double.valueOf(strValue)).intValue();
            } else {
                nValue = Integer.parseInt(strValue);
            }
        }
        return nValue;
    }

    public static Locale getLocale() {
        // Built from the JVM's user.language and user.country properties, not from
        // Locale.getDefault().
        Locale locale = new Locale(System.getProperty("user.language"), System.getProperty("user.country"));
        return locale;
    }

    public static java.util.List<String> getAvailablePorts() {
        java.util.List<String> list = new java.util.ArrayList<String>();
        return list;
    }

    static String getOsCode() {
        String OS = System.getProperty("os.name");
        // The lower-casing makes the substring checks case-insensitive; a name that matches none
        // of them yields an empty string.
        OS = OS.toLowerCase();
        if (OS.indexOf("win") >= 0) {
            return "WIN";
        }
        if (OS.indexOf("win") >= 0) {
            return "WIN";
        }
        if (OS.indexOf("mac") >= 0) {
            return "MAXC";
        }
        if (OS.indexOf("nux") >= 0) {
            return "unx";
        }
        return "";
    }

    // rounds half up to the configured number of decimals
    public static double roundDouble(double d) {
        // BigDecimal.valueOf goes through Double.toString, so 2.345 is rounded as the decimal text
        // "2.345" and becomes 2.35 with the default of two places, not 2.34 as the raw binary
        // value would give.
        int decimalPlace = (Integer) SmartBillPos.propertyConfig.getConfigValue("decimal", "no", Integer.valueOf(2));
        BigDecimal bd = BigDecimal.valueOf(d);
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    public static BigDecimal roundToBigDecimal(double d) {
        int decimalPlace = (Integer) SmartBillPos.propertyConfig.getConfigValue("decimal", "no", Integer.valueOf(2));
        // Unlike roundDouble, the scale is kept, so 2.3 comes back as 2.30 with two places.
        BigDecimal bd = new BigDecimal(Double.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd;
    }

    public static BigDecimal roundBigDecimal(BigDecimal bd) {
        int decimalPlace = (Integer) SmartBillPos.propertyConfig.getConfigValue("decimal", "no", Integer.valueOf(2));
        // setScale returns a new BigDecimal; the argument itself is left unchanged.
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd;
    }

    // formats using the configured pattern, separators and group size
    public static String formatDecimal(double d) {
        int decimalPlace = (Integer) SmartBillPos.propertyConfig.getConfigValue("decimal", "no", Integer.valueOf(2));
        // With the default of 2 places the fallback pattern is "###.##". The pattern always uses
        // '.' and ',' in its own syntax, while the output uses the configured separators below.
        // Grouping appears only if the configured pattern contains a ',' grouping mark.
        String strDecimal = StringUtils.repeat("#", "", decimalPlace);
        String pattern = (String) SmartBillPos.propertyConfig.getConfigValue("format", "decimal", "###." + strDecimal);
        // Quotes are stripped because configured values may carry them literally.
        pattern = pattern.replace("'", "");
        pattern = pattern.replace("\"", "");
        String s = (String) SmartBillPos.propertyConfig.getConfigValue("decimal", "separator", ".");
        String g = (String) SmartBillPos.propertyConfig.getConfigValue("group", "separator", ".");
        g = g.replace("\"", "");
        s = s.replace("\"", "");
        DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
        if (s.length() > 0) {
            formatSymbols.setDecimalSeparator(s.charAt(0));
        }
        if (g.length() > 0) {
            formatSymbols.setGroupingSeparator(g.charAt(0));
        }
        DecimalFormat myFormatter = new DecimalFormat(pattern, formatSymbols);
        myFormatter.setGroupingSize((Integer) SmartBillPos.propertyConfig.getConfigValue("group", "size", Integer.valueOf(3)));
        String output = myFormatter.format(d);
        // Patterns built from '#' drop the leading zero, so 0.5 formats as ".5" and becomes "0.5"
        // here.
        if (s.length() > 0 && output.length() > 0 && output.charAt(0) == s.charAt(0)) {
            output = '0' + output;
        }
        // The same leading-zero repair for negatives: -0.5 formats as "-.5" and is returned as
        // "-0.5".
        if (BigDecimal.valueOf(d).toString().startsWith("-") && output.startsWith("-.")) {
            output = output.replaceFirst("-.", "-0.");
        }
        if (!(d >= 1000.0) && !(d <= -1000.0)) {
            return output;
        }
        return output;
    }

    public static String formatInt(int d) {
        return Integer.toString(d);
    }

    // shrinks the rectangle to fit the given bounds, keeping its proportions
    public static Rectangle fitToBounds(int width, int height, Rectangle rct) {
        // The rectangle is changed in place and returned. The new side is computed in integer
        // arithmetic before the Double wrap: 800x600 fitted into 400x400 gives height 400 * 600 /
        // 800 = 300 and width 400, and the height check then leaves it as is.
        if (rct.width > width) {
            rct.height = new Double(width * rct.height / rct.width).intValue();
            rct.width = width;
        }
        if (rct.height > height) {
            rct.width = new Double(height * rct.width / rct.height).intValue();
            rct.height = height;
        }
        return rct;
    }

    // ratio of the current screen size to the given one
    public static double getScreenScale(Dimension screenSize) {
        // If either side matches the reference, the scale is 1.0. Otherwise it is the mean of the
        // two ratios: a 1280x720 screen against 1920x1080 gives (0.667 + 0.667) / 2 ≈ 0.667.
        Dimension crtScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
        if ((double) crtScreenSize.width == screenSize.width) {
            return 1.0;
        }
        if ((double) crtScreenSize.height == screenSize.height) {
            return 1.0;
        }
        double procW = (double) crtScreenSize.width / screenSize.width;
        double procH = (double) crtScreenSize.height / screenSize.height;
        return (procW + procH) / 2.0;
    }

    /**
     * This is a non-static inner class, so creating an instance needs an enclosing TorveNix
     * instance.
     */
    public class Tuple<X, Y> {

        public final X first;
        public final Y second;

        public Tuple(X x, Y y) {
            this.first = x;
            this.second = y;
        }
    }

    public static <K, V> void printMap(Map<K, V> map) {
        for (Map.Entry<K, V> entry : map.entrySet()) {
            System.out.println("Key : " + entry.getKey() + " Value : " + entry.getValue());
        }
    }

    public static boolean isNumeric(String str) {
        // Accepts "-1.5", "+3" and ".5" but not "5." or an empty string, because at least one
        // digit must follow the optional point.
        return str.matches("[-+]?\\d*\\.?\\d+");  //match a decimal number
    }

    public static boolean isAlphanumeric(String str) {
        // The * quantifier makes an empty string count as alphanumeric.
        return str.matches("^[a-zA-Z0-9]*$");
    }

    //evitare sql injection
    public static String escapeSqlLike(String str) {
        // Backslashes are doubled before "%" and "_" get their backslash prefix, so the prefixes
        // added by the later replacements are not doubled again.
        if (str == null) {
            return "";
        }
        // Quotes are doubled so the value stays inside a SQL literal. Backslash, "%" and "_" get a
        // backslash prefix, the escape character that the LIKE conditions name. Null yields "".
        str = str.replace("'", "''").replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
        return str;
    }

    public static String buildDiacriticEqualityCondition(String strField, String strValue, boolean bEqual,
            boolean bLower) {
        // configRoot is read as comma-separated "from#to" pairs, and entries that do not split
        // into exactly two parts are ignored. replaceAll treats each "from" as a regular
        // expression when it folds the search value.
        String strDiacritics = SmartBillPosPropertyConfig.configRoot;
        String[] arrStr = strDiacritics.split(",");
        for (String s : arrStr) {
            String arrStrTmp[] = s.split("#");
            if (arrStrTmp.length == 2) {
                strValue = strValue.replaceAll(arrStrTmp[0], arrStrTmp[1]);
            }
        }

        // Each valid pair wraps the previous expression, so pairs a#b and c#d produce
        // replace(replace(field,'a','b'),'c','d'). strField is inserted as raw SQL text.
        String str = "";
        arrStr = strDiacritics.split(",");
        for (String s : arrStr) {
            String arrStrTmp[] = s.split("#");
            if (arrStrTmp.length == 2) {
                if (str.length() == 0) {
                    str = " replace(" + strField + ",'" + arrStrTmp[0] + "','" + arrStrTmp[1] + "')";
                } else {
                    str = " replace(" + str + ",'" + arrStrTmp[0] + "','" + arrStrTmp[1] + "')";
                }
            }
        }
        // The LIKE branch escapes the value and wraps it in % on both sides with ESCAPE '\'. The
        // equality branch only doubles quotes, since = gives no meaning to % or _. With bLower
        // set, lower() wraps both sides.
        if (bEqual == false) {
            return (bLower ? "lower" : "") + " ( " + str + " ) LIKE " + (bLower ? "lower(" : "") + ("'%" + escapeSqlLike(strValue) + "%'") + (bLower ? ")" : "") + " ESCAPE '\\'";
        } else {
            return (bLower ? "lower" : "") + "( " + str + " ) = " + (bLower ? "lower(" : "") + ("'" + strValue.replace("'", "''") + "'") + (bLower ? ")" : "");
        }
    }

    public static String buildDiacriticLikeCondition(String strField, String strValue, boolean bFirst, boolean bEqual,
            boolean bLower) {
        String strDiacritics = SmartBillPosPropertyConfig.configRoot;
        String[] arrStr = strDiacritics.split(",");
        for (String s : arrStr) {
            String arrStrTmp[] = s.split("#");
            if (arrStrTmp.length == 2) {
                strValue = strValue.replaceAll(arrStrTmp[0], arrStrTmp[1]);
            }
        }

        String str = "";
        arrStr = strDiacritics.split(",");
        for (String s : arrStr) {
            String arrStrTmp[] = s.split("#");
            if (arrStrTmp.length == 2) {
                if (str.length() == 0) {
                    str = " replace(" + strField + ",'" + arrStrTmp[0] + "','" + arrStrTmp[1] + "')";
                } else {
                    str = " replace(" + str + ",'" + arrStrTmp[0] + "','" + arrStrTmp[1] + "')";
                }
            }
        }
        // The same folding as buildDiacriticEqualityCondition. bFirst is used only when bEqual is
        // false, and it turns the contains-match '%v%' into the prefix match 'v%'.
        if (bEqual) {
            return (bLower ? "lower" : "") + "( " + str + " ) = " + (bLower ? "lower(" : "") + ("'" + strValue.replace("'", "''") + "'") + (bLower ? ")" : "");
        } else {
            if (bFirst == false) {
                return (bLower ? "lower" : "") + "( " + str + " ) LIKE " + (bLower ? "lower(" : "") + "'%" + escapeSqlLike(strValue) + "%'" + (bLower ? ")" : "") + " ESCAPE '\\'";
            } else {
                return (bLower ? "lower" : "") + "( " + str + " ) LIKE " + (bLower ? "lower(" : "") + "'" + escapeSqlLike(strValue) + "%'" + (bLower ? ")" : "") + " ESCAPE '\\'";
            }
        }
    }

    public static String buildDiacriticInstrCondition(String strField, String strValue, boolean bLower) {

        String strDiacritics = SmartBillPosPropertyConfig.configRoot;
        String[] arrStr = strDiacritics.split(",");
        for (String s : arrStr) {
            String arrStrTmp[] = s.split("#");
            if (arrStrTmp.length == 2) {
                strValue = strValue.replaceAll(arrStrTmp[0], arrStrTmp[1]);
            }
        }

        String str = "";
        arrStr = strDiacritics.split(",");
        for (String s : arrStr) {
            String arrStrTmp[] = s.split("#");
            if (arrStrTmp.length == 2) {
                if (str.length() == 0) {
                    str = " replace(" + strField + ",'" + arrStrTmp[0] + "','" + arrStrTmp[1] + "')";
                } else {
                    str = " replace(" + str + ",'" + arrStrTmp[0] + "','" + arrStrTmp[1] + "')";
                }
            }
        }
        // Only the INSTR expression is returned, with no comparison, so the caller supplies the
        // test on the position it yields. The value only has its quotes doubled, because INSTR
        // gives no special meaning to % or _.
        return "INSTR(" + (bLower ? "lower" : "") + "( " + str + " ) , " + (bLower ? "lower(" : "") + ("'" + strValue.replace("'", "''") + "'") + (bLower ? ")" : "") + " )";
    }

    public static Color brightenColor(Color color, double fraction) {

        // Each channel gains 255 * fraction and is capped at 255, and alpha is kept. For example,
        // (100, 150, 200) with fraction 0.2 gains 51 and becomes (151, 201, 251).
        int red = (int) Math.round(Math.min(255, color.getRed() + 255 * fraction));
        int green = (int) Math.round(Math.min(255, color.getGreen() + 255 * fraction));
        int blue = (int) Math.round(Math.min(255, color.getBlue() + 255 * fraction));

        int alpha = color.getAlpha();

        return new Color(red, green, blue, alpha);

    }

    public static Color brightenColorByConfig(Color color) {
        try {
            // The configured factor must be a numeric String, and the default "0.0" leaves the
            // color unchanged. Any failure, such as a parse or cast error, is logged and the
            // original color is returned.
            return brightenColor(color, Double.valueOf((String) SmartBillPos.propertyConfig.getConfigValue("color", "scaleFactor", "0.0")));
        } catch (Exception ex) {
            Logger.getLogger(TorveNix.class.getName()).log(Level.SEVERE, null, ex);
        }
        return color;
    }


}
