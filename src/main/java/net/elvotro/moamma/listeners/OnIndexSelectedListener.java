package net.elvotro.moamma.listeners;

/**
 * Callback invoked when an item is selected.
 */
public interface OnIndexSelectedListener {

    /**
     * Called when the item is selected.
     *
     * @param index Index of the item currently selected
     */
    public void onIndexSelected(int index);

}
