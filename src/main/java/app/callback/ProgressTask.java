package app.callback;

/**
 * A task that reports how far it got; listeners hear each step and the error that ends it.
 */
public final class ProgressTask {
    /**
     * No instances; the class only holds the Listener interface.
     */
    private ProgressTask() {
    }

    public interface Listener {
        void onProgress(int rate);

        void onError(Exception e);
    }
}
