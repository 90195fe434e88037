package store.collection;

/**
 * A list of strings that reports its changes to added listeners.
 */
@SuppressWarnings( "all" )
public interface StoreList
{
    boolean isEmpty();
    boolean contains( String value );

    void addListener( StoreListener listener );

    void clear();
    void remove();

    String get();

    int length();
}
