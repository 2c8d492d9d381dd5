/*
 * Plain mutable holder of the last finished match's arena, player names, elapsed time and end
 * reason.
 */
package net.obvarex.ssumopvp.match;

/**
 * The last finished match, as the last_* placeholders show it. The defaults answer before any
 * match has ended.
 */
public class MatchResult {

    private String arena = "-";
    private String winner = "-";
    private String loser = "-";
    /**
     * Held as ready text in the mm:ss form of TimeUtil.format, not as a number of seconds.
     */
    private String elapsed = "00:00";
    /**
     * FORCE_STOP is what %ssumopvp_last_reason% reports before any match has ended.
     */
    private EndReason reason = EndReason.FORCE_STOP;

    public String getArena() {
        return arena;
    }

    public void setArena(String arena) {
        this.arena = arena;
    }

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public String getLoser() {
        return loser;
    }

    public void setLoser(String loser) {
        this.loser = loser;
    }

    public String getElapsed() {
        return elapsed;
    }

    public void setElapsed(String elapsed) {
        this.elapsed = elapsed;
    }

    public EndReason getReason() {
        return reason;
    }

    public void setReason(EndReason reason) {
        this.reason = reason;
    }
}
