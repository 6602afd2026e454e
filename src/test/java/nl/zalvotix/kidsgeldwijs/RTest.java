/*
 * Reflection tests over the generated R classes. They check that app ids have a shared top byte
 * and a distinct type byte per nested class, and that each library R mirrors the app R field for
 * field. They also check that every styleable index selects its named attr. The fields helper
 * flattens an R into "type.field" keys, which the comparison test relies on.
 */
package nl.zalvotix.kidsgeldwijs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;

public class RTest {
    private static final Class<?>[] LIBRARIES = {
        android.support.v4.R.class,
        com.google.android.gms.ads.R.class,
        com.google.android.gms.appindexing.R.class
    };

    @Test
    public void appIdsArePackageTypeAndEntry() throws Exception {
        Map<Integer, String> typeOwners = new HashMap<>();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // styleable holds int[] arrays and index positions, not resource ids, so the byte
            // checks below would fail on it.
            if (type == R.styleable.class) {
                continue;
            }
            Field[] fields = type.getDeclaredFields();
            assertTrue(type.getSimpleName() + " is empty", fields.length > 0);
            // The first field sets the type byte that every other field in this class must share,
            // e.g. 0x7f030001 gives 0x03.
            int typeByte = (fields[0].getInt(null) >> 16) & 0xff;
            // HashMap.put returns the previous owner, so a non-null result means two nested
            // classes use one type byte.
            assertNull(type.getSimpleName() + " shares its type byte",
                    typeOwners.put(typeByte, type.getSimpleName()));
            Map<Integer, String> seen = new HashMap<>();
            for (Field field : fields) {
                String name = type.getSimpleName() + "." + field.getName();
                int id = field.getInt(null);
                assertEquals(name + " package", 0x7f, id >>> 24);
                assertEquals(name + " type byte", typeByte, (id >> 16) & 0xff);
                // Ids must be unique within a type; across types the differing type byte already
                // keeps them apart.
                assertNull(name + " repeats an id", seen.put(id, name));
            }
        }
    }

    @Test
    public void libraryRsMatchTheAppR() throws Exception {
        Map<String, Field> app = fields(R.class);
        for (Class<?> library : LIBRARIES) {
            Map<String, Field> fields = fields(library);
            // The names must match exactly, so a library missing or adding any resource fails here
            // before values are compared.
            assertEquals(library.getName(), app.keySet(), fields.keySet());
            for (Map.Entry<String, Field> entry : fields.entrySet()) {
                String name = library.getName() + "." + entry.getKey();
                Field field = entry.getValue();
                Object expected = app.get(entry.getKey()).get(null);
                // Styleable arrays are compared by content, since equals on arrays compares
                // identity.
                if (expected instanceof int[]) {
                    assertArrayEquals(name, (int[]) expected, (int[]) field.get(null));
                } else {
                    assertEquals(name, expected, field.get(null));
                }
                // Non-styleable library fields must not be final. Styleable fields are exempt.
                if (!entry.getKey().startsWith("styleable.")) {
                    assertFalse(name + " is final", Modifier.isFinal(field.getModifiers()));
                }
            }
        }
    }

    @Test
    public void styleableIndexesPointAtTheirAttrs() throws Exception {
        Class<?>[] all = new Class<?>[LIBRARIES.length + 1];
        all[0] = R.class;
        System.arraycopy(LIBRARIES, 0, all, 1, LIBRARIES.length);
        // Index 0 is the app R, followed by each library, so all four are checked the same way.
        for (Class<?> r : all) {
            Class<?> styleable = Class.forName(r.getName() + "$styleable");
            Class<?> attr = Class.forName(r.getName() + "$attr");
            int checked = 0;
            for (Field index : styleable.getDeclaredFields()) {
                // Skips the int[] arrays themselves and keeps only the index fields.
                if (index.getType() != int.class) {
                    continue;
                }
                // A limit of 2 splits at the first underscore only, so "AdsAttrs_adUnitId" gives
                // the array "AdsAttrs" and attr "adUnitId", even if the attr name has underscores.
                String[] parts = index.getName().split("_", 2);
                int[] array = (int[]) styleable.getField(parts[0]).get(null);
                assertEquals(r.getName() + ".styleable." + index.getName(),
                        attr.getField(parts[1]).getInt(null), array[index.getInt(null)]);
                checked++;
            }
            // Guards against passing vacuously when a styleable class has no index fields.
            assertTrue(r.getName() + " has no styleable indexes", checked > 0);
        }
    }

    private static Map<String, Field> fields(Class<?> r) {
        // The TreeMap keeps keys sorted, so the loops run in a fixed order and failures appear in
        // the same order every run.
        Map<String, Field> fields = new TreeMap<>();
        for (Class<?> type : r.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                fields.put(type.getSimpleName() + "." + field.getName(), field);
            }
        }
        return fields;
    }
}
