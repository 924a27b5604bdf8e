/*
 * Turns the workshop's master lists into one map of editable rows keyed by MasterKind, and sends
 * saves and deletes to the repository. Fabric types, colors and work costs are first packed into a
 * Triple because the typed combine overloads stop at five flows. save checks the trimmed values
 * against the rows currently held, so its duplicate check is only as fresh as that state. Both
 * kinds of write go through write, which clears the message on success and shows the text of a
 * licence refusal or a failed check.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.entities.FabricColor
import com.brarirex.data.entities.FabricType
import com.brarirex.data.entities.Inspector
import com.brarirex.data.entities.SizeItem
import com.brarirex.data.entities.Tailor
import com.brarirex.data.entities.WorkCost
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.deleteCatalogRow
import com.brarirex.data.repo.deleteInspector
import com.brarirex.data.repo.deleteTailor
import com.brarirex.data.repo.deleteWorkCost
import com.brarirex.data.repo.observeDesignItems
import com.brarirex.data.repo.observeSizes
import com.brarirex.data.repo.observeWorkCosts
import com.brarirex.data.repo.saveCatalogRow
import com.brarirex.data.repo.saveInspector
import com.brarirex.data.repo.saveTailor
import com.brarirex.data.repo.saveWorkCost
import com.brarirex.licence.LicenceRefused
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.screens.MasterRow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The master lists: each with its title and the labels of its one or two fields. */
enum class MasterKind(val title: String, val field: String, val field2: String?) {
    /**
     * field2 is the second value's label; for tailors and inspectors it is the code that save
     * checks for duplicates.
     */
    TAILOR("خیاط‌ها", "نام", "کد"),
    INSPECTOR("ناظرها", "نام", "کد"),
    DESIGN("طرح‌ها", "نام طرح", "کد طرح"),
    /**
     * A null field2 marks a one-field list; for these lists save checks duplicates by name only.
     */
    SIZE("سایزها", "سایز", null),
    FABRIC_TYPE("نوع پارچه", "نام", null),
    FABRIC_COLOR("رنگ‌ها", "نام", null),
    /**
     * For work costs the second field is the unit price, which save parses as a number.
     */
    WORK_COST("خرج کار", "عنوان", "قیمت هر عدد"),
}

/** The workshop's master data: tailors, inspectors and the pick lists orders are made from. */
class MasterDataViewModel(private val repo: Repo) : ViewModel() {
    /**
     * Tailors, inspectors and work costs are held as state so save and delete can find the full
     * entity by id without another query.
     */
    val tailors: StateFlow<List<Tailor>> = repo.observeTailors().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val inspectors: StateFlow<List<Inspector>> = repo.observeInspectors().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val workCosts: StateFlow<List<WorkCost>> = repo.observeWorkCosts().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** Each list's rows as the screen shows and edits them. */
    val rows: StateFlow<Map<MasterKind, List<MasterRow>>> = combine(
        tailors,
        inspectors,
        repo.observeDesignItems(),
        repo.observeSizes(),
        combine(repo.db.catalogDao().observeFabricTypes(), repo.db.catalogDao().observeFabricColors(), workCosts) { a, b, c -> Triple(a, b, c) },
    ) { t, i, d, s, (types, colors, costs) ->
        mapOf(
            MasterKind.TAILOR to t.map { MasterRow(it.id, "[${it.code}] ${it.name}", it.name, it.code) },
            MasterKind.INSPECTOR to i.map { MasterRow(it.id, "[${it.code}] ${it.name}", it.name, it.code) },
            MasterKind.DESIGN to d.map { MasterRow(it.id, if (it.code.isBlank()) it.title else "${it.title} (${it.code})", it.title, it.code) },
            MasterKind.SIZE to s.map { MasterRow(it.id, it.title, it.title) },
            MasterKind.FABRIC_TYPE to types.map { MasterRow(it.id, it.title, it.title) },
            MasterKind.FABRIC_COLOR to colors.map { MasterRow(it.id, it.title, it.title) },
            MasterKind.WORK_COST to costs.map { MasterRow(it.id, it.title, it.title, it.price.toString()) },
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /**
     * Null when there is nothing to show; write resets it after each successful save or delete.
     */
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    fun clearMessage() { _message.value = null }

    /** Saves a row of [kind]: a new one when [id] is 0, otherwise the row with that id. */
    fun save(kind: MasterKind, id: Long, value: String, value2: String) = write {
        // Values are trimmed before the checks, so surrounding spaces can neither pass the empty
        // check nor make a duplicate look different.
        val v = value.trim()
        val v2 = value2.trim()
        require(v.isNotEmpty()) { "${kind.field} خالی است." }
        // What the schema's unique indexes refuse: tailors and inspectors by code (an empty one too), the other lists by name.
        val byCode = kind == MasterKind.TAILOR || kind == MasterKind.INSPECTOR
        // Compares against every other row of the same kind; the id test lets an edited row keep
        // its own value. For example, two tailors with blank codes collide, because an empty code
        // equals an empty code.
        require(rows.value[kind].orEmpty().none { it.id != id && if (byCode) it.editValue2 == v2 else it.editValue == v }) { "ردیفی به این ${if (byCode) kind.field2 else kind.field} هست." }
        when (kind) {
            // Editing copies the held tailor so its other fields survive; when id is 0 or is not
            // found, a new Tailor is built from the name and code.
            MasterKind.TAILOR -> repo.saveTailor(tailors.value.firstOrNull { it.id == id }?.copy(name = v, code = v2) ?: Tailor(code = v2, name = v))
            MasterKind.INSPECTOR -> repo.saveInspector(inspectors.value.firstOrNull { it.id == id }?.copy(name = v, code = v2) ?: Inspector(code = v2, name = v))
            // A price that does not parse after digitsOnly is stored as 0, and id 0 is passed
            // through for a new row.
            MasterKind.WORK_COST -> repo.saveWorkCost(WorkCost(id = id, title = v, price = v2.digitsOnly().toLongOrNull() ?: 0L))
            else -> repo.saveCatalogRow(kind.name, id, v, v2)
        }
    }

    /**
     * Looks up the held entity by the row's id. If that entity is no longer held, tailor,
     * inspector and work-cost deletes do nothing; other lists pass the kind name, id and row value
     * to deleteCatalogRow.
     */
    fun delete(kind: MasterKind, row: MasterRow) = write {
        when (kind) {
            MasterKind.TAILOR -> tailors.value.firstOrNull { it.id == row.id }?.let { repo.deleteTailor(it) }
            MasterKind.INSPECTOR -> inspectors.value.firstOrNull { it.id == row.id }?.let { repo.deleteInspector(it) }
            MasterKind.WORK_COST -> workCosts.value.firstOrNull { it.id == row.id }?.let { repo.deleteWorkCost(it) }
            else -> repo.deleteCatalogRow(kind.name, row.id, row.editValue)
        }
    }

    /**
     * Runs block on viewModelScope. Only LicenceRefused and IllegalArgumentException, which
     * require throws, become the message; other exceptions are left to the scope.
     */
    private fun write(block: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                block()
                _message.value = null
            } catch (e: LicenceRefused) {
                _message.value = e.message
            } catch (e: IllegalArgumentException) {
                _message.value = e.message
            }
        }
    }
}
