package com.brarirex.data

/**
 * Finished stock grouped into folders by the category of its design. A design without a
 * category goes into the [OTHER] folder, which comes last.
 */
object StockFolders {

    const val OTHER = "سایر"

    /** One stock row: a design in one size. */
    data class Item(val name: String, val size: String, val qty: Int)

    /** [designs] counts distinct design names; [key] is the grouping key, see [keyOf]. */
    data class Folder(val name: String, val key: String, val designs: Int, val totalQty: Int)

    /** Design title → category, both trimmed; designs without a title or category are left out. */
    fun categoryMap(designs: List<Pair<String, String>>): Map<String, String> =
        designs.map { (title, category) -> title.trim() to category.trim() }
            .filter { (title, category) -> title.isNotEmpty() && category.isNotEmpty() }
            .toMap()

    /** The folder a design belongs to. */
    fun folderOf(design: String, categories: Map<String, String>): String =
        categories[design.trim()] ?: OTHER

    /** Folders compare without outer or repeated spaces and without case. */
    fun keyOf(folder: String): String = folder.trim().replace(SPACES, " ").lowercase()

    /** Folders named after the first spelling met, in name order with [OTHER] last. */
    fun folders(items: List<Item>, categories: Map<String, String>): List<Folder> =
        items.groupBy { keyOf(folderOf(it.name, categories)) }
            .map { (key, rows) ->
                Folder(
                    name = folderOf(rows.first().name, categories),
                    key = key,
                    designs = rows.map { it.name.trim() }.distinct().size,
                    totalQty = rows.sumOf { it.qty },
                )
            }
            .sortedWith(compareBy({ it.name == OTHER }, { it.name }))

    private val SPACES = Regex("\\s+")
}
