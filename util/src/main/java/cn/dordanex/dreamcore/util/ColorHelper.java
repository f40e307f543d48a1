package cn.dordanex.dreamcore.util;

import java.util.Locale;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 颜色代码工具
 */
public final class ColorHelper {
    private static final Pattern COLOR_CODE = Pattern.compile("&([0-9a-fk-orx])", Pattern.CASE_INSENSITIVE);

    private ColorHelper() {
    }

    /**
     * "&a" and the other '&' colour and format codes become the server's '§' codes; null gives "".
     */
    @NotNull
    public static String parse(@Nullable String text) {
        if (text == null) {
            return "";
        }
        return COLOR_CODE.matcher(text).replaceAll(m -> "§" + m.group(1).toLowerCase(Locale.ROOT));
    }
}
