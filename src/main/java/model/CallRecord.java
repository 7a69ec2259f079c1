package model;

/** The current SIP call: number, start time (seconds) and state. */
public class CallRecord {
    public String number;
    public long startTime;
    public int state;

    public String getNumber() {
        return number;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }
}
