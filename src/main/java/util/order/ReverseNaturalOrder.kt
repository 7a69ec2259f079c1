package util.order

import java.util.Comparator

/**
 * Orders values descending by swapping compareTo's operands; reversed() returns NaturalOrder.
 */
internal object ReverseNaturalOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any?>> = NaturalOrder
}
