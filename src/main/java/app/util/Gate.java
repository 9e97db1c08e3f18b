package app.util;

public class Gate {

    public boolean clicked;

    public Gate() {
        // A new Gate always starts with clicked false.
        reset();
    }

    public void reset() {
        clicked = false;
    }

    public boolean canClick() {
        return !clicked;
    }
}
