/*
 * Lets a tailor pick who they are from a list of names, saves that choice, and then shows their
 * current assignments, what they finished this week and their score. The saved label is read
 * through the settings composition local and held in remembered state. A LaunchedEffect pushes it
 * into the view model, whose ui state then decides which list rows appear. The picker dialog
 * writes a new choice back to both the settings and the state, which starts the same path again.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brarirex.prefs.LocalSettings
import com.brarirex.prefs.WorkerPrefs
import com.brarirex.ui.platform.AppAlertDialog
import com.brarirex.ui.vm.MyWorkViewModel

/**
 * شاشة «عملي» — للخياط: العمل المُسند حالياً + ما تم هذا الأسبوع + تقييمه.
 * الهوية أولاً: الخياط يختار اسمه من قائمة الخياطين.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyWorkScreen(
    vm: MyWorkViewModel,
    tailorLabels: List<String>,
    onBack: () -> Unit,
) {
    // The same settings object is used to read the saved label at start and to write it when a
    // name is picked.
    val settings = LocalSettings.current
    val ui by vm.ui.collectAsState()
    // Passed unchanged to every AssignmentItem, so each row can look up its order's design code.
    val designCodeByOrder by vm.designCodeByOrder.collectAsState()

    // The MutableState object is kept apart from the delegated var below because PickerButtonItem
    // is given the state itself and sets it to open the dialog. Both names read and write one
    // value.
    val pickerOpenState = remember { mutableStateOf(false) }
    var pickerOpen by pickerOpenState
    // The saved label is read only on first composition, since remember has no key. After that it
    // changes only through the picker.
    var myLabel by remember { mutableStateOf(WorkerPrefs.myLabel(settings)) }

    // يُحدّث الواجهة عند تحميل/تغيير الاسم.
    LaunchedEffect(myLabel) { vm.setLabel(myLabel) }

    if (pickerOpen) {
        AppAlertDialog(
            onDismissRequest = { pickerOpen = false },
            title = { BiText("من أنت؟ · من هستی؟") },
            text = {
                if (tailorLabels.isEmpty()) {
                    // With no names there is nothing to choose, so the dialog offers only its
                    // close button.
                    Text("هنوز خیاطی در «اطلاعات پایه» ثبت نشده.")
                } else {
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        items(tailorLabels, key = { it }) { label ->
                            val initial = WorkerPrefs.initials(label)
                            ListItem(
                                leadingContent = { AppIcon(Icons.Filled.Badge, initial) },
                                headlineContent = { BiText("$label · $initial") },
                                modifier = Modifier
                                    .animateItem()
                                    .clickable {
                                        // The choice is saved before the state changes. Updating
                                        // myLabel restarts the LaunchedEffect above, which passes
                                        // the new label to the view model.
                                        WorkerPrefs.setMyLabel(settings, label)
                                        myLabel = label
                                        pickerOpen = false
                                    },
                            )
                        }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { pickerOpen = false }) { BiText("بستن · بستن") } },
        )
    }

    Scaffold(topBar = {
        TopAppBar(
            title = { BiText("عملي · کارم", titleStyle = MaterialTheme.typography.titleMedium) },
            navigationIcon = { BackNavigationIcon(onBack) },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface),
        )
    }) { pad ->
        LazyColumn(
            Modifier.padding(pad).fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Identity comes from the view model's ui state, not from myLabel, so this branch
            // follows whatever setLabel produced.
            if (!ui.identified) {
                item { ScreenHeader("هویت نیاز دارد", "هویت لازم دارد") }
                item { PickerButtonItem(pickerOpenState)(this) }
            } else {
                item { IdentifiedHeader(ui) }

                item { ScreenHeader("۱) کار در جریان · کار جاری", "کار تحت سرپرستی فعلی") }
                if (ui.inProgress.isEmpty()) {
                    item {
                        Text(
                            "کار تحت سرپرستی فعلی · فعلاً کاری برایتان تحویل نشده · فعلا هیچ کاری تو کارت نیست",
                            style = MaterialTheme.typography.bodyLarge,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                } else items(ui.inProgress, key = { "p-${it.id}" }) { a ->
                    AssignmentItem(a, designCodeByOrder)
                }

                // Unlike the in-progress section, this section has no placeholder and is left out
                // entirely when empty.
                if (ui.doneThisWeek.isNotEmpty()) {
                    item { ScreenHeader("۲) انجام‌شده این هفته · این هفته کرده", "تحویل‌داده‌شده‌های این هفته") }
                    items(ui.doneThisWeek, key = { "d-${it.id}" }) { a ->
                        AssignmentItem(a, designCodeByOrder)
                    }
                }

                // The score card is shown only when the view model supplies a score.
                ui.score?.let { s ->
                    item { TailorScoreCard(s) }
                }

                // Reopens the picker so the tailor can switch to another name.
                item { MyWorkFooter(onChange = { pickerOpen = true }) }
            }
        }
    }
}
