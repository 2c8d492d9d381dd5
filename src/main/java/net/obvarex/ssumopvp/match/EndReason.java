/*
 * Reasons a match ends: end() silences FORCE_STOP and PLUGIN_DISABLE, and announces TIME_LIMIT as
 * a draw.
 */
package net.obvarex.ssumopvp.match;

public enum EndReason {
    OUT_OF_BOUNDS,
    QUIT,
    DEATH,
    TIME_LIMIT,
    COMMAND_LEAVE,
    FORCE_STOP,
    PLUGIN_DISABLE
}
