/*
 * Koin definition function that builds a MigrationHandler from the Prefs, SQLiteDatabase and
 * BoxStore resolved through the Koin DSL context.
 */
package com.bravozo.purchasesso

import android.database.sqlite.SQLiteDatabase
import com.bravozo.purchasesso.objectbox.MigrationHandler
import io.objectbox.BoxStore
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class MigrationHandlerDefinition(private val context: Context) : (ParameterProvider) -> MigrationHandler {

    /**
     * All three types must already have Koin definitions, or resolution throws when this runs.
     */
    override fun invoke(it: ParameterProvider): MigrationHandler =
        MigrationHandler(
            context.get<Prefs>(),
            context.get<SQLiteDatabase>(),
            context.get<BoxStore>())
}
