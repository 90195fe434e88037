/*
 * Stand-in for an outside hook that SplashActivity_.onCreate calls first with the launcher activity.
 * Its class is not in the tree nor in any library, and its body is not to be recovered. Its caller
 * passes the activity and reads nothing back, and nothing in the app's code branches on it, so this
 * stand-in adds no behaviour (and no check that the code does not show). It takes an Object: Robolectric
 * loads the kotlin package outside its sandbox, where the sandbox's Activity class is not seen.
 */
package kotlin;

public final class lkhgaakajshshjkkhgk {

    private lkhgaakajshshjkkhgk() {
    }

    public static void a(Object activity) {
    }
}
