package collection

import java.util.LinkedHashMap

/** A map that keeps its entries in order: insertion order, or access order when [accessOrder] is true. */
class OrderedMap<K, V>(accessOrder: Boolean) : LinkedHashMap<K, V>(16, 0.75f, accessOrder)
