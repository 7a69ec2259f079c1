/*
 * Checks that NaturalOrder sorts strings ascending by compareTo, that ReverseNaturalOrder sorts
 * them descending, and that reversed() on either returns the other's single instance.
 */
package util.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class NaturalOrderTest {

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void ordersByCompareToAndItsReverse() {
        List values = new ArrayList(Arrays.asList("pear", "apple", "fig"));
        // The raw list and casts let these comparators sort strings without matching generic
        // element types.
        values.sort((Comparator) NaturalOrder.INSTANCE);
        assertEquals(Arrays.asList("apple", "fig", "pear"), values);
        values.sort((Comparator) ReverseNaturalOrder.INSTANCE);
        assertEquals(Arrays.asList("pear", "fig", "apple"), values);

        assertSame(ReverseNaturalOrder.INSTANCE, NaturalOrder.INSTANCE.reversed());
        assertSame(NaturalOrder.INSTANCE, ReverseNaturalOrder.INSTANCE.reversed());
    }
}
