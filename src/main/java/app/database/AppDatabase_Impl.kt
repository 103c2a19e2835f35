/*
 * Builds Room's runtime pieces for a single-table database: the open delegate that creates, drops
 * and checks the `user` table, the invalidation tracker that watches it, and a DAO built on first
 * use. On open, Room compares the identity hash given to the delegate with the one stored in
 * room_master_table. After migrations, it calls onValidateSchema to compare the expected table
 * with the one on disk. Creation writes that hash, so the hash in the constructor and the one in
 * the insert must stay identical.
 */
package app.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.support.UserDao
import app.support.UserMapper

/**
 * The implementation of [AppDatabase] as Room's compiler writes it: the schema of the `user`
 * table, its check when an existing file is opened, and the DAO.
 */
@Suppress("ClassName")
class AppDatabase_Impl : AppDatabase() {
    /**
     * Built on the first userDao call and reused after that; Kotlin's lazy synchronizes by
     * default, so concurrent first calls still get one UserMapper.
     */
    private val _userDao: Lazy<UserDao> = lazy { UserMapper(this) }

    override fun createOpenDelegate(): RoomOpenDelegate {
        // Schema version 1 with this schema's identity hash, passed twice as both the current and
        // the legacy hash; it must equal the value written when the tables are created, or Room
        // refuses to open the file.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "2fe9b25f42aa66c2d1048067540ef5b4", "2fe9b25f42aa66c2d1048067540ef5b4") {
            override fun createAllTables(connection: SQLiteConnection) {
                // The primary key is clientId, not id, so two rows with the same id but different
                // clientId values can coexist. Flag-like columns are INTEGER because SQLite has no
                // boolean type, and every NOT NULL here must match the notNull flag in the
                // validation map below, or validation fails.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER NOT NULL, `clientId` INTEGER NOT NULL, `invitationCode` TEXT NOT NULL, `targetLanguageCode` TEXT, `sourceLanguageCode` TEXT, `email` TEXT, `registrationDate` TEXT, `appleId` TEXT, `googleId` TEXT, `facebookId` TEXT, `token` TEXT, `isRegistered` INTEGER NOT NULL, `tocAccepted` INTEGER NOT NULL, `ppAccepted` INTEGER NOT NULL, `isMarketingConsentAccepted` INTEGER NOT NULL, `isAnalyticalConsentAccepted` INTEGER NOT NULL, `userLevel` INTEGER, `isDktMember` INTEGER NOT NULL, `isPublicAdministrationMember` INTEGER NOT NULL, `onboardingLessonId` INTEGER, `profileImageUri` TEXT NOT NULL, `isClassroomMember` INTEGER NOT NULL, `isNeptunMember` INTEGER NOT NULL, `isOrganizationMember` INTEGER NOT NULL, `fullName` TEXT NOT NULL, `isPro` INTEGER NOT NULL, `isNeedToShowChangeName` INTEGER NOT NULL, `level` TEXT NOT NULL, `currentLevel` INTEGER NOT NULL, `currentLevelNameDetails` TEXT NOT NULL, `subscriptionState` TEXT NOT NULL, `promotionCode` TEXT, `abInfo` TEXT, `userVariables` TEXT, PRIMARY KEY(`clientId`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Row 42 is the single row that holds the identity hash; INSERT OR REPLACE keeps
                // it to one row when the tables are recreated.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2fe9b25f42aa66c2d1048067540ef5b4')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                // Only the user table is dropped; when Room rebuilds the schema destructively, it
                // follows this with createAllTables, which rewrites the hash row.
                connection.execSQL("DROP TABLE IF EXISTS `user`")
            }

            // No rows are seeded when the file is created.
            override fun onCreate(connection: SQLiteConnection) {
            }

            override fun onOpen(connection: SQLiteConnection) {
                // Sets up the tracker on the open connection so that observers of `user` are told
                // about writes; without it, queries that watch the table would not refresh.
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
                // Removes any full-text-search sync triggers before migrations run, as Room does
                // for every database.
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsUser: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // Arguments: name, declared type, NOT NULL, position in the primary key (1-based,
                // 0 for none), default value, and that the column comes from the entity.
                _columnsUser.put("id", TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // clientId is the only column with a primary-key position, matching PRIMARY
                // KEY(`clientId`) in the CREATE statement.
                _columnsUser.put("clientId", TableInfo.Column("clientId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("invitationCode", TableInfo.Column("invitationCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("targetLanguageCode", TableInfo.Column("targetLanguageCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("sourceLanguageCode", TableInfo.Column("sourceLanguageCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("email", TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("registrationDate", TableInfo.Column("registrationDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("appleId", TableInfo.Column("appleId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("googleId", TableInfo.Column("googleId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("facebookId", TableInfo.Column("facebookId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("token", TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("isRegistered", TableInfo.Column("isRegistered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("tocAccepted", TableInfo.Column("tocAccepted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("ppAccepted", TableInfo.Column("ppAccepted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("isMarketingConsentAccepted", TableInfo.Column("isMarketingConsentAccepted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("isAnalyticalConsentAccepted", TableInfo.Column("isAnalyticalConsentAccepted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("userLevel", TableInfo.Column("userLevel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("isDktMember", TableInfo.Column("isDktMember", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("isPublicAdministrationMember", TableInfo.Column("isPublicAdministrationMember", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("onboardingLessonId", TableInfo.Column("onboardingLessonId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("profileImageUri", TableInfo.Column("profileImageUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("isClassroomMember", TableInfo.Column("isClassroomMember", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("isNeptunMember", TableInfo.Column("isNeptunMember", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("isOrganizationMember", TableInfo.Column("isOrganizationMember", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("fullName", TableInfo.Column("fullName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("isPro", TableInfo.Column("isPro", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("isNeedToShowChangeName", TableInfo.Column("isNeedToShowChangeName", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("level", TableInfo.Column("level", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("currentLevel", TableInfo.Column("currentLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("currentLevelNameDetails", TableInfo.Column("currentLevelNameDetails", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("subscriptionState", TableInfo.Column("subscriptionState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("promotionCode", TableInfo.Column("promotionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("abInfo", TableInfo.Column("abInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("userVariables", TableInfo.Column("userVariables", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // No indices or foreign keys are expected, matching the CREATE statement.
                val _infoUser = TableInfo("user", _columnsUser, mutableSetOf(), mutableSetOf())
                val _existingUser: TableInfo = TableInfo.read(connection, "user")
                // Any difference in columns, their types, nullness or keys fails validation, and
                // the message prints both schemas so the mismatching column can be found.
                if (_infoUser != _existingUser) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "user(app.database.UserEntity).\n Expected:\n$_infoUser\n Found:\n$_existingUser",
                    )
                }
                // A valid result lets the open go ahead; an invalid one makes Room throw with the
                // message above.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "user")

    override fun clearAllTables() {
        // false says the schema has no foreign keys, so Room need not toggle foreign-key checks
        // while it deletes every row of `user`.
        performClear(false, "user")
    }

    /**
     * Returns the same instance on every call.
     */
    override fun userDao(): UserDao = _userDao.value
}
