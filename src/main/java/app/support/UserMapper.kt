/*
 * Runs each write through performSuspending on a writable connection inside a transaction, which
 * is what the false and true arguments select. getUserFlow wraps its query in a flow that re-runs
 * whenever the user table is written. The insert and full-update adapters share bindUser, so both
 * bind the same values in one order, and Converters turns the six model-valued columns into JSON
 * text. Single-column writes prepare their own SQL inside the transaction block and bind the
 * value, then the client id.
 */
package app.support

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.database.Converters
import app.database.UserEntity
import kotlinx.coroutines.flow.Flow

/**
 * The implementation of [UserDao] as Room's compiler writes it. Reads and writes run on the
 * database's connections: the user row is read through [UserByClientIdQuery] and its level is
 * set through [UpdateCurrentLevelQuery]. Like those, the field updates change the row whose
 * client id is 100.
 */
class UserMapper(private val db: RoomDatabase) : UserDao {
    /**
     * bindUser uses this to turn the model columns into JSON text.
     */
    val converters = Converters()

    /**
     * With INSERT OR REPLACE, an existing row with the same clientId primary key is deleted and
     * the new one inserted. A duplicate key therefore never makes the insert fail.
     */
    private val insertAdapter = object : EntityInsertAdapter<UserEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `user` (`id`,`clientId`,`invitationCode`,`targetLanguageCode`,`sourceLanguageCode`,`email`,`registrationDate`,`appleId`,`googleId`,`facebookId`,`token`,`isRegistered`,`tocAccepted`,`ppAccepted`,`isMarketingConsentAccepted`,`isAnalyticalConsentAccepted`,`userLevel`,`isDktMember`,`isPublicAdministrationMember`,`onboardingLessonId`,`profileImageUri`,`isClassroomMember`,`isNeptunMember`,`isOrganizationMember`,`fullName`,`isPro`,`isNeedToShowChangeName`,`level`,`currentLevel`,`currentLevelNameDetails`,`subscriptionState`,`promotionCode`,`abInfo`,`userVariables`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: UserEntity) = bindUser(statement, entity)
    }

    /**
     * UPDATE OR ABORT undoes the statement on a constraint failure. When no row has the entity's
     * clientId, nothing changes and no error is raised.
     */
    private val updateAdapter = object : EntityDeleteOrUpdateAdapter<UserEntity>() {
        override fun createQuery(): String =
            "UPDATE OR ABORT `user` SET `id` = ?,`clientId` = ?,`invitationCode` = ?,`targetLanguageCode` = ?,`sourceLanguageCode` = ?,`email` = ?,`registrationDate` = ?,`appleId` = ?,`googleId` = ?,`facebookId` = ?,`token` = ?,`isRegistered` = ?,`tocAccepted` = ?,`ppAccepted` = ?,`isMarketingConsentAccepted` = ?,`isAnalyticalConsentAccepted` = ?,`userLevel` = ?,`isDktMember` = ?,`isPublicAdministrationMember` = ?,`onboardingLessonId` = ?,`profileImageUri` = ?,`isClassroomMember` = ?,`isNeptunMember` = ?,`isOrganizationMember` = ?,`fullName` = ?,`isPro` = ?,`isNeedToShowChangeName` = ?,`level` = ?,`currentLevel` = ?,`currentLevelNameDetails` = ?,`subscriptionState` = ?,`promotionCode` = ?,`abInfo` = ?,`userVariables` = ? WHERE `clientId` = ?"

        override fun bind(statement: SQLiteStatement, entity: UserEntity) {
            bindUser(statement, entity)
            // The 35th placeholder is the WHERE clientId, after the 34 SET values. The row is
            // found by the entity's own client id, not by 100.
            statement.bindLong(35, entity.clientId)
        }
    }

    /** Binds the entity's 34 columns in the table's order, as both adapters list them. */
    private fun bindUser(statement: SQLiteStatement, entity: UserEntity) {
        // Indexes are 1-based and must follow the column list of both SQL strings exactly. Adding
        // a column means adding it to both strings and renumbering here.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.clientId)
        statement.bindText(3, entity.invitationCode)
        statement.bindTextOrNull(4, entity.targetLanguageCode)
        statement.bindTextOrNull(5, entity.sourceLanguageCode)
        statement.bindTextOrNull(6, entity.email)
        statement.bindTextOrNull(7, entity.registrationDate)
        statement.bindTextOrNull(8, entity.appleId)
        statement.bindTextOrNull(9, entity.googleId)
        statement.bindTextOrNull(10, entity.facebookId)
        statement.bindTextOrNull(11, entity.token)
        statement.bindBoolean(12, entity.isRegistered)
        statement.bindBoolean(13, entity.tocAccepted)
        statement.bindBoolean(14, entity.ppAccepted)
        statement.bindBoolean(15, entity.isMarketingConsentAccepted)
        statement.bindBoolean(16, entity.isAnalyticalConsentAccepted)
        // userLevel is an Int? widened to Long; a null binds SQL NULL.
        statement.bindLongOrNull(17, entity.userLevel?.toLong())
        statement.bindBoolean(18, entity.isDktMember)
        statement.bindBoolean(19, entity.isPublicAdministrationMember)
        statement.bindLongOrNull(20, entity.onboardingLessonId)
        statement.bindText(21, entity.profileImageUri)
        statement.bindBoolean(22, entity.isClassroomMember)
        statement.bindBoolean(23, entity.isNeptunMember)
        statement.bindBoolean(24, entity.isOrganizationMember)
        statement.bindText(25, entity.fullName)
        statement.bindBoolean(26, entity.isPro)
        statement.bindBoolean(27, entity.isNeedToShowChangeName)
        // Model columns go through the converters. Each converter gives null for a null model,
        // which then binds NULL.
        statement.bindTextOrNull(28, converters.fromUserLevel(entity.level))
        // currentLevel is non-null, so it binds directly without the null helper.
        statement.bindLong(29, entity.currentLevel.toLong())
        statement.bindTextOrNull(30, converters.fromLevelNameDetails(entity.currentLevelNameDetails))
        statement.bindTextOrNull(31, converters.fromSubscriptionState(entity.subscriptionState))
        statement.bindTextOrNull(32, converters.fromPromotionCodeResult(entity.promotionCode))
        statement.bindTextOrNull(33, converters.fromAbInfo(entity.abInfo))
        statement.bindTextOrNull(34, converters.fromUserVariables(entity.userVariables))
    }

    /**
     * Null values take bindNull, because bindText and bindLong accept only non-null arguments.
     */
    private fun SQLiteStatement.bindTextOrNull(index: Int, value: String?) =
        if (value == null) bindNull(index) else bindText(index, value)

    private fun SQLiteStatement.bindLongOrNull(index: Int, value: Long?) =
        if (value == null) bindNull(index) else bindLong(index, value)

    override suspend fun updateCurrentLevel(level: Int) =
        performSuspending(db, false, true, UpdateCurrentLevelQuery(level))

    override suspend fun updateFullName(fullName: String) =
        updateText("UPDATE user SET fullName = ? WHERE clientId = ?", fullName)

    override fun getUserFlow(clientId: Long): Flow<UserEntity?> =
        createFlow(db, false, arrayOf("user"), UserByClientIdQuery(clientId, this))

    override suspend fun insertUser(user: UserEntity) {
        performSuspending(db, false, true, ProcessingLambda(0, this, user))
    }

    override suspend fun updateEmail(email: String) =
        updateText("UPDATE user SET email = ? WHERE clientId = ?", email)

    override suspend fun updateUser(user: UserEntity) {
        // Unlike the single-field updates, this one matches the entity's own client id.
        performSuspending(db, false, true) { connection -> updateAdapter.handle(connection, user) }
    }

    override suspend fun updateTargetLanguage(targetLanguageCode: String) {
        performSuspending(db, false, true, UiActionHandler(targetLanguageCode, 0))
    }

    /**
     * Deletes every row in the table, not only the one with client id 100.
     */
    override suspend fun deleteUser() = performSuspending(db, false, true) { connection ->
        connection.prepare("DELETE FROM user").use { it.step() }
        // Returning Unit makes deleteUser's result Unit instead of step's Boolean.
        Unit
    }

    /** Sets one text column of the row whose client id is 100. */
    private suspend fun updateText(sql: String, value: String) =
        performSuspending(db, false, true) { connection ->
            connection.prepare(sql).use {
                // The value is the first placeholder and the client id the second, matching the
                // SET-then-WHERE order of each SQL string.
                it.bindText(1, value)
                // The client id is fixed at 100, so a row stored under any other client id is left
                // unchanged.
                it.bindLong(2, 100L)
                it.step()
            }
            Unit
        }

    companion object {
        /** Inserts the user row, replacing the one with the same client id. */
        fun saveUser(dao: UserMapper, user: UserEntity, connection: SQLiteConnection) {
            // Needs a connection from the caller and opens no transaction of its own.
            dao.insertAdapter.insert(connection, user)
        }
    }
}
