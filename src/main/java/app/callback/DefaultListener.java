/*
 * Supplies no-op progress and error callbacks for ProgressTask listeners; subclasses override
 * either as needed.
 */
package app.callback;

public abstract class DefaultListener implements ProgressTask.Listener {
    @Override
    public void onProgress(int rate) {
    }

    @Override
    public void onError(Exception e) {
    }
}
