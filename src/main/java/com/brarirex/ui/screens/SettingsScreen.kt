/*
 * Builds the settings screen as one scrolling column of cards inside a Scaffold. Each setting is
 * read once into remembered Compose state and written back through CompanyPrefs, SalePrefs or
 * AppLock when the user acts on it. Backup, restore, CSV export and the full reset go through
 * BackupViewModel, either after a system file dialog returns a URI or after a confirmation dialog.
 * The PIN and reset dialogs are composed before the Scaffold whenever their show flags are true.
 * Three permission flags decide which cards appear, and stamp() at the end names the exported CSV
 * files.
 */
package com.brarirex.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.brarirex.licence.LicenceGate
import com.brarirex.licence.LicenceStatus
import com.brarirex.prefs.CompanyPrefs
import com.brarirex.prefs.LocalSettings
import com.brarirex.prefs.SalePrefs
import com.brarirex.ui.components.AccountCard
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppVersionCard
import com.brarirex.ui.components.CapitalTopUpCard
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.vm.AuthViewModel
import com.brarirex.ui.vm.BackupViewModel
import com.brarirex.ui.vm.FinanceViewModel
import com.brarirex.util.AppLock
import com.brarirex.ui.theme.AppColors
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shown as text in the support card and also used to build the mailto URI, so the displayed and
 * the opened address come from this one value.
 */
private const val SUPPORT_EMAIL = "support@mail.example"

/**
 * Takes the three view models it reads and drives, three permission flags that show or hide cards,
 * and navigation callbacks. The screen does no navigation itself; it only calls these lambdas from
 * buttons.
 */
