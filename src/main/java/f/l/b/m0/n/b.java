package f.l.b.m0.n;

/**
 * Where the app was started from when a screen opens without a live main screen; PushUserListActivity
 * sets 2 (a push). DMGT.I0 reads it when such a screen closes.
 */
public class b {

    public static final int FROM_PUSH = 2;

    public static int a;

    public static void b(int from) {
        a = from;
    }
}
