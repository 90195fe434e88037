/*
 * Contract for a listener-aware list of strings with capacity, addition, removal and reading.
 */
package store.collection;

@SuppressWarnings( "all" )
public interface StoreList
{
    boolean isEmpty();
    boolean contains( String value );
    boolean isFull();

    void addListener( StoreListener listener );

    boolean add( String value );
    void clear();
    void remove();

    String get();

    int length();
}
