package uz.hilal.ebook.adapter;

/**
 * Extends BookClickListener with onRecentKey and onSwitch, neither of which carries a media item.
 */
public interface BookClickListenerLast extends BookClickListener {
    void onRecentKey();

    void onSwitch(boolean status);
}
