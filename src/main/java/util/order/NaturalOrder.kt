/*
 * Compares by each value's own compareTo; reversed() returns the matching reverse singleton.
 */
package util.order

import java.util.Comparator

internal object NaturalOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = a.compareTo(b)
    override fun reversed(): Comparator<Comparable<Any?>> = ReverseNaturalOrder
}
