package collection

interface CollectionFactory {
    fun create(): Any
}
