package net.obvarex.ssumopvp.util;

import java.util.Locale;

public final class TimeUtil {

    private TimeUtil() {
    }

    /**
     * Minutes and seconds, each zero-padded to two digits: 90 gives "01:30".
     */
    public static String format(int seconds) {
        int safe = Math.max(0, seconds);
        return String.format(Locale.ROOT, "%02d:%02d", safe / 60, safe % 60);
    }

    /**
     * Accepts "5m", "300s", "05:00" and plain digits as seconds. Any other text throws, which
     * SSumoCommand turns into the invalid-time message.
     */
    public static int parseSeconds(String input) {
        String text = input.trim().toLowerCase(Locale.ROOT);
        if (text.matches("\\d+:\\d{1,2}")) {
            String[] parts = text.split(":");
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        }
        if (text.matches("\\d+m")) {
            return Integer.parseInt(text.substring(0, text.length() - 1)) * 60;
        }
        if (text.matches("\\d+s?")) {
            return Integer.parseInt(text.replace("s", ""));
        }
        throw new IllegalArgumentException("Invalid time: " + input);
    }
}