@Composable
fun SettingsScreen(
    authVm: AuthViewModel,
    backupVm: BackupViewModel,
    financeVm: FinanceViewModel,
    canManageMaster: Boolean,
    canBackup: Boolean,
    canResetData: Boolean,
    onGoMaster: () -> Unit,
    onGoSelfTest: () -> Unit,
    onGoSampleWorkshop: () -> Unit,
    onGoUsers: () -> Unit,
    onGoLicence: () -> Unit,
    onLoggedOut: () -> Unit,
    onBack: () -> Unit,
) {
    val authUi by authVm.ui.collectAsState()
    val backupUi by backupVm.ui.collectAsState()
    // The context is passed to the launcher callbacks, to every AppLock call and to startActivity
    // for the mail intent.
    val context = LocalContext.current
    // settings comes from a composition local and is the handle that every CompanyPrefs and
    // SalePrefs read and write below receives.
    val settings = LocalSettings.current

    // «موجودی می‌تواند منفی شود؟»
    var allowNegative by remember { mutableStateOf(SalePrefs.allowNegativeStock(settings)) }

    // ── پشتیبانی/بکاپ (فایل بکاپ + خروجی‌های اکسل) ─────────────────────
    val backupSaver = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("application/octet-stream")
    ) { uri -> uri?.let { backupVm.backupTo(context, it) } }
    // OpenDocument returns the picked file's URI, or null when the user cancels. The let call
    // makes a cancel do nothing, the same as in the other three launchers.
    val restorePicker = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri -> uri?.let { backupVm.restoreFrom(context, it) } }
    // خروجی‌های اکسل (CSV در اکسل باز می‌شود) — برای بایگانی/حسابداری
    val exportOrders = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("text/csv")
    ) { uri -> uri?.let { backupVm.exportOrdersCsv(context, it) } }
    // Orders and transactions each need their own launcher because a launcher's callback is fixed
    // when it is registered. Only the suggested file name is supplied later, at launch time.
    val exportTx = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("text/csv")
    ) { uri -> uri?.let { backupVm.exportTransactionsCsv(context, it) } }

    // ── قفل رمزی برنامه (PIN قفل سطح «برنامه»، متفاوت از رمز ورود) ──────
    val appLock = remember { mutableStateOf(AppLock.isPinSet(context)) }
    // appLock is kept as a whole MutableState so it can be passed on to the button label, while
    // appLockSet delegates to the same state here. It starts from AppLock.isPinSet and is then
    // updated by hand after each set or clear, not read again.
    var appLockSet by appLock
    // While this flag is true, the PIN dialog is composed ahead of the Scaffold and shows above
    // the screen.
    var showPinDialog by remember { mutableStateOf(false) }
    if (showPinDialog) {
        // pin is remembered inside the if, so closing the dialog discards it and each opening
        // starts with an empty field.
        var pin by remember { mutableStateOf("") }
        // Saving writes the PIN through AppLock, marks the lock as set and closes the dialog. The
        // save button stays disabled until the field holds at least 4 characters.
        AlertDialog(
            onDismissRequest = { showPinDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        AppLock.setPin(context, pin)
                        appLockSet = true
                        showPinDialog = false
                    },
                    enabled = pin.length >= 4
                ) { Text("ذخیرهٔ رمز") }
            },
            dismissButton = { TextButton(onClick = { showPinDialog = false }) { Text("انصراف") } },
            title = {
                Text(
                    if (appLockSet) "تغییرِ رمزِ قفلِ برنامه" else "گذاشتنِ رمزِ قفلِ برنامه"
                )
            },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        "با این رمز، هر بار که برنامه باز می‌شود رمزِ عددی خواسته می‌شود. این رمز جدا از رمزِ ورودِ هر نفر است.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                    // Each edit goes through digitsOnly and is then cut to its first 8 characters.
                    // With the 4-character minimum on save, a stored PIN is 4 to 8 characters
                    // long; if ten characters survive digitsOnly, only the first eight are kept.
                    OutlinedTextField(
                        value = pin,
                        onValueChange = { pin = digitsOnly(it).take(8) },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("رمزِ قفل") },
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        singleLine = true
                    )
                }
            }
        )
    }

    // پاک‌کردن کلِ اطلاعات (خطرناک؛ فقط مدیر، فقط با تأیید متنی + دکمهٔ غیرفعال در زدن دوباره)
    val resetWorking by backupVm.working.collectAsState()
    // Only the danger-zone button sets this flag to true.
    var showResetDialog by remember { mutableStateOf(false) }
    if (showResetDialog) {
        // typed lives inside the if, so the confirmation text is cleared every time the dialog
        // closes.
        var typed by remember { mutableStateOf("") }
        // The phrase from BackupViewModel is both the field's label and the exact text the user
        // must type.
        val phrase = backupVm.resetPhrase
        // While resetWorking is true, the outside tap, the cancel button and the text field are
        // all disabled, so the dialog cannot be left in the middle of a reset. Confirm needs
        // typed.trim() to equal the phrase, so surrounding spaces are ignored but any other
        // difference keeps it disabled. After confirm, the dialog closes only through the lambda
        // handed to resetAll.
        AlertDialog(
            onDismissRequest = { if (!resetWorking) showResetDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        backupVm.resetAll(context) { showResetDialog = false }
                    },
                    enabled = typed.trim() == phrase && !resetWorking,
                    colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error)
                ) { Text("پاک‌کردن") }
            },
            dismissButton = {
                TextButton(onClick = { showResetDialog = false }, enabled = !resetWorking) { Text("انصراف") }
            },
            title = { Text("پاک‌کردنِ کلِ اطلاعات") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(
                        "این کار برگشت ندارد.",
                        color = MaterialTheme.colorScheme.error,
                        fontWeight = FontWeight.SemiBold
                    )
                    // These texts only describe what is erased, what is kept and the automatic
                    // backup taken first. Nothing on this screen enforces them, so they must be
                    // kept in line with what resetAll actually does.
                    Text(
                        "پاک می‌شود: سفارش‌ها و مراحلشان، فروش‌ها، خریدها، دفتر کل، اسناد، انبار مواد و محصول، حضور و غیاب، و عکس‌ها. شمارهٔ سفارش هم از ۱ شروع می‌شود.",
                        style = MaterialTheme.typography.bodySmall
                    )
                    Text(
                        "می‌ماند: خیاط‌ها، ناظرها، کارکنان، پارچه‌ها، رنگ‌ها، سایزها، طرح‌ها، خرج‌کارها، و مشتری‌ها با اندازه‌هایشان.",
                        style = MaterialTheme.typography.bodySmall
                    )
                    Text(
                        "پیش از پاک‌کردن، یک پشتیبانِ کامل خودکار در Downloads/KhayatYar نوشته می‌شود. اگر آن نوشته نشود، هیچ چیزی پاک نمی‌شود.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                    // Disabled while the reset runs, so the confirmed text cannot change under it.
                    OutlinedTextField(
                        value = typed,
                        onValueChange = { typed = it },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !resetWorking,
                        label = { Text(phrase) },
                        singleLine = true
                    )
                }
            }
        )
    }

    // The column applies the Scaffold's inner padding first and then 16 dp of its own inside the
    // scroll area, with 12 dp between cards.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("تنظیمات") },
                navigationIcon = SettingsBackButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "بازگشت") },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface),
            )
        }
    ) { pad ->
        Column(
            Modifier.padding(pad).fillMaxSize()
                .verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // ── اشتراک/لایسنس ───────────────────────────────────────────
            val licenceStatus by LicenceGate.status.collectAsState()
            AppCard {
                SectionTitle("اشتراک")
                // Copying the delegated licenceStatus into a local val lets the is checks below
                // smart-cast st; a by-delegated property cannot be smart-cast.
                val st = licenceStatus
                // Any status other than Licensed or TrialActive falls to the else branches for
                // both the text and the colour. Such a status therefore shows as "activation
                // required" in the error colour.
                Text(
                    when {
                        // A lifetime licence shows the permanent label. Otherwise the expiry is
                        // shown through formatDateOnly(st.expiresAt).
                        st is LicenceStatus.Licensed -> "فعّال — ${if (st.lifetime) "لایسنس دائمی" else "تا ${formatDateOnly(st.expiresAt)}"}"
                        st is LicenceStatus.TrialActive -> "دوره‌آزمایشی — ${st.daysLeft} روز مانده"
                        else -> "فعّال‌سازی لازم است"
                    },
                    fontWeight = FontWeight.Bold,
                    color = when (st) {
                        is LicenceStatus.Licensed -> AppColors.Success
                        is LicenceStatus.TrialActive -> MaterialTheme.colorScheme.primary
                        else -> MaterialTheme.colorScheme.error
                    }
                )
                // The licence button sits outside every permission check, so every user sees it.
                OutlinedButton(
                    onClick = onGoLicence,
                    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp)
                ) { Text("لایسنس") }
            }

            // ── مدیریت اصلی (فقط مدیر) ──────────────────────────────────
            if (canManageMaster) {
                AppCard {
                    SectionTitle("مدیریت اصلی")
                    Text(
                        "نام‌ها، نام شرکت، و تاریخچهٔ فعالیت.",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    OutlinedButton(
                        onClick = onGoMaster,
                        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp)
                    ) { Text("اطلاعات پایه") }
                }
            }

            // ── هویت شرکت (چاپ روی رسید/فکتور) — فقط مدیر ──────────────
            if (canManageMaster) {
                // The four company fields are read once, when this block enters composition, and
                // are then held as local edits. Nothing is written until Save is pressed.
                var cName by remember { mutableStateOf(CompanyPrefs.name(settings)) }
                var cPhone by remember { mutableStateOf(CompanyPrefs.phone(settings)) }
                var cAddress by remember { mutableStateOf(CompanyPrefs.address(settings)) }
                var cLogo by remember { mutableStateOf(CompanyPrefs.logo(settings)) }
                var saved by remember { mutableStateOf(false) }
                AppCard {
                    SectionTitle("هویت شرکت")
                    Text(
                        "در بالای رسید و فاکتور چاپی نمایش داده می‌شود.",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    OutlinedTextField(
                        value = cName, onValueChange = { cName = it },
                        label = { Text("نام شرکت") }, singleLine = true, modifier = Modifier.fillMaxWidth()
                    )
                    OutlinedTextField(
                        value = cPhone, onValueChange = { cPhone = it },
                        label = { Text("شماره تماس") }, singleLine = true, modifier = Modifier.fillMaxWidth()
                    )
                    OutlinedTextField(
                        value = cAddress, onValueChange = { cAddress = it },
                        label = { Text("آدرس") }, modifier = Modifier.fillMaxWidth(), minLines = 1
                    )
                    OutlinedTextField(
                        value = cLogo, onValueChange = { cLogo = it },
                        label = { Text("لوگو") },
                        placeholder = { Text("https://...") },
                        singleLine = true, modifier = Modifier.fillMaxWidth()
                    )
                    // Save writes all four values in turn and then sets saved. It is disabled
                    // while the name is blank, but phone, address and logo may be saved empty.
                    Button(
                        onClick = {
                            CompanyPrefs.setName(settings, cName)
                            CompanyPrefs.setPhone(settings, cPhone)
                            CompanyPrefs.setAddress(settings, cAddress)
                            CompanyPrefs.setLogo(settings, cLogo)
                            saved = true
                        },
                        enabled = cName.isNotBlank(),
                        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp)
                    ) { Text("ذخیره") }
                    // The confirmation appears after a save and stays for as long as this block
                    // remains composed.
                    if (saved) {
                        Text(
                            "ذخیره شد.",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }
            }

            // ── تزریق سرمایه (افزایش سرمایه) ────────────────────────────
            CapitalTopUpCard(financeVm)

            // ── سیاست موجودی عام ────────────────────────────────────────
            AppCard {
                SectionTitle("سیاست موجودی")
                Row(
                    Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // weight(1f) lets the question take the remaining width and wrap, so the
                    // switch keeps its own size at the row's end.
                    Text(
                        text = "موجودی می‌تواند منفی شود؟",
                        modifier = Modifier.weight(1f),
                    )
                    // A toggle updates the on-screen state and writes SalePrefs in the same step.
                    // The stored preference therefore matches the switch after each change made
                    // here.
                    Switch(
                        checked = allowNegative,
                        onCheckedChange = {
                            allowNegative = it
                            SalePrefs.setAllowNegativeStock(settings, it)
                        },
                    )
                }
                // The hint follows allowNegative. When true, it says sales go ahead and stock may
                // go negative; when false, it says a sale stops when stock is short.
                Text(
                    if (allowNegative)
                        "فروش بدون محدودیت موجودی انجام می‌شود (محصول یا مواد مصرفی منفی می‌روند)."
                    else
                        "اگر موجودیِ کافی نباشد، فروش متوقف می‌شود.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            // ── قفل سطح «برنامه» با PIN (اختیاری) ───────────────────────
            AppCard {
                SectionTitle("قفل برنامه")
                Text(
                    "وقتی فعّال است، هر بار که برنامه باز می‌شود PIN عددی خواسته می‌شود. رمزِ جدا از PINِ ورودِ هر نفر است.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                // One dialog serves both to set a first PIN and to change an existing one; its
                // title picks between the two from appLockSet.
                Button(
                    onClick = { showPinDialog = true },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp)
                ) { AppLockButtonLabel(appLock) }
                // The remove button appears only while a PIN is set. It clears the PIN through
                // AppLock and resets appLockSet, so the button disappears on the next
                // recomposition.
                if (appLockSet) {
                    OutlinedButton(
                        onClick = {
                            AppLock.clearPin(context)
                            appLockSet = false
                        },
                        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp)
                    ) { Text("برداشتنِ قفل") }
                }
            }

            // ── تهیهٔ نسخهٔ پشتیبان و بازیابی (فقط مدیر) ───────────────
            if (canBackup) {
                AppCard {
                    SectionTitle("تهیهٔ نسخهٔ پشتیبان و بازیابی")
                    Text(
                        "با رمزِ قوی رمزگذاری می‌شود؛ برای بازیابی همان رمز لازم است.",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // The suggested file name comes from BackupViewModel. The system save dialog
                    // then returns the chosen URI to backupSaver's callback, which passes it to
                    // backupTo.
                    Button(
                        onClick = { backupSaver.launch(backupVm.newBackupFileName()) },
                        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp)
                    ) { Text("تهیهٔ نسخهٔ پشتیبان") }
                    OutlinedButton(
                        onClick = {
                            restorePicker.launch(
                                arrayOf("application/octet-stream", "application/json",
                                    "text/plain", "*/*")
                            )
                        },
                        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp)
                    ) { Text("بازیابی") }

                    // ── خروجی‌های اکسل (CSV) — فقط خواندنی، برای بایگانی/حسابداری ──
                    Text(
                        "خروجی CSV که در اکسل باز می‌شود. فقط برای ذخیره/حسابداری است و برنامه آن را **بازنمی‌گرداند** — بازیابی فقط با فایل بکاپ رمزدار انجام می‌شود.",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // The two export buttons share the row equally through weight(1f), with an 8
                    // dp gap. Each file name is a fixed prefix plus stamp(), taken at the moment
                    // of the tap.
                    Row(Modifier.fillMaxWidth()) {
                        OutlinedButton(
                            { exportOrders.launch("khayatyar-orders-${stamp()}.csv") },
                            Modifier.weight(1f).heightIn(min = 48.dp)
                        ) { Text("خروجیِ سفارش‌ها") }
                        Spacer(Modifier.width(8.dp))
                        OutlinedButton(
                            { exportTx.launch("khayatyar-transactions-${stamp()}.csv") },
                            Modifier.weight(1f).heightIn(min = 48.dp)
                        ) { Text("خروجیِ تراکنش‌ها") }
                    }
                    SettingsBackupContent(backupVm, context, backupSaver, restorePicker, exportOrders, exportTx, backupVm.ui.collectAsState())
                }
            }

            // ── پشتیبانی ────────────────────────────────────────────────
            AppCard {
                SectionTitle("پشتیبانی")
                Text(
                    SUPPORT_EMAIL,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                // ACTION_SENDTO with a mailto URI reaches only apps that handle that scheme. Any
                // exception from startActivity is caught by runCatching and dropped, and no
                // message is shown.
                OutlinedButton(
                    onClick = {
                        // Without an e-mail app installed there is nothing to open.
                        runCatching {
                            context.startActivity(
                                Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$SUPPORT_EMAIL"))
                            )
                        }
                    },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp)
                ) { Text("ایمیل به پشتیبانی") }
            }

            // ── نسخهٔ نرم‌افزار ─────────────────────────────────────────
            AppVersionCard()

            // ── کاربران و دسترسی‌ها (فقط مدیر) ────────────────────────────
            if (canResetData) {
                // This users card, and the workshop and danger cards below it, are gated by
                // canResetData rather than canManageMaster.
                AppCard {
                    SectionTitle("کاربران و دسترسی‌ها")
                    Text(
                        "حساب کارکنانی که می‌توانند وارد برنامه شوند و دسترسی هر بخش را جداگانه تعیین کنند.",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    OutlinedButton(
                        onClick = onGoUsers,
                        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp)
                    ) { Text("کاربران") }
                }
            }

            // ── کارگاه (فقط مدیر) ────────────────────────────────────────
            if (canResetData) {
                AppCard {
                    SectionTitle("کارگاه")
                    Text(
                        "اطمینان از درستی محاسبات: کمک ساده و توضیحی برای پارامترهای هر مرحله.",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // Both workshop buttons only call their navigation callbacks; this screen
                    // holds no workshop state.
                    OutlinedButton(
                        onClick = onGoSelfTest,
                        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp)
                    ) { Text("خودآزمایی") }
                    OutlinedButton(
                        onClick = onGoSampleWorkshop,
                        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp)
                    ) { Text("کارگاهِ نمونه") }
                }
            }

            // ── حساب کاربری (پروفایل عمومی) ─────────────────────────────
            AccountCard(manager = authVm, onLoggedOut = onLoggedOut)

            // ── خطرناک (فقط مدیر) ────────────────────────────────────────
            if (canResetData) {
                // The danger card uses the error container colour. Its button is disabled while a
                // reset runs, so the dialog cannot be reopened during one.
                AppCard(containerColor = MaterialTheme.colorScheme.errorContainer) {
                    SectionTitle("منطقهٔ خطرناک")
                    Text(
                        "پاک‌کردنِ کامل اطلاعاتِ دکان. اطلاعاتِ اولیه (نام‌ها، پارچه‌ها، رنگ‌ها، سایزها، طرح‌ها، خرج‌کارها، و مشتری‌ها) حفظ می‌شود. پیش از پاک‌کردن یک پشتیبانِ رمزدار خودکار گرفته می‌شود.",
                        style = MaterialTheme.typography.bodySmall
                    )
                    Button(
                        onClick = { showResetDialog = true },
                        enabled = !resetWorking,
                        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.error)
                    ) { Text("پاک‌کردنِ اطلاعات") }
                }
            }
        }
    }
}

/**
 * Builds the name stamp from the current time as four-digit year, month and day, a dash, then the
 * 24-hour hour and minute. Locale.US keeps the digits Latin whatever the device locale is. Minutes
 * are the finest unit, so two exports of the same kind within one minute get the same suggested
 * name.
 */
private fun stamp(): String =
    SimpleDateFormat("yyyyMMdd-HHmm", Locale.US).format(Date())
