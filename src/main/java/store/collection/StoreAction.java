/*
 * Kinds of change a StoreList reports to its listeners.
 */
package store.collection;

@SuppressWarnings( "all" )
public enum StoreAction
{

    Add,
    Remove,
    RemoveAll,
    Update
}
