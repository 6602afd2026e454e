/*
 * Prints resource ids from the app's R and the ads library's R so their values can be compared by
 * eye. Each line shows the same resource name read through both classes, plus one attr id looked
 * up through a styleable array.
 */
import nl.zalvotix.kidsgeldwijs.R;

/** A caller compiled against the built classes: prints ids from the app's R and a library's R. */
public class ResourceIds {
    public static void main(String[] args) {
        System.out.println(R.class.getName() + ":");
        print("layout/activity_main", R.layout.activity_main);
        print("string/app_name", R.string.app_name);
        print("drawable/ic_launcher", R.drawable.ic_launcher);
        System.out.println(com.google.android.gms.ads.R.class.getName() + ":");
        print("layout/activity_main", com.google.android.gms.ads.R.layout.activity_main);
        print("string/app_name", com.google.android.gms.ads.R.string.app_name);
        print("drawable/ic_launcher", com.google.android.gms.ads.R.drawable.ic_launcher);
        System.out.println("R.styleable.AdsAttrs[R.styleable.AdsAttrs_adUnitId]:");
        // The styleable index picks the AdsAttrs slot for adUnitId, so the printed value is an
        // attr id rather than an array position.
        print("attr/adUnitId", R.styleable.AdsAttrs[R.styleable.AdsAttrs_adUnitId]);
    }

    private static void print(String name, int id) {
        // %08x zero-pads to eight hex digits, so the package, type and entry bytes stay aligned.
        System.out.printf("  %s = 0x%08x%n", name, id);
    }
}
