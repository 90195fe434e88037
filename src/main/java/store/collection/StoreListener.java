/*
 * Callback telling which StoreList changed and by which StoreAction.
 */
package store.collection;

@SuppressWarnings( "all" )
public interface StoreListener
{
    void onChanged(StoreList list, StoreAction action);
}
