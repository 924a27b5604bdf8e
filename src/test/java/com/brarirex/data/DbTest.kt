package com.brarirex.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.brarirex.data.repo.Repo
import com.brarirex.licence.LicenceGate
import com.brarirex.prefs.settings
import org.junit.After
import org.junit.Before

/** A test on the app's own database, opened fresh with the licence evaluated, and closed after each test. */
abstract class DbTest {
    protected val app: Application = ApplicationProvider.getApplicationContext()
    protected lateinit var db: AppDatabase
    protected lateinit var repo: Repo

    @Before
    fun open() {
        // A start's IO work from an earlier test may have cached that test's database after it closed.
        AppDb.forget()
        LicenceGate.evaluate(app.settings)
        db = AppDb.get(app)
        repo = Repo(db)
    }

    @After
    fun close() {
        db.closeConnection()
        AppDb.forget()
    }
}
