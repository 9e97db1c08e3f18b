package app.util;

public class Gate {

    public boolean canUnlock;

    public Gate() {
        // A new Gate always starts with canUnlock false.
        reset();
    }

    public void reset() {
        canUnlock = false;
    }

    public boolean isUnlocked() {
        return !canUnlock;
    }
}
