package entitlements.store;

/**
 * A store handler.
 */
public interface StoreHandler
{
}
