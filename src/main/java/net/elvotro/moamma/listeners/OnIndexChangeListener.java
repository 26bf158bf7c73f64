package net.elvotro.moamma.listeners;

/**
 * Callback invoked when an index has changed.
 */
public interface OnIndexChangeListener {

    /**
     * Called when the index has changed.
     *
     * @param index Index of the item that has been changed.
     */
    public void onIndexChanged(int index);
}
